/*
 * Holds one member of a group chat and implements Serializable so a member can be passed whole
 * wherever Java serialization is used. Most fields have a getter and setter pair, nickname and sex
 * are read-only, and room_id can only be set.
 */
package com.welverex.sns.bean;

/**
 * One member of a group chat.
 */
public class GroupUserInfo implements java.io.Serializable {
    private String age;
    private String avatar;
    private String is_inroom;
    private String level;
    /**
     * member_nickname is kept apart from nickname; the class stores both and never chooses between
     * them.
     */
    private String member_nickname;
    private String member_type;
    private String nickname;
    private String sex;
    private String text_signature;
    private String uid;
    /**
     * room_id has a setter but no getter here, so the value is only stored by this class.
     */
    private String room_id;

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIs_inroom() {
        return is_inroom;
    }

    public void setIs_inroom(String is_inroom) {
        this.is_inroom = is_inroom;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getMember_nickname() {
        return member_nickname;
    }

    public void setMember_nickname(String member_nickname) {
        this.member_nickname = member_nickname;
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

    public void setText_signature(String text_signature) {
        this.text_signature = text_signature;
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
