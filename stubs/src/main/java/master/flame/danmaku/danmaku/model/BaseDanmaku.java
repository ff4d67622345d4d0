package master.flame.danmaku.danmaku.model;

/**
 * Stand-in for DanmakuFlameMaster's danmaku item (not served), with the field names the app's
 * copy of the library uses: b_3 the text, a the time (view clock, ms) it enters, j the text size
 * (px), l the padding (px), e the text colour, h the text's shadow colour, m the priority and t
 * whether it came live; type is the item's kind (1 scrolls right to left).
 */
public class BaseDanmaku {
    public final int type;
    public CharSequence b_3;
    public long a;
    public float j;
    public int l;
    public int e;
    public int h;
    public int m;
    public boolean t;

    public BaseDanmaku(int type) {
        this.type = type;
    }
}
