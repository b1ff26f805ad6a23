/*
 * Holds one gift event from a game room as eight String fields with getters only, covering the
 * sender, the gift and its counts.
 */
package com.welverex.sns.bean;

/**
 * A gift sent in a game room.
 */
public class GameGiftSocketBean {
    private String avatar;
    private String gift_icon;
    private String gift_name;
    /**
     * gift_num, gift_times and repeat_num stay Strings, so any arithmetic on them needs parsing by
     * the caller.
     */
    private String gift_num;
    private String gift_times;
    private String lucky_type;
    private String nickname;
    private String repeat_num;

    public String getAvatar() {
        return avatar;
    }

    public String getGift_icon() {
        return gift_icon;
    }

    public String getGift_name() {
        return gift_name;
    }

    public String getGift_num() {
        return gift_num;
    }

    public String getGift_times() {
        return gift_times;
    }

    public String getLucky_type() {
        return lucky_type;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRepeat_num() {
        return repeat_num;
    }
}
