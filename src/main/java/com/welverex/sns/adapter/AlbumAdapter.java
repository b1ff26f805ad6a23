/*
 * Shows a user's album photos with Glide, with a lock icon for photos not yet opened to the
 * viewer.
 */
package com.welverex.sns.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.bean.MyPhotoItemBean;
import com.welverex.sns.R;

import jp.wasabeef.glide.transformations.BlurTransformation;

/**
 * Horizontal strip of a user's album photos on the chat screen. Photos whose album_status is not
 * "1" are shown blurred with a lock icon.
 */
public class AlbumAdapter extends BaseQuickAdapter<MyPhotoItemBean, BaseViewHolder> {

    public AlbumAdapter() {
        super(R.layout.item_album);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyPhotoItemBean item) {
        ImageView imageView = helper.getView(R.id.iv_image);
        // Only the exact string "1" counts as open; null or any other value takes the blurred
        // branch.
        if ("1".equals(item.getAlbum_status())) {
            // BRVAH's setGone(id, visible) hides the lock when false. Both branches set it because
            // a recycled holder keeps the last item's visibility.
            helper.setGone(R.id.lock_img, false);
            Glide.with(mContext)
                    .load(item.getImage_url())
                    .placeholder(R.mipmap.default_pic)
                    .error(R.mipmap.default_pic)
                    .into(imageView);
        } else {
            helper.setGone(R.id.lock_img, true);
            Glide.with(mContext)
                    .load(item.getImage_url())
                    .bitmapTransform(new BlurTransformation(mContext, 25))
                    .placeholder(R.mipmap.default_pic)
                    .error(R.mipmap.default_pic)
                    .into(imageView);
        }
    }
}
