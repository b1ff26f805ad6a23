/*
 * Fills MyFansAndFollowActivity's tab strip, title and pager fields from the views under source,
 * and wires its back view to the activity. unbind reverses both steps. Each lookup fails fast when
 * its id is missing, so the layout must already be set on the activity.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

/**
 * Binds the fans-and-follows screen's tabs, title and pager, and its back button to backClick.
 */
public class MyFansAndFollowActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private MyFansAndFollowActivity target;

  /**
   * Kept only so unbind can remove the listener it set.
   */
  private View viewFlBack;

  @UiThread
  public MyFansAndFollowActivity_ViewBinding(final MyFansAndFollowActivity target, View source) {
    this.target = target;

    // Throws IllegalStateException naming the field if the id is absent or the view has another
    // type.
    target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", TabLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    viewFlBack = Utils.findRequiredView(source, R.id.fl_back, "method 'backClick'");
    // ButterKnife's debouncing listener ignores a second tap in the same main-loop pass, so a
    // double tap calls backClick once.
    viewFlBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.backClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyFansAndFollowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tab_layout = null;
    target.tv_title = null;
    target.viewPager = null;

    viewFlBack.setOnClickListener(null);
    viewFlBack = null;
  }
}
