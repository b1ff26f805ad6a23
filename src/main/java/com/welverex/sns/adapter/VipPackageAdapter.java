/*
 * Renders VIP package rows and highlights one selected row: convert casts each item to
 * VIPPackageBean.ListBean, and bindPackage fills the title, price, struck-through original price,
 * gift text, per-day price and tag. It then picks selected or unselected colours and backgrounds.
 * The selection lives in selectedPosition, which starts at 0 so the first row is highlighted;
 * setSelectedPosition changes it and rebinds every row. Packages with type "1" use a cash layout
 * that hides the per-day and gift views and shows desc_tv instead.
 */
package com.welverex.sns.adapter;

import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.VIPPackageBean;

public class VipPackageAdapter extends BaseQuickAdapter {
    private int selectedPosition = 0;

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindPackage(holder, (VIPPackageBean.ListBean)item);
    }

    public VipPackageAdapter() {
        super(R.layout.vip_package_list_item);
    }

    protected void bindPackage(BaseViewHolder holder, VIPPackageBean.ListBean entity) {
        holder.setText(R.id.package_name_tv, entity.getTitle());//套餐名称
        holder.setText(R.id.current_price_tv, entity.getMoney());//现价
        TextView originalTv = holder.getView(R.id.origin_price_tv);//原价
        String originalPrice = entity.getOriginal_price();
        boolean isNeedCash = "1".equals(entity.getType());
        // The original price is hidden when it is empty or "0"; a value such as "198" is shown
        // struck through.
        if (TextUtils.isEmpty(originalPrice) || "0".equals(originalPrice)) {
            originalTv.setVisibility(View.GONE);
        } else {
            originalTv.setText(originalPrice);
            originalTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // setFlags replaces all paint flags with strike-through alone, so anti-aliasing is
            // switched back on afterwards.
            originalTv.getPaint().setAntiAlias(true);
            originalTv.setVisibility(View.VISIBLE);
        }
        String desc = entity.getDesc();//赠送
        if(isNeedCash){//兑现
            holder.getView(R.id.ll_sum_per_day).setVisibility(View.GONE);//多少钱一天
            holder.getView(R.id.tv_give).setVisibility(View.GONE);//赠送
            if (!TextUtils.isEmpty(desc)) {
                holder.setText(R.id.desc_tv, desc);
            }
            // setGone with true shows a view and with false hides it, so the cash branch shows
            // desc_tv and the other branch hides it.
            holder.setGone(R.id.desc_tv, true);
        }else{
            holder.setGone(R.id.desc_tv, false);
            holder.getView(R.id.ll_sum_per_day).setVisibility(View.VISIBLE);
            holder.getView(R.id.tv_give).setVisibility(View.VISIBLE);
            // 显示4:3元/天，其中3位后台返回
            String sumPerDay = entity.getEveryday_price();
            // The everyday_price string is the format argument of rmb_sum_per_day; a value such as
            // "3" is inserted into that string unchanged.
            holder.setText(R.id.sum_per_day_tv, mContext.getString(R.string.rmb_sum_per_day, sumPerDay));
            //赠金币
            holder.setText(R.id.tv_give, desc);
            // The gift view shows only when desc is non-empty, though its text is set either way.
            if(!TextUtils.isEmpty(desc)){
                holder.setGone(R.id.tv_give, true);
            } else {
                holder.setGone(R.id.tv_give, false);
            }

        }

        if (!TextUtils.isEmpty(entity.getTag())) {
            holder.getView(R.id.recommend_flag_tv).setVisibility(View.VISIBLE);//推荐
            holder.setText(R.id.recommend_flag_tv, entity.getTag());
        } else
            holder.getView(R.id.recommend_flag_tv).setVisibility(View.GONE);

        // The stored index is compared with the row's layout position, so callers must pass a
        // value counted in the same positions.
        if (selectedPosition == holder.getLayoutPosition()) {
            holder.setBackgroundRes(R.id.ll_item_content, R.mipmap.bg_vip_item_selected);
            holder.setTextColor(R.id.package_name_tv, ContextCompat.getColor(mContext, R.color.color_D38658));
            holder.setTextColor(R.id.current_price_tv, ContextCompat.getColor(mContext, R.color.color_D38658));
            holder.setTextColor(R.id.origin_price_tv, ContextCompat.getColor(mContext, R.color.color_D38658));
            holder.setTextColor(R.id.tv_price_label, ContextCompat.getColor(mContext, R.color.color_D38658));
            holder.setTextColor(R.id.tv_give, ContextCompat.getColor(mContext, R.color.color_986435));
            holder.setBackgroundRes(R.id.tv_give, R.drawable.bg_vip_give_selected);
        } else {
            holder.setBackgroundRes(R.id.ll_item_content, R.mipmap.bg_vip_item_select);
            holder.setTextColor(R.id.package_name_tv, ContextCompat.getColor(mContext, R.color.color_2C2C2C));
            holder.setTextColor(R.id.current_price_tv, ContextCompat.getColor(mContext, R.color.color_191919));
            holder.setTextColor(R.id.origin_price_tv, ContextCompat.getColor(mContext, R.color.color_A2A2A2));
            holder.setTextColor(R.id.tv_price_label, ContextCompat.getColor(mContext, R.color.color_191919));
            holder.setTextColor(R.id.tv_give, ContextCompat.getColor(mContext, R.color.color_A2A2A2));
            holder.setBackgroundRes(R.id.tv_give, R.drawable.bg_vip_give_select);
        }
    }

    /**
     * notifyDataSetChanged rebinds all rows, so the old selection loses its highlight and the new
     * one gains it; a position not in the list leaves no row highlighted.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
