package com.welverex.majiabao.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.common.sns.R;

/**
 * A title, a message and two buttons (common_dialog_message layout): cancel and ok, whose actions
 * the caller sets. With {@code showCancel} false only the ok button shows.
 */
public class MsgDialog extends Dialog {
    private final TextView cancelButton;
    private final TextView okButton;

    public MsgDialog(Context context, String title, String message, boolean showCancel) {
        super(context);
        setContentView(R.layout.common_dialog_message);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_message)).setText(message);
        cancelButton = findViewById(R.id.tv_cancel);
        okButton = findViewById(R.id.tv_config);
        cancelButton.setText(context.getString(android.R.string.cancel));
        okButton.setText(context.getString(android.R.string.ok));
        cancelButton.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        cancelButton.setOnClickListener(v -> dismiss());
        okButton.setOnClickListener(v -> dismiss());
    }

    public void setCancelListener(View.OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
    }

    public void setOnClickOkListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
    }
}
