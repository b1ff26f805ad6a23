/*
 * Describes one video with eighteen strings. Identity, media and share fields are read-only. The
 * counters and flags a user action can change (love_num, is_love, is_attention, comment_num,
 * share_num) also have setters, so a row can be updated in place. Because the class implements
 * java.io.Serializable, an instance can be put whole into an Intent or Bundle.
 */
package com.welverex.sns.bean;

/**
 * One video of the same-city video list.
 */
public class CityVideoBean implements java.io.Serializable {
    private String avatar;
    private String comment_num;
    private String image_url;
    private String is_attention;
    /**
     * is_love and love_num are set separately; updating one leaves the other untouched, so a like
     * toggle has to set both to keep them matching.
     */
    private String is_love;
    private String love_num;
    private String nickname;
    private String share_domain;
    private String share_logo;
    private String share_sub_title;
    private String share_title;
    private String text_signature;
    private String uid;
    private String video_id;
    private String video_url;
    /**
     * Counts are strings, so bumping one means parsing it, adding and writing the text back
     * through its setter, e.g. "12" becomes "13".
     */
    private String share_num;
    private String user_type;
    private String _request_id;

    public String getAvatar() {
        return avatar;
    }

    public String getComment_num() {
        return comment_num;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getIs_attention() {
        return is_attention;
    }

    public String getIs_love() {
        return is_love;
    }

    public String getLove_num() {
        return love_num;
    }

    public String getNickname() {
        return nickname;
    }

    public String getShare_domain() {
        return share_domain;
    }

    public String getShare_logo() {
        return share_logo;
    }

    public String getShare_sub_title() {
        return share_sub_title;
    }

    public String getShare_title() {
        return share_title;
    }

    public String getText_signature() {
        return text_signature;
    }

    public String getUid() {
        return uid;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String get_request_id() {
        return _request_id;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getShare_num() {
        return share_num;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setLove_num(String love_num) {
        this.love_num = love_num;
    }

    public void setIs_love(String is_love) {
        this.is_love = is_love;
    }

    public void setIs_attention(String is_attention) {
        this.is_attention = is_attention;
    }

    public void setComment_num(String comment_num) {
        this.comment_num = comment_num;
    }

    public void setShare_num(String share_num) {
        this.share_num = share_num;
    }
}
