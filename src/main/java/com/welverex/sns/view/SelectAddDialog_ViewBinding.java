/*
 * Wires three clickable views of SelectAddDialog's layout to its cancel(), takePhoto() and
 * selectPhoto() methods. It binds no fields and keeps the three views only so unbind can remove
 * their click listeners.
 */
package com.welverex.sns.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class SelectAddDialog_ViewBinding implements Unbinder {
  private SelectAddDialog target;

  private View viewCancel;

  private View viewSendVideo;

  private View viewSendPhoto;

  /**
   * Every id must be present under source, or the lookup throws with the method name in its
   * message. Clicks pass through a debouncing listener that suppresses rapid repeated taps.
   */
  @UiThread
  public SelectAddDialog_ViewBinding(final SelectAddDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_cancel, "method 'cancel'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_video, "method 'takePhoto'");
    viewSendVideo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.takePhoto();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_send_photo, "method 'selectPhoto'");
    viewSendPhoto = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectPhoto();
      }
    });
  }

  /**
   * Clears target first, so a second call throws; removing the listeners stops taps from reaching
   * a dialog that is no longer bound.
   */
  @Override
  @CallSuper
  public void unbind() {
    SelectAddDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewSendVideo.setOnClickListener(null);
    viewSendVideo = null;
    viewSendPhoto.setOnClickListener(null);
    viewSendPhoto = null;
  }
}
