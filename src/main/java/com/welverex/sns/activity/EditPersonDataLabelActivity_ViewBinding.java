/*
 * Binds the label screen's view fields and click handlers to the inflated layout, and unbinds them
 * again. The constructor looks up each required view by id and assigns it to the matching activity
 * field. The save and back views also get DebouncingOnClickListener instances that forward to
 * onClick and close. unbind clears those fields and both listeners and can run only once per
 * binding.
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
import com.welverex.sns.view.LineBreakLayout;

public class EditPersonDataLabelActivity_ViewBinding implements Unbinder {
  /**
   * Target activity; set to null in unbind, which marks this binding as cleared.
   */
  private EditPersonDataLabelActivity activity;

  /**
   * The save and back views are kept so unbind can detach their listeners.
   */
  private View saveView;
  private View backView;

  @UiThread
  public EditPersonDataLabelActivity_ViewBinding(final EditPersonDataLabelActivity activity, View source) {
    this.activity = activity;

    activity.tv_select_number = Utils.findRequiredViewAsType(source, R.id.tv_select_number, "field 'tv_select_number'", TextView.class);
    // The view is looked up once and then cast, because it is needed both as a field and as a
    // click target. The message names both, so a missing-view error points at each use.
    View view = Utils.findRequiredView(source, R.id.tv_save, "field 'tv_save' and method 'onClick'");
    activity.tv_save = Utils.castView(view, R.id.tv_save, "field 'tv_save'", TextView.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onClick(v);
      }
    });
    activity.tv_one_title = Utils.findRequiredViewAsType(source, R.id.tv_one_title, "field 'tv_one_title'", TextView.class);
    activity.tv_two_title = Utils.findRequiredViewAsType(source, R.id.tv_two_title, "field 'tv_two_title'", TextView.class);
    activity.tv_three_title = Utils.findRequiredViewAsType(source, R.id.tv_three_title, "field 'tv_three_title'", TextView.class);
    activity.layout_one = Utils.findRequiredViewAsType(source, R.id.layout_one, "field 'layout_one'", LineBreakLayout.class);
    activity.layout_two = Utils.findRequiredViewAsType(source, R.id.layout_two, "field 'layout_two'", LineBreakLayout.class);
    activity.layout_three = Utils.findRequiredViewAsType(source, R.id.layout_three, "field 'layout_three'", LineBreakLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'close'");
    activity.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditPersonDataLabelActivity target = activity;
    // A second call to unbind fails here instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    activity = null;

    target.tv_select_number = null;
    target.tv_save = null;
    target.tv_one_title = null;
    target.tv_two_title = null;
    target.tv_three_title = null;
    target.layout_one = null;
    target.layout_two = null;
    target.layout_three = null;
    target.ivBack = null;

    // Detaching the listeners removes the views' references to the activity through the forwarding
    // callbacks.
    saveView.setOnClickListener(null);
    saveView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
