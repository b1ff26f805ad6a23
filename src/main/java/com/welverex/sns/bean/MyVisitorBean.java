/*
 * A visitor's avatar, nickname and online status, read-only and null until filled from outside;
 * onlineStatus is a String, not a flag.
 */
package com.welverex.sns.bean;

/**
 * A user who visited the current user.
 */
public class MyVisitorBean {
    private String avatar;
    private String nickname;
    private String onlineStatus;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }
}
