/*
 * Shows each string as a square Glide image, falling back to the default head image when loading
 * fails. The side is computed so three cells fit across the screen width minus 90dp.
 */
package com.welverex.sns.adapter;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.util.ScreenUtils;
import com.welverex.sns.R;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.view.CircleImageView;

public class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ImageAdapter() {
        super(R.layout.image_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindImage(helper, item);
    }

    protected void bindImage(BaseViewHolder helper, final String url) {
        RelativeLayout layout = helper.getView(R.id.layout);
        CircleImageView imageView = helper.getView(R.id.iv_image);
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Integer division truncates the result. For example, on a 1080px-wide screen at density
        // 3, 90dp is 270px, so each side is (1080 - 270) / 3 = 270px.
        layoutParams.width = (ScreenUtils.getScreenSize(mContext)[0] - DensityUtils.getInstance().dp2px(mContext, 90.0F)) / 3;
        // The height copies the width so the cell stays square.
        layoutParams.height = layoutParams.width;
        layout.setLayoutParams(layoutParams);
        Glide.with(mContext)
                .load(url)
                .error(R.mipmap.default_head)
                .into(imageView);
    }
}
