/*
 * ButterKnife binding for NativePayDialog. The constructor fills the dialog's view fields from the
 * source view and installs click and check-change listeners that forward to the dialog's methods.
 * unbind undoes both.
 */
package com.welverex.sns.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class NativePayDialog_ViewBinding implements Unbinder {
  private NativePayDialog target;

  /**
   * Kept so that unbind can detach the listeners installed on these views.
   */
  private View viewPayBtn;

  private View viewWechatPayRb;

  @UiThread
  public NativePayDialog_ViewBinding(final NativePayDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    target.tvSum = Utils.findRequiredViewAsType(source, R.id.sum_tv, "field 'tvSum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pay_btn, "field 'btnPay' and method 'pay'");
    target.btnPay = Utils.castView(view, R.id.pay_btn, "field 'btnPay'", Button.class);
    viewPayBtn = view;
    // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a fast
    // double tap reaches pay only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pay();
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat_pay_rb, "method 'onWechatPayCheckChanged'");
    viewWechatPayRb = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.onWechatPayCheckChanged(isChecked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NativePayDialog target = this.target;
    // target is cleared right after this check, so any second call to unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvSum = null;
    target.btnPay = null;

    // Removing the listeners stops clicks on a view that is still attached from reaching the
    // dialog after unbinding.
    viewPayBtn.setOnClickListener(null);
    viewPayBtn = null;
    ((CompoundButton) viewWechatPayRb).setOnCheckedChangeListener(null);
    viewWechatPayRb = null;
  }
}
