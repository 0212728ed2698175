package com.ixnevex.model.news;

/**
 * Description:新闻类型
 * <p>
 * <p>1：新闻
 * <p>2：图集
 * <p>3：直播
 * <p>4：链接
 * <p>5：视频
 * <p>7：吐槽
 * <p>8：专题
 * 10：FM
 */
public final class NewsType {
    /**
     * 新闻
     */
    public static final int NEWS = 1;
    /**
     * 图集
     */
    public static final int PHOTOS = 2;
    /**
     * 直播
     */
    public static final int LIVE = 3;

    /**
     * 外链
     */
    public static final int LINK = 4;
    /**
     * 视频
     */
    public static final int VIDEO = 5;

    /**
     * 吐槽
     */
    public static final int BROKE = 7;
    /**
     * 专题
     */
    public static final int TOPIC = 8;
    /**
     * 虚拟新闻
     **/

    public static final int VIRTUAL = 9;
    /**
     * ALBUM
     **/
    public static final int ALBUM_VIDEO = 10010;
    /**
     * Album types sit far outside the small sequential codes, like COMPONENT, ACTIVITY and
     * ADV_ITEM, so they never clash with the server's values.
     */
    public static final int ALBUM_AUDIO = 10011;

    /**
     * FM
     */
    public static final int FM = 10;
    /**
     * 音频
     */
    public static final int AUDIO = 11;

    /**
     * 组件
     */
    public static final int COMPONENT = 10086;
    /**
     * 剧播
     */
    public static final int Drama = 14;

    /**
     * 微直播，互动专题
     */
    public static final int MICRO_LIVE = 15;

    /**
     * iFrame（浏览器）
     */
    public static final int LINK_AFTER = 16;

    /**
     * 活动
     */
    public static final int ACTIVITY = 1008611;

    /**
     * 广告卡片项（自定义控件）
     */
    public static final int ADV_ITEM = 1001011;
}
