/*
 * Passes each message this Handler receives to a callback that it holds only weakly, so the
 * handler does not keep the callback reachable. Once the callback has been collected, messages are
 * dropped.
 */
package com.welverex.sns.utils;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class DelayHandler extends Handler {
    private final WeakReference<HandlerCallback> callbackRef;

    public DelayHandler(HandlerCallback callback) {
        this.callbackRef = new WeakReference<HandlerCallback>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        HandlerCallback cb = callbackRef.get();
        if (cb != null && msg != null) {
            cb.onMessage(msg);
        }
    }

    public interface HandlerCallback {
        public void onMessage(Message msg);
    }
}
