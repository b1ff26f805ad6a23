package com.welverex.sns.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.common.sns.util.AppConfig;
import com.welverex.sns.activity.ChargeActivity;
import com.welverex.sns.activity.WebViewActivity;

/**
 * Opens links from banners and notices: web links in the in-app browser, other schemes with the
 * app that handles them. Also opens the recharge screen, the lucky wheel page and the share sheet.
 */
public class UrlRouter {

    private static final String LOTTERY_TITLE = "幸运大转盘";

    private final Context context;

    public UrlRouter(Context context) {
        this.context = context;
    }

    public void route(String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent;
        if (url.startsWith("http://") || url.startsWith("https://")) {
            intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("url", url);
            intent.putExtra("title", "");
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        start(intent);
    }

    public void open(String url) {
        route(url);
    }

    public void openUrl(String url) {
        route(url);
    }

    public void jump(String url) {
        route(url);
    }

    /**
     * Opens the recharge screen.
     */
    public void open() {
        if (context != null) {
            start(new Intent(context, ChargeActivity.class));
        }
    }

    /**
     * Opens the lucky wheel page, whose address the server stores as "lottery_url".
     */
    public void openWinningEntry() {
        String url = AppConfig.getInstance().getString("lottery_url", "");
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", LOTTERY_TITLE);
        start(intent);
    }

    public void show() {
        openWinningEntry();
    }

    /**
     * Shares the app's share link through the system share sheet.
     */
    public void share() {
        if (context == null) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, AppConfig.getInstance().getString("share_url", ""));
        start(Intent.createChooser(send, null));
    }

    private void start(Intent intent) {
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.e("UrlRouter", "no app for " + intent);
        }
    }
}
