/*
 * Binds points history entries to item_inte_detail rows. A date header is shown unless the date is
 * "0", and balance and change amounts get a 积分 suffix. The note goes either across three text
 * views from the structured notes object or into a single view from the plain note.
 */
package com.welverex.sns.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.IntePointsBean;

public class IntePointsDetailAdapter extends BaseQuickAdapter {

    public IntePointsDetailAdapter() {
        super(R.layout.item_inte_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindIntePoints(helper, (IntePointsBean.ListBean) item);
    }

    protected void bindIntePoints(BaseViewHolder helper, IntePointsBean.ListBean bean){
        // Only the literal "0" hides the header. Any other value, including null, shows it. In
        // this library setGone(id, true) means visible.
        if (!"0".equals(bean.getDate())){
            helper.setGone(R.id.tv_time, true);
            helper.setText(R.id.tv_time, bean.getDate());
        } else {
            helper.setGone(R.id.tv_time, false);
        }
        helper.setText(R.id.gold_num, "余额" + bean.getSurplus_points() + "积分");
        helper.setText(R.id.tv_icon_tv, bean.getPoints()+"积分");
        helper.setText(R.id.tv_time2, bean.getTime());
        // With structured notes, text2 reads nickname(from_uid), for example "A(12)". Without
        // them, only text1 stays visible and it holds the plain note.
        if (bean.getNotes() != null) {
            helper.setGone(R.id.text1, true);
            helper.setGone(R.id.text2, true);
            helper.setGone(R.id.text3, true);
            helper.setText(R.id.text1, bean.getNotes().getPrefix());
            helper.setText(R.id.text2, bean.getNotes().getNickname() + "(" + bean.getNotes().getFrom_uid() +")");
            helper.setText(R.id.text3, bean.getNotes().getSuffix());
        } else {
            helper.setGone(R.id.text1, true);
            helper.setGone(R.id.text2, false);
            helper.setGone(R.id.text3, false);
            helper.setText(R.id.text1, bean.getNote());
        }
    }
}
