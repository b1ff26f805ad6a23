/*
 * Binds each BigPicBean's url into a zoomable PhotoView page built from item_big_picture; the
 * adapter itself holds no state beyond its list.
 */
package com.welverex.sns.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.BigPicBean;

import uk.co.senab.photoview.PhotoView;

/**
 * Full-screen pages of the picture viewer, one zoomable picture per url.
 */
public class BigPictureAdapter extends BaseQuickAdapter<BigPicBean, BaseViewHolder> {

    public BigPictureAdapter() {
        super(R.layout.item_big_picture);
    }

    @Override
    protected void convert(BaseViewHolder helper, BigPicBean item) {
        // iv_picture must be a PhotoView in item_big_picture, or this assignment fails its cast.
        PhotoView photoView = helper.getView(R.id.iv_picture);
        Glide.with(mContext).load(item.getUrl()).into(photoView);
    }
}
