/*
 * Looks up each view by ID in the given root view and assigns it to the matching package-visible
 * field of SexSelectionActivity, and clears those fields again on unbind. Each typed lookup fails
 * when the ID is missing or the view has another class, and the error message names the field.
 * view_line is taken as a plain View. unbind may run once per binding.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class SexSelectionActivity_ViewBinding implements Unbinder {
  private SexSelectionActivity target;

  @UiThread
  public SexSelectionActivity_ViewBinding(SexSelectionActivity target, View source) {
    this.target = target;

    // The quoted field name is the text that the lookup puts in its error when the view cannot be
    // bound.
    target.rlMan = Utils.findRequiredViewAsType(source, R.id.rl_man, "field 'rlMan'", LinearLayout.class);
    target.rlWoman = Utils.findRequiredViewAsType(source, R.id.rl_woman, "field 'rlWoman'", LinearLayout.class);
    target.ivMan = Utils.findRequiredViewAsType(source, R.id.iv_man, "field 'ivMan'", ImageView.class);
    target.ivWoman = Utils.findRequiredViewAsType(source, R.id.iv_woman, "field 'ivWoman'", ImageView.class);
    target.ivHint = Utils.findRequiredViewAsType(source, R.id.iv_hint, "field 'ivHint'", ImageView.class);
    target.back_img = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'back_img'", ImageView.class);
    target.divider = Utils.findRequiredViewAsType(source, R.id.divider, "field 'divider'", ImageView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", Button.class);
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    target.tv_channel = Utils.findRequiredViewAsType(source, R.id.tv_channel, "field 'tv_channel'", TextView.class);
    target.edt_channel = Utils.findRequiredViewAsType(source, R.id.edt_channel, "field 'edt_channel'", EditText.class);
    target.ll_channel = Utils.findRequiredViewAsType(source, R.id.ll_channel, "field 'll_channel'", LinearLayout.class);
    target.view_line = Utils.findRequiredView(source, R.id.view_line, "field 'view_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    SexSelectionActivity target = this.target;
    // Because target is nulled right after this check, a second unbind call throws instead of
    // silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind every bound field of the activity is null, so touching those views then would
    // throw a NullPointerException.
    target.rlMan = null;
    target.rlWoman = null;
    target.ivMan = null;
    target.ivWoman = null;
    target.ivHint = null;
    target.back_img = null;
    target.divider = null;
    target.btn = null;
    target.title_tv = null;
    target.tv_channel = null;
    target.edt_channel = null;
    target.ll_channel = null;
    target.view_line = null;
  }
}
