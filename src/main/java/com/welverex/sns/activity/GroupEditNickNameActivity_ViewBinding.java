/*
 * Binds GroupEditNickNameActivity's six fields to their layout views and routes taps on the back
 * image, the save text and the clear icon to onViewClicked, which tells them apart by view id.
 * Each required id must exist in source with the expected type, or Utils throws while the activity
 * is being set up. unbind nulls the fields, removes the three listeners and throws
 * IllegalStateException if called again.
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

public class GroupEditNickNameActivity_ViewBinding implements Unbinder {
  private GroupEditNickNameActivity target;

  /**
   * The three clickable views are kept only so unbind can remove their listeners.
   */
  private View viewBackImg;

  private View viewFabu;

  private View viewClear;

  @UiThread
  public GroupEditNickNameActivity_ViewBinding(GroupEditNickNameActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_img, "field 'backImg' and method 'onViewClicked'");
    target.backImg = Utils.castView(view, R.id.back_img, "field 'backImg'", ImageView.class);
    viewBackImg = view;
    // Each listener passes the tapped view on, which onViewClicked needs to pick its action;
    // debouncing drops a quick second tap, so a double tap on save does not send two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_fabu, "field 'tvFabu' and method 'onViewClicked'");
    target.tvFabu = Utils.castView(view, R.id.tv_fabu, "field 'tvFabu'", TextView.class);
    viewFabu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // Bound without a listener; the activity adds its own text watcher to this field.
    target.etNickName = Utils.findRequiredViewAsType(source, R.id.et_nick_name, "field 'etNickName'", EditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear, "field 'ivClear' and method 'onViewClicked'");
    target.ivClear = Utils.castView(view, R.id.iv_clear, "field 'ivClear'", ImageView.class);
    viewClear = view;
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
    GroupEditNickNameActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.backImg = null;
    target.tvFabu = null;
    target.tvTitle = null;
    target.etNickName = null;
    target.ivClear = null;
    target.tvWordLimitName = null;

    // Removing each listener drops the anonymous class that holds the captured target.
    viewBackImg.setOnClickListener(null);
    viewBackImg = null;
    viewFabu.setOnClickListener(null);
    viewFabu = null;
    viewClear.setOnClickListener(null);
    viewClear = null;
  }
}
