package com.welverex.sns.bean;

/**
 * A new moment of a user.
 */
public class MomentNewBean {
    private String imgs;

    public String getImgs() {
        return imgs;
    }
}
