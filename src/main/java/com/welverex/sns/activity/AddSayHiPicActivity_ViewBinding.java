/*
 * Connects the five view fields of AddSayHiPicActivity to the views with matching ids in source,
 * and clears them again in unbind. Each lookup throws when the view is missing or has another
 * class, so layout ids and field types must stay in step.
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

public class AddSayHiPicActivity_ViewBinding implements Unbinder {
    private AddSayHiPicActivity target;

    @UiThread
    public AddSayHiPicActivity_ViewBinding(AddSayHiPicActivity target, View source) {
        this.target = target;

        target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.rlly_edit, "field 'relativeLayout'", RelativeLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.iv_add = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'iv_add'", ImageView.class);
        target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
        // The TextView field tv_fabu takes the view with id R.id.iv_fabu, the same id the
        // activity's onClick checks.
        target.tv_fabu = Utils.findRequiredViewAsType(source, R.id.iv_fabu, "field 'tv_fabu'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddSayHiPicActivity target = this.target;
        // A second unbind throws, because the first one has already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.relativeLayout = null;
        target.recyclerView = null;
        target.iv_add = null;
        target.tv_cancel = null;
        target.tv_fabu = null;

    }
}
