package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.parser.DanmakuFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for DanmakuFlameMaster's settings of a danmaku view (not served), with the member names
 * the app's copy of the library uses: a() creates, a(float) the scroll speed factor, a(Map) the most
 * lines per item type; t makes the items. The text style, merging of repeats, drawing with spans
 * and overlap (a(style, values), a(boolean), a(n), b(Map)) change nothing the stand-in draws.
 */
public class DanmakuContext {
    public final DanmakuFactory t = new DanmakuFactory();
    public float scrollSpeedFactor = 1f;
    public final Map<Integer, Integer> maxLines = new HashMap<Integer, Integer>();

    public static DanmakuContext a() {
        return new DanmakuContext();
    }

    public DanmakuContext a(int style, float... values) {
        return this;
    }

    public DanmakuContext a(boolean enabled) {
        return this;
    }

    public DanmakuContext a(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext a(n cacheStuffer) {
        return this;
    }

    public DanmakuContext a(Map<Integer, Integer> lines) {
        maxLines.putAll(lines);
        return this;
    }

    public DanmakuContext b(Map<Integer, Boolean> overlap) {
        return this;
    }
}
