/*
 * Hosts an IjkMediaPlayer that draws into a full-size SurfaceView, with a BGSurfaceView stacked
 * above it. The constructors all reach init, which builds both views, registers this view as the
 * surface callback and binds the player to the holder. surfaceCreated binds the player again once
 * the surface really exists. Callers set a listener with setListener and then call play, which
 * only sets the source and calls prepareAsync; the result arrives through that listener, so it
 * must be set first. pause, resume and stop forward to the player, and onDetachedFromWindow
 * releases it.
 */
package com.ixnevex.cloud.ijkplayersdk.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.RelativeLayout;

import com.ixnevex.cloud.ijkplayers.listener.VideoPlayerEventHandle;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * @描述: 视频播放控件，可嵌入页面，完全嵌入
 */
public class StartVideoPlayer extends RelativeLayout implements SurfaceHolder.Callback {

    /**
     * Replaced in surfaceCreated by the holder the callback receives.
     */
    private SurfaceHolder mSurfaceHolder = null;
    private SurfaceView mVideoSurfaceView = null;
    /**
     * Created in init and released and nulled in onDetachedFromWindow, so one view instance cannot
     * play again after it is detached.
     */
    private IjkMediaPlayer mediaPlayer;
    /**
     * Stored because init runs during construction and needs it to build the child views.
     */
    private Context context;

    public StartVideoPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public StartVideoPlayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StartVideoPlayer(Context context) {
        this(context, null);
    }

    private void init() {
        // 初始化SurfaceView
        mVideoSurfaceView = new SurfaceView(context);
        // 设置宽高和显示位置
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        // 把SurfaceView添加到视图当中
        addView(mVideoSurfaceView, layoutParams);
        /**
         *背景图SurfaceView，盖在视频控件之上。
         */
        BGSurfaceView bgSurfaceView = new BGSurfaceView(context);
        // Same match-parent size and centring as the video surface, so it covers exactly the same
        // area; added second, it sits above the video in drawing order.
        RelativeLayout.LayoutParams LayoutbgSurfaceView = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        LayoutbgSurfaceView.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(bgSurfaceView, LayoutbgSurfaceView);

        // 获取SurfaceHolder
        mSurfaceHolder = mVideoSurfaceView.getHolder();
        // 给mSurfaceHolder添加回调
        mSurfaceHolder.addCallback(this);
        // 创建播放器
        mediaPlayer = new IjkMediaPlayer();
        // 与surfaceHolder绑定
        mediaPlayer.setDisplay(mSurfaceHolder);
        // Keeps the screen on during playback through the holder bound just above.
        mediaPlayer.setScreenOnWhilePlaying(true);
    }

    /**
     * Never calls start itself; prepareAsync returns at once and completion is reported through
     * the OnPreparedListener from setListener.
     */
    public void play(String url) {
        try {
            // A failed setDataSource is only logged, and the player is then not prepared.
            mediaPlayer.setDataSource(url);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        mediaPlayer.prepareAsync();
    }

    /**
     * 设置监听事件
     *
     * @param playEventHandle
     */
    public void setListener(VideoPlayerEventHandle playEventHandle) {
        // 缓冲进度监听
        mediaPlayer.setOnBufferingUpdateListener(playEventHandle);
        // 播放完成监听
        mediaPlayer.setOnCompletionListener(playEventHandle);
        // 设置播放过程中的错误信息监听
        mediaPlayer.setOnErrorListener(playEventHandle);
        // 播放信息的监听
        mediaPlayer.setOnInfoListener(playEventHandle);
        // 设置播放器准备的监听
        mediaPlayer.setOnPreparedListener(playEventHandle);
        // 拖动完成后
        mediaPlayer.setOnSeekCompleteListener(playEventHandle);
        // 播放尺寸的变化
        mediaPlayer.setOnVideoSizeChangedListener(playEventHandle);
    }

    /**
     * 当surface被创建的时候被调用，一般在这里调用画面
     *
     * @param holder
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // init binds the player before the surface exists, so the holder is bound again here once
        // it is actually created.
        mSurfaceHolder = holder;
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(mSurfaceHolder);
        }
    }

    /**
     * 当surface的状态（大小和格式）发生变化的时候会被调用，在surface创建后，并且可见的情况下,至少被执行一次
     *
     * @param holder
     * @param format
     * @param width
     * @param height
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // Empty implement
    }

    /**
     * 当surface被摧毁前会被调用，一般在这里将画面资源释放
     *
     * @param holder
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Empty implement
    }

    /**
     * Called from the host activity's onPause.
     */
    public void pause() {
        mediaPlayer.pause();
    }

    /**
     * Uses start, so it also begins playback on a prepared player that has not been started yet.
     */
    public void resume() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public void stop() {
        // The countdown may still end after the view is detached and the player released.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mediaPlayer != null) {
            // Nulling the field after release turns later resume and stop calls into no-ops, which
            // matters because the splash countdown can still call stop.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
