// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.parser): no registry serves it.
// Makes danmaku of a given type, numbered in creation order.
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

public class DanmakuFactory {

    private int mIndex;

    public BaseDanmaku createDanmaku(int type) {
        switch (type) {
            case BaseDanmaku.TYPE_SCROLL_RL:
            case BaseDanmaku.TYPE_SCROLL_LR:
            case BaseDanmaku.TYPE_FIX_TOP:
            case BaseDanmaku.TYPE_FIX_BOTTOM:
                BaseDanmaku danmaku = new BaseDanmaku(type);
                danmaku.index = mIndex++;
                return danmaku;
            default:
                // 其他类型（高级弹幕等）不支持
                return null;
        }
    }
}
