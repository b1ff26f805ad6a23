/*
 * Binds a photo grid in which each item is either a picture cell or an "add" cell, and picks the
 * layout from the item's type. Both cell kinds are sized to the same square, so pictures and the
 * add button line up in three columns. Picture cells load their image URL with Glide and report
 * taps on the select view back to the adapter.
 */
package com.welverex.majiabao.common.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.util.ScreenUtils;
import com.welverex.majiabao.common.R;
import com.welverex.majiabao.common.bean.PhotoItemBean;
import com.welverex.majiabao.common.utils.DpPxConversion;
import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class PhotoRvAdapter extends BaseMultiItemQuickAdapter<PhotoItemBean, BaseViewHolder> {

    /**
     * These values must match what PhotoItemBean.getItemType returns; the constructor maps each
     * one to its layout.
     */
    public static final int TYPE_PIC = 0;
    public static final int TYPE_ADD = 1;

    public PhotoRvAdapter(@Nullable List<PhotoItemBean> data) {
        super(data);
        addItemType(TYPE_PIC, R.layout.item_mine_square_photo_image);
        addItemType(TYPE_ADD, R.layout.item_mine_square_photo_add);
    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoItemBean item) {
        switch (item.getItemType()) {
            case TYPE_PIC:
                CircleImageView ivPic = helper.getView(R.id.iv_image_mj);
                RelativeLayout layout = helper.getView(R.id.layout);
                ViewGroup.LayoutParams params = ivPic.getLayoutParams();
                // One third of the screen width after 60dp is taken off. For example, a 1080px
                // screen at 3x density loses 180px, giving (1080 - 180) / 3 = 300px. Integer
                // division drops any remainder.
                params.width = (ScreenUtils.getScreenSize(mContext)[0] - DpPxConversion.getInstance().dp2px(mContext, 60)) / 3;
                params.height = params.width;
                layout.setLayoutParams(params);
                Glide.with(mContext).load(item.getImage_url()).into(ivPic);
                // Taps on the select view go to the adapter's child-click listener, not its
                // item-click listener.
                helper.addOnClickListener(R.id.img_select);
                break;
            case TYPE_ADD:
                ImageView ivAdd = helper.getView(R.id.iv_add);
                // The cast needs iv_add to sit directly inside a RelativeLayout in the add layout;
                // any other parent throws ClassCastException here.
                RelativeLayout.LayoutParams params_add = (RelativeLayout.LayoutParams) ivAdd.getLayoutParams();
                params_add.width = (ScreenUtils.getScreenSize(mContext)[0] - DpPxConversion.getInstance().dp2px(mContext, 60)) / 3;
                params_add.height = params_add.width;
                ivAdd.setLayoutParams(params_add);
                break;
        }
    }
}
