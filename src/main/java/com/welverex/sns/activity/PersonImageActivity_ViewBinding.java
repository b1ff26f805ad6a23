/*
 * Binds the avatar screen's five views to its activity. The constructor looks up each view by id
 * in the source view and assigns it, with its expected type, to the matching field of the target.
 * unbind clears those fields and the target reference, and may run only once.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class PersonImageActivity_ViewBinding implements Unbinder {
  private PersonImageActivity target;

  @UiThread
  public PersonImageActivity_ViewBinding(PersonImageActivity target, View source) {
    this.target = target;

    // Each lookup must find a view of the given type under that id; the quoted field name is used
    // to report a missing view.
    target.rl = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rl'", RelativeLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvReplacePicture = Utils.findRequiredViewAsType(source, R.id.tv_replace_picture, "field 'tvReplacePicture'", TextView.class);
    target.personImagePortrait = Utils.findRequiredViewAsType(source, R.id.person_image_portrait, "field 'personImagePortrait'", ImageView.class);
    target.ivImageBj = Utils.findRequiredViewAsType(source, R.id.iv_image_bj, "field 'ivImageBj'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonImageActivity target = this.target;
    // A second unbind finds the target already null and throws rather than clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rl = null;
    target.ivBack = null;
    target.tvReplacePicture = null;
    target.personImagePortrait = null;
    target.ivImageBj = null;
  }
}
