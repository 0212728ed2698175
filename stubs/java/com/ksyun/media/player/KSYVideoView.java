// Stand-in for the KSYun player SDK (com.ksyun.media.player): no registry serves it.
// A view that shows a KSYMediaPlayer (itself handing on to android.media.MediaPlayer) on a
// SurfaceView child; the calls the app makes go straight to that player.
package com.ksyun.media.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import java.io.IOException;

public class KSYVideoView extends FrameLayout implements SurfaceHolder.Callback {

    /** 视频缩放：0 不缩放，1 等比适应，2 等比裁剪填充 */
    private int mVideoScalingMode = 1;
    /**
     * The player is built in the constructor. This view offers no release or stopPlayback, which
     * the SDK's KSYVideoView provides.
     */
    private final KSYMediaPlayer mMediaPlayer;
    private final SurfaceView mSurfaceView;
    private int mVideoWidth;
    private int mVideoHeight;
    private IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener;

    public KSYVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KSYVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mMediaPlayer = new KSYMediaPlayer.Builder(context).build();
        mSurfaceView = new SurfaceView(context);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mSurfaceView.getHolder().addCallback(this);
        mMediaPlayer.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
                mVideoWidth = width;
                mVideoHeight = height;
                requestLayout();
                if (mOnVideoSizeChangedListener != null) {
                    mOnVideoSizeChangedListener.onVideoSizeChanged(mp, width, height, sarNum, sarDen);
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        int childW = width;
        int childH = height;
        if (mVideoWidth > 0 && mVideoHeight > 0 && width > 0 && height > 0 && mVideoScalingMode != 0) {
            float scaleX = (float) width / mVideoWidth;
            float scaleY = (float) height / mVideoHeight;
            // 1 适应（取小），2 裁剪填充（取大）
            float scale = mVideoScalingMode == 2 ? Math.max(scaleX, scaleY) : Math.min(scaleX, scaleY);
            childW = Math.round(mVideoWidth * scale);
            childH = Math.round(mVideoHeight * scale);
        }
        int l = (width - childW) / 2;
        int t = (height - childH) / 2;
        mSurfaceView.layout(l, t, l + childW, t + childH);
    }

    public void setVideoScalingMode(int mode) {
        mVideoScalingMode = mode;
        requestLayout();
    }

    public void setDataSource(String path) throws IOException {
        mMediaPlayer.setDataSource(path);
    }

    public void prepareAsync() {
        mMediaPlayer.prepareAsync();
    }

    public void start() {
        mMediaPlayer.start();
    }

    public boolean isPlaying() {
        return mMediaPlayer.isPlaying();
    }

    public long getDuration() {
        return mMediaPlayer.getDuration();
    }

    public long getCurrentPosition() {
        return mMediaPlayer.getCurrentPosition();
    }

    public long getDecodedDataSize() {
        return mMediaPlayer.getDecodedDataSize();
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        mMediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    public void setTimeout(int prepareTimeout, int readTimeout) {
        mMediaPlayer.setTimeout(prepareTimeout, readTimeout);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        mMediaPlayer.setOnPreparedListener(listener);
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        mMediaPlayer.setOnCompletionListener(listener);
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        mMediaPlayer.setOnBufferingUpdateListener(listener);
    }

    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
        mMediaPlayer.setOnSeekCompleteListener(listener);
    }

    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
        mOnVideoSizeChangedListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        mMediaPlayer.setOnErrorListener(listener);
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        mMediaPlayer.setOnInfoListener(listener);
    }

    public void setOnMessageListener(IMediaPlayer.OnMessageListener listener) {
        mMediaPlayer.setOnMessageListener(listener);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mMediaPlayer.setDisplay(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mMediaPlayer.setDisplay(null);
    }
}
