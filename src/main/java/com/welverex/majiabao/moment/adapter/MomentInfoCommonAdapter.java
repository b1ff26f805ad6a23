/*
 * Binds the comments under a moment's detail view. Each row shows the commenter's avatar,
 * nickname, text and time, plus a sex badge whose background and icon are picked together from the
 * sex field.
 */
package com.welverex.majiabao.moment.adapter;

import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.bean.MomentsListBean;
import com.welverex.majiabao.moment.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MomentInfoCommonAdapter extends BaseQuickAdapter<MomentsListBean.ListBean.CommentBean, BaseViewHolder> {

    public MomentInfoCommonAdapter() {
        super(R.layout.item_momentinfo_common);
    }

    @Override
    protected void convert(BaseViewHolder helper, MomentsListBean.ListBean.CommentBean item) {
        CircleImageView iv_image = helper.getView(R.id.iv_image);
        View viewSex = helper.getView(R.id.vSex);
        ImageView ivSex = helper.getView(R.id.ivSex);
        Glide.with(mContext).load(item.getAvatar()).into(iv_image);
        helper.setText(R.id.tv_nickname,item.getNickname());
        helper.setText(R.id.tv_content, item.getContent());
        helper.setText(R.id.tv_time, item.getCreate_at());

        // Only the string "1" selects the male badge; any other value, null or empty included,
        // gets the female badge. Both branches set the background and the icon, so a recycled row
        // never keeps the previous item's pair.
        if (TextUtils.equals(item.getSex(),"1")) {
            viewSex.setBackground(ContextCompat.getDrawable(mContext,R.drawable.bg_circular_sex_man));
            ivSex.setImageResource(R.mipmap.icon_moment_person_man);
        } else {
            viewSex.setBackground(ContextCompat.getDrawable(mContext,R.drawable.bg_circular_sex_woman));
            ivSex.setImageResource(R.mipmap.icon_moment_person_woman);
        }
    }
}
