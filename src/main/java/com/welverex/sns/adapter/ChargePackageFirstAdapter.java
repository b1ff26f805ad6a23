/*
 * Binds top-up package cards for a first-charge layout that, besides coins, bonus, price and tag,
 * can also show an original price. Each bind sorts the item into one of four layouts from whether
 * a VIP bonus and an original price are present, sets the card height from that, and then reads
 * the same layout choice to pick a normal or taller ("max") background. The layout choice is kept
 * in a field that the next bind overwrites, so it only holds while a single row is being bound.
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

public class ChargePackageFirstAdapter extends BaseQuickAdapter<ChargePackageBean.ListBean, BaseViewHolder> {
    private int selectedIndex = -1;
    /**
     * Written during a bind and read later in that same bind when the background is chosen; it
     * says nothing about other rows.
     */
    private int layoutType;//0都没有 1原价 2vip 3两者都有

    public ChargePackageFirstAdapter() {
        super(R.layout.charge_package_grid_item_first);
    }


    @Override
    protected void convert(BaseViewHolder helper, ChargePackageBean.ListBean item) {
        bindChargePackageFirstItem(helper, item);
    }

    /**
     * Every view is reset on each path, because recycled holders may keep the texts, visibility or
     * height of a different package.
     */
    protected void bindChargePackageFirstItem(BaseViewHolder helper, ChargePackageBean.ListBean item) {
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
        ViewGroup.LayoutParams linearParams = ll_item_content.getLayoutParams();

        // The four branches set the height from what is shown: both lines give 145 dp (type 3),
        // VIP only 120 dp (type 2), original price only 125 dp (type 1) and neither 100 dp (type
        // 0).
        if(!TextUtils.isEmpty(item.getVip_desc())&&!TextUtils.isEmpty(item.getOriginal_cost())) {
            helper.getView(R.id.vip_send_gold_num_tv).setVisibility(View.VISIBLE);
            helper.setText(R.id.vip_send_gold_num_tv, item.getVip_desc());

            helper.getView(R.id.sum_old_tv).setVisibility(View.VISIBLE);
            // The original price is put into the gold_money string resource, so its format comes
            // from that resource, not from this code.
            helper.setText(R.id.sum_old_tv, mContext.getString(R.string.gold_money, item.getOriginal_cost()));

            //原价 和vip 同时展示
            linearParams.height = DensityUtils.getInstance().dp2px(mContext,145);
            layoutType = 3;

        }else if(!TextUtils.isEmpty(item.getVip_desc())&&TextUtils.isEmpty(item.getOriginal_cost())){
            helper.getView(R.id.vip_send_gold_num_tv).setVisibility(View.VISIBLE);
            helper.setText(R.id.vip_send_gold_num_tv, item.getVip_desc());

            helper.getView(R.id.sum_old_tv).setVisibility(View.GONE);

            //vip展示
            linearParams.height = DensityUtils.getInstance().dp2px(mContext,120);
            layoutType = 2;
        }else if(TextUtils.isEmpty(item.getVip_desc())&&!TextUtils.isEmpty(item.getOriginal_cost())){
            helper.getView(R.id.vip_send_gold_num_tv).setVisibility(View.GONE);

            helper.getView(R.id.sum_old_tv).setVisibility(View.VISIBLE);
            helper.setText(R.id.sum_old_tv, mContext.getString(R.string.gold_money, item.getOriginal_cost()));

            //原价展示
            linearParams.height = DensityUtils.getInstance().dp2px(mContext,125);
            layoutType = 1;
        }else{
            helper.getView(R.id.sum_old_tv).setVisibility(View.GONE);
            helper.getView(R.id.vip_send_gold_num_tv).setVisibility(View.GONE);

            linearParams.height = DensityUtils.getInstance().dp2px(mContext,100);
            layoutType = 0;

        }
        ll_item_content.setLayoutParams(linearParams);

        // The current price is shown with a yuan sign in front, e.g. "¥ 68" for money "68".
        sum_tv.setText(String.format("¥ %s",item.getMoney()));
        tv_recommend.setText(item.getTag());
        // The checked flag on the item decides the selected look; layout types 1 and 3, where the
        // original price is shown, use the taller max background to fit 125 or 145 dp cards.
        if (item.isChecked()) {
            if(layoutType==3||layoutType==1){
                helper.setBackgroundRes(R.id.ll_item_content, R.mipmap.bg_charge_item_select_max);
            }else {
                helper.setBackgroundRes(R.id.ll_item_content, R.mipmap.bg_charge_item_select);
            }
        } else {
            // getIs_first_charge must be non-null here, because equals is called on it directly.
            if(item.getIs_first_charge().equals("1")){
                if(layoutType==3||layoutType==1){
                    helper.setBackgroundRes(R.id.ll_item_content, R.mipmap.icon_recharge_item_un_first_max);
                }else {
                    helper.setBackgroundRes(R.id.ll_item_content, R.mipmap.icon_recharge_item_un_first);
                }
            }else {
                // A package that is not a first charge uses one unselected background for every
                // height.
                helper.setBackgroundRes(R.id.ll_item_content, R.mipmap.icon_recharge_item_un);
            }
        }
        if(!TextUtils.isEmpty(item.getTag())){
            tv_recommend.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE keeps the tag's space reserved so card layouts line up whether or not a
            // tag is set.
            tv_recommend.setVisibility(View.INVISIBLE);
        }

    }
}
