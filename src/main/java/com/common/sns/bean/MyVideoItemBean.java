/*
 * Holds one video entry parsed from JSON for a multi-type list; getItemType chooses the layout and
 * isSelect is a local selection flag. The annotated camelCase fields read snake_case keys. As a
 * result, the same image_url, _request_id, love_num and comment_num keys fill both this bean and
 * the photo bean.
 */
package com.common.sns.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyVideoItemBean implements Serializable, MultiItemEntity {

    /**
     * No SerializedName maps this field, so it holds 0 until setItemType runs; setItemType's
     * parameter is lowercase, so no this. is needed there.
     */
    private int ItemType;
    private String id;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("video_url")
    private String videoUrl;
    /**
     * Kept as a String like the other numeric-looking fields, so the caller must parse the
     * duration; if the key is absent, the field stays null.
     */
    @SerializedName("video_time")
    private String videoTime;
    @SerializedName("video_status")
    private String videoStatus;
    @SerializedName("_request_id")
    private String requestId;

    @SerializedName("love_num")
    private String loveNum;

    @SerializedName("comment_num")
    private String commentNum;

    @SerializedName("check_status")
    private String checkStatus;

    /**
     * This field is not annotated and not transient, so a default Gson instance would also write
     * it under the key isSelect when serializing.
     */
    private boolean isSelect;

    /**
     * Unlike the annotated fields, uid matches only a JSON key spelled uid.
     */
    private String uid;

    @SerializedName("text_signature")
    private String text_signature;

    /**
     * Held as a String, so callers compare text; Gson's String adapter turns a JSON boolean into
     * "true" or "false".
     */
    @SerializedName("is_love")
    private String isLove;

    public String getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    @Override
    public int getItemType() {
        return ItemType;
    }

    public void setItemType(int itemType) {
        ItemType = itemType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public String getVideoStatus() {
        return videoStatus;
    }

    public void setVideoStatus(String videoStatus) {
        this.videoStatus = videoStatus;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getUid() {
        return uid;
    }

    public String getText_signature() {
        return text_signature;
    }

    public void setText_signature(String text_signature) {
        this.text_signature = text_signature;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getLoveNum() {
        return loveNum;
    }

    public void setLoveNum(String loveNum) {
        this.loveNum = loveNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getIsLove() {
        return isLove;
    }

    public void setIsLove(String isLove) {
        this.isLove = isLove;
    }
}
