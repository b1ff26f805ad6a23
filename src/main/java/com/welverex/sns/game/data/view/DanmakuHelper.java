/*
 * Wraps a DanmakuView so callers can push custom-rendered scrolling items. The constructor builds
 * a DanmakuContext with the caller's view cache, prepares the view with a parser that yields no
 * items, and starts playback from the prepared callback. Every item then comes from addDanmaku,
 * which copies a DanmakuItem into a fresh library danmaku timed against the view's clock. The
 * lifecycle methods pause, resume and release the view. After onDestroy or onBackPressed the view
 * reference is null, and addDanmaku, onPause and onResume do nothing.
 */
package com.welverex.sns.game.data.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.Duration;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.ViewCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

public final class DanmakuHelper<T> {

    private final DanmakuHelper.DanmakuParser danmakuPreser;
    private final DanmakuContext danmakuContext;
    /**
     * Not final because release sets it to null; every public method except invalidateDanmaku
     * checks it first.
     */
    private DanmakuView danmakuView;

    public DanmakuHelper(DanmakuView danmakuView, DanmakuHelper.DanmakuCache cache) {
        // Defaults: a maximum-line entry of 8 under key 1, and overlap prevention enabled under
        // keys 1 and 5.
        this(danmakuView, cache, createDefaultMaxline(), createDefaultOver());
    }

    public DanmakuHelper(DanmakuView danmakuView, DanmakuHelper.DanmakuCache cache, Map<Integer, Integer> maxLinesPair, Map<Integer, Boolean> overwritePair) {
        this.danmakuView = danmakuView;
        this.danmakuPreser = new DanmakuHelper.DanmakuParser();

        this.danmakuContext = DanmakuContext.create();
        // Duplicate merging is off, so identical texts appear as separate items. Scroll speed and
        // text scale are both multiplied by 1.2, and the given cache renders every item through
        // its view holders.
        this.danmakuContext.setR2LDanmakuVisibility(true).setDanmakuStyle(1, new float[]{3.0f}).setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.2f)
                .setScaleTextSize(1.2f).setCacheStuffer(cache, null).setMaximumLines(maxLinesPair)
                .setDanmakuBold(true).setDanmakuMargin(1).preventOverlapping(overwritePair);


        // Registered before prepare so that the prepared callback, which starts playback, is
        // already in place when preparation completes; the other callbacks do nothing.
        this.danmakuView.setCallback(new DrawHandler.Callback() {
            @Override
            public void updateTimer(DanmakuTimer timer) {

            }

            @Override
            public void drawingFinished() {

            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {
            }

            @Override
            public void prepared() {

                danmakuView.start();
            }
        });
        this.danmakuView.prepare(this.danmakuPreser, this.danmakuContext);
        this.danmakuView.enableDanmakuDrawingCache(false);
    }

    private static Map<Integer, Boolean> createDefaultOver() {
        Map<Integer, Boolean> overwritePair = new HashMap<>();
        overwritePair.put(1, true);
        overwritePair.put(5, true);
        return overwritePair;
    }

    private static Map<Integer, Integer> createDefaultMaxline() {
        Map<Integer, Integer> maxLinesPair = new HashMap<>();
        maxLinesPair.put(1, 8);
        return maxLinesPair;
    }

    /**
     * Caller-side description of one item. The constructor sets isLive true, showTime 1200, white
     * text and priority 1. textSize stays 0, which makes addDanmaku compute a size from screen
     * density.
     */
    public static class DanmakuItem<T> {
        private T tag;
        private String text;
        private boolean isLive;
        private long showTime;
        private int textColor;
        private int textSize;
        public byte priority;
        private int underlineColor;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public int position;

        public DanmakuItem(String text) {
            this.text = text;
            this.isLive = true;
            showTime = 1200;
            textColor = Color.WHITE;
            priority = 1;

        }

        public DanmakuItem setPriority(byte priority) {
            this.priority = priority;
            return this;
        }

        public DanmakuItem setTag(T tag) {
            this.tag = tag;
            return this;
        }

        public DanmakuItem setLive(boolean live) {
            isLive = live;
            return this;
        }

        public DanmakuItem setShowTime(long showTime) {
            this.showTime = showTime;
            return this;
        }

        public DanmakuItem setTextSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public DanmakuItem setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public DanmakuItem setUnderlineColor(int underlineColor) {
            this.underlineColor = underlineColor;
            return this;
        }

        /**
         * Ignores this instance's fields and returns a new item with the defaults.
         */
        public DanmakuItem create(String text) {
            return new DanmakuItem(text);
        }
    }

    public void addDanmaku(DanmakuHelper.DanmakuItem<? extends T> item) {
        // A null from the factory, or a released view, makes the call a silent no-op.
        BaseDanmaku danmaku = this.getDanmaku();
        if (danmaku != null && this.danmakuView != null) {

            danmaku.text = item.text;
            danmaku.setTag(item.tag);
            danmaku.padding = 5;
            danmaku.priority = item.priority;// 可能就是优先级吧
            danmaku.isLive = item.isLive;
            // Timed relative to the view's clock: with the current time at 5000 and the default
            // showTime of 1200, the item is set to 6200.
            danmaku.setTime(this.danmakuView.getCurrentTime() + item.showTime);
            // A size of zero or less falls back to (density - 0.6) * 10; density 3.0 gives 24.0
            // and density 2.0 gives 14.0.
            danmaku.textSize = item.textSize > 0 ? item.textSize : (danmakuPreser.getDisplayer().getDensity() - 0.6f) * 10.0f;
            danmaku.textColor = item.textColor;
            danmaku.textShadowColor = 0;
            danmaku.underlineColor = item.underlineColor;


            this.addSpaceDanmaku(danmaku);
        }
    }

    private void addSpaceDanmaku(BaseDanmaku danmaku) {
        this.danmakuView.addDanmaku(danmaku);
    }

    private BaseDanmaku getDanmaku() {
        return this.danmakuContext.mDanmakuFactory.createDanmaku(1);
    }

    public void onPause() {
        if (this.danmakuView != null && this.danmakuView.isPrepared()) {
            this.danmakuView.pause();
        }

    }

    // 继续播放弹幕
    public void onResume() {
        // Resumes only a prepared view that is currently paused.
        if (this.danmakuView != null && this.danmakuView.isPrepared() && this.danmakuView.isPaused()) {
            this.danmakuView.resume(); //恢复弹幕引擎
        }
    }

    // 释放
    public void onDestroy() {
        // Releasing and nulling the view makes any later release call skip this block; the parser
        // is released on every call.
        if (this.danmakuView != null) {
            this.danmakuView.release();
            this.danmakuView = null;
        }

        if (this.danmakuPreser != null) {
            this.danmakuPreser.release();
        }

    }

    // 退出activity回收资源
    public void onBackPressed() {
        // Same steps as onDestroy, so calling either one releases both the view and the parser.
        if (this.danmakuView != null) {
            this.danmakuView.release();
            this.danmakuView = null;
        }

        if (this.danmakuPreser != null) {
            this.danmakuPreser.release();
        }
    }


    public void invalidateDanmaku(BaseDanmaku item, boolean remeasure) {
        // Dereferences the view directly, so this must only be called before onDestroy or
        // onBackPressed.
        danmakuView.invalidateDanmaku(item, remeasure);
    }


    /**
     * Both overrides only delegate to Duration, so its behaviour is unchanged.
     */
    private static class DanmaKuDuration extends Duration {
        public DanmaKuDuration(long duration) {
            super(duration);
        }

        @Override
        public void setValue(long duration) {
            super.setValue(duration);
        }

        @Override
        public void setFactor(float factor) {
            super.setFactor(factor);
        }
    }

    private class DanmakuParser extends BaseDanmakuParser {
        @Override
        protected IDanmakus parse() {
            // Returns an empty collection, so the view starts with no items and shows only what
            // addDanmaku adds.
            return new Danmakus();
        }
    }

    public abstract static class DanmakuCache extends ViewCacheStuffer<BaseDanmakuViewHolder> {

        @Override
        public void onBindViewHolder(int position, BaseDanmakuViewHolder holder,
                                     BaseDanmaku danmaku, AndroidDisplayer.DisplayerConfig displayerConfig,
                                     TextPaint paint) {
            // Forwards to the holder, so each holder subclass decides how its layout shows the
            // danmaku.
            holder.onBindViewHolder(position, danmaku, displayerConfig, paint);

        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {
            // Clearing the tag first drops the reference to the bound object, such as a bean
            // carrying a bitmap, before the library frees the item.
            danmaku.setTag(null);//强制释放tag
            super.releaseResource(danmaku);
        }
    }

    public abstract static class BaseDanmakuViewHolder extends ViewCacheStuffer.ViewHolder {

        public BaseDanmakuViewHolder(Context context, int layout) {
            super(getItemView(context, layout));
        }

        public static View getItemView(Context context, int layout) {
            // Inflated with no parent, so the root element's layout parameters are not resolved
            // against any container.
            return LayoutInflater.from(context).inflate(layout, null, false);
        }

        @Override
        public void measure(int widthMeasureSpec, int heightMeasureSpec) {
            // Exceptions thrown while measuring are swallowed so that one failing item does not
            // propagate the error into rendering.
            try {
                super.measure(widthMeasureSpec, heightMeasureSpec);
            } catch (Exception ignored) {

            }
        }

        /**
         * Implemented once per layout to fill the inflated views for one danmaku.
         */
        public abstract void onBindViewHolder(int position, BaseDanmaku danmaku,
                                              AndroidDisplayer.DisplayerConfig displayerConfig, TextPaint paint);
    }
}
