/*
 * Reads the app's own version name from the package manager.
 */
package com.welverex.sns.game.data.hepler;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The app's own package facts.
 */
public final class PackagesHelper {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string is returned when the lookup fails, so callers get no exception.
            return "";
        }
    }
}
