package com.welverex.sns.bean;

/**
 * The week star of a gift.
 */
public class WeekStarBean {
    private String toUid;

    public String getToUid() {
        return toUid;
    }
}
