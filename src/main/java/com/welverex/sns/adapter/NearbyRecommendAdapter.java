/*
 * Fills nearby-user recommendation rows in mine_recommend_item. Each row shows online state,
 * avatar, nickname, distance, an optional level badge, age on a sex-styled background, and
 * signature. The follow button and the avatar are registered as child click targets, so the host
 * tells them apart by view id.
 */
package com.welverex.sns.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.NearbyBean;
import com.welverex.sns.utils.LevelUtils;
import com.welverex.sns.view.CircleImageView;

/**
 * 附近推荐适配器
 */
public class NearbyRecommendAdapter extends BaseQuickAdapter {

    public NearbyRecommendAdapter() {
        super(R.layout.mine_recommend_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindNearby(helper, (NearbyBean) item);
    }

    protected void bindNearby(BaseViewHolder helper, NearbyBean bean){
        // Only "1" counts as online. Null or any other value shows 离线 in grey and hides the status
        // icon.
        if ("1".equals(bean.getOnline_status())) {
            helper.setGone(R.id.iv_city_online_status, true);
            helper.setText(R.id.tv_online, "在线");
            helper.setTextColor(R.id.tv_online, mContext.getResources().getColor(R.color.color_00D761));
        }else {
            helper.setGone(R.id.iv_city_online_status, false);
            helper.setText(R.id.tv_online, "离线");
            helper.setTextColor(R.id.tv_online, mContext.getResources().getColor(R.color.color_A2A2A2));
        }

        CircleImageView icon = helper.getView(R.id.head_img);
        Glide.with(mContext).load(bean.getAvatar()).into(icon);
        helper.setText(R.id.nick_name_tv, bean.getNickname());
        helper.setText(R.id.distance_tv, bean.getDistance());

        TextView levelTv = helper.getView(R.id.tv_level); // 等级
        if (!TextUtils.isEmpty(bean.getLevel())) {
            levelTv.setVisibility(View.VISIBLE);
            // Here the badge icon is chosen from both the user's sex and level.
            helper.setBackgroundRes(R.id.tv_level, LevelUtils.getLevelIcon(bean.getSex(), bean.getLevel()));
            helper.setText(R.id.tv_level, bean.getLevel());
        } else {
            levelTv.setVisibility(View.GONE);
        }


        helper.setText(R.id.tv_age, bean.getAge());
        // Only "1" selects the male style. Any other value, including null or empty, gets the
        // female background and icon.
        if (TextUtils.equals(bean.getSex(), "1")) { // 男
            helper.setBackgroundRes(R.id.ll_sex_age, R.drawable.bg_man_sex_age);
            helper.setImageResource(R.id.img_sex, R.mipmap.icon_man);
        } else {
            helper.setBackgroundRes(R.id.ll_sex_age, R.drawable.bg_woman_sex_age);
            helper.setImageResource(R.id.img_sex, R.mipmap.icon_woman);
        }

        helper.setText(R.id.tv_sign, bean.getText_signature());

        // Both views report through the adapter's child-click listener, which receives the tapped
        // view's id.
        helper.addOnClickListener(R.id.tv_follow);
        helper.addOnClickListener(R.id.head_img);
    }
}
