/*
 * Binds each OftenLanguageBean to a row of often_voice_rv_custom_item: the note text, the time
 * with an "s" suffix, and a look driven by three bean values. isSelected picks white or black text
 * and the checked or unchecked background and check icon. getStatus decides whether the
 * iv_wait_ing image or the iv_select icon is visible, and isSelectedPlay picks the playing or
 * paused icon. Clicks on the play and select icons are not handled here; they are registered as
 * child clicks for whoever listens on the adapter.
 */
package com.welverex.sns.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.bean.OftenLanguageBean;

import java.util.List;

public class OftenLanguageAdapter3 extends BaseQuickAdapter<OftenLanguageBean,BaseViewHolder> {

    /**
     * Used only to look up colors and drawables from its resources while binding.
     */
    private Activity activity;

    public OftenLanguageAdapter3(@Nullable List<OftenLanguageBean> data, Activity activity) {
        super(R.layout.often_voice_rv_custom_item, data);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, OftenLanguageBean item) {

        helper.setText(R.id.content,item.getNote());
        // A time of 12 shows as "12s".
        helper.setText(R.id.tv_time,item.getTime()+"s");

        helper.setTextColor(R.id.content,item.isSelected() ? activity.getResources().getColor(R.color.white) : activity.getResources().getColor(R.color.color_000000));
        helper.setTextColor(R.id.tv_time,item.isSelected() ? activity.getResources().getColor(R.color.white) : activity.getResources().getColor(R.color.color_000000));

        // In both branches only status "0" and "1" set the background, icon and visibility, and
        // any other status leaves these views as the recycled row last had them. Status "0" shows
        // the waiting image in place of the select icon, and "1" does the reverse.
        if (item.isSelected()){
            if (item.getStatus().equals("0")){
                helper.getView(R.id.rl_bj).setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_say_hi_act_0_checked));
                helper.setImageResource(R.id.iv_select, R.mipmap.sel_check_1);
                helper.setVisible(R.id.iv_wait_ing, true);
                helper.setVisible(R.id.iv_select, false);
            }
            if (item.getStatus().equals("1")){
                helper.getView(R.id.rl_bj).setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_say_hi_act_0_checked));
                helper.setImageResource(R.id.iv_select, R.mipmap.sel_check_1);
                helper.setVisible(R.id.iv_wait_ing, false);
                helper.setVisible(R.id.iv_select, true);
            }
        }else {

            if (item.getStatus().equals("0")){
                helper.getView(R.id.rl_bj).setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_say_hi_act_0_un));
                helper.setImageResource(R.id.iv_select, R.mipmap.sel_check_2);
                helper.setVisible(R.id.iv_wait_ing, true);
                helper.setVisible(R.id.iv_select, false);
            }
            if (item.getStatus().equals("1")){
                helper.getView(R.id.rl_bj).setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_say_hi_act_0_un));
                helper.setImageResource(R.id.iv_select, R.mipmap.sel_check_2);
                helper.setVisible(R.id.iv_wait_ing, false);
                helper.setVisible(R.id.iv_select, true);
            }
        }

        if (item.isSelectedPlay()){
            helper.setImageResource(R.id.iv_play, R.mipmap.icon_say_hi_playing);
        }else {
            helper.setImageResource(R.id.iv_play, R.mipmap.icon_say_hi_pause);
        }

        // Both ids go to the adapter's item-child click listener, so the owner tells play from
        // select by the clicked view id.
        helper.addOnClickListener(R.id.iv_play);
        helper.addOnClickListener(R.id.iv_select);

    }
}
