/*
 * Binds withdrawal records to item_inte_detail_right_item rows. The amount gets a 元 suffix, and
 * points, status, creation time and bank info are copied straight into their TextViews.
 */
package com.welverex.sns.adapter;

import android.annotation.SuppressLint;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.InteExchargeBean;

public class InteExchangeAdapter extends BaseQuickAdapter {

    public InteExchangeAdapter() {
        super(R.layout.item_inte_detail_right_item);
    }

    /**
     * The lint suppression only silences the string-format check and has no effect at run time.
     */
    @SuppressLint("StringFormatInvalid")
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindInteExchange(helper, (InteExchargeBean.ListBean) item);
    }

    @SuppressLint("StringFormatInvalid")
    protected void bindInteExchange(BaseViewHolder helper, InteExchargeBean.ListBean bean){
        helper.setText(R.id.tv_money, bean.getMoney()+"元");
        helper.setText(R.id.tv_inte, bean.getPoints());
        helper.setText(R.id.tv_state, bean.getWithdraw_status());
        helper.setText(R.id.tv_time, bean.getCreate_at());
        helper.setText(R.id.tv_way, bean.getBank_info());
    }
}
