package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.mobile.auth.gatewayauth.model.TokenRet;

/**
 * Stand-in for Aliyun one-click login (host not rebuilt): the environment check and every login
 * request are refused through {@link TokenResultListener#onTokenFailed}.
 */
public class PhoneNumberAuthHelper {
    public static final int SERVICE_TYPE_LOGIN = 2;

    private static PhoneNumberAuthHelper instance;

    private final PnsReporter reporter = new PnsReporter();
    private TokenResultListener listener;
    private String authSDKInfo;

    /** Returns the one helper, now reporting to the given listener. */
    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public void setAuthSDKInfo(String info) {
        this.authSDKInfo = info;
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    /** Reports that one-click login is not available here. */
    public void checkEnvAvailable(int serviceType) {
        refuse();
    }

    /** Refuses the login: no token is ever issued. */
    public void getLoginToken(Context context, int timeout) {
        refuse();
    }

    public void quitLoginPage() {
        // No login page is ever shown.
    }

    /**
     * Answers on the main thread after the current call returns, as the SDK does, so a caller that
     * shows a loading dialog right after the request sees the failure afterwards.
     */
    private void refuse() {
        final String ret = new Gson().toJson(new TokenRet("unavailable", "one-click login is not available"));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onTokenFailed(ret);
            }
        });
    }
}
