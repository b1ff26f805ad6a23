/*
 * Binds each NearbyBean into an item_auther_recommend row: the avatar loads through Glide, the
 * nickname and distance go into text views, and the sex value picks both an icon and the age text
 * colour. BaseQuickAdapter calls convert each time a row is bound, and every view touched here is
 * set in every branch, so a recycled row keeps nothing from its previous item.
 */
package com.welverex.majiabao.nearby.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.nearby.R;
import com.welverex.sns.bean.NearbyBean;

/**
 * 推荐的用户
 */

public class AutherRecommendAdapter extends BaseQuickAdapter<NearbyBean, BaseViewHolder> {

    public AutherRecommendAdapter() {
        super(R.layout.item_auther_recommend);
    }

    @Override
    protected void convert(BaseViewHolder helper, NearbyBean item) {
        ImageView imgV_avator = helper.getView(R.id.imgV_avator);
        Glide.with(mContext)
                .load(item.getAvatar())
                .into(imgV_avator);
        helper.setText(R.id.tv_nickname, item.getNickname());
        // The distance string is shown in the view with the tv_city id.
        helper.setText(R.id.tv_city, item.getDistance());
        // Only the exact string "1" selects the male icon and blue tint. Null, empty or any other
        // value takes the female branch, and TextUtils.equals accepts null without throwing.
        if (TextUtils.equals(item.getSex(), "1")) {
            helper.setImageResource(R.id.img_sex, R.mipmap.icon_sex_man);
            helper.setTextColor(R.id.tv_age, mContext.getResources().getColor(R.color.color_525AE9));
        } else {
            helper.setImageResource(R.id.img_sex, R.mipmap.icon_sex_woman);
            helper.setTextColor(R.id.tv_age, mContext.getResources().getColor(R.color.color_FF217A));
        }
        helper.setText(R.id.tv_age, item.getAge() + "岁");
    }
}
