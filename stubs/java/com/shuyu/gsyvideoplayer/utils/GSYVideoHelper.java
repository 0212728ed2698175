// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.utils): no registry serves it.
// Plays one StandardGSYVideoPlayer inside list items: the item at (position, tag) gets the
// player put into its container, the others show their cover; full screen and the small
// window go through the player's own startWindowFullscreen / showSmallVideo.
package com.shuyu.gsyvideoplayer.utils;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.io.File;
import java.util.Map;

public class GSYVideoHelper {

    //播放的位置
    private int mPlayPosition = -1;

    //播放的tag
    private String mPlayTAG = "NULL";

    private final Context mContext;

    private final StandardGSYVideoPlayer mGsyVideoPlayer;

    private GSYVideoHelperBuilder mVideoOptionBuilder;

    public GSYVideoHelper(Context context, StandardGSYVideoPlayer player) {
        mContext = context;
        mGsyVideoPlayer = player;
    }

    /**
     * 动态添加视频播放
     *
     * @param position  位置
     * @param imgView   封面
     * @param tag       TAG类型
     * @param container player的容器
     * @param playBtn   播放按键
     */
    public void addVideoPlayer(final int position, View imgView, String tag, ViewGroup container, View playBtn) {
        container.removeAllViews();
        if (isCurrentViewPlaying(position, tag)) {
            if (!isFull()) {
                ViewGroup viewGroup = (ViewGroup) mGsyVideoPlayer.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(mGsyVideoPlayer);
                }
                container.addView(mGsyVideoPlayer);
                playBtn.setVisibility(View.INVISIBLE);
            }
        } else {
            playBtn.setVisibility(View.VISIBLE);
            //增加封面
            ViewGroup coverParent = (ViewGroup) imgView.getParent();
            if (coverParent != null) {
                coverParent.removeView(imgView);
            }
            container.addView(imgView);
        }
    }

    /**
     * 设置列表播放中的位置和TAG,防止错位，回复播放位置
     */
    public void setPlayPositionAndTag(int playPosition, String playTag) {
        this.mPlayPosition = playPosition;
        this.mPlayTAG = playTag;
    }

    /**
     * 开始播放
     */
    public void startPlay() {
        if (isSmall()) {
            smallVideoToNormal();
        }
        mGsyVideoPlayer.release();
        if (mVideoOptionBuilder == null) {
            throw new NullPointerException("mVideoOptionBuilder can't be null");
        }
        mVideoOptionBuilder.build(mGsyVideoPlayer);
        if (mGsyVideoPlayer.getTitleTextView() != null) {
            mGsyVideoPlayer.getTitleTextView().setVisibility(View.GONE);
        }
        if (mGsyVideoPlayer.getBackButton() != null) {
            mGsyVideoPlayer.getBackButton().setVisibility(View.GONE);
        }
        if (mGsyVideoPlayer.getFullscreenButton() != null) {
            // The full screen button goes through the player's own startWindowFullscreen in this
            // stub. The library's GSYVideoHelper instead moves the player into a full-screen
            // container of its own.
            mGsyVideoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isFull()) {
                        mGsyVideoPlayer.startWindowFullscreen(mContext,
                                mVideoOptionBuilder.mHideActionBar, mVideoOptionBuilder.mHideStatusBar);
                    }
                }
            });
        }
        mGsyVideoPlayer.startPlayLogic();
    }

    /**
     * 释放持有的视频：播放器从所在的条目里移走，位置复原
     */
    public void releaseVideoPlayer() {
        ViewGroup viewGroup = (ViewGroup) mGsyVideoPlayer.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(mGsyVideoPlayer);
        }
        mPlayPosition = -1;
        mPlayTAG = "NULL";
    }

    /**
     * 显示小屏幕效果
     *
     * @param size      小视频的大小
     * @param actionBar 是否有actionBar
     * @param statusBar 是否有状态栏
     */
    public void showSmallVideo(Point size, final boolean actionBar, final boolean statusBar) {
        if (isFull() || isSmall()) {
            return;
        }
        mGsyVideoPlayer.showSmallVideo(size, actionBar, statusBar);
    }

    /**
     * 恢复小屏幕效果
     */
    public void smallVideoToNormal() {
        if (isSmall()) {
            mGsyVideoPlayer.hideSmallVideo();
        }
    }

    /**
     * 是否当前播放
     */
    public boolean isCurrentViewPlaying(int position, String tag) {
        return mPlayPosition == position && mPlayTAG.equals(tag);
    }

    public boolean isSmall() {
        return mGsyVideoPlayer.getSmallWindowPlayer() != null;
    }

    public boolean isFull() {
        return mGsyVideoPlayer.getFullWindowPlayer() != null;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    public String getPlayTAG() {
        return mPlayTAG;
    }

    public StandardGSYVideoPlayer getGsyVideoPlayer() {
        return mGsyVideoPlayer;
    }

    public void setGsyVideoOptionBuilder(GSYVideoHelperBuilder mVideoOptionBuilder) {
        this.mVideoOptionBuilder = mVideoOptionBuilder;
    }

    /**
     * 列表播放的配置
     */
    public static class GSYVideoHelperBuilder {

        protected boolean mHideActionBar;

        protected boolean mHideStatusBar;

        protected boolean mNeedLockFull;

        protected boolean mCacheWithPlay;

        protected boolean mAutoFullWithSize;

        protected boolean mShowFullAnimation = true;

        protected boolean mLockLand;

        protected String mUrl;

        protected String mVideoTitle;

        protected File mCachePath;

        protected Map<String, String> mMapHeadData;

        protected VideoAllCallBack mVideoAllCallBack;

        public GSYVideoHelperBuilder setHideActionBar(boolean hideActionBar) {
            this.mHideActionBar = hideActionBar;
            return this;
        }

        public GSYVideoHelperBuilder setHideStatusBar(boolean hideStatusBar) {
            this.mHideStatusBar = hideStatusBar;
            return this;
        }

        public GSYVideoHelperBuilder setNeedLockFull(boolean needLockFull) {
            this.mNeedLockFull = needLockFull;
            return this;
        }

        public GSYVideoHelperBuilder setCacheWithPlay(boolean cacheWithPlay) {
            this.mCacheWithPlay = cacheWithPlay;
            return this;
        }

        public GSYVideoHelperBuilder setAutoFullWithSize(boolean autoFullWithSize) {
            this.mAutoFullWithSize = autoFullWithSize;
            return this;
        }

        public GSYVideoHelperBuilder setShowFullAnimation(boolean showFullAnimation) {
            this.mShowFullAnimation = showFullAnimation;
            return this;
        }

        public GSYVideoHelperBuilder setLockLand(boolean lockLand) {
            this.mLockLand = lockLand;
            return this;
        }

        public GSYVideoHelperBuilder setUrl(String url) {
            this.mUrl = url;
            return this;
        }

        public GSYVideoHelperBuilder setVideoTitle(String videoTitle) {
            this.mVideoTitle = videoTitle;
            return this;
        }

        public GSYVideoHelperBuilder setMapHeadData(Map<String, String> mapHeadData) {
            this.mMapHeadData = mapHeadData;
            return this;
        }

        public GSYVideoHelperBuilder setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
            this.mVideoAllCallBack = videoAllCallBack;
            return this;
        }

        /**
         * 把配置交给播放器
         */
        public void build(StandardGSYVideoPlayer gsyVideoPlayer) {
            gsyVideoPlayer.setLockLand(mLockLand);
            gsyVideoPlayer.setNeedLockFull(mNeedLockFull);
            gsyVideoPlayer.setAutoFullWithSize(mAutoFullWithSize);
            gsyVideoPlayer.setShowFullAnimation(mShowFullAnimation);
            if (mVideoAllCallBack != null) {
                gsyVideoPlayer.setVideoAllCallBack(mVideoAllCallBack);
            }
            // mCachePath has no setter in this stub, so setUp always gets a null cache path. The
            // library's builder lets it be set with setCachePath.
            gsyVideoPlayer.setUp(mUrl, mCacheWithPlay, mCachePath, mMapHeadData, mVideoTitle);
        }
    }
}
