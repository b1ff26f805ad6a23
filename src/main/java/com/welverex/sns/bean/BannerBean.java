package com.welverex.sns.bean;

/**
 * A banner: its picture and where it leads.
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

    private String image;

    public String getImage() {
        return image;
    }
}
