/*
 * Feeds WebView progress and titles into optional views and listeners, which must be set before
 * loading. Progress drives the bar and, at 100, the finish listener. A title containing an error
 * marker fires both error listeners and stops there; any other title may update the title view and
 * then runs the title listener.
 */
package com.welverex.sns.utils;

import android.app.Activity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * WebChromeClient that drives an optional progress bar and title view, and reports load errors
 * (error page titles), new titles and finished loads.
 */
public class WebChromeHelper extends WebChromeClient {

    /** Told when the page title shows a load error. */
    public interface OnLoadErrorListener {
        void loadError();
    }

    /** Told when the page has loaded fully. */
    public interface OnLoadFinishListener {
        void onLoadFinish();
    }

    private final Activity activity;
    private final ProgressBar progressBar;
    private final TextView titleView;
    private OnLoadErrorListener loadErrorListener;
    private OnLoadFinishListener loadFinishListener;
    private Runnable errorListener;
    private Runnable titleListener;

    public WebChromeHelper(Activity activity) {
        this(activity, null, null);
    }

    public WebChromeHelper(Activity activity, ProgressBar progressBar, TextView titleView) {
        this.activity = activity;
        this.progressBar = progressBar;
        this.titleView = titleView;
    }

    public void setOnLoadErrorListener(OnLoadErrorListener listener) {
        this.loadErrorListener = listener;
    }

    public void setOnLoadFinishListener(OnLoadFinishListener listener) {
        this.loadFinishListener = listener;
    }

    public void setErrorListener(Runnable listener) {
        this.errorListener = listener;
    }

    public void setTitleListener(Runnable listener) {
        this.titleListener = listener;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (progressBar != null) {
            progressBar.setProgress(newProgress);
            // At 100 the bar is hidden and below it is shown again, so a new load makes it
            // reappear.
            progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
        // Fires on each callback that reports 100 or more.
        if (newProgress >= 100 && loadFinishListener != null) {
            loadFinishListener.onLoadFinish();
        }
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // Matching is by case-sensitive substring, so "Not Found 404" counts as an error but
        // "error" in lower case does not.
        if (title != null && (title.contains("404") || title.contains("500")
                || title.contains("Error") || title.contains("网页无法打开"))) {
            if (loadErrorListener != null) {
                loadErrorListener.loadError();
            }
            if (errorListener != null) {
                errorListener.run();
            }
            // Error titles never reach the title view or the title listener.
            return;
        }
        // Titles starting with "http", such as a page address, leave the view's text unchanged.
        if (titleView != null && title != null && !title.startsWith("http")) {
            titleView.setText(title);
        }
        // Runs for every non-error title, including null titles and titles that were not shown.
        if (titleListener != null) {
            titleListener.run();
        }
    }
}
