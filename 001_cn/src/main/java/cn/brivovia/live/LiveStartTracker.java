package cn.brivovia.live;

/**
 * The start id that the live pages share: set when the first live page is created and renewed
 * after a long pause (fragment/LiveBaseFragment), reported with each page's time of use.
 */
public class LiveStartTracker {

    public long startId;

    public static class Holder {
        public static final LiveStartTracker INSTANCE = new LiveStartTracker();
    }
}
