/*
 * Wires the views of ChatGroupInfoActivity's layout into that activity's fields and later releases
 * them, following ButterKnife's Unbinder contract. The constructor looks up twenty-two views by
 * resource id inside the given root view, checks each view's type and stores it on the target.
 * unbind clears those same fields. The constructor must run first, and unbind may run only once,
 * because the stored target reference is the state that unbind checks and then nulls.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.welverex.sns.view.CircleImageView;

public class ChatGroupInfoActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. It is non-null from construction until unbind runs, and a
   * null value is how a repeated unbind is detected.
   */
  private ChatGroupInfoActivity target;

  /**
   * Must run on the UI thread, with source already holding the inflated layout, because every
   * lookup below is required.
   */
  @UiThread
  public ChatGroupInfoActivity_ViewBinding(ChatGroupInfoActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call finds the view by id under source and casts it to the given
    // class. If the id is absent or the view has another type, ButterKnife throws
    // IllegalStateException and names the field from the quoted description, so a layout change
    // that drops or retypes a view fails here.
    target.imgVBg = Utils.findRequiredViewAsType(source, R.id.imgV_bg, "field 'imgVBg'", ImageView.class);
    target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", CircleImageView.class);
    target.tvGroupName = Utils.findRequiredViewAsType(source, R.id.tv_group_name, "field 'tvGroupName'", TextView.class);
    target.tvUserNums = Utils.findRequiredViewAsType(source, R.id.tv_user_nums, "field 'tvUserNums'", TextView.class);
    target.rllyGroupUser = Utils.findRequiredViewAsType(source, R.id.rlly_group_user, "field 'rllyGroupUser'", RelativeLayout.class);
    target.rcyGroupUser = Utils.findRequiredViewAsType(source, R.id.rcy_group_user, "field 'rcyGroupUser'", RecyclerView.class);
    target.tvGroupNickname = Utils.findRequiredViewAsType(source, R.id.tv_group_nickname, "field 'tvGroupNickname'", TextView.class);
    target.rllyGroupNickname = Utils.findRequiredViewAsType(source, R.id.rlly_group_nickname, "field 'rllyGroupNickname'", RelativeLayout.class);
    target.rllyGroupNotice = Utils.findRequiredViewAsType(source, R.id.rlly_group_notice, "field 'rllyGroupNotice'", RelativeLayout.class);
    target.tvNotice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tvNotice'", TextView.class);
    target.rllyGroupMuteList = Utils.findRequiredViewAsType(source, R.id.rlly_group_mute_list, "field 'rllyGroupMuteList'", RelativeLayout.class);
    target.switch_mute = Utils.findRequiredViewAsType(source, R.id.switch_mute, "field 'switch_mute'", Switch.class);
    target.rllyGroupUsername = Utils.findRequiredViewAsType(source, R.id.rlly_group_username, "field 'rllyGroupUsername'", RelativeLayout.class);
    target.switch_nodisturb = Utils.findRequiredViewAsType(source, R.id.switch_nodisturb, "field 'switch_nodisturb'", Switch.class);
    target.tvClearGroup = Utils.findRequiredViewAsType(source, R.id.tv_clear_group, "field 'tvClearGroup'", TextView.class);
    target.tvExitGroup = Utils.findRequiredViewAsType(source, R.id.tv_exit_group, "field 'tvExitGroup'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rllyTitle = Utils.findRequiredViewAsType(source, R.id.rlly_title, "field 'rllyTitle'", RelativeLayout.class);
    target.tvMuteTip = Utils.findRequiredViewAsType(source, R.id.tv_mute_tip, "field 'tvMuteTip'", TextView.class);
    target.tvGroupUserNickname = Utils.findRequiredViewAsType(source, R.id.tv_group_user_nickname, "field 'tvGroupUserNickname'", TextView.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.nestedScrollView, "field 'nestedScrollView'", NestedScrollView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatGroupInfoActivity target = this.target;
    // A second call finds target already null and throws IllegalStateException, so double
    // unbinding is caught.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its reference before the fields are cleared, while the local copy is still
    // used below.
    this.target = null;

    // Each field set in the constructor is reset here. A field added above needs a matching line
    // here, or its view stays referenced.
    target.imgVBg = null;
    target.headImg = null;
    target.tvGroupName = null;
    target.tvUserNums = null;
    target.rllyGroupUser = null;
    target.rcyGroupUser = null;
    target.tvGroupNickname = null;
    target.rllyGroupNickname = null;
    target.rllyGroupNotice = null;
    target.tvNotice = null;
    target.rllyGroupMuteList = null;
    target.switch_mute = null;
    target.rllyGroupUsername = null;
    target.switch_nodisturb = null;
    target.tvClearGroup = null;
    target.tvExitGroup = null;
    target.ivBack = null;
    target.tvTitle = null;
    target.rllyTitle = null;
    target.tvMuteTip = null;
    target.tvGroupUserNickname = null;
    target.nestedScrollView = null;
  }
}
