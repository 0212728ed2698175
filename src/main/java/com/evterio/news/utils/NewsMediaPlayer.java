/*
 * Plays one article audio URL per Activity through android.media.MediaPlayer, looking up instances
 * in a static map keyed by the Activity. player() always tears down any previous MediaPlayer,
 * builds a new one and prepares it asynchronously; playback begins in the prepared callback.
 * playOrPause and stopPlay act on that same MediaPlayer. Every state change the page should show
 * is pushed through notifyState to the single PlayerListener.
 */
package com.evterio.news.utils;

import android.app.Activity;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.Log;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 文章的音频（听新闻）播放，每个页面（Activity）一个播放器。
 * <p>isPlay 表示有一段音频在播（或暂停中）：为 true 时点按钮用 playOrPause 暂停 / 继续，
 * 为 false 时用 player 从头播放。播完或出错时 isPlay 变回 false。
 * 播放和暂停都通过 PlayerListener 告诉页面，页面据此换按钮图标。
 */
public class NewsMediaPlayer {

    private static final String TAG = "NewsMediaPlayer";
    /**
     * Weak keys let an Activity be garbage-collected without this map holding it, and its player
     * entry goes with it; access is synchronized on the map itself.
     */
    private static final Map<Activity, NewsMediaPlayer> PLAYERS = new WeakHashMap<>();

    /**
     * Set to true as soon as a URL is accepted, before preparation finishes, so it does not mean
     * audio is already audible.
     */
    public boolean isPlay = false;

    private MediaPlayer mMediaPlayer;
    private PlayerListener mPlayerListener;

    private NewsMediaPlayer() {

    }

    /**
     * Returns the same instance for the same Activity; a new instance has no listener until
     * setPlayerListener is called.
     */
    public static NewsMediaPlayer getMediaPlayer(Activity activity) {
        synchronized (PLAYERS) {
            NewsMediaPlayer player = PLAYERS.get(activity);
            if (player == null) {
                player = new NewsMediaPlayer();
                PLAYERS.put(activity, player);
            }
            return player;
        }
    }

    public void setPlayerListener(PlayerListener playerListener) {
        this.mPlayerListener = playerListener;
    }

    /**
     * 从头播放一个音频地址
     */
    public void player(String url) {
        // Release runs first, so an empty or null URL still stops whatever was playing, without
        // notifying the listener.
        releasePlayer();
        if (url == null || url.length() == 0) {
            return;
        }
        isPlay = true;
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build());
            mMediaPlayer.setDataSource(url);
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Playback and the playing notification happen only once asynchronous
                    // preparation succeeds.
                    mp.start();
                    notifyState(true);
                }
            });
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    isPlay = false;
                    notifyState(false);
                }
            });
            mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.e(TAG, "play error " + what + "," + extra);
                    isPlay = false;
                    notifyState(false);
                    // Returning true marks the error handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
            mMediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // A setup failure, such as a rejected data source, frees the half-built player and
            // reports the not-playing state.
            releasePlayer();
            isPlay = false;
            notifyState(false);
        }
    }

    /**
     * 正在播就暂停，暂停中就继续
     */
    public void playOrPause() {
        if (mMediaPlayer == null) {
            return;
        }
        try {
            // An IllegalStateException from either call is only logged, and no notification is
            // sent.
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                notifyState(false);
            } else {
                mMediaPlayer.start();
                notifyState(true);
            }
        } catch (IllegalStateException e) {
            // 还没准备好
            e.printStackTrace();
        }
    }

    /**
     * 停止并释放
     */
    public void stopPlay() {
        // The listener is told only if a player existed, so repeated calls stay silent.
        boolean wasPlaying = mMediaPlayer != null;
        releasePlayer();
        isPlay = false;
        if (wasPlaying) {
            notifyState(false);
        }
    }

    private void releasePlayer() {
        if (mMediaPlayer != null) {
            try {
                // stop() is not valid in every MediaPlayer state; the exception is ignored so that
                // release() always runs and the reference is cleared.
                mMediaPlayer.stop();
            } catch (IllegalStateException e) {
                // 还没开始播
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    private void notifyState(boolean playing) {
        if (mPlayerListener != null) {
            mPlayerListener.onPlayOrPause(playing);
        }
    }

    public interface PlayerListener {
        void onPlayOrPause(boolean isPlay);
    }
}
