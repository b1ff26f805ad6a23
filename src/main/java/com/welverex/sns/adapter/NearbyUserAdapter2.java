/*
 * Binds a nearby user row in the same list item layout used for followed users: online state,
 * avatar, nickname, distance, level badge, age with a sex-dependent style, and signature. Unlike
 * the followed-user binding, the level badge here depends only on whether level text is present
 * and ignores any stored preference. Each view is set on every bind so recycled rows are fully
 * reset.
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

public class NearbyUserAdapter2 extends BaseQuickAdapter<NearbyBean, BaseViewHolder> {

    public NearbyUserAdapter2(){
        super(R.layout.nearby_follow_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, NearbyBean item) {
        bindNearbyUserItem(helper, item);
    }

    protected void bindNearbyUserItem(BaseViewHolder helper, NearbyBean item) {
        // "1".equals accepts a null status, which is shown as offline like any value other than
        // "1".
        if("1".equals(item.getOnline_status())){
            // setGone with true shows the online dot and false hides it.
            helper.setGone(R.id.iv_city_online_status,true);
            helper.setText(R.id.tv_online,"在线");
            helper.setTextColor(R.id.tv_online,mContext.getResources().getColor(R.color.color_00D761));
        }else{
            helper.setGone(R.id.iv_city_online_status,false);
            helper.setText(R.id.tv_online,"离线");
            helper.setTextColor(R.id.tv_online,mContext.getResources().getColor(R.color.color_A2A2A2));
        }
        CircleImageView CircleImageView = (CircleImageView) helper.getView(R.id.head_img);
        // Loading the avatar on every bind replaces whatever image a recycled row still held.
        Glide.with(mContext)
                .load(item.getAvatar())
                .into(CircleImageView);

        helper.setText(R.id.nick_name_tv,item.getNickname());
        helper.setText(R.id.distance_tv,item.getDistance());

        TextView tvLevel = helper.getView(R.id.tv_level);
        // The badge shows only when level text is present; its background comes from LevelUtils
        // given sex and level.
        if(!TextUtils.isEmpty(item.getLevel())) {
            tvLevel.setVisibility(View.VISIBLE);
             helper.setBackgroundRes(R.id.tv_level, LevelUtils.getLevelBg(item.getSex(), item.getLevel()));
            helper.setText(R.id.tv_level, item.getLevel());
        }else{
            tvLevel.setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_age,item.getAge());

        // Sex "1" picks the man style; anything else, null included, falls to the woman style.
        if(TextUtils.equals(item.getSex(),"1")){
            helper.setBackgroundRes(R.id.ll_sex_age,R.drawable.bg_man_sex_age);
            helper.setImageResource(R.id.img_sex,R.mipmap.icon_man);
        }else{
            helper.setBackgroundRes(R.id.ll_sex_age,R.drawable.bg_woman_sex_age);
            helper.setImageResource(R.id.img_sex,R.mipmap.icon_woman);
        }
        helper.setText(R.id.tv_sign,item.getText_signature());
    }


}
