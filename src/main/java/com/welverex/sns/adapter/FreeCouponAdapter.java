/*
 * Shows experience coupons as rows of description, number and creation time. The library calls
 * convert for each row, and convert casts the item to CouponInfo before the binder fills the three
 * text views.
 */
package com.welverex.sns.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.FreeExperienceCouponBean;

public class FreeCouponAdapter extends BaseQuickAdapter {


    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items of any other type make this cast throw ClassCastException.
        bindCouponItem(helper, (FreeExperienceCouponBean.CouponInfo) item);
    }

    public FreeCouponAdapter() {
        super(R.layout.item_free_experience_coupon);
    }

    protected void bindCouponItem(BaseViewHolder holder, FreeExperienceCouponBean.CouponInfo couponInfo) {
        holder.setText(R.id.tv_coupon_des, couponInfo.getDesc())
                .setText(R.id.tv_coupon_number, couponInfo.getNumber())
                .setText(R.id.tv_coupon_time, couponInfo.getCreate_at());
    }

}
