package master.flame.danmaku.danmaku.model.android;

/**
 * Replacement for DanmakuFlameMaster's AndroidDisplayer (not served): the screen's density and the drawing
 * settings handed to a cache stuffer.
 */
public class AndroidDisplayer {

    /** The screen's density. */
    public float getDensity() {
        return android.content.res.Resources.getSystem().getDisplayMetrics().density;
    }

    /** Drawing settings of the display. */
    public static class DisplayerConfig {
    }
}
