/*
 * Connects AnchorTypeDialog's annotated fields and click handler to the views inside a source
 * view, and undoes that in unbind. The constructor looks up each id, casts the view to the field's
 * type and stores it on the dialog. The three clickable views get a DebouncingOnClickListener that
 * forwards to onViewClicked, which then switches on the view id. The clickable views are also kept
 * in this object's own fields, so unbind can still remove their listeners after the dialog's
 * fields are cleared.
 */
package com.welverex.sns.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class AnchorTypeDialog_ViewBinding implements Unbinder {
    private AnchorTypeDialog target;

    private View viewAllUserContain;

    private View viewPaidUserContain;

    private View viewDiss;

    /**
     * findRequiredView throws if an id is absent from source, and castView throws if the view is
     * not of the given class. The string argument only names the field or method in that error
     * message.
     */
    @UiThread
    public AnchorTypeDialog_ViewBinding(final AnchorTypeDialog target, View source) {
        this.target = target;

        View view;
        target.tvAllStatus = Utils.findRequiredViewAsType(source, R.id.tv_all_status, "field 'tvAllStatus'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_all_user_caontain, "field 'rlAllUserCaontain' and method 'onViewClicked'");
        target.rlAllUserCaontain = Utils.castView(view, R.id.rl_all_user_caontain, "field 'rlAllUserCaontain'", RelativeLayout.class);
        viewAllUserContain = view;
        // DebouncingOnClickListener shares one enabled flag across all such listeners and
        // re-enables it through a post to the main thread. A second tap before that post runs is
        // dropped, so a quick double tap calls onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvPaidStatus = Utils.findRequiredViewAsType(source, R.id.tv_paid_status, "field 'tvPaidStatus'", TextView.class);
        view = Utils.findRequiredView(source, R.id.rl_paid_user_contain, "field 'rlPaidUserContain' and method 'onViewClicked'");
        target.rlPaidUserContain = Utils.castView(view, R.id.rl_paid_user_contain, "field 'rlPaidUserContain'", RelativeLayout.class);
        viewPaidUserContain = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.diss_tv, "field 'dissTv' and method 'onViewClicked'");
        target.dissTv = Utils.castView(view, R.id.diss_tv, "field 'dissTv'", TextView.class);
        viewDiss = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * unbind can run only once. target is set to null first, so a second call throws
     * IllegalStateException instead of touching views that are already cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        AnchorTypeDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvAllStatus = null;
        target.rlAllUserCaontain = null;
        target.tvPaidStatus = null;
        target.rlPaidUserContain = null;
        target.dissTv = null;

        // Removing the listeners drops their references to the dialog, which the anonymous
        // listeners hold through the captured target.
        viewAllUserContain.setOnClickListener(null);
        viewAllUserContain = null;
        viewPaidUserContain.setOnClickListener(null);
        viewPaidUserContain = null;
        viewDiss.setOnClickListener(null);
        viewDiss = null;
    }
}
