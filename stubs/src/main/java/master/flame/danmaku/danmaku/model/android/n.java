package master.flame.danmaku.danmaku.model.android;

/**
 * Stand-in for DanmakuFlameMaster's SpannedCacheStuffer (obfuscated name n, not served): with it
 * set, items are drawn with their spans (colours, images).
 */
public class n {
}
