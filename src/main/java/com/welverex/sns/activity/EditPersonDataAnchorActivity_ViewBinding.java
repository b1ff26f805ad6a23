/*
 * Fills the view fields of EditPersonDataAnchorActivity from its layout and clears them again on
 * unbind. The constructor resolves each resource id under the source view, casts the result to the
 * given class and writes it directly into the target's field. unbind nulls the same set of fields
 * and drops the target, throwing if it is called a second time. Both methods share one reference,
 * target, which is non-null only between construction and the first unbind.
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
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class EditPersonDataAnchorActivity_ViewBinding implements Unbinder {

    /**
     * Set by the constructor and reset to null by unbind. Its null state is the only guard against
     * unbinding twice.
     */
    private EditPersonDataAnchorActivity target;

    /**
     * Runs the lookups in order. A missing id, or a view of the wrong class, makes ButterKnife
     * throw an IllegalStateException that names the quoted field, leaving every field after the
     * failing one unset.
     */
    @UiThread
    public EditPersonDataAnchorActivity_ViewBinding(EditPersonDataAnchorActivity target, View source) {
        this.target = target;

        target.rlAge = Utils.findRequiredViewAsType(source, R.id.rl_age, "field 'rlAge'", RelativeLayout.class);
        target.rlCoverBackground = Utils.findRequiredViewAsType(source, R.id.rl_cover_background, "field 'rlCoverBackground'", RelativeLayout.class);
        target.rlPersonImage = Utils.findRequiredViewAsType(source, R.id.rl_person_image, "field 'rlPersonImage'", RelativeLayout.class);
        target.rlMyPhoto = Utils.findRequiredViewAsType(source, R.id.rl_my_photo, "field 'rlMyPhoto'", RelativeLayout.class);
        target.rlMyVideo = Utils.findRequiredViewAsType(source, R.id.rl_my_video, "field 'rlMyVideo'", RelativeLayout.class);
        target.rlVoiceSignature = Utils.findRequiredViewAsType(source, R.id.rl_voice_signature, "field 'rlVoiceSignature'", RelativeLayout.class);
        target.rlSignature = Utils.findRequiredViewAsType(source, R.id.rl_signature, "field 'rlSignature'", RelativeLayout.class);
        // The id here is tv_signature while the field is tvPersonSignatureStatus. A different
        // field, tvSignatureStatus, is bound from tv_signature_status below, so the two pairs must
        // be kept apart when editing.
        target.tvPersonSignatureStatus = Utils.findRequiredViewAsType(source, R.id.tv_signature, "field 'tvPersonSignatureStatus'", TextView.class);
        target.tvVoiceSignatureStatus = Utils.findRequiredViewAsType(source, R.id.voice_signature_status, "field 'tvVoiceSignatureStatus'", TextView.class);
        target.rlMan = Utils.findRequiredViewAsType(source, R.id.rl_man, "field 'rlMan'", RelativeLayout.class);
        target.llWoman = Utils.findRequiredViewAsType(source, R.id.ll_woman, "field 'llWoman'", LinearLayout.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.ivPortrait = Utils.findRequiredViewAsType(source, R.id.iv_portrait, "field 'ivPortrait'", ImageView.class);
        target.ivCoverBj = Utils.findRequiredViewAsType(source, R.id.iv_cover_bj, "field 'ivCoverBj'", ImageView.class);
        target.rlNickname = Utils.findRequiredViewAsType(source, R.id.rl_nickname, "field 'rlNickname'", RelativeLayout.class);
        target.llParent = Utils.findRequiredViewAsType(source, R.id.ll_parent, "field 'llParent'", LinearLayout.class);
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
        target.tvHeadPortraitStatus = Utils.findRequiredViewAsType(source, R.id.tv_head_portrait_status, "field 'tvHeadPortraitStatus'", TextView.class);
        target.tvCoverBjStatus = Utils.findRequiredViewAsType(source, R.id.tv_cover_bj_status, "field 'tvCoverBjStatus'", TextView.class);
        target.tvNicknameStatus = Utils.findRequiredViewAsType(source, R.id.tv_nickname_status, "field 'tvNicknameStatus'", TextView.class);
        target.tvSignatureStatus = Utils.findRequiredViewAsType(source, R.id.tv_signature_status, "field 'tvSignatureStatus'", TextView.class);
        target.tvAge = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tvAge'", TextView.class);
        target.tvLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tvLocation'", TextView.class);
        target.rlLocation = Utils.findRequiredViewAsType(source, R.id.rl_location, "field 'rlLocation'", RelativeLayout.class);
        // Despite the et prefix, both this field and etInterest are requested as TextView, which
        // any TextView subclass under these ids satisfies. etInterest is read from et_hobby, not
        // from an id matching its own name.
        target.etProfessional = Utils.findRequiredViewAsType(source, R.id.et_professional, "field 'etProfessional'", TextView.class);
        target.etInterest = Utils.findRequiredViewAsType(source, R.id.et_hobby, "field 'etInterest'", TextView.class);
        target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
        target.tvPhotoNumber = Utils.findRequiredViewAsType(source, R.id.tv_photo_number, "field 'tvPhotoNumber'", TextView.class);
        target.tvPictureNum=Utils.findRequiredViewAsType(source, R.id.my_picture_num, "field 'tvPictureNum'", TextView.class);
        target.tvVideoStatus=Utils.findRequiredViewAsType(source, R.id.video_status_tv, "field 'tvVideoStatus'", TextView.class);
        target.tvTitleName=Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitleName'", TextView.class);

        // rlInterest is likewise found by rl_hobby, so searching the layout for the field name
        // will not locate its view.
        target.rlInterest = Utils.findRequiredViewAsType(source, R.id.rl_hobby, "field 'rlInterest'", RelativeLayout.class);
        target.rlBindPhone = Utils.findRequiredViewAsType(source, R.id.rl_bind_phone, "field 'rlBindPhone'", RelativeLayout.class);
        target.tvTelephone = Utils.findRequiredViewAsType(source, R.id.tv_telephone, "field 'tvTelephone'", TextView.class);
        target.rl_professional = Utils.findRequiredViewAsType(source, R.id.rl_professional, "field 'rl_professional'", RelativeLayout.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        EditPersonDataAnchorActivity target = this.target;
        // A null target means unbind already ran, so the repeat call is reported as an error.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the fields are cleared, so this binding stops holding
        // the activity whatever happens below.
        this.target = null;

        // Each field set in the constructor is cleared here in the same order. A new binding above
        // needs its own line here, or the activity keeps holding that view after unbinding.
        target.rlAge = null;
        target.rlCoverBackground = null;
        target.rlPersonImage = null;
        target.rlMyPhoto = null;
        target.rlMyVideo = null;
        target.rlVoiceSignature = null;
        target.rlSignature = null;
        target.tvPersonSignatureStatus = null;
        target.tvVoiceSignatureStatus = null;
        target.rlMan = null;
        target.llWoman = null;
        target.ivBack = null;
        target.ivPortrait = null;
        target.ivCoverBj = null;
        target.rlNickname = null;
        target.llParent = null;
        target.tvNickname = null;
        target.tvHeadPortraitStatus = null;
        target.tvCoverBjStatus = null;
        target.tvNicknameStatus = null;
        target.tvSignatureStatus = null;
        target.tvAge = null;
        target.tvLocation = null;
        target.rlLocation = null;
        target.etProfessional = null;
        target.etInterest = null;
        target.tvSex = null;
        target.tvPhotoNumber = null;
        target.tvPictureNum=null;
        target.tvVideoStatus=null;
        target.tvTitleName=null;

        target.rlInterest = null;
        target.rlBindPhone = null;
        target.tvTelephone = null;
        target.rl_professional = null;
    }
}
