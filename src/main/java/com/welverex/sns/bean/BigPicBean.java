package com.welverex.sns.bean;

/**
 * A picture shown full screen.
 */
public class BigPicBean {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
