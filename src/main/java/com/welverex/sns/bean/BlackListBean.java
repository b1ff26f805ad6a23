/*
 * Three strings, id, avatar and nickname, each with a getter and no setter.
 */
package com.welverex.sns.bean;

/**
 * One blocked user.
 */
public class BlackListBean {
    private String avatar;
    private String id;
    private String nickname;

    public String getAvatar() {
        return avatar;
    }

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }
}
