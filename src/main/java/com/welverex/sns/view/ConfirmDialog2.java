/*
 * A non-cancelable dialog inflated from dialog_confirm2. Its text views are looked up once in the
 * constructor and then filled by the setters. Callers attach the confirm and cancel click
 * listeners; the class itself adds no dismiss to either button.
 */
package com.welverex.sns.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.welverex.sns.R;

/**
 * A dialog with a title, a message, a countdown line and two buttons (confirm and cancel), as the
 * matching screens ask whether to keep waiting.
 */
public class ConfirmDialog2 extends Dialog {
    private final TextView title;
    private final TextView message;
    private final TextView countdown;
    private final TextView confirm;
    private final TextView cancel;

    public ConfirmDialog2(Context context) {
        // The content view is set before the lookups below, which search it.
        super(context, R.style.custom_dialog);
        setContentView(R.layout.dialog_confirm2);
        title = findViewById(R.id.tv_confirm_title);
        message = findViewById(R.id.tv_confirm_message);
        countdown = findViewById(R.id.tv_confirm_countdown);
        confirm = findViewById(R.id.tv_confirm_ok);
        cancel = findViewById(R.id.tv_confirm_cancel);
        // The back key and outside touches do not close it, so it closes only through a dismiss
        // call, for example from a button listener.
        setCancelable(false);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setMessage(String text) {
        message.setText(text);
    }

    public void setCountdownText(String text) {
        // Made visible here, so a countdown line hidden by the layout appears only once text is
        // set.
        countdown.setVisibility(View.VISIBLE);
        countdown.setText(text);
    }

    public void setConfirmText(String text) {
        confirm.setText(text);
    }

    public void setConfirmListener(View.OnClickListener listener) {
        // Replaces any earlier listener; the dialog stays open unless the listener dismisses it.
        confirm.setOnClickListener(listener);
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancel.setOnClickListener(listener);
    }
}
