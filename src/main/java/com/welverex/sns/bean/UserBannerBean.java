/*
 * One photo or video item of a user page, with its media addresses, several status fields, like
 * and comment counts, and the uid it belongs to. All fields are read-only Strings filled from
 * outside.
 */
package com.welverex.sns.bean;

/**
 * A photo or video in the banner of a user page.
 */
public class UserBannerBean {
    private String albumStatus;
    private String checkStatus;
    private String commentNum;
    private String id;
    private String imageUrl;
    /**
     * isLove and loveNum have no setters, so a change of like state cannot be written back into
     * this object.
     */
    private String isLove;
    private String loveNum;
    private String text_signature;
    private String type;
    private String uid;
    private String videoStatus;
    private String videoTime;
    /**
     * imageUrl and the video fields are independent, and nothing here ties either to type, so both
     * may be set at once.
     */
    private String videoUrl;

    public String getAlbumStatus() {
        return albumStatus;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getIsLove() {
        return isLove;
    }

    public String getLoveNum() {
        return loveNum;
    }

    public String getText_signature() {
        return text_signature;
    }

    public String getType() {
        return type;
    }

    public String getUid() {
        return uid;
    }

    public String getVideoStatus() {
        return videoStatus;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
