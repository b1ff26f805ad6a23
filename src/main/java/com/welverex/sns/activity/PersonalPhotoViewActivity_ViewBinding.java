/*
 * Binds the activity's recycler list, refresh layout and tip image from a source view, and routes
 * tip clicks to hideTip through a debouncing listener. The required-view lookups fail if a view is
 * missing or of the wrong type. unbind clears those fields and the listener, and throws if it is
 * called a second time.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class PersonalPhotoViewActivity_ViewBinding implements Unbinder {
  private PersonalPhotoViewActivity target;

  private View ivTipView;

  @UiThread
  public PersonalPhotoViewActivity_ViewBinding(final PersonalPhotoViewActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerList = Utils.findRequiredViewAsType(source, R.id.recycler_list, "field 'mRecyclerList'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_tip, "field 'ivTip' and method 'hideTip'");
    target.ivTip = Utils.castView(view, R.id.iv_tip, "field 'ivTip'", ImageView.class);
    // The tip view is kept so unbind can remove its click listener.
    ivTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.hideTip();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalPhotoViewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call hit the exception above.
    this.target = null;

    target.mRecyclerList = null;
    target.refreshLayout = null;
    target.ivTip = null;

    ivTipView.setOnClickListener(null);
    ivTipView = null;
  }
}
