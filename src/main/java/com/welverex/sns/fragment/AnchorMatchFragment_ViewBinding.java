/*
 * Looks up the fragment's pager, tab labels, indicators and search icon, and routes taps on five
 * views to the fragment's onViewClicked. Each listener is a DebouncingOnClickListener, which
 * ignores repeat clicks that arrive before the previous one is processed. The clickable views are
 * also kept in this binder's own fields, so unbind can detach their listeners after clearing the
 * fragment's fields.
 */
package com.welverex.sns.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class AnchorMatchFragment_ViewBinding implements Unbinder {
  private AnchorMatchFragment target;

  private View tvMatchView;
  private View tvGrabChatView;
  private View searchImgView;
  private View llMatchView;
  private View llGrabChatView;

  @UiThread
  public AnchorMatchFragment_ViewBinding(final AnchorMatchFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    View view;
    // The view is found once, then cast and stored in the fragment and given a listener. The
    // description string names both the field and the method, so a missing view reports both uses.
    view = Utils.findRequiredView(source, R.id.tv_match, "field 'tvMatch' and method 'onViewClicked'");
    target.tvMatch = Utils.castView(view, R.id.tv_match, "field 'tvMatch'", TextView.class);
    tvMatchView = view;
    // The anonymous listener captures the final target, which is why unbind must remove it from
    // the view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_grab_chat, "field 'tvGrabChat' and method 'onViewClicked'");
    target.tvGrabChat = Utils.castView(view, R.id.tv_grab_chat, "field 'tvGrabChat'", TextView.class);
    tvGrabChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_img, "field 'searchImg' and method 'onViewClicked'");
    target.searchImg = Utils.castView(view, R.id.search_img, "field 'searchImg'", ImageView.class);
    searchImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvMatchIndicator = Utils.findRequiredViewAsType(source, R.id.tv_match_indicator, "field 'tvMatchIndicator'", TextView.class);
    target.tvGrabIndicator = Utils.findRequiredViewAsType(source, R.id.tv_grab_indicator, "field 'tvGrabIndicator'", TextView.class);
    // ll_match and ll_grab_chat have no fragment field; they are bound only for clicks and kept
    // here so the listener can be removed later.
    view = Utils.findRequiredView(source, R.id.ll_match, "method 'onViewClicked'");
    llMatchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_grab_chat, "method 'onViewClicked'");
    llGrabChatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AnchorMatchFragment target = this.target;
    // A second unbind finds target null and throws instead of dereferencing the already-cleared
    // view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.tvMatch = null;
    target.tvGrabChat = null;
    target.searchImg = null;
    target.tvMatchIndicator = null;
    target.tvGrabIndicator = null;

    // Removing each listener drops the view's reference to the captured fragment, and nulling the
    // field drops this binder's reference to the view.
    tvMatchView.setOnClickListener(null);
    tvMatchView = null;
    tvGrabChatView.setOnClickListener(null);
    tvGrabChatView = null;
    searchImgView.setOnClickListener(null);
    searchImgView = null;
    llMatchView.setOnClickListener(null);
    llMatchView = null;
    llGrabChatView.setOnClickListener(null);
    llGrabChatView = null;
  }
}
