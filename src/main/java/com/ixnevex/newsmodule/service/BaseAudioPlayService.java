/*
 * Shared engine for the audio playback services. Each start command carries an integer "Action"
 * that selects play, pause, resume or stop on one MediaPlayer. Only one player exists at a time,
 * because play always releases the previous one first. Every change is announced as a local
 * broadcast that includes the concrete service class name, so listeners can tell live and
 * on-demand playback apart. onDestroy releases the player.
 */
package com.ixnevex.newsmodule.service;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * 音频播放服务的共同部分。按 intent 的 "Action" 工作：
 * 1 播放 "url"（"title" 为名称），2 暂停，3 继续，4 停止并释放。
 * 播放状态变化时发本地广播 {@link #ACTION_STATE}，extra "state"（1 播放中，2 暂停，4 停止）与 "url"。
 */
public abstract class BaseAudioPlayService extends Service {

    public static final int PLAY = 1;
    public static final int PAUSE = 2;
    public static final int RESUME = 3;
    public static final int STOP = 4;

    public static final String ACTION_STATE = "com.ixnevex.newsmodule.AUDIO_STATE";

    /**
     * Uses the subclass's simple name, so log lines show which service wrote them.
     */
    protected final String TAG = getClass().getSimpleName();
    protected MediaPlayer mediaPlayer;
    protected String currentUrl;
    protected String currentTitle;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported. Clients control the service only through start commands.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // A missing or unknown Action defaults to 0 and is ignored.
            int action = intent.getIntExtra("Action", 0);
            switch (action) {
                case PLAY:
                    play(intent.getStringExtra("url"), intent.getStringExtra("title"));
                    break;
                case PAUSE:
                    pause();
                    break;
                case RESUME:
                    resume();
                    break;
                case STOP:
                    stopPlay();
                    break;
                default:
                    break;
            }
        }
        // The service is not restarted with a null intent after the system kills it. Playback
        // simply ends.
        return START_NOT_STICKY;
    }

    protected void play(String url, String title) {
        // Releasing the old player first sends STOP for it before the new track starts. An empty
        // url therefore acts as a plain stop.
        stopPlay();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        currentUrl = url;
        currentTitle = title;
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(url);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    // PLAY is broadcast only once preparation finishes, not when play is
                    // requested.
                    sendState(PLAY);
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // The player is kept after completion. Only the STOP state is broadcast.
                    sendState(STOP);
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    Log.w(TAG, "play error " + what + "/" + extra);
                    stopPlay();
                    // Returning true marks the error as handled, so MediaPlayer does not also call
                    // the completion listener.
                    return true;
                }
            });
            // Prepares in the background, which is needed for network streams. Playback starts in
            // onPrepared.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "" + e.getMessage());
            stopPlay();
        }
    }

    protected void pause() {
        try {
            // Only a playing player is paused, so a repeated pause sends no second broadcast.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                sendState(PAUSE);
            }
        } catch (Exception e) {
            Log.w(TAG, "" + e.getMessage());
        }
    }

    protected void resume() {
        try {
            if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                sendState(PLAY);
            }
        } catch (Exception e) {
            Log.w(TAG, "" + e.getMessage());
        }
    }

    protected void stopPlay() {
        if (mediaPlayer != null) {
            try {
                // stop can throw in some player states, so it gets its own try, and release below
                // still runs.
                mediaPlayer.stop();
            } catch (Exception e) {
            }
            try {
                mediaPlayer.release();
            } catch (Exception e) {
            }
            // Nulling the field makes later pause, resume or stop calls no-ops until the next
            // play.
            mediaPlayer = null;
            // STOP is sent only when a player existed, so stopping an idle service broadcasts
            // nothing.
            sendState(STOP);
        }
    }

    protected void sendState(int state) {
        Intent intent = new Intent(ACTION_STATE);
        intent.putExtra("state", state);
        // currentUrl is never cleared, so a STOP broadcast carries the url that just ended.
        intent.putExtra("url", currentUrl);
        intent.putExtra("service", getClass().getName());
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        // Releases the player before the service goes away, so no MediaPlayer outlives it.
        stopPlay();
        super.onDestroy();
    }
}
