package com.welverex.sns.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * WebViewClient for pay and web pages: web links load in the view (with the Referer header when
 * one is given), other schemes such as weixin:// or alipays:// are handed to the app that handles
 * them. Reports load errors and whether the view is back on its first page.
 */
public class PayDialogCallback extends WebViewClient {

    /** Told whether the view can no longer go back. */
    public interface OnRootPageChangeListener {
        void onRootPageChange(boolean isRootPage);
    }

    /** Told when a page fails to load. */
    public interface OnLoadErrorListener {
        void loadError();
    }

    private final Activity activity;
    private final String referer;
    private OnRootPageChangeListener rootPageChangeListener;
    private OnLoadErrorListener loadErrorListener;
    private Runnable errorCallback;
    private boolean handled;
    private boolean loading;

    public PayDialogCallback(Activity activity) {
        this(activity, null);
    }

    public PayDialogCallback(Activity activity, String referer) {
        this.activity = activity;
        this.referer = referer;
    }

    public void setOnRootPageChangeListener(OnRootPageChangeListener listener) {
        this.rootPageChangeListener = listener;
    }

    public void setOnLoadErrorListener(OnLoadErrorListener listener) {
        this.loadErrorListener = listener;
    }

    public void setErrorCallback(Runnable callback) {
        this.errorCallback = callback;
    }

    /**
     * True once a link has been handed to another app.
     */
    public boolean isHandled() {
        return handled;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Called when the pay dialog is shown or hidden; nothing to do for the client itself.
     */
    public void onShowDialog(boolean show) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            if (!TextUtils.isEmpty(referer)) {
                Map<String, String> headers = new HashMap<>();
                headers.put("Referer", referer);
                view.loadUrl(url, headers);
                return true;
            }
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
            handled = true;
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(activity, "未安装支付应用");
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        loading = true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        loading = false;
        if (rootPageChangeListener != null) {
            rootPageChangeListener.onRootPageChange(!view.canGoBack());
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        reportError();
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request == null || request.isForMainFrame()) {
            reportError();
        }
    }

    private void reportError() {
        loading = false;
        if (loadErrorListener != null) {
            loadErrorListener.loadError();
        }
        if (errorCallback != null) {
            errorCallback.run();
        }
    }
}
