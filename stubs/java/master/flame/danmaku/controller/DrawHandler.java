// Stand-in for DanmakuFlameMaster (master.flame.danmaku.controller): no registry serves it.
// Holds the drawing callback type a DanmakuView reports to; the stand-in's view drives its own
// frames, so nothing else of the library's handler is needed.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;

public class DrawHandler {

    public interface Callback {
        /** 弹幕数据准备好了，可以 start */
        void prepared();

        /** 每一帧更新的时间 */
        void updateTimer(DanmakuTimer timer);

        /** 一条弹幕第一次显示 */
        void danmakuShown(BaseDanmaku danmaku);

        /** 屏幕上的弹幕都走完了 */
        void drawingFinished();
    }
}
