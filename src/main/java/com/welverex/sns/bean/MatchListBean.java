/*
 * Holds one user of the match list as four String fields with getters only; level stays a String.
 */
package com.welverex.sns.bean;

/**
 * A user in the match list.
 */
public class MatchListBean {
    private String avatar;
    private String id;
    private String level;
    private String nickname;

    public String getAvatar() {
        return avatar;
    }

    public String getId() {
        return id;
    }

    public String getLevel() {
        return level;
    }

    public String getNickname() {
        return nickname;
    }
}
