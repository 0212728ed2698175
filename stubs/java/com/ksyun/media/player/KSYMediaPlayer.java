// Stand-in for the KSYun player SDK (com.ksyun.media.player): no registry serves it.
// The native KSY core cannot load here, so this player hands every call on to Android's own
// android.media.MediaPlayer (which Robolectric runs) and reports its events through the KSY
// listeners. Decode mode, buffer and timeout settings are kept but do not change that core.
package com.ksyun.media.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

public class KSYMediaPlayer implements IMediaPlayer {

    public enum KSYDecodeMode {
        KSY_DECODE_MODE_SOFTWARE,
        KSY_DECODE_MODE_HARDWARE,
        KSY_DECODE_MODE_AUTO
    }

    public enum KSYReloadMode {
        KSY_RELOAD_MODE_FAST,
        KSY_RELOAD_MODE_ACCURATE
    }

    /** 重载成功 */
    public static final int MEDIA_INFO_RELOADED = 50001;

    public static class Builder {
        private final Context mContext;

        public Builder(Context context) {
            mContext = context;
        }

        public KSYMediaPlayer build() {
            return new KSYMediaPlayer(mContext);
        }
    }

    private final Context mContext;
    private MediaPlayer mPlayer;
    private KSYDecodeMode mDecodeMode = KSYDecodeMode.KSY_DECODE_MODE_SOFTWARE;
    private int mBufferSize;
    private float mBufferTimeMax;
    private int mPrepareTimeout;
    private int mReadTimeout;
    private boolean mLooping;
    private float mLeftVolume = 1f;
    private float mRightVolume = 1f;
    private SurfaceHolder mHolder;
    private Surface mSurface;

    private OnPreparedListener mOnPreparedListener;
    private OnCompletionListener mOnCompletionListener;
    private OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnSeekCompleteListener mOnSeekCompleteListener;
    private OnVideoSizeChangedListener mOnVideoSizeChangedListener;
    private OnErrorListener mOnErrorListener;
    private OnInfoListener mOnInfoListener;
    private OnMessageListener mOnMessageListener;

    protected KSYMediaPlayer(Context context) {
        mContext = context;
        mPlayer = createPlayer();
    }

    private MediaPlayer createPlayer() {
        MediaPlayer player = new MediaPlayer();
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mOnPreparedListener != null) mOnPreparedListener.onPrepared(KSYMediaPlayer.this);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mOnCompletionListener != null) mOnCompletionListener.onCompletion(KSYMediaPlayer.this);
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (mOnBufferingUpdateListener != null)
                    mOnBufferingUpdateListener.onBufferingUpdate(KSYMediaPlayer.this, percent);
            }
        });
        player.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (mOnSeekCompleteListener != null) mOnSeekCompleteListener.onSeekComplete(KSYMediaPlayer.this);
            }
        });
        // The wrapped MediaPlayer gives no sample aspect ratio, so listeners always get sarNum 1
        // and sarDen 1, unlike the SDK, which reports the stream's own ratio.
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (mOnVideoSizeChangedListener != null)
                    mOnVideoSizeChangedListener.onVideoSizeChanged(KSYMediaPlayer.this, width, height, 1, 1);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return mOnErrorListener != null && mOnErrorListener.onError(KSYMediaPlayer.this, what, extra);
            }
        });
        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return mOnInfoListener != null && mOnInfoListener.onInfo(KSYMediaPlayer.this, what, extra);
            }
        });
        return player;
    }

    public void setDecodeMode(KSYDecodeMode mode) {
        mDecodeMode = mode;
    }

    public void setBufferSize(int size) {
        mBufferSize = size;
    }

    public void setBufferTimeMax(float timeSecond) {
        mBufferTimeMax = timeSecond;
    }

    public void setTimeout(int prepareTimeout, int readTimeout) {
        mPrepareTimeout = prepareTimeout;
        mReadTimeout = readTimeout;
    }

    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        if (headers == null || headers.isEmpty()) {
            mPlayer.setDataSource(context, uri);
        } else {
            mPlayer.setDataSource(context, uri, headers);
        }
    }

    public void setDataSource(FileDescriptor fd) throws IOException {
        mPlayer.setDataSource(fd);
    }

    public void setDataSource(String path) throws IOException {
        mPlayer.setDataSource(path);
    }

    public void setDataSource(String path, Map<String, String> headers) throws IOException {
        setDataSource(mContext, Uri.parse(path), headers);
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
        mPlayer.setLooping(looping);
    }

    public boolean isLooping() {
        return mLooping;
    }

    public void setDisplay(SurfaceHolder holder) {
        mHolder = holder;
        mSurface = null;
        mPlayer.setDisplay(holder);
    }

    public void setSurface(Surface surface) {
        mSurface = surface;
        mHolder = null;
        mPlayer.setSurface(surface);
    }

    public void prepareAsync() {
        mPlayer.prepareAsync();
    }

    public void start() {
        mPlayer.start();
    }

    public void stop() {
        mPlayer.stop();
    }

    public void pause() {
        mPlayer.pause();
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        mPlayer.setScreenOnWhilePlaying(screenOn);
    }

    public int getVideoWidth() {
        return mPlayer.getVideoWidth();
    }

    public int getVideoHeight() {
        return mPlayer.getVideoHeight();
    }

    public boolean isPlaying() {
        try {
            return mPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public void seekTo(long msec) {
        mPlayer.seekTo((int) msec);
    }

    public long getCurrentPosition() {
        try {
            return mPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public long getDuration() {
        try {
            return mPlayer.getDuration();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public void release() {
        mPlayer.release();
    }

    public void setVolume(float leftVolume, float rightVolume) {
        mLeftVolume = leftVolume;
        mRightVolume = rightVolume;
        mPlayer.setVolume(leftVolume, rightVolume);
    }

    public int getAudioSessionId() {
        return mPlayer.getAudioSessionId();
    }

    /**
     * 重新拉流：旧的系统播放器换成新的，再按原设置准备，准备好后报 MEDIA_INFO_RELOADED
     */
    public void reload(String url, boolean flushBuffer, KSYReloadMode mode) {
        final MediaPlayer old = mPlayer;
        final long position = getCurrentPosition();
        mPlayer = createPlayer();
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // 恢复常规的准备回调，重载只通过 info 报出
                mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        if (mOnPreparedListener != null) mOnPreparedListener.onPrepared(KSYMediaPlayer.this);
                    }
                });
                if (!flushBuffer && position > 0) {
                    mp.seekTo((int) position);
                }
                mp.start();
                if (mOnInfoListener != null) {
                    mOnInfoListener.onInfo(KSYMediaPlayer.this, MEDIA_INFO_RELOADED, 0);
                }
            }
        });
        old.release();
        try {
            mPlayer.setDataSource(url);
            mPlayer.setLooping(mLooping);
            mPlayer.setVolume(mLeftVolume, mRightVolume);
            if (mHolder != null) {
                mPlayer.setDisplay(mHolder);
            } else if (mSurface != null) {
                mPlayer.setSurface(mSurface);
            }
            mPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(this, 1, 0);
            }
        }
    }

    /**
     * 已解码的数据量（字节）；系统播放器不报告，按 0 计
     */
    public long getDecodedDataSize() {
        return 0;
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        mOnBufferingUpdateListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    /**
     * The listener is only stored. No message ever reaches it, because MediaPlayer has no matching
     * callback to pass on.
     */
    public void setOnMessageListener(OnMessageListener listener) {
        mOnMessageListener = listener;
    }
}
