/*
 * Binds a FreeExperienceCouponV2Activity to its inflated layout. The constructor looks up the
 * refresh layout, the coupon list and the title by id and stores them in the activity's fields. It
 * then attaches click listeners to the back and rule-text views, and both listeners forward to the
 * activity's onClick(View). The two clickable views are kept in fields only so that unbind() can
 * detach their listeners. unbind() nulls everything the constructor set and may run once per
 * binding.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FreeExperienceCouponV2Activity_ViewBinding implements Unbinder {
  private FreeExperienceCouponV2Activity target;

  private View viewBackImg;

  private View viewImgRuleText;

  @UiThread
  public FreeExperienceCouponV2Activity_ViewBinding(final FreeExperienceCouponV2Activity target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rcy_coupon_info = Utils.findRequiredViewAsType(source, R.id.commission_detail_rv, "field 'rcy_coupon_info'", RecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    // Both listeners call the same onClick(View), so the view passed in is the only thing that
    // tells a back click from a rule-text click.
    view = Utils.findRequiredView(source, R.id.back_img, "method 'onClick'");
    viewBackImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_rule_text, "method 'onClick'");
    viewImgRuleText = view;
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
    FreeExperienceCouponV2Activity target = this.target;
    // Clearing target before the fields makes a second unbind() fail here instead of writing to an
    // activity that is already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rcy_coupon_info = null;
    target.tvTitle = null;

    // The anonymous listeners capture target, so removing them cuts the views' link back to the
    // activity.
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
    viewImgRuleText.setOnClickListener(null);
    viewImgRuleText = null;
  }
}
