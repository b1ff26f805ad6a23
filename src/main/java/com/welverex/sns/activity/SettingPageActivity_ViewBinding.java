/*
 * Connects SettingPageActivity's logout button to the view with id log_out in the given root,
 * throwing if it is absent or is not a Button. unbind clears the field and the target, and a
 * second unbind throws IllegalStateException.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class SettingPageActivity_ViewBinding implements Unbinder {
  private SettingPageActivity target;

  @UiThread
  public SettingPageActivity_ViewBinding(SettingPageActivity target, View source) {
    this.target = target;

    target.btnLogout = Utils.findRequiredViewAsType(source, R.id.log_out, "field 'btnLogout'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingPageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnLogout = null;
  }
}
