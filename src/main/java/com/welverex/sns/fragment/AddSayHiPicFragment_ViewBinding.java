/*
 * Connects the fragment's three view fields to the views with the matching ids in the inflated
 * layout. Required lookups fail when a view is missing or has the wrong type. The binding can be
 * released once: unbind clears the fields, and a second call throws.
 */
package com.welverex.sns.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class AddSayHiPicFragment_ViewBinding implements Unbinder {
  private AddSayHiPicFragment target;

  @UiThread
  public AddSayHiPicFragment_ViewBinding(AddSayHiPicFragment target, View source) {
    this.target = target;

    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.rlly_edit, "field 'relativeLayout'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.iv_add = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'iv_add'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddSayHiPicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a second unbind call throw instead of clearing the
    // fields again.
    this.target = null;

    target.relativeLayout = null;
    target.recyclerView = null;
    target.iv_add = null;
  }
}
