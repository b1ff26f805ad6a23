/*
 * Wires OpenVipActivity's annotated fields and click handlers to views under a layout root. The
 * constructor looks up each required view by id, casts it, assigns it to the activity and attaches
 * debounced listeners for the confirm and back buttons. unbind reverses this by nulling each field
 * and detaching both listeners, and it may run only once per binding.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.welverex.sns.view.MyViewFlipper;

public class OpenVipActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; null marks the binding as cleared.
   */
  private OpenVipActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners.
   */
  private View viewBtnConfirm;

  private View viewBackImg;

  @UiThread
  public OpenVipActivity_ViewBinding(final OpenVipActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field in the error raised when the id is absent or the view
    // has another type.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'imgHead'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'tvNickName'", TextView.class);
    target.tvVipInfo = Utils.findRequiredViewAsType(source, R.id.vip_info_tv, "field 'tvVipInfo'", TextView.class);
    target.viewFlipper = Utils.findRequiredViewAsType(source, R.id.view_flipper, "field 'viewFlipper'", MyViewFlipper.class);
    target.rvVipPackage = Utils.findRequiredViewAsType(source, R.id.vip_package_rv, "field 'rvVipPackage'", RecyclerView.class);
    target.rvVipAuthority = Utils.findRequiredViewAsType(source, R.id.vip_authority_rv, "field 'rvVipAuthority'", RecyclerView.class);
    target.tvNote = Utils.findRequiredViewAsType(source, R.id.note_tv, "field 'tvNote'", TextView.class);
    target.rl_title = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rl_title'", RelativeLayout.class);
    // One lookup serves both the button field and its click binding.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btn_confirm' and method 'onConfirm'");
    target.btn_confirm = Utils.castView(view, R.id.btn_confirm, "field 'btn_confirm'", Button.class);
    viewBtnConfirm = view;
    // Debouncing drops rapid repeat clicks, so a quick double tap on confirm runs onConfirm once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onConfirm();
      }
    });
    target.vip_authority_tv = Utils.findRequiredViewAsType(source, R.id.vip_authority_tv, "field 'vip_authority_tv'", TextView.class);
    // Looked up as a plain View, with no cast.
    target.view_speed = Utils.findRequiredView(source, R.id.view_speed, "field 'view_speed'");
    // back_img has only a click binding and no field on the activity.
    view = Utils.findRequiredView(source, R.id.back_img, "method 'back'");
    viewBackImg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenVipActivity target = this.target;
    // A second call fails here, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.tvTitle = null;
    target.imgHead = null;
    target.tvNickName = null;
    target.tvVipInfo = null;
    target.viewFlipper = null;
    target.rvVipPackage = null;
    target.rvVipAuthority = null;
    target.tvNote = null;
    target.rl_title = null;
    target.btn_confirm = null;
    target.vip_authority_tv = null;
    target.view_speed = null;

    // Removing the listeners drops the anonymous classes that still hold the activity.
    viewBtnConfirm.setOnClickListener(null);
    viewBtnConfirm = null;
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
  }
}
