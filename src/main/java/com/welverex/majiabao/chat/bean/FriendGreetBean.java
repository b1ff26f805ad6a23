package com.welverex.majiabao.chat.bean;

/**
 * A greeting from a friend shown in the chat list of the vest app.
 */
public class FriendGreetBean {
    private String avatar;
    private String last_msg;
    private String nickname;
    private String uid;
    private String update_at;

    public String getAvatar() {
        return avatar;
    }

    public String getLast_msg() {
        return last_msg;
    }

    public String getNickname() {
        return nickname;
    }

    public String getUid() {
        return uid;
    }

    public String getUpdate_at() {
        return update_at;
    }
}
