package com.welverex.sns.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;

/**
 * The cover of a moment's video, one full-width item with a play icon; callers open the player
 * from the item click.
 */
public class VideoCoverAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public VideoCoverAdapter() {
        super(R.layout.item_video_cover);
    }

    @Override
    protected void convert(BaseViewHolder helper, String coverUrl) {
        Glide.with(mContext)
                .load(coverUrl)
                .placeholder(R.mipmap.default_pic)
                .error(R.mipmap.default_pic)
                .into((ImageView) helper.getView(R.id.iv_cover));
    }
}
