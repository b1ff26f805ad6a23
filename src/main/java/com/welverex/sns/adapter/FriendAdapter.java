/*
 * Binds friend rows with the same bean and avatar URL handling as the fans list, but without
 * follow-state styling. The only addition is click routing for the follow view.
 */
package com.welverex.sns.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.FansBean;

public class FriendAdapter extends BaseQuickAdapter {


    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindFriendItem(helper, (FansBean) item);
    }

    public FriendAdapter() {
        super(R.layout.my_friend_list_item);
    }

    protected void bindFriendItem(BaseViewHolder holder, FansBean fansBean) {
        Glide.with(mContext).load(fansBean.getAvatar() + "?x-oss-process=image/resize,h_150").error(R.mipmap.default_head).into((ImageView) holder.getView(R.id.head_img));
        holder.setText(R.id.tv_nick_name, fansBean.getNickname());
        holder.setText(R.id.tv_sign_text, fansBean.getText_signature());
        // Taps land in the adapter's child-click listener. This binder changes nothing else on
        // that view.
        holder.addOnClickListener(R.id.tv_follow);

    }

}
