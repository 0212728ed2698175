/*
 * Plain mutable event object whose fields default to 0 and false.
 */
package com.evterio.news.page.htmlcontent;

/**
 * 返回键事件：网页页面收到后先在网页里后退，不能后退时关闭页面；
 * 列表页面收到 type 为 -1、isExitSmallVideo 为 true 的事件时退出小视频全屏。
 */
public class BackPressedEvent {

    public int type;
    public boolean isExitSmallVideo;
}
