/*
 * Finds the five views of SetNickNameActivity under the given root and stores them in its fields.
 * Clicks on back, save and clear all go to onViewClicked, which tells them apart by view id.
 * unbind clears the fields and removes the three listeners; calling it twice throws.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class SetNickNameActivity_ViewBinding implements Unbinder {
  private SetNickNameActivity target;

  /**
   * The three clickable views are kept so unbind can detach exactly the listeners installed here.
   */
  private View backImgView;

  private View ivClearView;

  private View tvFabuView;

  @UiThread
  public SetNickNameActivity_ViewBinding(final SetNickNameActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup: a layout without this id fails at bind time with the given description.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'backImg' and method 'onViewClicked'");
    target.backImg = Utils.castView(view, R.id.back_img, "field 'backImg'", ImageView.class);
    backImgView = view;
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, which stops a double tap from sending two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fabu, "field 'tvFabu' and method 'onViewClicked'");
    target.tvFabu = Utils.castView(view, R.id.tv_fabu, "field 'tvFabu'", TextView.class);
    tvFabuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The text field and the counter get no listener here; the activity attaches its own text
    // watcher in initView.
    target.etNickName = Utils.findRequiredViewAsType(source, R.id.et_nick_name, "field 'etNickName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onViewClicked'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    ivClearView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvWordLimitName = Utils.findRequiredViewAsType(source, R.id.tv_word_limit, "field 'tvWordLimitName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetNickNameActivity target = this.target;
    // Guards against a second unbind, or use after the target was released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImg = null;
    target.tvFabu = null;
    target.etNickName = null;
    target.ivClear = null;
    target.tvWordLimitName = null;

    // Detaching the listeners drops the views' references to the activity held by the listeners.
    backImgView.setOnClickListener(null);
    backImgView = null;
    tvFabuView.setOnClickListener(null);
    tvFabuView = null;
    ivClearView.setOnClickListener(null);
    ivClearView = null;
  }
}
