/*
 * Binds account-detail rows whose layout depends on a type string set through setType. Type "1"
 * shows a coin amount, "3" shows a cash amount with a status badge, and any other value, including
 * null, shows a commission in a fixed red. Every branch fills the note and creation time; the
 * badge tv_icon_tv appears only for type "3" with a withdraw status of "0", "1" or "2".
 */
package com.welverex.sns.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.WithdrawDetailBean;

public class WithdrawDetailAdapter extends BaseQuickAdapter{
    /**
     * The type is read on every bind but setting it does not trigger a rebind, so setType should
     * run before rows are bound or be followed by a refresh.
     */
    private String type;

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        bindWithdrawDetail(holder, (WithdrawDetailBean)item);
    }

    public WithdrawDetailAdapter() {
        super(R.layout.account_detail_list_item, null);
    }

    public void setType(String type) {
        this.type = type;
    }

    protected void bindWithdrawDetail(BaseViewHolder holder, WithdrawDetailBean entity) {


        // Any exception while binding is printed and the row is left partly bound.
        try {
            // The time is set before any branch, so it still shows if a later step throws.
            holder.setText(R.id.cost_time_tv, entity.getCreateAt());
            if("1".equals(type)){
                holder.setGone(R.id.tv_icon_tv,false);
                holder.setText(R.id.cost_way_tv, entity.getNote());
                holder.setText(R.id.cost_time_tv, entity.getCreateAt());
                // For example, a diamond value of 50 prints "50" followed by the
                // withdraw_coin_sum_tip text.
                holder.setText(R.id.gold_num, entity.getDiamond() + mContext.getString(R.string.withdraw_coin_sum_tip));
                holder.setTextColor(R.id.gold_num, mContext.getResources().getColor(R.color.color_FF2E6A));
            }else if("3".equals(type)){
                holder.setText(R.id.tv_icon_tv,entity.getFail_msg());
                // Statuses "0", "1" and "2" show the badge with the fail_msg text and a background
                // and colour for each status; any other status hides it.
                if("0".equals(entity.getWithdraw_status())){
                    holder.setGone(R.id.tv_icon_tv,true);
                    holder.setBackgroundRes(R.id.tv_icon_tv,R.drawable.bg_withdraw_one);
                    holder.setTextColor(R.id.tv_icon_tv,mContext.getResources().getColor(R.color.color_c666666));
                }else if("1".equals(entity.getWithdraw_status())){
                    holder.setGone(R.id.tv_icon_tv,true);
                    holder.setBackgroundRes(R.id.tv_icon_tv,R.drawable.bg_withdraw_two);
                    holder.setTextColor(R.id.tv_icon_tv,mContext.getResources().getColor(R.color.color_c999999));
                }else if("2".equals(entity.getWithdraw_status())){
                    holder.setGone(R.id.tv_icon_tv,true);
                    holder.setBackgroundRes(R.id.tv_icon_tv,R.drawable.bg_withdraw_one);
                    holder.setTextColor(R.id.tv_icon_tv,mContext.getResources().getColor(R.color.colorAccent));
                }else{
                    holder.setGone(R.id.tv_icon_tv,false);
                }
                holder.setText(R.id.cost_time_tv, entity.getCreateAt());
                holder.setText(R.id.cost_way_tv, entity.getNote());
                // The money gets a "元" suffix before it fills the withdraw_coin_sum format; for
                // example, money "20" becomes "20元".
                holder.setText(R.id.gold_num, mContext.getString(R.string.withdraw_coin_sum, entity.getMoney()+"元"));
                holder.setTextColor(R.id.gold_num, mContext.getResources().getColor(R.color.color_FF2E6A));
            }else{
                holder.setGone(R.id.tv_icon_tv,false);
                holder.setText(R.id.cost_way_tv, entity.getNote());
                holder.setText(R.id.cost_time_tv, entity.getCreateAt());
                holder.setText(R.id.gold_num, mContext.getString(R.string.withdraw_coin_sum, entity.getCommission()));
                ((TextView)holder.getView(R.id.gold_num)).setTextColor(Color.parseColor("#FF4636"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }



}
