/*
 * Binds ChargeDialog's gridView field and connects img_back to closeDialog through a
 * DebouncingOnClickListener, and unbind clears both. Item clicks on the grid are set by the dialog
 * in onCreate.
 */
package com.welverex.sns.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class ChargeDialog_ViewBinding implements Unbinder {
    private ChargeDialog target;

    private View viewBack;

    @UiThread
    public ChargeDialog_ViewBinding(final ChargeDialog target, View source) {
        this.target = target;

        View view;
        target.gridView = Utils.findRequiredViewAsType(source, R.id.package_grid, "field 'gridView'", GridView.class);
        view = Utils.findRequiredView(source, R.id.img_back, "method 'closeDialog'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeDialog();
            }
        });
    }

    /**
     * Calling unbind twice throws IllegalStateException, because target is set to null on the
     * first call before the views are released.
     */
    @Override
    @CallSuper
    public void unbind() {
        ChargeDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.gridView = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
