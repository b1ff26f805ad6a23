package com.welverex.sns.bean;

/**
 * A bean the server sends.
 */
public class FriendGreetBean {
    private String address_book_type;
    private String at;
    private String avatar;
    private String city;
    private String dont_disturb;
    private String heat;
    private String is_svip;
    private String is_vip;
    private String istop;
    private String itemType;
    private String last_msg;
    private String level;
    private String member_num;
    public String msg_count;
    private String nickname;
    private String onlineStatus;
    private String recommend_tag;
    private String room_id;
    private String sex;
    private String uid;
    private String update_at;
    private String user_type;
    private String _request_id;
    private String create_at;
    public String badge;

    public String getAddress_book_type() {
        return address_book_type;
    }

    public void setAddress_book_type(String address_book_type) {
        this.address_book_type = address_book_type;
    }

    public String getAt() {
        return at;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCity() {
        return city;
    }

    public String getDont_disturb() {
        return dont_disturb;
    }

    public String getHeat() {
        return heat;
    }

    public String getIs_svip() {
        return is_svip;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public String getIstop() {
        return istop;
    }

    public void setIstop(String istop) {
        this.istop = istop;
    }

    public String getItemType() {
        return itemType;
    }

    public String getLast_msg() {
        return last_msg;
    }

    public void setLast_msg(String last_msg) {
        this.last_msg = last_msg;
    }

    public String getLevel() {
        return level;
    }

    public String getMember_num() {
        return member_num;
    }

    public String getNickname() {
        return nickname;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public String getRecommend_tag() {
        return recommend_tag;
    }

    public String getRoom_id() {
        return room_id;
    }

    public String getSex() {
        return sex;
    }

    public String getUid() {
        return uid;
    }

    public String getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(String update_at) {
        this.update_at = update_at;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String get_request_id() {
        return _request_id;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }
}
