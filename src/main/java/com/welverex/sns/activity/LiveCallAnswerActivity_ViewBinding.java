package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.view.CircleImageView;
import com.welverex.sns.R;

/**
 * Binds the views and clicks of LiveCallAnswerActivity and clears them on unbind.
 */
public class LiveCallAnswerActivity_ViewBinding implements Unbinder {
  private LiveCallAnswerActivity target;
  private View imgCallVideoMinimizeView;
  private View ivFollowView;
  private View imgCallGuideView;
  private View agreeTvView;
  private View refuseTvView;

  @UiThread
  public LiveCallAnswerActivity_ViewBinding(LiveCallAnswerActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveCallAnswerActivity_ViewBinding(final LiveCallAnswerActivity target, View source) {
    this.target = target;

    View view;
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'imgHead'", ImageView.class);
    target.imgHeadSmall = Utils.findRequiredViewAsType(source, R.id.head_img_small, "field 'imgHeadSmall'", CircleImageView.class);
    target.llCallTag = Utils.findRequiredViewAsType(source, R.id.lnly_call_tag, "field 'llCallTag'", LinearLayout.class);
    target.tvAcceptTag1 = Utils.findRequiredViewAsType(source, R.id.tv_accept_tag1, "field 'tvAcceptTag1'", TextView.class);
    target.tvAcceptTag2 = Utils.findRequiredViewAsType(source, R.id.tv_accept_tag2, "field 'tvAcceptTag2'", TextView.class);
    target.tipsTv = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tipsTv'", TextView.class);
    target.tvCallType = Utils.findRequiredViewAsType(source, R.id.call_type_tv, "field 'tvCallType'", TextView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'tvNickName'", TextView.class);
    target.tv_level = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tv_level'", TextView.class);
    target.tv_id = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tv_id'", TextView.class);
    target.img_call_tips = Utils.findRequiredViewAsType(source, R.id.img_call_tips, "field 'img_call_tips'", ImageView.class);
    target.iv_call_tip_safe = Utils.findRequiredViewAsType(source, R.id.iv_call_tip_safe, "field 'iv_call_tip_safe'", ImageView.class);
    target.lnly_call_free = Utils.findRequiredViewAsType(source, R.id.lnly_call_free, "field 'lnly_call_free'", LinearLayout.class);
    target.tv_tag_free = Utils.findRequiredViewAsType(source, R.id.tv_tag_free, "field 'tv_tag_free'", TextView.class);
    target.tv_free_text = Utils.findRequiredViewAsType(source, R.id.tv_free_text, "field 'tv_free_text'", TextView.class);
    target.llAnchorTag = Utils.findRequiredViewAsType(source, R.id.ll_anchor_tag, "field 'llAnchorTag'", LinearLayout.class);
    target.tvAcceptDivorce = Utils.findRequiredViewAsType(source, R.id.tv_accept_divorce, "field 'tvAcceptDivorce'", TextView.class);
    target.tvAcceptEngagement = Utils.findRequiredViewAsType(source, R.id.tv_accept_engagement, "field 'tvAcceptEngagement'", TextView.class);
    target.tvAcceptLivetogether = Utils.findRequiredViewAsType(source, R.id.tv_accept_livetogether, "field 'tvAcceptLivetogether'", TextView.class);
    view = Utils.findRequiredView(source, R.id.img_call_video_minimize, "field 'img_call_video_minimize' and method 'minimize'");
    target.img_call_video_minimize = Utils.castView(view, R.id.img_call_video_minimize, "field 'img_call_video_minimize'", ImageView.class);
    imgCallVideoMinimizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.minimize();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_follow, "field 'ivFollow' and method 'follow'");
    target.ivFollow = Utils.castView(view, R.id.iv_follow, "field 'ivFollow'", ImageView.class);
    ivFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.follow();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_call_guide, "field 'img_call_guide' and method 'callGuide'");
    target.img_call_guide = Utils.castView(view, R.id.img_call_guide, "field 'img_call_guide'", ImageView.class);
    imgCallGuideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.callGuide();
      }
    });
    view = Utils.findRequiredView(source, R.id.agree_tv, "field 'tvAnswer' and method 'answer'");
    target.tvAnswer = Utils.castView(view, R.id.agree_tv, "field 'tvAnswer'", TextView.class);
    agreeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.answer();
      }
    });
    view = Utils.findRequiredView(source, R.id.refuse_tv, "field 'tvRefuse' and method 'refuse'");
    target.tvRefuse = Utils.castView(view, R.id.refuse_tv, "field 'tvRefuse'", TextView.class);
    refuseTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.refuse();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveCallAnswerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHead = null;
    target.imgHeadSmall = null;
    target.llCallTag = null;
    target.tvAcceptTag1 = null;
    target.tvAcceptTag2 = null;
    target.ivFollow = null;
    target.tipsTv = null;
    target.tvCallType = null;
    target.tvNickName = null;
    target.tv_level = null;
    target.tvAnswer = null;
    target.tv_id = null;
    target.tvRefuse = null;
    target.img_call_tips = null;
    target.img_call_guide = null;
    target.img_call_video_minimize = null;
    target.iv_call_tip_safe = null;
    target.lnly_call_free = null;
    target.tv_tag_free = null;
    target.tv_free_text = null;
    target.llAnchorTag = null;
    target.tvAcceptDivorce = null;
    target.tvAcceptEngagement = null;
    target.tvAcceptLivetogether = null;

    imgCallVideoMinimizeView.setOnClickListener(null);
    imgCallVideoMinimizeView = null;
    ivFollowView.setOnClickListener(null);
    ivFollowView = null;
    imgCallGuideView.setOnClickListener(null);
    imgCallGuideView = null;
    agreeTvView.setOnClickListener(null);
    agreeTvView = null;
    refuseTvView.setOnClickListener(null);
    refuseTvView = null;
  }
}
