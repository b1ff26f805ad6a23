/*
 * Draws a circular progress ring: a full faint track circle with an arc over it whose sweep
 * follows the progress, starting at twelve o'clock. setProgress clamps and stores the value and
 * requests a redraw. onDraw works out the square bounds again from the current size and padding on
 * every draw, so no size-change callback is needed.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Ring that fills clockwise from the top with the progress, 0 to 100.
 */
public class CircleProgressBar extends View {

    private static final int MAX = 100;
    private static final int TRACK_COLOR = 0x33FF2E6A;
    private static final int PROGRESS_COLOR = 0xFFFF2E6A;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float progress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 3dp in pixels, for example 6px at density 2. Both paints share it, so the arc lies
        // exactly over the track.
        float strokeWidth = 3 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(TRACK_COLOR);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(PROGRESS_COLOR);
    }

    /** Sets the progress, clamped to 0..100, and redraws. */
    public void setProgress(float progress) {
        // Out-of-range values are pulled to the nearest end: 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the arc path, so insetting by half its width keeps the whole
        // stroke inside the view instead of cut off at the edges.
        float inset = progressPaint.getStrokeWidth() / 2;
        // The ring fits a square the size of the smaller content side; content of 200x120 gives
        // 120.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // Centres that square in the content area; in the 200x120 example, left is paddingLeft +
        // 40.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        bounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
        // The full track is drawn first so the progress arc paints over it; useCenter false draws
        // only the outline, not a pie wedge.
        canvas.drawArc(bounds, 0, 360, false, trackPaint);
        // 0° points right and angles run clockwise, so -90 is twelve o'clock; progress 25 sweeps
        // 90°, ending at three o'clock.
        canvas.drawArc(bounds, -90, 360f * progress / MAX, false, progressPaint);
    }
}
