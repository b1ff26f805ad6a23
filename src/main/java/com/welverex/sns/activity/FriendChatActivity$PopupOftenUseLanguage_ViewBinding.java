/*
 * Binds the fields of a FriendChatActivity.PopupOftenUseLanguage instance to the views under
 * source: the often-used-language list, the send text and the add icon. It attaches no click
 * listeners, so unbind() only nulls those three fields and clears the stored target.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class FriendChatActivity$PopupOftenUseLanguage_ViewBinding implements Unbinder {
  private FriendChatActivity.PopupOftenUseLanguage target;

  @UiThread
  public FriendChatActivity$PopupOftenUseLanguage_ViewBinding(
      FriendChatActivity.PopupOftenUseLanguage target, View source) {
    this.target = target;

    // Lookups run in order. A missing or wrongly typed view throws, and any field after it stays
    // unset.
    target.oftenLanguageRv = Utils.findRequiredViewAsType(source, R.id.often_language_rv, "field 'oftenLanguageRv'", RecyclerView.class);
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tvSend'", TextView.class);
    target.ivAdd = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'ivAdd'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FriendChatActivity.PopupOftenUseLanguage target = this.target;
    // A second unbind() on the same binding throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.oftenLanguageRv = null;
    target.tvSend = null;
    target.ivAdd = null;
  }
}
