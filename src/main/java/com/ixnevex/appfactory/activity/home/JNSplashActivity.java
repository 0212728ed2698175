/*
 * Plays a local startup video on the splash screen, then calls decideLauncher when the video ends,
 * when its 3-second countdown runs out, or when the skip ring is tapped. initAdImageView registers
 * the class with HomePageEntrance and wires the player's event listener. It also colours the ring
 * from the server config and, on first run, copies the bundled video from assets into the cache
 * before playing it. The countdown starts only in onPrepared, where the base image is hidden and
 * the ring shown, so the ring tracks time since playback became ready. onPause and onResume
 * forward to the player.
 */
package com.ixnevex.appfactory.activity.home;

import android.graphics.Color;
import android.view.View;

import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.util.AssetsManager;
import com.ixnevex.assembly.util.CountDownTimerUtil;
import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.cloud.ijkplayers.listener.VideoPlayerEventHandle;
import com.ixnevex.cloud.ijkplayersdk.video.view.StartVideoPlayer;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.HomePageEntrance;

import java.io.File;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * splash_adv_ship and splash_imageView are not declared here, so they come from the superclass.
 */
public class JNSplashActivity extends SplashAcvity {
    /**
     * 视频类对象
     */
    StartVideoPlayer videoPlayer;

    /**
     * Built in initAdImageView but started only from onPrepared, so the ring never moves if the
     * video fails to prepare.
     */
    VideoCountDown videoCountDownTimer;

    /**
     * 首次显示底图，然后播放本地缓存的启动视频。
     */
    @Override
    protected void initAdImageView() {

        HomePageEntrance.HomeActivityClasses.add(JNSplashActivity.class.getName());

        //获取视频控件
        videoPlayer = (StartVideoPlayer) findViewById(R.id.startPlayer);
        //设置监听事件
        videoPlayer.setListener(new PlayerEventListener());

        //设置进度条颜色。
        String colorString = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getColor();
        //设置进度颜色。
        splash_adv_ship.setCricleColor(Color.parseColor(colorString));
        //设置显示内容。
        splash_adv_ship.setTextContnet(getString(R.string.start_ad_shap));
        //设置进度圆环最大值
        splash_adv_ship.setMax(3000);
        //倒计时3秒，结束后跳转
        videoCountDownTimer = new VideoCountDown(3000);

        //给与进度点击事件
        splash_adv_ship.setOnClickListener(new View.OnClickListener() {

            // The countdown is cancelled before jumping so that its onFinish cannot call
            // decideLauncher again after the manual skip.
            @Override
            public void onClick(View v) {
                //停止倒计时。
                videoCountDownTimer.cancel();

                //停止播放视频。
                videoPlayer.stop();

                //决定跳转
                decideLauncher();


            }
        });

        // 视频不存在时从assets复制到缓存目录
        String des = FileUtil.CACHE + "/start_ad2.mp4";
        // Copies only when the cached file is not usable, so later launches reuse it; the asset
        // start_ad.mp4 is stored under the name start_ad2.mp4.
        if (!FileUtil.isFileEnable(des)) {
            AssetsManager.copyAssetFile2SDCard(JNSplashActivity.this, "start_ad.mp4", new File(des));
        }
        try {
            // A bad data source is handled inside play, so onPrepared never fires and neither the
            // ring nor the countdown appear.
            videoPlayer.play("file:///" + des);
        } catch (Exception e) {
        }
    }



    /**
     * Converts the timer's remaining time into elapsed progress for the ring, whose max is also
     * 3000.
     */
    class VideoCountDown extends CountDownTimerUtil{

        /**
         * Kept because onTick only receives the remaining time; e.g. 3000 total with 1200 left
         * gives progress 1800.
         */
        private long millisInFuture;

        public VideoCountDown(long millisInFuture) {
            super(millisInFuture, 10);
            this.millisInFuture = millisInFuture;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            //进度更新
            splash_adv_ship.setProgress((int) (millisInFuture - millisUntilFinished));
        }

        @Override
        public void onFinish() {
            //停止播放视频。
            videoPlayer.stop();
            //决定跳转
            decideLauncher();
        }
    }

    /**
     * 视频播放事件监听
     */
    class PlayerEventListener implements VideoPlayerEventHandle {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {

        }

        /**
         * Jumps as soon as the video ends, whether or not the countdown has finished.
         */
        @Override
        public void onCompletion(IMediaPlayer mp) {

            //视频播放完自动跳转
            decideLauncher();

        }

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            return false;
        }

        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            return false;
        }

        @Override
        public void onPrepared(IMediaPlayer mp) {

            //首先隐藏底图
            splash_imageView.setVisibility(View.INVISIBLE);
            //显示进度条
            splash_adv_ship.setVisibility(View.VISIBLE);

            // Started here rather than in initAdImageView so the 3 seconds count from when the
            // video is ready, not from activity creation.
            videoCountDownTimer.start();

        }

        @Override
        public void onSeekComplete(IMediaPlayer mp) {

        }

        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {

        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoPlayer != null) {
            videoPlayer.resume();
        }
    }

}
