/*
 * Binds AddSayHiVoiceActivity's five view fields with the same ids and classes as the
 * AddSayHiPicActivity binding. Its layout must therefore provide rlly_edit, recyclerView, iv_add,
 * tv_cancel and iv_fabu with matching view types. unbind nulls every field and may be called only
 * once per binding.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class AddSayHiVoiceActivity_ViewBinding implements Unbinder {
    private AddSayHiVoiceActivity target;

    @UiThread
    public AddSayHiVoiceActivity_ViewBinding(AddSayHiVoiceActivity target, View source) {
        this.target = target;

        target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.rlly_edit, "field 'relativeLayout'", RelativeLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.iv_add = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'iv_add'", ImageView.class);
        target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
        // The TextView field tv_fabu is filled from the view with id R.id.iv_fabu.
        target.tv_fabu = Utils.findRequiredViewAsType(source, R.id.iv_fabu, "field 'tv_fabu'", TextView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        AddSayHiVoiceActivity target = this.target;
        // Throwing here marks a repeated unbind, since target is nulled on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.relativeLayout = null;
        target.recyclerView = null;
        target.iv_add = null;
        target.tv_cancel = null;
        target.tv_fabu = null;

    }
}
