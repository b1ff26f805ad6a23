/*
 * Shows a moment's image URLs as square thumbnails in a grid. Each cell's size comes from the
 * screen width, and Glide loads the picture into it.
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

public class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private int imageViewWidth;

    public ImageAdapter() {
        super(R.layout.image_item_mj);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        RelativeLayout layout = helper.getView(R.id.layout);
        CircleImageView imageView = helper.getView(R.id.iv_image);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // The cell side is a third of the screen width less 117 dp. On a 1080 px screen where 117
        // dp is 351 px, that gives (1080 - 351) / 3 = 243 px, and the height copies it.
        params.width = (ScreenUtils.getScreenSize(mContext)[0]-  DpPxConversion.getInstance().dp2px(mContext, 117)) / 3;
        params.height = params.width;
        layout.setLayoutParams(params);
        // If a URL fails to load, Glide shows the default head image instead.
        Glide.with(mContext).load(item).error(R.mipmap.personal_center_head).into(imageView);
    }

    public void setImageViewWidth(int imageViewWidth) {
        this.imageViewWidth = imageViewWidth;
    }
}
