package com.welverex.sns.adapter;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.welverex.sns.R;
import com.welverex.sns.refoctbean.TalkPeopleBean;
import com.welverex.sns.utils.LogUtils;
import com.welverex.sns.view.GradeView;

import java.util.List;

/**
 * Conversation list row with avatar, grade, last message, unread badge and VIP and anchor flags.
 */
public class TalkPeopleAdapter extends BaseQuickAdapter {
    /**
     * The Activity is used as the Glide context, so loads follow this Activity's lifecycle.
     */
    private Activity activity;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindTalkItem(helper, (TalkPeopleBean) item);
    }

    public TalkPeopleAdapter(@Nullable List<TalkPeopleBean> datas, Activity activity) {
        super(R.layout.friend_talk_rv_item, datas);
        this.activity = activity;
    }

    protected void bindTalkItem(BaseViewHolder holder, TalkPeopleBean bean) {
        LogUtils.d("tester", "bean " + bean);
        ImageView imageView = (ImageView) holder.getView(R.id.iv_img);
        Glide.with(activity).load(bean.avatar).into(imageView);
        //添加等级标识
        GradeView gradeView = (GradeView) holder.getView(R.id.grade_view);
        // The grade view is shown only when a level exists. User type "2" is passed to it as a
        // flag.
        if(!TextUtils.isEmpty(bean.level)){
            gradeView.setVisibility(View.VISIBLE);
            gradeView.setGrade("2".equals(bean.user_type),bean.level);
        }else{
            gradeView.setVisibility(View.GONE);
        }

        holder.setText(R.id.tv_name, bean.nickname);
        holder.setText(R.id.tv_message, bean.last_msg);
        holder.setText(R.id.tv_time, bean.update_at);
        // Each bean carries its own badge helper, which is re-attached here to the tv_number view
        // of the current row.
        q.rorbin.badgeview.Badge badgeViewHelper = bean.badge;
        LogUtils.d("tester", "bean.msg_count " + bean.msg_count);
        badgeViewHelper
                .bindTarget(holder.getView(R.id.tv_number))
                .setBadgeGravity(Gravity.BOTTOM | Gravity.END)
                .setBadgePadding(3.0F, true)
                .setGravityOffset(0.0F, 0.0F, true)
                .setBadgeTextSize(11.0F, true)
                .setShowShadow(false);
        // Count "0" hides the badge. Any other value must parse as an int, so null or non-numeric
        // text throws.
        if ("0".equals(bean.msg_count)) {
            badgeViewHelper.hide(false);
        } else {
            badgeViewHelper.setBadgeNumber(Integer.parseInt(bean.msg_count));
        }
        //添加VIP标识
        ImageView vip_flag_img = (ImageView) holder.getView(R.id.vip_flag_img);
        // SVIP takes priority over VIP, and with neither the flag is hidden.
        if ("1".equals(bean.is_svip)) {
            vip_flag_img.setVisibility(View.VISIBLE);
            vip_flag_img.setImageResource(R.mipmap.super_vip_flag);
        } else if ("1".equals(bean.is_vip)) {
            vip_flag_img.setVisibility(View.VISIBLE);
            vip_flag_img.setImageResource(R.mipmap.vip_flag);
        } else {
            vip_flag_img.setVisibility(View.GONE);
        }
        // The anchor label is shown only when quality_anchor is "1".
        if ("1".equals(bean.quality_anchor)) {
            holder.getView(R.id.anchor_type_tv).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.anchor_type_tv).setVisibility(View.GONE);
        }

    }


}
