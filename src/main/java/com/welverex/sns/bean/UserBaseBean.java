/*
 * Holds a user's basic identity and membership data as read-only Strings. It is the type of toUser
 * in MatchVideoBean and of fromUser and toUser in MessageSocketBean and MyCustomeChatBean. Being
 * Serializable with only String fields, it lets MatchVideoBean serialize it along with its other
 * data.
 */
package com.welverex.sns.bean;

import java.io.Serializable;

/**
 * The basic data of a user as carried in socket messages.
 */
public class UserBaseBean implements Serializable {
    private String age;
    private String avatar;
    private String banned_post;
    private String is_svip;
    private String is_vip;
    private String level;
    private String member_type;
    private String nickname;
    private String sex;
    private String uid;
    private String user_type;

    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBanned_post() {
        return banned_post;
    }

    public String getIs_svip() {
        return is_svip;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public String getLevel() {
        return level;
    }

    public String getMember_type() {
        return member_type;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getUid() {
        return uid;
    }

    public String getUser_type() {
        return user_type;
    }
}
