package com.welverex.sns.bean;

/**
 * The answer to an Alipay order request: the page to open.
 */
public class AliPayResultBean {
    private String url;

    public String getUrl() {
        return url;
    }
}
