package com.umeng.message;

import android.content.Context;

import com.umeng.message.api.UPushAliasCallback;

/**
 * Stand-in for Umeng push (host not rebuilt): nothing is sent, and setting an alias fails.
 */
public class PushAgent {
    private static PushAgent instance;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void setAlias(String alias, String type, UPushAliasCallback callback) {
        if (callback != null) {
            callback.onMessage(false, "push is not available");
        }
    }
}
