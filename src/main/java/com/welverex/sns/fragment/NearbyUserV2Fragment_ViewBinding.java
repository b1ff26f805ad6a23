/*
 * Binds the title strip and the ViewPager of a NearbyUserV2Fragment layout to its fields and
 * clears them in unbind.
 */
package com.welverex.sns.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class NearbyUserV2Fragment_ViewBinding implements Unbinder {
    private NearbyUserV2Fragment target;

    @UiThread
    public NearbyUserV2Fragment_ViewBinding(NearbyUserV2Fragment target, View source) {
        this.target = target;

        // Each lookup throws IllegalStateException if the id is absent or the view has another
        // type.
        target.rct_nearby_title = Utils. findRequiredViewAsType(source, R.id.rct_nearby_title,"field 'rct_nearby_title'", RecyclerView.class);
        target.viewPager = Utils. findRequiredViewAsType(source, R.id.view_page,"field 'viewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NearbyUserV2Fragment target = this.target;
        // Clearing target first means a second unbind throws instead of repeating the cleanup.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rct_nearby_title = null;
        target.viewPager = null;
    }
}
