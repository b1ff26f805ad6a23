/*
 * Binds the more-options dialog's report and block text views by id under the source view into its
 * fields. A debouncing listener sends each tap to report or to onBlackListTvClick. The two View
 * fields keep the clickable views so that unbind can detach the listeners after the dialog's
 * fields have been set to null. The constructor fails if either view is missing or is not a
 * TextView. unbind may run only once.
 */
package com.welverex.sns.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class PersonalCenterMoreDialog_ViewBinding implements Unbinder {
  private PersonalCenterMoreDialog target;

  private View reportView;

  private View blacklistView;

  @UiThread
  public PersonalCenterMoreDialog_ViewBinding(final PersonalCenterMoreDialog target, View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler. castView then checks that the view
    // really is a TextView.
    view = Utils.findRequiredView(source, R.id.report_tv, "field 'tvReport' and method 'report'");
    target.tvReport = Utils.castView(view, R.id.report_tv, "field 'tvReport'", TextView.class);
    reportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.report();
      }
    });
    view = Utils.findRequiredView(source, R.id.blacklist_tv, "field 'tvPutBlack' and method 'onBlackListTvClick'");
    target.tvPutBlack = Utils.castView(view, R.id.blacklist_tv, "field 'tvPutBlack'", TextView.class);
    blacklistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBlackListTvClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalCenterMoreDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target here makes a second unbind throw before any field or listener is touched.
    this.target = null;

    target.tvReport = null;
    target.tvPutBlack = null;

    // The listeners are removed through the saved views, because tvReport and tvPutBlack are
    // already null at this point.
    reportView.setOnClickListener(null);
    reportView = null;
    blacklistView.setOnClickListener(null);
    blacklistView = null;
  }
}
