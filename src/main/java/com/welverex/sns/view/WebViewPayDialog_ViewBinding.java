/*
 * Wires a WebViewPayDialog to its layout. The constructor looks up each bound view by id inside
 * source, stores it in the dialog's package-visible fields, and sends clicks on the back and
 * refresh images to closeDialog and refreshWebView. unbind reverses all of this and may be called
 * only once.
 */
package com.welverex.sns.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welverex.sns.R;

public class WebViewPayDialog_ViewBinding implements Unbinder {
  private WebViewPayDialog target;

  private View backImgView;

  private View refreshImgView;

  @UiThread
  public WebViewPayDialog_ViewBinding(final WebViewPayDialog target, View source) {
    this.target = target;

    View view;
    // The required lookups throw if the id is absent or the view has another type, quoting the
    // field name in the message.
    target.rlLoadErrorTitle = Utils.findRequiredViewAsType(source, R.id.load_error_title_bar, "field 'rlLoadErrorTitle'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.back_img, "field 'imgBack' and method 'closeDialog'");
    target.imgBack = Utils.castView(view, R.id.back_img, "field 'imgBack'", ImageView.class);
    // Held here so unbind can detach the click listener after the dialog's own field is cleared.
    backImgView = view;
    // The debouncing listener ignores a second click arriving in quick succession, so a fast
    // double tap closes only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.closeDialog();
      }
    });
    view = Utils.findRequiredView(source, R.id.refresh_img, "field 'imgRefresh' and method 'refreshWebView'");
    target.imgRefresh = Utils.castView(view, R.id.refresh_img, "field 'imgRefresh'", ImageView.class);
    refreshImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.refreshWebView();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebViewPayDialog target = this.target;
    // Nulling target on the first call makes any second unbind throw instead of clearing fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlLoadErrorTitle = null;
    target.imgBack = null;
    target.imgRefresh = null;
    target.tvTitle = null;
    target.webView = null;

    // Listeners are removed through the saved views, because the dialog's fields were just
    // cleared.
    backImgView.setOnClickListener(null);
    backImgView = null;
    refreshImgView.setOnClickListener(null);
    refreshImgView = null;
  }
}
