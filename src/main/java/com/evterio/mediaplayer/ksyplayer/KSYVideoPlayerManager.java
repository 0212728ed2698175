/*
 * Adapts KSYVideoPlayer to GSY's IPlayerManager. initVideoPlayer builds the player, and
 * showDisplay, setNeedMute and release forward to it. Every method except initVideoPlayer returns
 * quietly when no player exists, so calls made before init or after release do nothing.
 */
package com.evterio.mediaplayer.ksyplayer;

import android.content.Context;
import android.os.Message;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 金山播放内核：给 GSY 的 PlayerFactory 用，播放交给 KSYVideoPlayer
 */
public class KSYVideoPlayerManager implements IPlayerManager {

    private KSYVideoPlayer mediaPlayer;

    private Surface surface;

    @Override
    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /**
     * 地址、头信息和循环由 KSYVideoPlayer 从 msg.obj（GSYModel）里取
     */
    @Override
    public void initVideoPlayer(Context context, Message message, List<VideoOptionModel> optionModelList) {
        mediaPlayer = new KSYVideoPlayer(context, message, optionModelList);
    }

    @Override
    public void showDisplay(Message msg) {
        if (mediaPlayer == null) {
            return;
        }
        // A null obj detaches the display. Otherwise the surface is stored so releaseSurface can
        // drop the reference.
        if (msg.obj == null) {
            mediaPlayer.setSurface(null);
        } else {
            surface = (Surface) msg.obj;
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void setNeedMute(boolean needMute) {
        if (mediaPlayer != null) {
            if (needMute) {
                // Muting sets both channels to 0; unmuting restores full volume 1.
                mediaPlayer.setVolume(0, 0);
            } else {
                mediaPlayer.setVolume(1, 1);
            }
        }
    }

    @Override
    public void releaseSurface() {
        if (surface != null) {
            surface = null;
        }
    }

    @Override
    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Cleared so that later calls find no player and do nothing.
            mediaPlayer = null;
        }
    }
}
