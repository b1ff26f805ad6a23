/*
 * Binds task rows with name, hint, progress, a coin reward line and an icon, plus a tv_go action
 * button whose background, colour and label follow the task's status string. Status "1" shows a
 * claim label and "0" a go-to label, both in the active style. "2" and any other value show the
 * completed label in the greyed style. Taps on tv_go are registered for the host.
 */
package com.welverex.sns.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.TaskCenterBean;

public class DayTaskAdapter extends BaseQuickAdapter<TaskCenterBean,BaseViewHolder> {

    public DayTaskAdapter() {
        super(R.layout.item_day_task);
    }

    @Override
    protected void convert(BaseViewHolder helper, TaskCenterBean item) {
        bindTask(helper, item);
    }

    protected void bindTask(BaseViewHolder helper, TaskCenterBean item) {
        helper.setText(R.id.tv_name,item.getTitle());
        helper.addOnClickListener(R.id.tv_go);
        helper.setText(R.id.tv_hint,item.getDesc());
        helper.setText(R.id.tv_progress,item.getProgress());
        // The reward text is the bean_text string resource, then "+", then the coin value; for
        // example, coin 20 appends "+20".
        helper.setText(R.id.tv_money,mContext.getResources().getString(R.string.bean_text) + "+" + item.getCoin());
        ImageView head = helper.getView(R.id.iv_head);
        Glide.with(mContext).load(item.getIcon()).into(head);
        // Only the exact strings "1", "0" and "2" are matched, in that order; anything else, such
        // as " 1", falls to the completed style.
        if (item.getStatus().equals("1")){
            //可领取

            helper.setBackgroundRes(R.id.tv_go,R.drawable.bg_day_task);
            helper.setTextColor(R.id.tv_go,mContext.getResources().getColor(R.color.color_FF2E6A));
            helper.setText(R.id.tv_go,"领取");
        } else if (item.getStatus().equals("0")){
            //前往

            helper.setBackgroundRes(R.id.tv_go,R.drawable.bg_day_task);
            helper.setTextColor(R.id.tv_go,mContext.getResources().getColor(R.color.color_FF2E6A));
            helper.setText(R.id.tv_go,"前往");
        } else if (item.getStatus().equals("2")){
            //已完成

            helper.setBackgroundRes(R.id.tv_go,R.drawable.bg_day_task_un);
            helper.setTextColor(R.id.tv_go,mContext.getResources().getColor(R.color.color_898989));
            helper.setText(R.id.tv_go,"已完成");
        } else {
            //已完成

            helper.setBackgroundRes(R.id.tv_go,R.drawable.bg_day_task_un);
            helper.setTextColor(R.id.tv_go,mContext.getResources().getColor(R.color.color_898989));
            helper.setText(R.id.tv_go,"已完成");
        }
        helper.addOnClickListener(R.id.tv_go);
    }
}
