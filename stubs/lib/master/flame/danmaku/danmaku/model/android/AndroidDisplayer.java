package master.flame.danmaku.danmaku.model.android;

/**
 * Replacement for DanmakuFlameMaster's AndroidDisplayer (not served): only the drawing settings
 * handed to a cache stuffer.
 */
public class AndroidDisplayer {

    /** Drawing settings of the display. */
    public static class DisplayerConfig {
    }
}
