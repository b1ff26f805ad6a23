package com.lxj.xpopup.util;

import android.content.Context;

/**
 * Replacement for XPopup's utilities (not served): the window size.
 */
public final class XPopupUtils {

    private XPopupUtils() {
    }

    /** Height of the app window in pixels. */
    public static int getWindowHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
