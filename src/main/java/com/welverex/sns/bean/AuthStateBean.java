package com.welverex.sns.bean;

/**
 * A bean the server sends.
 */
public class AuthStateBean {
    private String status;

    public String getStatus() {
        return status;
    }
}
