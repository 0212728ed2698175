// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): no registry serves it.
// The manager between a player view and its player core: it builds the core PlayerFactory picks
// (or getPlayManager() gives), prepares the url, and hands every core event to the view that
// listens. Work and callbacks run on the main looper (the library uses a worker thread for the
// core; the stand-in's cores hand on to android.media.MediaPlayer, which needs none).
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.model.GSYModel;
import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public abstract class GSYVideoBaseManager implements IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnBufferingUpdateListener, IMediaPlayer.OnSeekCompleteListener, IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnVideoSizeChangedListener, IMediaPlayer.OnInfoListener, GSYVideoViewBridge {

    protected Context context;

    protected Handler mainThreadHandler;

    protected WeakReference<GSYMediaPlayerListener> listener;

    protected WeakReference<GSYMediaPlayerListener> lastListener;

    //配置ijk option
    protected List<VideoOptionModel> optionModelList;

    //播放内核
    protected IPlayerManager playerManager;

    //播放的tag，防止错位置，因为普通的url也可能重复
    protected String playTag = "";

    protected int currentVideoWidth = 0;

    protected int currentVideoHeight = 0;

    //当前播放的视频宽的高
    protected int lastState;

    //播放的tag，防止错位置，因为普通的url也可能重复
    protected int playPosition = -22;

    //缓冲比例
    protected int bufferPoint;

    //是否需要静音
    protected boolean needMute = false;

    protected void init() {
        mainThreadHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * 播放内核，默认由 PlayerFactory 决定
     */
    protected IPlayerManager getPlayManager() {
        return PlayerFactory.getPlayManager();
    }

    public void initContext(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public GSYMediaPlayerListener listener() {
        if (listener == null)
            return null;
        return listener.get();
    }

    @Override
    public GSYMediaPlayerListener lastListener() {
        if (lastListener == null)
            return null;
        return lastListener.get();
    }

    @Override
    public void setListener(GSYMediaPlayerListener listener) {
        if (listener == null)
            this.listener = null;
        else
            this.listener = new WeakReference<>(listener);
    }

    @Override
    public void setLastListener(GSYMediaPlayerListener lastListener) {
        if (lastListener == null)
            this.lastListener = null;
        else
            this.lastListener = new WeakReference<>(lastListener);
    }

    @Override
    public void prepare(String url, Map<String, String> mapHeadData, boolean loop, float speed, boolean cache, File cachePath) {
        if (TextUtils.isEmpty(url)) return;
        Message msg = new Message();
        msg.obj = new GSYModel(url, mapHeadData, loop, speed, cache, cachePath);
        initVideo(msg);
    }

    /**
     * 换一个新的内核并开始异步准备
     */
    protected void initVideo(Message msg) {
        try {
            currentVideoWidth = 0;
            currentVideoHeight = 0;
            if (playerManager != null) {
                playerManager.release();
            }
            playerManager = getPlayManager();
            playerManager.initVideoPlayer(context, msg, optionModelList);
            setNeedMute(needMute);
            IMediaPlayer mediaPlayer = playerManager.getMediaPlayer();
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);
            mediaPlayer.setScreenOnWhilePlaying(true);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnSeekCompleteListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnInfoListener(this);
            mediaPlayer.setOnVideoSizeChangedListener(this);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            Debuger.printfError("prepare failed " + e);
            mainThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener() != null) {
                        listener().onError(IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                    }
                }
            });
        }
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener() != null) {
                    listener().onPrepared();
                }
            }
        });
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener() != null) {
                    listener().onAutoCompletion();
                }
            }
        });
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer mp, final int percent) {
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener() != null) {
                    if (percent > bufferPoint) {
                        listener().onBufferingUpdate(percent);
                    } else {
                        listener().onBufferingUpdate(bufferPoint);
                    }
                }
                bufferPoint = Math.max(bufferPoint, percent);
            }
        });
    }

    @Override
    public void onSeekComplete(IMediaPlayer mp) {
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener() != null) {
                    listener().onSeekComplete();
                }
            }
        });
    }

    @Override
    public boolean onError(IMediaPlayer mp, final int what, final int extra) {
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener() != null) {
                    listener().onError(what, extra);
                }
            }
        });
        return true;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, final int what, final int extra) {
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener() != null) {
                    listener().onInfo(what, extra);
                }
            }
        });
        return false;
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
        currentVideoWidth = mp.getVideoWidth();
        currentVideoHeight = mp.getVideoHeight();
        mainThreadHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener() != null) {
                    listener().onVideoSizeChanged();
                }
            }
        });
    }

    public String getPlayTag() {
        return playTag;
    }

    @Override
    public void setPlayTag(String playTag) {
        this.playTag = playTag;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    @Override
    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    @Override
    public IMediaPlayer getMediaPlayer() {
        if (playerManager != null) {
            return playerManager.getMediaPlayer();
        }
        return null;
    }

    @Override
    public void releaseMediaPlayer() {
        if (playerManager != null) {
            playerManager.release();
            playerManager = null;
        }
        bufferPoint = 0;
        playTag = "";
        playPosition = -22;
    }

    @Override
    public void setCurrentVideoHeight(int currentVideoHeight) {
        this.currentVideoHeight = currentVideoHeight;
    }

    @Override
    public void setCurrentVideoWidth(int currentVideoWidth) {
        this.currentVideoWidth = currentVideoWidth;
    }

    @Override
    public int getCurrentVideoWidth() {
        return currentVideoWidth;
    }

    @Override
    public int getCurrentVideoHeight() {
        return currentVideoHeight;
    }

    @Override
    public void setDisplay(Surface holder) {
        if (playerManager != null) {
            Message msg = new Message();
            msg.obj = holder;
            playerManager.showDisplay(msg);
        }
    }

    @Override
    public void releaseSurface(Surface surface) {
        if (surface != null && playerManager != null) {
            playerManager.releaseSurface();
        }
    }

    @Override
    public int getLastState() {
        return lastState;
    }

    @Override
    public void setLastState(int lastState) {
        this.lastState = lastState;
    }



    @Override
    public int getBufferedPercentage() {
        return bufferPoint;
    }

    @Override
    public void start() {
        if (getMediaPlayer() != null) {
            getMediaPlayer().start();
        }
    }

    public void stop() {
        if (getMediaPlayer() != null) {
            getMediaPlayer().stop();
        }
    }

    @Override
    public void pause() {
        if (getMediaPlayer() != null) {
            getMediaPlayer().pause();
        }
    }

    @Override
    public void seekTo(long time) {
        if (getMediaPlayer() != null) {
            getMediaPlayer().seekTo(time);
        }
    }

    @Override
    public long getCurrentPosition() {
        return getMediaPlayer() != null ? getMediaPlayer().getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        return getMediaPlayer() != null ? getMediaPlayer().getDuration() : 0;
    }

    @Override
    public int getVideoSarNum() {
        return getMediaPlayer() != null ? getMediaPlayer().getVideoSarNum() : 0;
    }

    @Override
    public int getVideoSarDen() {
        return getMediaPlayer() != null ? getMediaPlayer().getVideoSarDen() : 0;
    }

    @Override
    public int getRotateInfoFlag() {
        return IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED;
    }


    /**
     * 设置内核的配置，下一次准备时生效
     */
    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
        this.optionModelList = optionModelList;
    }

    public boolean isNeedMute() {
        return needMute;
    }

    /**
     * 是否需要静音，对当前和之后的内核都生效
     */
    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
        if (playerManager != null) {
            playerManager.setNeedMute(needMute);
        }
    }
}
