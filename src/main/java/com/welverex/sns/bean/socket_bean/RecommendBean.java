package com.welverex.sns.bean.socket_bean;

/**
 * A bean the server sends.
 */
public class RecommendBean {
    private String data;
    private String fromUser;

    public String getData() {
        return data;
    }

    public String getFromUser() {
        return fromUser;
    }
}
