/*
 * Binds the fragment's recycler, refresh layout and empty-state image by id and clears them in
 * unbind. The ids are the layout's "two" and video ids rather than ones matching the field names,
 * so the layout must contain those exact ids.
 */
package com.welverex.sns.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

public class MessageListTalkedFragment_ViewBinding implements Unbinder {
  private MessageListTalkedFragment target;

  @UiThread
  public MessageListTalkedFragment_ViewBinding(MessageListTalkedFragment target, View source) {
    this.target = target;

    // The field name greeterRv is bound to recycler_view_two; renaming either side requires
    // updating this call.
    target.greeterRv = Utils.findRequiredViewAsType(source, R.id.recycler_view_two, "field 'greeterRv'", SwipeMenuRecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout_two, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.img_no_data = Utils.findRequiredViewAsType(source, R.id.img_video_no_data, "field 'img_no_data'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageListTalkedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.greeterRv = null;
    target.refreshLayout = null;
    target.img_no_data = null;
  }
}
