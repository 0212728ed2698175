// Stand-in for DanmakuFlameMaster (master.flame.danmaku.ui.widget): no registry serves it.
// A view that draws danmaku (bullet comments) over its area on its own clock: scrolling ones
// cross from right to left, fixed ones stay at the top or bottom, each for a few seconds from its
// time; lines are given out within the context's line limits and overlap rules.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

public class DanmakuView extends View implements IDanmakuView {

    //滚动弹幕走完一屏的时间
    private static final long SCROLL_DURATION = 3800;

    //固定弹幕停留的时间
    private static final long FIX_DURATION = 4000;

    private DrawHandler.Callback mCallback;

    private DanmakuContext mContext;

    private BaseDanmakuParser mParser;

    private final AndroidDisplayer mDisp = new AndroidDisplayer();

    private final Danmakus mDanmakus = new Danmakus();

    private final DanmakuTimer mTimer = new DanmakuTimer();

    private final TextPaint mPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    private final TextPaint mStrokePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    //正在显示的弹幕所在的行
    private final Map<BaseDanmaku, Integer> mLines = new HashMap<>();

    //因行满或重叠被跳过的弹幕
    private final Set<BaseDanmaku> mSkipped = new HashSet<>();

    private boolean mPrepared;

    private boolean mStarted;

    private boolean mPaused;

    private boolean mDanmakuVisible = true;

    private boolean mEnableDrawingCache;

    private boolean mFrameScheduled;

    private boolean mFinishedReported;

    //时间 0 对应的 uptime
    private long mBaseUptime;

    //暂停时的弹幕时间
    private long mPausedTime;

    /**
     * Frames are posted with postOnAnimation and drawn on the main thread. DanmakuFlameMaster's
     * DanmakuView is driven by a DrawHandler on its own handler thread.
     */
    private final Runnable mFrame = new Runnable() {
        @Override
        public void run() {
            mFrameScheduled = false;
            if (!mStarted || mPaused) {
                return;
            }
            mTimer.update(getCurrentTime());
            if (mCallback != null) {
                mCallback.updateTimer(mTimer);
            }
            invalidate();
            if (hasPendingWork()) {
                scheduleFrame();
            } else if (!mFinishedReported) {
                mFinishedReported = true;
                if (mCallback != null) {
                    mCallback.drawingFinished();
                }
            }
        }
    };

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mDisp.setDensity(getResources().getDisplayMetrics().density);
        mStrokePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mDisp.setSize(w, h);
    }

    @Override
    public void prepare(final BaseDanmakuParser parser, DanmakuContext config) {
        mParser = parser;
        mContext = config != null ? config : DanmakuContext.create();
        mDisp.setSize(getWidth(), getHeight());
        parser.setConfig(mContext).setDisplayer(mDisp).setTimer(mTimer);
        // The parser runs here, in a task posted to the main thread. DanmakuFlameMaster parses
        // inside its DrawHandler, which runs off the main thread by default.
        post(new Runnable() {
            @Override
            public void run() {
                if (mParser != parser) {
                    return;
                }
                for (BaseDanmaku item : parser.getDanmakus().getItems()) {
                    mDanmakus.addItem(item);
                }
                mPrepared = true;
                if (mCallback != null) {
                    mCallback.prepared();
                }
            }
        });
    }

    @Override
    public boolean isPrepared() {
        return mPrepared;
    }

    @Override
    public void start() {
        mTimer.update(0);
        mBaseUptime = SystemClock.uptimeMillis();
        mPausedTime = 0;
        mStarted = true;
        mPaused = false;
        mLines.clear();
        mSkipped.clear();
        mFinishedReported = false;
        scheduleFrame();
    }

    @Override
    public void pause() {
        if (mStarted && !mPaused) {
            mPausedTime = getCurrentTime();
            mPaused = true;
        }
    }

    @Override
    public void resume() {
        if (mStarted && mPaused) {
            mBaseUptime = SystemClock.uptimeMillis() - mPausedTime;
            mPaused = false;
            scheduleFrame();
        }
    }

    @Override
    public boolean isPaused() {
        return !mStarted || mPaused;
    }

    @Override
    public void show() {
        mDanmakuVisible = true;
        invalidate();
    }

    @Override
    public void hide() {
        mDanmakuVisible = false;
        invalidate();
    }

    @Override
    public boolean isShown() {
        return mDanmakuVisible && super.isShown();
    }

    @Override
    public void release() {
        mStarted = false;
        mPaused = false;
        mPrepared = false;
        removeCallbacks(mFrame);
        mFrameScheduled = false;
        BaseCacheStuffer stuffer = stuffer();
        for (BaseDanmaku item : mDanmakus.getItems()) {
            stuffer.releaseResource(item);
        }
        mDanmakus.clear();
        mLines.clear();
        mSkipped.clear();
        if (mParser != null) {
            mParser.release();
            mParser = null;
        }
        invalidate();
    }

    @Override
    public void setCallback(DrawHandler.Callback callback) {
        mCallback = callback;
    }

    @Override
    public void enableDanmakuDrawingCache(boolean enable) {
        // Here the flag is only stored and turned into a hardware layer. In DanmakuFlameMaster it
        // decides whether danmaku are drawn through the library's bitmap cache.
        mEnableDrawingCache = enable;
        setLayerType(enable ? LAYER_TYPE_HARDWARE : LAYER_TYPE_NONE, null);
    }

    @Override
    public void addDanmaku(BaseDanmaku item) {
        if (item == null) {
            return;
        }
        mDanmakus.addItem(item);
        mFinishedReported = false;
        scheduleFrame();
    }

    @Override
    public void invalidateDanmaku(BaseDanmaku item, boolean remeasure) {
        if (item != null && remeasure) {
            item.paintWidth = -1;
            item.paintHeight = -1;
        }
        postInvalidate();
    }

    @Override
    public long getCurrentTime() {
        if (!mStarted) {
            return 0;
        }
        if (mPaused) {
            return mPausedTime;
        }
        return SystemClock.uptimeMillis() - mBaseUptime;
    }

    private void scheduleFrame() {
        if (mStarted && !mPaused && !mFrameScheduled) {
            mFrameScheduled = true;
            postOnAnimation(mFrame);
        }
    }

    private BaseCacheStuffer stuffer() {
        if (mContext == null || mContext.cacheStuffer == null) {
            return new SpannedCacheStuffer();
        }
        return mContext.cacheStuffer;
    }

    private long durationOf(BaseDanmaku item) {
        if (item.isScroll()) {
            float factor = mContext != null && mContext.scrollSpeedFactor > 0 ? mContext.scrollSpeedFactor : 1f;
            return (long) (SCROLL_DURATION * factor);
        }
        return FIX_DURATION;
    }

    /**
     * 还有没显示完或还没到时间的弹幕
     */
    private boolean hasPendingWork() {
        long now = getCurrentTime();
        for (BaseDanmaku item : mDanmakus.getItems()) {
            if (item.getTime() + durationOf(item) >= now) {
                return true;
            }
        }
        return false;
    }

    private void setupPaints(BaseDanmaku item) {
        float scale = mContext != null ? mContext.scaleTextSize : 1f;
        float size = item.textSize > 0 ? item.textSize : 25 * mDisp.getDensity();
        mPaint.setTextSize(size * scale);
        mPaint.setColor(item.textColor);
        mPaint.clearShadowLayer();
        mStrokePaint.setTextSize(size * scale);
        mStrokePaint.setColor(item.textShadowColor);
        int style = mContext != null ? mContext.danmakuStyle : IDisplayer.DANMAKU_STYLE_SHADOW;
        float[] values = mContext != null ? mContext.danmakuStyleValues : new float[0];
        if (style == IDisplayer.DANMAKU_STYLE_STROKEN) {
            mStrokePaint.setStrokeWidth(values.length > 0 ? values[0] : 3.5f);
        } else if (style == IDisplayer.DANMAKU_STYLE_SHADOW || style == IDisplayer.DANMAKU_STYLE_DEFAULT) {
            mPaint.setShadowLayer(values.length > 0 ? values[0] : 4f, 0, 0, item.textShadowColor);
        } else if (style == IDisplayer.DANMAKU_STYLE_PROJECTION) {
            float dx = values.length > 0 ? values[0] : 4.5f;
            float dy = values.length > 1 ? values[1] : 4.5f;
            mPaint.setShadowLayer(1f, dx, dy, item.textShadowColor);
        }
    }

    private TextPaint strokePaintFor() {
        int style = mContext != null ? mContext.danmakuStyle : IDisplayer.DANMAKU_STYLE_SHADOW;
        return style == IDisplayer.DANMAKU_STYLE_STROKEN ? mStrokePaint : null;
    }

    /**
     * 滚动弹幕当前的左边 x
     */
    private float scrollLeft(BaseDanmaku item, long now) {
        float progress = (now - item.getTime()) / (float) durationOf(item);
        float distance = getWidth() + item.paintWidth;
        if (item.getType() == BaseDanmaku.TYPE_SCROLL_LR) {
            return -item.paintWidth + distance * progress;
        }
        return getWidth() - distance * progress;
    }

    /**
     * 给新出现的弹幕分一行；没有合适的行时返回 -1
     */
    private int allocateLine(BaseDanmaku item, long now, float lineHeight) {
        int type = item.getType();
        int maxByHeight = Math.max(1, (int) (getHeight() / lineHeight));
        int maxLines = maxByHeight;
        if (mContext != null && mContext.maximumLines.get(type) != null) {
            maxLines = Math.min(maxByHeight, mContext.maximumLines.get(type));
        }
        boolean preventOverlap = mContext != null && Boolean.TRUE.equals(mContext.overlappingEnabled.get(type));
        List<Integer> taken = new ArrayList<>();
        for (int line = 0; line < maxLines; line++) {
            boolean free = true;
            for (Map.Entry<BaseDanmaku, Integer> entry : mLines.entrySet()) {
                BaseDanmaku other = entry.getKey();
                if (entry.getValue() != line || other.getType() != type) {
                    continue;
                }
                if (item.isScroll()) {
                    // 前一条还没完全进入屏幕，或后一条会追上它
                    float otherLeft = scrollLeft(other, now);
                    boolean entered = type == BaseDanmaku.TYPE_SCROLL_LR
                            ? otherLeft >= 0
                            : otherLeft + other.paintWidth <= getWidth();
                    if (!entered) {
                        free = false;
                        break;
                    }
                } else {
                    free = false;
                    break;
                }
            }
            if (free) {
                return line;
            }
            taken.add(line);
        }
        if (preventOverlap || taken.isEmpty()) {
            return -1;
        }
        // 允许重叠时放在最上面一行
        return 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mPrepared || !mStarted) {
            return;
        }
        long now = getCurrentTime();
        BaseCacheStuffer stuffer = stuffer();
        TextPaint stroke = strokePaintFor();
        for (BaseDanmaku item : mDanmakus.getItems()) {
            if (item.getTime() > now) {
                break;
            }
            if (now > item.getTime() + durationOf(item)) {
                if (mLines.remove(item) != null) {
                    stuffer.releaseResource(item);
                }
                continue;
            }
            if (mSkipped.contains(item)) {
                continue;
            }
            setupPaints(item);
            if (item.paintWidth < 0) {
                stuffer.prepare(item, false);
                stuffer.measure(item, mPaint, false);
            }
            float lineHeight = Math.max(item.paintHeight, 1);
            Integer line = mLines.get(item);
            if (line == null) {
                int newLine = allocateLine(item, now, lineHeight);
                if (newLine < 0) {
                    mSkipped.add(item);
                    continue;
                }
                line = newLine;
                mLines.put(item, line);
                if (mCallback != null) {
                    mCallback.danmakuShown(item);
                }
            }
            if (!mDanmakuVisible) {
                continue;
            }
            float left;
            float top;
            if (item.isScroll()) {
                left = scrollLeft(item, now);
                top = line * lineHeight;
            } else {
                left = (getWidth() - item.paintWidth) / 2f;
                top = item.getType() == BaseDanmaku.TYPE_FIX_BOTTOM
                        ? getHeight() - (line + 1) * lineHeight
                        : line * lineHeight;
            }
            stuffer.drawDanmaku(item, canvas, left, top, mPaint, stroke);
        }
        if (mStarted && !mPaused && hasPendingWork()) {
            scheduleFrame();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(mFrame);
        mFrameScheduled = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleFrame();
    }
}
