/*
 * Connects ComplainActivity to its layout: it looks up each annotated view by id, assigns it to
 * the matching field, and forwards clicks, checkbox changes and text changes to the activity's
 * handler methods. It keeps each view that has a listener so that unbind can detach the listener
 * and then clear every field. Binding must happen once the layout is in place, and unbind may run
 * only once.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class ComplainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind can be detected.
   */
  private ComplainActivity target;

  /**
   * Views that carry listeners are kept so unbind can detach exactly those listeners.
   */
  private View backView;
  private View pornographicView;
  private View infoErrorView;
  private View kniteView;
  private View badAttitudeView;
  private View inputView;
  private TextWatcher textWatcher;
  private View submitView;

  @UiThread
  public ComplainActivity_ViewBinding(final ComplainActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the error that is thrown if the id is missing from the
    // layout, so a mismatched layout fails at bind time.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'imgBack' and method 'back'");
    target.imgBack = Utils.castView(view, R.id.back_img, "field 'imgBack'", ImageView.class);
    backView = view;
    // ButterKnife's debouncing listener drops a rapid repeat tap, so back runs once per tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pornographic_cb, "field 'cbPornographic' and method 'onCheckedChanged'");
    target.cbPornographic = Utils.castView(view, R.id.pornographic_cb, "field 'cbPornographic'", CheckBox.class);
    pornographicView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.info_error_cb, "field 'cbInfoError' and method 'onCheckedChanged'");
    target.cbInfoError = Utils.castView(view, R.id.info_error_cb, "field 'cbInfoError'", CheckBox.class);
    infoErrorView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.kite_cb, "field 'cbKnite' and method 'onCheckedChanged'");
    target.cbKnite = Utils.castView(view, R.id.kite_cb, "field 'cbKnite'", CheckBox.class);
    kniteView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.bad_attitude_cb, "field 'cbBadAttitude' and method 'onCheckedChanged'");
    target.cbBadAttitude = Utils.castView(view, R.id.bad_attitude_cb, "field 'cbBadAttitude'", CheckBox.class);
    badAttitudeView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.input_edt, "field 'edtInput' and method 'onTextChanged'");
    target.edtInput = Utils.castView(view, R.id.input_edt, "field 'edtInput'", EditText.class);
    inputView = view;
    // Only onTextChanged is forwarded; the before and after hooks are left empty.
    textWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(textWatcher);
    target.picture_rv = Utils.findRequiredViewAsType(source, R.id.picture_rv, "field 'picture_rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'btnSubmit' and method 'submitComplain'");
    target.btnSubmit = Utils.castView(view, R.id.submit_btn, "field 'btnSubmit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submitComplain();
      }
    });
    target.tv_content_count = Utils.findRequiredViewAsType(source, R.id.tv_content_count, "field 'tv_content_count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ComplainActivity target = this.target;
    // A second unbind throws instead of failing on the already-cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the activity from holding on to its views after unbinding.
    target.imgBack = null;
    target.tvTitle = null;
    target.cbPornographic = null;
    target.cbInfoError = null;
    target.cbKnite = null;
    target.cbBadAttitude = null;
    target.edtInput = null;
    target.picture_rv = null;
    target.btnSubmit = null;
    target.tv_content_count = null;

    backView.setOnClickListener(null);
    backView = null;
    ((CompoundButton) pornographicView).setOnCheckedChangeListener(null);
    pornographicView = null;
    ((CompoundButton) infoErrorView).setOnCheckedChangeListener(null);
    infoErrorView = null;
    ((CompoundButton) kniteView).setOnCheckedChangeListener(null);
    kniteView = null;
    ((CompoundButton) badAttitudeView).setOnCheckedChangeListener(null);
    badAttitudeView = null;
    ((TextView) inputView).removeTextChangedListener(textWatcher);
    textWatcher = null;
    inputView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
