package com.welverex.sns.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.IntePointsBean;

/**
 * Points history rows. The date header shows only when the date is not "0".
 */
public class IntePointsDetailAdapter extends BaseQuickAdapter {

    public IntePointsDetailAdapter() {
        super(R.layout.item_inte_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindIntePoints(helper, (IntePointsBean.ListBean) item);
    }

    protected void bindIntePoints(BaseViewHolder helper, IntePointsBean.ListBean bean){
        // Each branch sets visibility explicitly, because recycled rows may have hidden the header
        // before.
        if (!"0".equals(bean.getDate())){
            helper.O000000o(R.id.tv_time, true);
            helper.O000000o(R.id.tv_time, bean.getDate());
        } else {
            helper.O000000o(R.id.tv_time, false);
        }
        helper.O000000o(R.id.gold_num, "余额" + bean.getSurplus_points() + "积分");
        helper.O000000o(R.id.tv_icon_tv, bean.getPoints()+"积分");
        helper.O000000o(R.id.tv_time2, bean.getTime());
        // With notes present, three text parts form "prefix nickname(uid) suffix". Otherwise only
        // text1 shows the plain note, and the other two are hidden.
        if (bean.getNotes() != null) {
            helper.O000000o(R.id.text1, true);
            helper.O000000o(R.id.text2, true);
            helper.O000000o(R.id.text3, true);
            helper.O000000o(R.id.text1, bean.getNotes().getPrefix());
            helper.O000000o(R.id.text2, bean.getNotes().getNickname() + "(" + bean.getNotes().getFrom_uid() +")");
            helper.O000000o(R.id.text3, bean.getNotes().getSuffix());
        } else {
            helper.O000000o(R.id.text1, true);
            helper.O000000o(R.id.text2, false);
            helper.O000000o(R.id.text3, false);
            helper.O000000o(R.id.text1, bean.getNote());
        }
    }
}
