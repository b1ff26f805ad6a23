/*
 * Connects OpenVipV2Activity's view fields to views inside a given root view and sends taps on the
 * confirm and back buttons to onConfirm and back. The constructor looks up each view by id and
 * expected type. unbind later nulls those fields, detaches both click listeners and allows only
 * one call.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

/**
 * 会员充值
 */
public class OpenVipV2Activity_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which is how a second unbind is detected.
     */
    private OpenVipV2Activity target;

    /**
     * Kept only so unbind can remove the click listeners it attached.
     */
    private View viewBtnConfirm;
    private View viewBackImg;

    @UiThread
    public OpenVipV2Activity_ViewBinding(final OpenVipV2Activity target, View source) {
        this.target = target;

        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
        target.iv_jqr = Utils.findRequiredViewAsType(source, R.id.iv_jqr, "field 'iv_jqr'", ImageView.class);
        target.imgHead = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'imgHead'", ImageView.class);

        target.tvVipInfo = Utils.findRequiredViewAsType(source, R.id.vip_info_tv, "field 'tvVipInfo'", TextView.class);
        target.rvVipPackage = Utils.findRequiredViewAsType(source, R.id.vip_package_rv, "field 'rvVipPackage'", RecyclerView.class);
        target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);

        View view;
        // The confirm view is looked up once and used both as the btn_confirm field and as the
        // click source.
        view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btn_confirm' and method 'onConfirm'");
        target.btn_confirm = Utils.castView(view, R.id.btn_confirm, "field 'btn_confirm'", Button.class);
        viewBtnConfirm = view;
        // The debouncing listener drops a second click that arrives before the first has been
        // handled, so onConfirm is not run twice for one double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirm();
            }
        });
        // back_img gets no field; it is bound only for its click handler.
        view = Utils.findRequiredView(source, R.id.back_img, "method 'back'");
        viewBackImg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });

    }

    @CallSuper
    @Override
    public void unbind() {
        OpenVipV2Activity target = this.target;
        // Clearing the target first makes any later unbind call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scrollView = null;
        target.tvTitle = null;
        target.iv_jqr = null;
        target.imgHead = null;

        target.tvVipInfo = null;
        target.rvVipPackage = null;
        target.rl_title = null;
        target.btn_confirm = null;

        // Removing the listeners stops the detached views from calling back into the activity.
        viewBtnConfirm.setOnClickListener(null);
        viewBtnConfirm = null;
        viewBackImg.setOnClickListener(null);
        viewBackImg = null;
    }
}
