/*
 * Binds ChatGroupNoticeActivity's seven view fields from the given root view in the constructor
 * and clears them in unbind, which may be called only once.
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
import com.welverex.sns.view.CircleImageView;

public class ChatGroupNoticeActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind. unbind uses the null state to reject a second call.
   */
  private ChatGroupNoticeActivity target;

  @UiThread
  public ChatGroupNoticeActivity_ViewBinding(ChatGroupNoticeActivity target, View source) {
    this.target = target;

    // A missing id or a view of another class makes ButterKnife throw IllegalStateException naming
    // the quoted field.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.rllyTitle = Utils.findRequiredViewAsType(source, R.id.rlly_title, "field 'rllyTitle'", RelativeLayout.class);
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", CircleImageView.class);
    target.tvUserType = Utils.findRequiredViewAsType(source, R.id.tv_user_type, "field 'tvUserType'", TextView.class);
    target.tvUserName = Utils.findRequiredViewAsType(source, R.id.tv_user_name, "field 'tvUserName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvNoticeContent = Utils.findRequiredViewAsType(source, R.id.tv_notice_content, "field 'tvNoticeContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatGroupNoticeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropped before the fields are cleared, so any later unbind reaches the throw above.
    this.target = null;

    // The fields cleared here match the ones set in the constructor, one for one.
    target.ivBack = null;
    target.rllyTitle = null;
    target.headImg = null;
    target.tvUserType = null;
    target.tvUserName = null;
    target.tvTime = null;
    target.tvNoticeContent = null;
  }
}
