/*
 * Event carrying only the target page index for the detail screen's pager.
 */
package com.evterio.shortvideo.event;

/**
 * 让小视频详情页切到某一页: 0 视频, 1 作者主页
 */
public class SwitchPageEvent {
    public int switchPage;
}
