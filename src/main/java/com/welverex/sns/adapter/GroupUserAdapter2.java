/*
 * Builds group member grid cells in item_group_user. Each cell is sized from screen width. Its
 * picture is chosen by member_type: "100" and "101" load fixed drawables, and other types load the
 * member avatar. A role tag is styled for types "0" and "1". The display name prefers the group
 * nickname and falls back to the account nickname. getMember_type has equals called on it
 * directly, so it must be non-null.
 */
package com.welverex.sns.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.util.ScreenUtils;
import com.welverex.sns.R;
import com.welverex.sns.bean.GroupUserInfo;
import com.welverex.sns.utils.DensityUtils;
import com.welverex.sns.view.CircleImageView;

public class GroupUserAdapter2 extends BaseQuickAdapter {

    public GroupUserAdapter2() {
        super(R.layout.item_group_user);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindGroupUser(helper, (GroupUserInfo) item);
    }

    protected void bindGroupUser(BaseViewHolder helper, GroupUserInfo bean){
        CircleImageView image = helper.getView(R.id.head_img);
        LinearLayout layout = helper.getView(R.id.layout);
        ViewGroup.LayoutParams params = image.getLayoutParams();
        // Width is (screen width − 70dp) / 5 and height is width + 40dp. For example, a 1080px
        // screen at 3x density gives (1080−210)/5 = 174px wide and 174+120 = 294px tall. The
        // image's LayoutParams object is changed and then set on the container, so both views hold
        // the same instance.
        params.width = (ScreenUtils.getScreenSize(mContext)[0] - DensityUtils.getInstance().dp2px(mContext, 70f)) / 5;
        params.height = params.width + DensityUtils.getInstance().dp2px(mContext, 40f);
        layout.setLayoutParams(params);
        if (bean.getMember_type().equals("100")) {
            // All three branches decode at 62dp square and fall back to default_head on error.
            // Only the loaded source differs.
            Glide.with(mContext)
                    .load(R.mipmap.icon_group_user_add)
                    .override(DensityUtils.getInstance().dp2px(mContext, 62), DensityUtils.getInstance().dp2px(mContext, 62f))
                    .error(R.mipmap.default_head)
                    .into((ImageView) helper.getView(R.id.head_img));
        } else if (bean.getMember_type().equals("101")) {
            Glide.with(mContext)
                    .load(R.mipmap.icon_group_user_del)
                    .override(DensityUtils.getInstance().dp2px(mContext, 62), DensityUtils.getInstance().dp2px(mContext, 62f))
                    .error(R.mipmap.default_head)
                    .into((ImageView) helper.getView(R.id.head_img));
        } else {
            Glide.with(mContext)
                    .load(bean.getAvatar())
                    .override(DensityUtils.getInstance().dp2px(mContext, 62), DensityUtils.getInstance().dp2px(mContext, 62f))
                    .error(R.mipmap.default_head)
                    .into((ImageView) helper.getView(R.id.head_img));
        }
        // Type "0" gets the 群主 tag and "1" gets 管理, both with white text.
        if ("0".equals(bean.getMember_type())) {
            helper.setBackgroundRes(R.id.tv_type, R.drawable.bg_group_user_admin);
            helper.setText(R.id.tv_type, "群主");
            helper.setTextColor(R.id.tv_type, mContext.getResources().getColor(R.color.white));
        } else if ("1".equals(bean.getMember_type())) {
            helper.setBackgroundRes(R.id.tv_type, R.drawable.bg_group_user_manager);
            helper.setText(R.id.tv_type, "管理");
            helper.setTextColor(R.id.tv_type, mContext.getResources().getColor(R.color.white));
        } else {
            helper.setBackgroundRes(R.id.tv_type, R.drawable.bg_group_user_none);
            // In this library setGone(id, true) makes the view visible. The tag therefore stays in
            // the layout, with placeholder text drawn in transparent colour.
            helper.setGone(R.id.tv_type, true);
            helper.setText(R.id.tv_type, "暂无");
            helper.setTextColor(R.id.tv_type, mContext.getResources().getColor(R.color.transparent));
        }
        // Null or empty group nicknames fall back to the account nickname.
        if (TextUtils.isEmpty(bean.getMember_nickname())) {
            helper.setText(R.id.tv_user_name, bean.getNickname());
        } else {
            helper.setText(R.id.tv_user_name, bean.getMember_nickname());
        }
    }
}
