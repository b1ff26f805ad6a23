/*
 * Wires a WechatDialog to its layout. The constructor finds each bound view by id inside source,
 * assigns it to the dialog's package-visible fields, and routes clicks on the close image to
 * closeDialog and on the confirm text to confirm. unbind clears the fields and both click
 * listeners and may be called only once.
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

public class WechatDialog_ViewBinding implements Unbinder {
  private WechatDialog target;

  private View confirmView;

  private View closeView;

  @UiThread
  public WechatDialog_ViewBinding(final WechatDialog target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, quoting the field name, when the id is missing or holds another
    // view type; head_img must be a CircleImageView.
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'imgHead'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.close_img, "field 'imgClose' and method 'closeDialog'");
    target.imgClose = Utils.castView(view, R.id.close_img, "field 'imgClose'", ImageView.class);
    // Kept so unbind can remove this click listener once the dialog's field is nulled.
    closeView = view;
    // Clicks call closeDialog; repeated clicks in quick succession are debounced.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeDialog();
      }
    });
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.message_tv, "field 'tvMessage'", TextView.class);
    target.imgMask = Utils.findRequiredViewAsType(source, R.id.wechat_num_cover_img, "field 'imgMask'", ImageView.class);
    target.tvWechatNum = Utils.findRequiredViewAsType(source, R.id.wechat_num_tv, "field 'tvWechatNum'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tvTips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.confirm_tv, "field 'tvConfirm' and method 'confirm'");
    target.tvConfirm = Utils.castView(view, R.id.confirm_tv, "field 'tvConfirm'", TextView.class);
    // Saved for the same reason as closeView, so unbind can detach the confirm listener.
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WechatDialog target = this.target;
    // Because target is nulled on the first call, a second unbind throws rather than repeating the
    // cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHead = null;
    target.imgClose = null;
    target.tvMessage = null;
    target.imgMask = null;
    target.tvWechatNum = null;
    target.tvTips = null;
    target.tvConfirm = null;

    // Listeners are cleared through the saved views, since the dialog no longer holds them.
    confirmView.setOnClickListener(null);
    confirmView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
