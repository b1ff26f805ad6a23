package com.welverex.sns.audio;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * The floating microphone panel shown while a voice message is being recorded.
 */
public class MicrophonePopup extends PopupWindow {

    public MicrophonePopup(Context context, View contentView, int width, int height) {
        super(contentView, width, height, false);
        setBackgroundDrawable(new ColorDrawable(0));
        setTouchable(false);
        setOutsideTouchable(false);
    }

    /** Shows the panel over parent, or keeps it where it is when it is already showing. */
    public void show(View parent, int gravity, int x, int y) {
        if (!isShowing()) {
            showAtLocation(parent, gravity, x, y);
        }
    }
}
