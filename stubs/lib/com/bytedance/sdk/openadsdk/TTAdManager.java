package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Stand-in for the Pangle ad manager (host not rebuilt): creates loaders that report "no ad".
 */
public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new NoAdNative();
    }

    /** Ad loader of this stand-in: every load is answered with an error, no ad is ever loaded. */
    private static class NoAdNative implements TTAdNative {
        private static final int NO_AD = 20001;

        @Override
        public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
            listener.onError(NO_AD, "no ad");
        }

        @Override
        public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
            listener.onError(NO_AD, "no ad");
        }
    }
}
