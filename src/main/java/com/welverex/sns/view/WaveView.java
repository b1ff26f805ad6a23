/*
 * Draws rings that grow and fade out from the view's centre; onDraw does all the work, adding a
 * ring when due, drawing the live ones and asking for the next frame. start() and stop() only flip
 * the running flag, so rings already in the list keep animating after stop() until each has lived
 * duration ms.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Waves while a match is searched for: from start() on, a new circle leaves the centre every
 * "speed" ms, grows to the maximum radius over "duration" ms (paced by the interpolator) and fades
 * out; stop() lets no new circle start.
 */
public class WaveView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Birth times, in uptime milliseconds, of the rings still alive.
     */
    private final List<Long> circles = new ArrayList<>();
    private long duration = 2000;
    private int speed = 500;
    private float maxRadius;
    private Interpolator interpolator = new LinearInterpolator();
    private boolean running;
    /**
     * Starts at 0, so the first frame after start() adds a ring at once.
     */
    private long lastCreated;

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setMaxRadius(float maxRadius) {
        this.maxRadius = maxRadius;
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void start() {
        if (!running) {
            running = true;
            invalidate();
        }
    }

    public void stop() {
        running = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        // With speed 500 and duration 2000, a ring is added at most every 500 ms and lives 2000
        // ms, so about four are alive at a time.
        if (running && now - lastCreated >= speed) {
            circles.add(now);
            lastCreated = now;
        }
        // A maxRadius of 0 or less falls back to half the smaller side, e.g. 150 for a 400 x 300
        // view.
        float radius = maxRadius > 0 ? maxRadius : Math.min(getWidth(), getHeight()) / 2f;
        int alpha = paint.getAlpha();
        // Walks backwards so that removing an expired ring doesn't shift the ones still to visit.
        for (int i = circles.size() - 1; i >= 0; i--) {
            float progress = (now - circles.get(i)) / (float) duration;
            if (progress >= 1) {
                circles.remove(i);
                continue;
            }
            // At alpha 255 and progress 0.25 the ring draws at 191; the paint's own alpha is put
            // back after the loop.
            paint.setAlpha((int) (alpha * (1 - progress)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * interpolator.getInterpolation(progress), paint);
        }
        paint.setAlpha(alpha);
        if (running || !circles.isEmpty()) {
            postInvalidateOnAnimation();
        }
    }
}
