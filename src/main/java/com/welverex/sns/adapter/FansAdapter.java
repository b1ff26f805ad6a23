/*
 * Binds follower rows with a resized avatar, nickname and signature. The follow control's label,
 * plus icon, text colour and background reflect whether the user is already followed. Taps on the
 * follow label go to the adapter's child-click listener.
 */
package com.welverex.sns.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.FansBean;

public class FansAdapter extends BaseQuickAdapter {


    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindFansItem(helper, (FansBean) item);
    }

    public FansAdapter() {
        super(R.layout.my_fans_list_item);
    }

    protected void bindFansItem(BaseViewHolder holder, FansBean fansBean) {
        // A fixed image-processing query is appended to the avatar URL. A null avatar therefore
        // becomes the text "null" plus that query, and the default head image shows when the load
        // fails.
        Glide.with(mContext).load(fansBean.getAvatar() + "?x-oss-process=image/resize,h_150").error(R.mipmap.default_head).into((ImageView) holder.getView(R.id.head_img));
        holder.setText(R.id.tv_nick_name, fansBean.getNickname());
        holder.setText(R.id.tv_sign_text, fansBean.getText_signature());
        // TextUtils.equals tolerates null, so a missing flag counts as not followed and shows the
        // add icon.
        if (TextUtils.equals(fansBean.getIs_attention(), "1")) {
            holder.setText(R.id.tv_follow, "已关注");
            holder.setGone(R.id.img_add_follow, false);
            holder.setTextColor(R.id.tv_follow, mContext.getResources().getColor(R.color.color_A2A2A2));
            holder.setBackgroundRes(R.id.ll_follow, R.drawable.bg_mine_follow);
        } else {
            holder.setText(R.id.tv_follow, "关注");
            holder.setGone(R.id.img_add_follow, true);
            holder.setTextColor(R.id.tv_follow, mContext.getResources().getColor(R.color.color_FF2E6A));
            holder.setBackgroundRes(R.id.ll_follow, R.drawable.bg_mine_unfollow);
        }
        // 为按钮增加点击事件
        holder.addOnClickListener(R.id.tv_follow);
    }

}
