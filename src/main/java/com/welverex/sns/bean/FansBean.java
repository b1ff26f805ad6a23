/*
 * Carries one fan or followed user as ten String fields, each exposed only through a getter;
 * nothing in the class assigns them, so they stay null unless set from outside.
 */
package com.welverex.sns.bean;

/**
 * One fan or followed user.
 */
public class FansBean {
    private String age;
    private String avatar;
    private String id;
    /**
     * is_attention is returned as the raw String; this class does not turn it into a boolean.
     */
    private String is_attention;
    private String level;
    private String member_id;
    private String nickname;
    private String requestId;
    private String text_signature;
    private String uid;

    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getId() {
        return id;
    }

    public String getIs_attention() {
        return is_attention;
    }

    public String getLevel() {
        return level;
    }

    public String getMember_id() {
        return member_id;
    }

    public String getNickname() {
        return nickname;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getText_signature() {
        return text_signature;
    }

    public String getUid() {
        return uid;
    }
}
