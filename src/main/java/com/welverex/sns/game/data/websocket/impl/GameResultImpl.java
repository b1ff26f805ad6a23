package com.welverex.sns.game.data.websocket.impl;

/**
 * A game socket message carrying a typed message.
 */
public class GameResultImpl<T> {
    private T message;

    public T getMessage() {
        return message;
    }
}
