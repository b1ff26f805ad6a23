/*
 * A tips dialog inflated from tips_dialog that shows either a single message or a headline with
 * content, plus an OK button and an optional cancel button. The constructor inflates the layout
 * and shows the message, so every setter can be called straight after construction. Cancel runs
 * cancelListener when one is set and otherwise dismisses the dialog.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.welverex.sns.R;
import com.welverex.sns.utils.LogUtils;

public class TipsDialog extends Dialog {

    private TextView messageText;
    private TextView headlineText; //标题
    private TextView contentText;
    private TextView okButton;
    private TextView cancelButton;
    private Context context;
    private String message;
    private View divider;
    /**
     * When false, initView2 hides the cancel button and its divider.
     */
    private boolean hasTwoButtons;
    /**
     * 取消监听器。若无设置，则点击取消按钮后，直接关闭Dialog
     */
    private View.OnClickListener cancelListener;
    private String headline;//标题

    public TipsDialog(Context context, String message, boolean hasTwoButtons) {
        super(context, R.style.custom_dialog);
        this.context = context;
        this.message = message;
        this.hasTwoButtons = hasTwoButtons;
        initView2();
        setMessage(message);
    }

    private void initView2() {
        setContentView(R.layout.tips_dialog);
        okButton = findViewById(R.id.tv_ok);
        cancelButton = findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) cancelListener.onClick(v);
                else dismiss();
            }
        });

        messageText = findViewById(R.id.tv_message);
        headlineText = findViewById(R.id.tv_title);
        contentText = findViewById(R.id.tv_content);
        // Line count is known only after layout, so the alignment is chosen before each draw. A
        // non-empty message is centred when it fits on one line and left-aligned when it wraps.
        // Returning true lets the draw go ahead.
        messageText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (!message.isEmpty()) {
                    if (1 == messageText.getLineCount()) {
                        messageText.setGravity(Gravity.CENTER);
                    } else {
                        messageText.setGravity(Gravity.LEFT);
                    }
                }
                return true;
            }
        });
        divider = findViewById(R.id.line);
        LogUtils.d("initView()", hasTwoButtons + "=hasTwoButton");
        if (!hasTwoButtons) { //只有一个"OK"按钮
            cancelButton.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }
    }


    /**
     * Makes the message view visible again, undoing the hiding done by setHeadline or setContent.
     */
    public void setMessage(String message) {
        this.message = message;
        messageText.setVisibility(View.VISIBLE);
        messageText.setText(message);
    }

    /**
     * The headline view replaces the message view.
     */
    public void setHeadline(String text) {
        this.headline = text;
        headlineText.setVisibility(View.VISIBLE);
        messageText.setVisibility(View.GONE);
        headlineText.setText(headline);
    }

    /**
     * 设置内容
     */
    public void setContent(String text) {
        // The argument goes into the title view and the stored message into the content view, so
        // the text from the constructor or setMessage becomes the body.
        headlineText.setVisibility(View.VISIBLE);
        contentText.setVisibility(View.VISIBLE);
        messageText.setVisibility(View.GONE);
        headlineText.setText(text);
        contentText.setText(message);
    }

    /**
     * This replaces any earlier OK listener; the dialog is not dismissed here, so the listener
     * must do that if needed.
     */
    public void setOkClickListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
    }


    public void setOkText(CharSequence text) {
        okButton.setText(text);
    }

    public void setOkTextColor(int color) {
        okButton.setTextColor(color);
    }

    public void setCancelText(CharSequence text) {
        cancelButton.setText(text);
    }
}
