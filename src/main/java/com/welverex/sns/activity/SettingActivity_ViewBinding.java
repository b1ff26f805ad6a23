/*
 * Connects SettingActivity's view fields to views found by id in a given root view, and releases
 * them again. The constructor assigns each of the fifteen fields with findRequiredViewAsType,
 * which throws an exception naming the field when the id is absent or the view has the wrong type.
 * unbind sets every field and its own target reference to null, so a second call throws
 * IllegalStateException rather than clearing twice.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class SettingActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses null to mean "already cleared".
   */
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    target.rlBindTelephoneNumber = Utils.findRequiredViewAsType(source, R.id.rl_bind_telephone_number, "field 'rlBindTelephoneNumber'", RelativeLayout.class);
    target.rlAboutUs = Utils.findRequiredViewAsType(source, R.id.rl_about_us, "field 'rlAboutUs'", RelativeLayout.class);
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    target.rlClearCache = Utils.findRequiredViewAsType(source, R.id.rl_clear_cache, "field 'rlClearCache'", RelativeLayout.class);
    target.rlBlackList = Utils.findRequiredViewAsType(source, R.id.rl_black_list, "field 'rlBlackList'", RelativeLayout.class);
    target.tvTelephone = Utils.findRequiredViewAsType(source, R.id.tv_telephone, "field 'tvTelephone'", TextView.class);
    target.tvCacheSize = Utils.findRequiredViewAsType(source, R.id.tv_cache_size, "field 'tvCacheSize'", TextView.class);
    target.tvVersionCode = Utils.findRequiredViewAsType(source, R.id.tv_version_code, "field 'tvVersionCode'", TextView.class);
    target.tvLogOut = Utils.findRequiredViewAsType(source, R.id.tv_log_out, "field 'tvLogOut'", TextView.class);
    target.tv_yszc = Utils.findRequiredViewAsType(source, R.id.tv_yszc, "field 'tv_yszc'", TextView.class);
    target.tv_yhxy = Utils.findRequiredViewAsType(source, R.id.tv_yhxy, "field 'tv_yhxy'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.rlCancellationAccount = Utils.findRequiredViewAsType(source, R.id.rl_cancellation_account, "field 'rlCancellationAccount'", RelativeLayout.class);
    target.rlCallCost = Utils.findRequiredViewAsType(source, R.id.rl_call_cost, "field 'rlCallCost'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // Guards against a repeated unbind; the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this binding no longer holds the
    // activity even if clearing is interrupted.
    this.target = null;

    target.rlBindTelephoneNumber = null;
    target.rlAboutUs = null;
    target.rl = null;
    target.rlClearCache = null;
    target.rlBlackList = null;
    target.tvTelephone = null;
    target.tvCacheSize = null;
    target.tvVersionCode = null;
    target.tvLogOut = null;
    target.tv_yszc = null;
    target.tv_yhxy = null;
    target.ivBack = null;
    target.tvTitleName = null;
    target.rlCancellationAccount = null;
    target.rlCallCost = null;
  }
}
