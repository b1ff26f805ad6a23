/*
 * Connects VoiceSignatureActivity to its layout: the constructor looks up each required view in
 * the source hierarchy, casts it into the activity's fields, and attaches debounced click
 * listeners that call the activity's back, delete, playOrPause, onRecordBtnClick and upload
 * methods. The five clickable views are also kept here so that unbind can detach their listeners
 * later. unbind is meant to run once after the constructor; it nulls every bound field and
 * listener and throws if it is called again.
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
import com.welverex.sns.view.CircleProgressBar;

public class VoiceSignatureActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private VoiceSignatureActivity target;

  /**
   * Each clickable view is held here as well as in the activity, so unbind can still remove its
   * listener after the activity's fields have been nulled.
   */
  private View viewBack;

  private View viewDelete;

  private View viewPlay;

  private View viewRecord;

  private View viewUpload;

  @UiThread
  public VoiceSignatureActivity_ViewBinding(final VoiceSignatureActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method when the id is absent, so a
    // layout without this id fails at construction instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'imgBack' and method 'back'");
    target.imgBack = Utils.castView(view, R.id.back_img, "field 'imgBack'", ImageView.class);
    viewBack = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // rapid double tap calls back() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    // Views without a click handler are looked up and cast in one step.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.right_tv, "field 'tvDelete' and method 'delete'");
    target.tvDelete = Utils.castView(view, R.id.right_tv, "field 'tvDelete'", TextView.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delete();
      }
    });
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'imgHead'", ImageView.class);
    target.tvTips = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tvTips'", TextView.class);
    target.tvRecordTime = Utils.findRequiredViewAsType(source, R.id.record_time_tv, "field 'tvRecordTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.play_img, "field 'imgPlay' and method 'playOrPause'");
    target.imgPlay = Utils.castView(view, R.id.play_img, "field 'imgPlay'", ImageView.class);
    viewPlay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.playOrPause();
      }
    });
    target.tvPlayTime = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'tvPlayTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.record_tv, "field 'tvRecord' and method 'onRecordBtnClick'");
    target.tvRecord = Utils.castView(view, R.id.record_tv, "field 'tvRecord'", TextView.class);
    viewRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRecordBtnClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.upload_tv, "field 'tvUpload' and method 'upload'");
    target.tvUpload = Utils.castView(view, R.id.upload_tv, "field 'tvUpload'", TextView.class);
    viewUpload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.upload();
      }
    });
    // The view at this id must be a CircleProgressBar; a view of any other class makes the cast
    // throw.
    target.pbTime = Utils.findRequiredViewAsType(source, R.id.time_progress_bar, "field 'pbTime'", CircleProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VoiceSignatureActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.tvDelete = null;
    target.imgHead = null;
    target.tvTips = null;
    target.tvRecordTime = null;
    target.imgPlay = null;
    target.tvPlayTime = null;
    target.tvRecord = null;
    target.tvUpload = null;
    target.pbTime = null;

    // Listeners are removed from the stored views so they no longer call into the released
    // activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewPlay.setOnClickListener(null);
    viewPlay = null;
    viewRecord.setOnClickListener(null);
    viewRecord = null;
    viewUpload.setOnClickListener(null);
    viewUpload = null;
  }
}
