package com.welverex.sns.bean;

/**
 * A bean the server sends.
 */
public class AuthDataBean {
    private String list;

    public String getList() {
        return list;
    }
}
