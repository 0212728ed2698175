/*
 * No-op base for player callbacks. A subclass overrides only the events it cares about, and every
 * other event is silently ignored.
 */
package com.ixnevex.newsmodule.model;

/**
 * 播放器事件的空实现，详情页只覆盖关心的回调（准备好、暂停、播完、切换全屏）。
 * 参数 currentMediaIndex 为当前节目在播放器节目列表中的下标。
 */
public class VideoPlayerListenerImpl {

    public void onPrepared(int currentMediaIndex) {
    }

    public void onplay(int currentMediaIndex) {
    }

    public void onpause(int currentMediaIndex) {
    }

    public void oncomplete(int currentMediaIndex) {
    }

    public void onerror(int currentMediaIndex) {
    }

    public void ontoggleFullScreen(int currentMediaIndex, boolean isFullScreen) {
    }
}
