package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.IDanmakus;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for DanmakuFlameMaster's list of danmaku items (not served).
 */
public class Danmakus implements IDanmakus {
    private final List<BaseDanmaku> items = new ArrayList<BaseDanmaku>();

    public List<BaseDanmaku> items() {
        return items;
    }
}
