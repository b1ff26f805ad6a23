package com.welverex.sns.bean;

/**
 * The answer of a WeChat payment order.
 */
public class WeChatPayResultBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
