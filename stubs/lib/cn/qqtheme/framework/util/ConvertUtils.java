package cn.qqtheme.framework.util;

import android.content.Context;

/**
 * Replacement for cn.qqtheme.framework.util.ConvertUtils (not served): unit conversion.
 */
public final class ConvertUtils {

    private ConvertUtils() {
    }

    /** Converts dp to pixels. */
    public static int toPx(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
