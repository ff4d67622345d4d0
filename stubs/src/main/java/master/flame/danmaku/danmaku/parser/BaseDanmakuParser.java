package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.IDisplayer;

/**
 * Stand-in for DanmakuFlameMaster's parser base (not served): parse() gives the items a view starts
 * with; the view hands it its displayer when prepared.
 */
public abstract class BaseDanmakuParser {
    private IDisplayer displayer;

    protected abstract IDanmakus parse();

    public IDanmakus getDanmakus() {
        return parse();
    }

    public BaseDanmakuParser setDisplayer(IDisplayer displayer) {
        this.displayer = displayer;
        return this;
    }

    public IDisplayer getDisplayer() {
        return displayer;
    }
}
