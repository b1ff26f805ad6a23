/*
 * Builds the same coupon row as the first coupon adapter and reuses its layout, but the item is
 * the V2 bean itself rather than a nested class. convert casts each row's item and copies the
 * description, number and creation time into text views.
 */
package com.welverex.sns.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.FreeExperienceCouponV2Bean;

public class FreeCouponV2Adapter extends BaseQuickAdapter {


    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindCouponV2Item(helper, (FreeExperienceCouponV2Bean) item);
    }






    public FreeCouponV2Adapter() {
        super(R.layout.item_free_experience_coupon);

    }

    protected void bindCouponV2Item(BaseViewHolder holder, FreeExperienceCouponV2Bean couponInfo) {
        holder.setText(R.id.tv_coupon_des, couponInfo.getDesc())
                .setText(R.id.tv_coupon_number, couponInfo.getNumber())
                .setText(R.id.tv_coupon_time, couponInfo.getCreate_at());
    }

}
