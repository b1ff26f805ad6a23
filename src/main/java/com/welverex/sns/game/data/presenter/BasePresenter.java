package com.welverex.sns.game.data.presenter;

/**
 * A presenter that holds the screen it works for.
 */
public class BasePresenter<V> {
    protected V view;

    public BasePresenter(V view) {
        this.view = view;
    }
}
