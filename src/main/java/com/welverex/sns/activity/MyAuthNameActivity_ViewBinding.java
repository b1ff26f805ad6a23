/*
 * Butter Knife binding for MyAuthNameActivity: the constructor looks up each annotated view by ID
 * in the given root and stores it in the matching activity field. unbind clears all five fields
 * and the stored target, so a second call throws IllegalStateException.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class MyAuthNameActivity_ViewBinding implements Unbinder {
  private MyAuthNameActivity target;

  @UiThread
  public MyAuthNameActivity_ViewBinding(MyAuthNameActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the ID is absent or the view has another class; the
    // quoted field name goes into that error.
    target.et_number = Utils.findRequiredViewAsType(source, R.id.et_number, "field 'et_number'", EditText.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.check_login = Utils.findRequiredViewAsType(source, R.id.check_login, "field 'check_login'", CheckBox.class);
    target.iv_auth_begin = Utils.findRequiredViewAsType(source, R.id.iv_auth_begin, "field 'iv_auth_begin'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAuthNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_number = null;
    target.ivBack = null;
    target.et_name = null;
    target.check_login = null;
    target.iv_auth_begin = null;
  }
}
