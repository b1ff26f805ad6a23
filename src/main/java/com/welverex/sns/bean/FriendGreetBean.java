/*
 * Represents one conversation row of the message list and tells a multi-type list adapter which
 * layout to use through MultiItemEntity.getItemType. Most fields are Strings with getters, and the
 * ones a row may need changed in place also have setters; msg_count is also public. A Badge view
 * object can be attached to a row, marked transient so it is not treated as data. The two static
 * helpers search a list of rows front to back and return the first matching index, or -1.
 */
package com.welverex.sns.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import q.rorbin.badgeview.Badge;

import java.util.List;

/**
 * One conversation of the message list (address_book_type: 1 service, 2 visitors, 3 chat, 4 group chat).
 */
public class FriendGreetBean implements MultiItemEntity {
    private String uid;
    private String avatar;
    private String nickname;
    private String sex;
    private String level;
    private String city;
    private String heat;
    private String is_vip;
    private String is_svip;
    private String onlineStatus;
    private String user_type;
    private String address_book_type;
    private String at;
    private String dont_disturb;
    private String istop;
    private String last_msg;
    /**
     * Public as well as having a getter and setter, so it can be read or changed directly; it is a
     * String, so no counting happens here.
     */
    public String msg_count;
    private String member_num;
    private String recommend_tag;
    private String room_id;
    private String create_at;
    private String update_at;
    private String _request_id;
    /**
     * transient keeps this view object out of Java serialization and out of libraries that honour
     * the modifier; setBadge assigns it and there is no getter.
     */
    public transient Badge badge;

    /**
     * 2 for a group chat, 0 for every other conversation.
     */
    @Override
    public int getItemType() {
        // Only the exact string "4" maps to type 2; null, "1", "2", "3" or any other value maps to
        // 0. A null address_book_type gives 0 without an exception because equals is called on the
        // literal.
        return "4".equals(address_book_type) ? 2 : 0;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getCity() {
        return city;
    }

    public String getHeat() {
        return heat;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public String getIs_svip() {
        return is_svip;
    }

    public void setIs_svip(String is_svip) {
        this.is_svip = is_svip;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getAddress_book_type() {
        return address_book_type;
    }

    public void setAddress_book_type(String address_book_type) {
        this.address_book_type = address_book_type;
    }

    public String getAt() {
        return at;
    }

    public String getDont_disturb() {
        return dont_disturb;
    }

    public String getIstop() {
        return istop;
    }

    public void setIstop(String istop) {
        this.istop = istop;
    }

    public String getLast_msg() {
        return last_msg;
    }

    public void setLast_msg(String last_msg) {
        this.last_msg = last_msg;
    }

    public String getMsg_count() {
        return msg_count;
    }

    public void setMsg_count(String msg_count) {
        this.msg_count = msg_count;
    }

    public String getMember_num() {
        return member_num;
    }

    public String getRecommend_tag() {
        return recommend_tag;
    }

    public String getRoom_id() {
        return room_id;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(String update_at) {
        this.update_at = update_at;
    }

    public String get_request_id() {
        return _request_id;
    }

    public void setBadge(Badge badge) {
        this.badge = badge;
    }

    /** The position of the conversation with this uid in the list, or -1. */
    public static int indexOfUid(List<FriendGreetBean> rows, String uid) {
        // Scans from index 0 and returns the first match, so with duplicate uids only the earliest
        // row is found; an empty list returns -1 at once.
        for (int i = 0; i < rows.size(); i++) {
            // A null uid never matches, not even a row whose uid is also null, so the loop runs to
            // the end and returns -1.
            if (uid != null && uid.equals(rows.get(i).getUid())) {
                return i;
            }
        }
        return -1;
    }

    /** The position of the first conversation of this address_book_type in the list, or -1. */
    public static int indexOfType(List<FriendGreetBean> rows, String addressBookType) {
        for (int i = 0; i < rows.size(); i++) {
            // addressBookType must not be null because equals is called on it, while a row with a
            // null type just fails to match. Example: rows typed "3", "2", "2" and a search for
            // "2" return 1.
            if (addressBookType.equals(rows.get(i).getAddress_book_type())) {
                return i;
            }
        }
        return -1;
    }
}
