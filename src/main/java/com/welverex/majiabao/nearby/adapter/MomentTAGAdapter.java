/*
 * Shows image URLs as a grid of square cells. Each side is one third of the screen width after
 * 60dp is taken off, and Glide falls back to personal_center_head when a load fails.
 */
package com.welverex.majiabao.nearby.adapter;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.common.utils.DpPxConversion;
import com.common.sns.util.ScreenUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import com.welverex.majiabao.nearby.R;

public class MomentTAGAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public MomentTAGAdapter() {
        super(R.layout.item_moment_tag);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        RelativeLayout relativeLayout = helper.getView(R.id.layout);
        CircleImageView imageView = helper.getView(R.id.iv_image);
        ViewGroup.LayoutParams mLayoutParams = imageView.getLayoutParams();
        // Example: a 1080px-wide screen at density 3 makes 60dp equal 180px, so each side is (1080
        // - 180) / 3 = 300px; integer division drops any remainder.
        int width = (ScreenUtils.getScreenSize(mContext)[0] - DpPxConversion.getInstance().dp2px(mContext, 60)) / 3;
        mLayoutParams.width = width;
        mLayoutParams.height = width;
        // The image view's LayoutParams object, now holding the square size, is also set on the
        // enclosing RelativeLayout, so the container takes the same dimensions.
        relativeLayout.setLayoutParams(mLayoutParams);
        Glide.with(mContext)
                .load(item)
                .error(R.mipmap.personal_center_head)
                .into(imageView);
    }
}
