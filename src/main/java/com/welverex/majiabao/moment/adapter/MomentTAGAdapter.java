/*
 * Lays out tag image URLs as square cells, three per row, loaded with Glide. The sizing is the
 * same as in ImageAdapter but with a smaller margin.
 */
package com.welverex.majiabao.moment.adapter;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.common.utils.DpPxConversion;
import com.common.sns.util.ScreenUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import com.welverex.majiabao.moment.R;

public class MomentTAGAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public MomentTAGAdapter() {
        super(R.layout.item_moment_tag);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        RelativeLayout layout = helper.getView(R.id.layout);
        CircleImageView imageView = helper.getView(R.id.iv_image);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // When 40 dp is 120 px on a 1080 px screen, each cell is (1080 - 120) / 3 = 320 px wide;
        // the height copies the width to keep the cell square.
        params.width = (ScreenUtils.getScreenSize(mContext)[0]-  DpPxConversion.getInstance().dp2px(mContext, 40)) / 3;
        params.height = params.width;
        layout.setLayoutParams(params);
        Glide.with(mContext).load(item).error(R.mipmap.personal_center_head).into(imageView);
    }
}
