/*
 * Renders VIPPackageV2Bean.ListBean package rows on the same vip_package_list_item layout as the
 * first package adapter, but every package uses the per-day layout. desc_tv is always hidden, the
 * per-day price and gift text show, and the original price gets a "¥" prefix. Selection is held in
 * selectedPosition, which starts at 0; setSelectedPosition stores a new index and rebinds all
 * rows, and bindPackageV2 compares it with each row's layout position to choose colours and
 * background. Unlike the first adapter, tv_give keeps its background in both states.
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
import com.welverex.sns.bean.VIPPackageV2Bean;

public class VipPackageV2Adapter extends BaseQuickAdapter {
    private int selectedPosition = 0;

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindPackageV2(holder, (VIPPackageV2Bean.ListBean)item);
    }

    public VipPackageV2Adapter() {
        super(R.layout.vip_package_list_item);
    }

    protected void bindPackageV2(BaseViewHolder holder, VIPPackageV2Bean.ListBean entity) {
        holder.setText(R.id.package_name_tv, entity.getTitle());//套餐名称
        holder.setText(R.id.current_price_tv, entity.getMoney());//现价
        TextView originalTv = holder.getView(R.id.origin_price_tv);//原价
        String originalPrice = entity.getOriginal_price();
        // For example, original_price "198" shows "¥198" struck through, while "0" or an empty
        // value hides the view.
        if (TextUtils.isEmpty(originalPrice) || "0".equals(originalPrice)) {
            originalTv.setVisibility(View.GONE);
        } else {
            originalTv.setText("¥" + originalPrice);
            originalTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // Anti-aliasing is set again because setFlags replaced every paint flag with
            // strike-through.
            originalTv.getPaint().setAntiAlias(true);
            originalTv.setVisibility(View.VISIBLE);
        }
        String desc = entity.getDesc();//赠送
        // setGone with false hides desc_tv; this layout never shows it.
        holder.setGone(R.id.desc_tv, false);
        holder.getView(R.id.ll_sum_per_day).setVisibility(View.VISIBLE);
        holder.getView(R.id.tv_give).setVisibility(View.VISIBLE);
        // 显示4:3元/天，其中3位后台返回
        String sumPerDay = entity.getEveryday_price();
        // The backend's everyday_price string fills the format argument of rmb_sum_per_day
        // unchanged.
        holder.setText(R.id.sum_per_day_tv, mContext.getString(R.string.rmb_sum_per_day, sumPerDay));
        //赠金币
        holder.setText(R.id.tv_give, desc);
        // Only non-empty gift text keeps tv_give visible, even though it was made visible above.
        if(!TextUtils.isEmpty(desc)){
            holder.setGone(R.id.tv_give, true);
        } else {
            holder.setGone(R.id.tv_give, false);
        }

        if (!TextUtils.isEmpty(entity.getTag())) {
            holder.getView(R.id.recommend_flag_tv).setVisibility(View.VISIBLE);//推荐
            holder.setText(R.id.recommend_flag_tv, entity.getTag());
        } else
            holder.getView(R.id.recommend_flag_tv).setVisibility(View.GONE);

        // A selected row differs only in its background and in color_13C4CC on the current price
        // and its label; the other text colours match the unselected state.
        if (selectedPosition == holder.getLayoutPosition()) {
            holder.setBackgroundRes(R.id.ll_item_content, R.mipmap.bg_vip_item_selected);
            holder.setTextColor(R.id.package_name_tv, ContextCompat.getColor(mContext, R.color.color_2C2C2C));
            holder.setTextColor(R.id.current_price_tv, ContextCompat.getColor(mContext, R.color.color_13C4CC));
            holder.setTextColor(R.id.origin_price_tv, ContextCompat.getColor(mContext, R.color.color_A2A2A2));
            holder.setTextColor(R.id.tv_price_label, ContextCompat.getColor(mContext, R.color.color_13C4CC));
            holder.setTextColor(R.id.tv_give, ContextCompat.getColor(mContext, R.color.color_A2A2A2));
        } else {
            holder.setBackgroundRes(R.id.ll_item_content, R.mipmap.bg_vip_item_select);
            holder.setTextColor(R.id.package_name_tv, ContextCompat.getColor(mContext, R.color.color_2C2C2C));
            holder.setTextColor(R.id.current_price_tv, ContextCompat.getColor(mContext, R.color.color_191919));
            holder.setTextColor(R.id.origin_price_tv, ContextCompat.getColor(mContext, R.color.color_A2A2A2));
            holder.setTextColor(R.id.tv_price_label, ContextCompat.getColor(mContext, R.color.color_191919));
            holder.setTextColor(R.id.tv_give, ContextCompat.getColor(mContext, R.color.color_A2A2A2));
        }
    }

    /**
     * Rebinds every row, so only the row at this layout position is drawn as selected.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
