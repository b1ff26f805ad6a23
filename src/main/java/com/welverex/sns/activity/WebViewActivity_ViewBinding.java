/*
 * Connects WebViewActivity's annotated fields to the views in its layout and routes clicks on the
 * back, refresh and alternate back images to the activity's back, refreshWebView and lotteryBack
 * methods through debounced listeners. The three clickable views are held here so unbind can
 * detach their listeners; unbind nulls all ten bound fields and throws if the bindings were
 * already cleared.
 */
package com.welverex.sns.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;
import com.welverex.sns.view.GiftItemView;
import com.welverex.sns.view.GiftSurfaceView;

public class WebViewActivity_ViewBinding implements Unbinder {
  private WebViewActivity target;

  private View viewBack;

  private View viewRefresh;

  private View viewLotteryBack;

  @UiThread
  public WebViewActivity_ViewBinding(final WebViewActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if its id is missing or holds a view of the
    // wrong class, so every one of these ids must exist in the layout.
    target.rlTitle = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'rlTitle'", RelativeLayout.class);
    target.tvTile = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'tvTile'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_img, "field 'imgBack' and method 'back'");
    target.imgBack = Utils.castView(view, R.id.back_img, "field 'imgBack'", ImageView.class);
    viewBack = view;
    // Debounced: further clicks are ignored until the main thread re-enables the listener, so a
    // quick double tap on back calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    view = Utils.findRequiredView(source, R.id.refresh_img, "field 'imgRefresh' and method 'refreshWebView'");
    target.imgRefresh = Utils.castView(view, R.id.refresh_img, "field 'imgRefresh'", ImageView.class);
    viewRefresh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.refreshWebView();
      }
    });
    // The WebView is bound without a listener; its clients are set by the activity.
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.web_progress, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.lottery_back_img, "field 'lotteryBack' and method 'lotteryBack'");
    target.lotteryBack = Utils.castView(view, R.id.lottery_back_img, "field 'lotteryBack'", ImageView.class);
    viewLotteryBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.lotteryBack();
      }
    });
    target.lotteryTitle = Utils.findRequiredViewAsType(source, R.id.lottery_title_tv, "field 'lotteryTitle'", TextView.class);
    // The gift views use the app's own view classes; the activity hands them to its gift manager
    // when gifts are enabled.
    target.giftImg = Utils.findRequiredViewAsType(source, R.id.gift_img, "field 'giftImg'", GiftSurfaceView.class);
    target.giftItem = Utils.findRequiredViewAsType(source, R.id.gift_item, "field 'giftItem'", GiftItemView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewActivity target = this.target;
    // Guards against a second unbind, which would otherwise act on already cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlTitle = null;
    target.tvTile = null;
    target.imgBack = null;
    target.imgRefresh = null;
    target.webView = null;
    target.progressBar = null;
    target.lotteryBack = null;
    target.lotteryTitle = null;
    target.giftImg = null;
    target.giftItem = null;

    // Listeners are cleared before the view references are dropped so the views stop calling into
    // the activity.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewRefresh.setOnClickListener(null);
    viewRefresh = null;
    viewLotteryBack.setOnClickListener(null);
    viewLotteryBack = null;
  }
}
