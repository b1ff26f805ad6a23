/*
 * Binds GroupUserInfo rows into the same item_chat_group_user layout and fills the avatar, name,
 * signature, sex badge, age, level and role tag, with the check icon always hidden. The base
 * adapter calls convert for each row, which casts the item and hands it to convertGroupUser. The
 * adapter keeps no state of its own.
 */
package com.welverex.sns.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welverex.sns.R;
import com.welverex.sns.bean.GroupUserInfo;
import com.welverex.sns.utils.LevelUtils;

public class GroupUserAdapter extends com.chad.library.adapter.base.BaseQuickAdapter {
    public GroupUserAdapter() {
        super(R.layout.item_chat_group_user);
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, Object item) {
        // Every item must be a GroupUserInfo, or the cast throws ClassCastException.
        convertGroupUser(helper, (GroupUserInfo) item);
    }

    /**
     * 复写该方法处理自己的数据
     */
    protected void convertGroupUser(com.chad.library.adapter.base.BaseViewHolder helper, GroupUserInfo item) {
        ImageView headView = helper.getView(R.id.head_img);

        Glide.with(mContext)
                .load(item.getAvatar() + "?x-oss-process=image/resize,h_150")
                .error(R.mipmap.default_head)
                .into(headView);

        // Shows the group nickname when set; otherwise shows the account nickname.
        if (TextUtils.isEmpty(item.getMember_nickname())) {
            helper.setText(R.id.tv_name, item.getNickname());
        } else {
            helper.setText(R.id.tv_name, item.getMember_nickname());
        }

        // An empty signature clears whatever text a recycled row last showed.
        if (!TextUtils.isEmpty(item.getText_signature())) {
            helper.setText(R.id.tv_sign, item.getText_signature());
        } else {
            helper.setText(R.id.tv_sign, "");
        }

        // Only sex "1" gets the male badge; every other value gets the female one.
        if (TextUtils.equals(item.getSex(), "1")) {
            helper.setBackgroundRes(R.id.ll_sex_age, R.drawable.bg_man_sex_age);
            helper.setImageResource(R.id.img_sex, R.mipmap.icon_man);
        } else {
            helper.setBackgroundRes(R.id.ll_sex_age, R.drawable.bg_woman_sex_age);
            helper.setImageResource(R.id.img_sex, R.mipmap.icon_woman);
        }

        helper.setText(R.id.tv_age, item.getAge());

        helper.setBackgroundRes(R.id.tv_level, LevelUtils.getLevelBackground(item.getSex(), item.getLevel()));
        helper.setText(R.id.tv_level, item.getLevel());

        // Makes the tag visible first because rows are recycled; owner ("0") and manager ("1") get
        // their own background and label, and any other type hides it.
        helper.setGone(R.id.tv_type, true);
        if ("0".equals(item.getMember_type())) {
            helper.setBackgroundRes(R.id.tv_type, R.drawable.bg_group_user_admin);
            helper.setText(R.id.tv_type, "群主");
        } else if ("1".equals(item.getMember_type())) {
            helper.setBackgroundRes(R.id.tv_type, R.drawable.bg_group_user_manager);
            helper.setText(R.id.tv_type, "管理");
        } else {
            helper.setGone(R.id.tv_type, false);
        }

        ImageView imgVCheck = helper.getView(R.id.imgV_check);
        // This list never offers selection, so the shared layout's check icon is hidden on every
        // bind.
        imgVCheck.setVisibility(View.GONE);
    }
}
