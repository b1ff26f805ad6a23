/*
 * Singleton for screen measurements; getScreenWidth is static, while dp2px goes through the
 * DensityUtils instance.
 */
package com.welverex.sns.utils;

import android.content.Context;

/**
 * Screen width and dp conversion.
 */
public class DisplayUtils {

    private static final DisplayUtils INSTANCE = new DisplayUtils();

    private DisplayUtils() {
    }

    public static DisplayUtils getInstance() {
        return INSTANCE;
    }

    public static int getScreenWidth(Context context) {
        // Width in pixels for the current configuration, so the value changes with orientation.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int dp2px(Context context, float dp) {
        return DensityUtils.getInstance().dp2px(context, dp);
    }
}
