package com.welverex.sns.bean;

/**
 * A new moment of a user.
 */
public class MomentNewBean {
    private String imgs;
    private String moments_id;

    public String getImgs() {
        return imgs;
    }

    public String getMoments_id() {
        return moments_id;
    }
}
