/*
 * Binds share-income entries to income_details_list_item rows. Date, count, coin recharge, VIP
 * recharge and commission are each copied straight into their TextViews.
 */
package com.welverex.sns.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.ShareIncomeBean;

/**
 * 分享收益适配器
 */
public class ShareIncomeAdapter extends BaseQuickAdapter {

    public ShareIncomeAdapter() {
        // No initial list is given, so rows come only from data set on the adapter later.
        super(R.layout.income_details_list_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindShareIncome(helper, (ShareIncomeBean.IncomeBean) item);
    }

    protected void bindShareIncome(BaseViewHolder helper, ShareIncomeBean.IncomeBean bean){
        helper.setText(R.id.tv_data, bean.getDate()); // 时间
        helper.setText(R.id.tv_num, bean.getNum()); // 数量
        helper.setText(R.id.tv_recharge_coin, bean.getRecharge_coin()); // 充值礼券
        helper.setText(R.id.tv_recharge_vip, bean.getRechaege_vip()); // 充值vip
        helper.setText(R.id.tv_commission, bean.getCommission()); // 相应佣金
    }
}
