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
    private master.flame.danmaku.O000000o.O0000OOo danmakuView;
    private master.flame.danmaku.O00000Oo.O000000o.O000000o.O00000o_2 danmakuContext;
    /**
     * Clears the item's payload and the extras under keys 1, 2 and 3, dropping the references to
     * the broadcast and the avatar bitmaps.
     */
    private master.flame.danmaku.O00000Oo.O000000o.O000000o.O00000Oo_2.O000000o_2 cacheStufferAdapter = new master.flame.danmaku.O00000Oo.O000000o.O000000o.O00000Oo_2.O000000o_2() {
        @Override
        public void O000000o(master.flame.danmaku.O00000Oo.O000000o.O00000o_2 danmaku) {
            try {
                danmaku.O00000o = null;
                danmaku.O000000o(1, null);
                danmaku.O000000o(2, null);
                danmaku.O000000o(3, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void O000000o(master.flame.danmaku.O00000Oo.O000000o.O00000o_2 danmaku, boolean fromWorkerThread) {

        }
    };

    public DanmakuHelper(Context context, master.flame.danmaku.O000000o.O0000OOo view) {
        this.context = context;
        danmakuView = view;
        initDanmaku();

    }

    private void initDanmaku() {

        // Key 1 matches the argument passed to danmakuContext.O0000oOO.O000000o in
        // showLotteryBroadcast. Key 5 matches the value configureItem gives O0000Ooo.
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(1, 5);

        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        overlappingEnablePair.put(1, true);
        overlappingEnablePair.put(5, true);

        danmakuContext = master.flame.danmaku.O00000Oo.O000000o.O000000o.O00000o_2.O000000o();
        // Registers BroadcastDanmakuDrawer together with cacheStufferAdapter, so every item added
        // through this context is measured and drawn by that drawer.
        danmakuContext.O000000o(0, new float[0]).O00000o0(false).O00000o0(1.0f).O00000Oo(1.2f)
                .O000000o(new BroadcastDanmakuDrawer(context), cacheStufferAdapter)
                .O000000o(maxLinesPair)
                .O00000Oo(overlappingEnablePair);

        if (danmakuView != null) {
            danmakuView.setCallback(new master.flame.danmaku.O000000o.O00000o0_2.O000000o_2() {
                @Override
                public void updateTimer(master.flame.danmaku.O00000Oo.O000000o.O0000OOo timer) {

                }

                @Override
                public void drawingFinished() {

                }

                @Override
                public void danmakuShown(master.flame.danmaku.O00000Oo.O000000o.O00000o_2 danmaku) {

                }

                @Override
                public void prepared() {
                    danmakuView.O000000o();
                }
            });
        }

        danmakuView.O000000o(new master.flame.danmaku.O00000Oo.O00000Oo.O000000o_2() {
            @Override
            protected master.flame.danmaku.O00000Oo.O000000o.O00oOooO parse() {
                return createParser();
            }

            protected master.flame.danmaku.O00000Oo.O000000o.O000000o.O0000OOo createParser() {
                return new master.flame.danmaku.O00000Oo.O000000o.O000000o.O0000OOo();
            }
        }, danmakuContext);
        danmakuView.O000000o(true);


    }

    /**
     * Loads the sender's avatar, then adds the lottery broadcast as a danmaku item.
     */
    public void showLotteryBroadcast(final LotteryBroadCast broadCast) {


        // The item is added only from Glide's ready callback, so if the avatar never loads,
        // nothing is shown for this broadcast.
        final master.flame.danmaku.O00000Oo.O000000o.O00000o_2 danmaku = danmakuContext.O0000oOO.O000000o(1);

        try {
            danmaku.O00000o = broadCast;
            // The query string asks the image server for a copy resized to a height of 150, which
            // keeps the avatar bitmap small.
            String url = broadCast.getFromUser().getAvatar() + "?x-oss-process=image/resize,h_150";
            Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    // drawDanmaku reads the bitmap under key 1 and recycles it after drawing.
                    danmaku.O000000o(1, resource);
                    configureItem(danmaku);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void configureItem(master.flame.danmaku.O00000Oo.O000000o.O00000o_2 danmaku) {

        danmaku.O00000Oo = "";
        danmaku.O0000Ooo = 5;
        danmaku.O0000o00 = 0;
        danmaku.O0000oo = true;
        danmaku.O0000OOo = 0;
        // The value passed is the view's current time plus 1000; for example, a current time of
        // 42000 gives 43000.
        danmaku.O00000o(danmakuView.getCurrentTime() + 1000);
        danmaku.O0000Oo = 0.0f;
        danmakuView.O000000o(danmaku);


    }


}
