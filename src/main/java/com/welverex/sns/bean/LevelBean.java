/*
 * Holds the user's level, score and speed as Strings with a list of privilege entries; its nested
 * CouponInfo differs from FreeExperienceCouponBean.CouponInfo, holding only a title and content.
 */
package com.welverex.sns.bean;

/**
 * The user's level.
 */
public class LevelBean {
    /**
     * desc here is a list of entries, not text, unlike the String desc fields of the coupon beans.
     */
    private java.util.List<CouponInfo> desc;
    private String level;
    private String score;
    private String speed;

    public java.util.List<CouponInfo> getDesc() {
        return desc;
    }

    public String getLevel() {
        return level;
    }

    public String getScore() {
        return score;
    }

    public String getSpeed() {
        return speed;
    }

    /**
     * One level privilege.
     */
    public static class CouponInfo {
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
