/*
 * A two-button dialog. Cancel only dismisses it. Confirm dismisses it, then starts another app
 * through that app's launch intent, looked up by package name; if there is no launch intent, it
 * shows a toast instead. setMessage sets the text separately and colours a leading run of
 * characters. The context passed in is kept for the launch and the toast.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.welverex.sns.R;
import com.welverex.sns.utils.ToastUtils;

/**
 * Tells the user that the official account name was copied and how to follow it in WeChat; the
 * confirm button opens WeChat.
 */
public class FollowWechatDialog extends Dialog {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final int HIGHLIGHT_COLOR = 0xFFFF2E6A;

    private final Context context;
    private TextView messageText;

    public FollowWechatDialog(Context context) {
        super(context, R.style.custom_dialog);
        // Stored for openWechat, which uses it for the package lookup, the toast and
        // startActivity.
        this.context = context;
        setContentView(R.layout.dialog_follow_wechat);
        messageText = findViewById(R.id.tv_message);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The dialog is dismissed before the other app is started.
                openWechat();
            }
        });
    }

    /** Shows message with its first highlightLength characters in the highlight colour. */
    public void setMessage(String message, int highlightLength) {
        if (message == null) {
            message = "";
        }
        SpannableString text = new SpannableString(message);
        // The length is clamped into 0 to the message length so setSpan never gets an end past the
        // text. 10 on a 6-character message gives 6, and -3 gives 0.
        int end = Math.max(0, Math.min(highlightLength, message.length()));
        // A zero-length highlight adds no span at all; a null message shows as empty text.
        if (end > 0) {
            text.setSpan(new ForegroundColorSpan(HIGHLIGHT_COLOR), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        messageText.setText(text);
    }

    private void openWechat() {
        // Null when the package is not installed or has no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
        if (intent == null) {
            ToastUtils.showToast(context, "请先安装微信");
            return;
        }
        // NEW_TASK lets startActivity work even when the stored context is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
