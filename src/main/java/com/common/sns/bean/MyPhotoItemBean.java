/*
 * Holds one photo entry parsed from JSON and also serves as a list item. getItemType gives the
 * view type that a multi-type adapter uses to pick a layout, and isSelect carries a selection flag
 * for that item. Counts and statuses stay Strings: "12" in love_num arrives as the String "12" and
 * must be parsed before any arithmetic.
 */
package com.common.sns.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyPhotoItemBean implements Serializable, MultiItemEntity {

    /**
     * No SerializedName maps this field, so it stays 0 until setItemType is called; an adapter
     * that reads getItemType before then sees type 0.
     */
    private int ItemType;
    private String id;
    /**
     * Fields without an annotation, like this one, match a JSON key spelled exactly like the field
     * under Gson's default naming, so image_url reads the key image_url.
     */
    private String image_url;
    @SerializedName("text_signature")
    private String text_signature;
    private String _request_id;
    private String album_status;

    @SerializedName("love_num")
    private String loveNum;
    @SerializedName("comment_num")
    private String commentNum;

    @SerializedName("check_status")
    private String checkStatus;
    private boolean isSelect;
    @SerializedName("is_love")
    private String isLove;

    private String uid;

    public void setItemType(int ItemType) {
        // The this. prefix is needed because the parameter shadows the field; a bare ItemType =
        // ItemType would only reassign the parameter.
        this.ItemType = ItemType;
    }

    @Override
    public int getItemType() {
        return ItemType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String get_request_id() {
        return _request_id;
    }

    public void set_request_id(String _request_id) {
        this._request_id = _request_id;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getAlbum_status() {
        return album_status;
    }

    public void setAlbum_status(String album_status) {
        this.album_status = album_status;
    }

    public String getText_signature() {
        return text_signature;
    }

    public void setText_signature(String text_signature) {
        this.text_signature = text_signature;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public String getUid() {
        return uid;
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
