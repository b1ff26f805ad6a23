/*
 * Connects sixteen views of PerfectInformationActivity to its fields by id, each cast to its
 * expected type. The constructor fails with an exception if a view is missing from the root or has
 * another type. unbind sets every one of those fields back to null and can run once; no click
 * handlers are attached here.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;

/**
 * 完善信息
 * PerfectInformationActivity_ViewBinding.java
 */
public class PerfectInformationActivity_ViewBinding implements Unbinder {
  /**
   * Stays set until unbind and is then cleared to mark the bindings as released.
   */
  private PerfectInformationActivity target;

  @UiThread
  public PerfectInformationActivity_ViewBinding(PerfectInformationActivity target, View source) {
    this.target = target;

    // Each lookup names its field in the message used when the view cannot be found or cast.
    target.submit = Utils.findRequiredViewAsType(source, R.id.submit, "field 'submit'", Button.class);
    target.tvTelephone = Utils.findRequiredViewAsType(source, R.id.telephone, "field 'tvTelephone'", TextView.class);
    // headPortrait is bound as a TextView, so the layout view with that id must be a TextView.
    target.headPortrait = Utils.findRequiredViewAsType(source, R.id.head_portrait, "field 'headPortrait'", TextView.class);
    target.myNickname = Utils.findRequiredViewAsType(source, R.id.my_nickname, "field 'myNickname'", TextView.class);
    target.gender = Utils.findRequiredViewAsType(source, R.id.gender, "field 'gender'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    target.ivPhone = Utils.findRequiredViewAsType(source, R.id.iv_phone, "field 'ivPhone'", ImageView.class);
    target.telephonePromat = Utils.findRequiredViewAsType(source, R.id.telephone_promat, "field 'telephonePromat'", TextView.class);
    target.nicknamePrompt = Utils.findRequiredViewAsType(source, R.id.nickname_prompt, "field 'nicknamePrompt'", TextView.class);
    target.videoUpload = Utils.findRequiredViewAsType(source, R.id.video_upload, "field 'videoUpload'", Button.class);
    target.llParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'llParent'", LinearLayout.class);
    target.ivVideoFrame = Utils.findRequiredViewAsType(source, R.id.iv_video_frame, "field 'ivVideoFrame'", ImageView.class);
    target.rlVideo = Utils.findRequiredViewAsType(source, R.id.rl_video, "field 'rlVideo'", RelativeLayout.class);
    target.llUpload = Utils.findRequiredViewAsType(source, R.id.ll_upload, "field 'llUpload'", LinearLayout.class);
    target.rlAge = Utils.findRequiredViewAsType(source, R.id.rl_age, "field 'rlAge'", RelativeLayout.class);
    target.rlNickname = Utils.findRequiredViewAsType(source, R.id.rl_nickname, "field 'rlNickname'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PerfectInformationActivity target = this.target;
    // A second unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled here, so the activity holds no views after
    // unbind.
    target.submit = null;
    target.tvTelephone = null;
    target.headPortrait = null;
    target.myNickname = null;
    target.gender = null;
    target.tvAge = null;
    target.ivPhone = null;
    target.telephonePromat = null;
    target.nicknamePrompt = null;
    target.videoUpload = null;
    target.llParent = null;
    target.ivVideoFrame = null;
    target.rlVideo = null;
    target.llUpload = null;
    target.rlAge = null;
    target.rlNickname = null;
  }
}
