/*
 * Connects an OpenCardDialog to the views inside a source view. Each bound field is found by id,
 * type-checked and assigned. The four clickable views get debouncing listeners that forward to
 * setClose or onViewClicked, and those views are also kept in fields so that unbind can detach the
 * listeners. unbind clears everything it set and may run only once.
 */
package com.welverex.sns.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class OpenCardDialog_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind is detected.
   */
  private OpenCardDialog target;

  private View closeView;

  private View matchVideoView;

  private View sendGiftView;

  private View followView;

  @UiThread
  public OpenCardDialog_ViewBinding(final OpenCardDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is not in source; the message names both the field and
    // the method bound to that id, so a layout without it is easy to trace.
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'setClose'");
    target.ivClose = Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    closeView = view;
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap closes the dialog
    // through setClose once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setClose(v);
      }
    });
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
    target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tv_nickname, "field 'tvNickname'", TextView.class);
    target.tvFans = Utils.findRequiredViewAsType(source, R.id.tv_fans, "field 'tvFans'", TextView.class);
    // All three buttons share onViewClicked, which tells them apart by view id.
    view = Utils.findRequiredView(source, R.id.btn_match_video, "field 'btnMatchVideo' and method 'onViewClicked'");
    target.btnMatchVideo = Utils.castView(view, R.id.btn_match_video, "field 'btnMatchVideo'", TextView.class);
    matchVideoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_send_gift, "field 'btnSendGift' and method 'onViewClicked'");
    target.btnSendGift = Utils.castView(view, R.id.btn_send_gift, "field 'btnSendGift'", TextView.class);
    sendGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_follow, "field 'btnFollow' and method 'onViewClicked'");
    target.btnFollow = Utils.castView(view, R.id.btn_follow, "field 'btnFollow'", TextView.class);
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenCardDialog target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.ivHead = null;
    target.tvNickname = null;
    target.tvFans = null;
    target.btnMatchVideo = null;
    target.btnSendGift = null;
    target.btnFollow = null;

    // Listeners are removed before the view references are dropped, because each anonymous
    // listener holds the dialog through the captured target.
    closeView.setOnClickListener(null);
    closeView = null;
    matchVideoView.setOnClickListener(null);
    matchVideoView = null;
    sendGiftView.setOnClickListener(null);
    sendGiftView = null;
    followView.setOnClickListener(null);
    followView = null;
  }
}
