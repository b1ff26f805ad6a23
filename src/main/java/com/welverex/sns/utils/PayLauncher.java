/*
 * Hands a payment address to whichever app handles it through an ACTION_VIEW intent, and toasts
 * when the address is empty or no app can open it. startPay and launch are aliases of open. The
 * three handle methods ignore their arguments and only toast that payment is not done.
 */
package com.welverex.sns.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.pay.paytypelibrary.base.OrderInfo;

/**
 * Opens the payment page the server returns for an order. Results coming back from the payment
 * host (not rebuilt) are treated as unpaid.
 */
public class PayLauncher {

    private final Context context;

    public PayLauncher(Context context) {
        this.context = context;
    }

    public void open(String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            // ToastUtils.show returns on a null context, so nothing appears in that case.
            ToastUtils.show(context, "支付链接无效");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // A non-activity context, such as the application, has no task to start into, so the
        // new-task flag is needed.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show(context, "无法打开支付页面");
        }
    }

    public void startPay(String url) {
        open(url);
    }

    public void launch(String url) {
        open(url);
    }

    public void handleOrderInfo(Activity activity, OrderInfo orderInfo) {
        ToastUtils.show(activity, "支付未完成");
    }

    public void handleTradeNo(Activity activity, String tradeNo) {
        ToastUtils.show(activity, "支付未完成");
    }

    public void handlePayIntent(Activity activity, Intent data) {
        ToastUtils.show(activity, "支付未完成");
    }
}
