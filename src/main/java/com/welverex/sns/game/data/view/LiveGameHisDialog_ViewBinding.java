/*
 * Connects LiveGameHisDialog's annotated fields and its close handler to the dialog's views. The
 * constructor looks up both views in the source view, throwing if either is missing or of the
 * wrong type. It then attaches a debounced click listener to the close icon that calls onCancle.
 * unbind reverses this once, clearing the dialog's fields and the listener; a second call throws
 * IllegalStateException.
 */
package com.welverex.sns.game.data.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class LiveGameHisDialog_ViewBinding implements Unbinder {
  private LiveGameHisDialog target;

  private View liveGameHistoryCloseView;

  @UiThread
  public LiveGameHisDialog_ViewBinding(LiveGameHisDialog target) {
    // Without an explicit source view, lookups search the dialog window's decor view, which holds
    // the content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LiveGameHisDialog_ViewBinding(final LiveGameHisDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.live_game_history_close, "field 'liveGameHistoryClose' and method 'onCancle'");
    target.liveGameHistoryClose = Utils.castView(view, R.id.live_game_history_close, "field 'liveGameHistoryClose'", ImageView.class);
    // Kept so that unbind can remove the listener from the same view.
    liveGameHistoryCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancle();
      }
    });
    target.liveGameHistoryContent = Utils.findRequiredViewAsType(source, R.id.live_game_history_content, "field 'liveGameHistoryContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LiveGameHisDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.liveGameHistoryClose = null;
    target.liveGameHistoryContent = null;

    liveGameHistoryCloseView.setOnClickListener(null);
    liveGameHistoryCloseView = null;
  }
}
