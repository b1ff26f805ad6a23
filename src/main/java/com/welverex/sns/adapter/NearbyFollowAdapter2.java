/*
 * Binds a nearby or followed user row: online state, avatar, nickname, distance, level badge, age
 * with a sex-dependent icon, and signature. The level badge is set up from the level text first
 * and then may be hidden again by a check that compares the row's sex with the "gender" value
 * stored in the local user preferences. Every view is set on each bind so recycled rows don't keep
 * another user's state.
 */
package com.welverex.sns.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.util.UserPrefs;
import com.welverex.sns.R;
import com.welverex.sns.bean.NearbyBean;
import com.welverex.sns.utils.LevelUtils;
import com.welverex.sns.view.CircleImageView;

public class NearbyFollowAdapter2 extends BaseQuickAdapter<NearbyBean, BaseViewHolder> {

    public NearbyFollowAdapter2() {
        super(R.layout.nearby_follow_list_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, NearbyBean item) {
        bindNearbyFollowItem(helper,item);
    }

    protected void bindNearbyFollowItem(BaseViewHolder helper, NearbyBean item) {

        // Only the exact value "1" counts as online; null or any other value shows the offline
        // text and colour.
        if("1".equals(item.getOnline_status())){
            // In this holder, setGone with true makes the view visible and false hides it, so the
            // status dot shows only for online users.
            helper.setGone(R.id.iv_city_online_status,true);
            helper.setText(R.id.tv_online,"在线");
            helper.setTextColor(R.id.tv_online,mContext.getResources().getColor(R.color.color_00D761));
        }else{
            helper.setGone(R.id.iv_city_online_status,false);
            helper.setText(R.id.tv_online,"离线");
            helper.setTextColor(R.id.tv_online,mContext.getResources().getColor(R.color.color_A2A2A2));
        }
        CircleImageView CircleImageView = (CircleImageView) helper.getView(R.id.head_img);
        // The avatar is loaded again on every bind, so the image from a recycled row is replaced.
        Glide.with(mContext)
                .load(item.getAvatar())
                .into(CircleImageView);

        helper.setText(R.id.nick_name_tv,item.getNickname());
        helper.setText(R.id.distance_tv,item.getDistance());

        TextView tvLevel = helper.getView(R.id.tv_level);
        // The level text is shown, with a background chosen by LevelUtils from sex and level, only
        // when it is non-empty.
        if(!TextUtils.isEmpty(item.getLevel())) {
            tvLevel.setVisibility(View.VISIBLE);
             helper.setBackgroundRes(R.id.tv_level, LevelUtils.getLevelBg(item.getSex(), item.getLevel()));
            helper.setText(R.id.tv_level, item.getLevel());
        }else{
            tvLevel.setVisibility(View.GONE);
        }
        // When sex and level are both set this block decides the badge; a row with no level text
        // keeps it hidden.
        if(!TextUtils.isEmpty(item.getSex()) && !TextUtils.isEmpty(item.getLevel())){
            // Calling equals on getSex is safe here because the check above has already made sure
            // it is not empty.
            if(item.getSex().equals("2")){
                // A row with sex "2" hides its badge when the stored gender preference is "1"; a
                // missing preference reads as "" and leaves the badge visible.
                if(TextUtils.equals("1", UserPrefs.getInstance().getString("gender",""))) {
                    tvLevel.setVisibility(View.GONE);
                }else{
                    tvLevel.setVisibility(View.VISIBLE);
                }
            }else{
                tvLevel.setVisibility(View.VISIBLE);
            }
        }
        helper.setText(R.id.tv_age,item.getAge());

        // Only sex "1" gets the man background and icon; any other value, including null, gets the
        // woman style.
        if(TextUtils.equals(item.getSex(),"1")){
            helper.setBackgroundRes(R.id.ll_sex_age, R.drawable.bg_man_sex_age);
            helper.setImageResource(R.id.img_sex,R.mipmap.icon_man);
        }else{
            helper.setBackgroundRes(R.id.ll_sex_age, R.drawable.bg_woman_sex_age);
            helper.setImageResource(R.id.img_sex,R.mipmap.icon_woman);
        }
        helper.setText(R.id.tv_sign,item.getText_signature());
    }

}
