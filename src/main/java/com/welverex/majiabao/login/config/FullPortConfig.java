package com.welverex.majiabao.login.config;

import android.app.Activity;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

/**
 * Look of the one-click login page in full-screen portrait (screen orientation 0 of
 * BaseUIConfig.init).
 */
public class FullPortConfig extends BaseUIConfig {

    public FullPortConfig(Activity activity, PhoneNumberAuthHelper authHelper) {
        super(activity, authHelper);
    }

    /**
     * The one-click login host is not rebuilt: its helper refuses every login and shows no auth
     * page, so there is nothing to lay out.
     */
    @Override
    public void configAuthPage() {
    }
}
