/*
 * Transparent SurfaceView drawn above the window that forwards size changes and destruction of its
 * surface to an optional SurfaceCallback. Creation is ignored, so a caller first learns of a
 * usable surface through onSurfaceChanged, which the system sends after creation with the real
 * width and height.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GiftSurfaceView extends SurfaceView implements SurfaceHolder.Callback {

    private SurfaceHolder holder;
    private SurfaceCallback callback;

    public GiftSurfaceView(Context context) {
        this(context, null);
    }

    public GiftSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GiftSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initSurface();
    }

    private void initSurface() {
        holder = getHolder();
        // Translucent format together with setZOrderOnTop lets whatever is drawn on the surface
        // overlay the rest of the window, with undrawn pixels showing through.
        holder.setFormat(PixelFormat.TRANSLUCENT);
        holder.addCallback(this);
        setZOrderOnTop(true);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (callback != null) {
            callback.onSurfaceChanged(width, height);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (callback != null) {
            callback.onSurfaceDestroyed();
        }
    }

    public void setSurfaceCallBack(SurfaceCallback callback) {
        this.callback = callback;
    }

    public interface SurfaceCallback {
        void onSurfaceChanged(int width, int height);

        void onSurfaceDestroyed();
    }
}
