package com.umeng.socialize;

/**
 * Stand-in for Umeng's share settings (host not rebuilt): keeps the one flag the app sets.
 */
public class UMShareConfig {
    private boolean needAuthOnGetUserInfo;

    public UMShareConfig isNeedAuthOnGetUserInfo(boolean needAuth) {
        this.needAuthOnGetUserInfo = needAuth;
        return this;
    }
}
