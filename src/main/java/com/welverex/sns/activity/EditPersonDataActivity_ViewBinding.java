/*
 * Connects the views of an inflated EditPersonDataActivity layout to the activity's view fields,
 * and later releases them. The constructor looks up each view by resource id under the given root
 * view, casts it to the requested class and writes it straight into a field of the target
 * activity. Because of that direct write, those fields must be reachable from this package. The
 * unbind method reverses the work by nulling the same fields and forgetting the target. It can
 * succeed only once, after the constructor has run on the UI thread.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.welverex.sns.view.CircleImageView;
import com.welverex.sns.view.LineBreakUnClickLayout;

public class EditPersonDataActivity_ViewBinding implements Unbinder {
    /**
     * The activity whose fields were filled. It becomes null once unbind has run, and that null is
     * how a second unbind call is detected.
     */
    private EditPersonDataActivity target;

    /**
     * Every lookup is required. If an id is absent from source, or the view there is not of the
     * requested class, ButterKnife throws an IllegalStateException whose message uses the quoted
     * description. Binding then stops at the first bad view: earlier fields are already set and
     * later ones stay unset.
     */
    @UiThread
    public EditPersonDataActivity_ViewBinding(EditPersonDataActivity target, View source) {
        this.target = target;

        // Each line pairs one field with one id. The third argument is only the text used in the
        // error message, not a lookup key.
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.tv_progress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tv_progress'", TextView.class);
        target.rcy_photo = Utils.findRequiredViewAsType(source, R.id.rcy_photo, "field 'rcy_photo'", RecyclerView.class);
        target.rl_nickname = Utils.findRequiredViewAsType(source, R.id.rl_nickname, "field 'rl_nickname'", RelativeLayout.class);
        target.tv_nickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tv_nickname'", TextView.class);
        // The cast follows the class argument, not the name prefix. rl_sign_text and rl_task_text
        // are requested as LinearLayout, so if the layout puts a RelativeLayout under either id,
        // binding fails here at runtime.
        target.rl_sign_text = Utils.findRequiredViewAsType(source, R.id.rl_sign_text, "field 'rl_sign_text'", LinearLayout.class);
        target.tv_sign_text = Utils.findRequiredViewAsType(source, R.id.tv_sign_text, "field 'tv_sign_text'", TextView.class);
        target.tv_sign_tip = Utils.findRequiredViewAsType(source, R.id.tv_sign_tip, "field 'tv_sign_tip'", TextView.class);
        target.tv_photo_tip = Utils.findRequiredViewAsType(source, R.id.tv_photo_tip, "field 'tv_photo_tip'", TextView.class);
        target.tv_person_info_tip = Utils.findRequiredViewAsType(source, R.id.tv_person_info_tip, "field 'tv_person_info_tip'", TextView.class);
        target.tv_more = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tv_more'", TextView.class);
        target.tv_tag = Utils.findRequiredViewAsType(source, R.id.tv_tag, "field 'tv_tag'", TextView.class);
        target.tv_introduce = Utils.findRequiredViewAsType(source, R.id.tv_introduce, "field 'tv_introduce'", TextView.class);
        target.rl_birthday = Utils.findRequiredViewAsType(source, R.id.rl_birthday, "field 'rl_birthday'", RelativeLayout.class);
        target.tv_birthday = Utils.findRequiredViewAsType(source, R.id.tv_birthday, "field 'tv_birthday'", TextView.class);
        target.rl_height = Utils.findRequiredViewAsType(source, R.id.rl_height, "field 'rl_height'", RelativeLayout.class);
        target.tv_height = Utils.findRequiredViewAsType(source, R.id.tv_height, "field 'tv_height'", TextView.class);
        target.rl_weight = Utils.findRequiredViewAsType(source, R.id.rl_weight, "field 'rl_weight'", RelativeLayout.class);
        target.tv_weight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tv_weight'", TextView.class);
        target.rl_education = Utils.findRequiredViewAsType(source, R.id.rl_education, "field 'rl_education'", RelativeLayout.class);
        target.tv_education = Utils.findRequiredViewAsType(source, R.id.tv_education, "field 'tv_education'", TextView.class);
        target.rl_hometown = Utils.findRequiredViewAsType(source, R.id.rl_hometown, "field 'rl_hometown'", RelativeLayout.class);
        target.tv_hometown = Utils.findRequiredViewAsType(source, R.id.tv_hometown, "field 'tv_hometown'", TextView.class);
        target.rl_profession = Utils.findRequiredViewAsType(source, R.id.rl_profession, "field 'rl_profession'", RelativeLayout.class);
        target.tv_profession = Utils.findRequiredViewAsType(source, R.id.tv_profession, "field 'tv_profession'", TextView.class);
        target.rl_income = Utils.findRequiredViewAsType(source, R.id.rl_income, "field 'rl_income'", RelativeLayout.class);
        target.tv_income = Utils.findRequiredViewAsType(source, R.id.tv_income, "field 'tv_income'", TextView.class);
        target.rl_marital_status = Utils.findRequiredViewAsType(source, R.id.rl_marital_status, "field 'rl_marital_status'", RelativeLayout.class);
        target.tv_marital_status = Utils.findRequiredViewAsType(source, R.id.tv_marital_status, "field 'tv_marital_status'", TextView.class);
        target.rl_person_image = Utils.findRequiredViewAsType(source, R.id.rl_person_image, "field 'rl_person_image'", RelativeLayout.class);
        // Field names and ids need not match. This field is found through rl_voice_signature and
        // the next one through voice_signature_status, so renaming a field leaves the lookup
        // unchanged as long as the id stays the same.
        target.rlVoiceSignature = Utils.findRequiredViewAsType(source, R.id.rl_voice_signature, "field 'rlVoiceSignature'", RelativeLayout.class);
        target.tvVoiceSignatureStatus = Utils.findRequiredViewAsType(source, R.id.voice_signature_status, "field 'tvVoiceSignatureStatus'", TextView.class);
        // The class argument may be an app view type. The lookup succeeds when the view under
        // img_update_head is a CircleImageView or a subclass of it.
        target.img_update_head = Utils.findRequiredViewAsType(source, R.id.img_update_head, "field 'img_update_head'", CircleImageView.class);
        target.tvHouse = Utils.findRequiredViewAsType(source, R.id.tv_house, "field 'tvHouse'", TextView.class);
        target.rlHouse = Utils.findRequiredViewAsType(source, R.id.rl_house, "field 'rlHouse'", RelativeLayout.class);
        target.tvHouseBuy = Utils.findRequiredViewAsType(source, R.id.tv_house_buy, "field 'tvHouseBuy'", TextView.class);
        target.rlHouseBuy = Utils.findRequiredViewAsType(source, R.id.rl_house_buy, "field 'rlHouseBuy'", RelativeLayout.class);
        target.tvCarBuy = Utils.findRequiredViewAsType(source, R.id.tv_car_buy, "field 'tvCarBuy'", TextView.class);
        target.rlCarBuy = Utils.findRequiredViewAsType(source, R.id.rl_car_buy, "field 'rlCarBuy'", RelativeLayout.class);
        target.rl_task_text = Utils.findRequiredViewAsType(source, R.id.rl_task_text, "field 'rl_task_text'", LinearLayout.class);
        target.tvMarryLive = Utils.findRequiredViewAsType(source, R.id.tv_marry_live, "field 'tvMarryLive'", TextView.class);
        target.rlMarryLive = Utils.findRequiredViewAsType(source, R.id.rl_marry_live, "field 'rlMarryLive'", RelativeLayout.class);
        target.tvEngagements = Utils.findRequiredViewAsType(source, R.id.tv_engagements, "field 'tvEngagements'", TextView.class);
        target.rlEngagements = Utils.findRequiredViewAsType(source, R.id.rl_engagements, "field 'rlEngagements'", RelativeLayout.class);
        target.tv_tag_num = Utils.findRequiredViewAsType(source, R.id.tv_tag_num, "field 'tv_tag_num'", TextView.class);
        target.rlTag = Utils.findRequiredViewAsType(source, R.id.rl_tag, "field 'rlTag'", RelativeLayout.class);
        // This is the last binding. A field added to this list also needs a matching null
        // assignment in unbind, or the activity keeps holding that view after unbinding.
        target.layout_label = Utils.findRequiredViewAsType(source, R.id.layout_label, "field 'layout_label'", LineBreakUnClickLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EditPersonDataActivity target = this.target;
        // A second call finds the target already null and throws, instead of silently doing
        // nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is forgotten before any field is cleared, so this binding holds no reference
        // to the activity afterwards and any repeat call is rejected by the check above.
        this.target = null;

        // Clearing each field drops the activity's references to its views. Code in the activity
        // that reads these fields after unbind gets null.
        target.iv_back = null;
        target.tv_progress = null;
        target.rcy_photo = null;
        target.rl_nickname = null;
        target.tv_nickname = null;
        target.rl_sign_text = null;
        target.tv_sign_text = null;
        target.tv_sign_tip = null;
        target.tv_photo_tip = null;
        target.tv_person_info_tip = null;
        target.tv_more = null;
        target.tv_tag = null;
        target.tv_introduce = null;
        target.rl_birthday = null;
        target.tv_birthday = null;
        target.rl_height = null;
        target.tv_height = null;
        target.rl_weight = null;
        target.tv_weight = null;
        target.rl_education = null;
        target.tv_education = null;
        target.rl_hometown = null;
        target.tv_hometown = null;
        target.rl_profession = null;
        target.tv_profession = null;
        target.rl_income = null;
        target.tv_income = null;
        target.rl_marital_status = null;
        target.tv_marital_status = null;
        target.rl_person_image = null;
        target.rlVoiceSignature = null;
        target.tvVoiceSignatureStatus = null;
        target.img_update_head = null;
        target.tvHouse = null;
        target.rlHouse = null;
        target.tvHouseBuy = null;
        target.rlHouseBuy = null;
        target.tvCarBuy = null;
        target.rlCarBuy = null;
        target.rl_task_text = null;
        target.tvMarryLive = null;
        target.rlMarryLive = null;
        target.tvEngagements = null;
        target.rlEngagements = null;
        target.tv_tag_num = null;
        target.rlTag = null;
        target.layout_label = null;
    }
}
