/*
 * Shows followed users with nickname, signature and avatar, and registers the follow button as a
 * child click so the host can act on that row.
 */
package com.welverex.majiabao.mine.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.mine.R;
import com.welverex.sns.bean.FansBean;

public class MyFollowAdapter extends BaseQuickAdapter<FansBean, BaseViewHolder> {
    public MyFollowAdapter() {
        super(R.layout.item_my_follow);
    }

    @Override
    protected void convert(BaseViewHolder helper, FansBean item) {
        helper.setText(R.id.tv_nickname, item.getNickname());
        ImageView imgHead = helper.getView(R.id.img_head);
        helper.setText(R.id.tv_sign, item.getText_signature());
        Glide.with(mContext).load(item.getAvatar()).into(imgHead);
        // The button's look comes from the layout; only its click is bound here.
        helper.addOnClickListener(R.id.tv_follow);
    }
}
