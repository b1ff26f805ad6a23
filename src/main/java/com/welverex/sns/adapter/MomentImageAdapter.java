/*
 * Displays each string path as a portrait image 3 units wide to 4 tall, falling back to
 * default_pic1 when loading fails.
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

public class MomentImageAdapter extends BaseQuickAdapter {

    public MomentImageAdapter() {
        super(R.layout.item_moment_image);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindMomentImage(helper, (String) item);
    }

    protected void bindMomentImage(BaseViewHolder helper, String path){
        RelativeLayout layout = helper.getView(R.id.layout);
        CircleImageView image = helper.getView(R.id.iv_image);
        ViewGroup.LayoutParams params = image.getLayoutParams();
        // Width is screen width minus 180dp, and height multiplies before dividing to keep
        // precision. For example, 1080px at 3x gives 540px wide and 540*4/3 = 720px tall.
        params.width = ScreenUtils.getScreenSize(mContext)[0] - DensityUtils.getInstance().dp2px(mContext, 180f);
        params.height = params.width * 4 / 3;
        layout.setLayoutParams(params);
        Glide.with(mContext).load(path).error(R.mipmap.default_pic1).into(image);
    }
}
