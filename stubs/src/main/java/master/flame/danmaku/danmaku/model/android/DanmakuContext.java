package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.parser.DanmakuFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for DanmakuFlameMaster's settings of a danmaku view (not served), with the member names
 * the app's copy of the library uses: a() creates, a(style, values) the text style, a(boolean)
 * merging of repeats, a(float) the scroll speed factor, a(n) drawing with spans, a(Map) the most
 * lines per item type, b(Map) whether items of a type may overlap; t makes the items.
 */
public class DanmakuContext {
    public final DanmakuFactory t = new DanmakuFactory();
    int style;
    float[] styleValues;
    boolean duplicateMerging;
    public float scrollSpeedFactor = 1f;
    public boolean spanned;
    public final Map<Integer, Integer> maxLines = new HashMap<Integer, Integer>();
    final Map<Integer, Boolean> overlapping = new HashMap<Integer, Boolean>();

    public static DanmakuContext a() {
        return new DanmakuContext();
    }

    public DanmakuContext a(int style, float... values) {
        this.style = style;
        this.styleValues = values;
        return this;
    }

    public DanmakuContext a(boolean enabled) {
        duplicateMerging = enabled;
        return this;
    }

    public DanmakuContext a(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext a(n cacheStuffer) {
        spanned = cacheStuffer != null;
        return this;
    }

    public DanmakuContext a(Map<Integer, Integer> lines) {
        maxLines.putAll(lines);
        return this;
    }

    public DanmakuContext b(Map<Integer, Boolean> overlap) {
        overlapping.putAll(overlap);
        return this;
    }
}
