/*
 * Looks up GroupEditNoticeActivity's four bound views in source by id and type and assigns them to
 * its fields; a missing id or wrong type makes Utils throw. No click handling is set up here,
 * because the activity adds its own listeners in initData. unbind nulls the fields once and throws
 * IllegalStateException on a second call.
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

public class GroupEditNoticeActivity_ViewBinding implements Unbinder {
  private GroupEditNoticeActivity target;

  @UiThread
  public GroupEditNoticeActivity_ViewBinding(GroupEditNoticeActivity target, View source) {
    this.target = target;

    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'tvTitleRight'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'ivBack'", ImageView.class);
    target.etPersonText = Utils.findRequiredViewAsType(source, R.id.et_person_signature, "field 'etPersonText'", EditText.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupEditNoticeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call fails at the null check.
    this.target = null;

    target.tvTitleRight = null;
    target.ivBack = null;
    target.etPersonText = null;
    target.tv_count = null;
  }
}
