package com.welverex.sns.bean;

/**
 * A bean the server sends.
 */
public class GroupUserInfo {
    private String age;
    private String avatar;
    private String is_inroom;
    private String level;
    private String member_nickname;
    private String member_type;
    private String nickname;
    private String sex;
    private String text_signature;
    private String uid;
    private String room_id;

    public String getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIs_inroom() {
        return is_inroom;
    }

    public String getLevel() {
        return level;
    }

    public String getMember_nickname() {
        return member_nickname;
    }

    public String getMember_type() {
        return member_type;
    }

    public void setMember_type(String member_type) {
        this.member_type = member_type;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSex() {
        return sex;
    }

    public String getText_signature() {
        return text_signature;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }
}
