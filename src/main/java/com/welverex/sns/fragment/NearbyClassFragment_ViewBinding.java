/*
 * Connects NearbyClassFragment to its inflated layout. The constructor finds the views for
 * recyclerViewTwo and swipeLayoutTwo by id, checks their types and stores them in the fragment,
 * and it throws if either view is missing. unbind sets both fields back to null.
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

public class NearbyClassFragment_ViewBinding implements Unbinder {

    private NearbyClassFragment target;

    @UiThread
    public NearbyClassFragment_ViewBinding(NearbyClassFragment target,View source){
        this.target=target;
        target.recyclerViewTwo=Utils.findRequiredViewAsType(source,R.id.recycler_view_two,"field 'recyclerViewTwo'", RecyclerView.class);
        target.swipeLayoutTwo=Utils.findRequiredViewAsType(source,R.id.swipeLayout_two,"field 'swipeLayoutTwo'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NearbyClassFragment target=this.target;
        // target is cleared before the fields, so a second unbind throws here instead of running
        // again.
        if (target==null){throw new IllegalStateException("Bindings already cleared.");}
        this.target=null;
        target.recyclerViewTwo=null;
        target.swipeLayoutTwo=null;
    }
}
