/*
 * Shows image tiles from a list given at construction. Each item's image id string is parsed to an
 * int and used directly as a drawable resource.
 */
package com.welverex.sns.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.FriendChatBottomRvItemBean;

import java.util.List;

public class FriendChatBottomAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindBottomItem(helper, (FriendChatBottomRvItemBean) item);
    }

    public FriendChatBottomAdapter(@Nullable List data) {
        super(R.layout.friend_chat_bottom_rv_item, data);
    }

    protected void bindBottomItem(BaseViewHolder holder, FriendChatBottomRvItemBean bean) {
        ImageView imageView = (ImageView) holder.getView(R.id.img);
        // Integer.parseInt throws NumberFormatException on a null or non-numeric id, and that
        // exception aborts the bind.
        imageView.setImageResource(Integer.parseInt(bean.getImgId()));
    }


}
