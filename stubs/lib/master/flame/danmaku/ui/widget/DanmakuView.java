package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

/**
 * Replacement for DanmakuFlameMaster's DanmakuView (not served): a transparent view over the
 * screen in which items scroll from the right edge to the left. Once prepared and started, each
 * item appears at its time, is measured and drawn by the context's cache stuffer (or as plain
 * text without one), keeps to a free line, and is released when it has left the screen.
 */
public class DanmakuView extends View implements IDanmakuView {

    private final List<BaseDanmaku> waiting = new ArrayList<>();
    private final List<Shown> shown = new ArrayList<>();
    private final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer timer = new DanmakuTimer();
    private final AndroidDisplayer.DisplayerConfig displayerConfig = new AndroidDisplayer.DisplayerConfig();

    private DrawHandler.Callback callback;
    private DanmakuContext config = DanmakuContext.create();
    private boolean prepared;
    private boolean started;
    private boolean drawingCacheEnabled;
    private long startTime;
    private boolean paused;
    private long pausedAt;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DanmakuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    /** Takes the parser's items and the settings, then reports prepared. */
    @Override
    public void prepare(BaseDanmakuParser parser, DanmakuContext config) {
        this.config = config != null ? config : DanmakuContext.create();
        if (parser != null) {
            IDanmakus items = parser.getDanmakus();
            if (items instanceof Danmakus) {
                synchronized (waiting) {
                    waiting.addAll(((Danmakus) items).getItems());
                }
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                if (callback != null) {
                    callback.prepared();
                }
            }
        });
    }

    @Override
    public void start() {
        if (!started) {
            started = true;
            startTime = SystemClock.uptimeMillis();
        }
        postInvalidateOnAnimation();
    }

    /** Items are drawn directly each frame here; the setting is kept only. */
    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
        drawingCacheEnabled = enable;
    }

    @Override
    public long getCurrentTime() {
        return started ? (paused ? pausedAt : SystemClock.uptimeMillis()) - startTime : 0;
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPaused() {
        return paused;
    }

    /** Stops the clock: items stand still until resume. */
    public void pause() {
        if (!paused) {
            paused = true;
            pausedAt = SystemClock.uptimeMillis();
        }
    }

    public void resume() {
        if (paused) {
            paused = false;
            startTime += SystemClock.uptimeMillis() - pausedAt;
            postInvalidateOnAnimation();
        }
    }

    /** Draws the item again, measured anew when asked. */
    public void invalidateDanmaku(BaseDanmaku item, boolean remeasure) {
        if (remeasure) {
            measure(item);
        }
        postInvalidateOnAnimation();
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        synchronized (waiting) {
            waiting.add(item);
        }
        postInvalidateOnAnimation();
    }

    @Override
    public void removeAllDanmakus(boolean isClearDanmakusOnScreen) {
        synchronized (waiting) {
            waiting.clear();
        }
        if (isClearDanmakusOnScreen) {
            for (Shown item : shown) {
                releaseItem(item.danmaku);
            }
            shown.clear();
            invalidate();
        }
    }

    @Override
    public void release() {
        started = false;
        prepared = false;
        removeAllDanmakus(true);
        if (config.cacheStuffer != null) {
            config.cacheStuffer.clearCaches();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started || !prepared || paused) {
            return;
        }
        long now = getCurrentTime();
        timer.currMillisecond = now;
        if (callback != null) {
            callback.updateTimer(timer);
        }
        showDueItems(now);
        long duration = (long) (DanmakuContext.BASE_SCROLL_DURATION * config.scrollSpeedFactor);
        int width = getWidth();
        Iterator<Shown> iterator = shown.iterator();
        while (iterator.hasNext()) {
            Shown item = iterator.next();
            float progress = (now - item.danmaku.getTime()) / (float) duration;
            // Every item takes this right-to-left path, whatever its type, so top, bottom and
            // left-to-right items scroll here too; DanmakuFlameMaster holds fixed top and bottom
            // items in place and moves left-to-right ones the other way.
            float x = width - progress * (width + item.danmaku.paintWidth);
            if (x + item.danmaku.paintWidth < 0) {
                iterator.remove();
                releaseItem(item.danmaku);
                continue;
            }
            item.x = x;
            if (config.cacheStufferProxy != null) {
                config.cacheStufferProxy.prepareDrawing(item.danmaku, false);
            }
            canvas.save();
            canvas.translate(x, item.y);
            if (config.cacheStuffer != null) {
                config.cacheStuffer.drawDanmaku(item.danmaku, canvas, 0, 0, false, displayerConfig);
            } else if (item.danmaku.text != null) {
                textPaint.setColor(item.danmaku.textColor);
                canvas.drawText(item.danmaku.text.toString(), item.danmaku.padding,
                        item.danmaku.padding - textPaint.ascent(), textPaint);
            }
            canvas.restore();
        }
        boolean pending;
        synchronized (waiting) {
            pending = !waiting.isEmpty();
        }
        if (!shown.isEmpty() || pending) {
            postInvalidateOnAnimation();
        } else if (callback != null) {
            callback.drawingFinished();
        }
    }

    /** Moves the items whose time has come from the waiting list onto the screen. */
    private void showDueItems(long now) {
        List<BaseDanmaku> due = new ArrayList<>();
        synchronized (waiting) {
            Iterator<BaseDanmaku> iterator = waiting.iterator();
            while (iterator.hasNext()) {
                BaseDanmaku danmaku = iterator.next();
                if (danmaku.getTime() <= now) {
                    iterator.remove();
                    due.add(danmaku);
                }
            }
        }
        for (BaseDanmaku danmaku : due) {
            // Only the right-to-left visibility setting is applied here, so items of every other
            // type always get through; DanmakuFlameMaster also drops those types when their own
            // visibility settings are off.
            if (danmaku.getType() == BaseDanmaku.TYPE_SCROLL_RL && !config.r2lVisible) {
                releaseItem(danmaku);
                continue;
            }
            measure(danmaku);
            Shown item = new Shown(danmaku);
            item.x = getWidth();
            item.y = pickLine(danmaku);
            shown.add(item);
            if (callback != null) {
                callback.danmakuShown(danmaku);
            }
        }
    }

    private void measure(BaseDanmaku danmaku) {
        float density = getResources().getDisplayMetrics().scaledDensity;
        float size = danmaku.textSize > 0 ? danmaku.textSize : 18 * density;
        textPaint.setTextSize(size * config.scaleTextSize);
        textPaint.setFakeBoldText(config.bold);
        if (config.cacheStuffer != null) {
            config.cacheStuffer.measure(danmaku, textPaint, false);
        } else {
            String text = danmaku.text == null ? "" : danmaku.text.toString();
            danmaku.paintWidth = textPaint.measureText(text) + danmaku.padding * 2;
            danmaku.paintHeight = textPaint.descent() - textPaint.ascent() + danmaku.padding * 2;
        }
        if (danmaku.paintWidth < 0) {
            danmaku.paintWidth = 0;
        }
        if (danmaku.paintHeight < 0) {
            danmaku.paintHeight = 0;
        }
    }

    /**
     * The top of the first line, within the type's line limit, whose last item has fully
     * entered the screen; when every line is busy, the line whose last item is furthest left.
     */
    private float pickLine(BaseDanmaku danmaku) {
        float lineHeight = Math.max(1f, danmaku.paintHeight + config.margin);
        int lines = Math.max(1, (int) (getHeight() / lineHeight));
        Integer max = config.maximumLines.get(danmaku.getType());
        if (max != null && max > 0) {
            lines = Math.min(lines, max);
        }
        int best = 0;
        float bestRight = Float.MAX_VALUE;
        for (int line = 0; line < lines; line++) {
            float top = line * lineHeight;
            float right = Float.NEGATIVE_INFINITY;
            for (Shown item : shown) {
                if (item.y < top + lineHeight && item.y + item.danmaku.paintHeight > top) {
                    right = Math.max(right, item.x + item.danmaku.paintWidth);
                }
            }
            if (right <= getWidth()) {
                return top;
            }
            if (right < bestRight) {
                bestRight = right;
                best = line;
            }
        }
        return best * lineHeight;
    }

    private void releaseItem(BaseDanmaku danmaku) {
        if (config.cacheStuffer != null) {
            config.cacheStuffer.releaseResource(danmaku);
        }
        if (config.cacheStufferProxy != null) {
            config.cacheStufferProxy.releaseResource(danmaku);
        }
    }

    /** An item on screen and where it is. */
    private static class Shown {
        final BaseDanmaku danmaku;
        float x;
        float y;

        Shown(BaseDanmaku danmaku) {
            this.danmaku = danmaku;
        }
    }
}
