package com.welverex.sns.view;

import android.content.Context;

/**
 * The app's title/message/two-button dialog, shown with showCommonDialog and closed with
 * dismissCurrentDialog (both from DialogManager).
 */
public class CommonDialog extends DialogManager {

    public CommonDialog(Context context) {
        super(context);
    }
}
