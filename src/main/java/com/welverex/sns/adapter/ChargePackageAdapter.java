/*
 * Binds each top-up package row in a grid, showing the coin amount, optional bonus and VIP bonus
 * lines, the price and an optional tag. The card's height and background are chosen per row from
 * the item's own fields, so every bind fully resets what a recycled view showed before. Which card
 * looks selected comes from the item's checked flag.
 */
package com.welverex.sns.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.ChargePackageBean;
import com.welverex.sns.utils.DensityUtils;

public class ChargePackageAdapter extends BaseQuickAdapter<ChargePackageBean.ListBean, BaseViewHolder> {
    private int selectedIndex = -1;

    public ChargePackageAdapter() {
        super(R.layout.charge_package_grid_item);
    }


    @Override
    protected void convert(BaseViewHolder helper, ChargePackageBean.ListBean item) {
        bindChargePackageItem(helper,item);
    }

    /**
     * Every view is set on both branches of each check, because a recycled holder may still show
     * text, visibility or height from another package.
     */
    protected void bindChargePackageItem(BaseViewHolder helper, ChargePackageBean.ListBean item) {
        LinearLayout ll_item_content = helper.getView(R.id.ll_item_content);
        TextView gold_num_tv = helper.getView(R.id.gold_num_tv);
        TextView send_gold_num_tv = helper.getView(R.id.send_gold_num_tv);
        TextView vipSendGoldNumTv = helper.getView(R.id.vip_send_gold_num_tv);
        TextView sum_tv = helper.getView(R.id.sum_tv);
        TextView tv_recommend = helper.getView(R.id.tv_recommend);
        gold_num_tv.setText(item.getCoin());
        if(!TextUtils.isEmpty(item.getDesc())){
            send_gold_num_tv.setText(item.getDesc());
            send_gold_num_tv.setVisibility(View.VISIBLE);
        }else{
            send_gold_num_tv.setVisibility(View.GONE);
        }
        // The card is 120 dp tall when a VIP bonus line is shown and 100 dp otherwise, so the
        // extra line fits; the params are written back so the new height takes effect.
        ViewGroup.LayoutParams linearParams = ll_item_content.getLayoutParams();
        if(!TextUtils.isEmpty(item.getVip_desc())){
            vipSendGoldNumTv.setText(item.getVip_desc());
            vipSendGoldNumTv.setVisibility(View.VISIBLE);
            linearParams.height = DensityUtils.getInstance().dp2px(mContext,120);
        }else{
            vipSendGoldNumTv.setVisibility(View.GONE);
            linearParams.height = DensityUtils.getInstance().dp2px(mContext,100);
        }
        ll_item_content.setLayoutParams(linearParams);

        // The price is prefixed with the yuan sign, e.g. a money value of "30" shows as "¥ 30".
        sum_tv.setText(String.format("¥ %s",item.getMoney()));
        tv_recommend.setText(item.getTag());
        // The selected look comes from the item's checked flag, so callers mark a package by
        // setting that flag and rebinding.
        if (item.isChecked()) {
            ll_item_content.setBackgroundResource(R.mipmap.bg_charge_item_select);
        } else {
            // getIs_first_charge must be non-null here, since equals is called on it; "1" picks
            // the first-charge background.
            if(item.getIs_first_charge().equals("1")){
                helper.setBackgroundRes(R.id.ll_item_content, R.mipmap.icon_recharge_item_un_first);
            }else {
                helper.setBackgroundRes(R.id.ll_item_content, R.mipmap.icon_recharge_item_un);
            }
        }
        if(!TextUtils.isEmpty(item.getTag())){
            tv_recommend.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the tag's space, so cards with and without a tag
            // keep the same layout.
            tv_recommend.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Records the highlighted package position; -1 clears it.
     */
    public void setSelectedPosition(int position) {
        this.selectedIndex = position;
    }
}
