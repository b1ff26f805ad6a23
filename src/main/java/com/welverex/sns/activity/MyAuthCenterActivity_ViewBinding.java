/*
 * Connects MyAuthCenterActivity's fourteen annotated view fields to its inflated layout and clears
 * them again on unbind. The constructor looks up each id in the source view, checks its type and
 * assigns it to the matching field. unbind() nulls the same fields and rejects a second call.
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

public class MyAuthCenterActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind(). Null afterwards marks the binding as already cleared.
   */
  private MyAuthCenterActivity target;

  @UiThread
  public MyAuthCenterActivity_ViewBinding(MyAuthCenterActivity target, View source) {
    this.target = target;

    // A missing id or a view that is not the requested class throws here, and the error names the
    // quoted field. The layout must therefore keep every one of these ids with a compatible view
    // type.
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'imgBack'", ImageView.class);
    // The title binds to tv_title_name, so the layout must use that id and not a shorter title id.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitle'", TextView.class);
    target.mTvEBandPhone = Utils.findRequiredViewAsType(source, R.id.tv_ebind_phone, "field 'mTvEBandPhone'", TextView.class);
    target.mTvERealAuth = Utils.findRequiredViewAsType(source, R.id.tv_ereal_auth, "field 'mTvERealAuth'", TextView.class);
    target.mTvENameAuth = Utils.findRequiredViewAsType(source, R.id.tv_ename_auth, "field 'mTvENameAuth'", TextView.class);
    target.mTvEBandPhoneState = Utils.findRequiredViewAsType(source, R.id.tv_ebind_phone_state, "field 'mTvEBandPhoneState'", TextView.class);
    target.mTvERealAuthState = Utils.findRequiredViewAsType(source, R.id.tv_ereal_auth_state, "field 'mTvERealAuthState'", TextView.class);
    target.mTvENameAuthState = Utils.findRequiredViewAsType(source, R.id.tv_ename_auth_state, "field 'mTvENameAuthState'", TextView.class);
    target.mTvEBandPhoneHint = Utils.findRequiredViewAsType(source, R.id.tv_ebind_phone_hint, "field 'mTvEBandPhoneHint'", TextView.class);
    target.mTvERealAuthHint = Utils.findRequiredViewAsType(source, R.id.tv_ereal_auth_hint, "field 'mTvERealAuthHint'", TextView.class);
    target.mTvENameAuthHint = Utils.findRequiredViewAsType(source, R.id.tv_ename_auth_hint, "field 'mTvENameAuthHint'", TextView.class);
    // The three action buttons are plain TextViews, which lets loadAuthData change their text,
    // colour and background per status.
    target.mTvEBandPhoneGo = Utils.findRequiredViewAsType(source, R.id.tv_ebind_phone_go, "field 'mTvEBandPhoneGo'", TextView.class);
    target.mTvERealAuthGo = Utils.findRequiredViewAsType(source, R.id.tv_ereal_auth_go, "field 'mTvERealAuthGo'", TextView.class);
    target.mTvENameAuthGo = Utils.findRequiredViewAsType(source, R.id.tv_ename_auth_go, "field 'mTvENameAuthGo'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is cleared before the views, so a repeated unbind() reaches the throw.
    MyAuthCenterActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Once these are null, a server callback that arrives after unbind and updates the rows would
    // hit a NullPointerException.
    target.imgBack = null;
    target.tvTitle = null;
    target.mTvEBandPhone = null;
    target.mTvERealAuth = null;
    target.mTvENameAuth = null;
    target.mTvEBandPhoneState = null;
    target.mTvERealAuthState = null;
    target.mTvENameAuthState = null;
    target.mTvEBandPhoneHint = null;
    target.mTvERealAuthHint = null;
    target.mTvENameAuthHint = null;
    target.mTvEBandPhoneGo = null;
    target.mTvERealAuthGo = null;
    target.mTvENameAuthGo = null;
  }
}
