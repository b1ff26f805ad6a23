/*
 * Binds LookMeFragment's annotated view fields to the views found by id in the given root view and
 * routes clicks on the open-VIP view to the fragment's onClick. Each lookup is required, so a view
 * that is missing or of another type throws while binding. unbind reverses this by clearing every
 * bound field and the click listener, and may run only once.
 */
package com.welverex.sns.fragment;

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

public class LookMeFragment_ViewBinding implements Unbinder {
  private LookMeFragment target;

  /**
   * Kept so unbind can remove the click listener that was set on this view.
   */
  private View openVipView;

  @UiThread
  public LookMeFragment_ViewBinding(final LookMeFragment target, View source) {
    this.target = target;

    View view;
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.tv_samecity = Utils.findRequiredViewAsType(source, R.id.tv_samecity, "field 'tv_samecity'", TextView.class);
    target.tv_repeatedly_see = Utils.findRequiredViewAsType(source, R.id.tv_repeatedly_see, "field 'tv_repeatedly_see'", TextView.class);
    target.tv_today_see = Utils.findRequiredViewAsType(source, R.id.tv_today_see, "field 'tv_today_see'", TextView.class);
    target.tv_look_province_two = Utils.findRequiredViewAsType(source, R.id.tv_look_province_two, "field 'tv_look_province_two'", TextView.class);
    target.tv_look_province_one = Utils.findRequiredViewAsType(source, R.id.tv_look_province_one, "field 'tv_look_province_one'", TextView.class);
    // Found once, then used both as the bound field and as the click source.
    view = Utils.findRequiredView(source, R.id.ll_open_vip, "field 'll_open_vip' and method 'onClick'");
    target.ll_open_vip = Utils.castView(view, R.id.ll_open_vip, "field 'll_open_vip'", LinearLayout.class);
    openVipView = view;
    // The debouncing listener ignores a click that follows another too closely, so the VIP dialog
    // is not opened twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.lnlyTodaySee = Utils.findRequiredViewAsType(source, R.id.lnly_today_see, "field 'lnlyTodaySee'", LinearLayout.class);
    target.lnlyRepeatedlySee = Utils.findRequiredViewAsType(source, R.id.lnly_repeatedly_see, "field 'lnlyRepeatedlySee'", LinearLayout.class);
    target.lnlySamecity = Utils.findRequiredViewAsType(source, R.id.lnly_samecity, "field 'lnlySamecity'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LookMeFragment target = this.target;
    // target is nulled below, so a second unbind finds it missing and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeRefreshLayout = null;
    target.recyclerView = null;
    target.tv_samecity = null;
    target.tv_repeatedly_see = null;
    target.tv_today_see = null;
    target.tv_look_province_two = null;
    target.tv_look_province_one = null;
    target.ll_open_vip = null;
    target.lnlyTodaySee = null;
    target.lnlyRepeatedlySee = null;
    target.lnlySamecity = null;

    // Removing the listener drops its reference to the fragment held by the view.
    openVipView.setOnClickListener(null);
    openVipView = null;
  }
}
