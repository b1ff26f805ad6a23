/*
 * Binds the refresh layout and recycler view of MeLookFragment from its inflated layout, and
 * clears both fields again in unbind. Both lookups are required, so a layout that lacks either id
 * or uses an incompatible view class throws IllegalStateException in the constructor.
 */
package com.welverex.sns.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MeLookFragment_ViewBinding implements Unbinder {
    private MeLookFragment target;

    @UiThread
    public MeLookFragment_ViewBinding(MeLookFragment target, View source) {
        this.target = target;

        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'",
                SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    /**
     * A second call throws, because target is set to null before the fields are cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        MeLookFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.swipeRefreshLayout = null;
        target.recyclerView = null;
    }
}
