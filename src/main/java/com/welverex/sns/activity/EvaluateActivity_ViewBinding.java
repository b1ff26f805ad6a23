/*
 * Binds the evaluation screen's views into EvaluateActivity's fields and routes four clickable
 * views to activity methods. unbind undoes all of it. The constructor looks up each view by id,
 * and ButterKnife throws at once if a required view is missing or has the wrong type. The four
 * clickable views are kept in fields only so unbind can detach their listeners. The back image and
 * the give-up button both call back(). unbind works once per binding; a second call throws.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class EvaluateActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, so it also records whether the binding has already been cleared.
   */
  private EvaluateActivity target;

  /**
   * The clickable views are held here only so unbind can remove their listeners; the activity
   * fields it nulls do not cover the give-up button.
   */
  private View backImgView;

  private View reportView;

  private View submitView;

  private View giveUpView;

  @UiThread
  public EvaluateActivity_ViewBinding(final EvaluateActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception message ButterKnife raises when the layout
    // lacks this id.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'imgBack' and method 'back'");
    target.imgBack = Utils.castView(view, R.id.back_img, "field 'imgBack'", ImageView.class);
    backImgView = view;
    // ButterKnife's debouncing listener ignores further clicks until the main thread runs its next
    // posted task, so a quick double tap calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.report_tv, "field 'tvReport' and method 'complainAndReport'");
    target.tvReport = Utils.castView(view, R.id.report_tv, "field 'tvReport'", TextView.class);
    reportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.complainAndReport();
      }
    });
    // These views take no clicks, so they are looked up and cast in one step and need no field in
    // the binding.
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'tvTime'", TextView.class);
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.bg_img, "field 'imgCover'", ImageView.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'imgHead'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'tvNickName'", TextView.class);
    target.rbEvaluate = Utils.findRequiredViewAsType(source, R.id.evaluat_rating_bar, "field 'rbEvaluate'", RatingBar.class);
    target.edtEvaluate = Utils.findRequiredViewAsType(source, R.id.input_edit, "field 'edtEvaluate'", EditText.class);
    // The field keeps its existing name btnSumbit, and the activity must declare it under that
    // exact name.
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'btnSumbit' and method 'submitEvaluate'");
    target.btnSumbit = Utils.castView(view, R.id.submit_btn, "field 'btnSumbit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitEvaluate();
      }
    });
    target.tvConstellation = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'tvConstellation'", TextView.class);
    target.tvProfession = Utils.findRequiredViewAsType(source, R.id.tv_profession, "field 'tvProfession'", TextView.class);
    target.tvHobby = Utils.findRequiredViewAsType(source, R.id.tv_hobby, "field 'tvHobby'", TextView.class);
    target.ll_sex_age = Utils.findRequiredViewAsType(source, R.id.ll_sex_age, "field 'll_sex_age'", LinearLayout.class);
    target.img_sex = Utils.findRequiredViewAsType(source, R.id.img_sex, "field 'img_sex'", ImageView.class);
    target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
    // give_up_btn has no field on the activity; only its click is bound, and it shares back() with
    // the back image.
    view = Utils.findRequiredView(source, R.id.give_up_btn, "method 'back'");
    giveUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluateActivity target = this.target;
    // This branch is reached by any second unbind, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvReport = null;
    target.tvTime = null;
    target.imgCover = null;
    target.imgHead = null;
    target.tvNickName = null;
    target.rbEvaluate = null;
    target.edtEvaluate = null;
    target.btnSumbit = null;
    target.tvConstellation = null;
    target.tvProfession = null;
    target.tvHobby = null;
    target.ll_sex_age = null;
    target.img_sex = null;
    target.tv_age = null;

    // Listeners are cleared before the references are dropped so these views no longer hold
    // anonymous classes that point at the activity.
    backImgView.setOnClickListener(null);
    backImgView = null;
    reportView.setOnClickListener(null);
    reportView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    giveUpView.setOnClickListener(null);
    giveUpView = null;
  }
}
