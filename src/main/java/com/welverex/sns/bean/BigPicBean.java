package com.welverex.sns.bean;

/**
 * A bean the server sends.
 */
public class BigPicBean {
    private String url;

    public void setUrl(String url) {
        this.url = url;
    }
}
