package com.welverex.sns.bean;

/**
 * A bean the server sends.
 */
public class AuthFTBean {
    private String certifyId;

    public String getCertifyId() {
        return certifyId;
    }
}
