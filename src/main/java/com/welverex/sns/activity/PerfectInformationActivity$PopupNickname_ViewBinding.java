/*
 * Connects five views of the PopupNickname popup to its fields from a given root view, failing
 * with an exception if a view is missing or has the wrong type. unbind sets those fields to null
 * again and may run only once.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class PerfectInformationActivity$PopupNickname_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second call then throws.
   */
  private PerfectInformationActivity.PopupNickname target;

  @UiThread
  public PerfectInformationActivity$PopupNickname_ViewBinding(PerfectInformationActivity.PopupNickname target,
      View source) {
    this.target = target;

    target.ivExit = Utils.findRequiredViewAsType(source, R.id.iv_exit, "field 'ivExit'", ImageView.class);
    target.etNickname = Utils.findRequiredViewAsType(source, R.id.et_nick_name, "field 'etNickname'", EditText.class);
    target.ivClear = Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PerfectInformationActivity.PopupNickname target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the popup release the views it no longer shows.
    target.ivExit = null;
    target.etNickname = null;
    target.ivClear = null;
    target.tvCancel = null;
    target.tvSave = null;
  }
}
