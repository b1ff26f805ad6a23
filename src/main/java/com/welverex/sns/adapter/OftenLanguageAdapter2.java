/*
 * Shows a list of OftenLanguageBean rows using the item_often_language layout
 * (often_language_rv_custom_item) through BaseQuickAdapter, where convert simply hands each row to
 * bindItem. bindItem sets the row's text and then picks its text colour, background drawable and
 * the visibility of the iv_wait_ing view from two values on the bean: the selected flag and a
 * status string. The Activity kept by the constructor is used only to look up colours and
 * drawables.
 */
package com.welverex.sns.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.OftenLanguageBean;

import java.util.List;

public class OftenLanguageAdapter2 extends BaseQuickAdapter<OftenLanguageBean, BaseViewHolder> {
    private Activity activity;

    public OftenLanguageAdapter2(@Nullable List<OftenLanguageBean> data, Activity activity) {
        super(R.layout.often_language_rv_custom_item,data);
        this.activity=activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, OftenLanguageBean item) {
        bindItem(helper,item);
    }

    protected void bindItem(BaseViewHolder baseViewHolder, OftenLanguageBean bean) {

        baseViewHolder.setText(R.id.content,bean.getContent());
        // Selected rows get white text and unselected rows get black text, whatever their status.
        baseViewHolder.setTextColor(R.id.content,bean.isSelected()?activity.getResources().getColor(R.color.white):activity.getResources().getColor(R.color.color_000000));
        // Both statuses share the checked background when selected, so status only changes the
        // iv_wait_ing indicator: setGone(id, true) makes it VISIBLE for "0" and setGone(id, false)
        // makes it GONE for "1".
        if (bean.isSelected()){
            if (bean.getStatus().equals("0")){
                baseViewHolder.getView(R.id.rl_bj).setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_say_hi_act_0_checked));
                baseViewHolder.setGone(R.id.iv_wait_ing,true);
            }
            if (bean.getStatus().equals("1")){
                baseViewHolder.getView(R.id.rl_bj).setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_say_hi_act_0_checked));
                baseViewHolder.setGone(R.id.iv_wait_ing,false);
            }
        }else {
            // Unselected rows tell the statuses apart by background: bg_say_hi_act_0 for "0" and
            // bg_say_hi_act_0_un for "1". A status other than these two changes neither the
            // background nor iv_wait_ing, so the recycled view keeps its last state.
            if (bean.getStatus().equals("0")){
                baseViewHolder.getView(R.id.rl_bj).setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_say_hi_act_0));
                baseViewHolder.setGone(R.id.iv_wait_ing,true);
            }
            if(bean.getStatus().equals("1")){

                baseViewHolder.getView(R.id.rl_bj).setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_say_hi_act_0_un));
                baseViewHolder.setGone(R.id.iv_wait_ing,false);
            }

        }
    }

}
