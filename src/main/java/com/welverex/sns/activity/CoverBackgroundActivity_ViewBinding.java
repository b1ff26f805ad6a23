/*
 * Binds CoverBackgroundActivity's four view fields to views found in the given source, failing at
 * once if any id is absent. unbind() nulls them again, so the activity no longer holds the views.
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

public class CoverBackgroundActivity_ViewBinding implements Unbinder {
  private CoverBackgroundActivity target;

  @UiThread
  public CoverBackgroundActivity_ViewBinding(CoverBackgroundActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type. A layout mismatch
    // therefore shows up at binding time, not later as a null field.
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    target.tvReplaceCover = Utils.findRequiredViewAsType(source, R.id.tv_replace_cover, "field 'tvReplaceCover'", TextView.class);
    target.ivCoverBackground = Utils.findRequiredViewAsType(source, R.id.iv_cover_background, "field 'ivCoverBackground'", ImageView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CoverBackgroundActivity target = this.target;
    // Guards against unbinding twice, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl = null;
    target.tvReplaceCover = null;
    target.ivCoverBackground = null;
    target.ivBack = null;
  }
}
