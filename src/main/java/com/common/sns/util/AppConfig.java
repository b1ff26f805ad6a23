package com.common.sns.util;

/**
 * The app's settings: server flags, hosts (apiBackUpDomain, imBackUpDomain, backUpPort ...) and
 * one-time marks. They outlive a logout.
 */
public class AppConfig extends PrefsStore {
    private static final AppConfig instance = new AppConfig();

    private AppConfig() {
        super("app_config");
    }

    public static AppConfig getInstance() {
        return instance;
    }
}
