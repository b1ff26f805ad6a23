package com.mobile.auth.gatewayauth;

/**
 * Stand-in for the Aliyun one-click login listener (host not rebuilt): the stand-in only ever
 * answers {@link #onTokenFailed}. Both calls carry a {@link com.mobile.auth.gatewayauth.model.TokenRet} JSON.
 */
public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
