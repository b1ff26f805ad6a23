/*
 * Binds FriendChatActivity's fields to the views of its inflated layout and connects two clicks to
 * its methods. The constructor resolves each id in turn with a required lookup. A missing or
 * wrongly typed view stops binding at that point with an IllegalStateException, and the fields
 * assigned before it stay set. Clicks on the cancel-tip text call cancelShowMsgCoinTips(), and
 * clicks on the free-call text call doCallVideo(). unbind() nulls every bound field, detaches both
 * listeners and rejects a second call.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.common.sns.emoji.widget.EmojiBoard;
import com.common.sns.emoji.widget.EmojiEdittext;
import com.welverex.sns.R;
import com.welverex.sns.view.CircleImageView;
import com.welverex.sns.view.GiftItemView;
import com.welverex.sns.view.GiftSurfaceView;
import com.welverex.sns.view.NoticeViewFlipperLayout;
import com.opensource.svgaplayer.SVGAImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FriendChatActivity_ViewBinding implements Unbinder {
  private FriendChatActivity target;

  /**
   * Holds the cancel-tip view only so that unbind() can remove its listener. The same view is also
   * stored in tvCancelShowTips.
   */
  private View viewCancelShowTip;

  /**
   * Holds the free-call view for the same reason. The activity reaches it through tvFreeCall.
   */
  private View viewFreeCall;

  /**
   * Must run on the main thread once the layout has been inflated into source.
   */
  @UiThread
  public FriendChatActivity_ViewBinding(final FriendChatActivity target, View source) {
    this.target = target;

    View view;
    target.friendChatBottomRv = Utils.findRequiredViewAsType(source, R.id.friend_chat_bottom_rv, "field 'friendChatBottomRv'", RecyclerView.class);
    target.friendChatRv = Utils.findRequiredViewAsType(source, R.id.friend_chat_rv, "field 'friendChatRv'", RecyclerView.class);
    // friendChatEmjRv is typed EmojiBoard, so the view at this id has to be an EmojiBoard or a
    // subclass of it.
    target.friendChatEmjRv = Utils.findRequiredViewAsType(source, R.id.friend_chat_emoji_rv, "field 'friendChatEmjRv'", EmojiBoard.class);
    target.friendChatCyyRl = Utils.findRequiredViewAsType(source, R.id.friend_chat_cyy_rl, "field 'friendChatCyyRl'", RelativeLayout.class);
    target.etInputContent = Utils.findRequiredViewAsType(source, R.id.et_input_content, "field 'etInputContent'", EmojiEdittext.class);
    // ivSend is cast to TextView. If the widget changes in the layout, this class argument and the
    // field's type must change together, or the lookup throws.
    target.ivSend = Utils.findRequiredViewAsType(source, R.id.iv_send, "field 'ivSend'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.ivVoice = Utils.findRequiredViewAsType(source, R.id.iv_voice, "field 'ivVoice'", ImageView.class);
    target.tvSendVoice = Utils.findRequiredViewAsType(source, R.id.tv_send_voice, "field 'tvSendVoice'", TextView.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottom'", RelativeLayout.class);
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.rlMiddle = Utils.findRequiredViewAsType(source, R.id.rl_middle, "field 'rlMiddle'", LinearLayout.class);
    target.imgVReport = Utils.findRequiredViewAsType(source, R.id.imgV_report, "field 'imgVReport'", ImageView.class);
    target.lnlyReport = Utils.findRequiredViewAsType(source, R.id.lnly_report, "field 'lnlyReport'", LinearLayout.class);
    target.recyHellolanguage = Utils.findRequiredViewAsType(source, R.id.recy_hellolanguage, "field 'recyHellolanguage'", RecyclerView.class);
    target.imgGift = Utils.findRequiredViewAsType(source, R.id.gift_img, "field 'imgGift'", GiftSurfaceView.class);
    target.img_svga = Utils.findRequiredViewAsType(source, R.id.img_svga, "field 'img_svga'", SVGAImageView.class);
    target.img_gif = Utils.findRequiredViewAsType(source, R.id.img_gif, "field 'img_gif'", ImageView.class);
    target.giftItemView = Utils.findRequiredViewAsType(source, R.id.gift_item, "field 'giftItemView'", GiftItemView.class);
    target.messageCoinTipsLayout = Utils.findRequiredViewAsType(source, R.id.message_coin_tips_layout, "field 'messageCoinTipsLayout'", RelativeLayout.class);
    target.tvMsgMorMalCoin = Utils.findRequiredViewAsType(source, R.id.normal_msg_coin_tv, "field 'tvMsgMorMalCoin'", TextView.class);
    target.tvMsgVipCoin = Utils.findRequiredViewAsType(source, R.id.vip_msg_coin_tv, "field 'tvMsgVipCoin'", TextView.class);
    // This view serves both a field and a click method, so it is found once here and then cast,
    // instead of being looked up twice.
    view = Utils.findRequiredView(source, R.id.cancel_show_tip_tv, "field 'tvCancelShowTips' and method 'cancelShowMsgCoinTips'");
    // castView repeats the id only to label the error if the view at this id is not a TextView.
    target.tvCancelShowTips = Utils.castView(view, R.id.cancel_show_tip_tv, "field 'tvCancelShowTips'", TextView.class);
    viewCancelShowTip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The listener ignores v and calls a method that takes no arguments.
        target.cancelShowMsgCoinTips();
      }
    });
    target.viewFlipperLayout = Utils.findRequiredViewAsType(source, R.id.view_fillper_layout, "field 'viewFlipperLayout'", NoticeViewFlipperLayout.class);
    target.ivGift_ = Utils.findRequiredViewAsType(source, R.id.iv_gift_, "field 'ivGift_'", ImageView.class);
    target.fragment_content = Utils.findRequiredViewAsType(source, R.id.fragment_content, "field 'fragment_content'", FrameLayout.class);
    target.rllyFollow = Utils.findRequiredViewAsType(source, R.id.rlly_follow, "field 'rllyFollow'", RelativeLayout.class);
    target.tv_follow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tv_follow'", TextView.class);
    target.img_chat_anchor_head = Utils.findRequiredViewAsType(source, R.id.img_chat_anchor_head, "field 'img_chat_anchor_head'", CircleImageView.class);
    target.img_chat_user_head = Utils.findRequiredViewAsType(source, R.id.img_chat_user_head, "field 'img_chat_user_head'", CircleImageView.class);
    target.tv_chat_intimacy = Utils.findRequiredViewAsType(source, R.id.tv_chat_intimacy, "field 'tv_chat_intimacy'", TextView.class);
    target.img_head_intimacy = Utils.findRequiredViewAsType(source, R.id.img_head_intimacy, "field 'img_head_intimacy'", ImageView.class);
    // Same pattern as the cancel-tip view: one lookup feeds both tvFreeCall and the doCallVideo()
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_free_call, "field 'tvFreeCall' and method 'doCallVideo'");
    target.tvFreeCall = Utils.castView(view, R.id.tv_free_call, "field 'tvFreeCall'", TextView.class);
    viewFreeCall = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // A second tap that arrives before the debouncing listener re-enables is dropped, so a
        // quick double tap does not start doCallVideo() twice.
        target.doCallVideo();
      }
    });
    // Field names and ids differ here and in the lines below (ivFollow comes from imgV_follow, and
    // the ivCyy fields come from tv_ ids). Trace a view to the layout by its id, not by the field
    // name.
    target.ivFollow = Utils.findRequiredViewAsType(source, R.id.imgV_follow, "field 'ivFollow'", ImageView.class);
    target.ivEmoji = Utils.findRequiredViewAsType(source, R.id.iv_emoji, "field 'ivEmoji'", ImageView.class);
    target.ivCyyPic = Utils.findRequiredViewAsType(source, R.id.tv_cyy_pic, "field 'ivCyyPic'", TextView.class);
    target.ivCyyVoice = Utils.findRequiredViewAsType(source, R.id.tv_cyy_voice, "field 'ivCyyVoice'", TextView.class);
    target.ivCyyMessage = Utils.findRequiredViewAsType(source, R.id.tv_cyy_message, "field 'ivCyyMessage'", TextView.class);
    target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
    target.iv_next = Utils.findRequiredViewAsType(source, R.id.iv_next, "field 'iv_next'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendChatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeat unbind() throw above instead of nulling the fields
    // again.
    this.target = null;

    // These nulls mirror the constructor's assignments one for one. A field added there must also
    // be cleared here, or the activity keeps a reference to a view from the torn-down layout.
    target.friendChatBottomRv = null;
    target.friendChatRv = null;
    target.friendChatEmjRv = null;
    target.friendChatCyyRl = null;
    target.etInputContent = null;
    target.ivSend = null;
    target.ivBack = null;
    target.refreshLayout = null;
    target.ivVoice = null;
    target.tvSendVoice = null;
    target.rlBottom = null;
    target.ll = null;
    target.rlMiddle = null;
    target.imgVReport = null;
    target.lnlyReport = null;
    target.recyHellolanguage = null;
    target.imgGift = null;
    target.img_svga = null;
    target.img_gif = null;
    target.giftItemView = null;
    target.messageCoinTipsLayout = null;
    target.tvMsgMorMalCoin = null;
    target.tvMsgVipCoin = null;
    // The field is nulled here, but its listener is removed below through viewCancelShowTip, which
    // refers to the same view.
    target.tvCancelShowTips = null;
    target.viewFlipperLayout = null;
    target.ivGift_ = null;
    target.fragment_content = null;
    target.rllyFollow = null;
    target.tv_follow = null;
    target.img_chat_anchor_head = null;
    target.img_chat_user_head = null;
    target.tv_chat_intimacy = null;
    target.img_head_intimacy = null;
    target.tvFreeCall = null;
    target.ivFollow = null;
    target.ivEmoji = null;
    target.ivCyyPic = null;
    target.ivCyyVoice = null;
    target.ivCyyMessage = null;
    target.iv_bg = null;
    target.iv_next = null;

    // Both listeners capture target, so detaching them ends the views' link to the activity. These
    // fields are non-null only if the constructor ran to completion.
    viewCancelShowTip.setOnClickListener(null);
    viewCancelShowTip = null;
    viewFreeCall.setOnClickListener(null);
    viewFreeCall = null;
  }
}
