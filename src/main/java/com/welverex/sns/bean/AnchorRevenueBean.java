/*
 * Carries one anchor revenue entry as eight strings exposed only by getters, so the class never
 * changes them itself. Amounts such as commission, points and total_time are kept as text; a
 * caller that does arithmetic on them must parse them and handle null or non-numeric values.
 */
package com.welverex.sns.bean;

/**
 * One row of an anchor's revenue list.
 */
public class AnchorRevenueBean {
    private String avatar;
    private String commission;
    private String nickname;
    private String note;
    private String page_cover;
    private String points;
    private String total_time;
    private String uid;

    public String getAvatar() {
        return avatar;
    }

    public String getCommission() {
        return commission;
    }

    public String getNickname() {
        return nickname;
    }

    public String getNote() {
        return note;
    }

    public String getPage_cover() {
        return page_cover;
    }

    public String getPoints() {
        return points;
    }

    public String getTotal_time() {
        return total_time;
    }

    public String getUid() {
        return uid;
    }
}
