package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

/**
 * Replacement for SmartRefreshLayout 1.x (not served): dp to pixel conversion.
 */
public class DensityUtil {

    public static int dp2px(float dpValue) {
        return (int) (0.5f + dpValue * Resources.getSystem().getDisplayMetrics().density);
    }
}
