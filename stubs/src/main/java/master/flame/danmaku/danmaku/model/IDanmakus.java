package master.flame.danmaku.danmaku.model;

import java.util.List;

/**
 * Stand-in for DanmakuFlameMaster's set of danmaku items (not served).
 */
public interface IDanmakus {
    List<BaseDanmaku> items();
}
