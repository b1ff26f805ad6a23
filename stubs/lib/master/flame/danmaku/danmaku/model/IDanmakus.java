package master.flame.danmaku.danmaku.model;

/**
 * Replacement for DanmakuFlameMaster's IDanmakus (not served): a set of danmaku items.
 */
public interface IDanmakus {

    void addItem(BaseDanmaku item);

    int size();
}
