/*
 * Binds account ledger entries to account_detail_new_item rows: note, creation time, and the coin
 * amount formatted by one of two string resources chosen by the amount's sign.
 */
package com.welverex.sns.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.AccounDetailVo;

public class AccountDetailAdapter extends BaseQuickAdapter {

    public AccountDetailAdapter() {
        super(R.layout.account_detail_new_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindAccountDetail(helper, (AccounDetailVo) item);
    }

    protected void bindAccountDetail(BaseViewHolder helper, AccounDetailVo item){
        helper.setText(R.id.cost_way_tv, item.getNote());
        helper.setText(R.id.cost_time_tv, item.getCreateTime());
        // The coin string is parsed as a float: "10" uses the charge format, while "0" or "-5"
        // fall to the plain format. Non-numeric text throws NumberFormatException.
        if (Float.valueOf(item.getCoin()) > 0) {//大于0表示充值
            helper.setText(R.id.gold_num, mContext.getString(R.string.str_coin_sum_charge, item.getCoin()));
        } else {
            helper.setText(R.id.gold_num, mContext.getString(R.string.str_coin_sum, item.getCoin()));
        }

    }
}
