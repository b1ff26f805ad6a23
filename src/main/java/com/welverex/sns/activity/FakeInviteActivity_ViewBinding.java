/*
 * Wires the invite screen's five views into FakeInviteActivity's fields and attaches debounced
 * click listeners to the refuse and agree texts. These call setCancelInvite and setAgreeInvite.
 * unbind clears the fields and detaches both listeners, and may run only once per binding.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class FakeInviteActivity_ViewBinding implements Unbinder {
  private FakeInviteActivity target;

  /**
   * Neither clickable text has a field on the activity; these references exist only so unbind can
   * clear their listeners.
   */
  private View refuseView;

  private View agreeView;

  @UiThread
  public FakeInviteActivity_ViewBinding(final FakeInviteActivity target, View source) {
    this.target = target;

    View view;
    target.rlInvite = Utils.findRequiredViewAsType(source, R.id.rl_invite_contain, "field 'rlInvite'", RelativeLayout.class);
    target.ivFakeIcon = Utils.findRequiredViewAsType(source, R.id.iv_fake_icon, "field 'ivFakeIcon'", ImageView.class);
    target.tvFakeName = Utils.findRequiredViewAsType(source, R.id.tv_fake_name, "field 'tvFakeName'", TextView.class);
    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'surfaceView'", SurfaceView.class);
    target.ivinviteBg = Utils.findRequiredViewAsType(source, R.id.ivinvite_bg, "field 'ivinviteBg'", ImageView.class);
    // setCancelInvite and setAgreeInvite are protected; this call compiles because the binding is
    // in the same package as the activity.
    view = Utils.findRequiredView(source, R.id.refuse_tv, "method 'setCancelInvite'");
    refuseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setCancelInvite();
      }
    });
    view = Utils.findRequiredView(source, R.id.agree_tv, "method 'setAgreeInvite'");
    agreeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setAgreeInvite();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FakeInviteActivity target = this.target;
    // A second call fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlInvite = null;
    target.ivFakeIcon = null;
    target.tvFakeName = null;
    target.surfaceView = null;
    target.ivinviteBg = null;

    // Removing the listeners stops the two texts from holding listeners that reference the unbound
    // activity.
    refuseView.setOnClickListener(null);
    refuseView = null;
    agreeView.setOnClickListener(null);
    agreeView = null;
  }
}
