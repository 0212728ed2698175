/*
 * Adapts a KSYMediaPlayer to ijkplayer's AbstractMediaPlayer so the GSYVideoPlayer library can
 * drive it. The constructor builds and tunes the KSY player, reads the URL, headers and looping
 * flag from a GSYModel carried in a Message, and sets the data source. Most methods forward
 * straight to the KSY player. KSYMediaPlayerListenerHolder receives the KSY callbacks and passes
 * them on through AbstractMediaPlayer's notify methods; on info code 40020 it also reloads the
 * stored URL. release sets a flag so that setDisplay stops forwarding.
 */
package com.evterio.mediaplayer.ksyplayer;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Message;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.shuyu.gsyvideoplayer.model.GSYModel;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;

import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;
import tv.danmaku.ijk.media.player.MediaInfo;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

/**
 * 金山播放器代理
 */

public class KSYVideoPlayer extends AbstractMediaPlayer{


    public static final int MEDIA_CODEC_SW_DECODE = 0;
    public static final int MEDIA_CODEC_HW_DECODE = 1;
    public static final int MEDIA_CODEC_AUTO = 2;

    /**
     * Single object that implements all the KSY listener interfaces; attachInternalListeners
     * registers it on the player.
     */
    private KSYMediaPlayerListenerHolder holder;
    /**
     * The constructor and setDisplay synchronize on this lock.
     */
    private final Object mInitLock = new Object();
    private KSYMediaPlayer mKsyMediaPlayer;
    private String mDataSource;
    /**
     * Set by release; setDisplay checks it before touching the player.
     */
    private boolean mIsReleased = false;
    /**
     * Kept so that the holder can reload the same source when it gets info code 40020.
     */
    private String url;
    /**
     * Static, so it is built once and shared by every instance.
     */
    private static MediaInfo sMediaInfo;




    /**
     * msg.obj must be a GSYModel; the cast comes before the try, so any other type throws
     * ClassCastException out of the constructor.
     */
    public KSYVideoPlayer(Context context, Message msg, List<VideoOptionModel> optionModelList) {
        synchronized (mInitLock) {
            if (mKsyMediaPlayer != null) {
                mKsyMediaPlayer.release();
                mKsyMediaPlayer = null;
            }
            mKsyMediaPlayer = new KSYMediaPlayer.Builder(context).build();
            mKsyMediaPlayer.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_AUTO);
            mKsyMediaPlayer.setBufferSize(20);
            mKsyMediaPlayer.setBufferTimeMax(.5f);
            // The holder must exist before attachInternalListeners, which registers it on the new
            // player.
            holder = new KSYMediaPlayerListenerHolder(mKsyMediaPlayer);
            attachInternalListeners();
            GSYModel gsyModel = (GSYModel) msg.obj;
            url = gsyModel.getUrl();
            // Any exception from setDataSource or setLooping is printed and swallowed, so
            // construction still completes.
            try {
                mKsyMediaPlayer.setDataSource(context, Uri.parse(url), gsyModel.getMapHeadData());
                mKsyMediaPlayer.setLooping(gsyModel.isLooping());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }




    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        synchronized (mInitLock) {
            // After release the call is dropped instead of reaching the released player.
            if (!mIsReleased) {
                mKsyMediaPlayer.setDisplay(surfaceHolder);
            }
        }
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        setDataSource(context, uri, null);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        final String scheme = uri.getScheme();
        // The path is recorded before branching; the file branch then records the same path again
        // through the String overload.
        mDataSource =  uri.getPath();
        if(ContentResolver.SCHEME_FILE.equals(scheme)){
            setDataSource(uri.getPath());
            return;
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)
                && "settings".equals(uri.getAuthority())) {
            Uri actualUri = RingtoneManager.getActualDefaultRingtoneUri(context,RingtoneManager.getDefaultType(uri));
            if (actualUri == null) {
                throw new FileNotFoundException("Failed to resolve default ringtone");
            }
            uri = actualUri;
        }

        AssetFileDescriptor fd = null;
        try {
            ContentResolver resolver = context.getContentResolver();
            fd = resolver.openAssetFileDescriptor(uri, "r");
            // A null descriptor returns early, so no data source is set on the player for that
            // URI.
            if (fd == null) {
                return;
            }
            setDataSource(fd.getFileDescriptor());
            return;
        } catch (SecurityException ignored) {

        } catch (IOException ignored) {

        } finally {
            // Also runs after a successful setDataSource(fd), because the return inside try
            // completes the finally block first.
            if (fd != null) {
                fd.close();
            }
        }
        // 无法打开描述符时直接按完整地址设置数据源
        mKsyMediaPlayer.setDataSource(uri.toString(), headers);
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException {
        mKsyMediaPlayer.setDataSource(fd);
    }

    @Override
    public void setDataSource(String s) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // Records the path for getDataSource before forwarding.
        this.mDataSource = s;
        Log.e("KSYVideoPlayer", "setDataSource: 11111111111111111");
        mKsyMediaPlayer.setDataSource(s);
    }

    @Override
    public String getDataSource() {
        return mDataSource;
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        Log.e("KSYVideoPlayer", "prepareAsync: 2222222222222");
        mKsyMediaPlayer.prepareAsync();
    }

    @Override
    public void start() throws IllegalStateException {
        mKsyMediaPlayer.start();
    }

    @Override
    public void stop() throws IllegalStateException {
        mKsyMediaPlayer.stop();
    }

    @Override
    public void pause() throws IllegalStateException {
        mKsyMediaPlayer.pause();
    }

    /**
     * No-op; the KSY player gets no wake mode.
     */
    @Override
    public void setWakeMode(Context context, int mode) {
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mKsyMediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public int getVideoWidth() {
        return mKsyMediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mKsyMediaPlayer.getVideoHeight();
    }

    @Override
    public boolean isPlaying() {
        return mKsyMediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        mKsyMediaPlayer.seekTo(msec);
    }

    @Override
    public long getCurrentPosition() {
        return mKsyMediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mKsyMediaPlayer.getDuration();
    }

    @Override
    public void release() {
        // The flag is set before the player is released, then resetListeners clears the listeners
        // registered through AbstractMediaPlayer.
        mIsReleased = true;
        mKsyMediaPlayer.release();
        resetListeners();
    }

    @Override
    public void reset() {
        // Does not reset the KSY player; it only clears the outer listeners and registers the
        // holder on the player again.
        resetListeners();
        attachInternalListeners();
    }

    @Override
    public void setLooping(boolean isLooping) {
        mKsyMediaPlayer.setLooping(isLooping);
    }

    @Override
    public boolean isLooping() {
         return mKsyMediaPlayer.isLooping();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mKsyMediaPlayer.setVolume(leftVolume,rightVolume);
    }

    @Override
    public void setAudioStreamType(int streamtype) {
    }

    @Override
    public int getAudioSessionId() {
        return mKsyMediaPlayer.getAudioSessionId();
    }

    @Override
    public MediaInfo getMediaInfo() {
        // Built lazily with fixed decoder labels; nothing is read from the player.
        if (sMediaInfo == null) {
            MediaInfo mi = new MediaInfo();
            mi.mVideoDecoder = "android";
            mi.mVideoDecoderImpl = "HW";
            mi.mAudioDecoder = "android";
            mi.mAudioDecoderImpl = "HW";
            sMediaInfo = mi;
        }
        return sMediaInfo;
    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {

    }

    @Override
    public void setLogEnabled(boolean enable) {

    }

    @Override
    public boolean isPlayable() {
        // Always reports playable.
        return true;
    }

    /**
     * Each callback calls the matching notify method of AbstractMediaPlayer, which passes it to
     * the listener the client set on this wrapper.
     */
    private class KSYMediaPlayerListenerHolder implements
            IMediaPlayer.OnPreparedListener,
            IMediaPlayer.OnBufferingUpdateListener,
            IMediaPlayer.OnCompletionListener,
            IMediaPlayer.OnSeekCompleteListener,
            IMediaPlayer.OnVideoSizeChangedListener,
            IMediaPlayer.OnErrorListener,
            IMediaPlayer.OnInfoListener{

        /**
         * Held weakly, so the holder does not keep the player alive.
         */
        public final WeakReference<KSYMediaPlayer> mWeakMediaPlayer;

        public KSYMediaPlayerListenerHolder(KSYMediaPlayer mp) {
            mWeakMediaPlayer = new WeakReference<KSYMediaPlayer>(mp);
        }

        @Override
        public void onPrepared(IMediaPlayer mp) {
            notifyOnPrepared();
        }

        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            notifyOnBufferingUpdate(percent);
        }

        @Override
        public void onCompletion(IMediaPlayer mp) {
            notifyOnCompletion();
        }

        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            notifyOnSeekComplete();
        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
            notifyOnVideoSizeChanged(width, height, sarNum, sarDen);
        }

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            notifyOnError(what, extra);
            // Returns false after passing the error on.
            return false;
        }

        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            notifyOnInfo(what, extra);
            // For info code 40020 the stored url is reloaded in accurate mode with false as the
            // second argument, after the info has been passed on.
            if (what == 40020) {
                mKsyMediaPlayer.reload(url, false, KSYMediaPlayer.KSYReloadMode.KSY_RELOAD_MODE_ACCURATE);
            }
            return false;
        }
    }

    @Override
    public void setSurface(Surface surface) {
        mKsyMediaPlayer.setSurface(surface);
    }

    /**
     * Called by the constructor and by reset; it points seven KSY callbacks at the one holder.
     */
    private void attachInternalListeners() {
        Log.e("KSYVideoPlayer", "attachInternalListeners: 333333333333333");
        mKsyMediaPlayer.setOnPreparedListener(holder);
        mKsyMediaPlayer.setOnBufferingUpdateListener(holder);
        mKsyMediaPlayer.setOnCompletionListener(holder);
        mKsyMediaPlayer.setOnSeekCompleteListener(holder);
        mKsyMediaPlayer.setOnVideoSizeChangedListener(holder);
        mKsyMediaPlayer.setOnErrorListener(holder);
        mKsyMediaPlayer.setOnInfoListener(holder);

    }

    @Override
    public ITrackInfo[] getTrackInfo() {
        // Reports no tracks: an empty array, not null.
        return new ITrackInfo[0];
    }

    @Override
    public int getVideoSarNum() {
        // The sample aspect ratio is reported as 1/1 together with getVideoSarDen, whatever the
        // stream holds.
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

}
