/*
 * Wires the three annotated view fields of BlackListActivity to their layout views and nulls them
 * in unbind. No listener is set here, because the activity attaches its own back-button listener.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class BlackListActivity_ViewBinding implements Unbinder {
  private BlackListActivity target;

  @UiThread
  public BlackListActivity_ViewBinding(BlackListActivity target, View source) {
    this.target = target;

    target.blackListRv = Utils.findRequiredViewAsType(source, R.id.black_list_rv, "field 'blackListRv'", SwipeMenuRecyclerView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.img_blank_no_data = Utils.findRequiredViewAsType(source, R.id.img_blank_no_data, "field 'img_blank_no_data'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlackListActivity target = this.target;
    // The first unbind nulls target, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.blackListRv = null;
    target.ivBack = null;
    target.img_blank_no_data = null;
  }
}
