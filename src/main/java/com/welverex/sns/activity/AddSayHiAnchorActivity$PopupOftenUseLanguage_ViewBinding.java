/*
 * Binds the popup holder's four views from its inflated layout and later releases them. The
 * constructor looks up each id in the source view and casts it into the matching field, and unbind
 * clears those fields again. Binding runs on the UI thread, and unbind may succeed only once per
 * binding.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class AddSayHiAnchorActivity$PopupOftenUseLanguage_ViewBinding implements Unbinder {
  private AddSayHiAnchorActivity.PopupOftenUseLanguage target;

  @UiThread
  public AddSayHiAnchorActivity$PopupOftenUseLanguage_ViewBinding(
      AddSayHiAnchorActivity.PopupOftenUseLanguage target, View source) {
    this.target = target;

    // Each lookup passes a description naming the field, so a missing or mismatched view can be
    // reported by that name.
    target.editText = Utils.findRequiredViewAsType(source, R.id.feed_back_edt, "field 'editText'", EditText.class);
    target.tv_send = Utils.findRequiredViewAsType(source, R.id.tv_send, "field 'tv_send'", Button.class);
    target.tv_content_count = Utils.findRequiredViewAsType(source, R.id.tv_content_count, "field 'tv_content_count'", TextView.class);
    target.iv_tip = Utils.findRequiredViewAsType(source, R.id.iv_tip, "field 'iv_tip'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddSayHiAnchorActivity.PopupOftenUseLanguage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields means any second call hits the check above and throws.
    this.target = null;

    target.editText = null;
    target.tv_send = null;
    target.tv_content_count = null;
    target.iv_tip = null;
  }
}
