/*
 * Renders call and message record rows in message_record_item. Each row gets an avatar loaded with
 * Glide, an online dot, a level badge, a VIP flag and a name colour, plus time and message text.
 * The level badge is hidden for one combination of the record's sex and the logged-in user's
 * stored gender. getOnlineStatus and getSex have equals called on them directly, so both must be
 * non-null. The whole row container is registered as a child click target, so the host handles
 * taps through the adapter.
 */
package com.welverex.sns.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.util.UserPrefs;
import com.welverex.sns.R;
import com.welverex.sns.bean.CallRecordBean;
import com.welverex.sns.utils.LevelUtils;
import com.welverex.sns.view.CircleImageView;

public class CallRecordAdapter2 extends BaseQuickAdapter {

    public CallRecordAdapter2() {
        super(R.layout.message_record_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {

        bindCallRecord(helper, (CallRecordBean) item);
    }

    protected void bindCallRecord(BaseViewHolder helper, CallRecordBean bean){
        CircleImageView cimgV = helper.getView(R.id.iv_img);
        Glide.with(mContext).load(bean.getAvatar()).into(cimgV);
        ImageView imgV_online = helper.getView(R.id.imgV_online); // 是否在线
        // The dot is shown only for exactly "1". Any other non-null value hides it.
        if (bean.getOnlineStatus().equals("1")) {
            imgV_online.setVisibility(View.VISIBLE);
        } else {
            imgV_online.setVisibility(View.GONE);
        }
        TextView levelTv = helper.getView(R.id.tv_level); // 等级
        // A null or empty level hides the badge entirely. Otherwise the level string supplies both
        // the background icon and the text.
        if (!TextUtils.isEmpty(bean.getLevel())) {
            levelTv.setVisibility(View.VISIBLE);
        levelTv.setBackgroundResource(LevelUtils.getLevelIcon("", bean.getLevel()));
        levelTv.setText(bean.getLevel());
        // The badge is hidden when the record's sex is "2" and the stored "gender" preference is
        // "1". If the preference is missing it defaults to "", which keeps the badge visible.
        if (bean.getSex().equals("2") && TextUtils.equals("1", UserPrefs.getInstance().getString("gender", ""))) {
            levelTv.setVisibility(View.GONE);
        } else {
            levelTv.setVisibility(View.VISIBLE);
        }
        } else {
            levelTv.setVisibility(View.GONE);
        }

        ImageView vipImageView = (ImageView) helper.getView(R.id.vip_flag_img);
        // svip is checked first, so a record with both flags set to "1" shows the svip icon.
        if ("1".equals(bean.getIs_svip())) {
            vipImageView.setVisibility(View.VISIBLE);
            vipImageView.setImageResource(R.mipmap.icon_mine_svip);
        } else if ("1".equals(bean.getIs_vip())) {
            vipImageView.setVisibility(View.VISIBLE);
            vipImageView.setImageResource(R.mipmap.icon_mine_vip);
        } else {
            vipImageView.setVisibility(View.GONE);
        }
        // The name colour is changed only when both flags are non-empty. Otherwise the colour
        // already set on this recycled holder stays as it was.
        if (!TextUtils.isEmpty(bean.getIs_vip()) && !TextUtils.isEmpty(bean.getIs_svip())) {
            if (bean.getIs_vip().equals("1") || bean.getIs_svip().equals("1")) {
                helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.color_F75855));
            } else {
                helper.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.color_5F5F63));
            }
        }
        helper.setText(R.id.tv_name, bean.getNickname());
        helper.setText(R.id.tv_time, bean.getCreateTime());
        helper.setText(R.id.tv_message, bean.getHeat_text());

        // Taps on rl_item are reported through the adapter's child-click listener rather than its
        // item-click listener.
        helper.addOnClickListener(R.id.rl_item);
    }
}
