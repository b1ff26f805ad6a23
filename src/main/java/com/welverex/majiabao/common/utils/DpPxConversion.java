package com.welverex.majiabao.common.utils;

import android.content.Context;

/**
 * Converts dp to px for the screen's density.
 */
public class DpPxConversion {
    private static final DpPxConversion instance = new DpPxConversion();

    public static DpPxConversion getInstance() {
        return instance;
    }

    public int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
