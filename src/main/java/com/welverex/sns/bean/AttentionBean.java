package com.welverex.sns.bean;

/**
 * A bean the server sends.
 */
public class AttentionBean {
    private String fans_count;

    public String getFans_count() {
        return fans_count;
    }
}
