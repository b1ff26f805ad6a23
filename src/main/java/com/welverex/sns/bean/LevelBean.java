package com.welverex.sns.bean;

/**
 * A bean the server sends.
 */
public class LevelBean {
    private String desc;
    private String level;
    private String score;
    private String speed;

    public String getDesc() {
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
     * A bean the server sends.
     */
    public static class CouponInfo {
    }
}
