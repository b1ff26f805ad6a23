package cn.finalteam.rxgalleryfinal.utils;

import android.util.Log;

/**
 * Replacement for cn.finalteam.rxgalleryfinal.utils.Logger (not served): the library's log.
 */
public final class Logger {

    private static final String TAG = "RxGalleryFinal";

    private Logger() {
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
