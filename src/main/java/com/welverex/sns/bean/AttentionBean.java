package com.welverex.sns.bean;

/**
 * The answer to follow/unfollow: the new fan count.
 */
public class AttentionBean {
    private String fans_count;

    public String getFans_count() {
        return fans_count;
    }
}
