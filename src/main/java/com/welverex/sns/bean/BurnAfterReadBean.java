package com.welverex.sns.bean;

/**
 * A bean the server sends.
 */
public class BurnAfterReadBean {
    private String image_url;
    private String status;

    public String getImage_url() {
        return image_url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
