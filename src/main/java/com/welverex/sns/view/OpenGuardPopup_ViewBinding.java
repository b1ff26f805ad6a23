/*
 * Wires an OpenGuardPopup to its inflated layout by finding each required view by id under the
 * given source view and storing it in the popup's fields. Clicks on the charge and open-guard text
 * views both go to the popup's one onViewClicked handler, which gets the clicked view so it can
 * tell them apart. The constructor must run on the UI thread and fails if a view is missing or has
 * the wrong type. unbind clears the popup's fields and removes both click listeners, and may run
 * only once per binding.
 */
package com.welverex.sns.view;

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

public class OpenGuardPopup_ViewBinding implements Unbinder {
  private OpenGuardPopup target;

  private View tvChargeView;

  private View tvOpenGuardView;

  @UiThread
  public OpenGuardPopup_ViewBinding(final OpenGuardPopup target, View source) {
    this.target = target;

    View view;
    target.goldNumTv = Utils.findRequiredViewAsType(source, R.id.gold_num_tv, "field 'goldNumTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_charge, "field 'tvCharge' and method 'onViewClicked'");
    target.tvCharge = Utils.castView(view, R.id.tv_charge, "field 'tvCharge'", TextView.class);
    tvChargeView = view;
    // DebouncingOnClickListener ignores a tap that arrives before an earlier click has been
    // handled, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_open_guard, "field 'tvOpenGuard' and method 'onViewClicked'");
    target.tvOpenGuard = Utils.castView(view, R.id.tv_open_guard, "field 'tvOpenGuard'", TextView.class);
    tvOpenGuardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.toAvatarImg = Utils.findRequiredViewAsType(source, R.id.to_avatar_img, "field 'toAvatarImg'", CircleImageView.class);
    target.tvAnchorName = Utils.findRequiredViewAsType(source, R.id.tv_anchor_name, "field 'tvAnchorName'", TextView.class);
    target.userAvatarImg = Utils.findRequiredViewAsType(source, R.id.user_avatar_img, "field 'userAvatarImg'", CircleImageView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.llContain = Utils.findRequiredViewAsType(source, R.id.ll_contain, "field 'llContain'", LinearLayout.class);
    target.rvGuardBuyList = Utils.findRequiredViewAsType(source, R.id.rv_guard_buy_list, "field 'rvGuardBuyList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenGuardPopup target = this.target;
    // Setting target to null first means a second unbind throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goldNumTv = null;
    target.tvCharge = null;
    target.tvOpenGuard = null;
    target.toAvatarImg = null;
    target.tvAnchorName = null;
    target.userAvatarImg = null;
    target.tvUserName = null;
    target.llContain = null;
    target.rvGuardBuyList = null;

    // The listeners are removed through the saved views, because the popup's own fields were
    // already set to null above.
    tvChargeView.setOnClickListener(null);
    tvChargeView = null;
    tvOpenGuardView.setOnClickListener(null);
    tvOpenGuardView = null;
  }
}
