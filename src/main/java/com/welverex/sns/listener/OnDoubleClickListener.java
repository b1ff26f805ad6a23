package com.welverex.sns.listener;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch listener that reports two taps in quick succession as a double click. Touches are not
 * consumed, so the view's other click handling still works.
 */
public abstract class OnDoubleClickListener implements View.OnTouchListener {

    private long lastTapTime;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long now = event.getEventTime();
            if (lastTapTime != 0 && now - lastTapTime <= ViewConfiguration.getDoubleTapTimeout()) {
                lastTapTime = 0;
                onDoubleClick();
            } else {
                lastTapTime = now;
            }
        }
        return false;
    }

    public abstract void onDoubleClick();
}
