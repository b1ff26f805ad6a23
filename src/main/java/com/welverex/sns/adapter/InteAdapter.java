/*
 * Binds points-package entries to item_inte rows: money with 元 in two views, points with 积分, and
 * an optional note in parentheses.
 */
package com.welverex.sns.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.InteInfoBean;

public class InteAdapter extends BaseQuickAdapter {

    public InteAdapter() {
        super(R.layout.item_inte);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindInte(helper, (InteInfoBean.ListBean) item);
    }

    protected void bindInte(BaseViewHolder helper, InteInfoBean.ListBean bean){
        helper.setText(R.id.tv_money, bean.getMoney()+ "元");
        helper.setText(R.id.tv_hint, bean.getMoney() + "元");
        helper.setText(R.id.tv_hint_one, bean.getPoints() + "积分");
        // TextUtils.isEmpty covers null too. Clearing the text in the else branch keeps a recycled
        // row from showing a previous entry's note.
        if (!TextUtils.isEmpty(bean.getNote())) {
            helper.setText(R.id.tv_hint_two, "("+bean.getNote()+")");
        } else {
            helper.setText(R.id.tv_hint_two, "");
        }
    }
}
