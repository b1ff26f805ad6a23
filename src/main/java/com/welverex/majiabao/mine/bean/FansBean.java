package com.welverex.majiabao.mine.bean;

/**
 * A fan or followed user in the vest app lists.
 */
public class FansBean {
    private String avatar;
    private String is_attention;
    private String nickname;
    private String text_signature;
    private String uid;

    public String getAvatar() {
        return avatar;
    }

    public String getIs_attention() {
        return is_attention;
    }

    public String getNickname() {
        return nickname;
    }

    public String getText_signature() {
        return text_signature;
    }

    public String getUid() {
        return uid;
    }
}
