/*
 * Attaches the activity's five bound views from its content view and detaches them again. The
 * constructor fills each field by id with a checked cast. unbind nulls them all once and throws if
 * it is called a second time.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class AddSayHiAnchorActivity_ViewBinding implements Unbinder {
  private AddSayHiAnchorActivity target;

  @UiThread
  public AddSayHiAnchorActivity_ViewBinding(AddSayHiAnchorActivity target, View source) {
    this.target = target;

    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.rlly_edit, "field 'relativeLayout'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.iv_add = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'iv_add'", ImageView.class);
    target.tv_cancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    // The field tv_fabu is filled from R.id.iv_fabu, the same id that the activity's onClick tests
    // for the delete action.
    target.tv_fabu = Utils.findRequiredViewAsType(source, R.id.iv_fabu, "field 'tv_fabu'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddSayHiAnchorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views after unbinding.
    target.relativeLayout = null;
    target.recyclerView = null;
    target.iv_add = null;
    target.tv_cancel = null;
    target.tv_fabu = null;
  }
}
