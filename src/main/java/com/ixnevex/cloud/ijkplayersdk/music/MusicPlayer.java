/*
 * Plays a list of audio URLs one after another, with a new MediaPlayer for each item that is
 * prepared asynchronously and started once prepared. When an item completes, currentIndex
 * advances. After the last item, LOOP_PLAY wraps back to the first, and ORDER_PLAY releases the
 * player. A one-item loop uses the player's own looping instead. An error or a call to stop
 * releases the current player, and the prepared and pausedByUser flags decide whether resume may
 * restart it.
 */
package com.ixnevex.cloud.ijkplayersdk.music;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.util.Log;

import com.ixnevex.newsmodule.service.AudioItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 音频播放(启动广告的声音)：依次播放 addMediaObjs 加入的音频，PlayCode 决定播完后循环还是停止
 */
public class MusicPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    private static final String TAG = "MusicPlayer";

    public enum PlayCode {
        /**
         * 顺序播放，最后一个播完停止
         */
        ORDER_PLAY,
        /**
         * 循环播放
         */
        LOOP_PLAY
    }

    private final Context context;
    private final List<AudioItem> mediaObjs = new ArrayList<>();
    private PlayCode playCode = PlayCode.ORDER_PLAY;
    private MediaPlayer mediaPlayer;
    /**
     * Index into mediaObjs of the item that is currently preparing or playing.
     */
    private int currentIndex = 0;
    private boolean prepared = false;
    /**
     * Set only by pause, so resume never starts a player that was not paused by pause.
     */
    private boolean pausedByUser = false;

    public MusicPlayer(Context context) {
        this.context = context;
    }

    public void setPlayCode(PlayCode playCode) {
        this.playCode = playCode;
        if (mediaPlayer != null) {
            // Native looping is used only for a one-item list. With more items, onCompletion loops
            // by wrapping currentIndex.
            mediaPlayer.setLooping(playCode == PlayCode.LOOP_PLAY && mediaObjs.size() == 1);
        }
    }

    public void addMediaObjs(AudioItem item) {
        mediaObjs.add(item);
    }

    /**
     * 从第一个开始播放
     */
    public void play() {
        currentIndex = 0;
        playCurrent();
    }

    private void playCurrent() {
        // The previous player is always released first, so at most one MediaPlayer exists at a
        // time. An index outside the list leaves nothing playing.
        release();
        if (currentIndex < 0 || currentIndex >= mediaObjs.size()) {
            return;
        }
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setLooping(playCode == PlayCode.LOOP_PLAY && mediaObjs.size() == 1);
        try {
            mediaPlayer.setDataSource(context, android.net.Uri.parse(mediaObjs.get(currentIndex).url));
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "play " + mediaObjs.get(currentIndex).url + ": " + e);
            release();
        }
    }

    public boolean isPlaying() {
        try {
            return mediaPlayer != null && mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            pausedByUser = true;
        }
    }

    /**
     * 继续播放(pause 暂停的)
     */
    public void resume() {
        // Checking prepared prevents starting a player before onPrepared has run.
        if (mediaPlayer != null && prepared && pausedByUser) {
            pausedByUser = false;
            mediaPlayer.start();
        }
    }

    public void stop() {
        release();
    }

    private void release() {
        prepared = false;
        pausedByUser = false;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
            } catch (Exception e) {
                Log.w(TAG, "release: " + e);
            }
            mediaPlayer = null;
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        mp.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // A player that loops by itself has nothing to advance.
        if (mp.isLooping()) {
            return;
        }
        currentIndex++;
        if (currentIndex >= mediaObjs.size()) {
            // With three items in LOOP_PLAY, after index 2 completes currentIndex becomes 3. It
            // then wraps to 0, and the first item is prepared again.
            if (playCode == PlayCode.LOOP_PLAY && !mediaObjs.isEmpty()) {
                currentIndex = 0;
            } else {
                release();
                return;
            }
        }
        playCurrent();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.w(TAG, "error " + what + "/" + extra);
        release();
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion. Playback stops here without moving on.
        return true;
    }
}
