/*
 * Connects JqrIndexFragment's recycler view and refresh layout to views found in the inflated
 * content view, and unbind sets both fields back to null.
 */
package com.welverex.sns.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class JqrIndexFragment_ViewBinding implements Unbinder {
  /**
   * Non-null while the binding is active; unbind clears it.
   */
  private JqrIndexFragment target;

  @UiThread
  public JqrIndexFragment_ViewBinding(JqrIndexFragment target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType throws if the id is missing or the view has another
    // type, and the description string is used in that error message.
    target.recyclerViewTwo = Utils.findRequiredViewAsType(source, R.id.recycler_view_two, "field \'recyclerViewTwo\'", RecyclerView.class);
    target.swipeLayoutTwo = Utils.findRequiredViewAsType(source, R.id.swipeLayout_two, "field \'swipeLayoutTwo\'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JqrIndexFragment target = this.target;
    // A second call to unbind fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewTwo = null;
    target.swipeLayoutTwo = null;
  }
}
