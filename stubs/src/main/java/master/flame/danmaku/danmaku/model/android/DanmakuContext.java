package master.flame.danmaku.danmaku.model.android;

import master.flame.danmaku.danmaku.parser.DanmakuFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for DanmakuFlameMaster's settings of a danmaku view (not served): create() creates,
 * setScrollSpeedFactor the scroll speed factor, setMaximumLines the most lines per item type;
 * mDanmakuFactory makes the items. The text style, merging of repeats, drawing with spans and
 * overlap (setDanmakuStyle, setDuplicateMergingEnabled, setCacheStuffer, preventOverlapping) change
 * nothing the stand-in draws.
 */
public class DanmakuContext {
    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();
    public float scrollSpeedFactor = 1f;
    public final Map<Integer, Integer> maxLines = new HashMap<Integer, Integer>();

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public DanmakuContext setDanmakuStyle(int style, float... values) {
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enabled) {
        return this;
    }

    public DanmakuContext setScrollSpeedFactor(float factor) {
        scrollSpeedFactor = factor;
        return this;
    }

    public DanmakuContext setCacheStuffer(SpannedCacheStuffer cacheStuffer) {
        return this;
    }

    public DanmakuContext setMaximumLines(Map<Integer, Integer> lines) {
        maxLines.putAll(lines);
        return this;
    }

    public DanmakuContext preventOverlapping(Map<Integer, Boolean> overlap) {
        return this;
    }
}
