/*
 * Passes a player, its list position and a sender tag in public fields, with no accessors.
 */
package com.evterio.medianumber.model;

import com.evterio.mediaplayer.SpringVideoPlayer;

// 自媒体列表的视频播放事件传递对象
public class VideoPlayerEvent {

    public SpringVideoPlayer videoPlayer;
    public int position;  // 点击在list中的位置
    public String tag; // 发送者的标记
}
