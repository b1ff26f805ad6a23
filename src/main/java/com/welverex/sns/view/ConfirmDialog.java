package com.welverex.sns.view;

import android.content.Context;
import android.view.View;

import com.welverex.majiabao.common.view.MsgDialog;

/**
 * The recall question of the phone login ("a new account" or "the old one"): MsgDialog, whose
 * cancel button picks the new account and whose ok button the old one, as the vest login uses it.
 */
public class ConfirmDialog extends MsgDialog {

    public ConfirmDialog(Context context, String title, String message, boolean showCancel) {
        super(context, title, message, showCancel);
    }

    public void setOnNewClickListener(View.OnClickListener listener) {
        setCancelListener(listener);
    }

    public void setOnOldClickListener(View.OnClickListener listener) {
        setOnClickOkListener(listener);
    }
}
