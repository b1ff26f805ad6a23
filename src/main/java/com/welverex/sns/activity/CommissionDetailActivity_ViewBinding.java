/*
 * Connects CommissionDetailActivity's annotated fields and click methods to views inside the given
 * source view, and later disconnects them. The constructor looks up each required view by id,
 * casts it to the field's type, and attaches debounced listeners that call back() and pickCrash().
 * unbind nulls those fields and detaches the two listeners; it may run only once per binding.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.welverex.sns.view.NoticeViewFlipperLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CommissionDetailActivity_ViewBinding implements Unbinder {
    private CommissionDetailActivity target;

    /**
     * The two clickable views are kept so unbind can remove their listeners.
     */
    private View viewBackImg;
    private View viewCrashTv;

    @UiThread
    public CommissionDetailActivity_ViewBinding(final CommissionDetailActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is missing from the source layout; the description string names the
        // field and method for that error message.
        view = Utils.findRequiredView(source, R.id.back_img, "field 'imageView' and method 'back'");
        target.imageView = Utils.castView(view, R.id.back_img, "field 'imageView'", ImageView.class);
        viewBackImg = view;
        // A debouncing listener drops a second click that arrives before the first has been
        // handled, so one double tap doesn't run back() twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.crash_tv, "field 'tvPickCrash' and method 'pickCrash'");
        target.tvPickCrash = Utils.castView(view, R.id.crash_tv, "field 'tvPickCrash'", TextView.class);
        viewCrashTv = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.pickCrash();
            }
        });
        target.noticeViewFlipperLayout = Utils.findRequiredViewAsType(source, R.id.notice_layout, "field 'noticeViewFlipperLayout'", NoticeViewFlipperLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.commission_detail_rv, "field 'recyclerView'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        CommissionDetailActivity target = this.target;
        // A second unbind call hits this guard because target is cleared just below.
        if (null == target) throw new IllegalStateException("Bindings already cleared.");

        // Cleared before the fields so a repeated call fails fast instead of nulling an
        // already-released activity.
        this.target = null;

        target.imageView = null;
        target.tvTitle = null;
        target.tvPickCrash = null;
        target.noticeViewFlipperLayout = null;
        target.recyclerView = null;
        target.swipeRefreshLayout = null;

        viewBackImg.setOnClickListener(null);
        viewBackImg = null;
        viewCrashTv.setOnClickListener(null);
        viewCrashTv = null;
    }
}
