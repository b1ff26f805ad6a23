/*
 * Shows LevelBean.CouponInfo entries in item_level rows, with the title in tv_name and the content
 * in tv_hint.
 */
package com.welverex.sns.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.LevelBean;

public class LevelAdapter extends BaseQuickAdapter {

    public LevelAdapter() {
        super(R.layout.item_level);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindLevel(helper, (LevelBean.CouponInfo) item);
    }

    protected void bindLevel(BaseViewHolder helper, LevelBean.CouponInfo bean){
        helper.setText(R.id.tv_name, bean.getTitle());
        helper.setText(R.id.tv_hint, bean.getContent());
    }
}
