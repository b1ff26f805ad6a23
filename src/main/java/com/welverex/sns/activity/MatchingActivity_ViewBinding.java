/*
 * Binds MatchingActivity to its layout. The constructor finds thirteen required views by id in the
 * given root and writes them into the activity's fields, failing with a descriptive error when one
 * is missing or of the wrong type. Only the cancel image gets a click listener, which calls
 * cancelApplyMatch with rapid repeat taps debounced. unbind clears the fields, detaches that
 * listener and throws if called a second time.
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
import com.welverex.sns.view.WaveView;

import de.hdodenhof.circleimageview.CircleImageView;

public class MatchingActivity_ViewBinding implements Unbinder {
  private MatchingActivity target;

  /**
   * Held only so unbind can remove the cancel listener.
   */
  private View cancelClickView;

  @UiThread
  public MatchingActivity_ViewBinding(MatchingActivity target, View source) {
    this.target = target;

    target.imgScan = Utils.findRequiredViewAsType(source, R.id.animation_img, "field 'imgScan'", ImageView.class);
    target.waveView = Utils.findRequiredViewAsType(source, R.id.wave_view, "field 'waveView'", WaveView.class);
    // Two CircleImageView classes are in use: this field takes the one imported from the hdodenhof
    // library, while the next line names the app's own view class in full to avoid the name clash.
    target.ivUserHead = Utils.findRequiredViewAsType(source, R.id.iv_user_head, "field 'ivUserHead'", CircleImageView.class);
    target.imgMatchUserHead = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'imgMatchUserHead'", com.welverex.sns.view.CircleImageView.class);
    View view;
    // The cancel image is fetched once as a View so the same instance can be cast into its field
    // and given the click listener; the string names both for the error message.
    view = Utils.findRequiredView(source, R.id.cancel_img, "field 'imgCancel' and method 'cancelApplyMatch'");
    target.imgCancel = Utils.castView(view, R.id.cancel_img, "field 'imgCancel'", ImageView.class);
    cancelClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelApplyMatch();
      }
    });
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tvTips'", TextView.class);
    target.tvCurrentMatchRank = Utils.findRequiredViewAsType(source, R.id.current_match_rank_tv, "field 'tvCurrentMatchRank'", TextView.class);
    // Bound as a plain View with no cast, so any widget type with this id is accepted.
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.tvLoadingStatus = Utils.findRequiredViewAsType(source, R.id.tv_loading_status, "field 'tvLoadingStatus'", TextView.class);
    target.tvLoadingStatusNew = Utils.findRequiredViewAsType(source, R.id.tv_loading_status_new, "field 'tvLoadingStatusNew'", TextView.class);
    target.tvCallCameraTip = Utils.findRequiredViewAsType(source, R.id.tv_call_camera_tip, "field 'tvCallCameraTip'", TextView.class);
    target.tvLoadingDot = Utils.findRequiredViewAsType(source, R.id.tv_loading_dot, "field 'tvLoadingDot'", TextView.class);
    target.tvLoadingDotNew = Utils.findRequiredViewAsType(source, R.id.tv_loading_dot_new, "field 'tvLoadingDotNew'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchingActivity target = this.target;
    // The target doubles as a bound flag: once it is null the bindings were already cleared and a
    // repeat call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgScan = null;
    target.waveView = null;
    target.ivUserHead = null;
    target.imgMatchUserHead = null;
    target.imgCancel = null;
    target.tvTips = null;
    target.tvCurrentMatchRank = null;
    target.view = null;
    target.tvLoadingStatus = null;
    target.tvLoadingStatusNew = null;
    target.tvCallCameraTip = null;
    target.tvLoadingDot = null;
    target.tvLoadingDotNew = null;

    // Removing the listener keeps the cancel view from calling back into the activity after
    // unbind.
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
  }
}
