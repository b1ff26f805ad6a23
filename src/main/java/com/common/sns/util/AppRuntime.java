package com.common.sns.util;

import android.os.Build;

/**
 * What the app is running as, read from the settings that the splash stores from the server.
 */
public class AppRuntime {

    /**
     * The vest variant runs unless the server's android_state ("androidStatus") turns the full
     * app on with "1".
     */
    public static boolean isVestApp() {
        return !"1".equals(AppConfig.getInstance().getString("androidStatus", ""));
    }

    /**
     * An emulator build, told apart by its fingerprint.
     */
    public static boolean isAbnormal() {
        return Build.FINGERPRINT.startsWith("generic") || Build.FINGERPRINT.contains("emulator");
    }
}
