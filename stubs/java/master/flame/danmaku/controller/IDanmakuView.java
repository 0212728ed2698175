// Stand-in for DanmakuFlameMaster (master.flame.danmaku.controller): no registry serves it.
// What a danmaku (bullet comment) view offers its owner.
package master.flame.danmaku.controller;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public interface IDanmakuView {

    boolean isPrepared();

    boolean isPaused();

    boolean isShown();

    void prepare(BaseDanmakuParser parser, DanmakuContext config);

    void start();

    void pause();

    void resume();

    void show();

    void hide();

    void release();

    void setCallback(DrawHandler.Callback callback);

    void enableDanmakuDrawingCache(boolean enable);

    void addDanmaku(BaseDanmaku item);

    /** 某条弹幕的内容变了（如图片加载好了），重画它 */
    void invalidateDanmaku(BaseDanmaku item, boolean remeasure);

    long getCurrentTime();

    void setVisibility(int visibility);
}
