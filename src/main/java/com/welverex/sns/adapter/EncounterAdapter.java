/*
 * Binds encounter entries into full-width square cards showing the cover image, name and city, an
 * optional signature line, and a voice or video icon. The list library calls convert for each
 * visible row. Every bind sets the signature view and the type icon both ways, so a recycled card
 * never keeps state from a previous entry.
 */
package com.welverex.sns.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.sns.util.ScreenUtils;
import com.welverex.sns.R;
import com.welverex.sns.bean.EncounterBean;

public class EncounterAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindEncounterItem(helper, (EncounterBean.ListBean) item);
    }

    public EncounterAdapter() {
        super(R.layout.encount_list_item);
    }

//    基础布局RelativeLayout

    protected void bindEncounterItem(BaseViewHolder holder, EncounterBean.ListBean encounterBean) {
        RelativeLayout relativeLayout = (RelativeLayout) holder.getView(R.id.layout);
        ViewGroup.LayoutParams layoutParams = relativeLayout.getLayoutParams();
        int[] mWindowWidth = ScreenUtils.getScreenSize(mContext);
        String text_signature = encounterBean.getText_signature();
        // The card is as tall as the screen is wide. For example, a 1080px screen gives a 1080 by
        // 1080px card, so one card fills a row.
        layoutParams.width = mWindowWidth[0];
        layoutParams.height = layoutParams.width;
        relativeLayout.setLayoutParams(layoutParams);
        Glide.with(mContext).load(encounterBean.getPage_cover()).error(R.mipmap.default_head).into((ImageView) holder.getView(R.id.head_img));
        holder.setText(R.id.nick_name_tv, encounterBean.getNickname());
        holder.setText(R.id.city_tv, encounterBean.getCity());
        String type = encounterBean.getAnchorType();
        //1:语音，其他显示视频图标
        if (!TextUtils.isEmpty(text_signature)) {
            holder.setText(R.id.nick_name_signature_tv, text_signature);
            holder.setGone(R.id.nick_name_signature_tv, true);
        } else {
            holder.setGone(R.id.nick_name_signature_tv, false);
        }
        ImageView typeImg = (ImageView) holder.getView(R.id.type_img);
        typeImg.setVisibility(View.VISIBLE);
        // Only the exact string "1" selects the voice icon. A null type or any other value shows
        // the video icon.
        if ("1".equals(type)) {
            typeImg.setImageResource(R.mipmap.encounter_type_voice);
        } else {
            typeImg.setImageResource(R.mipmap.encounter_type_video);
        }
    }
}
