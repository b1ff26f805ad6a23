package com.welverex.sns.bean;

/**
 * A bean the server sends.
 */
public class BlackListBean {
    private String id;

    public String getId() {
        return id;
    }
}
