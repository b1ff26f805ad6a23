/*
 * Binds MatchingAnchorActivity to its layout. Nine required views are looked up by id, cast and
 * stored in the activity's fields, and the cancel image gets a debounced listener that calls
 * cancelApplyMatch. unbind nulls all nine fields and removes that listener, throwing if the
 * bindings were already cleared.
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
import com.welverex.sns.view.MatchingWaveView;

public class MatchingAnchorActivity_ViewBinding implements Unbinder {
  private MatchingAnchorActivity target;

  private View cancelClickView;

  @UiThread
  public MatchingAnchorActivity_ViewBinding(MatchingAnchorActivity target, View source) {
    this.target = target;

    target.imgScan = Utils.findRequiredViewAsType(source, R.id.animation_img, "field 'imgScan'", ImageView.class);
    // The wave view here is typed as MatchingWaveView; a layout widget of another class fails the
    // cast with an error naming the field.
    target.waveView = Utils.findRequiredViewAsType(source, R.id.wave_view, "field 'waveView'", MatchingWaveView.class);
    // Only the app's own CircleImageView is imported in this binding, so no fully qualified name
    // is needed.
    target.imgMatchUserHead = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'imgMatchUserHead'", CircleImageView.class);
    View view;
    // Fetched once as a View so the same instance is cast into the field and given the cancel
    // listener.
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
    target.view = Utils.findRequiredView(source, R.id.view, "field 'view'");
    target.tvLoadingStatus = Utils.findRequiredViewAsType(source, R.id.tv_loading_status, "field 'tvLoadingStatus'", TextView.class);
    target.tvLoadingDot = Utils.findRequiredViewAsType(source, R.id.tv_loading_dot, "field 'tvLoadingDot'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is cleared so the activity's view fields can still be
    // nulled afterwards.
    MatchingAnchorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgScan = null;
    target.waveView = null;
    target.imgMatchUserHead = null;
    target.imgCancel = null;
    target.tvTips = null;
    target.tvCurrentMatchRank = null;
    target.view = null;
    target.tvLoadingStatus = null;
    target.tvLoadingDot = null;

    // Detaching the listener drops the reference from the cancel view back to the activity.
    cancelClickView.setOnClickListener(null);
    cancelClickView = null;
  }
}
