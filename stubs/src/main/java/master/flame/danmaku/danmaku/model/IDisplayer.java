package master.flame.danmaku.danmaku.model;

/**
 * Stand-in for DanmakuFlameMaster's displayer (not served): getDensity() is the screen density.
 */
public interface IDisplayer {
    float getDensity();
}
