/*
 * Binds call-record rows for a quick-adapter list: convert casts each item to CallRecordBean and
 * passes it to bindCallRecord. bindCallRecord fills the avatar, online dot, level badge, VIP icon,
 * name colour and text fields of the video_record_item layout. Taps on the call button and on the
 * avatar are registered as child clicks, so the owner of the adapter handles them through its
 * child-click listener.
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

public class CallRecordAdapter3 extends BaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        // Items must be CallRecordBean; any other type fails this cast.
        bindCallRecord(holder, (CallRecordBean)item);
    }

    public CallRecordAdapter3() {
        super(R.layout.video_record_item);
    }

    protected void bindCallRecord(BaseViewHolder holder, CallRecordBean entity) {
        CircleImageView callAvatar = holder.getView(R.id.iv_img);
        Glide.with(mContext)
                .load(entity.getAvatar())
                .into(callAvatar);

        ImageView imgV_online = holder.getView(R.id.imgV_online);
        // The online dot shows only for a status of exactly "1"; null or any other value hides it.
        if(TextUtils.equals(entity.getOnlineStatus(),"1")){
            imgV_online.setVisibility(View.VISIBLE);
        }else{
            imgV_online.setVisibility(View.GONE);
        }

        TextView tvLevel = holder.getView(R.id.tv_level);
        String level = entity.getLevel();
        if(!TextUtils.isEmpty(level)){
            tvLevel.setVisibility(View.VISIBLE);
            int resLeverBg = LevelUtils.getLevelBackground("", level);
            tvLevel.setBackgroundResource(resLeverBg);
            tvLevel.setText(level);
            // A level that is set is still hidden when the record's sex is "2" and the stored
            // "gender" preference is "1". For example, level "5" with sex "2" and gender "1" hides
            // the badge, while sex "1" shows it.
            if (entity.getSex().equals("2") && TextUtils.equals("1", UserPrefs.getInstance().getString("gender", ""))) {
                tvLevel.setVisibility(View.GONE);
            } else {
                tvLevel.setVisibility(View.VISIBLE);
            }
        }else{
            tvLevel.setVisibility(View.GONE);
        }

        // SVIP is checked before VIP, so a record with both flags "1" shows the SVIP icon, and a
        // record with neither flag "1" hides the icon.
        ImageView vipImg = holder.getView(R.id.vip_flag_img);

        //设置Vip标志
        if ("1".equals(entity.getIs_svip())) {
            vipImg.setVisibility(View.VISIBLE);
            vipImg.setImageResource(R.mipmap.icon_mine_svip);
        } else if ("1".equals(entity.getIs_vip())) {
            vipImg.setVisibility(View.VISIBLE);
            vipImg.setImageResource(R.mipmap.icon_mine_vip);
        } else{
            vipImg.setVisibility(View.GONE);
        }
        // The name colour is set only when both flags are non-empty. For example, is_vip "0" with
        // is_svip "1" gives color_F75855, and both "0" gives color_5F5F63.
        if(!TextUtils.isEmpty(entity.getIs_vip()) && !TextUtils.isEmpty(entity.getIs_svip())){
            if (entity.getIs_vip().equals("1") || entity.getIs_svip().equals("1")) {
                holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.color_F75855));
            } else {
                holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.color_5F5F63));
            }
        }
        holder.setText(R.id.tv_name, entity.getNickname());
        holder.setText(R.id.tv_time, entity.getCreateTime());
        // tv_message shows the call's total-time string exactly as supplied.
        holder.setText(R.id.tv_message, entity.getTotal_time());
        holder.addOnClickListener(R.id.imgV_call);
        holder.addOnClickListener(R.id.iv_img);
    }
}
