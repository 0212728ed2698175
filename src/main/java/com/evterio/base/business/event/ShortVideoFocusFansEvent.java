package com.evterio.base.business.event;

/**
 * 小视频详情页和用户主页之间同步关注状态的事件
 */
public class ShortVideoFocusFansEvent {
    /**
     * 来自小视频详情页
     */
    public static final int PAGE_VIDEO_DETAIL = 1;
    /**
     * 来自用户(粉丝)主页
     */
    public static final int PAGE_FGANSPROFILE_DETAIL = 2;

    /**
     * 是否已关注
     */
    public boolean isFocused;
    /**
     * 发出事件的页面, PAGE_VIDEO_DETAIL 或 PAGE_FGANSPROFILE_DETAIL
     */
    public int page;
}
