/*
 * Connects a GameGuideDialog to its inflated layout: the constructor looks up the required image
 * view, stores it in the dialog's field and routes its clicks to onViewClicked, and unbind undoes
 * this once.
 */
package com.welverex.sns.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class GameGuideDialog_ViewBinding implements Unbinder {
    private GameGuideDialog target;

    private View ivKnownView;

    @UiThread
    public GameGuideDialog_ViewBinding(GameGuideDialog target, View source) {
        this.target = target;

        View view;
        // One lookup serves both the field and the click method, so the view is also kept in
        // ivKnownView for unbind to detach the listener.
        view = Utils.findRequiredView(source, R.id.iv_known, "field 'ivKnown' and method 'onViewClicked'");
        target.ivKnown = Utils.castView(view, R.id.iv_known, "field 'ivKnown'", ImageView.class);
        ivKnownView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        GameGuideDialog target = this.target;
        // A second unbind call finds target already null and throws rather than touching cleared
        // fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivKnown = null;

        ivKnownView.setOnClickListener(null);
        ivKnownView = null;
    }
}
