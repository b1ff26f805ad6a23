/*
 * Sets MineFragment's twelve view fields from a source hierarchy, finding each by id and checking
 * its type. A missing id or a wrong type throws at bind time. No listeners are attached here,
 * because MineFragment wires its own clicks in initViews. unbind nulls every field, and a second
 * call throws because target is already null.
 */
package com.welverex.sns.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.welverex.sns.view.CircleImageView;
import com.welverex.majiabao.common.view.NoAutoSlideScrollView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class MineFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. Null afterwards marks the binding as cleared.
     */
    private MineFragment target;

    @UiThread
    public MineFragment_ViewBinding(MineFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType combines lookup and cast, and its description string names the
        // field in any error.
        target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", CircleImageView.class);
        target.nickNameTv = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'nickNameTv'", TextView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NoAutoSlideScrollView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.img_redact_tip = Utils.findRequiredViewAsType(source, R.id.img_redact_tip, "field 'img_redact_tip'", ImageView.class);
        target.img_vip = Utils.findRequiredViewAsType(source, R.id.img_vip, "field 'img_vip'", ImageView.class);
        target.rl_mine_coupons = Utils.findRequiredViewAsType(source, R.id.rl_mine_coupons, "field 'rl_mine_coupons'", RelativeLayout.class);
        target.rl_mine_setting = Utils.findRequiredViewAsType(source, R.id.rl_mine_setting, "field 'rl_mine_setting'", RelativeLayout.class);
        target.lnlyFreeCoupons = Utils.findRequiredViewAsType(source, R.id.lnly_free_coupons, "field 'lnlyFreeCoupons'", LinearLayout.class);
        target.lnlyAnchorStatus = Utils.findRequiredViewAsType(source, R.id.lnly_anchor_status, "field 'lnlyAnchorStatus'", LinearLayout.class);
        target.rl_mine_task = Utils.findRequiredViewAsType(source, R.id.rl_mine_task, "field 'rl_mine_task'", RelativeLayout.class);
        target.rl_mine_task2 = Utils.findRequiredViewAsType(source, R.id.rl_mine_task2, "field 'rl_mine_task2'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MineFragment target = this.target;
        // A null target means unbind already ran on this binding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Only fields are cleared. There are no stored views or listeners to release, unlike
            // bindings that attach click handlers.
            this.target = null;
            target.headImg = null;
            target.nickNameTv = null;
            target.scrollView = null;
            target.refreshLayout = null;
            target.img_redact_tip = null;
            target.img_vip = null;
            target.rl_mine_coupons = null;
            target.rl_mine_setting = null;
            target.lnlyFreeCoupons = null;
            target.lnlyAnchorStatus = null;
            target.rl_mine_task = null;
            target.rl_mine_task2 = null;
        }
    }
}
