/*
 * Describes one gift of the gift panel as eleven String fields, each read through a getter with no
 * setter.
 */
package com.welverex.sns.bean;

/**
 * One gift of the gift panel.
 */
public class GiftBean {
    /**
     * coin is a String, so prices must be parsed before they are compared or added.
     */
    private String coin;
    private String giftData;
    private String giftId;
    private String giftNum;
    private String giftTime;
    private String giftType;
    /**
     * gift_animation keeps its snake_case name beside camelCase fields such as giftType, and its
     * getter follows the field name as written.
     */
    private String gift_animation;
    private String icon;
    private String name;
    private String repeatNum;
    private String requestId;

    public String getCoin() {
        return coin;
    }

    public String getGiftData() {
        return giftData;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getGiftNum() {
        return giftNum;
    }

    public String getGiftTime() {
        return giftTime;
    }

    public String getGiftType() {
        return giftType;
    }

    public String getGift_animation() {
        return gift_animation;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getRepeatNum() {
        return repeatNum;
    }

    public String getRequestId() {
        return requestId;
    }
}
