package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;

/**
 * Replacement for DanmakuFlameMaster's BaseDanmakuParser (not served): gives the items known
 * before playing starts.
 */
public abstract class BaseDanmakuParser {

    private IDanmakus danmakus;
    private final AndroidDisplayer displayer = new AndroidDisplayer();

    protected abstract IDanmakus parse();

    public IDanmakus getDanmakus() {
        if (danmakus == null) {
            danmakus = parse();
        }
        return danmakus;
    }

    public AndroidDisplayer getDisplayer() {
        return displayer;
    }

    /** Lets go of the items parsed. */
    public void release() {
        danmakus = null;
    }
}
