/*
 * Binds BigPictureActivity's pager and PhotoView fields and routes taps on img_back to its
 * onClick. The tap goes through a DebouncingOnClickListener, which ignores a further tap arriving
 * before the previous one has been handled. unbind nulls the fields and detaches that listener.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

import uk.co.senab.photoview.PhotoView;

public class BigPictureActivity_ViewBinding implements Unbinder {
    private BigPictureActivity target;

    private View backView;

    @UiThread
    public BigPictureActivity_ViewBinding(final com.welverex.sns.activity.BigPictureActivity target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_pic, "field 'mRecyclerView'", RecyclerView.class);
        target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", PhotoView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
        // The back view is kept so unbind can later remove its click listener.
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        com.welverex.sns.activity.BigPictureActivity target = this.target;
        // A second unbind throws, since target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.iv = null;

        // Removing the listener stops later taps from calling into the unbound activity.
        backView.setOnClickListener(null);
        backView = null;

    }
}
