package com.baidu.mobstat;

import android.content.Context;

/**
 * Stand-in for Baidu mobile statistics (host not rebuilt): nothing collected or sent.
 */
public class StatService {

    public static void setAuthorizedState(Context context, boolean authorized) {
    }

    public static void start(Context context) {
    }
}
