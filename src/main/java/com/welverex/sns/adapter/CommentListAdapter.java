/*
 * Binds comment rows with avatar, name, text, time and like count, and a star background chosen by
 * the item's is_comment flag. The star area and the row container are registered as clickable
 * children for the host. updateCommentStar changes the flag and count in the backing list and
 * rebinds only that row, so the star image and the number refresh together.
 */
package com.welverex.sns.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.MyApplication;
import com.welverex.sns.R;
import com.welverex.sns.bean.CommentBean;

public class CommentListAdapter extends BaseQuickAdapter<CommentBean,BaseViewHolder> {
    public CommentListAdapter() {
        super(R.layout.comment_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, CommentBean item) {
        bindComment(helper, item);
    }

    protected void bindComment(BaseViewHolder helper, CommentBean item) {
        ImageView imageView = helper.getView(R.id.iv_img);
        Glide.with(MyApplication.getContext().getApplicationContext()).load(item.getAvatar()).into(imageView);
        helper.setText(R.id.tv_name,item.getNickname());
        helper.setText(R.id.tv_message,item.getContent());
        helper.setText(R.id.tv_time,item.getCreate_at());
        helper.setText(R.id.tv_star_nums,item.getLikesnumber());
        // A true flag shows the filled star and false the unfilled one, so the rebind after
        // updateCommentStar flips the image.
        if (item.isIs_comment()){
            helper.setBackgroundRes(R.id.imgV_star,R.mipmap.icon_video_comment_star);
        } else {
            helper.setBackgroundRes(R.id.imgV_star,R.mipmap.icon_video_comment_star_un);
        }
        helper.addOnClickListener(R.id.lnly_comment_star);
        helper.addOnClickListener(R.id.rl_comment_item_contain);
        helper.addOnClickListener(R.id.lnly_comment_star);
    }

    /**
     * position must index into getData(); out of range, the list get throws before anything is
     * notified.
     */
    public void updateCommentStar(int position,boolean isCommentStar,String starNums) {
        getData().get(position).setIs_comment(isCommentStar);
        getData().get(position).setLikesnumber(starNums);
        notifyItemChanged(position);
    }
}
