/*
 * Binds the feedback screen's six views into FeedbackActivity's fields and routes clicks on the
 * back image and the submit button to back() and submit(). It keeps those two views so unbind can
 * detach their listeners after clearing the activity's fields. unbind may run only once per
 * binding.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class FeedbackActivity_ViewBinding implements Unbinder {
  private FeedbackActivity target;

  /**
   * Held only so unbind can remove the listener.
   */
  private View backImgView;

  private View submitView;

  @UiThread
  public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
    this.target = target;

    View view;
    // Each view serves as both a field and a click target, so it is found once, cast to the
    // field's type and then given its listener.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'imgBack' and method 'back'");
    target.imgBack = Utils.castView(view, R.id.back_img, "field 'imgBack'", ImageView.class);
    backImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    target.edtFeedBack = Utils.findRequiredViewAsType(source, R.id.feed_back_edt, "field 'edtFeedBack'", EditText.class);
    target.edtContact = Utils.findRequiredViewAsType(source, R.id.contact_edt, "field 'edtContact'", EditText.class);
    // Submit is enabled or disabled by the activity's text watcher; a disabled button does not
    // deliver this click.
    view = Utils.findRequiredView(source, R.id.submit_btn, "field 'btnSubmit' and method 'submit'");
    target.btnSubmit = Utils.castView(view, R.id.submit_btn, "field 'btnSubmit'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.submit();
      }
    });
    // Only findRequiredViewAsType is used here, because this counter takes no clicks.
    target.tv_content_count = Utils.findRequiredViewAsType(source, R.id.tv_content_count, "field 'tv_content_count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FeedbackActivity target = this.target;
    // A second unbind throws here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.edtFeedBack = null;
    target.edtContact = null;
    target.btnSubmit = null;
    target.tv_content_count = null;

    // Listeners are detached so these views no longer reference the unbound activity through the
    // anonymous listeners.
    backImgView.setOnClickListener(null);
    backImgView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
