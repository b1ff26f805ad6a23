package com.welverex.sns.adapter;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.RechargeCouponBean;

/**
 * Coupon list; expired coupons ("1") are greyed and non-expired ones run a live countdown in
 * tv_desc.
 */
public class CouponAdapter extends BaseQuickAdapter<RechargeCouponBean,BaseViewHolder> {
    public CouponAdapter() {
        super(R.layout.item_coupon_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeCouponBean item) {
        bindCoupon(helper, item);
    }

    protected void bindCoupon(final BaseViewHolder helper, final RechargeCouponBean coupon) {
        // A recycled row stops the countdown of the coupon that it showed before.
        stopCountdown(helper);
        ImageView imageView = helper.getView(R.id.img_icon);
        Glide.with(mContext).load(coupon.getIcon()).into(imageView);
        helper.setText(R.id.tv_note,coupon.getNote());
        // Only the exact string "1" means expired; any other value, including null, takes the
        // countdown branch.
        if (TextUtils.equals(coupon.getExpire(),"1")){
            //已过期

            helper.setBackgroundRes(R.id.tv_operation, R.drawable.bg_coupon_expire);
            helper.setTextColor(R.id.tv_note, mContext.getResources().getColor(R.color.color_DCDCDC));
            helper.setTextColor(R.id.tv_desc, mContext.getResources().getColor(R.color.color_DCDCDC));
            helper.setText(R.id.tv_desc,coupon.getDesc());
        } else {
            //未过期

            helper.setBackgroundRes(R.id.tv_operation, R.drawable.bg_coupon_goto);
            helper.setTextColor(R.id.tv_note, mContext.getResources().getColor(R.color.color_c333333));
            helper.setTextColor(R.id.tv_desc, mContext.getResources().getColor(R.color.color_FF1616));

            // Long.MAX_VALUE makes the timer effectively never finish; it ticks every second and
            // starts anew on every bind of this row, which keeps it to cancel on the next bind or
            // when the row is recycled.
            helper.itemView.setTag(R.id.tv_desc, new CountDownTimer(Long.MAX_VALUE,1000){
                //前个表示总计时时间，后个表示倒计时的时间间隔
                @Override
                public void onTick(long l) {
                    //毫秒
                    long resultTime = Long.parseLong(coupon.getExpire_at()) - (System.currentTimeMillis() / 1000);

                    // Multiplied back to milliseconds because formatCountdown divides by
                    // millisecond units.
                    String result = formatCountdown(resultTime * 1000);
                    helper.setText(R.id.tv_desc,"仅剩" + result);
                }

                @Override
                public void onFinish() {

                }
            }.start());

        }
        helper.addOnClickListener(R.id.tv_operation);
    }

    // A row that goes back to the pool, as every row does when the screen closes, stops its
    // countdown.
    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        stopCountdown(holder);
    }

    private static void stopCountdown(BaseViewHolder row) {
        CountDownTimer timer = (CountDownTimer) row.itemView.getTag(R.id.tv_desc);
        if (timer != null) {
            timer.cancel();
        }
    }

    //传入毫秒
    public String formatCountdown(long seconds) {
        // 计算总天数
        long days = seconds / (1000 * 60 * 60 * 24);

        // 计算剩余小时
        long hours = (seconds % (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);

        // 计算剩余分钟
        long minutes = (seconds % (1000 * 60 * 60)) / (1000 * 60);

        // 计算剩余秒数
        long remainingSeconds = (seconds % (1000 * 60)) / 1000;

        // 构造倒计时字符串
        StringBuilder builder = new StringBuilder();
        builder.append(days).append("天")
                .append(hours).append("时")
                .append(minutes).append("分")
                .append(remainingSeconds).append("秒");

        return builder.toString();
    }
}
