/*
 * Connects VestFriendChatActivity to its chat layout through ButterKnife. The constructor fills
 * the activity's view fields and routes three clicks to the activity: report and follow go to
 * onVestClick(View), and the coin-tip cancel goes to cancelShowMsgCoinTips(). unbind nulls the
 * activity's fields and removes those three listeners, and it may run only once per binding.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.view.GiftItemView;
import com.welverex.sns.view.GiftSurfaceView;
import com.welverex.sns.view.GradeView;
import com.welverex.sns.view.NoticeViewFlipperLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.welverex.sns.R;

/**
 * Binds the views and clicks of VestFriendChatActivity and clears them on unbind.
 */
public class VestFriendChatActivity_ViewBinding implements Unbinder {
  private VestFriendChatActivity target;
  /**
   * Raw views holding listeners, kept so unbind can detach them.
   */
  private View imgChatReportView;
  private View llChatFollowView;
  private View cancelShowTipTvView;

  @UiThread
  public VestFriendChatActivity_ViewBinding(VestFriendChatActivity target) {
    // Uses the window's decor view as root, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VestFriendChatActivity_ViewBinding(final VestFriendChatActivity target, View source) {
    // Stored first so unbind can reach the activity later.
    this.target = target;

    View view;
    // Each lookup throws IllegalStateException naming the field when the id is missing or the view
    // is not of the given class.
    target.etInputContent = Utils.findRequiredViewAsType(source, R.id.et_input_content, "field 'etInputContent'", EditText.class);
    target.friendChatRv = Utils.findRequiredViewAsType(source, R.id.friend_chat_rv, "field 'friendChatRv'", RecyclerView.class);
    target.tvSendVoice = Utils.findRequiredViewAsType(source, R.id.tv_send_voice, "field 'tvSendVoice'", TextView.class);
    target.tvTitleName = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.friendChatBottomRv = Utils.findRequiredViewAsType(source, R.id.friend_chat_bottom_rv, "field 'friendChatBottomRv'", RecyclerView.class);
    // The gift views are the app's own custom types, so the layout must declare those exact
    // classes or the cast check fails.
    target.imgGift = Utils.findRequiredViewAsType(source, R.id.gift_img, "field 'imgGift'", GiftSurfaceView.class);
    target.giftItemView = Utils.findRequiredViewAsType(source, R.id.gift_item, "field 'giftItemView'", GiftItemView.class);
    target.ivGift_ = Utils.findRequiredViewAsType(source, R.id.iv_gift_, "field 'ivGift_'", ImageView.class);
    target.viewFlipperLayout = Utils.findRequiredViewAsType(source, R.id.view_fillper_layout, "field 'viewFlipperLayout'", NoticeViewFlipperLayout.class);
    target.ivSend = Utils.findRequiredViewAsType(source, R.id.iv_send, "field 'ivSend'", ImageView.class);
    target.ivVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    // These fields back the message-coin tip area: anchor type, VIP and normal per-message coin
    // prices, and the VIP badge.
    target.tvAnchorType = Utils.findRequiredViewAsType(source, R.id.anchor_type_tv, "field 'tvAnchorType'", TextView.class);
    target.tvMsgVipCoin = Utils.findRequiredViewAsType(source, R.id.vip_msg_coin_tv, "field 'tvMsgVipCoin'", TextView.class);
    target.tvMsgMorMalCoin = Utils.findRequiredViewAsType(source, R.id.normal_msg_coin_tv, "field 'tvMsgMorMalCoin'", TextView.class);
    target.imgVipFlag = Utils.findRequiredViewAsType(source, R.id.vip_flag_img, "field 'imgVipFlag'", ImageView.class);
    target.messageCoinTipsLayout = Utils.findRequiredViewAsType(source, R.id.message_coin_tips_layout, "field 'messageCoinTipsLayout'", RelativeLayout.class);
    target.gradeView = Utils.findRequiredViewAsType(source, R.id.grade_view, "field 'gradeView'", GradeView.class);
    target.rlMiddle = Utils.findRequiredViewAsType(source, R.id.rl_middle, "field 'rlMiddle'", RelativeLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // Report and follow share onVestClick, so the activity tells them apart by the view it
    // receives.
    view = Utils.findRequiredView(source, R.id.img_chat_report, "field 'img_chat_report' and method 'onVestClick'");
    target.img_chat_report = Utils.castView(view, R.id.img_chat_report, "field 'img_chat_report'", ImageView.class);
    imgChatReportView = view;
    // The debouncing listener ignores a repeat tap in the same main-loop pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVestClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_chat_follow, "field 'll_chat_follow' and method 'onVestClick'");
    target.ll_chat_follow = Utils.castView(view, R.id.ll_chat_follow, "field 'll_chat_follow'", LinearLayout.class);
    llChatFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVestClick(p0);
      }
    });
    // The cancel-tip text binds to a no-argument handler, so the tapped view is not passed on.
    view = Utils.findRequiredView(source, R.id.cancel_show_tip_tv, "field 'tvCancelShowTips' and method 'cancelShowMsgCoinTips'");
    target.tvCancelShowTips = Utils.castView(view, R.id.cancel_show_tip_tv, "field 'tvCancelShowTips'", TextView.class);
    cancelShowTipTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelShowMsgCoinTips();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Local copy so the check and the clearing use one reference.
    VestFriendChatActivity target = this.target;
    // A repeat unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these lets the views be collected while the activity object lives on.
    target.etInputContent = null;
    target.friendChatRv = null;
    target.tvSendVoice = null;
    target.tvTitleName = null;
    target.rlBottom = null;
    target.friendChatBottomRv = null;
    target.imgGift = null;
    target.giftItemView = null;
    target.ivGift_ = null;
    target.viewFlipperLayout = null;
    target.ivSend = null;
    target.ivVoice = null;
    target.ivAdd = null;
    target.ll = null;
    target.img_chat_report = null;
    target.ll_chat_follow = null;
    target.tvAnchorType = null;
    target.tvCancelShowTips = null;
    target.tvMsgVipCoin = null;
    target.tvMsgMorMalCoin = null;
    target.imgVipFlag = null;
    target.messageCoinTipsLayout = null;
    target.gradeView = null;
    target.rlMiddle = null;
    target.ivBack = null;
    target.refreshLayout = null;
    target.ivBack = null;

    // Listeners are removed after the fields, then the held views are dropped, so the anonymous
    // listeners no longer reach the activity.
    imgChatReportView.setOnClickListener(null);
    imgChatReportView = null;
    llChatFollowView.setOnClickListener(null);
    llChatFollowView = null;
    cancelShowTipTvView.setOnClickListener(null);
    cancelShowTipTvView = null;
  }
}
