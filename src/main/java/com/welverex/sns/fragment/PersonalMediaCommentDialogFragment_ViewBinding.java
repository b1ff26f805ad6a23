/*
 * Links PersonalMediaCommentDialogFragment's view fields and click handlers to its inflated
 * layout, and detaches them again. The constructor finds each required view by id, casts it to the
 * field's type and attaches debounced click listeners. The close text calls onViewClicked() and
 * the send button calls onViewClicked(View). unbind nulls the fields and removes the listeners.
 */
package com.welverex.sns.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PersonalMediaCommentDialogFragment_ViewBinding implements Unbinder {
    private PersonalMediaCommentDialogFragment target;

    private View confirmBtnView;
    private View tvCloseView;

    @UiThread
    public PersonalMediaCommentDialogFragment_ViewBinding(final PersonalMediaCommentDialogFragment target, View source) {
        this.target = target;

        View view;
        // Required lookups fail with an exception if the id is missing or the view has another
        // type.
        target.recyclerList = Utils.findRequiredViewAsType(source, R.id.recycler_list, "field 'recyclerList'", RecyclerView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'onViewClicked'");
        target.tvClose = Utils.castView(view, R.id.tv_close, "field 'tvClose'", TextView.class);
        tvCloseView = view;
        // Debounced listener drops rapid repeat taps, so one tap on close gives one dismiss
        // attempt.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.et_input_message = Utils.findRequiredViewAsType(source, R.id.et_input_message, "field 'et_input_message'", EditText.class);
        view = Utils.findRequiredView(source, R.id.confrim_btn, "field 'confirmBtn' and method 'onViewClicked'");
        target.confirmBtn = Utils.castView(view, R.id.confrim_btn, "field 'confirmBtn'", Button.class);
        confirmBtnView = view;
        // Passes the clicked view so the fragment's id switch can pick the send branch.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PersonalMediaCommentDialogFragment target = this.target;
        // Usable once: a second unbind throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerList = null;
        target.tvTitle = null;
        target.tvClose = null;
        target.refreshLayout = null;
        target.et_input_message = null;
        target.confirmBtn = null;

        // Removing the listeners stops the views from still calling into the fragment.
        tvCloseView.setOnClickListener(null);
        tvCloseView = null;
        confirmBtnView.setOnClickListener(null);
        confirmBtnView = null;
    }
}
