/*
 * Extends the GSY standard player with its own layout, a spinning Circle drawable as the loading
 * indicator, and a dark or light skin. The spinner starts in the preparing state and stops on
 * pause or play. The isBlack flag selects the seek bar, thumb, bottom progress and play/pause
 * icons. It is copied to the full-screen instance through cloneParams, and resolveFullVideoShow
 * applies it to that instance's bars.
 */
package com.evterio.mediaplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.github.ybq.android.spinkit.style.Circle;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import moe.codeest.enviews.ENDownloadView;

public class VideoSimplePlayer extends StandardGSYVideoPlayer {
    /**
     * One drawable reused across states; the preparing, pause and playing hooks start and stop it.
     */
    private Circle mChasingDotsDrawable;
    /**
     * True selects the dark resources; false, the default, selects the light ones.
     */
    private boolean isBlack;

    public VideoSimplePlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public VideoSimplePlayer(Context context) {
        super(context);
    }

    public VideoSimplePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Exposes the top bar container so that callers can reach it.
     */
    public ViewGroup getTopContainer() {
        return mTopContainer;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mChasingDotsDrawable = new Circle();
        mChasingDotsDrawable.setBounds(0, 0, 100, 100);
        mChasingDotsDrawable.setColor(Color.WHITE);
        ((ImageView) mLoadingProgressBar).setImageDrawable(mChasingDotsDrawable);
        mLoadingProgressBar.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_video_simple_layout;
    }

    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        if (mLoadingProgressBar instanceof ENDownloadView)
            ((ENDownloadView) mLoadingProgressBar).reset();
        mChasingDotsDrawable.stop();
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        if (mLoadingProgressBar instanceof ENDownloadView) {
            if (((ENDownloadView) mLoadingProgressBar).getCurrentState() == ENDownloadView.STATE_PRE) {
                ((ENDownloadView) mLoadingProgressBar).start();
            }
        }
        mChasingDotsDrawable.start();
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        if (mLoadingProgressBar instanceof ENDownloadView)
            ((ENDownloadView) mLoadingProgressBar).reset();
        mChasingDotsDrawable.stop();
    }

    /**
     * Restyles only the views that already exist, so it must be called after init; full screen
     * gets the skin through cloneParams and resolveFullVideoShow.
     */
    public void setSkinType(boolean isBlack) {
        this.isBlack = isBlack;
        if (isBlack) {
            mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.player_video_seek_progress));
            mProgressBar.setThumb(getResources().getDrawable(R.drawable.player_video_seek_thumb));
            mBottomProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.video_progress));
        } else {
            mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.player_video_seek_progress_light));
            mProgressBar.setThumb(getResources().getDrawable(R.drawable.player_video_seek_thumb_light));
            mBottomProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.video_progress_light));
        }
    }

    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        ((VideoSimplePlayer) to).isBlack = ((VideoSimplePlayer) from).isBlack;
    }

    @Override
    protected void resolveFullVideoShow(Context context, GSYBaseVideoPlayer gsyBaseVideoPlayer, FrameLayout frameLayout) {
        VideoSimplePlayer videoSimplePlayer = (VideoSimplePlayer) gsyBaseVideoPlayer;
        if (isBlack) {
            videoSimplePlayer.mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.player_video_seek_progress));
            videoSimplePlayer.mProgressBar.setThumb(getResources().getDrawable(R.drawable.player_video_seek_thumb));
            videoSimplePlayer.mBottomProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.video_progress));
        } else {
            videoSimplePlayer.mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.player_video_seek_progress_light));
            videoSimplePlayer.mProgressBar.setThumb(getResources().getDrawable(R.drawable.player_video_seek_thumb_light));
            videoSimplePlayer.mBottomProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.video_progress_light));
        }
        super.resolveFullVideoShow(context, gsyBaseVideoPlayer, frameLayout);
    }

    @Override
    protected void updateStartImage() {
        if (!mIfCurrentIsFullscreen) {
            super.updateStartImage();
        }

        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == GSYVideoView.CURRENT_STATE_PLAYING) {
                if (isBlack)
                    imageView.setImageResource(R.drawable.video_click_pause_selector);
                else
                    imageView.setImageResource(R.drawable.video_click_pause_selector_light);
            } else if (mCurrentState == GSYVideoView.CURRENT_STATE_ERROR) {
                if (isBlack)
                    imageView.setImageResource(R.drawable.video_click_play_selector);
                else
                    imageView.setImageResource(R.drawable.video_click_play_selector_light);
            } else {
                if (isBlack)
                    imageView.setImageResource(R.drawable.video_click_play_selector);
                else
                    imageView.setImageResource(R.drawable.video_click_play_selector_light);
            }
        }
    }
}
