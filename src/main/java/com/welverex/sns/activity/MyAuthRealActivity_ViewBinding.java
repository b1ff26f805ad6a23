/*
 * Binds seven views of MyAuthRealActivity's layout to its fields by id in the constructor and
 * clears them in unbind, following the Butter Knife Unbinder pattern. Each lookup throws an
 * exception naming the field when the id is missing from source or the view has another type, so
 * the layout must hold all seven ids.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.welverex.sns.view.CircleImageView;

public class MyAuthRealActivity_ViewBinding implements Unbinder {
  private MyAuthRealActivity target;

  @UiThread
  public MyAuthRealActivity_ViewBinding(MyAuthRealActivity target, View source) {
    this.target = target;

    // The header and camera ids are both cast to CircleImageView, so a plain ImageView under
    // either id makes the lookup fail.
    target.img_update_head = Utils.findRequiredViewAsType(source, R.id.iv_header, "field 'img_update_head'", CircleImageView.class);
    target.img_update_camera = Utils.findRequiredViewAsType(source, R.id.iv_camera, "field 'img_update_camera'", CircleImageView.class);
    target.iv_auth_begin = Utils.findRequiredViewAsType(source, R.id.iv_auth_begin, "field 'iv_auth_begin'", ImageView.class);
    target.tvProgress2 = Utils.findRequiredViewAsType(source, R.id.tv_progress2, "field 'tvProgress2'", TextView.class);
    target.tvProgress3 = Utils.findRequiredViewAsType(source, R.id.tv_progress3, "field 'tvProgress3'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.iv_auth = Utils.findRequiredViewAsType(source, R.id.iv_auth, "field 'iv_auth'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAuthRealActivity target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_update_head = null;
    target.img_update_camera = null;
    target.iv_auth_begin = null;
    target.tvProgress2 = null;
    target.tvProgress3 = null;
    target.ivBack = null;
    target.iv_auth = null;
  }
}
