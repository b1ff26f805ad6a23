/*
 * Plays gift animations in one of three ways, chosen by gift_animation. A name ending in svga is
 * parsed into an SVGAImageView. A name ending in gif is loaded by Glide into an ImageView. An
 * empty value means a folder of numbered image frames drawn onto a SurfaceView. Frame gifts wait
 * in giftQueue, and prepareGift loads the head gift's files and starts two threads. DecodeThread
 * decodes one frame into bitmapCache, posts its index to DrawThread's handler and sleeps out the
 * rest of the frame interval. The handler draws the frame, drops it from the cache and hands its
 * memory to the next decode. setSurfaceView must run before any frame gift plays.
 */
package com.welverex.sns.utils;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.widget.ImageView;

import com.common.sns.config.GlobalConfig;
import com.common.sns.util.ActivityStack;
import com.welverex.sns.bean.GiftBean;
import com.welverex.sns.view.GiftSurfaceView;
import com.opensource.svgaplayer.SVGAImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 礼物动画播放：svga、gif，以及按帧解码并绘制到 SurfaceView 上的帧动画队列
 */
public class GiftFrameAnimator {
    private GiftSurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    private Canvas canvas;
    private Rect frameRect;

    private DecodeThread decodeThread;
    private DrawThread drawThread;
    private Handler drawHandler;
    private int cacheSize = 5;
    /**
     * Maps frame index to decoded bitmap; both threads use it, and every access after construction
     * is inside synchronized (bitmapCache).
     */
    private SparseArray<Bitmap> bitmapCache;
    /**
     * Shared by both threads: the draw thread sets inBitmap after posting a frame, and
     * decodeBitmap clears it after each decode.
     */
    private BitmapFactory.Options decodeOptions;
    private boolean reuseBitmap = true;

    /**
     * Set while any kind of animation is running; playGift queues frame gifts instead of starting
     * them while it is true.
     */
    private volatile boolean isPlaying;
    // Set once a frame gift's files are loaded; the decode thread waits for it.
    private volatile boolean framesReady;
    /**
     * Loop condition of DecodeThread; release clears it and startThreads sets it again.
     */
    private volatile boolean isRunning = true;
    /**
     * drawTime is written on the draw thread and read on the decode thread to shorten the next
     * sleep.
     */
    private long decodeTime, drawTime, sleepTime;

    /**
     * Frame gifts in arrival order; the head is the gift being played, and it is removed only when
     * its last frame has been sent. The list is synchronized because the caller thread and
     * DecodeThread both change it.
     */
    private List<GiftBean> giftQueue = Collections.synchronizedList(new ArrayList<GiftBean>());

    private File[] frameFiles;
    /**
     * Index of the next frame to decode, in the sorted frameFiles order.
     */
    private int frameIndex;
    /**
     * Total playing time in whole seconds; 0 selects the fixed 40 ms interval.
     */
    private int giftTime;
    private long frameInterval;
    private int frameCount;


    private SVGAImageView svgaView;
    private ImageView gifView;

    public GiftFrameAnimator() {
        frameRect = new Rect();
        bitmapCache = new SparseArray<>();
    }

    public void setSurfaceView(GiftSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        // Destroying the surface stops both threads and empties the queue through release. A size
        // change makes every frame stretch to the full surface.
        this.surfaceView.setSurfaceCallBack(new GiftSurfaceView.SurfaceCallback() {
            @Override
            public void onSurfaceDestroyed() {
                release();
            }

            @Override
            public void onSurfaceChanged(int width, int height) {
                frameRect.set(0, 0, width, height);
            }
        });
        surfaceHolder = surfaceView.getHolder();
        //解码时复用bitmap内存，减少内存抖动
        if (reuseBitmap) {
            // decodeOptions is created only here, and release reads it, so this method must run
            // before release.
            decodeOptions = new BitmapFactory.Options();
            // RGB_565 stores 2 bytes per pixel and has no alpha channel.
            decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            //解码出来的图片bitmap是否可以修改,需要和下面inBitmap配合使用
            decodeOptions.inMutable = true;
            //采样比例为1，不缩放
            decodeOptions.inSampleSize = 1;
        }
    }

    public void setSvgaView(SVGAImageView svgaView) {
        this.svgaView = svgaView;
    }

    public void setGifView(ImageView gifView) {
        this.gifView = gifView;
    }

    public void playGift(final GiftBean giftItem) {
        // An empty gift_animation marks a frame-sequence gift. Other values are chosen by their
        // ending, and svga and gif gifts bypass giftQueue and start at once.
        if (TextUtils.isEmpty(giftItem.getGift_animation())) {
            // The gift is queued before the isPlaying check so it waits its turn behind the gift
            // now at the head.
            giftQueue.add(giftItem);
            //说明正在播放礼物动画，这里添加到集合中等待播放
            if (isPlaying) return;
            prepareGift(giftItem);
        } else {
            if (giftItem.getGift_animation().endsWith("svga")) {
                if (svgaView == null) {
                    return;
                }
                try {
                    // Play the SVGA animation one time.
                    svgaView.setLoops(1);
                    String fileName = "";
                    if (!TextUtils.isEmpty(giftItem.getGift_animation())) {
                      // The substring keeps the leading "/", so ".../a.svga" becomes "/a.svga" and
                      // is appended directly to svgaDir.
                      fileName = giftItem.getGift_animation().substring(giftItem.getGift_animation().lastIndexOf("/"));
                    }

                    FileInputStream fis = new FileInputStream(GlobalConfig.svgaDir + fileName);
                    com.opensource.svgaplayer.SVGAParser svgaParser = new com.opensource.svgaplayer.SVGAParser(ActivityStack.getInstance().currentActivity());
                    svgaParser.decodeFromInputStream(fis, "utf-8", new com.opensource.svgaplayer.SVGAParser.ParseCompletion()  {
                        @RequiresApi(api = Build.VERSION_CODES.P)
                        @Override
                        public void onComplete(com.opensource.svgaplayer.SVGAVideoEntity videoItem) {
                            if (svgaView != null) {
                                svgaView.setVideoItem(videoItem);
                                // Start from the first frame and play.
                                svgaView.stepToFrame(0, true);
                                // isPlaying becomes true only after parsing succeeds; onFinished
                                // clears it again.
                                isPlaying = true;
                            }
                        }
                        @Override
                        public void onError() {
                            isPlaying = false;
                        }
                    }, true);
                    svgaView.setCallback(new com.opensource.svgaplayer.SVGACallback() {
                        @Override
                        public void onPause() {

                        }

                        @Override
                        public void onStep(int currentFrame, double percentage) {

                        }

                        @Override
                        public void onFinished() {
                            isPlaying = false;
                        }

                        @Override
                        public void onRepeat() {

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (giftItem.getGift_animation().endsWith("gif")) {
                if (gifView == null) {
                    return;
                }
                String fileName = "";
                if (!TextUtils.isEmpty(giftItem.getGift_animation())) {
                    fileName = giftItem.getGift_animation().substring(giftItem.getGift_animation().lastIndexOf("/"));
                }

                File file = new File(GlobalConfig.gifDir + fileName);
                com.bumptech.glide.Glide.with(ActivityStack.getInstance().currentActivity())
                    .load(file)
                    .dontAnimate()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .listener(new com.bumptech.glide.request.RequestListener<File, com.bumptech.glide.load.resource.drawable.GlideDrawable>() {
                        @Override
                        public boolean onResourceReady(com.bumptech.glide.load.resource.drawable.GlideDrawable resource, File model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource, boolean b1) {
                            // 在加载完成后启动
                            com.bumptech.glide.load.resource.gif.GifDrawable gifDrawable = (com.bumptech.glide.load.resource.gif.GifDrawable) resource;
                            com.bumptech.glide.gifdecoder.GifDecoder decoder = gifDrawable.getDecoder();
                            int duration = 0;
                            // Sum of the per-frame delays in milliseconds; 10 frames at 100 ms
                            // each give 1000 ms. The fade-out then starts 500 ms after that.
                            for (int i = 0; i < gifDrawable.getFrameCount(); i++) {
                                duration += decoder.getDelay(i);
                            }

                            isPlaying = true;
                            // new Handler() binds to the Looper of the thread running this
                            // listener.
                            final Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // Fade out over 500 ms, then clear the image and restore full
                                    // alpha so the view is ready for the next gif.
                                    gifView.animate().setDuration(500).alpha(0).setListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            gifView.setImageResource(0);
                                            gifView.clearAnimation();
                                            gifView.setAlpha(1f);
                                            isPlaying = false;
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animation) {

                                        }
                                    });
                                }
                            }, duration + 500);
                            // Returning false lets Glide go on to set the drawable into the
                            // target.
                            return false;
                        }

                        @Override
                        public boolean onException(Exception e, File model, com.bumptech.glide.request.target.Target<com.bumptech.glide.load.resource.drawable.GlideDrawable> target, boolean isFirstResource) {
                            return false;
                        }
                    })
                    .into(new com.bumptech.glide.request.target.GlideDrawableImageViewTarget(gifView, 1));
            }
        }
    }

    //准备礼物动画
    private void prepareGift(GiftBean giftItem) {
        // framesReady is set last, so DecodeThread starts only after frameFiles, frameInterval and
        // frameCount are filled in.
        try {
            loadGiftFrames(giftItem);
            startThreads();
            isPlaying = true;
            framesReady = true;
        } catch (Exception e) {
            e.printStackTrace();
            isPlaying = false;
            giftQueue.remove(giftItem);
            if (!giftQueue.isEmpty()) {
                prepareGift(giftQueue.get(0));
            }
        }
    }

    private void loadGiftFrames(GiftBean giftItem) {
        // A non-numeric giftTime throws NumberFormatException, which prepareGift catches.
        giftTime = Integer.parseInt(giftItem.getGiftTime());
        // The frames come from the unpacked archive path that CacheFileUtils builds from requestId
        // and giftData.
        String filePath = CacheFileUtils.getUnzipPath(giftItem.getRequestId(), giftItem.getGiftData());
        File frameFile = new File(filePath);
        // Descends to the directory that actually holds the frame images.
        filePath = findFrameDir(frameFile);
        // listFiles returns null when the path is not a readable directory. The .length below then
        // throws, and prepareGift drops the gift.
        frameFiles = new File(filePath).listFiles();

        if (giftTime != 0) {
            // 延时帧周期
            frameInterval = giftTime * 1000 / Math.max(frameFiles.length - 1, 1);
        } else {
            // 40 ms per frame is 25 frames per second.
            frameInterval = 40;
        }
        // Numeric order, so "2" plays before "10".
        Arrays.sort(frameFiles, new FileNameComparator());
    }

    /**
     * 解码线程开始读取执行解码任务
     * 绘制线程维护一个handler等待消息
     */
    private void startThreads() {
        // frameCount is refreshed for each gift, while the threads are created once and reused
        // across gifts.
        frameCount = frameFiles.length;
        if (drawThread == null) {
            drawThread = new DrawThread();
            drawThread.start();
        }
        if (decodeThread == null) {
            // release clears isRunning, so it is set again before a new decode thread starts.
            isRunning = true;
            frameIndex = 0;
            decodeThread = new DecodeThread();
            decodeThread.start();
        }
    }

    /**
     * 解码线程，读取下一帧添加到缓存池，然后发送可绘制消息给绘制线程
     */
    private class DecodeThread extends Thread {
        @Override
        public void run() {
            super.run();

            // Spins without sleeping until a gift is queued and its frames are ready.
            while (isRunning) {
                if (giftQueue.isEmpty() || !framesReady) continue;
                if (frameIndex < frameCount) {
                    long start = System.currentTimeMillis();
                    //解码下一帧放入缓存池，Bitmap.Config.RGB_565 减少内存
                    Bitmap frameBitmap = decodeBitmap(frameFiles[frameIndex].getAbsolutePath());
                    synchronized (bitmapCache) {
                        bitmapCache.put(frameIndex, frameBitmap);
                    }

                    long end = System.currentTimeMillis();
                    decodeTime = end - start;
                    // Subtracts decode and last draw time so each frame takes about frameInterval;
                    // 40 - 12 - 8 = 20 ms. A result of zero or less skips the sleep.
                    sleepTime = frameInterval - decodeTime - drawTime;
                    // drawHandler is created inside DrawThread.run; the message's what field
                    // carries the frame index.
                    drawHandler.sendEmptyMessage(frameIndex);

                    LogUtils.d("GiftFrameAnimationUtils", frameInterval + "/" + decodeTime + "/" + drawTime + "/" + sleepTime + "/position:" + frameIndex);
                    try {
                        if (sleepTime > 0) {
                            sleep(sleepTime);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    frameIndex++;
                } else {
                    // Drops any frames decoded but not yet drawn.
                    synchronized (bitmapCache) {
                        bitmapCache.clear();
                    }
                    frameIndex = 0;
                    // Stops decoding until prepareGift sets framesReady again for the next gift.
                    framesReady = false;
                    isPlaying = false;
                    // 如果礼物播放结束先删除集合中的当前数据
                    giftQueue.remove(0);
                    // 删除动画后再一次判断礼物动画是否为空
                    if (giftQueue.isEmpty()) {
                        clearCanvas();
                    } else {
                        // 否则继续播放后续的礼物动画
                        prepareGift(giftQueue.get(0));
                    }
                }
            }
        }
    }

    /**
     * 绘制线程
     */
    private class DrawThread extends Thread {
        private Looper looper;

        @SuppressLint("HandlerLeak")
        @Override
        public void run() {
            // prepare followed by loop makes this thread handle drawHandler messages one at a
            // time, in order.
            Looper.prepare();
            looper = Looper.myLooper();
            drawHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    int position = msg.what;
                    super.handleMessage(msg);
                    long start = System.currentTimeMillis();
                    drawFrame(position);
                    long end = System.currentTimeMillis();
                    // Replaces the drawTime set inside drawFrame with the whole call, including
                    // locking and posting the canvas.
                    drawTime = end - start;
                }
            };
            Looper.loop();
        }

        public void quit() {
            if (looper != null) {
                // quitSafely lets messages already due finish, then ends loop() and with it the
                // thread.
                looper.quitSafely();
            }
        }

        private void drawFrame(int position) {
            try {
                // lockCanvas returns null while the surface is unavailable, and then nothing is
                // drawn.
                canvas = surfaceHolder.lockCanvas();
                if (canvas != null) {
                    long start = System.currentTimeMillis();
                    // Clearing first stops transparent areas of the new frame from showing the
                    // previous one.
                    canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                    Bitmap currentBitmap;
                    synchronized (bitmapCache) {
                        currentBitmap = bitmapCache.get(position, null);
                    }
                    // The frame is scaled to frameRect, which onSurfaceChanged sets.
                    canvas.drawBitmap(currentBitmap, null, frameRect, null);
                    long end = System.currentTimeMillis();
                    drawTime = end - start;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The canvas is posted even if drawing threw.
                if (canvas != null) {
                    surfaceHolder.unlockCanvasAndPost(canvas);
                    Bitmap drawnBitmap;
                    synchronized (bitmapCache) {
                        drawnBitmap = bitmapCache.get(position, null);
                        // Each frame is removed once drawn, so the cache holds only frames still
                        // waiting to be shown.
                        bitmapCache.remove(position);
                    }
                    if (reuseBitmap && drawnBitmap != null) {
                        // Lends the drawn bitmap's memory to the next decode; decodeBitmap clears
                        // it afterwards, so each buffer is reused at most once.
                        decodeOptions.inBitmap = drawnBitmap;
                    }
                }
            }
        }
    }


    /**
     * Returns this directory if its listing holds any non-directory entry. Otherwise it returns
     * the first non-empty result from its subdirectories in listing order, so root/anim/1.png
     * gives root/anim. It returns the empty initial value when no file exists anywhere below.
     */
    protected String findFrameDir(File file) {
        String tempPath = "";
        File[] files = file.listFiles();
        if (files != null) {
            for (File subFile : files) {
                if (!subFile.isDirectory()) {
                    return file.getAbsolutePath();
                } else if (TextUtils.isEmpty(tempPath)) {
                    tempPath = findFrameDir(subFile);
                }
            }
        }
        return tempPath;
    }

    /**
     * Called on DecodeThread after the last queued gift, leaving the surface fully transparent.
     */
    private void clearCanvas() {
        try {
            canvas = surfaceHolder.lockCanvas();
            if (canvas != null) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (canvas != null) {
                surfaceHolder.unlockCanvasAndPost(canvas);
            }
        }
    }

    /**
     * 解码一帧图片，开启复用时复用已绘制完成的 bitmap 的内存
     */
    private Bitmap decodeBitmap(String fileName) {
        Bitmap bitmap = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(fileName);
            // When inBitmap is set, BitmapFactory tries to decode into that bitmap's memory
            // instead of allocating new memory.
            bitmap = BitmapFactory.decodeStream(new BufferedInputStream(fis), null, decodeOptions);
            if (reuseBitmap) {
                // Clearing after each decode keeps one drawn bitmap from backing two frames.
                decodeOptions.inBitmap = null;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    //在surface销毁的时候释放线程资源
    public void release() {
        // isRunning false makes DecodeThread leave its loop at its next check. Dropping the
        // reference lets startThreads create a fresh thread.
        if (decodeThread != null) {
            isRunning = false;
            decodeThread = null;
        }
        isPlaying = false;
        framesReady = false;
        // Emptying the queue keeps any waiting gift from resuming.
        giftQueue.clear();
        if (drawThread != null) {
            drawThread.quit();
            drawThread = null;
        }
        if (decodeOptions.inBitmap != null) {
            // Frees the bitmap that was waiting to be reused by the next decode.
            decodeOptions.inBitmap.recycle();
            decodeOptions.inBitmap = null;
        }
        // Detaches surfaceView from the holder's callbacks.
        surfaceHolder.removeCallback(surfaceView);
    }

}
