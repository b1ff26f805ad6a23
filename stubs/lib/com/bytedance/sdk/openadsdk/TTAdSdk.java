package com.bytedance.sdk.openadsdk;

/**
 * Stand-in for the Pangle ad SDK entry point (host not rebuilt): hands out an ad manager that
 * never has an ad.
 */
public class TTAdSdk {
    private static final TTAdManager AD_MANAGER = new TTAdManager();

    public static TTAdManager getAdManager() {
        return AD_MANAGER;
    }
}
