/*
 * Sets up a danmaku view that shows lottery broadcasts as overlay items drawn by
 * BroadcastDanmakuDrawer. The constructor builds the DanmakuContext, installs a callback that
 * starts playback once the view is prepared, and prepares the view with an empty item list.
 * showLotteryBroadcast loads the sender's avatar with Glide, and once the bitmap arrives
 * configureItem schedules the item a second ahead of the view's current time. When the library
 * releases an item, the proxy clears its payload and bitmap tags.
 */
package com.welverex.sns.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.welverex.sns.bean.LotteryBroadCast;

import java.util.HashMap;

public class DanmakuHelper {

    private Context context;
    private master.flame.danmaku.controller.IDanmakuView danmakuView;
    private master.flame.danmaku.danmaku.model.android.DanmakuContext danmakuContext;
    /**
     * Called by the library for each item; releaseResource drops the payload and tag keys 1 to 3,
     * so a finished item no longer holds the broadcast object or the avatar bitmaps.
     */
    private master.flame.danmaku.danmaku.model.android.BaseCacheStuffer.Proxy cacheStufferAdapter = new master.flame.danmaku.danmaku.model.android.BaseCacheStuffer.Proxy() {
        @Override
        public void releaseResource(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku) {
            try {
                danmaku.tag = null;
                danmaku.setTag(1, null);
                danmaku.setTag(2, null);
                danmaku.setTag(3, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void prepareDrawing(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku, boolean fromWorkerThread) {

        }
    };

    public DanmakuHelper(Context context, master.flame.danmaku.controller.IDanmakuView view) {
        this.context = context;
        danmakuView = view;
        initDanmaku();

    }

    private void initDanmaku() {

        // Key 1 matches the type passed to mDanmakuFactory.createDanmaku in
        // showLotteryBroadcast. Key 5 matches the padding configureItem gives.
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        // Items of type 1 are limited to 5 lines.
        maxLinesPair.put(1, 5);

        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);

        danmakuContext = master.flame.danmaku.danmaku.model.android.DanmakuContext.create();
        // Duplicate merging is off, so two identical broadcasts both appear; text is scaled by
        // 1.2.
        danmakuContext.setDanmakuStyle(0, new float[0]).setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.0f).setScaleTextSize(1.2f)
                .setCacheStuffer(new BroadcastDanmakuDrawer(context), cacheStufferAdapter)
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair);

        if (danmakuView != null) {
            danmakuView.setCallback(new master.flame.danmaku.controller.DrawHandler.Callback() {
                @Override
                public void updateTimer(master.flame.danmaku.danmaku.model.DanmakuTimer timer) {

                }

                @Override
                public void drawingFinished() {

                }

                @Override
                public void danmakuShown(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku) {

                }

                @Override
                public void prepared() {
                    // Playback starts here, once the view reports that it is prepared, rather than
                    // right after prepare is called.
                    danmakuView.start();
                }
            });
        }

        danmakuView.prepare(new master.flame.danmaku.danmaku.parser.BaseDanmakuParser() {
            @Override
            protected master.flame.danmaku.danmaku.model.IDanmakus parse() {
                return createParser();
            }

            protected master.flame.danmaku.danmaku.model.android.Danmakus createParser() {
                return new master.flame.danmaku.danmaku.model.android.Danmakus();
            }
        }, danmakuContext);
        danmakuView.enableDanmakuDrawingCache(true);


    }

    /**
     * Loads the sender's avatar, then adds the lottery broadcast as a danmaku item.
     */
    public void showLotteryBroadcast(final LotteryBroadCast broadCast) {


        // Type 1 is the type keyed in the maxLines and overlapping maps.
        final master.flame.danmaku.danmaku.model.BaseDanmaku danmaku = danmakuContext.mDanmakuFactory.createDanmaku(1);

        try {
            danmaku.tag = broadCast;
            // The query asks the image server for a version 150 pixels high.
            String url = broadCast.getFromUser().getAvatar() + "?x-oss-process=image/resize,h_150";
            // The item is added only from onResourceReady, so a broadcast whose avatar never loads
            // is never shown.
            Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // drawDanmaku reads the bitmap under key 1 on each draw.
                    danmaku.setTag(1, resource);
                    configureItem(danmaku);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The drawer paints a layout bitmap, so the item's text stays empty and its text size is 0.
     * The start time is the view's current time plus 1000 ms, so the item appears one second after
     * it is added.
     */
    private void configureItem(master.flame.danmaku.danmaku.model.BaseDanmaku danmaku) {

        danmaku.text = "";
        danmaku.padding = 5;
        danmaku.priority = 0;
        danmaku.isLive = true;
        danmaku.textShadowColor = 0;
        danmaku.setTime(danmakuView.getCurrentTime() + 1000);
        danmaku.textSize = 0.0f;
        danmakuView.addDanmaku(danmaku);


    }


}
