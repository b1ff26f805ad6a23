/*
 * Connects FindCallActivity's layout views to its fields and wires four click targets to its
 * handler methods; unbind undoes both. The constructor stores the target and each clickable view.
 * Then unbind nulls the target's view fields, detaches the listeners and drops its own references,
 * and it may be called only once.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.welverex.sns.view.CircleImageView;

/**
 * Implements Unbinder so the owner can release the bindings with a single call.
 */
public class FindCallActivity_ViewBinding implements Unbinder {
    private FindCallActivity target;

    /**
     * These four views are kept only so that unbind can remove their click listeners.
     */
    private View refuseView;
    private View agreeView;
    private View minimizeView;
    private View guideView;

    /**
     * Each required lookup throws when the id is missing from the layout or the view has a
     * different type. The quoted field or method name goes into that exception message.
     */
    @UiThread
    public FindCallActivity_ViewBinding(FindCallActivity target, View source) {
        this.target = target;

        target.callTypeTv = Utils.findRequiredViewAsType(source, R.id.call_type_tv, "field 'callTypeTv'", TextView.class);
        target.headImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'headImg'", CircleImageView.class);
        target.nickNameTv = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'nickNameTv'", TextView.class);
        target.nickNameLayout = Utils.findRequiredViewAsType(source, R.id.nick_name_layout, "field 'nickNameLayout'", LinearLayout.class);
        View view;
        // Refuse and agree share onViewClicked, which tells them apart by view id.
        view = Utils.findRequiredView(source, R.id.refuse_tv, "field 'refuseTv' and method 'onViewClicked'");
        target.refuseTv = Utils.castView(view, R.id.refuse_tv, "field 'refuseTv'", TextView.class);
        refuseView = view;
        // DebouncingOnClickListener drops a click that arrives before the previous one has been
        // handled, so a double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.agree_tv, "field 'agreeTv' and method 'onViewClicked'");
        target.agreeTv = Utils.castView(view, R.id.agree_tv, "field 'agreeTv'", TextView.class);
        agreeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tv_tips'", TextView.class);
        // A tap on the minimize button calls minimize, which checks the overlay permission.
        view = Utils.findRequiredView(source, R.id.img_call_video_minimize, "field 'img_call_video_minimize' and method 'minimize'");
        target.img_call_video_minimize = Utils.castView(view, R.id.img_call_video_minimize, "field 'img_call_video_minimize'", ImageView.class);
        minimizeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.minimize();
            }
        });
        // A tap on the guide image calls callGuide, which hides the image and records that it was
        // seen.
        view = Utils.findRequiredView(source, R.id.img_call_guide, "field 'img_call_guide' and method 'callGuide'");
        target.img_call_guide = Utils.castView(view, R.id.img_call_guide, "field 'img_call_guide'", ImageView.class);
        guideView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.callGuide();
            }
        });
        target.tv_level = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tv_level'", TextView.class);
        target.tv_id = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tv_id'", TextView.class);
        target.img_call_tips = Utils.findRequiredViewAsType(source, R.id.img_call_tips, "field 'img_call_tips'", ImageView.class);
        target.tvAcceptEngagement = Utils.findRequiredViewAsType(source, R.id.tv_accept_engagement, "field 'tvAcceptEngagement'", TextView.class);
        target.tvAcceptLivetogether = Utils.findRequiredViewAsType(source, R.id.tv_accept_livetogether, "field 'tvAcceptLivetogether'", TextView.class);
        target.tvAcceptDivorce = Utils.findRequiredViewAsType(source, R.id.tv_accept_divorce, "field 'tvAcceptDivorce'", TextView.class);
        target.llAnchorTag = Utils.findRequiredViewAsType(source, R.id.ll_anchor_tag, "field 'llAnchorTag'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FindCallActivity target = this.target;
        // A second unbind finds the target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared before its fields, so a repeated call fails at the check above
        // instead of touching the activity again.
        this.target = null;

        target.callTypeTv = null;
        target.headImg = null;
        target.nickNameTv = null;
        target.nickNameLayout = null;
        target.refuseTv = null;
        target.agreeTv = null;
        target.tv_tips = null;
        target.img_call_video_minimize = null;
        target.img_call_guide = null;
        target.tv_level = null;
        target.tv_id = null;
        target.img_call_tips = null;
        target.tvAcceptEngagement = null;
        target.tvAcceptLivetogether = null;
        target.tvAcceptDivorce = null;
        target.llAnchorTag = null;

        // Removing each listener stops further clicks from reaching the released activity.
        refuseView.setOnClickListener(null);
        refuseView = null;
        agreeView.setOnClickListener(null);
        agreeView = null;
        minimizeView.setOnClickListener(null);
        minimizeView = null;
        guideView.setOnClickListener(null);
        guideView = null;
    }
}
