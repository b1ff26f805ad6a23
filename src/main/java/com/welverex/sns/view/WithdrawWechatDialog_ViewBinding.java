/*
 * Wires a WithdrawWechatDialog to its layout: the constructor stores the title and dismiss views
 * in the dialog's fields and sends dismiss clicks to onViewClicked. unbind clears both fields and
 * the listener, once only.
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

public class WithdrawWechatDialog_ViewBinding implements Unbinder {
  private WithdrawWechatDialog target;

  private View dismissView;

  @UiThread
  public WithdrawWechatDialog_ViewBinding(final WithdrawWechatDialog target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Throws, quoting the field and method, if tv_dismiss is missing; rapid repeat clicks are
    // debounced.
    view = Utils.findRequiredView(source, R.id.tv_dismiss, "field 'tvDiss' and method 'onViewClicked'");
    target.tvDiss = Utils.castView(view, R.id.tv_dismiss, "field 'tvDiss'", TextView.class);
    dismissView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WithdrawWechatDialog target = this.target;
    // The first unbind nulls target, so any later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvDiss = null;

    dismissView.setOnClickListener(null);
    dismissView = null;
  }
}
