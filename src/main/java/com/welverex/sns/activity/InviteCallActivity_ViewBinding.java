/*
 * Binds the views of the outgoing-call layout into an InviteCallActivity. It fills the ten bound
 * fields by ID and sends clicks on the cancel text and the follow icon to cancelCall() and
 * follow(). Each lookup raises an error naming the field when its ID is absent from source. unbind
 * clears the fields and detaches both listeners, and a second call throws.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.welverex.sns.view.CircleImageView;

public class InviteCallActivity_ViewBinding implements Unbinder {
  private InviteCallActivity target;

  /**
   * Held so unbind can detach the listener from this exact view; followView plays the same role
   * for the follow icon.
   */
  private View cancelCallView;

  private View followView;

  @UiThread
  public InviteCallActivity_ViewBinding(final InviteCallActivity target, View source) {
    this.target = target;

    View view;
    target.tvCallType = Utils.findRequiredViewAsType(source, R.id.call_type_tv, "field 'tvCallType'", TextView.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'imgHead'", ImageView.class);
    target.imgHeadSmall = Utils.findRequiredViewAsType(source, R.id.head_img_small, "field 'imgHeadSmall'", CircleImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'tvNickName'", TextView.class);
    // The untyped lookup followed by castView is used for the two views that serve as both a field
    // and a click target.
    view = Utils.findRequiredView(source, R.id.cancel_call_tv, "field 'tvCancelCall' and method 'cancelCall'");
    target.tvCancelCall = Utils.castView(view, R.id.cancel_call_tv, "field 'tvCancelCall'", TextView.class);
    cancelCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls the no-argument cancelCall(), which hangs up, not the overload that takes a socket
        // event.
        target.cancelCall();
      }
    });
    target.tvCalling = Utils.findRequiredViewAsType(source, R.id.calling_tv, "field 'tvCalling'", TextView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tvTips'", TextView.class);
    target.tv_level = Utils.findRequiredViewAsType(source, R.id.tv_level, "field 'tv_level'", TextView.class);
    target.tv_id = Utils.findRequiredViewAsType(source, R.id.tv_id, "field 'tv_id'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_follow, "field 'ivFollow' and method 'follow'");
    target.ivFollow = Utils.castView(view, R.id.iv_follow, "field 'ivFollow'", ImageView.class);
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.follow();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InviteCallActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first means a repeated unbind finds null and throws instead of touching
    // views that were already released.
    this.target = null;

    target.tvCallType = null;
    target.imgHead = null;
    target.imgHeadSmall = null;
    target.tvNickName = null;
    target.tvCancelCall = null;
    target.tvCalling = null;
    target.tvTips = null;
    target.tv_level = null;
    target.tv_id = null;
    target.ivFollow = null;

    cancelCallView.setOnClickListener(null);
    cancelCallView = null;
    followView.setOnClickListener(null);
    followView = null;
  }
}
