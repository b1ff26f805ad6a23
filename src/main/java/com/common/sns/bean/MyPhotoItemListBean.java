/*
 * Groups several photo items into one adapter row, which has its own view type separate from the
 * types of the items it holds.
 */
package com.common.sns.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MyPhotoItemListBean implements Serializable, MultiItemEntity {

    private int ItemType;

    /**
     * Starts as an empty list, so getPhotoItemBeans never returns null unless setPhotoItemBeans is
     * passed null.
     */
    private List<MyPhotoItemBean> photoItemBeans = new ArrayList<>();


    public List<MyPhotoItemBean> getPhotoItemBeans() {
        return photoItemBeans;
    }

    public void setPhotoItemBeans(List<MyPhotoItemBean> photoItemBeans) {
        this.photoItemBeans = photoItemBeans;
    }

    public void setItemType(int ItemType) {
        this.ItemType = ItemType;
    }

    @Override
    public int getItemType() {
        return ItemType;
    }
}
