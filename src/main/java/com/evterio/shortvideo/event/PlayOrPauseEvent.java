package com.evterio.shortvideo.event;

/**
 * 小视频详情页切换到视频页 / 作者主页时通知播放器
 */
public class PlayOrPauseEvent {
    /**
     * 1 播放, 2 暂停
     */
    public int playState;
}
