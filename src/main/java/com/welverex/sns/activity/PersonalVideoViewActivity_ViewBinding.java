/*
 * Binds the activity's list, refresh layout and tip image from the layout root and wires the tip's
 * click to hideTip, then clears all of them on unbind. unbind may run only once; a second call
 * throws IllegalStateException.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PersonalVideoViewActivity_ViewBinding implements Unbinder {
  private PersonalVideoViewActivity target;

  /**
   * Kept so unbind can detach the click listener from the tip view.
   */
  private View tipView;

  @UiThread
  public PersonalVideoViewActivity_ViewBinding(final PersonalVideoViewActivity target,
      View source) {
    this.target = target;

    View view;
    // The required-view helpers fail at once if an id is missing from the layout or has the wrong
    // view type.
    target.mRecyclerList = Utils.findRequiredViewAsType(source, R.id.recycler_list, "field 'mRecyclerList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_tip, "field 'ivTip' and method 'hideTip'");
    target.ivTip = Utils.castView(view, R.id.iv_tip, "field 'ivTip'", ImageView.class);
    tipView = view;
    // The debouncing listener drops rapid repeat taps before it calls hideTip.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hideTip();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalVideoViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerList = null;
    target.refreshLayout = null;
    target.ivTip = null;

    // The listener is removed before the reference is dropped, so the view no longer points back
    // to the activity.
    tipView.setOnClickListener(null);
    tipView = null;
  }
}
