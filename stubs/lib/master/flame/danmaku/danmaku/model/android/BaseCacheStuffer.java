package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.TextPaint;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Replacement for DanmakuFlameMaster's BaseCacheStuffer (not served): measures and draws items
 * of custom look.
 */
public abstract class BaseCacheStuffer {

    /** Sets paintWidth and paintHeight of the item. */
    public abstract void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread);

    public abstract void clearCaches();

    /** Called when the item has left the screen. */
    public void releaseResource(BaseDanmaku danmaku) {
    }

    /** Draws the item with its top left corner at the canvas origin. */
    public abstract void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top,
                                     boolean fromWorkerThread, AndroidDisplayer.DisplayerConfig displayerConfig);

    /** Hears when an item is about to be drawn and when it has left the screen. */
    public abstract static class Proxy {
        public abstract void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread);

        public abstract void releaseResource(BaseDanmaku danmaku);
    }
}
