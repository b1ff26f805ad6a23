/*
 * Singleton that converts dp to pixels using the display density; three alias methods all delegate
 * to dp2px.
 */
package com.welverex.sns.utils;

import android.content.Context;

/**
 * Converts density-independent pixels to screen pixels.
 */
public class DensityUtils {

    private static final DensityUtils INSTANCE = new DensityUtils();

    private DensityUtils() {
    }

    public static DensityUtils getInstance() {
        return INSTANCE;
    }

    public int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 10dp at
        // density 2.75 is 27.5, which gives 28.
        return (int) (dp * density + 0.5f);
    }

    public int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public int toPx(Context context, float dp) {
        return dp2px(context, dp);
    }
}
