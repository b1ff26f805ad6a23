/*
 * Noble list screen that only inflates its layout as content; its lazy-load hook has an empty
 * body.
 */
package com.welverex.sns.fragment;

import android.view.View;

import com.welverex.sns.R;
import com.welverex.sns.base.BaseFragment2;

/**
 * 贵族列表
 */
public class NobleFragment extends BaseFragment2 {
    private View rootView;
    @Override
    protected View createContentView() {
        rootView = View.inflate(getActivity(), R.layout.noble_fragment,null);
        return rootView;
    }

    @Override
    protected void onLazyLoad() {

    }
}
