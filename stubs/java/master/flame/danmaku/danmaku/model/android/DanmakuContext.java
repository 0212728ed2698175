// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model.android): no registry serves
// it. The settings a danmaku view draws with (style, speed, text scale, line limits, overlap),
// each setter returning the context for chaining, and the factory for new danmaku.
package master.flame.danmaku.danmaku.model.android;

import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.parser.DanmakuFactory;

/**
 * Keeps every setting in a public field that its setter overwrites before returning this; unlike
 * the library's DanmakuContext, the setters here notify no registered config-change callbacks and
 * hand the style to no displayer, so a change is seen only by code that reads the fields.
 */
public class DanmakuContext {

    public static DanmakuContext create() {
        return new DanmakuContext();
    }

    public final DanmakuFactory mDanmakuFactory = new DanmakuFactory();

    public int danmakuStyle = IDisplayer.DANMAKU_STYLE_SHADOW;

    public float[] danmakuStyleValues = new float[0];

    public boolean duplicateMergingEnabled;

    public float scrollSpeedFactor = 1.0f;

    public float scaleTextSize = 1.0f;

    public BaseCacheStuffer cacheStuffer = new SpannedCacheStuffer();

    public final Map<Integer, Integer> maximumLines = new HashMap<>();

    public final Map<Integer, Boolean> overlappingEnabled = new HashMap<>();

    /**
     * @param style  描边、阴影等
     * @param values 对应的参数，描边时是描边宽度
     */
    public DanmakuContext setDanmakuStyle(int style, float... values) {
        danmakuStyle = style;
        danmakuStyleValues = values == null ? new float[0] : values;
        return this;
    }

    public DanmakuContext setDuplicateMergingEnabled(boolean enable) {
        duplicateMergingEnabled = enable;
        return this;
    }

    public DanmakuContext setScrollSpeedFactor(float p) {
        scrollSpeedFactor = p;
        return this;
    }

    public DanmakuContext setScaleTextSize(float p) {
        scaleTextSize = p;
        return this;
    }

    public DanmakuContext setCacheStuffer(BaseCacheStuffer cacheStuffer, BaseCacheStuffer.Proxy cacheStufferAdapter) {
        this.cacheStuffer = cacheStuffer;
        if (this.cacheStuffer != null) {
            this.cacheStuffer.setProxy(cacheStufferAdapter);
        }
        return this;
    }

    /**
     * 设置最大显示行数；为空或某类型没有值时不限
     */
    public DanmakuContext setMaximumLines(Map<Integer, Integer> pairs) {
        maximumLines.clear();
        if (pairs != null) {
            maximumLines.putAll(pairs);
        }
        return this;
    }

    /**
     * 设置是否禁止重叠（true 禁止）
     */
    public DanmakuContext preventOverlapping(Map<Integer, Boolean> pairs) {
        overlappingEnabled.clear();
        if (pairs != null) {
            overlappingEnabled.putAll(pairs);
        }
        return this;
    }
}
