/*
 * Holds three counts as strings with getters only. love_count and love_num are separate fields,
 * and nothing here links them.
 */
package com.welverex.sns.bean;

/**
 * Like and share counts of a post.
 */
public class CountBean {
    private String love_count;
    private String love_num;
    private String share_num;

    public String getLove_count() {
        return love_count;
    }

    public String getLove_num() {
        return love_num;
    }

    public String getShare_num() {
        return share_num;
    }
}
