/*
 * Looks up three required views in the fragment's inflated layout and stores each into the
 * matching fragment field, then sets those fields back to null on unbind. The constructor fills
 * the fields, so the fragment must not touch them before it runs or after unbind.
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

public class AddSayHiVoiceFragment_ViewBinding implements Unbinder {
  private AddSayHiVoiceFragment target;

  @UiThread
  public AddSayHiVoiceFragment_ViewBinding(AddSayHiVoiceFragment target, View source) {
    this.target = target;

    target.relativeLayout = Utils.findRequiredViewAsType(source, R.id.rlly_edit, "field 'relativeLayout'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.iv_add = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'iv_add'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddSayHiVoiceFragment target = this.target;
    // A null target means unbind already ran, so a second call fails fast instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.relativeLayout = null;
    target.recyclerView = null;
    target.iv_add = null;
  }
}
