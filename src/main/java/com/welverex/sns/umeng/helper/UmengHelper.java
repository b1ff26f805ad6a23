package com.welverex.sns.umeng.helper;

import android.content.Context;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.commonsdk.UMConfigure;
import com.welverex.sns.R;

/**
 * Starts Umeng: the pre-init that is allowed before consent, and the full init after it.
 */
public class UmengHelper {

    public static void init(Context context) {
        UMConfigure.preInit(context, context.getString(R.string.umeng_app_key), AnalyticsConfig.getChannel(context));
    }

    public static void initPush(Context context) {
        UMConfigure.init(context, context.getString(R.string.umeng_app_key), AnalyticsConfig.getChannel(context),
                UMConfigure.DEVICE_TYPE_PHONE, context.getString(R.string.umeng_message_secret));
    }
}
