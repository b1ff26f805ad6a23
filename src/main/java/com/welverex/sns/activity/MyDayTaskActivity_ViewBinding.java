/*
 * Binds the back button, the title text and the daily and growth task lists of MyDayTaskActivity's
 * layout to its fields, and nulls them again in unbind. Each lookup throws, naming the field, if
 * its id is missing or the view has another type.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class MyDayTaskActivity_ViewBinding implements Unbinder {
  private MyDayTaskActivity target;

  @UiThread
  public MyDayTaskActivity_ViewBinding(MyDayTaskActivity target, View source) {
    this.target = target;

    target.imgBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'imgBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitle'", TextView.class);
    target.recyclerViewDay = Utils.findRequiredViewAsType(source, R.id.recyclerView_day, "field 'recyclerViewDay'", RecyclerView.class);
    target.recyclerViewGrow = Utils.findRequiredViewAsType(source, R.id.recyclerView_grow, "field 'recyclerViewGrow'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyDayTaskActivity target = this.target;
    // Only the first unbind succeeds, because the target is dropped before the fields are cleared
    // and later calls throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.recyclerViewDay = null;
    target.recyclerViewGrow = null;
  }
}
