package com.blankj.utilcode.util;

import android.app.Application;

/**
 * Replacement for the support-era utilcode library (not served): keeps the application for the
 * other utilities.
 */
public final class Utils {
    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    public static Application getApp() {
        return app;
    }
}
