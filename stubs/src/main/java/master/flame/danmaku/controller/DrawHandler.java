package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.DanmakuTimer;

/**
 * Stand-in for DanmakuFlameMaster's draw controller (not served); only its callback is used: the
 * view reports that it is prepared, its clock and the end of a drawing pass.
 */
public class DrawHandler {
    public interface Callback {
        void prepared();

        void updateTimer(DanmakuTimer timer);

        void drawingFinished();
    }
}
