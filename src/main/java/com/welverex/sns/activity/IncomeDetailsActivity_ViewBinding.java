/*
 * Binds ten view fields of IncomeDetailsActivity from a source view and routes taps on the back
 * image to onViewClicked, which closes the screen. unbind clears every field and the back image's
 * listener, and a second call throws.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class IncomeDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check in unbind uses this to refuse a second release.
   */
  private IncomeDetailsActivity target;

  /**
   * The back image, kept so unbind can remove its click listener.
   */
  private View viewId;

  @UiThread
  public IncomeDetailsActivity_ViewBinding(final IncomeDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or its view has another type, and the quoted
    // field name appears in that error.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.rightTv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'rightTv'", TextView.class);
    target.rightImg = Utils.findRequiredViewAsType(source, R.id.right_img, "field 'rightImg'", ImageView.class);
    target.divider = Utils.findRequiredViewAsType(source, R.id.divider, "field 'divider'", ImageView.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", RelativeLayout.class);
    target.inviteNum = Utils.findRequiredViewAsType(source, R.id.invite_num, "field 'inviteNum'", TextView.class);
    target.commissionAmountTv = Utils.findRequiredViewAsType(source, R.id.commission_amount_tv, "field 'commissionAmountTv'", TextView.class);
    target.sumTodayPick = Utils.findRequiredViewAsType(source, R.id.sum_today_pick, "field 'sumTodayPick'", TextView.class);
    // The back image is looked up once and serves both the field and the click handler.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'backImg' and method 'onViewClicked'");
    target.backImg = Utils.castView(view, R.id.back_img, "field 'backImg'", ImageView.class);
    viewId = view;
    // Taps reach onViewClicked through a debouncing listener, which drops taps that follow an
    // earlier one too closely.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    // The list gets its layout manager and adapter later, in initView.
    target.recyclerList = Utils.findRequiredViewAsType(source, R.id.recycler_list, "field 'recyclerList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IncomeDetailsActivity target = this.target;
    // Fails at once if the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.rightTv = null;
    target.rightImg = null;
    target.divider = null;
    target.titleLayout = null;
    target.inviteNum = null;
    target.commissionAmountTv = null;
    target.sumTodayPick = null;
    target.backImg = null;
    target.recyclerList = null;

    // Removing the listener stops later taps from reaching the released activity.
    viewId.setOnClickListener(null);
    viewId = null;
  }
}
