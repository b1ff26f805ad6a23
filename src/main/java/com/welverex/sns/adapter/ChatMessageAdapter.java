/*
 * Shows the assistant chat as a list of sent and received text bubbles. The view type, taken from
 * each message's uid, picks the bubble layout when a holder is created, and convert then fills in
 * the text and avatar. The user's avatar url is read from UserPrefs on every bind.
 */
package com.welverex.sns.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.util.UserPrefs;
import com.welverex.sns.R;
import com.welverex.sns.bean.ChatGptBean;

import java.util.List;

/**
 * Messages of the assistant chat. Uid "10000" is the assistant and shows as a received bubble;
 * any other uid is the user's own message and shows as a sent bubble with the user's avatar.
 */
public class ChatMessageAdapter extends BaseQuickAdapter<ChatGptBean, BaseViewHolder> {

    private static final String ASSISTANT_UID = "10000";
    private static final int TYPE_SEND = 1;
    private static final int TYPE_RECEIVE = 2;

    public ChatMessageAdapter(List<ChatGptBean> data) {
        super(data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        // A null uid, like any uid other than the assistant's, is treated as the user's own
        // message.
        return ASSISTANT_UID.equals(getData().get(position).getUid()) ? TYPE_RECEIVE : TYPE_SEND;
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        int layoutResId = viewType == TYPE_RECEIVE
                ? R.layout.item_customer_chat_receive_text
                : R.layout.item_customer_chat_send_text;
        // No layout is given to the constructor, so each holder's layout comes only from here.
        return createBaseViewHolder(parent, layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatGptBean item) {
        helper.setText(R.id.content, item.getContent());
        // The time view is hidden in both bubble layouts.
        helper.setGone(R.id.time, false);
        ImageView avatar = helper.getView(R.id.img);
        if (ASSISTANT_UID.equals(item.getUid())) {
            avatar.setImageResource(R.mipmap.custome_service);
        } else {
            Glide.with(mContext)
                    .load(UserPrefs.getInstance().getString("user_avator", ""))
                    .placeholder(R.mipmap.default_head)
                    .error(R.mipmap.default_head)
                    .into(avatar);
        }
    }
}
