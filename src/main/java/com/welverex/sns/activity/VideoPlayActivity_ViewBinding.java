/*
 * Looks up recycler_view in the source view and assigns it to the activity; the lookup fails if
 * the view is missing or of another type. unbind clears the field and may run only once, since a
 * second call throws IllegalStateException.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class VideoPlayActivity_ViewBinding implements Unbinder {
  private VideoPlayActivity activity;

  @UiThread
  public VideoPlayActivity_ViewBinding(VideoPlayActivity activity, View source) {
    this.activity = activity;

    activity.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPlayActivity target = activity;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    target.recyclerView = null;
  }
}
