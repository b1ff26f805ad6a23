package com.umeng.message.api;

/**
 * Stand-in for Umeng push's alias callback (host not rebuilt): answered with a failure.
 */
public interface UPushAliasCallback {
    void onMessage(boolean isSuccess, String message);
}
