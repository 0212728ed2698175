/*
 * Wraps a KSYVideoView, inflated from a layout, in a FrameLayout, registers its player callbacks
 * and plays a given URL. startPlay sets the source and prepares asynchronously; onPrepared sets
 * the scaling, starts playback and calls setVideoProgress. That call starts a loop in which the
 * main-thread Handler calls setVideoProgress again every second to read position and duration.
 * Attaching to a window restarts the loop if the player is playing and no update is queued, and
 * detaching removes queued updates. The pause timing fields feed the throughput figure that
 * updateQosInfo computes when the Handler gets a QoS message.
 */
package com.evterio.mediaplayer.ksyplayer;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.evterio.mediaplayer.R;
import com.evterio.mediaplayer.utils.QosObject;
import com.evterio.mediaplayer.utils.Strings;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.ksyun.media.player.KSYVideoView;

import java.io.IOException;

public class CustomVideoView extends FrameLayout{

    /**
     * What codes for messages sent to mHandler; handleMessage acts on UPDATE_SEEKBAR and
     * UPDATE_QOSMESS only.
     */
    public static final int UPDATE_SEEKBAR = 0;
    public static final int HIDDEN_SEEKBAR = 1;
    public static final int UPDATE_QOSMESS = 2;
    private static final String TAG = CustomVideoView.class.getSimpleName();

    /**
     * Created in init with the no-argument constructor, so it runs on the Looper of the thread
     * that builds the view; callers check it for null before posting.
     */
    private Handler mHandler;
    /**
     * When true, updateQosInfo ends its elapsed-time span at mPauseStartTime instead of the
     * current time.
     */
    private boolean mPause = false;

    private KSYVideoView ksyVideoView;

    /**
     * Start point of the elapsed span used by updateQosInfo to average decoded throughput.
     */
    private long mStartTime = 0;
    private long mPauseStartTime = 0; // 开始暂停的时间（个人理解，可以开始播放后没有暂停过，则为0）
    private long mPausedTime = 0;     // 在播放过程中暂停的时间总和

    public CustomVideoView(Context context) {
        this(context, null);
    }

    public CustomVideoView(Context context, AttributeSet attrs){
        this(context,attrs,0);
    }

    /**
     * The other constructors end here; the layout must be inflated before findViewById, and init
     * needs ksyVideoView to be non-null.
     */
    public CustomVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context,R.layout.player_custom_video_player,this);
        ksyVideoView = (KSYVideoView) findViewById(R.id.ksyVideoView);
        init();
    }

    /**
     * Runs once per view, so every listener is registered before any startPlay call can trigger
     * callbacks.
     */
    private void init(){
        ksyVideoView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        ksyVideoView.setOnCompletionListener(mOnCompletionListener);
        ksyVideoView.setOnPreparedListener(mOnPreparedListener);
        ksyVideoView.setOnInfoListener(mOnInfoListener);
        ksyVideoView.setOnVideoSizeChangedListener(mOnVideoSizeChangeListener);
        ksyVideoView.setOnErrorListener(mOnErrorListener);
        ksyVideoView.setOnSeekCompleteListener(mOnSeekCompletedListener);
        ksyVideoView.setOnMessageListener(mOnMessageListener);
        ksyVideoView.setScreenOnWhilePlaying(true);
        // 设置超时时间
        ksyVideoView.setTimeout(5, 30);
        // 主线程Handler定时更新seekbar和qosinfo
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // UPDATE_SEEKBAR calls setVideoProgress, which posts the next UPDATE_SEEKBAR one
                // second later, keeping the loop going.
                switch (msg.what) {
                    case UPDATE_SEEKBAR:
                        setVideoProgress(0);
                        break;
                    case UPDATE_QOSMESS:
                        // Only a QosObject payload is handled; a null or other obj is dropped.
                        if (msg.obj instanceof QosObject) {
                            updateQosInfo((QosObject)msg.obj);
                        }
                        break;
                }
            }
        };
    }

    /**
     * Playback starts only in onPrepared; an IOException from setDataSource is printed and
     * prepareAsync is skipped.
     */
    public void startPlay(String url){
        try {
            String playUrl = url;
            ksyVideoView.setDataSource(playUrl);
            ksyVideoView.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            Log.d("VideoPlayer", "OnPrepared");
            // 2: 裁剪填充
            ksyVideoView.setVideoScalingMode(2);
            // 开始播放
            ksyVideoView.start();
            // Passing 0 makes setVideoProgress read the player's own position and starts the
            // one-second update loop.
            setVideoProgress(0);
        }
    };
    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            // Multiplying before dividing in long keeps precision, e.g. 60000 ms at 25 percent
            // gives 60000*25/100 = 15000.
            long duration = ksyVideoView.getDuration();
            long newPosition = duration * percent / 100;
        }
    };
    private IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int i, int i1, int i2, int i3) {

        }
    };
    private IMediaPlayer.OnSeekCompleteListener mOnSeekCompletedListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            Log.e(TAG, "onSeekComplete...............");
        }
    };
    private IMediaPlayer.OnCompletionListener mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {

        }
    };
    private IMediaPlayer.OnErrorListener mOnErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            return false;
        }
    };

    public IMediaPlayer.OnInfoListener mOnInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            // Always returns false after logging the buffering and reload events.
            switch (what) {
                case 3:     // 视频开始渲染
                case 10002: // 音频开始渲染
                    break;
                case 701:
                    Log.d(TAG, "Buffering Start.");
                    break;
                case 702:
                    Log.d(TAG, "Buffering End.");
                    break;
                case KSYMediaPlayer.MEDIA_INFO_RELOADED:
                    Log.d(TAG, "Succeed to mPlayerReload video.");
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    /**
     * 处理自定义message
     */
    private IMediaPlayer.OnMessageListener mOnMessageListener = new IMediaPlayer.OnMessageListener() {
        @Override
        public void onMessage(IMediaPlayer iMediaPlayer, Bundle bundle) {
            // Logs the whole Bundle that the player sends as a custom message.
            Log.e(TAG, "name:" + bundle.toString());
        }
    };

    /**
     *  更新Qos 信息，在主线程中执行
     *  @param qosObject
     *            Qos对象，包含qos信息
     */
    private void updateQosInfo(QosObject qosObject) {
        String cpu = qosObject.cpuUsage;
        int mem = qosObject.pss;
        // While paused the end of the span is frozen at the pause start, so paused time does not
        // lower the average.
        long stopTime = mPause ? mPauseStartTime : System.currentTimeMillis();
        // The decoded size times 8 is divided by active play time; e.g. 1,000,000 bytes over 4000
        // ms gives 8,000,000/4000 = 2000.
        long averageSpeed = (ksyVideoView.getDecodedDataSize() * 8) / (stopTime - mPausedTime - mStartTime);
    }
    /**
     * 更新progressbar
     * @param curTime
     *          seekbar当前的时间戳，若不大于0，取KSYPlayer内部的时间戳
     * @return int
     *      * 返回当前播放时间
     */
    private int setVideoProgress(int curTime) {
        // A positive curTime is used as given; zero or a negative value falls back to the player's
        // current position.
        long position = curTime > 0 ? curTime : ksyVideoView.getCurrentPosition();
        long duration = ksyVideoView.getDuration();
        // A negative position skips formatting, e.g. 65000 and 180000 ms are formatted with
        // Strings.millisToString and joined with "/".
        if (position >= 0) {
            String timestamp = Strings.millisToString(position) + "/"
                    + Strings.millisToString(duration);
        }
        // A new Message is built on every call and posted even when position is negative, so the
        // loop keeps running.
        Message msg = new Message();
        msg.what = UPDATE_SEEKBAR;
        if (null != mHandler) {
            mHandler.sendMessageDelayed(msg, 1000);
        }
        // The int cast keeps the low 32 bits, which holds millisecond positions up to about 24.8
        // days.
        return (int)position;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The hasMessages check keeps a second loop from starting alongside a queued one, and
        // isPlaying keeps it idle when nothing plays.
        if (null != mHandler && !mHandler.hasMessages(UPDATE_SEEKBAR) && ksyVideoView.isPlaying()) {
            setVideoProgress(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the queued update ends the loop, so no more seekbar messages run after detach.
        if (null != mHandler) {
            mHandler.removeMessages(UPDATE_SEEKBAR);
        }
        super.onDetachedFromWindow();
    }
}
