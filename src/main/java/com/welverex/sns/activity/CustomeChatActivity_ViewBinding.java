/*
 * Looks up the views of CustomeChatActivity by id and assigns them to its fields. It also wires
 * three clickable views to back, takePicture and selectPhoto through debouncing click listeners.
 * Every lookup is required, so a missing id or a wrong view type fails while the binding is built.
 * unbind clears the fields and listeners, and it may run only once.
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
import com.welverex.sns.view.NoticeViewFlipperLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CustomeChatActivity_ViewBinding implements Unbinder {
  private CustomeChatActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners.
   */
  private View viewBack;

  private View viewTakePicture;

  private View viewSelectPhoto;

  @UiThread
  public CustomeChatActivity_ViewBinding(final CustomeChatActivity target, View source) {
    this.target = target;

    View view;
    // iv_back is both the imgBack field and the back click target, so one lookup serves both.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'imgBack' and method 'back'");
    target.imgBack = Utils.castView(view, R.id.iv_back, "field 'imgBack'", ImageView.class);
    viewBack = view;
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
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'llBottom'", LinearLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
    target.view_fillper_layout = Utils.findRequiredViewAsType(source, R.id.view_fillper_layout, "field 'view_fillper_layout'", NoticeViewFlipperLayout.class);
    view = Utils.findRequiredView(source, R.id.take_picture_tv, "method 'takePicture'");
    viewTakePicture = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePicture();
      }
    });
    view = Utils.findRequiredView(source, R.id.select_photo_tv, "method 'selectPhoto'");
    viewSelectPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPhoto();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomeChatActivity target = this.target;
    // Setting target to null first makes a second unbind throw instead of running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.recyclerView = null;
    target.layoutInput = null;
    target.editChat = null;
    target.llBottom = null;
    target.swipeRefreshLayout = null;
    target.view_fillper_layout = null;

    // Removing the listeners stops the debounced callbacks from reaching an activity that has been
    // unbound.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewTakePicture.setOnClickListener(null);
    viewTakePicture = null;
    viewSelectPhoto.setOnClickListener(null);
    viewSelectPhoto = null;
  }
}
