package master.flame.danmaku.danmaku.model.android;

import java.util.ArrayList;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

/**
 * Replacement for DanmakuFlameMaster's Danmakus (not served): a list of items.
 */
public class Danmakus implements IDanmakus {

    private final List<BaseDanmaku> items = new ArrayList<>();

    @Override
    public void addItem(BaseDanmaku item) {
        // Keeps insertion order, while the library's Danmakus sorts items by time.
        items.add(item);
    }

    @Override
    public int size() {
        return items.size();
    }

    public List<BaseDanmaku> getItems() {
        return items;
    }
}
