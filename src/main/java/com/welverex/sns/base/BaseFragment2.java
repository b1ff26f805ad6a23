package com.welverex.sns.base;

import butterknife.ButterKnife;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the app's tab fragments. A subclass supplies its content view through one of the view
 * factories (createView, createContentView, onCreateContentView, inflateView,
 * inflateContentView). Once the view exists, the set-up hooks run in this order: onBaseCreated,
 * onViewCreated(Bundle), initView, initViews, setupViews, initTitles, initData, initData(Bundle),
 * loadData, onLoadData, refreshUi. The first time the fragment is visible to the user the lazy
 * hooks run (onFirstVisible, onLazyLoad, onLazyInit), and onFragmentShow runs each time it is
 * shown.
 */
public abstract class BaseFragment2 extends Fragment {

    private View contentView;

    private boolean viewReady;

    private boolean lazyLoaded;

    private Bundle savedState;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = createView();
            if (contentView == null) {
                contentView = createContentView();
            }
            if (contentView == null) {
                contentView = onCreateContentView();
            }
            if (contentView == null) {
                contentView = inflateView();
            }
            if (contentView == null) {
                contentView = inflateContentView();
            }
        } else if (contentView.getParent() instanceof ViewGroup) {
            // A view kept from an earlier onCreateView is detached before it is reused.
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (viewReady) {
            return;
        }
        savedState = savedInstanceState;
        ButterKnife.bind(this, view);
        onBaseCreated(savedInstanceState);
        onViewCreated(savedInstanceState);
        initView();
        initViews();
        setupViews();
        initTitles();
        initData();
        initData(savedInstanceState);
        loadData();
        onLoadData();
        refreshUi();
        viewReady = true;
        if (getUserVisibleHint() && !isHidden()) {
            dispatchVisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && viewReady) {
            dispatchVisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && viewReady) {
            dispatchVisible();
        }
    }

    private void dispatchVisible() {
        if (!lazyLoaded) {
            lazyLoaded = true;
            onFirstVisible();
            onLazyLoad();
            onLazyInit(savedState);
        }
        onFragmentShow();
    }

    /**
     * The content view kept by this fragment, or null before it is created.
     */
    public View getContentView() {
        return contentView;
    }

    protected View createView() {
        return null;
    }

    protected View createContentView() {
        return null;
    }

    protected View onCreateContentView() {
        return null;
    }

    protected View inflateView() {
        return null;
    }

    protected View inflateContentView() {
        return null;
    }

    protected void onBaseCreated(Bundle savedInstanceState) {
    }

    protected void onViewCreated(Bundle savedInstanceState) {
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void setupViews() {
    }

    protected void initTitles() {
    }

    protected void initData() {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void loadData() {
    }

    protected void onLoadData() {
    }

    protected void refreshUi() {
    }

    protected void onFirstVisible() {
    }

    protected void onLazyLoad() {
    }

    protected void onLazyInit(Bundle savedInstanceState) {
    }

    protected void onFragmentShow() {
    }
}
