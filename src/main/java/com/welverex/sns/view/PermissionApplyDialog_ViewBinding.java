/*
 * Connects the permission dialog's button, found by id under the source view, to pemissionAll
 * through a debouncing click listener. No view is stored on the dialog itself. unbind removes that
 * listener, and calling it a second time throws.
 */
package com.welverex.sns.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class PermissionApplyDialog_ViewBinding implements Unbinder {
  private PermissionApplyDialog target;

  private View permissionAllView;

  @UiThread
  public PermissionApplyDialog_ViewBinding(final PermissionApplyDialog target, View source) {
    this.target = target;

    View view;
    // Only the click is bound, so the found view is kept here just so unbind can detach its
    // listener.
    view = Utils.findRequiredView(source, R.id.permission_all_tv, "method 'pemissionAll'");
    permissionAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pemissionAll();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PermissionApplyDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target makes any later unbind call fail with IllegalStateException.
    this.target = null;


    permissionAllView.setOnClickListener(null);
    permissionAllView = null;
  }
}
