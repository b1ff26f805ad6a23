/*
 * Connects ChatGptActivity's package-private view fields to its layout: the constructor finds each
 * id under source, casts it and assigns it, and routes clicks on the back view to back(). unbind
 * may run only once; it clears the fields and the back view's click listener so the views can be
 * released.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ChatGptActivity_ViewBinding implements Unbinder {
  private ChatGptActivity target;

  /**
   * Kept only so unbind can remove the click listener set on it.
   */
  private View backView;

  @UiThread
  public ChatGptActivity_ViewBinding(final ChatGptActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when iv_back is absent
    // from the layout.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'imgBack' and method 'back'");
    target.imgBack = Utils.castView(view, R.id.iv_back, "field 'imgBack'", ImageView.class);
    backView = view;
    // The debouncing listener drops clicks that come in quick succession, so a rapid double tap
    // calls back() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_name, "field 'tvTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.message_rv, "field 'recyclerView'", RecyclerView.class);
    target.layoutInput = Utils.findRequiredViewAsType(source, R.id.input_layout, "field 'layoutInput'", LinearLayout.class);
    target.editChat = Utils.findRequiredViewAsType(source, R.id.chat_edt, "field 'editChat'", EditText.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
    target.ivSend = Utils.findRequiredViewAsType(source, R.id.iv_send, "field 'ivSend'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChatGptActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.recyclerView = null;
    target.layoutInput = null;
    target.editChat = null;
    target.swipeRefreshLayout = null;
    target.ivSend = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
