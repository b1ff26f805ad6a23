/*
 * Makes the status bar transparent on Android 5.0 and newer and sets layout flags so content
 * extends beneath it; older versions are left unchanged.
 */
package com.welverex.sns.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Lets the layout draw under a transparent status bar.
 */
public class ImmersiveUtils {

    public static void applyImmersive(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect when translucent status is cleared and
        // DRAWS_SYSTEM_BAR_BACKGROUNDS is set, so both flags are changed first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        applyImmersive(window.getDecorView());
    }

    public static void applyImmersive(View view) {
        if (view == null) {
            return;
        }
        // Adds to the existing flags instead of replacing them, so other system UI settings stay
        // in place.
        view.setSystemUiVisibility(view.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }
}
