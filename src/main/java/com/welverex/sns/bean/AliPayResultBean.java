package com.welverex.sns.bean;

/**
 * A bean the server sends.
 */
public class AliPayResultBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
