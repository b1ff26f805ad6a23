/*
 * Binds LoginDialogFragment's five view fields from its inflated layout and routes clicks on three
 * of them to close, getVeriftCode and login. Those clicks go through Butter Knife's
 * DebouncingOnClickListener, which drops a second click that arrives while one is still being
 * handled. The three clickable views are kept in fields so unbind can detach their listeners after
 * clearing the target's fields.
 */
package com.welverex.sns.fragment;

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

public class LoginDialogFragment_ViewBinding implements Unbinder {
  private LoginDialogFragment target;

  /**
   * Kept only so unbind can remove its click listener; getCodeView and loginView serve the same
   * purpose.
   */
  private View backView;

  private View getCodeView;

  private View loginView;

  @UiThread
  public LoginDialogFragment_ViewBinding(final LoginDialogFragment target, View source) {
    this.target = target;

    View view;
    // This description names both the field and the method, so an error for a missing view shows
    // both uses.
    view = Utils.findRequiredView(source, R.id.iv_back, "field \'ivBack\' and method \'close\'");
    // castView throws if the view found is not an ImageView.
    target.ivBack = Utils.castView(view, R.id.iv_back, "field \'ivBack\'", ImageView.class);
    backView = view;
    // Clicks on the back view call the target's close.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
    target.etTelephone = Utils.findRequiredViewAsType(source, R.id.et_telephone, "field \'etTelephone\'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_get_verification_code, "field \'tvGetVerificationCode\' and method \'getVeriftCode\'");
    target.tvGetVerificationCode = Utils.castView(view, R.id.tv_get_verification_code, "field \'tvGetVerificationCode\'", TextView.class);
    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.getVeriftCode();
      }
    });
    target.etVerificationCode = Utils.findRequiredViewAsType(source, R.id.et_verification_code, "field \'etVerificationCode\'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_login, "field \'tvLogin\' and method \'login\'");
    target.tvLogin = Utils.castView(view, R.id.tv_login, "field \'tvLogin\'", TextView.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.login();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginDialogFragment target = this.target;
    // A second call to unbind fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.etTelephone = null;
    target.tvGetVerificationCode = null;
    target.etVerificationCode = null;
    target.tvLogin = null;

    // Removing the listeners means the views no longer keep the fragment reachable through the
    // anonymous click handlers.
    backView.setOnClickListener(null);
    backView = null;
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    loginView.setOnClickListener(null);
    loginView = null;
  }
}
