package com.welverex.sns.bean;

/**
 * A burn-after-reading picture message: its picture and whether it was seen.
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
