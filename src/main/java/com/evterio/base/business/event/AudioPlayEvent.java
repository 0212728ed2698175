package com.evterio.base.business.event;

/**
 * 音频播放状态事件(PlayService发出)
 */
public class AudioPlayEvent {
    /**
     * 播放状态: 1 停止, 2 播放, 3 暂停
     */
    public int type;
}
