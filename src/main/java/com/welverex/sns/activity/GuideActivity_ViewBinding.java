/*
 * Binds GuideActivity's annotated fields to views found under a source view, and wires both the
 * start button and the skip image to startNewActivity. The constructor fills the fields, and
 * unbind clears them and detaches both click listeners. unbind may run only once.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class GuideActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null marks the bindings as already released.
   */
  private GuideActivity target;

  /**
   * Kept so unbind can detach the start button's listener.
   */
  private View viewId;

  private View skipView;

  @UiThread
  public GuideActivity_ViewBinding(final GuideActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or its view has another type, and the quoted text
    // names the field in that error.
    target.horizontalScrollView = Utils.findRequiredViewAsType(source, R.id.horizontal_scroll_view, "field 'horizontalScrollView'", HorizontalScrollView.class);
    target.bgLayout = Utils.findRequiredViewAsType(source, R.id.bg_layout, "field 'bgLayout'", LinearLayout.class);
    target.imgLeft = Utils.findRequiredViewAsType(source, R.id.bg_left, "field 'imgLeft'", ImageView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.bg_right, "field 'imgRight'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.guide_vp, "field 'mViewPager'", ViewPager.class);
    // The start button is found once, then cast into mBtnStart and given the click handler.
    view = Utils.findRequiredView(source, R.id.guide_ib_start, "field 'mBtnStart' and method 'startNewActivity'");
    target.mBtnStart = Utils.castView(view, R.id.guide_ib_start, "field 'mBtnStart'", ImageView.class);
    viewId = view;
    // The debouncing listener drops taps that follow an earlier one too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startNewActivity();
      }
    });
    target.mVgContain = Utils.findRequiredViewAsType(source, R.id.guide_ll_point, "field 'mVgContain'", ViewGroup.class);
    // The skip image has no field; it is held only in skipView so that its listener can be
    // removed.
    view = Utils.findRequiredView(source, R.id.guide_skip_img, "method 'startNewActivity'");
    skipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startNewActivity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideActivity target = this.target;
    // A second unbind fails here instead of reaching views that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.horizontalScrollView = null;
    target.bgLayout = null;
    target.imgLeft = null;
    target.imgRight = null;
    target.mViewPager = null;
    target.mBtnStart = null;
    target.mVgContain = null;

    viewId.setOnClickListener(null);
    viewId = null;
    skipView.setOnClickListener(null);
    skipView = null;
  }
}
