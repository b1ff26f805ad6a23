/*
 * Binds the views of a NearbyUserFragment layout to the fragment's fields and wires the rank
 * image's click to onRankClick; unbind undoes both. The constructor must run once the fragment's
 * view exists, and unbind may be called only once per binding, since a second call throws.
 */
package com.welverex.sns.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NearbyUserFragment_ViewBinding implements Unbinder {
    private NearbyUserFragment target;

    /**
     * Kept only so unbind can detach the click listener from the rank image after the fragment's
     * fields are cleared.
     */
    private View rankView;

    @UiThread
    public NearbyUserFragment_ViewBinding(final NearbyUserFragment target, View source) {
        this.target = target;

        View view;
        // Each lookup throws IllegalStateException if the id is absent or the view is of another
        // type; the quoted text names the field in that message.
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
        target.swipeLayout_two = Utils.findRequiredViewAsType(source, R.id.swipeLayout_two, "field 'swipeLayout_two'", SmartRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
        target.recycler_view_two = Utils.findRequiredViewAsType(source, R.id.recycler_view_two, "field 'recycler_view_two'", RecyclerView.class);
        target.rct_nearby_title = Utils.findRequiredViewAsType(source, R.id.rct_nearby_title, "field 'rct_nearby_title'", RecyclerView.class);
        target.ll_data_type_two =  Utils.findRequiredViewAsType(source, R.id.ll_data_type_two, "field 'll_data_type_two'", LinearLayout.class);
        target.ll_data_type_one =  Utils.findRequiredViewAsType(source, R.id.ll_data_type_one, "field 'll_data_type_one'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.img_nearby_rank, "method 'onRankClick'");
        rankView = view;
        // The debouncing listener drops clicks that arrive too soon after a previous one, so rapid
        // taps call onRankClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onRankClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        NearbyUserFragment target = this.target;
        // Clearing target first makes a repeated unbind fail at once instead of nulling the fields
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.swipeRefreshLayout = null;
        target.swipeLayout_two = null;
        target.recyclerView = null;
        target.recycler_view_two = null;
        target.rct_nearby_title = null;
        target.ll_data_type_two = null;
        target.ll_data_type_one = null;

        rankView.setOnClickListener(null);
        rankView = null;
    }
}
