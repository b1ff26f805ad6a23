package com.alipay.face.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * A countdown of whole seconds on the main thread: ticks each second with the time left and
 * times out at zero; it can be paused, resumed and stopped.
 */
public class CaptureController {
    public interface CaptureListener {
        void onTick(int remainingMs);

        void onTimeout();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final CaptureListener listener;
    private int remainingMs;
    private boolean running;
    private boolean stopped;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            remainingMs -= 1000;
            if (remainingMs <= 0) {
                running = false;
                stopped = true;
                listener.onTimeout();
            } else {
                listener.onTick(remainingMs);
                handler.postDelayed(this, 1000);
            }
        }
    };

    private CaptureController(int seconds, CaptureListener listener) {
        this.listener = listener;
        this.remainingMs = seconds * 1000;
    }

    /** Creates the countdown of the given seconds and starts it. */
    public static CaptureController create(int seconds, CaptureListener listener) {
        CaptureController controller = new CaptureController(seconds, listener);
        controller.resume();
        return controller;
    }

    public void pause() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void resume() {
        if (stopped || running) {
            return;
        }
        running = true;
        handler.postDelayed(tick, 1000);
    }

    public void cancel() {
        stop();
    }

    public void stop() {
        pause();
        stopped = true;
    }
}
