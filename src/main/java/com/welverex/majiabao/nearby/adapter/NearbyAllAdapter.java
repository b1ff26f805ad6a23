/*
 * Binds nearby users into item_all_nearby cards. The row's layout position picks one of four
 * background drawables in rotation, then the avatar, nickname, sex icon, age colour and age text
 * are filled from the NearbyBean.
 */
package com.welverex.majiabao.nearby.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.majiabao.nearby.R;
import com.welverex.sns.bean.NearbyBean;

public class NearbyAllAdapter extends BaseQuickAdapter<NearbyBean, BaseViewHolder> {

    public NearbyAllAdapter() {
        super(R.layout.item_all_nearby);
    }

    @Override
    protected void convert(BaseViewHolder helper, NearbyBean item) {
        // Layout position modulo 4 rotates the backgrounds: positions 0, 4 and 8 get b1, positions
        // 1, 5 and 9 get b2, and position 6 gives 6 % 4 = 2, so it gets b3. Because this is the
        // layout position, any header row also counts in the rotation.
        switch (helper.getLayoutPosition() % 4) {
            case 0:
                helper.setBackgroundRes(R.id.lnly_item, R.mipmap.icon_nearby_b1);
                break;
            case 1:
                helper.setBackgroundRes(R.id.lnly_item, R.mipmap.icon_nearby_b2);
                break;
            case 2:
                helper.setBackgroundRes(R.id.lnly_item, R.mipmap.icon_nearby_b3);
                break;
            case 3:
                helper.setBackgroundRes(R.id.lnly_item, R.mipmap.icon_nearby_b4);
                break;
        }
        ImageView imgV_avator = helper.getView(R.id.imgV_avator);
        Glide.with(mContext)
                .load(item.getAvatar())
                .into(imgV_avator);
        helper.setText(R.id.tv_nickname, item.getNickname());
        // Only "1" selects the male icon and cyan age colour; other values, null included, take
        // the female icon and pink colour.
        if (TextUtils.equals(item.getSex(), "1")) {
            helper.setImageResource(R.id.img_sex, R.mipmap.icon_nearby_sex_man);
            helper.setTextColor(R.id.tv_age, mContext.getResources().getColor(R.color.color_54DBFF));
        } else {
            helper.setImageResource(R.id.img_sex, R.mipmap.icon_nearby_sex_women);
            helper.setTextColor(R.id.tv_age, mContext.getResources().getColor(R.color.color_FF61B4));
        }
        // The age is shown with the 岁 suffix, so 25 becomes "25岁".
        helper.setText(R.id.tv_age, item.getAge() + "岁");
    }
}
