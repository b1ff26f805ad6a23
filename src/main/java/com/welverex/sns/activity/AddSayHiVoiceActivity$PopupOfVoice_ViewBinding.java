/*
 * Binds the eight view fields of the PopupOfVoice class nested in AddSayHiVoiceActivity to the
 * views found in source, and nulls them in unbind. Lookups go by id and class. A missing view, or
 * one of another class, throws while this object is constructed. Changing a view's type in the
 * layout therefore means changing the matching field type here and in PopupOfVoice.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.welverex.sns.view.CircleWaveView;

public class AddSayHiVoiceActivity$PopupOfVoice_ViewBinding implements Unbinder {
    private AddSayHiVoiceActivity.PopupOfVoice target;

    @UiThread
    public AddSayHiVoiceActivity$PopupOfVoice_ViewBinding(AddSayHiVoiceActivity.PopupOfVoice target, View source) {
        this.target = target;

        target.editText = Utils.findRequiredViewAsType(source, R.id.et_hint, "field 'editText'", EditText.class);
        // tv_send is looked up as a Button, so the view with id tv_send must be a Button or a
        // subclass.
        target.tv_send = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tv_send'", Button.class);
        target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.tv_record = Utils.findRequiredViewAsType(source, R.id.tv_record, "field 'tv_record'", TextView.class);
        target.iv_record_waiting = Utils.findRequiredViewAsType(source, R.id.iv_record_waiting, "field 'iv_record_waiting'", ImageView.class);
        // The view with id iv_record_wave must be a CircleWaveView for this lookup to succeed.
        target.iv_record_wave = Utils.findRequiredViewAsType(source, R.id.iv_record_wave, "field 'iv_record_wave'", CircleWaveView.class);
        target.iv_del = Utils.findRequiredViewAsType(source, R.id.iv_del, "field 'iv_del'", ImageView.class);
        target.iv_record = Utils.findRequiredViewAsType(source, R.id.iv_record, "field 'iv_record'", ImageView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        AddSayHiVoiceActivity.PopupOfVoice target = this.target;
        // unbind works once; after target is cleared, a repeated call throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.editText = null;
        target.tv_send = null;
        target.tv_time = null;
        target.tv_record = null;
        target.iv_record_waiting = null;
        target.iv_record_wave = null;
        target.iv_del = null;
        target.iv_record = null;

    }
}
