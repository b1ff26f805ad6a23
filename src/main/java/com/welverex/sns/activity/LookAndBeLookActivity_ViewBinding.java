/*
 * Binds LookAndBeLookActivity's back icon, tab strip, pager and search box to the layout. It makes
 * the back icon call back() through a debouncing click listener. unbind clears the fields and the
 * listener, and throws if run twice.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.SlidingTabLayout;
import com.welverex.sns.R;

public class LookAndBeLookActivity_ViewBinding implements Unbinder {
  private LookAndBeLookActivity target;

  private View imgBackView;

  @UiThread
  public LookAndBeLookActivity_ViewBinding(final LookAndBeLookActivity target, View source) {
    this.target = target;

    View view;
    // The back icon is both a field and a click target, so it is found once, cast to ImageView for
    // the field, and then given the listener.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'img_back' and method 'back'");
    target.img_back = Utils.castView(view, R.id.img_back, "field 'img_back'", ImageView.class);
    imgBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.tab_layout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tab_layout'", SlidingTabLayout.class);
    target.view_page = Utils.findRequiredViewAsType(source, R.id.view_page, "field 'view_page'", ViewPager.class);
    target.edt_search_text = Utils.findRequiredViewAsType(source, R.id.edt_search_text, "field 'edt_search_text'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LookAndBeLookActivity target = this.target;
    // A second unbind throws, because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_back = null;
    target.tab_layout = null;
    target.view_page = null;
    target.edt_search_text = null;

    // The listener is detached so the view no longer references the activity.
    imgBackView.setOnClickListener(null);
    imgBackView = null;
  }
}
