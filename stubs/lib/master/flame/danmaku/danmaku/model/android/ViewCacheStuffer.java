package master.flame.danmaku.danmaku.model.android;

import android.graphics.Canvas;
import android.text.TextPaint;
import android.view.View;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Replacement for DanmakuFlameMaster's ViewCacheStuffer (not served): an item is measured and
 * drawn through a view of the app's own, made by its view holder.
 */
public abstract class ViewCacheStuffer<VH extends ViewCacheStuffer.ViewHolder> extends BaseCacheStuffer {

    private VH holder;

    public abstract VH onCreateViewHolder(int viewType);

    public abstract void onBindViewHolder(int viewType, VH viewHolder, BaseDanmaku danmaku,
                                          AndroidDisplayer.DisplayerConfig displayerConfig, TextPaint paint);

    public int getItemViewType(int position, BaseDanmaku danmaku) {
        return 0;
    }

    private VH bind(BaseDanmaku danmaku, AndroidDisplayer.DisplayerConfig config, TextPaint paint) {
        // The position given to getItemViewType is always 0 here.
        int type = getItemViewType(0, danmaku);
        // One holder serves every item and view type here: it is made once, with the first item's
        // type, while the library keeps holders for each view type.
        if (holder == null) {
            holder = onCreateViewHolder(type);
        }
        onBindViewHolder(type, holder, danmaku, config, paint);
        return holder;
    }

    @Override
    public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
        VH viewHolder = bind(danmaku, null, paint);
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        viewHolder.measure(unspecified, unspecified);
        danmaku.paintWidth = viewHolder.getMeasureWidth() + danmaku.padding * 2;
        danmaku.paintHeight = viewHolder.getMeasureHeight() + danmaku.padding * 2;
    }

    @Override
    public void clearCaches() {
        holder = null;
    }

    @Override
    public void drawDanmaku(BaseDanmaku danmaku, Canvas canvas, float left, float top,
                            boolean fromWorkerThread, AndroidDisplayer.DisplayerConfig displayerConfig) {
        VH viewHolder = bind(danmaku, displayerConfig, null);
        viewHolder.layout(0, 0, (int) danmaku.paintWidth, (int) danmaku.paintHeight);
        canvas.save();
        canvas.translate(left + danmaku.padding, top + danmaku.padding);
        viewHolder.draw(canvas);
        canvas.restore();
    }

    /** Holds the view that shows an item. */
    public abstract static class ViewHolder {
        protected final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public int getMeasureWidth() {
            return itemView.getMeasuredWidth();
        }

        public int getMeasureHeight() {
            return itemView.getMeasuredHeight();
        }

        public void measure(int widthMeasureSpec, int heightMeasureSpec) {
            itemView.measure(widthMeasureSpec, heightMeasureSpec);
        }

        public void layout(int l, int t, int r, int b) {
            itemView.layout(l, t, r, b);
        }

        public void draw(Canvas canvas) {
            itemView.draw(canvas);
        }
    }
}
