/*
 * Sets the shared debug flag from the installed app's debuggable flag, so it follows the build
 * instead of a value set by hand.
 */
package com.welverex.sns.utils;

import android.app.Application;
import android.content.pm.ApplicationInfo;

import com.common.sns.config.GlobalConfig;

/**
 * Start-up settings taken from the installed app.
 */
public class AppStartupHelper {

    public static void init(Application application) {
        GlobalConfig.debugMode = (application.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
