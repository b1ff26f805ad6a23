/*
 * Connects NewPftInformationActivity to its profile-editing layout through ButterKnife. The
 * constructor fills the activity's fields from the views under source and sends every click on the
 * twelve row or button views to the single onViewClicked(View) handler, which receives the tapped
 * view. unbind nulls every field the constructor set and removes those twelve listeners. A binding
 * is meant to be unbound once: after that its target is null and further calls throw.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

/**
 * Binds the views and clicks of NewPftInformationActivity and clears them on unbind.
 */
public class NewPftInformationActivity_ViewBinding implements Unbinder {
  private NewPftInformationActivity target;
  /**
   * One field per clickable view: the raw View that carries a listener, kept so unbind can clear
   * it even after the activity's own fields are nulled.
   */
  private View rlVoiceSignatureView;
  private View rlPictureView;
  private View rlVideoView;
  private View rlSignatureView;
  private View rlHeadPortraiView;
  private View rlCoverBackgroundView;
  private View rlNicknameView;
  private View rlAgeView;
  private View rlNumberView;
  private View btnSubmitView;
  private View rlProfessionalView;
  private View rlHobbyView;

  @UiThread
  public NewPftInformationActivity_ViewBinding(NewPftInformationActivity target) {
    // The activity's decor view is the root, so all lookups search the whole window. This form
    // needs setContentView to have run first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewPftInformationActivity_ViewBinding(final NewPftInformationActivity target, View source) {
    // Stored before any lookup so unbind can find the activity. If a lookup below throws, no
    // listener has yet been set for the views after it.
    this.target = target;

    View view;
    // Plain fields: each is found under source and cast to the given class. A missing id or a
    // wrong type throws IllegalStateException, and the message quotes the field name.
    target.ivPhone = Utils.findRequiredViewAsType(source, R.id.iv_phone, "field 'ivPhone'", ImageView.class);
    target.tvTelephone = Utils.findRequiredViewAsType(source, R.id.telephone, "field 'tvTelephone'", TextView.class);
    target.myNickname = Utils.findRequiredViewAsType(source, R.id.my_nickname, "field 'myNickname'", TextView.class);
    target.tvHeadPortrait = Utils.findRequiredViewAsType(source, R.id.tv_head_portrait, "field 'tvHeadPortrait'", TextView.class);
    target.tvNicknameHint = Utils.findRequiredViewAsType(source, R.id.tv_nickname_hint, "field 'tvNicknameHint'", TextView.class);
    target.tvHeadPortraiHint = Utils.findRequiredViewAsType(source, R.id.tv_head_portrai_hint, "field 'tvHeadPortraiHint'", TextView.class);
    target.rlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'rlParent'", LinearLayout.class);
    target.tvvCoverBj = Utils.findRequiredViewAsType(source, R.id.tvv_cover_bj, "field 'tvvCoverBj'", TextView.class);
    target.tvSignature = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tvSignature'", TextView.class);
    target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
    // etHobby and etProfessional are bound as TextView, so through these fields only TextView
    // methods are reachable, whatever the prefix suggests.
    target.etHobby = Utils.findRequiredViewAsType(source, R.id.et_hobby, "field 'etHobby'", TextView.class);
    target.etProfessional = Utils.findRequiredViewAsType(source, R.id.et_professional, "field 'etProfessional'", TextView.class);
    target.tvSignatureLable = Utils.findRequiredViewAsType(source, R.id.tv_signature_lable, "field 'tvSignatureLable'", TextView.class);
    target.tvVoiceLable = Utils.findRequiredViewAsType(source, R.id.tv_voice_lable, "field 'tvVoiceLable'", TextView.class);
    target.voiceSignatureStatus = Utils.findRequiredViewAsType(source, R.id.voice_signature_status, "field 'voiceSignatureStatus'", TextView.class);
    target.tvPictureStatus = Utils.findRequiredViewAsType(source, R.id.tv_picture_status, "field 'tvPictureStatus'", TextView.class);
    target.tvVideoStatus = Utils.findRequiredViewAsType(source, R.id.tv_video_status, "field 'tvVideoStatus'", TextView.class);
    // Clickable rows take two steps. findRequiredView fetches the view as a plain View for the
    // listener, then castView checks its type for the activity field. Both references point at the
    // same view.
    view = Utils.findRequiredView(source, R.id.rl_voice_signature, "field 'rlVoiceSignature' and method 'onViewClicked'");
    target.rlVoiceSignature = Utils.castView(view, R.id.rl_voice_signature, "field 'rlVoiceSignature'", RelativeLayout.class);
    rlVoiceSignatureView = view;
    // The debouncing listener drops a second tap within the same main-loop pass, so opening a
    // picker or editor twice from a fast double tap is avoided.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The same handler serves all twelve views, so the activity tells them apart by p0, the
        // tapped view, typically through its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_picture, "field 'rlPicture' and method 'onViewClicked'");
    target.rlPicture = Utils.castView(view, R.id.rl_picture, "field 'rlPicture'", RelativeLayout.class);
    rlPictureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_video, "field 'rlVideo' and method 'onViewClicked'");
    target.rlVideo = Utils.castView(view, R.id.rl_video, "field 'rlVideo'", RelativeLayout.class);
    rlVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_signature, "field 'rlSignature' and method 'onViewClicked'");
    target.rlSignature = Utils.castView(view, R.id.rl_signature, "field 'rlSignature'", RelativeLayout.class);
    rlSignatureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_head_portrai, "field 'rlHeadPortrai' and method 'onViewClicked'");
    target.rlHeadPortrai = Utils.castView(view, R.id.rl_head_portrai, "field 'rlHeadPortrai'", RelativeLayout.class);
    rlHeadPortraiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_cover_background, "field 'rlCoverBackground' and method 'onViewClicked'");
    target.rlCoverBackground = Utils.castView(view, R.id.rl_cover_background, "field 'rlCoverBackground'", RelativeLayout.class);
    rlCoverBackgroundView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_nickname, "field 'rlNickname' and method 'onViewClicked'");
    target.rlNickname = Utils.castView(view, R.id.rl_nickname, "field 'rlNickname'", RelativeLayout.class);
    rlNicknameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_age, "field 'rlAge' and method 'onViewClicked'");
    target.rlAge = Utils.castView(view, R.id.rl_age, "field 'rlAge'", RelativeLayout.class);
    rlAgeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_number, "field 'rlNumber' and method 'onViewClicked'");
    target.rlNumber = Utils.castView(view, R.id.rl_number, "field 'rlNumber'", RelativeLayout.class);
    rlNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The submit control is a TextView, not a Button. It shares onViewClicked with the rows.
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", TextView.class);
    btnSubmitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field name keeps its underscore form, and the quoted text uses that same name.
    view = Utils.findRequiredView(source, R.id.rl_professional, "field 'rl_professional' and method 'onViewClicked'");
    target.rl_professional = Utils.castView(view, R.id.rl_professional, "field 'rl_professional'", RelativeLayout.class);
    rlProfessionalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Last of the twelve listeners. Each one set here has a matching removal in unbind.
    view = Utils.findRequiredView(source, R.id.rl_hobby, "field 'rlHobby' and method 'onViewClicked'");
    target.rlHobby = Utils.castView(view, R.id.rl_hobby, "field 'rlHobby'", RelativeLayout.class);
    rlHobbyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Read into a local first so the null check and the clearing work on the same reference.
    NewPftInformationActivity target = this.target;
    // A second unbind, or one after the target was cleared, fails loudly instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields lets the views be collected even if the activity object
    // outlives its window.
    target.ivPhone = null;
    target.tvTelephone = null;
    target.rlNumber = null;
    target.myNickname = null;
    target.rlNickname = null;
    target.tvHeadPortrait = null;
    target.rlHeadPortrai = null;
    target.tvNicknameHint = null;
    target.tvHeadPortraiHint = null;
    target.rlParent = null;
    target.tvvCoverBj = null;
    target.rlCoverBackground = null;
    target.tvSignature = null;
    target.rlSignature = null;
    target.tvAge = null;
    target.rlAge = null;
    target.etHobby = null;
    target.rlHobby = null;
    target.etProfessional = null;
    target.rl_professional = null;
    target.tvSignatureLable = null;
    target.btnSubmit = null;
    target.rlVoiceSignature = null;
    target.tvVoiceLable = null;
    target.voiceSignatureStatus = null;
    target.rlPicture = null;
    target.rlVideo = null;
    target.tvPictureStatus = null;
    target.tvVideoStatus = null;

    // Removing each listener drops the anonymous class's hold on target, then the held View is
    // released. This must follow the null check, since these fields are only valid once.
    rlVoiceSignatureView.setOnClickListener(null);
    rlVoiceSignatureView = null;
    rlPictureView.setOnClickListener(null);
    rlPictureView = null;
    rlVideoView.setOnClickListener(null);
    rlVideoView = null;
    rlSignatureView.setOnClickListener(null);
    rlSignatureView = null;
    rlHeadPortraiView.setOnClickListener(null);
    rlHeadPortraiView = null;
    rlCoverBackgroundView.setOnClickListener(null);
    rlCoverBackgroundView = null;
    rlNicknameView.setOnClickListener(null);
    rlNicknameView = null;
    rlAgeView.setOnClickListener(null);
    rlAgeView = null;
    rlNumberView.setOnClickListener(null);
    rlNumberView = null;
    btnSubmitView.setOnClickListener(null);
    btnSubmitView = null;
    rlProfessionalView.setOnClickListener(null);
    rlProfessionalView = null;
    rlHobbyView.setOnClickListener(null);
    rlHobbyView = null;
  }
}
