/*
 * A SurfaceView that runs a drawing loop on its own thread while its surface exists.
 * surfaceCreated sets the running flag and starts a thread that calls drawFrame repeatedly.
 * surfaceDestroyed clears the flag, so the loop exits after its current frame. Each frame draws
 * into an off-screen ARGB_8888 bitmap sized to the first canvas obtained, then copies that bitmap
 * onto the surface canvas at the origin.
 */
package com.welverex.sns.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class BgSurfaceView extends SurfaceView {

    private SurfaceHolder holder;
    private Canvas canvas;
    /**
     * The flag is volatile so the render thread sees the false written by surfaceDestroyed on
     * another thread and leaves its loop.
     */
    private volatile boolean running;

    private Thread renderThread;

    Bitmap bitmap;

    public BgSurfaceView(Context context) {
        this(context, null);
    }

    public BgSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSurfaceCallback();
    }


    private void initSurfaceCallback() {
        holder = getHolder();
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                running = true;

                // A new thread is started each time the surface is created, and the loop has no
                // pause between frames.
                renderThread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        while (running) {
                            drawFrame();
                        }
                    }
                });
                renderThread.start();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                running = false;
            }
        });
    }

    /**
     * lockCanvas returns null when the surface is not valid, and the frame is then skipped. The
     * bitmap is reused across frames, so whatever drawContent leaves in it carries over to the
     * next frame.
     */
    private void drawFrame() {
        try {
            canvas = holder.lockCanvas();
            if (canvas != null) {
                if (bitmap == null) {
                    bitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
                }
                drawContent(new Canvas(bitmap));
                canvas.drawBitmap(bitmap, 0 , 0, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The canvas is posted even when drawing threw, so the surface is unlocked before the
            // next lockCanvas call.
            if (canvas != null) {
                holder.unlockCanvasAndPost(canvas);
            }
        }
    }


    // Draws onto the off-screen bitmap; nothing is drawn here yet.
    private void drawContent(Canvas canvas) {

    }
}
