/*
 * Binds GroupUserInfo rows into item_chat_group_user and adds a check icon whose state depends on
 * this adapter's selection list and mode. The base adapter calls convert for each row. convert
 * casts the item and passes it to convertGroupUser, which fills the avatar, name, signature, sex
 * badge, age, level, role tag and check icon in turn. selectedUids, showCheck and checkType are
 * shared by all rows and read only while binding, so a change to them appears only once rows are
 * rebound.
 */
package com.welverex.sns.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.welverex.sns.R;
import com.welverex.sns.bean.GroupUserInfo;
import com.welverex.sns.utils.LevelUtils;

import java.util.ArrayList;
import java.util.List;

public class CheckableGroupUserAdapter extends com.chad.library.adapter.base.BaseQuickAdapter {
    /**
     * Compared against each item's getUid(); getSelectedUids returns this same list, so callers
     * change the selection by editing it directly.
     */
    private List<String> selectedUids = new ArrayList<>();
    private boolean showCheck = true;
    /**
     * Read only in the check-icon branch; only "1" and "2" can pick the alternate icon.
     */
    private String checkType = "0";

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder helper, Object item) {
        // Every item must be a GroupUserInfo, or the cast throws ClassCastException.
        convertGroupUser(helper, (GroupUserInfo) item);
    }

    public CheckableGroupUserAdapter() {
        super(R.layout.item_chat_group_user);
    }

    /**
     * 复写该方法处理自己的数据
     */
    protected void convertGroupUser(com.chad.library.adapter.base.BaseViewHolder helper, GroupUserInfo item) {
        ImageView headView = helper.getView(R.id.head_img);

        // Appends a resize query asking for a 150-pixel-high image; default_head is shown if
        // loading fails.
        Glide.with(mContext)
                .load(item.getAvatar() + "?x-oss-process=image/resize,h_150")
                .error(R.mipmap.default_head)
                .into(headView);

        // The group nickname takes precedence; the account nickname is used when it is null or
        // empty.
        if (TextUtils.isEmpty(item.getMember_nickname())) {
            helper.setText(R.id.tv_name, item.getNickname());
        } else {
            helper.setText(R.id.tv_name, item.getMember_nickname());
        }

        if (!TextUtils.isEmpty(item.getText_signature())) {
            helper.setText(R.id.tv_sign, item.getText_signature());
        } else {
            helper.setText(R.id.tv_sign, "暂无个性签名");
        }

        // Only "1" gets the male badge; any other value, null included, gets the female one.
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

        // The tag is made visible first so that a recycled row whose tag was hidden shows it
        // again; member types other than "0" or "1" then hide it.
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
        if (showCheck) {
            imgVCheck.setVisibility(View.VISIBLE);

            // Selection wins over the mode rules below.
            if (selectedUids.contains(item.getUid())) {
                imgVCheck.setImageResource(R.mipmap.icon_group_checked);
            } else {
                // && binds tighter than ||, so the alternate icon is used when mode "1" meets an
                // is_inroom other than "0", or when mode "2" meets member type "0"; e.g. checkType
                // "2" on an owner row gives icon_group_check2.
                if (checkType.equals("1") && !item.getIs_inroom().equals("0") || checkType.equals("2") && item.getMember_type().equals("0")) {
                    imgVCheck.setImageResource(R.mipmap.icon_group_check2);
                } else {
                    imgVCheck.setImageResource(R.mipmap.icon_group_check);
                }
            }
        } else {
            imgVCheck.setVisibility(View.GONE);
        }
    }

    public List<String> getSelectedUids() {
        return selectedUids;
    }

    public void setShowCheck(boolean showCheck) {
        this.showCheck = showCheck;
    }

    public void setCheckType(String checkType) {
        this.checkType = checkType;
    }
}
