/*
 * Shows image URLs as square thumbnails. Each side is one third of the screen width minus 80 dp,
 * and a fallback head image appears when loading fails.
 */
package com.welverex.majiabao.mine.adapter;

import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.common.utils.DpPxConversion;
import com.common.sns.util.ScreenUtils;
import de.hdodenhof.circleimageview.CircleImageView;
import com.welverex.majiabao.mine.R;

public class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public ImageAdapter() {
        super(R.layout.image_item_vest);
    }

    @Override
    protected void convert(BaseViewHolder helper, String url) {
        RelativeLayout layout = (RelativeLayout) helper.getView(R.id.layout);
        CircleImageView icon =  helper.getView(R.id.iv_image);
        //设置头像宽高
        ViewGroup.LayoutParams lp = icon.getLayoutParams();
        // Example: on a 1080 px screen where 80 dp converts to 240 px, (1080 - 240) / 3 = 280 px.
        int width = (ScreenUtils.getScreenSize(mContext)[0] - DpPxConversion.getInstance().dp2px(mContext, 80)) / 3;
        lp.width = width;
        lp.height = width;
        // The params object read from the image is set on the surrounding layout, so both views
        // share one object that holds the computed square size.
        layout.setLayoutParams(lp);
        // A failed load shows the fixed head image instead of leaving the view blank.
        Glide.with(mContext).load(url)
                .error(R.mipmap.personal_center_head)
                .into(icon);


    }
}
