/*
 * Connects RechargeDiscountPayDialog's view fields to views found under the given source view, and
 * routes clicks on the pay and cancel views to pay() and closeDialog(). It keeps those two views
 * so unbind can remove their listeners and clear every field it set.
 */
package com.welverex.sns.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class RechargeDiscountPayDialog_ViewBinding implements Unbinder {
  private RechargeDiscountPayDialog target;

  /**
   * Kept only so unbind can detach the click listeners.
   */
  private View viewChargePay;

  private View viewCancel;

  /**
   * Each lookup fails with an exception naming the field or method when its id is missing from the
   * layout. Clicks go through DebouncingOnClickListener, which suppresses rapid repeated taps.
   */
  @UiThread
  public RechargeDiscountPayDialog_ViewBinding(final RechargeDiscountPayDialog target, View source) {
    this.target = target;

    View view;
    target.ll_pay_type_alipay = Utils.findRequiredViewAsType(source, R.id.ll_pay_type_alipay, "field 'll_pay_type_alipay'", LinearLayout.class);
    target.ll_pay_type_wx = Utils.findRequiredViewAsType(source, R.id.ll_pay_type_wx, "field 'll_pay_type_wx'", LinearLayout.class);
    target.rvAmount = Utils.findRequiredViewAsType(source, R.id.rv_amount, "field 'rvAmount'", RecyclerView.class);
    // The pay view is both a bound field and a click target, so it is found once, then cast for
    // the field and given the listener.
    view = Utils.findRequiredView(source, R.id.tv_charge_pay, "field 'tvChargePay' and method 'pay'");
    target.tvChargePay = Utils.castView(view, R.id.tv_charge_pay, "field 'tvChargePay'", TextView.class);
    viewChargePay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pay();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_cancel, "field 'ivCancel' and method 'closeDialog'");
    target.ivCancel = Utils.castView(view, R.id.iv_cancel, "field 'ivCancel'", ImageView.class);
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeDialog();
      }
    });
    target.iv_tip = Utils.findRequiredViewAsType(source, R.id.iv_tip, "field 'iv_tip'", ImageView.class);
    target.tv_more = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tv_more'", TextView.class);
  }

  /**
   * A second call throws, because target is cleared first. Nulling the dialog's fields and the
   * click listeners drops the links between the dialog and its views.
   */
  @Override
  @CallSuper
  public void unbind() {
    RechargeDiscountPayDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll_pay_type_alipay = null;
    target.ll_pay_type_wx = null;
    target.rvAmount = null;
    target.tvChargePay = null;
    target.ivCancel = null;
    target.iv_tip = null;
    target.tv_more = null;

    viewChargePay.setOnClickListener(null);
    viewChargePay = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
