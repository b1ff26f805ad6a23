/*
 * One ranking row with avatar, nickname and coin. coin is kept as a String, so sorting by it needs
 * parsing first.
 */
package com.welverex.sns.bean;

/**
 * A user in a ranking list.
 */
public class RankBean {
    private String avatar;
    private String coin;
    private String nickname;

    public String getAvatar() {
        return avatar;
    }

    public String getCoin() {
        return coin;
    }

    public String getNickname() {
        return nickname;
    }
}
