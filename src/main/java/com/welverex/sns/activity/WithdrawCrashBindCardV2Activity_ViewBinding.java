/*
 * Binds the activity's ten view fields by id from source and wires two click handlers: back_img
 * calls back() and comfirm_btn calls confirmWithdraw(). Both use DebouncingOnClickListener, which
 * drops rapid repeat clicks. The two clickable views are kept in fields so unbind can remove their
 * listeners. unbind nulls every bound field and can run only once, because a second call throws
 * IllegalStateException.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class WithdrawCrashBindCardV2Activity_ViewBinding implements Unbinder {
  private WithdrawCrashBindCardV2Activity target;

  private View backImgView;

  private View confirmBtnView;

  @UiThread
  public WithdrawCrashBindCardV2Activity_ViewBinding(final WithdrawCrashBindCardV2Activity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'imgBack' and method 'back'");
    target.imgBack = Utils.castView(view, R.id.back_img, "field 'imgBack'", ImageView.class);
    // Kept so unbind can clear this listener later.
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.iv_bank = Utils.findRequiredViewAsType(source, R.id.iv_bank, "field 'iv_bank'", ImageView.class);
    target.iv_alipay = Utils.findRequiredViewAsType(source, R.id.iv_alipay, "field 'iv_alipay'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    target.iv_change_bind = Utils.findRequiredViewAsType(source, R.id.iv_change_bind, "field 'iv_change_bind'", ImageView.class);
    target.llBankNum = Utils.findRequiredViewAsType(source, R.id.ll_bank_num, "field 'llBankNum'", RelativeLayout.class);
    target.llBankName = Utils.findRequiredViewAsType(source, R.id.ll_bank_name, "field 'llBankName'", RelativeLayout.class);
    target.etNumber = Utils.findRequiredViewAsType(source, R.id.et_bank, "field 'etNumber'", EditText.class);
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.comfirm_btn, "field 'btnConfirm' and method 'confirmWithdraw'");
    target.btnConfirm = Utils.castView(view, R.id.comfirm_btn, "field 'btnConfirm'", Button.class);
    confirmBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirmWithdraw();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawCrashBindCardV2Activity target = this.target;
    // target is nulled before the fields are cleared, so any repeated unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.iv_bank = null;
    target.iv_alipay = null;
    target.tvTitle = null;
    target.iv_change_bind = null;
    target.llBankNum = null;
    target.llBankName = null;
    target.etNumber = null;
    target.etName = null;
    target.btnConfirm = null;

    // Removing the listeners stops later clicks from calling into the released activity.
    backImgView.setOnClickListener(null);
    backImgView = null;
    confirmBtnView.setOnClickListener(null);
    confirmBtnView = null;
  }
}
