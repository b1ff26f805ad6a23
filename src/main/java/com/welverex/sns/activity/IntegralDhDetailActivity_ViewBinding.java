/*
 * Binds the views of the detail screen's layout into an IntegralDhDetailActivity and sends clicks
 * on its back image to target.back(), following the Butterknife Unbinder contract. The constructor
 * looks up each required view in source by ID, casts it to the field's declared type and stores it
 * on the target. unbind reverses this by nulling every field and detaching the click listener.
 * Build one instance per inflated layout and call unbind once, because a second call throws.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class IntegralDhDetailActivity_ViewBinding implements Unbinder {
  private IntegralDhDetailActivity target;

  /**
   * Kept so unbind can remove the click listener from the same view that received it.
   */
  private View backImgView;

  @UiThread
  public IntegralDhDetailActivity_ViewBinding(final IntegralDhDetailActivity target, View source) {
    this.target = target;

    View view;
    // The untyped lookup is used because this view backs both a field and a click method. The
    // description string names both in the error raised when the ID is missing from source.
    view = Utils.findRequiredView(source, R.id.back_img, "field 'imageView' and method 'back'");
    target.imageView = Utils.castView(view, R.id.back_img, "field 'imageView'", ImageView.class);
    backImgView = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so rapid taps call
    // back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTitle'", TextView.class);
    target.rbjf = Utils.findRequiredViewAsType(source, R.id.rb_diamond_record, "field 'rbjf'", RadioButton.class);
    target.rbdh = Utils.findRequiredViewAsType(source, R.id.rb_extract_record, "field 'rbdh'", RadioButton.class);
    target.radio_group = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radio_group'", RadioGroup.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.recyclerView2 = Utils.findRequiredViewAsType(source, R.id.recyclerView2, "field 'recyclerView2'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeRefreshLayout'", SmartRefreshLayout.class);
    target.swipeRefreshLayout2 = Utils.findRequiredViewAsType(source, R.id.swipeLayout2, "field 'swipeRefreshLayout2'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IntegralDhDetailActivity target = this.target;
    // Because target is nulled right after this check, any later unbind call finds null here and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.tvTitle = null;
    target.rbjf = null;
    target.rbdh = null;
    target.radio_group = null;
    target.recyclerView = null;
    target.recyclerView2 = null;
    target.swipeRefreshLayout = null;
    target.swipeRefreshLayout2 = null;

    backImgView.setOnClickListener(null);
    backImgView = null;
  }
}
