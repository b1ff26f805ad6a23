package com.welverex.sns.bean;

/**
 * A bean the server sends.
 */
public class BannerBean {
    private String bannerType;
    private String url;

    public String getBannerType() {
        return bannerType;
    }

    public String getUrl() {
        return url;
    }
}
