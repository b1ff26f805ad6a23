/*
 * Fills rows of a daily-task list with a title, description, progress text, reward label and
 * Glide-loaded icon. The action button's background, colour and label follow the task's status.
 * Taps on the button go to the adapter's child-click listener, where the owning screen reacts.
 */
package com.welverex.sns.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.TaskCenterBean;

public class DayTaskAdapter2 extends BaseQuickAdapter {


    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindDayTask(helper, (TaskCenterBean) item);
    }

    public DayTaskAdapter2() {
        super(R.layout.item_day_task);
    }

    protected void bindDayTask(BaseViewHolder holder, TaskCenterBean bean) {
        // The reward label joins a string resource, "+" and the coin value. For example, a
        // resource text S and a coin value of 20 give "S+20".
        holder.setText(R.id.tv_name, bean.getTitle())
                .setText(R.id.tv_hint, bean.getDesc())
                .setText(R.id.tv_progress, bean.getProgress())
                .setText(R.id.tv_money, mContext.getResources().getString(R.string.bean_text) + "+" + bean.getCoin());
        Glide.with(mContext).load(bean.getIcon()).into((ImageView) holder.getView(R.id.iv_head));
        holder.addOnClickListener(R.id.tv_go);

        // getStatus() is called before equals, so a null status throws NullPointerException.
        // Status 1 and status 0 share the highlighted background and colour and differ only in the
        // label.
        if (bean.getStatus().equals("1")) {//0为去完成，1为可领取，2为已完成
            holder.setBackgroundRes(R.id.tv_go, R.drawable.bg_day_task);
            holder.setTextColor( R.id.tv_go, mContext.getResources().getColor(R.color.color_FF2E6A));
            holder.setText(R.id.tv_go, "领取");
        } else if (bean.getStatus().equals("0")) {
            holder.setBackgroundRes(R.id.tv_go, R.drawable.bg_day_task);
            holder.setTextColor( R.id.tv_go, mContext.getResources().getColor(R.color.color_FF2E6A));
            holder.setText(R.id.tv_go, "前往");
        } else if (bean.getStatus().equals("2")) {
            holder.setBackgroundRes(R.id.tv_go, R.drawable.bg_day_task_un);
            holder.setTextColor( R.id.tv_go, mContext.getResources().getColor(R.color.color_898989));
            holder.setText(R.id.tv_go, "已完成");
        } else {
            holder.setBackgroundRes(R.id.tv_go, R.drawable.bg_day_task_un);
            holder.setTextColor( R.id.tv_go, mContext.getResources().getColor(R.color.color_898989));
            holder.setText(R.id.tv_go, "已完成");
        }
        // 为按钮增加点击事件
        holder.addOnClickListener(R.id.tv_go);
    }

}
