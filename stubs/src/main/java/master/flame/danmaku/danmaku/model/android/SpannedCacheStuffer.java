package master.flame.danmaku.danmaku.model.android;

/**
 * Stand-in for DanmakuFlameMaster's SpannedCacheStuffer (not served): with it set, items are
 * drawn with their spans (colours, images).
 */
public class SpannedCacheStuffer {
}
