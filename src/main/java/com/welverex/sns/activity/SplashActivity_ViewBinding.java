/*
 * Looks up the splash container, countdown text and skip container in a source view by id, assigns
 * them to the matching SplashActivity fields, and sends clicks on the skip container to
 * onViewClicked. unbind reverses this: it clears the fields and the click listener, and a second
 * call fails.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class SplashActivity_ViewBinding implements Unbinder {
    private SplashActivity target;
    /**
     * Kept apart from the activity field so unbind can still detach the click listener after the
     * field is cleared.
     */
    private View rlSkipContainView;

    @UiThread
    public SplashActivity_ViewBinding(final SplashActivity target, View source) {
        this.target = target;

        View view;
        target.mSplashContainer = Utils.findRequiredViewAsType(source, R.id.splash_container, "field 'mSplashContainer'", FrameLayout.class);
        target.tvCountdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tvCountdown'", TextView.class);
        // The description string is used in the error raised when the id is missing from the
        // layout.
        view = Utils.findRequiredView(source, R.id.rl_skip_contain, "field 'rlSkipContain' and method 'onViewClicked'");
        target.rlSkipContain = Utils.castView(view, R.id.rl_skip_contain, "field 'rlSkipContain'", RelativeLayout.class);
        rlSkipContainView = view;
        // The debouncing listener filters rapid repeat taps before onViewClicked runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SplashActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call throw instead of repeating the
        // cleanup.
        this.target = null;

        target.mSplashContainer = null;
        target.tvCountdown = null;
        target.rlSkipContain = null;

        rlSkipContainView.setOnClickListener(null);
        rlSkipContainView = null;
    }
}
