/*
 * Bound service that owns one MediaPlayer and plays a single Music at a time. play resets the
 * player and prepares it asynchronously, and onPrepared then starts playback. start, pause,
 * completion and error each update mPlayState, the Music's playing flag and the Notifier
 * notification, and each posts an AudioPlayEvent on EventBus. Every public entry point checks
 * mPlayState first, so MediaPlayer is only called in states where it allows the call. The player
 * is created in onCreate on the main thread, and its callbacks arrive there too.
 */
package com.evterio.base.musicplay;

import android.app.Service;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.evterio.base.business.event.AudioPlayEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 音频播放服务（广播、新闻音频）
 * <p>HomeActivity 绑定后把它交给 RippleApi，各页面通过 RippleApi.getPlayService() 使用。
 * <p>播放状态通过 EventBus 发出 AudioPlayEvent：
 * 1 播放结束，2 正在播放（开始或继续），3 暂停或获取资源失败；
 * 开始 / 暂停时还会发出当前的 Music（playing 已更新）。
 */
public class PlayService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private static final String TAG = "PlayService";

    /**
     * PLAYING and PAUSE both mean the player has been prepared, which is what seekTo and pause
     * need; IDLE and PREPARING both exclude those calls.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSE = 3;

    /** 播放结束 */
    private static final int EVENT_COMPLETE = 1;
    /** 正在播放 */
    private static final int EVENT_PLAYING = 2;
    /** 暂停 / 获取资源失败 */
    private static final int EVENT_PAUSE = 3;

    private MediaPlayer mPlayer;
    private Music mPlayingMusic;
    private int mPlayState = STATE_IDLE;

    public class PlayBinder extends Binder {
        public PlayService getService() {
            return PlayService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mPlayer = new MediaPlayer();
        mPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnErrorListener(this);
        Notifier.init(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder, but every binder returns this same service.
        return new PlayBinder();
    }

    /**
     * 播放一个音频，正在播放的会被替换
     */
    public void play(Music music) {
        if (music == null) {
            return;
        }
        // Stored before preparing so that onPrepared, onError and the catch below can all find the
        // current music.
        mPlayingMusic = music;
        try {
            // reset returns the player to its idle state from any state, and setDataSource is
            // allowed only there.
            mPlayer.reset();
            mPlayer.setDataSource(music.getPath());
            mPlayer.prepareAsync();
            // Set only after prepareAsync returns, so an exception from setDataSource or
            // prepareAsync jumps to the catch, which sets IDLE instead.
            mPlayState = STATE_PREPARING;
        } catch (Exception e) {
            Log.e(TAG, "play error: " + music.getPath(), e);
            mPlayer.reset();
            mPlayState = STATE_IDLE;
            music.setPlaying(false);
            Notifier.cancel();
            // A failure to start reports EVENT_PAUSE, the same code as a user pause, so listeners
            // treat both the same way.
            postPlayEvent(EVENT_PAUSE);
        }
    }

    /**
     * 播放 / 暂停切换；准备中则停止，停止后（资源失败）重新播放当前音频
     */
    public void playPause() {
        // A tap during preparation cancels it. The final branch replays mPlayingMusic, which is
        // still set in IDLE only after an error, because stop clears it.
        if (mPlayState == STATE_PREPARING) {
            stop();
        } else if (mPlayState == STATE_PLAYING) {
            pause();
        } else if (mPlayState == STATE_PAUSE) {
            // After completion the state is PAUSE, so this start plays the same source again from
            // the beginning.
            start();
        } else if (mPlayingMusic != null) {
            play(mPlayingMusic);
        }
    }

    /**
     * 正在播放时暂停（如朗读文章开始时让出声音）
     */
    public void playStop() {
        if (mPlayState == STATE_PLAYING) {
            pause();
        }
    }

    /**
     * 停止播放并清除当前音频
     */
    public void stop() {
        mPlayer.reset();
        mPlayState = STATE_IDLE;
        if (mPlayingMusic != null) {
            mPlayingMusic.setPlaying(false);
        }
        mPlayingMusic = null;
        Notifier.cancel();
    }

    /**
     * 跳到指定位置（毫秒）
     */
    public void seekTo(int msec) {
        // Ignored while idle or preparing, when the player has no prepared source to seek in.
        if (mPlayState == STATE_PLAYING || mPlayState == STATE_PAUSE) {
            mPlayer.seekTo(msec);
        }
    }

    public boolean isPlaying() {
        return mPlayState == STATE_PLAYING;
    }

    public Music getPlayingMusic() {
        return mPlayingMusic;
    }

    private void start() {
        Music music = mPlayingMusic;
        mPlayer.start();
        mPlayState = STATE_PLAYING;
        // Reached only from PAUSE or from onPrepared, and both of those states always have a
        // current music, so music is not null here.
        music.setPlaying(true);
        Notifier.showPlay(music);
        postPlayEvent(EVENT_PLAYING);
        // 订阅者（HomeActivity）按 playing 记录前后台的播放状态
        EventBus.getDefault().post(music);
    }

    private void pause() {
        Music music = mPlayingMusic;
        mPlayer.pause();
        mPlayState = STATE_PAUSE;
        music.setPlaying(false);
        Notifier.showPause(music);
        postPlayEvent(EVENT_PAUSE);
        EventBus.getDefault().post(music);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Starts only while still preparing, so a prepare that finishes after stop has no effect.
        if (mPlayState == STATE_PREPARING && mPlayingMusic != null) {
            // 直播流没有时长，getDuration 返回 0 或负数
            mPlayingMusic.setDuration(mp.getDuration());
            start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Completion counts only while playing. The state moves to PAUSE rather than IDLE, so the
        // player keeps its source and playPause can start it again.
        if (mPlayState != STATE_PLAYING) {
            return;
        }
        mPlayState = STATE_PAUSE;
        if (mPlayingMusic != null) {
            mPlayingMusic.setPlaying(false);
        }
        postPlayEvent(EVENT_COMPLETE);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Log.e(TAG, "onError what=" + what + " extra=" + extra);
        mPlayer.reset();
        mPlayState = STATE_IDLE;
        if (mPlayingMusic != null) {
            mPlayingMusic.setPlaying(false);
        }
        Notifier.cancel();
        postPlayEvent(EVENT_PAUSE);
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    private void postPlayEvent(int type) {
        AudioPlayEvent event = new AudioPlayEvent();
        event.type = type;
        EventBus.getDefault().post(event);
    }

    @Override
    public void onDestroy() {
        mPlayer.reset();
        // release frees the native player, so mPlayer must not be used after this point.
        mPlayer.release();
        mPlayState = STATE_IDLE;
        Notifier.cancel();
        super.onDestroy();
    }
}
