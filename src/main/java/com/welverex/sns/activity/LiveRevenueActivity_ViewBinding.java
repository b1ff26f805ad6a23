/*
 * Connects LiveRevenueActivity's view fields and click handling to an inflated layout. The
 * constructor finds each required view by id, casts it to the field's type and assigns it. It then
 * attaches debouncing click listeners to the back icon and the confirm button, and both listeners
 * call back(). unbind reverses all of this and may run only once.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.welverex.sns.view.CircleImageView;

public class LiveRevenueActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; unbind sets it to null, which is how a second unbind is detected.
     */
    private LiveRevenueActivity target;

    /**
     * The click views are kept so unbind can detach their listeners.
     */
    private View backImgView;
    private View confirmBtnView;

    @UiThread
    public LiveRevenueActivity_ViewBinding(LiveRevenueActivity liveRevenueActivity, View view) {
        this.target = liveRevenueActivity;

        // findRequiredViewAsType throws with a message naming the field if the id is missing or
        // the view has another type, so a layout mismatch fails at bind time.
        liveRevenueActivity.imgBg = Utils.findRequiredViewAsType(view, R.id.bg_img, "field 'imgBg'", ImageView.class);
        liveRevenueActivity.imgHead = Utils.findRequiredViewAsType(view, R.id.head_img, "field 'imgHead'",
                CircleImageView.class);
        liveRevenueActivity.tvNickName = Utils.findRequiredViewAsType(view, R.id.name_tv, "field 'tvNickName'",
                TextView.class);
        liveRevenueActivity.tvId = Utils.findRequiredViewAsType(view, R.id.id_tv, "field 'tvId'", TextView.class);
        liveRevenueActivity.tvRevenue = Utils.findRequiredViewAsType(view, R.id.revenue_amount_tv, "field 'tvRevenue'",
                TextView.class);
        liveRevenueActivity.imgUnit = Utils.findRequiredViewAsType(view, R.id.unit_img, "field 'imgUnit'",
                ImageView.class);
        liveRevenueActivity.tvNoRevenuTips = Utils.findRequiredViewAsType(view, R.id.no_revenue_tips,
                "field 'tvNoRevenuTips'", TextView.class);
        liveRevenueActivity.tvLiveTime = Utils.findRequiredViewAsType(view, R.id.time_tv, "field 'tvLiveTime'",
                TextView.class);

        View clickView;
        clickView = Utils.findRequiredView(view, R.id.back_img, "method 'back'");
        backImgView = clickView;
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a double tap calls back()
        // once instead of twice.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p_view) {
                liveRevenueActivity.back();
            }
        });
        clickView = Utils.findRequiredView(view, R.id.confirm_btn, "method 'back'");
        confirmBtnView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p_view) {
                liveRevenueActivity.back();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LiveRevenueActivity liveRevenueActivity = target;
        // A second call throws instead of quietly doing nothing.
        if (liveRevenueActivity == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;
        liveRevenueActivity.imgBg = null;
        liveRevenueActivity.imgHead = null;
        liveRevenueActivity.tvNickName = null;
        liveRevenueActivity.tvId = null;
        liveRevenueActivity.tvRevenue = null;
        liveRevenueActivity.imgUnit = null;
        liveRevenueActivity.tvNoRevenuTips = null;
        liveRevenueActivity.tvLiveTime = null;

        // Removing the listeners stops the views from keeping a reference to the activity through
        // the anonymous classes.
        backImgView.setOnClickListener(null);
        backImgView = null;
        confirmBtnView.setOnClickListener(null);
        confirmBtnView = null;
    }
}
