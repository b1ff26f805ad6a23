/*
 * Shows user photos in circular image views. Glide is asked to decode each photo URL at a square
 * size of one third of the screen width minus 60dp.
 */
package com.welverex.majiabao.nearby.adapter;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.util.ScreenUtils;
import com.common.sns.bean.MyPhotoItemBean;
import com.welverex.majiabao.common.utils.DpPxConversion;
import de.hdodenhof.circleimageview.CircleImageView;
import com.welverex.majiabao.nearby.R;

public class PersonPhotoOneAdapter extends BaseQuickAdapter<MyPhotoItemBean, BaseViewHolder> {

    public PersonPhotoOneAdapter(){
        super(R.layout.item_photo_mj);
    }
    @Override
    protected void convert(BaseViewHolder helper, MyPhotoItemBean item) {

        CircleImageView imageView = helper.getView(R.id.iv_image);
        imageView.getLayoutParams();
        // For example, a 720px screen at density 2 gives (720 - 120) / 3 = 200, so a 200px square
        // is requested from Glide.
        int width = (ScreenUtils.getScreenSize(mContext)[0] - DpPxConversion.getInstance().dp2px(mContext, 60)) / 3;

        Glide.with(mContext)
                .load(item.getImage_url())
                .override(width,width)
                .into(imageView);
    }
}
