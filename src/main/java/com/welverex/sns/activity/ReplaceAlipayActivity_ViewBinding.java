/*
 * Binds ReplaceAlipayActivity's three view fields and its two click methods by id, and unbind
 * undoes both. Clicks go through DebouncingOnClickListener, which drops repeat clicks that arrive
 * before its reset runs, so a double tap does not call back or onClickReplaceNext twice.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class ReplaceAlipayActivity_ViewBinding implements Unbinder {
  private ReplaceAlipayActivity target;

  /**
   * The clicked views are kept so unbind can remove their listeners. btn_replace_next has no field
   * in the activity, so this is its only reference.
   */
  private View viewBack;

  private View viewReplaceNext;

  @UiThread
  public ReplaceAlipayActivity_ViewBinding(final ReplaceAlipayActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    // back_img is both a field and a click source, so it is looked up once and then cast with
    // castView.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'imgBack' and method 'back'");
    target.imgBack = Utils.castView(view, R.id.back_img, "field 'imgBack'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.edtAliAccount = Utils.findRequiredViewAsType(source, R.id.ali_account_edt, "field 'edtAliAccount'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_replace_next, "method 'onClickReplaceNext'");
    viewReplaceNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickReplaceNext();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ReplaceAlipayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.imgBack = null;
    target.edtAliAccount = null;

    // Removing the listeners stops a click after unbind from reaching the activity's methods
    // through the captured target.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewReplaceNext.setOnClickListener(null);
    viewReplaceNext = null;
  }
}
