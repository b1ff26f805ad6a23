package com.bytedance.sdk.openadsdk;

import android.view.View;

/**
 * Stand-in for a Pangle splash ad (host not rebuilt); the stand-in loader never delivers one.
 */
public interface TTSplashAd {

    View getSplashView();

    int getInteractionType();

    void setNotAllowSdkCountdown();

    void setSplashInteractionListener(AdInteractionListener listener);

    void setDownloadListener(TTAppDownloadListener listener);

    /** Events of a shown splash ad. */
    interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
