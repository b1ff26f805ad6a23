package com.welverex.sns.bean;

/**
 * One blocked user.
 */
public class BlackListBean {
    private String id;

    public String getId() {
        return id;
    }
}
