package master.flame.danmaku.danmaku.model;

import android.graphics.Color;
import android.util.SparseArray;

/**
 * Replacement for DanmakuFlameMaster's BaseDanmaku (not served): one item, with the time it
 * appears at, what it shows, and the size its drawer measured.
 */
public class BaseDanmaku {

    public static final int TYPE_SCROLL_RL = 1;

    private final int type;
    private long time;
    private final SparseArray<Object> tags = new SparseArray<>();

    public CharSequence text;
    /** Free data of the app, kept until set to null. */
    public Object tag;
    public int textColor = Color.WHITE;
    public int textShadowColor = Color.TRANSPARENT;
    public float textSize = -1;
    public int padding;
    public byte priority;
    public float paintWidth = -1;
    public float paintHeight = -1;
    public boolean isLive;
    public int underlineColor;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void setTag(int key, Object value) {
        tags.put(key, value);
    }

    public Object getTag(int key) {
        return tags.get(key);
    }
}
