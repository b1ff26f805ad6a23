package com.welverex.sns.utils;

import android.app.Activity;

/**
 * Belongs to the main screen, which shows the incoming-call overlays; created in its initData and
 * kept for the activity's lifetime.
 */
public class CallOverlayManager {

    private final Activity activity;

    public CallOverlayManager(Activity activity) {
        this.activity = activity;
    }
}
