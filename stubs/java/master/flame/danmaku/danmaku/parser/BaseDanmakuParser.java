// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.parser): no registry serves it.
// Turns a data source into danmaku; subclasses implement parse().
package master.flame.danmaku.danmaku.parser;

import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;

public abstract class BaseDanmakuParser {

    protected IDataSource<?> mDataSource;

    protected DanmakuTimer mTimer;

    protected int mDispWidth;

    protected int mDispHeight;

    protected float mDispDensity;

    protected IDisplayer mDisp;

    protected DanmakuContext mContext;

    private Danmakus mDanmakus;

    public BaseDanmakuParser setDisplayer(IDisplayer disp) {
        mDisp = disp;
        mDispWidth = disp.getWidth();
        mDispHeight = disp.getHeight();
        mDispDensity = disp.getDensity();
        return this;
    }

    public IDisplayer getDisplayer() {
        return mDisp;
    }

    public BaseDanmakuParser load(IDataSource<?> source) {
        mDataSource = source;
        return this;
    }

    public BaseDanmakuParser setTimer(DanmakuTimer timer) {
        mTimer = timer;
        return this;
    }


    public BaseDanmakuParser setConfig(DanmakuContext config) {
        mContext = config;
        return this;
    }

    /**
     * 只解析一次，之后返回同一份
     */
    public Danmakus getDanmakus() {
        if (mDanmakus != null) {
            return mDanmakus;
        }
        mDanmakus = parse();
        releaseDataSource();
        // Here a null parse() result becomes an empty Danmakus. DanmakuFlameMaster's getDanmakus
        // returns whatever parse() gave, and it also updates its danmaku factory's durations
        // around the parse.
        if (mDanmakus == null) {
            mDanmakus = new Danmakus();
        }
        return mDanmakus;
    }

    protected void releaseDataSource() {
        if (mDataSource != null) {
            mDataSource.release();
        }
        mDataSource = null;
    }

    protected abstract Danmakus parse();

    public void release() {
        releaseDataSource();
    }
}
