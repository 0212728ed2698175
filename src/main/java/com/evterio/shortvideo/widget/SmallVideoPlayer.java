/*
 * Subclass of the GSY standard player that adds one tap-to-toggle method on top of the inherited
 * playback states.
 */
package com.evterio.shortvideo.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * 小视频详情页每一页的播放器
 */
public class SmallVideoPlayer extends StandardGSYVideoPlayer {

    public SmallVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SmallVideoPlayer(Context context) {
        super(context);
    }

    public SmallVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 播放中(含缓冲)暂停, 暂停中继续, 其余状态(未开始、播完、出错)从头播放; 准备中不处理
     */
    public void intelligencePlayOrPause() {
        // The state is read once, so each call makes exactly one transition: a finished video
        // restarts, and a video that is still preparing ignores the tap, which avoids a second
        // start.
        int state = getCurrentState();
        if (state == CURRENT_STATE_PLAYING || state == CURRENT_STATE_PLAYING_BUFFERING_START) {
            onVideoPause();
        } else if (state == CURRENT_STATE_PAUSE) {
            onVideoResume();
        } else if (state != CURRENT_STATE_PREPAREING) {
            startPlayLogic();
        }
    }
}
