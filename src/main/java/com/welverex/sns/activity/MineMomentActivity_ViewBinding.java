/*
 * Binds the views of the moments list layout to a MineMomentActivity's fields and routes the back
 * button to its onClick, following the ButterKnife binder pattern. The constructor looks up each
 * view once and casts it to the field's type. unbind, allowed only once, nulls those fields and
 * removes the click listener.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MineMomentActivity_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind; once null, a second unbind throws.
     */
    private MineMomentActivity target;

    private View backView;

    @UiThread
    public MineMomentActivity_ViewBinding(final MineMomentActivity target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of another class makes the lookup throw, so the layout must
        // contain these five views plus img_back.
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.moments_rv = Utils.findRequiredViewAsType(source, R.id.moments_rv, "field 'moments_rv'", RecyclerView.class);
        target.ll_no_date = Utils.findRequiredViewAsType(source, R.id.ll_no_date, "field 'll_no_date'", LinearLayout.class);
        target.tv_no_data = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tv_no_data'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MineMomentActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_title = null;
        target.refreshLayout = null;
        target.moments_rv = null;
        target.ll_no_date = null;
        target.tv_no_data = null;

        // Removing the listener stops the view from holding the anonymous class that references
        // the activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
