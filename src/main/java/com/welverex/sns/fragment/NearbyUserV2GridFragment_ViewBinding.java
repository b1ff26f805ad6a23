/*
 * Binds NearbyUserV2GridFragment's refresh layout and recycler view from the inflated source view
 * into its fields, and unbind clears them; unbind works once and throws IllegalStateException on a
 * second call.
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

public class NearbyUserV2GridFragment_ViewBinding implements Unbinder {
    private NearbyUserV2GridFragment target;

    @UiThread
    public NearbyUserV2GridFragment_ViewBinding(NearbyUserV2GridFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or has another type, so the layout
        // must contain both views.
        target.swipeLayout_two = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout_two'", SmartRefreshLayout.class);
        target.recycler_view_two = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view_two'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NearbyUserV2GridFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeLayout_two = null;
        target.recycler_view_two = null;
    }
}
