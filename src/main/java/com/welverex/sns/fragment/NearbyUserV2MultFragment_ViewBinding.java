/*
 * Fills NearbyUserV2MultFragment's three annotated view fields from views found by id under a
 * given root, and clears them again on unbind.
 */
package com.welverex.sns.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class NearbyUserV2MultFragment_ViewBinding implements Unbinder {
  private NearbyUserV2MultFragment target;

  @UiThread
  public NearbyUserV2MultFragment_ViewBinding(NearbyUserV2MultFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so the layout must
    // contain all three.
    target.swipeLayout_two = Utils.findRequiredViewAsType(source, R.id.swipeLayout_two, "field 'swipeLayout_two'", SmartRefreshLayout.class);
    target.recycler_view_two = Utils.findRequiredViewAsType(source, R.id.recycler_view_two, "field 'recycler_view_two'", RecyclerView.class);
    target.ll_data_type_two = Utils.findRequiredViewAsType(source, R.id.ll_data_type_two, "field 'll_data_type_two'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NearbyUserV2MultFragment target = this.target;
    // A second unbind fails at once because the target reference was already dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeLayout_two = null;
    target.recycler_view_two = null;
    target.ll_data_type_two = null;
  }
}
