/*
 * Loads each photo URL into a grid cell and asks Glide to decode it at one third of the screen
 * width less 60 dp.
 */
package com.welverex.majiabao.mine.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.bean.MyPhotoItemBean;
import com.welverex.majiabao.common.utils.DpPxConversion;
import com.common.sns.util.ScreenUtils;
import com.welverex.majiabao.mine.R;

public class MyPhotosAdapter extends BaseQuickAdapter<MyPhotoItemBean, BaseViewHolder> {

    public MyPhotosAdapter() {
        super(R.layout.item_mine_photos);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyPhotoItemBean item) {
        ImageView photoImg = helper.getView(R.id.img_photo);

        int width = ScreenUtils.getScreenSize(mContext)[0] - DpPxConversion.getInstance().dp2px(mContext, 60);
        // override sets only the decoded image size, not the view's layout size. Example: on a
        // 1080 px screen where 60 dp converts to 180 px, 900 / 3 = 300 px square.
        Glide.with(mContext).load(item.getImage_url()).override(width / 3, width / 3).into(photoImg);
    }
}
