/*
 * Fills the greeting popup's list, send and back fields from the views under source, and nulls
 * them again on unbind. It sets no listeners, so unbind only clears fields.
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

/**
 * Binds the vest chat's greeting popup views; the activity sets their click handlers.
 */
public class VestFriendChatActivity$PopupOftenUseLanguage_ViewBinding implements Unbinder {
  /**
   * Null after unbind, and that null is what makes a repeated unbind throw.
   */
  private VestFriendChatActivity.PopupOftenUseLanguage target;

  /**
   * This is the only constructor, and it takes the root explicitly, so the popup must pass its own
   * content view as source.
   */
  @UiThread
  public VestFriendChatActivity$PopupOftenUseLanguage_ViewBinding(
      VestFriendChatActivity.PopupOftenUseLanguage target, View source) {
    this.target = target;

    // A missing id or a wrong type throws IllegalStateException naming the field.
    target.oftenLanguageRv = Utils.findRequiredViewAsType(source, R.id.often_language_rv, "field 'oftenLanguageRv'", RecyclerView.class);
    target.tvSend = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tvSend'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VestFriendChatActivity.PopupOftenUseLanguage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling releases the views so the popup object does not keep them after it is dismissed.
    target.oftenLanguageRv = null;
    target.tvSend = null;
    target.ivBack = null;
  }
}
