// Stand-in for ijkplayer's Java API (tv.danmaku.ijk.media.player): no registry serves it.
// The native ijk core cannot load here, so this player hands every call on to Android's own
// android.media.MediaPlayer (which Robolectric runs) and reports its events through the ijk
// listeners. Options set with setOption are kept but have no effect on that core.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public final class IjkMediaPlayer extends AbstractMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;

    private final Object mLock = new Object();
    private MediaPlayer mInternalPlayer;
    private String mDataSource;
    private boolean mIsReleased;
    private final Map<String, Object> mOptions = new HashMap<>();

    public IjkMediaPlayer() {
        synchronized (mLock) {
            mInternalPlayer = new MediaPlayer();
        }
        mInternalPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        attachInternalListeners();
    }

    public void setOption(int category, String name, String value) {
        mOptions.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, long value) {
        mOptions.put(category + ":" + name, value);
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        synchronized (mLock) {
            if (!mIsReleased) {
                mInternalPlayer.setDisplay(sh);
            }
        }
    }

    @Override
    public void setSurface(Surface surface) {
        mInternalPlayer.setSurface(surface);
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        mDataSource = uri.toString();
        mInternalPlayer.setDataSource(context, uri);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        mDataSource = uri.toString();
        if (headers == null || headers.isEmpty()) {
            mInternalPlayer.setDataSource(context, uri);
        } else {
            mInternalPlayer.setDataSource(context, uri, headers);
        }
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException {
        mInternalPlayer.setDataSource(fd);
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        mDataSource = path;
        Uri uri = Uri.parse(path);
        String scheme = uri.getScheme();
        if (!TextUtils.isEmpty(scheme) && scheme.equalsIgnoreCase("file")) {
            mInternalPlayer.setDataSource(uri.getPath());
        } else {
            mInternalPlayer.setDataSource(path);
        }
    }

    @Override
    public String getDataSource() {
        return mDataSource;
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        mInternalPlayer.prepareAsync();
    }

    @Override
    public void start() throws IllegalStateException {
        mInternalPlayer.start();
    }

    @Override
    public void stop() throws IllegalStateException {
        mInternalPlayer.stop();
    }

    @Override
    public void pause() throws IllegalStateException {
        mInternalPlayer.pause();
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mInternalPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public int getVideoWidth() {
        return mInternalPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mInternalPlayer.getVideoHeight();
    }

    @Override
    public boolean isPlaying() {
        try {
            return mInternalPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        mInternalPlayer.seekTo((int) msec);
    }

    @Override
    public long getCurrentPosition() {
        try {
            return mInternalPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public long getDuration() {
        try {
            return mInternalPlayer.getDuration();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    @Override
    public void release() {
        mIsReleased = true;
        mInternalPlayer.release();
        resetListeners();
    }

    /**
     * Unlike ijkplayer, whose reset keeps the listeners the app set, this reset also drops them
     * through resetListeners, so they must be set again after a reset; it then re-attaches the
     * bridge from the Android player.
     */
    @Override
    public void reset() {
        try {
            mInternalPlayer.reset();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        resetListeners();
        attachInternalListeners();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mInternalPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public int getAudioSessionId() {
        return mInternalPlayer.getAudioSessionId();
    }

    /**
     * Fixed decoder names, with no player name or stream metadata, whatever is playing; ijkplayer
     * fills these from its native core.
     */
    @Override
    public MediaInfo getMediaInfo() {
        MediaInfo mi = new MediaInfo();
        mi.mVideoDecoder = "android";
        mi.mVideoDecoderImpl = "HW";
        mi.mAudioDecoder = "android";
        mi.mAudioDecoderImpl = "HW";
        return mi;
    }

    @Override
    public void setLogEnabled(boolean enable) {
    }

    @Override
    public boolean isPlayable() {
        return true;
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        mInternalPlayer.setAudioStreamType(streamtype);
    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {
    }

    /**
     * Always 1:1 here, as in the size-changed callback below, where ijkplayer reports the stream's
     * own sample aspect ratio.
     */
    @Override
    public int getVideoSarNum() {
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        mInternalPlayer.setWakeMode(context, mode);
    }

    @Override
    public void setLooping(boolean looping) {
        mInternalPlayer.setLooping(looping);
    }

    @Override
    public boolean isLooping() {
        return mInternalPlayer.isLooping();
    }

    /**
     * Always an empty array here; ijkplayer lists the tracks of the opened stream.
     */
    @Override
    public ITrackInfo[] getTrackInfo() {
        return new ITrackInfo[0];
    }

    /**
     * 把系统播放器的回调转成 ijk 的回调
     */
    private void attachInternalListeners() {
        mInternalPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                notifyOnPrepared();
            }
        });
        mInternalPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                notifyOnBufferingUpdate(percent);
            }
        });
        mInternalPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                notifyOnCompletion();
            }
        });
        mInternalPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                notifyOnSeekComplete();
            }
        });
        mInternalPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                notifyOnVideoSizeChanged(width, height, 1, 1);
            }
        });
        mInternalPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                return notifyOnError(what, extra);
            }
        });
        mInternalPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return notifyOnInfo(what, extra);
            }
        });
    }
}
