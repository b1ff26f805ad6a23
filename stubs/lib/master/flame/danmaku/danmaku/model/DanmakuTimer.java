package master.flame.danmaku.danmaku.model;

/**
 * Replacement for DanmakuFlameMaster's DanmakuTimer (not served): the play clock.
 */
public class DanmakuTimer {
    public long currMillisecond;
}
