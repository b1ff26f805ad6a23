/*
 * Shows each string item as a square image in a three-column grid, loaded with Glide and falling
 * back to default_head on error.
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

public class ImageItemAdapter extends BaseQuickAdapter {

    public ImageItemAdapter() {
        super(R.layout.image_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindImageItem(helper, (String) item);
    }

    protected void bindImageItem(BaseViewHolder helper, String path){
        RelativeLayout layout = helper.getView(R.id.layout);
        CircleImageView image = helper.getView(R.id.iv_image);
        ViewGroup.LayoutParams params = image.getLayoutParams();
        // Side length is (screen width − 121dp) / 3, truncated by integer division. For example,
        // 1080px at 3x gives (1080−363)/3 = 239px. The same params object is then applied to the
        // container.
        params.width = (ScreenUtils.getScreenSize(mContext)[0] - DensityUtils.getInstance().dp2px(mContext, 121f)) / 3;
        params.height = params.width;
        layout.setLayoutParams(params);
        Glide.with(mContext).load(path).error(R.mipmap.default_head).into(image);
    }
}
