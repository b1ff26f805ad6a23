/*
 * Holds one entry of the photo grid. Gson fills the fields from JSON by matching names, except
 * check_status, which maps onto checkStatus. The item type tells PhotoRvAdapter whether to show a
 * picture cell (0) or an add cell (1). The class is Serializable so an item can be put into an
 * Intent or Bundle.
 */
package com.welverex.majiabao.common.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PhotoItemBean implements MultiItemEntity, Serializable {

    /**
     * Gson would only fill this from a key named exactly "ItemType". If it is left unset it is 0,
     * which is the picture type, so parsed photos render as pictures unless the caller changes it.
     */
    private int ItemType;

    public void setItemType(int itemType) {
        ItemType = itemType;
    }

    @Override
    public int getItemType() {
        return ItemType;
    }

    private String id;
    private String image_url;
    private String _request_id;
    private boolean isSelect;
    private String album_status;
    /**
     * The JSON key check_status is stored in a camel-case field, so the getter and setter follow
     * that name.
     */
    @SerializedName("check_status")
    private String checkStatus;
    private String cover_bg;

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

    public String getCheckStatus() {
        return checkStatus;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setCover_bg(String cover_bg) {
        this.cover_bg = cover_bg;
    }

}
