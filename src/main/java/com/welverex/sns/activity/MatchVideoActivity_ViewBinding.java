/*
 * Connects MatchVideoActivity to its layout. The constructor looks up each required view by id in
 * the given root, stores it in the activity's fields and attaches debouncing click listeners that
 * call onHeadClick, addAttention and exit. unbind reverses this in one call, nulling the
 * activity's view fields and removing the listeners, and refuses to run twice.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.welverex.sns.view.CircleImageView;
import com.welverex.sns.view.GradeView;

public class MatchVideoActivity_ViewBinding implements Unbinder {
  /**
   * Nulled by unbind, so it also serves as the flag that the bindings were already cleared.
   */
  private MatchVideoActivity target;

  /**
   * Kept only so unbind can detach the click listeners set in the constructor.
   */
  private View headClickView;
  private View followClickView;
  private View closeClickView;

  @UiThread
  public MatchVideoActivity_ViewBinding(MatchVideoActivity target, View source) {
    this.target = target;

    target.surfaceView = Utils.findRequiredViewAsType(source, R.id.surface_view, "field 'surfaceView'", SurfaceView.class);
    View view;
    // The head image is looked up once as a plain View and then cast, because the same view both
    // fills a field and receives a listener; the description string names both in the error when
    // the view is missing.
    view = Utils.findRequiredView(source, R.id.head_img, "field 'imgHead' and method 'onHeadClick'");
    target.imgHead = Utils.castView(view, R.id.head_img, "field 'imgHead'", CircleImageView.class);
    headClickView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a double tap does not run the
    // handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHeadClick();
      }
    });
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.nick_name_tv, "field 'tvNickName'", TextView.class);
    target.tvId = Utils.findRequiredViewAsType(source, R.id.id_tv, "field 'tvId'", TextView.class);
    target.gradeView = Utils.findRequiredViewAsType(source, R.id.grade_view, "field 'gradeView'", GradeView.class);
    view = Utils.findRequiredView(source, R.id.follow_btn, "field 'tvFollow' and method 'addAttention'");
    target.tvFollow = Utils.castView(view, R.id.follow_btn, "field 'tvFollow'", TextView.class);
    followClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addAttention();
      }
    });
    view = Utils.findRequiredView(source, R.id.close_img, "field 'imgClose' and method 'exit'");
    target.imgClose = Utils.castView(view, R.id.close_img, "field 'imgClose'", ImageView.class);
    closeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.exit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MatchVideoActivity target = this.target;
    // A second unbind throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.surfaceView = null;
    target.imgHead = null;
    target.tvNickName = null;
    target.tvId = null;
    target.gradeView = null;
    target.tvFollow = null;
    target.imgClose = null;

    // Listeners are removed so the views no longer hold callbacks into the activity after
    // unbinding.
    headClickView.setOnClickListener(null);
    headClickView = null;
    followClickView.setOnClickListener(null);
    followClickView = null;
    closeClickView.setOnClickListener(null);
    closeClickView = null;
  }
}
