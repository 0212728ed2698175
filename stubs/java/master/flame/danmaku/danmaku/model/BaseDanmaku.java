// Stand-in for DanmakuFlameMaster (master.flame.danmaku.danmaku.model): no registry serves it.
// One danmaku (bullet comment): its text, look, type and the time it appears.
package master.flame.danmaku.danmaku.model;

public class BaseDanmaku {
    /** 从右到左滚动 */
    public final static int TYPE_SCROLL_RL = 1;
    /** 从左到右滚动 */
    public final static int TYPE_SCROLL_LR = 6;
    /** 顶部固定 */
    public final static int TYPE_FIX_TOP = 5;
    /** 底部固定 */
    public final static int TYPE_FIX_BOTTOM = 4;

    /** 显示时间（毫秒） */
    private long time;

    private final int type;

    /** 文本 */
    public CharSequence text;

    /** 文本颜色 */
    public int textColor;

    /** 阴影/描边颜色 */
    public int textShadowColor;

    /** 边框颜色，0表示无边框 */
    public int borderColor = 0;

    /** 内边距(像素) */
    public int padding = 0;

    /** 弹幕优先级，0为低优先级，>0为高优先级不会被过滤器过滤 */
    public byte priority = 0;

    /** 字体大小 */
    public float textSize = -1;

    /** 是否是直播弹幕 */
    public boolean isLive;

    /** 在列表中的序号 */
    public int index;

    /** 给缓存/代理存放的对象 */
    public Object tag;

    /** 测量出的宽高，-1 表示还没量 */
    public float paintWidth = -1;

    public float paintHeight = -1;

    public BaseDanmaku(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isScroll() {
        return type == TYPE_SCROLL_RL || type == TYPE_SCROLL_LR;
    }
}
