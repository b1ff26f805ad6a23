/*
 * Looks up the fragment's five required views in the inflated root and stores them in its fields;
 * unbind clears those fields again. The constructor must run after the layout is inflated, and
 * unbind must run at most once per binding.
 */
package com.welverex.sns.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.welverex.sns.view.CircleHeadImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class MessageList1Fragment_ViewBinding implements Unbinder {
  private MessageList1Fragment target;

  @UiThread
  public MessageList1Fragment_ViewBinding(MessageList1Fragment target, View source) {
    this.target = target;

    // Each lookup fails at bind time if the id is missing from the layout or the view is not of
    // the given class, so layout changes surface immediately instead of as later null pointers.
    target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", CircleHeadImageView.class);
    target.greeterRv = Utils.findRequiredViewAsType(source, R.id.greeter_rv, "field 'greeterRv'", SwipeMenuRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.img_no_data = Utils.findRequiredViewAsType(source, R.id.img_no_data, "field 'img_no_data'", ImageView.class);
    target.llDataTypeOne = Utils.findRequiredViewAsType(source, R.id.ll_data_type_one, "field 'llDataTypeOne'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageList1Fragment target = this.target;
    // Clearing target first makes a second unbind throw rather than silently nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImg = null;
    target.greeterRv = null;
    target.refreshLayout = null;
    target.img_no_data = null;
    target.llDataTypeOne = null;
  }
}
