/*
 * Wires the personal-center screen's views and click handlers into a PersonalCenterActivity
 * instance, in the ButterKnife style. The constructor looks up each view by resource id inside the
 * given root view and casts it to the declared widget type. It then stores the view in a field of
 * the activity and, for clickable views, installs a debouncing listener that forwards to a
 * no-argument method on the activity. Clickable views are also kept in fields here so that unbind
 * can later detach their listeners. unbind undoes the binding once: it nulls the activity fields
 * it set, removes the listeners and forgets the activity, so a second call fails.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.welverex.sns.view.LineBreakUnClickLayout;
import com.common.sns.view.MediumBoldTextView;
import com.ms.banner.Banner;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Holds the binding between one activity and its inflated layout, and implements Unbinder so the
 * owner can release the views when it is torn down.
 */
public class PersonalCenterActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It is non-null from construction until unbind, and unbind treats null here
   * as the sign that the bindings were already cleared.
   */
  private PersonalCenterActivity target;

  /**
   * Each of these View fields keeps a clickable view only so that unbind can remove its listener;
   * nothing else in this class reads them.
   */
  private View userFollowBtnView;

  private View imgBackView;

  private View imgMoreView;

  private View llVoiceSignatureView;

  private View rlTitleDataView;

  private View rlTitlePhotoView;

  private View rlTitleVideoView;

  private View rlTitleMomentView;

  private View imgPersonWxView;

  private View rlPersonCallView;

  private View clInfoTipView;

  private View imgPersonGiftsView;

  /**
   * imgPersonChatView is the binding's only reference to the chat view, since no activity field
   * receives that view.
   */
  private View imgPersonChatView;

  /**
   * Must run on the main thread because it touches views and sets listeners. If an id is missing
   * from source, or a view's class does not match the requested type, the ButterKnife lookup
   * throws, and the quoted description names the field or method in the message. A failure
   * part-way through leaves the activity fields assigned before it already set.
   */
  @UiThread
  public PersonalCenterActivity_ViewBinding(PersonalCenterActivity target, View source) {
    this.target = target;

    // Plain field bindings use findRequiredViewAsType, which finds and casts in one call. The
    // string argument only feeds the error message; for example, a missing R.id.hobby_label is
    // reported as field 'hobbyLabel'.
    target.hobbyLabel = Utils.findRequiredViewAsType(source, R.id.hobby_label, "field 'hobbyLabel'", TextView.class);
    target.hobbyTv = Utils.findRequiredViewAsType(source, R.id.hobby_tv, "field 'hobbyTv'", TextView.class);
    target.tvAuth = Utils.findRequiredViewAsType(source, R.id.tv_auth, "field 'tvAuth'", TextView.class);
    target.llAuth = Utils.findRequiredViewAsType(source, R.id.ll_auth, "field 'llAuth'", LinearLayout.class);
    // Scratch variable reused for every view that also gets a click handler. Each such block first
    // finds the untyped view, then casts it for the activity field, then saves it in the matching
    // field of this class.
    View view;
    // The description names both the field and the method because this one view serves both, so an
    // absent id is reported against both bindings.
    view = Utils.findRequiredView(source, R.id.user_follow_btn, "field 'userFollowBtn' and method 'addOrCancelFollow'");
    target.userFollowBtn = Utils.castView(view, R.id.user_follow_btn, "field 'userFollowBtn'", ImageView.class);
    // Saved here so unbind can still clear the listener after the activity field has been nulled.
    userFollowBtnView = view;
    // The listener reaches the activity through the captured constructor parameter, not through
    // this.target, so it keeps the activity reachable from the view until unbind removes it. The
    // library's debouncing drops taps that arrive before it re-enables clicks, so a fast double
    // tap runs addOrCancelFollow once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addOrCancelFollow();
      }
    });
    target.smartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'smartRefreshLayout'", SmartRefreshLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.mMediaBanner = Utils.findRequiredViewAsType(source, R.id.banner_media, "field 'mMediaBanner'", Banner.class);
    // Field name and id differ here (title_bar feeds rlTitle), so searching the layout for the
    // field name will not find the element. Several later bindings, such as rl_title_moments and
    // head_img, differ the same way.
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'rlTitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.back_img, "field 'imgBack' and method 'back'");
    target.imgBack = Utils.castView(view, R.id.back_img, "field 'imgBack'", ImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'tvNickName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.more_img, "field 'imgMore' and method 'more'");
    target.imgMore = Utils.castView(view, R.id.more_img, "field 'imgMore'", ImageView.class);
    imgMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.more();
      }
    });
    target.rlAnchorId = Utils.findRequiredViewAsType(source, R.id.anchor_id_layout, "field 'rlAnchorId'", RelativeLayout.class);
    target.imgAnchorOnlineStatus = Utils.findRequiredViewAsType(source, R.id.anchor_online_status_img, "field 'imgAnchorOnlineStatus'", ImageView.class);
    // The whole voice-signature row is the tap target, and tapping it calls playVoiceSignature.
    // The play icon and the seconds text bound just below are fields only, with no handlers.
    view = Utils.findRequiredView(source, R.id.ll_voice_signature, "field 'llVoiceSignature' and method 'playVoiceSignature'");
    target.llVoiceSignature = Utils.castView(view, R.id.ll_voice_signature, "field 'llVoiceSignature'", LinearLayout.class);
    llVoiceSignatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.playVoiceSignature();
      }
    });
    target.imgVoiceSignaturePlay = Utils.findRequiredViewAsType(source, R.id.voice_signature_play_img, "field 'imgVoiceSignaturePlay'", ImageView.class);
    target.tvVoiceSignatureTime = Utils.findRequiredViewAsType(source, R.id.voice_seconds_tv, "field 'tvVoiceSignatureTime'", TextView.class);
    target.voice_sign_center = Utils.findRequiredViewAsType(source, R.id.voice_sign_center, "field 'voice_sign_center'", ImageView.class);
    target.tvAnchorId = Utils.findRequiredViewAsType(source, R.id.anchor_id_tv, "field 'tvAnchorId'", TextView.class);
    // The four tab headers (data, photo, video, moments) each forward to their own checked method.
    // The matching title text, icons and content containers such as clData, llPhoto, llVideo and
    // llMoment are bound only as fields, so showing and hiding them is up to the activity.
    view = Utils.findRequiredView(source, R.id.rl_title_data, "field 'rlTitleData' and method 'checkedData'");
    target.rlTitleData = Utils.castView(view, R.id.rl_title_data, "field 'rlTitleData'", RelativeLayout.class);
    rlTitleDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkedData();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_title_photo, "field 'rlTitlePhoto' and method 'checkedPhoto'");
    target.rlTitlePhoto = Utils.castView(view, R.id.rl_title_photo, "field 'rlTitlePhoto'", RelativeLayout.class);
    rlTitlePhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkedPhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_title_video, "field 'rlTitleVideo' and method 'checkedVideo'");
    target.rlTitleVideo = Utils.castView(view, R.id.rl_title_video, "field 'rlTitleVideo'", RelativeLayout.class);
    rlTitleVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkedVideo();
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_title_moments, "field 'rlTitleMoment' and method 'checkedMoment'");
    target.rlTitleMoment = Utils.castView(view, R.id.rl_title_moments, "field 'rlTitleMoment'", RelativeLayout.class);
    rlTitleMomentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkedMoment();
      }
    });
    // Both are bound as LinearLayout, so the layout elements with these ids must be that class or
    // a subclass, or binding fails at this line.
    target.rlTitlePhoto2 = Utils.findRequiredViewAsType(source, R.id.rl_title_photo2, "field 'rlTitlePhoto2'", LinearLayout.class);
    target.rlTitleVideo2 = Utils.findRequiredViewAsType(source, R.id.rl_title_video2, "field 'rlTitleVideo2'", LinearLayout.class);
    // MediumBoldTextView comes from a shared view package. The layout must declare this class or a
    // subclass for the cast to succeed.
    target.tvTitleData = Utils.findRequiredViewAsType(source, R.id.tv_title_data, "field 'tvTitleData'", MediumBoldTextView.class);
    target.tvTitlePhoto = Utils.findRequiredViewAsType(source, R.id.tv_title_photo, "field 'tvTitlePhoto'", MediumBoldTextView.class);
    target.tvTitleVideo = Utils.findRequiredViewAsType(source, R.id.tv_title_video, "field 'tvTitleVideo'", MediumBoldTextView.class);
    target.tvTitleMoment = Utils.findRequiredViewAsType(source, R.id.tv_title_moments, "field 'tvTitleMoment'", MediumBoldTextView.class);
    target.ivTitleData = Utils.findRequiredViewAsType(source, R.id.iv_title_data, "field 'ivTitleData'", ImageView.class);
    target.ivTitlePhoto = Utils.findRequiredViewAsType(source, R.id.iv_title_photo, "field 'ivTitlePhoto'", ImageView.class);
    target.ivTitleVideo = Utils.findRequiredViewAsType(source, R.id.iv_title_video, "field 'ivTitleVideo'", ImageView.class);
    target.ivTitleMoment = Utils.findRequiredViewAsType(source, R.id.iv_title_moments, "field 'ivTitleMoment'", ImageView.class);
    target.clData = Utils.findRequiredViewAsType(source, R.id.cl_data, "field 'clData'", ConstraintLayout.class);
    target.llPhoto = Utils.findRequiredViewAsType(source, R.id.ll_photo, "field 'llPhoto'", LinearLayout.class);
    target.tvProfession = Utils.findRequiredViewAsType(source, R.id.profession_tv, "field 'tvProfession'", TextView.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.birthday_tv, "field 'tvBirthday'", TextView.class);
    target.tvConstellation = Utils.findRequiredViewAsType(source, R.id.constellation_tv, "field 'tvConstellation'", TextView.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.signature_tv, "field 'tvSignature'", TextView.class);
    // Only the RecyclerView instances are bound here; a RecyclerView shows nothing until the
    // activity gives it a layout manager and an adapter.
    target.rvMomentPics = Utils.findRequiredViewAsType(source, R.id.rcy_moment_pics, "field 'rvMomentPics'", RecyclerView.class);
    target.rvPhoto = Utils.findRequiredViewAsType(source, R.id.photo_rv, "field 'rvPhoto'", RecyclerView.class);
    target.llVideo = Utils.findRequiredViewAsType(source, R.id.ll_video, "field 'llVideo'", LinearLayout.class);
    target.rvVideo = Utils.findRequiredViewAsType(source, R.id.video_rv, "field 'rvVideo'", RecyclerView.class);
    target.llMoment = Utils.findRequiredViewAsType(source, R.id.ll_moment, "field 'llMoment'", LinearLayout.class);
    target.rvMoment = Utils.findRequiredViewAsType(source, R.id.moment_rv, "field 'rvMoment'", RecyclerView.class);
    target.tvPhototips = Utils.findRequiredViewAsType(source, R.id.tv_photo_tips, "field 'tvPhototips'", TextView.class);
    target.tv_level = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tv_level'", TextView.class);
    target.tv_person_constellation = Utils.findRequiredViewAsType(source, R.id.tv_person_constellation, "field 'tv_person_constellation'", TextView.class);
    target.tv_person_profession = Utils.findRequiredViewAsType(source, R.id.tv_person_profession, "field 'tv_person_profession'", TextView.class);
    target.tv_person_hobby = Utils.findRequiredViewAsType(source, R.id.tv_person_hobby, "field 'tv_person_hobby'", TextView.class);
    target.tv_person_coin = Utils.findRequiredViewAsType(source, R.id.tv_person_coin, "field 'tv_person_coin'", TextView.class);
    // The price and free-call containers and their texts are all bound together; which one is
    // visible is decided by the activity, not here.
    target.lnly_call_price = Utils.findRequiredViewAsType(source, R.id.lnly_call_price, "field 'lnly_call_price'", LinearLayout.class);
    target.lnly_call_free = Utils.findRequiredViewAsType(source, R.id.lnly_call_free, "field 'lnly_call_free'", LinearLayout.class);
    target.tv_call_price = Utils.findRequiredViewAsType(source, R.id.tv_call_price, "field 'tv_call_price'", TextView.class);
    target.tv_call_free = Utils.findRequiredViewAsType(source, R.id.tv_call_free, "field 'tv_call_free'", TextView.class);
    target.tv_hint_one = Utils.findRequiredViewAsType(source, R.id.tv_hint_one, "field 'tv_hint_one'", TextView.class);
    // Tapping this image calls checkOrCopyWechat on the activity.
    view = Utils.findRequiredView(source, R.id.img_person_wx, "field 'img_person_wx' and method 'checkOrCopyWechat'");
    target.img_person_wx = Utils.castView(view, R.id.img_person_wx, "field 'img_person_wx'", ImageView.class);
    imgPersonWxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.checkOrCopyWechat();
      }
    });
    target.tv_person_follow_num = Utils.findRequiredViewAsType(source, R.id.tv_person_follow_num, "field 'tv_person_follow_num'", TextView.class);
    target.tv_person_fans_num = Utils.findRequiredViewAsType(source, R.id.tv_person_fans_num, "field 'tv_person_fans_num'", TextView.class);
    target.tvAcceptEngagement = Utils.findRequiredViewAsType(source, R.id.tv_accept_engagement, "field 'tvAcceptEngagement'", TextView.class);
    target.tvAcceptLivetogether = Utils.findRequiredViewAsType(source, R.id.tv_accept_livetogether, "field 'tvAcceptLivetogether'", TextView.class);
    target.tvAcceptDivorce = Utils.findRequiredViewAsType(source, R.id.tv_accept_divorce, "field 'tvAcceptDivorce'", TextView.class);
    target.tv_auth_name = Utils.findRequiredViewAsType(source, R.id.tv_auth_name, "field 'tv_auth_name'", TextView.class);
    target.tv_auth_body = Utils.findRequiredViewAsType(source, R.id.tv_auth_body, "field 'tv_auth_body'", TextView.class);
    target.llAnchorTag = Utils.findRequiredViewAsType(source, R.id.ll_anchor_tag, "field 'llAnchorTag'", LinearLayout.class);
    // Bound by the app's own LineBreakUnClickLayout type, so the layout file must use that class
    // for layout_label.
    target.layout_label = Utils.findRequiredViewAsType(source, R.id.layout_label, "field 'layout_label'", LineBreakUnClickLayout.class);
    target.lnly_user_info = Utils.findRequiredViewAsType(source, R.id.lnly_user_info, "field 'lnly_user_info'", LinearLayout.class);
    target.tv_moment_title = Utils.findRequiredViewAsType(source, R.id.tv_moment_title, "field 'tv_moment_title'", TextView.class);
    target.rlly_moment_title = Utils.findRequiredViewAsType(source, R.id.rlly_moment_title, "field 'rlly_moment_title'", RelativeLayout.class);
    // Tapping this row runs onVideoCallClick. As with every handler here, the view is both stored
    // in the activity and kept in this class for unbind.
    view = Utils.findRequiredView(source, R.id.rl_person_call, "field 'rl_person_call' and method 'onVideoCallClick'");
    target.rl_person_call = Utils.castView(view, R.id.rl_person_call, "field 'rl_person_call'", RelativeLayout.class);
    rlPersonCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onVideoCallClick();
      }
    });
    target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.circleIndicator, "field 'circleIndicator'", LinearLayout.class);
    // Tapping the tip container itself calls hideInfoTipView. The container is cast to
    // LinearLayout, so it must be that class in the layout.
    view = Utils.findRequiredView(source, R.id.cl_info_tip, "field 'clInfoTip' and method 'hideInfoTipView'");
    target.clInfoTip = Utils.castView(view, R.id.cl_info_tip, "field 'clInfoTip'", LinearLayout.class);
    clInfoTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hideInfoTipView();
      }
    });
    // The avatar is bound as the circle image view library type, not as a plain ImageView.
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'ivHead'", CircleImageView.class);
    target.tvLevelTip = Utils.findRequiredViewAsType(source, R.id.tv_level_tip, "field 'tvLevelTip'", TextView.class);
    target.tvNickNameTip = Utils.findRequiredViewAsType(source, R.id.tv_nick_name_tip, "field 'tvNickNameTip'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.tvSignatureTip = Utils.findRequiredViewAsType(source, R.id.tv_signature_tip, "field 'tvSignatureTip'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_person_gitfs, "field 'img_person_gitfs' and method 'showGifts'");
    target.img_person_gitfs = Utils.castView(view, R.id.img_person_gitfs, "field 'img_person_gitfs'", ImageView.class);
    imgPersonGiftsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.showGifts();
      }
    });
    // Method-only binding: the chat view gets a listener but no activity field, so the description
    // mentions only messageChat, and the saved view is this class's only handle on it.
    view = Utils.findRequiredView(source, R.id.img_person_chat, "method 'messageChat'");
    imgPersonChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.messageChat();
      }
    });
  }

  /**
   * Releases everything the constructor set up. It is meant to be called once, on the main thread,
   * when the activity's views go away, and any subclass overriding it must call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local because this.target is cleared next, while the activity's fields still
    // need resetting through it.
    PersonalCenterActivity target = this.target;
    // A second unbind finds target null and throws, rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before any other step, so that repeating unbind hits the guard above even if a later
    // step throws.
    this.target = null;

    // Nulls each activity field the constructor assigned. Activity code that touches these fields
    // after unbind gets a NullPointerException.
    target.hobbyLabel = null;
    target.hobbyTv = null;
    target.tvAuth = null;
    target.llAuth = null;
    target.userFollowBtn = null;
    target.smartRefreshLayout = null;
    target.scrollView = null;
    target.mMediaBanner = null;
    target.rlTitle = null;
    target.imgBack = null;
    target.tvNickName = null;
    target.imgMore = null;
    target.rlAnchorId = null;
    target.imgAnchorOnlineStatus = null;
    target.llVoiceSignature = null;
    target.imgVoiceSignaturePlay = null;
    target.tvVoiceSignatureTime = null;
    target.voice_sign_center = null;
    target.tvAnchorId = null;
    target.rlTitleData = null;
    target.rlTitlePhoto = null;
    target.rlTitleVideo = null;
    target.rlTitleMoment = null;
    target.rlTitlePhoto2 = null;
    target.rlTitleVideo2 = null;
    target.tvTitleData = null;
    target.tvTitlePhoto = null;
    target.tvTitleVideo = null;
    target.tvTitleMoment = null;
    target.ivTitleData = null;
    target.ivTitlePhoto = null;
    target.ivTitleVideo = null;
    target.ivTitleMoment = null;
    target.clData = null;
    target.llPhoto = null;
    target.tvProfession = null;
    target.tvBirthday = null;
    target.tvConstellation = null;
    target.tvSignature = null;
    target.rvMomentPics = null;
    target.rvPhoto = null;
    target.llVideo = null;
    target.rvVideo = null;
    target.llMoment = null;
    target.rvMoment = null;
    target.tvPhototips = null;
    target.tv_level = null;
    target.tv_person_constellation = null;
    target.tv_person_profession = null;
    target.tv_person_hobby = null;
    target.tv_person_coin = null;
    target.lnly_call_price = null;
    target.lnly_call_free = null;
    target.tv_call_price = null;
    target.tv_call_free = null;
    target.tv_hint_one = null;
    target.img_person_wx = null;
    target.tv_person_follow_num = null;
    target.tv_person_fans_num = null;
    target.tvAcceptEngagement = null;
    target.tvAcceptLivetogether = null;
    target.tvAcceptDivorce = null;
    target.tv_auth_name = null;
    target.tv_auth_body = null;
    target.llAnchorTag = null;
    target.layout_label = null;
    target.lnly_user_info = null;
    target.tv_moment_title = null;
    target.rlly_moment_title = null;
    target.rl_person_call = null;
    target.circleIndicator = null;
    target.clInfoTip = null;
    target.ivHead = null;
    target.tvLevelTip = null;
    target.tvNickNameTip = null;
    target.tv_address = null;
    target.tvSignatureTip = null;
    target.img_person_gitfs = null;

    // Removing each listener drops the anonymous handler, and with it the captured activity, from
    // the view. Nulling the field then releases this binding's hold on the view.
    userFollowBtnView.setOnClickListener(null);
    userFollowBtnView = null;
    imgBackView.setOnClickListener(null);
    imgBackView = null;
    imgMoreView.setOnClickListener(null);
    imgMoreView = null;
    llVoiceSignatureView.setOnClickListener(null);
    llVoiceSignatureView = null;
    rlTitleDataView.setOnClickListener(null);
    rlTitleDataView = null;
    rlTitlePhotoView.setOnClickListener(null);
    rlTitlePhotoView = null;
    rlTitleVideoView.setOnClickListener(null);
    rlTitleVideoView = null;
    rlTitleMomentView.setOnClickListener(null);
    rlTitleMomentView = null;
    imgPersonWxView.setOnClickListener(null);
    imgPersonWxView = null;
    rlPersonCallView.setOnClickListener(null);
    rlPersonCallView = null;
    clInfoTipView.setOnClickListener(null);
    clInfoTipView = null;
    imgPersonGiftsView.setOnClickListener(null);
    imgPersonGiftsView = null;
    // The chat view is released like the others, even though no activity field was ever set for
    // it.
    imgPersonChatView.setOnClickListener(null);
    imgPersonChatView = null;
  }
}
