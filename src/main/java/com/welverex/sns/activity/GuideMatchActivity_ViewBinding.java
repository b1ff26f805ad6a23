/*
 * Binds GuideMatchActivity's four view fields and sends clicks on both text views to
 * onViewClicked. It passes the clicked view along, so the switch in onViewClicked can tell the two
 * apart. unbind clears the fields and both listeners, and it may run only once.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class GuideMatchActivity_ViewBinding implements Unbinder {
  private GuideMatchActivity target;

  /**
   * Holds the tv_other view so unbind can detach its listener; viewId2 does the same for tv_ok.
   */
  private View viewId;

  private View viewId2;

  @UiThread
  public GuideMatchActivity_ViewBinding(final GuideMatchActivity target, View source) {
    this.target = target;

    View view;
    // Found once and used for both the field and the click handler; a missing id or a wrong type
    // throws with the quoted description.
    view = Utils.findRequiredView(source, R.id.tv_other, "field 'tvOther' and method 'onViewClicked'");
    target.tvOther = Utils.castView(view, R.id.tv_other, "field 'tvOther'", TextView.class);
    viewId = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rlContain = Utils.findRequiredViewAsType(source, R.id.rl_contain, "field 'rlContain'", RelativeLayout.class);
    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onViewClicked'");
    target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
    viewId2 = view;
    // Debounced like the first listener; v is the tapped view, which is the value onViewClicked
    // switches on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideMatchActivity target = this.target;
    // A second call throws instead of touching listeners that are already removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvOther = null;
    target.rlContain = null;
    target.ivImage = null;
    target.tvOk = null;

    viewId.setOnClickListener(null);
    viewId = null;
    viewId2.setOnClickListener(null);
    viewId2 = null;
  }
}
