/*
 * Collects a group chat's settings, its notice and the current user's own standing in it as
 * seventeen String fields, all read-only through getters. Flag-like values such as banned_msg or
 * enabled_image stay Strings and are not converted to booleans here, so callers compare the raw
 * text.
 */
package com.welverex.sns.bean;

/**
 * The info of a group chat and of the user in it.
 */
public class GroupInfo {
    /**
     * at_count is a String; nothing in this class counts or parses it.
     */
    private String at_count;
    private String banned_msg;
    private String banned_post;
    private String dont_disturb;
    private String enabled_image;
    private String enabled_voice;
    /**
     * member_banned_post sits beside the group-wide banned_post; the class does not combine them,
     * so any rule joining the two lives outside it.
     */
    private String member_banned_post;
    private String member_nickname;
    private String member_num;
    private String member_type;
    /**
     * The notice_ fields travel together with notice; notice_at is kept as a String with no date
     * parsing here.
     */
    private String notice;
    private String notice_at;
    private String notice_avatar;
    private String notice_member_type;
    private String notice_nickname;
    private String room_avatar;
    private String room_name;

    public String getAt_count() {
        return at_count;
    }

    public String getBanned_msg() {
        return banned_msg;
    }

    public String getBanned_post() {
        return banned_post;
    }

    public String getDont_disturb() {
        return dont_disturb;
    }

    public String getEnabled_image() {
        return enabled_image;
    }

    public String getEnabled_voice() {
        return enabled_voice;
    }

    public String getMember_banned_post() {
        return member_banned_post;
    }

    public String getMember_nickname() {
        return member_nickname;
    }

    public String getMember_num() {
        return member_num;
    }

    public String getMember_type() {
        return member_type;
    }

    public String getNotice() {
        return notice;
    }

    public String getNotice_at() {
        return notice_at;
    }

    public String getNotice_avatar() {
        return notice_avatar;
    }

    public String getNotice_member_type() {
        return notice_member_type;
    }

    public String getNotice_nickname() {
        return notice_nickname;
    }

    public String getRoom_avatar() {
        return room_avatar;
    }

    public String getRoom_name() {
        return room_name;
    }
}
