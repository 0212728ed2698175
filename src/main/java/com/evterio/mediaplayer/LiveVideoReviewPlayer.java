/*
 * Video player built on the standard GSY player in which each instance gets its own CustomManager,
 * looked up by the string from getKey(). Starting playback first asks every other keyed manager to
 * pause. Most UI-state overrides add handling for a time label: it is shown in the normal, paused,
 * completed and error states and hidden while preparing, buffering or playing. A black-or-light
 * skin flag picks the seek bar, progress and play/pause drawables. cloneParams and
 * resolveFullVideoShow carry that skin onto the fullscreen copy, and startWindowFullscreen reloads
 * the cover there.
 */
package com.evterio.mediaplayer;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.github.ybq.android.spinkit.style.Circle;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.util.Map;

import moe.codeest.enviews.ENDownloadView;

public class LiveVideoReviewPlayer extends StandardGSYVideoPlayer {

    private static final String TAG = LiveVideoReviewPlayer.class.getSimpleName();

    private Circle mChasingDotsDrawable;

    private ImageView mCoverImage;

    /**
     * This url and the fallback resource are saved by loadCoverImage so that startWindowFullscreen
     * can load the same cover into the fullscreen copy.
     */
    private String mCoverOriginUrl;

    private int mDefaultRes;

    /**
     * setTimeStr fills this time text, and most state changes toggle it.
     */
    private TextView mTime;

    /**
     * true selects the dark drawables and false the light ones. updateStartImage and
     * resolveFullVideoShow read it, and cloneParams copies it to the fullscreen player.
     */
    private boolean isBlack;

    public LiveVideoReviewPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveVideoReviewPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public LiveVideoReviewPlayer(Context context) {
        super(context);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mTime = findViewById(R.id.time);
        mCoverImage = (ImageView) findViewById(R.id.thumbImage);
        // The thumbnail is made visible only when the state is -1, normal or error.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1
                        || mCurrentState == CURRENT_STATE_NORMAL
                        || mCurrentState == CURRENT_STATE_ERROR)) {

            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
        mChasingDotsDrawable = new Circle();
        mChasingDotsDrawable.setBounds(0, 0, 100, 100);
        mChasingDotsDrawable.setColor(Color.WHITE);
        ((ImageView) mLoadingProgressBar).setImageDrawable(mChasingDotsDrawable);
        // The cast above requires the layout's loading view to be an ImageView, and the
        // transparent background leaves only the white spinner visible.
        mLoadingProgressBar.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * init must have run and the layout must contain the time view, since mTime is dereferenced
     * directly.
     */
    public void setTimeStr(String str){
        mTime.setText(str);
    }


    @Override
    protected void clickStartIcon() {
        // pause every other player before starting this one
        Map<String, CustomManager> managers = CustomManager.instance();
        // Each manager whose key differs from this player's key is paused by that key. A null or
        // empty map goes straight to the base start logic.
        if (managers != null && !managers.isEmpty()) {
            for (Map.Entry<String, CustomManager> entry : managers.entrySet()) {
                if (!entry.getKey().equals(getKey())) {
                    CustomManager value = entry.getValue();
                    CustomManager.onPause(entry.getKey());
                }
            }
        }
        super.clickStartIcon();
    }

    @Override
    public int getLayoutId() {
        return R.layout.player_video_review_layout;
    }

    @Override
    protected void changeUiToPauseShow() {
        // Inline, the bottom bar is hidden and the thumbnail and time are shown over the base
        // pause layout. In fullscreen, the base pause controls are kept.
        super.changeUiToPauseShow();
        if(!mIfCurrentIsFullscreen){
            setViewShowState(mBottomContainer, INVISIBLE);
            setViewShowState(mThumbImageViewLayout, VISIBLE);
            setViewShowState(mTime, VISIBLE);
        }
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
        // Stops the loading animation that changeUiToPreparingShow started.
        mChasingDotsDrawable.stop();
        Log.e(TAG, "changeUiToPauseShow: " );

    }

    @Override
    protected void changeUiToCompleteShow() {
        super.changeUiToCompleteShow();
        // Hides the bottom controls and shows the time label over the base completion layout.
        setViewShowState(mBottomContainer,INVISIBLE);
        setViewShowState(mTime,VISIBLE);
        Log.e(TAG, "changeUiToCompleteShow: " );
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        setViewShowState(mTime,VISIBLE);

        Log.e(TAG, "changeUiToNormal: " );
    }

    @Override
    protected void changeUiToError() {
        super.changeUiToError();
        setViewShowState(mTime,VISIBLE);

        Log.e(TAG, "changeUiToError: " );
    }

    @Override
    protected void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();

        Log.e(TAG, "changeUiToPlayingClear: " );
    }

    @Override
    protected void changeUiToClear() {
        // Hides the time label along with the controls. The prepare-clear and buffering-clear
        // variants do the same, complete-clear shows it, and the pause-clear and playing-clear
        // variants leave it as it was.
        super.changeUiToClear();
        setViewShowState(mTime,INVISIBLE);

        Log.e(TAG, "changeUiToClear: " );
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        // Buffering puts the thumbnail back over the video and hides the time label.
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mTime,INVISIBLE);


        Log.e(TAG, "changeUiToPlayingBufferingShow: " );


    }

    @Override
    protected void changeUiToCompleteClear() {
        super.changeUiToCompleteClear();
        setViewShowState(mTime,VISIBLE);

        Log.e(TAG, "changeUiToCompleteClear: " );
    }

    @Override
    protected void changeUiToPauseClear() {
        super.changeUiToPauseClear();

        Log.e(TAG, "changeUiToPauseClear: " );
    }

    @Override
    protected void changeUiToPrepareingClear() {
        super.changeUiToPrepareingClear();
        setViewShowState(mTime,INVISIBLE);

        Log.e(TAG, "changeUiToPrepareingClear: " );
    }

    @Override
    protected void changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear();
        setViewShowState(mTime,INVISIBLE);

        Log.e(TAG, "changeUiToPlayingBufferingClear: " );
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        // Adds the thumbnail and hides the time label on top of the base preparing layout, then
        // starts the spinner. changeUiToPlayingShow and changeUiToPauseShow stop it again.
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mTime,INVISIBLE);

        Log.e(TAG, "changeUiToPreparingShow: " );


        if (mLoadingProgressBar instanceof ENDownloadView) {
            if(((ENDownloadView) mLoadingProgressBar).getCurrentState() == ENDownloadView.STATE_PRE) //没有动画的情况下才进去
            {
                ((ENDownloadView) mLoadingProgressBar).start();
            }

        }
        mChasingDotsDrawable.start();
    }

    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        super.cloneParams(from, to);
        // Both casts assume the copy is also a LiveVideoReviewPlayer. Only isBlack is added to
        // what the base copies.
        LiveVideoReviewPlayer sampleVideo = (LiveVideoReviewPlayer) from;
        LiveVideoReviewPlayer sf = (LiveVideoReviewPlayer) to;
        sf.isBlack = sampleVideo.isBlack;
    }

    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        // initContext is given the application context on every call, then the manager for this
        // key is returned.
        CustomManager.getCustomManager(getKey()).initContext(getContext().getApplicationContext());
        return CustomManager.getCustomManager(getKey());
    }

    @Override
    protected boolean backFromFull(Context context) {
        // Fullscreen exit, release and the fullscreen/small ids all go through CustomManager, and
        // the first two pass this player's key.
        return CustomManager.backFromWindowFull(context, getKey());
    }

    @Override
    protected void releaseVideos() {
        CustomManager.releaseAllVideos(getKey());
    }

    @Override
    protected int getFullId() {
        return CustomManager.FULLSCREEN_ID;
    }

    @Override
    protected int getSmallId() {
        return CustomManager.SMALL_ID;
    }

    /**
     * Loads the cover straight into the thumbnail view; for video urls, frame(1000000) picks the
     * frame at one second (microseconds). The options are installed as defaults on the
     * application-context request manager, so other loads made through
     * Glide.with(applicationContext) pick them up as well.
     */
    public void loadCoverImage(String url, final int res) {
        this.mCoverOriginUrl = url;
        this.mDefaultRes = res;
        Glide.with(getContext().getApplicationContext())
                .setDefaultRequestOptions(
                        new RequestOptions()
                                .frame(1000000)
                                .centerCrop()
                                .error(res)
                                .placeholder(res)
                )
                .load(url)
                .into(mCoverImage);
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The time label is hidden before the base builds the fullscreen copy. The copy then gets
        // the same cover from the saved url and fallback resource.
        setViewShowState(mTime,INVISIBLE);
        LiveVideoReviewPlayer livePlayer = (LiveVideoReviewPlayer) super.startWindowFullscreen(context, actionBar, statusBar);
        livePlayer.loadCoverImage(mCoverOriginUrl,mDefaultRes);
        return livePlayer;
    }

    @Override
    protected void resolveFullVideoShow(Context context, GSYBaseVideoPlayer gsyVideoPlayer, FrameLayout frameLayout) {
        // Skins the fullscreen copy's seek bar, thumb and bottom progress with this player's
        // isBlack before the base shows it.
        LiveVideoReviewPlayer player = (LiveVideoReviewPlayer) gsyVideoPlayer;
        //设置黑色皮肤
        if(isBlack){
            player.mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.player_video_seek_progress));
            player.mProgressBar.setThumb( getResources().getDrawable(R.drawable.player_video_seek_thumb));
            player.mBottomProgressBar.setProgressDrawable (getResources().getDrawable(R.drawable.video_progress));
        } else {

            player.mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.player_video_seek_progress_light));
            player.mProgressBar.setThumb(getResources().getDrawable(R.drawable.player_video_seek_thumb_light));
            player.mBottomProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.video_progress_light));

        }
        super.resolveFullVideoShow(context, gsyVideoPlayer, frameLayout);
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        setViewShowState(mTime,INVISIBLE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
        mChasingDotsDrawable.stop();
    }

    /**
     * The key is TAG, then the position, then the tag. For example, position 3 and tag "feed" give
     * "LiveVideoReviewPlayer3feed". If the position is unset (-22, per the message) or the tag is
     * empty, only an error is logged, so two such players can build the same key and share a
     * manager.
     */
    public String getKey() {
        if (mPlayPosition == -22) {
            Debuger.printfError(getClass().getSimpleName() + " used getKey() " + "*******" + " PlayPosition never set. " + "********");
        }

        if (TextUtils.isEmpty(mPlayTag)) {

            Debuger.printfError(getClass().getSimpleName() + " used getKey() " + "*******" + " PlayTag never set. " + "********");

        }
        return TAG + mPlayPosition + mPlayTag;

    }

    /**
     * Must run after init, since it dereferences the seek and bottom progress bars. It reskins the
     * current views, and the stored flag also drives later start icons and the fullscreen copy.
     */
    public void setSkinType(boolean black){
        isBlack = black;
        if(isBlack) {
            mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.player_video_seek_progress));
            mProgressBar.setThumb(getResources().getDrawable(R.drawable.player_video_seek_thumb));
            mBottomProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.video_progress));
        }else {
            mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.player_video_seek_progress_light));
            mProgressBar.setThumb(getResources().getDrawable(R.drawable.player_video_seek_thumb_light));
            mBottomProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.video_progress_light));
        }
    }

    @Override
    protected void updateStartImage() {
        // Inline, the base icon update runs and is then overridden. In fullscreen, it is skipped
        // and only the skinned icon below is set.
        if(!mIfCurrentIsFullscreen) {
            super.updateStartImage();
        }
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            // Playing shows the pause selector and every other state shows the play selector, each
            // in the dark or light variant chosen by isBlack.
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                if(isBlack) {
                    imageView.setImageResource(R.drawable.video_click_pause_selector);
                }else {
                    imageView.setImageResource(R.drawable.video_click_pause_selector_light);
                }
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                if(isBlack) {
                    imageView.setImageResource(R.drawable.video_click_play_selector);
                }else {
                    imageView.setImageResource(R.drawable.video_click_play_selector_light);
                }
            } else {
                if(isBlack) {
                    imageView.setImageResource(R.drawable.video_click_play_selector);
                }else {
                    imageView.setImageResource(R.drawable.video_click_play_selector_light);
                }
            }
        }
    }

}
