package master.flame.danmaku.danmaku.model;

/**
 * Stand-in for DanmakuFlameMaster's danmaku item (not served): text, the time (view clock, ms) it
 * enters, the text size (px), the padding (px), the text colour, the text's shadow colour, the
 * priority and whether it came live; type is the item's kind (1 scrolls right to left).
 */
public class BaseDanmaku {
    public final int type;
    public CharSequence text;
    public long time;
    public float textSize;
    public int padding;
    public int textColor;
    public int textShadowColor;
    public int priority;
    public boolean isLive;

    public BaseDanmaku(int type) {
        this.type = type;
    }
}
