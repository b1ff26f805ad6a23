/*
 * Shows a web page from the URL given at construction inside a dialog anchored to the bottom of
 * the screen at full width. Views are bound and the WebView is configured only in onCreate, which
 * runs during the first show, so loadUrl needs the dialog to have been shown first. The custom
 * WebViewClient records each URL the page tries to navigate to and dismisses the dialog, and the
 * refresh button reloads that last recorded URL. Load errors reported by either the client or the
 * chrome client reveal the error title bar, and title events refresh the header text.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welverex.sns.R;
import com.welverex.sns.base.BaseActivity;
import com.welverex.sns.utils.WebChromeHelper;
import com.welverex.sns.utils.PayDialogCallback;

import java.util.HashMap;
import java.util.Map;

public class WebViewPayDialog extends Dialog {
    private BaseActivity activity;
    @BindView(R.id.load_error_title_bar)
    RelativeLayout rlLoadErrorTitle;
    @BindView(R.id.back_img)
    ImageView imgBack;
    @BindView(R.id.refresh_img)
    ImageView imgRefresh;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.web_view)
    WebView webView;
    private PayDialogCallback webViewClient;
    private WebChromeHelper webChromeClient;
    private String url;
    private String referer;

    /**
     * Answers whatever the PayDialogCallback reports as handled; before onCreate has built the
     * client it is always false.
     */
    public boolean isUrlOverridden(){
        if (webViewClient != null)
            return webViewClient.isHandled();
        return false;
    }

    /**
     * Only stores the arguments; r reaches the page only when onCreate passes it to the
     * PayDialogCallback.
     */
    public WebViewPayDialog(@NonNull BaseActivity context, int themeResId, String u, String r) {
        super(context, themeResId);
        this.activity = context;
        this.url = u;
        this.referer = r;
    }

    @Override
    public void show() {
        // On the first call this runs onCreate, so the client exists by the next line on that
        // path.
        super.show();
        // Each later show also clears the client's loading flag, since onCreate does not run
        // again.
        if (webViewClient != null)
            webViewClient.setLoading(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_dialog);
        ButterKnife.bind(this);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // Both caches are off, so every load and refresh goes to the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setAppCacheEnabled(false);

        webViewClient = new PayDialogCallback(activity, referer) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String weburl) {
                // Saving the target before dismissing means a later refresh reloads the page that
                // was navigated to rather than the starting URL; the return value comes from the
                // base class.
                WebViewPayDialog.this.url = weburl;
                if (WebViewPayDialog.this.isShowing()) {
                    WebViewPayDialog.this.dismiss();
                }
                return super.shouldOverrideUrlLoading(view, weburl);
            }
        };

        // Both error sources only make the bar visible; nothing in this class sets it back to
        // hidden.
        webViewClient.setErrorCallback(()-> showErrorBarFromClient());
        webView.setWebViewClient(webViewClient);
        webChromeClient = new WebChromeHelper(activity);
        webChromeClient.setErrorListener(()-> showErrorBarFromChrome());
        webChromeClient.setTitleListener(()-> updateTitle());
        webView.setWebChromeClient(webChromeClient);

        // The header map is filled but the page is loaded without it
        Map<String, String> extraHeaders = new HashMap<String, String>();
        extraHeaders.put("Referer", "http://www.pay-referer.example");
        webView.loadUrl(url);
        configureWindow();
    }

    private void showErrorBarFromClient() {
        rlLoadErrorTitle.setVisibility(View.VISIBLE);
    }

    private void showErrorBarFromChrome() {
        rlLoadErrorTitle.setVisibility(View.VISIBLE);
    }

    private void updateTitle() {
        try {
            // A null title throws on isEmpty and falls into the catch, so null and empty titles
            // both show the fixed fallback text.
            tvTitle.setText(webView.getTitle().isEmpty() ? "请选择支付方式" : webView.getTitle());
        } catch (Exception e) {
            tvTitle.setText("请选择支付方式");
        }
    }

    /**
     * Requires onCreate to have run, since webView is bound there; storing url first makes refresh
     * repeat this load.
     */
    public void loadUrl(String url) {
        this.url = url;
        webView.loadUrl(url);
    }

    private void configureWindow() {
        Window window = getWindow();
        // Bottom gravity with full width and content height lays the dialog along the bottom edge.
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams p = window.getAttributes();
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(p);
    }

    @OnClick(R.id.refresh_img)
    public void refreshWebView() {
        // Reloads url, which holds the latest address set by loadUrl or by the navigation hook.
        loadUrl(url);
    }

    @OnClick(R.id.back_img)
    public void closeDialog() {
        // Dismissing hides the dialog but keeps the WebView and its page, so a later show reuses
        // them without reloading.
        dismiss();
    }
}
