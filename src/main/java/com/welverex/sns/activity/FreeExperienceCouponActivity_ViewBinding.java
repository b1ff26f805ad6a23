/*
 * Connects a FreeExperienceCouponActivity to its layout. The constructor looks up four required
 * views by id and stores them in the activity's fields. It also attaches debounced click listeners
 * to the back and rule images, and these forward to the activity's onClick. unbind undoes this
 * once by nulling those fields and detaching the listeners.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FreeExperienceCouponActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; a null value marks the bindings as already
   * released.
   */
  private FreeExperienceCouponActivity target;

  /**
   * Kept so unbind can detach the click listener from the back image; imgRuleTextView plays the
   * same role for the rule image.
   */
  private View imgBackView;

  private View imgRuleTextView;

  @UiThread
  public FreeExperienceCouponActivity_ViewBinding(final FreeExperienceCouponActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup must find a view of the given type under that id; the quoted text names the
    // field in the error raised otherwise.
    target.tv_free_coupon_number = Utils.findRequiredViewAsType(source, R.id.tv_free_coupon_number, "field 'tv_free_coupon_number'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rcy_coupon_info = Utils.findRequiredViewAsType(source, R.id.rcy_coupon_info, "field 'rcy_coupon_info'", RecyclerView.class);
    target.imgV_empty = Utils.findRequiredViewAsType(source, R.id.imgV_empty, "field 'imgV_empty'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    imgBackView = view;
    // The listener forwards the click to the activity's onClick, which switches on the view id to
    // choose the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_rule_text, "method 'onClick'");
    imgRuleTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeExperienceCouponActivity target = this.target;
    // A second unbind throws instead of running the clean-up again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_free_coupon_number = null;
    target.refreshLayout = null;
    target.rcy_coupon_info = null;
    target.imgV_empty = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the released activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgRuleTextView.setOnClickListener(null);
    imgRuleTextView = null;
  }
}
