package com.common.sns.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Facts about the device and its screen.
 */
public class ScreenUtils {

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
