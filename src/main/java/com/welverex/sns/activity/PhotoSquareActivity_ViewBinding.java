/*
 * Binds PhotoSquareActivity's views from an inflated layout and clears them again. The constructor
 * looks up the back image, title, right-side text and photo pager by id and writes them into the
 * activity's fields. It also routes clicks on the back image to the activity's back(). unbind()
 * nulls those fields and detaches the click listener, and it may run only once per binding.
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
import com.welverex.sns.view.PhotoViewPager;

public class PhotoSquareActivity_ViewBinding implements Unbinder {
  private PhotoSquareActivity target;

  private View backView;

  @UiThread
  public PhotoSquareActivity_ViewBinding(PhotoSquareActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the quoted description becomes part of that
    // error message.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'imgBack' and method 'back'");
    target.imgBack = Utils.castView(view, R.id.back_img, "field 'imgBack'", ImageView.class);
    // The back view is kept so unbind can detach its listener after the activity's own field has
    // been nulled.
    backView = view;
    // The debouncing listener drops a click that follows too soon after another, so rapid taps run
    // back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'tvRight'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.photo_view_pager, "field 'mViewPager'", PhotoViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PhotoSquareActivity target = this.target;
    // A second unbind has no target left, so it throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.mViewPager = null;

    backView.setOnClickListener(null);
    backView = null;
  }
}
