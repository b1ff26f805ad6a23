/*
 * Binds each CityVideoBean to one full-screen page: the cover and avatar images, the video source,
 * the counts, the follow icon, and child click listeners for every button. The update methods let
 * the screen change one field of a page's bean; each one sets the field on the bean in the data
 * list and then rebinds only that page.
 */
package com.welverex.sns.adapter;

import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.CityVideoBean;
import com.welverex.sns.view.TextureVideoView;

/**
 * The full-screen pages of the city videos: the video over its cover, the author, and the like,
 * comment, share, follow and call buttons that CityVideoActivity listens to.
 */
public class VideoAdapter extends BaseQuickAdapter<CityVideoBean, BaseViewHolder> {

    public VideoAdapter() {
        super(R.layout.item_city_video_page);
    }

    @Override
    protected void convert(BaseViewHolder helper, CityVideoBean item) {
        Glide.with(mContext).load(item.getImage_url()).into((ImageView) helper.getView(R.id.img_thumb));
        Glide.with(mContext).load(item.getAvatar()).into((ImageView) helper.getView(R.id.head_img));
        TextureVideoView videoView = helper.getView(R.id.texture_view);
        if (item.getVideo_url() != null && !item.getVideo_url().isEmpty()) {
            videoView.setVideoURI(Uri.parse(item.getVideo_url()));
        }
        helper.setText(R.id.tv_name, item.getNickname());
        helper.setText(R.id.tv_signature, item.getText_signature());
        helper.setText(R.id.tv_love, item.getLove_num());
        helper.setText(R.id.tv_comments, item.getComment_num());
        helper.setText(R.id.tv_share, item.getShare_num());
        // Only an is_attention of "1" shows the followed icon; any other value, null included,
        // shows the follow icon.
        helper.setImageResource(R.id.iv_attention, "1".equals(item.getIs_attention()) ? R.mipmap.icon_live_followed : R.mipmap.icon_live_follow);
        // Each id registered here is reported to the adapter's child click listener along with the
        // page position.
        helper.addOnClickListener(R.id.rl_back);
        helper.addOnClickListener(R.id.back_img);
        helper.addOnClickListener(R.id.ll_report);
        helper.addOnClickListener(R.id.tv_comments);
        helper.addOnClickListener(R.id.tv_love);
        helper.addOnClickListener(R.id.iv_attention);
        helper.addOnClickListener(R.id.tv_call_video);
        helper.addOnClickListener(R.id.head_img);
        helper.addOnClickListener(R.id.tv_share);
    }

    /**
     * position is an index into getData(); notifyItemChanged reruns convert for that page so the
     * new count is shown.
     */
    public void updateLove(int position, String loveNum, String isLove) {
        getData().get(position).setLove_num(loveNum);
        getData().get(position).setIs_love(isLove);
        notifyItemChanged(position);
    }

    /**
     * Same pattern as updateLove: the bean is changed first, then the page is rebound.
     */
    public void updateAttention(int position, String isAttention) {
        getData().get(position).setIs_attention(isAttention);
        notifyItemChanged(position);
    }

    public void updateCommentNum(int position, String commentNum) {
        getData().get(position).setComment_num(commentNum);
        notifyItemChanged(position);
    }

    public void updateShareNum(int position, String shareNum) {
        getData().get(position).setShare_num(shareNum);
        notifyItemChanged(position);
    }
}
