/*
 * Binds one group-chat message per row: the text with mentions parsed, the sender's avatar, a
 * relative timestamp, and a sex/age badge. It also shows the sender's level badge and a
 * member-type indicator with a matching name color. Sender fields come from getFromUser, message
 * fields from getData. The adapter's context is cast to Activity while binding.
 */
package com.welverex.sns.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.ait.AitHelper;
import com.welverex.sns.bean.MessageSocketBean;
import com.welverex.sns.bean.UserBaseBean;
import com.welverex.sns.utils.LevelUtils;
import com.welverex.sns.utils.TimeUtils;

public class GroupChatTextAdapter extends BaseQuickAdapter {


    public GroupChatTextAdapter() {
        super(R.layout.item_group_chat_other_receive_text);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (MessageSocketBean) item);
    }

    protected void bindItem(BaseViewHolder helper, MessageSocketBean item) {
        final MessageSocketBean.DataBean messageChatBean = item.getData();
        UserBaseBean userBaseBean = item.getFromUser();
        // create_at is parsed as a long before formatting, so a value that isn't numeric makes
        // Long.parseLong throw.
        String receiverTime = TimeUtils.getInstance().formatRelativeTime(Long.parseLong(messageChatBean.getCreate_at()));
       ImageView imgV;
        imgV = helper.getView(R.id.img);
        // The context must be an Activity, since it is cast for AitHelper.parseAitText.
        helper.setText(R.id.content, AitHelper.parseAitText(messageChatBean.getMsg(), "0", (Activity)mContext));
        Glide
                .with(mContext)
                .load(userBaseBean.getAvatar() + "?x-oss-process=image/resize,h_150")
                .into(imgV);
        helper.setText(R.id.time,receiverTime);
        // Only "1" selects the male styling; any other value, including null, gets the female
        // badge and icon.
        if (TextUtils.equals(userBaseBean.getSex(), "1")) {
            helper.setBackgroundRes(R.id.ll_sex_age, R.drawable.bg_man_sex_age);
            helper.setImageResource(R.id.img_sex, R.mipmap.icon_man);
        } else {
            helper.setBackgroundRes(R.id.ll_sex_age, R.drawable.bg_woman_sex_age);
            helper.setImageResource(R.id.img_sex, R.mipmap.icon_woman);
        }
        helper.setText(R.id.tv_age,userBaseBean.getAge());
        helper.setText(R.id.tv_name,userBaseBean.getNickname());
        // The level badge background depends on both sex and level, so the two must be read from
        // the same sender.
        helper.setBackgroundRes(R.id.tv_level, LevelUtils.getLevelBackground(userBaseBean.getSex(), userBaseBean.getLevel()));
        helper.setText(R.id.tv_level,userBaseBean.getLevel());
        //会员类型
        if (userBaseBean.getMember_type().equals("0") || userBaseBean.getMember_type().equals("1")) {
            helper.setGone(R.id.imgV_type, true);
            helper.setTextColor(R.id.tv_name,mContext.getResources().getColor(R.color.color_FF2E6A));
        } else {
            helper.setGone(R.id.imgV_type,false);
            helper.setTextColor(R.id.tv_name,mContext.getResources().getColor(R.color.color_5F5F63));
        }

    }
}
