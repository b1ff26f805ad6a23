/*
 * Connects a NearbyClass2Fragment to its inflated layout. The constructor finds the recycler view
 * and refresh layout by id, checks their types and stores them in the fragment's fields, and it
 * throws if either view is missing. unbind clears those fields again.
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

public class NearbyClass2Fragment_ViewBinding implements Unbinder {

    private NearbyClass2Fragment target;

    @UiThread
    public NearbyClass2Fragment_ViewBinding(NearbyClass2Fragment target,View source){
        this.target=target;
        target.recyclerViewTwo=Utils.findRequiredViewAsType(source,R.id.recycler_view_two,"field 'recyclerViewTwo'", RecyclerView.class);
        target.swipeLayoutTwo=Utils.findRequiredViewAsType(source,R.id.swipeLayout_two,"field 'swipeLayoutTwo'", SmartRefreshLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NearbyClass2Fragment target=this.target;
        // target is set to null before the fields are cleared, so a second unbind finds it null
        // and throws, and each binding can be released only once.
        if (target==null){throw new IllegalStateException("Bindings already cleared.");}
        this.target=null;
        target.recyclerViewTwo=null;
        target.swipeLayoutTwo=null;
    }
}
