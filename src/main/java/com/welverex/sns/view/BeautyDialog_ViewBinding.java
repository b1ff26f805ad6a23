/*
 * Binds BeautyDialog's three SeekBar fields and its close handler to views inside a source view,
 * and clears them in unbind. Only close_view gets a click listener, a DebouncingOnClickListener
 * that calls close. The sliders' change listener is set by the dialog itself in onCreate.
 */
package com.welverex.sns.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class BeautyDialog_ViewBinding implements Unbinder {
    private BeautyDialog target;

    private View viewClose;

    @UiThread
    public BeautyDialog_ViewBinding(final BeautyDialog target, View source) {
        this.target = target;

        View view;
        target.sbBeauty = Utils.findRequiredViewAsType(source, R.id.beauty_seek_sb, "field 'sbBeauty'", SeekBar.class);
        target.sbWhiteSkin = Utils.findRequiredViewAsType(source, R.id.white_skin_sb, "field 'sbWhiteSkin'", SeekBar.class);
        target.sbRedSkin = Utils.findRequiredViewAsType(source, R.id.red_skin_sb, "field 'sbRedSkin'", SeekBar.class);
        view = Utils.findRequiredView(source, R.id.close_view, "method 'close'");
        viewClose = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.close();
            }
        });
    }

    /**
     * A second unbind throws IllegalStateException because target is set to null on the first
     * call. Only the close view's listener is removed here, so the SeekBar change listeners stay
     * attached.
     */
    @Override
    @CallSuper
    public void unbind() {
        BeautyDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.sbBeauty = null;
        target.sbWhiteSkin = null;
        target.sbRedSkin = null;

        viewClose.setOnClickListener(null);
        viewClose = null;
    }
}
