/*
 * Drives a photo grid with two row kinds: type 0 shows an image cell and type 1 shows an add tile.
 * The constructor maps each type to its layout, and convert forwards every item to the binder. The
 * binder customizes only image cells, so add tiles keep their layout as inflated.
 */
package com.welverex.sns.adapter;

import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.util.ScreenUtils;
import com.welverex.sns.R;
import com.welverex.majiabao.common.bean.PhotoItemBean;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.view.CircleImageView;

import java.util.List;

public class MomentPhotoAdapter extends BaseMultiItemQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindPhotoItem(helper, (PhotoItemBean) item);
    }

    public MomentPhotoAdapter(@Nullable List data) {
        super(data);
        addItemType(0, R.layout.item_moment_photo_image);
        addItemType(1, R.layout.item_moment_photo_add);
    }

    protected void bindPhotoItem(BaseViewHolder holder, PhotoItemBean bean) {
        if (bean.getItemType() == 0) {
            CircleImageView circleImageView = (CircleImageView) holder.getView(R.id.iv_image_mj);

            RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.layout);
            ViewGroup.LayoutParams layoutParams = circleImageView.getLayoutParams();
            // The cell takes a third of the screen width after 40dp of spacing. At density 3 on a
            // 1080px screen, (1080 - 120) / 3 = 320px, and the height matches to make a square.
            layoutParams.width = (ScreenUtils.getScreenSize(mContext)[0] - DensityUtils.getInstance().dp2px(mContext, 40.0F))/ 3;
            layoutParams.height = layoutParams.width;
            relativeLayout.setLayoutParams(layoutParams);
            Glide.with(mContext).load(bean.getImage_url()).into(circleImageView);
            // Taps on the select view reach the adapter's child-click listener.
            holder.addOnClickListener(R.id.iv_select);
        }
    }
}
