/*
 * Binds encounter list entries into square grid cells, two per row. The list library calls convert
 * for each visible row, which casts the item and passes it to the binder. The binder sizes the
 * cell from the screen width, loads the avatar through Glide with two transformations and a
 * fallback image, and then fills the name and city text.
 */
package com.welverex.sns.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.util.ScreenUtils;
import com.welverex.sns.R;
import com.welverex.sns.bean.EncounterBean;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.utils.AvatarTransformation;

public class AnchorEncounterAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindAnchorEncounterItem(helper, (EncounterBean.ListBean) item);
    }

    public AnchorEncounterAdapter() {
        super(R.layout.anchor_encount_list_item);
    }

    protected void bindAnchorEncounterItem(BaseViewHolder holder, EncounterBean.ListBean encounterBean) {
        RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.layout);
        ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
        int[] mWindowWidth = ScreenUtils.getScreenSize(mContext);
        // Width is the screen width minus three 6dp gaps, halved and truncated by integer
        // division. For example, a 1080px screen at density 3 makes 6dp = 18px, so (1080 - 54) / 2
        // = 513px. The next line copies the width into the height to make the cell square.
        layoutParams.width = (mWindowWidth[0] - DensityUtils.getInstance().dp2px(mContext, 6.0F) * 3) / 2;
        layoutParams.height = layoutParams.width;
        relativeLayout.setLayoutParams(layoutParams);
        // CenterCrop runs before AvatarTransformation, so the second transformation gets an image
        // already cropped to the target size. The default head image shows if the load fails.
        Glide.with(mContext).load(encounterBean.getAvatar()).bitmapTransform(new BitmapTransformation[]{new com.bumptech.glide.load.resource.bitmap.CenterCrop(mContext), new AvatarTransformation(mContext)})
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .error(R.mipmap.anchor_default_head)
                .dontAnimate()
                .into((ImageView) holder.getView(R.id.head_img));
        holder.setText(R.id.nick_name_tv, encounterBean.getNickname());
        holder.setText(R.id.city_tv, encounterBean.getCity());
    }

}
