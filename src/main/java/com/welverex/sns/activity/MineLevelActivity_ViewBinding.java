/*
 * Connects the views of the level screen layout to a MineLevelActivity and later disconnects them,
 * following the ButterKnife binder pattern. The constructor looks up each required view in the
 * source view, casts it to the field's type and stores it in the activity's fields. It then wires
 * the back button to the activity's onClick through a debouncing listener. unbind reverses all of
 * this and may run only once, because the target reference also serves as the already-unbound
 * flag.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.welverex.sns.view.CircleImageView;

public class MineLevelActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null here to detect a second call.
     */
    private MineLevelActivity target;

    /**
     * Kept only so unbind can remove the click listener set on it.
     */
    private View backView;

    @UiThread
    public MineLevelActivity_ViewBinding(final MineLevelActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing from the layout or the view is not of the given
        // class, so a layout change breaks binding when the screen opens rather than later.
        target.progress_level = Utils.findRequiredViewAsType(source, R.id.progress_level, "field 'progress_level'", ProgressBar.class);
        target.img_level_logo = Utils.findRequiredViewAsType(source, R.id.img_level_logo, "field 'img_level_logo'", ImageView.class);
        target.img_head = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'img_head'", CircleImageView.class);
        target.tv_mine_level = Utils.findRequiredViewAsType(source, R.id.tv_mine_level, "field 'tv_mine_level'", TextView.class);
        target.tv_level = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tv_level'", TextView.class);
        target.tv_exp = Utils.findRequiredViewAsType(source, R.id.tv_exp, "field 'tv_exp'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.tv_mine_next_level = Utils.findRequiredViewAsType(source, R.id.tv_mine_next_level, "field 'tv_mine_next_level'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        backView = view;
        // The debouncing listener drops repeat clicks that arrive in quick succession, so a double
        // tap on back reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MineLevelActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference before the fields means any later unbind call hits the check
        // above and throws.
        this.target = null;

        target.progress_level = null;
        target.img_level_logo = null;
        target.img_head = null;
        target.tv_mine_level = null;
        target.tv_level = null;
        target.tv_exp = null;
        target.mRecyclerView = null;
        target.tv_mine_next_level = null;

        backView.setOnClickListener(null);
        backView = null;
    }
}
