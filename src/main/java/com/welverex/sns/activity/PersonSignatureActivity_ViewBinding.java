/*
 * Binds the signature screen's four views to its activity. The constructor finds each view by id
 * in the source view and assigns it to the matching field of the target. unbind nulls those fields
 * and drops the target reference, and allows only one call.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class PersonSignatureActivity_ViewBinding implements Unbinder {
  private PersonSignatureActivity target;

  @UiThread
  public PersonSignatureActivity_ViewBinding(PersonSignatureActivity target, View source) {
    this.target = target;

    target.tvTitleRight = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'tvTitleRight'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.back_img, "field 'ivBack'", ImageView.class);
    target.etPersonText = Utils.findRequiredViewAsType(source, R.id.et_person_signature, "field 'etPersonText'", EditText.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonSignatureActivity target = this.target;
    // A repeated unbind throws because the target reference was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitleRight = null;
    target.ivBack = null;
    target.etPersonText = null;
    target.tv_count = null;
  }
}
