package com.welverex.sns.bean;

/**
 * The answer to starting face verification: its certify id.
 */
public class AuthFTBean {
    private String certifyId;

    public String getCertifyId() {
        return certifyId;
    }
}
