package com.welverex.sns.bean;

/**
 * The state of a verification.
 */
public class AuthStateBean {
    private String status;

    public String getStatus() {
        return status;
    }
}
