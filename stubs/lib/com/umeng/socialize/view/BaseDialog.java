package com.umeng.socialize.view;

import android.app.Dialog;
import android.content.Context;

/**
 * Stand-in for Umeng's share dialog base (host not rebuilt): a plain dialog.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }
}
