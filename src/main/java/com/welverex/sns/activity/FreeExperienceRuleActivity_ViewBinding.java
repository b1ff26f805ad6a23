/*
 * Binds a FreeExperienceRuleActivity to its inflated layout. The constructor stores the refresh
 * layout and the rule list in the activity's fields. It sends clicks on the back image to
 * onClick(View) through a debouncing listener. unbind() reverses these steps and can run only
 * once.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class FreeExperienceRuleActivity_ViewBinding implements Unbinder {
  private FreeExperienceRuleActivity target;

  private View viewImgBack;

  @UiThread
  public FreeExperienceRuleActivity_ViewBinding(final FreeExperienceRuleActivity target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.rcy_rule_info = Utils.findRequiredViewAsType(source, R.id.rcy_rule_info, "field 'rcy_rule_info'", RecyclerView.class);
    // The view is kept in viewImgBack only so that unbind() can detach the listener later. The
    // activity itself receives it only as the argument to onClick.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onClick'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeExperienceRuleActivity target = this.target;
    // target is nulled first, so a repeat unbind() throws here rather than clearing fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.refreshLayout = null;
    target.rcy_rule_info = null;

    // Removing the listener drops the anonymous class that captures target.
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
  }
}
