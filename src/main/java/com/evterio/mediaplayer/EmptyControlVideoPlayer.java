/*
 * Video player view that keeps the standard GSY player's playback but swaps in its own loading
 * spinner, ignores double taps and drag gestures, and lets the host supply the time labels and
 * seek bar. Cover art comes from Glide and can be shrunk and blurred with RenderScript before it
 * appears in the thumbnail view. The UI-state overrides show or hide the base containers and start
 * or stop the spinner in step with the preparing, playing and paused states. When the
 * completed-state UI is shown, an optional listener is told.
 */
package com.evterio.mediaplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.github.ybq.android.spinkit.style.Circle;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import moe.codeest.enviews.ENDownloadView;

public class EmptyControlVideoPlayer extends StandardGSYVideoPlayer {

    private static final String TAG = EmptyControlVideoPlayer.class.getSimpleName();

    private ImageView mCoverImage;
    private Circle mChasingDotsDrawable;
    private String mCoverOriginUrl;
    private int mDefaultRes;

    private boolean isComplete;

    /**
     * Optional; when it is null, changeUiToCompleteShow skips the callback.
     */
    private EmptyControlListener controlListener;

    @Override
    public int getLayoutId() {
        return R.layout.player_empty_control_video;
    }

    @Override
    protected void init(Context context) {
        super.init(context);

        Debuger.enable();
        // loadCoverImage and loadCoverBitmap draw into this thumbImage view.
        mCoverImage = (ImageView) findViewById(R.id.thumbImage);
        mChasingDotsDrawable = new Circle();
        // A drawable has no size until its bounds are set, so 100x100 gives the spinner its
        // drawing area.
        mChasingDotsDrawable.setBounds(0, 0, 100, 100);
        mChasingDotsDrawable.setColor(Color.WHITE);
        ((ImageView) mLoadingProgressBar).setImageDrawable(mChasingDotsDrawable);
        // The cast above requires the layout's loading view to be an ImageView, or init throws
        // ClassCastException. The transparent background leaves only the white spinner visible.
        mLoadingProgressBar.setBackgroundColor(Color.TRANSPARENT);
    }
    @Override
    protected void touchDoubleUp() {
        // double tap is ignored
    }

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        // The base call decides which drag gesture has started. Clearing all three flags right
        // after it means the drag seeks nothing and changes neither volume nor brightness.
        mChangePosition = false;
        mChangeVolume = false;
        mBrightness = false;
    }


    public EmptyControlVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public EmptyControlVideoPlayer(Context context) {
        super(context);
    }

    public EmptyControlVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Stores the url and fallback resource, then loads a bitmap through Glide. For a video url,
     * frame(1000000) asks for the frame at one second, because Glide takes this value in
     * microseconds. The image reaches the view only through onResourceReady.
     */
    public void loadCoverImage(String url, final int res, final boolean blur) {
        this.mCoverOriginUrl = url;
        this.mDefaultRes = res;
        RequestOptions options = new RequestOptions();
        options.placeholder(res).error(res).frame(1000000).centerCrop();
        Glide.with(getContext()).asBitmap().load(url).apply(options).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (blur) {
                    // The copy is shrunk to 10% and blurred with radius 5. For example, a 1280x720
                    // frame becomes 128x72 before blurring, which makes the blur much cheaper.
                    Bitmap blurBitmap = rsBlur(getContext(), resource, 5, 0.1f);
                    mCoverImage.setImageBitmap(blurBitmap);
                } else {
                    mCoverImage.setImageBitmap(resource);
                }
            }
        });

    }

    /**
     * Returns a new bitmap at the scaled size, not the source size. The source is shrunk with
     * nearest-pixel sampling (filter false), blurred by ScriptIntrinsicBlur, and the result is
     * copied back into the shrunk bitmap. At scale 0.1, a side under 5 pixels rounds to 0, which
     * createScaledBitmap rejects. The radius must lie in ScriptIntrinsicBlur's (0, 25] range.
     */
    private Bitmap rsBlur(Context context, Bitmap source, int radius, float scale) {
        Log.i(TAG, "origin size:" + source.getWidth() + "*" + source.getHeight());
        // scale the bitmap down before blurring
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(source, Math.round(source.getWidth() * scale), Math.round(source.getHeight() * scale), false);
        RenderScript renderScript = RenderScript.create(context);

        Log.i(TAG, "scale size:" + scaledBitmap.getWidth() + "*" + scaledBitmap.getHeight());
        Allocation overlayAlloc = Allocation.createFromBitmap(renderScript, scaledBitmap);
        // The output allocation has the same type as the input, so the blurred pixels fit back
        // into scaledBitmap exactly.
        Allocation blur = Allocation.createTyped(renderScript, overlayAlloc.getType());
        // The intrinsic works on four 8-bit channels per pixel.
        ScriptIntrinsicBlur blurScript = ScriptIntrinsicBlur
                .create(renderScript, Element.U8_4(renderScript));
        blurScript.setInput(overlayAlloc);
        blurScript.setRadius(radius);
        blurScript.forEach(blur);

        blur.copyTo(scaledBitmap);
        // Each call creates its own RenderScript context and destroys it once the copy is done.
        renderScript.destroy();

        return scaledBitmap;

    }

    /**
     * Shows the base class's mFullPauseBitmap in the cover view after initCover() has run.
     */
    public void loadCoverBitmap() {
        initCover();
        mCoverImage.setImageBitmap(mFullPauseBitmap);
    }

    /**
     * Replaces the base version without calling it. It shows the top, bottom and start controls
     * and hides the thumbnail, spinner and bottom progress bar. The lock button appears only in
     * fullscreen when locking is enabled.
     */
    @Override
    protected void changeUiToPlayingShow() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);

        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
        // Pairs with the start in changeUiToPreparingShow, so the spinner does not keep animating
        // while it is hidden.
        mChasingDotsDrawable.stop();
        updateStartImage();
    }

    /**
     * Uses the same layout as the playing state; the extra updatePauseCover call refreshes the
     * paused-frame cover.
     */
    @Override
    protected void changeUiToPauseShow() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);

        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
        mChasingDotsDrawable.stop();
        updateStartImage();
        updatePauseCover();
    }

    /**
     * Shows the thumbnail and spinner, hides the start button and lock, and starts the spinner
     * animation.
     */
    @Override
    protected void changeUiToPreparingShow() {
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, VISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, GONE);

        if (mLoadingProgressBar instanceof ENDownloadView) {
            if (((ENDownloadView) mLoadingProgressBar).getCurrentState() == ENDownloadView.STATE_PRE) {//没有动画的情况下才进去
                ((ENDownloadView) mLoadingProgressBar).start();
            }
        }
        mChasingDotsDrawable.start();
    }

    @Override
    protected void changeUiToCompleteShow() {
        // The base completion UI is applied before the listener is told.
        super.changeUiToCompleteShow();
        if (controlListener != null) {
            controlListener.completeShow();
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        // super runs first, so the base player handles every info code before these UI changes.
        // Codes other than the two below are left to the base alone.
        super.onInfo(what, extra);
        switch (what) {
            // first video frame rendered
            case 3:
                changeUiToPlayingClear();
                break;
            // This code switches back to the preparing UI, which restarts the spinner.
            case 40020:
                changeUiToPreparingShow();
                break;
        }

    }

    /**
     * Points the base class's time-label and seek-bar fields at views owned by the host. It also
     * registers this player as the seek bar's listener, so drags on that bar reach the base seek
     * handling. mProgressBar must not be null.
     */
    public void setProgressBar(TextView mCurrentTimeTextView, SeekBar mProgressBar, TextView mTotalTimeTextView) {
        this.mCurrentTimeTextView = mCurrentTimeTextView;
        this.mProgressBar = mProgressBar;
        this.mTotalTimeTextView = mTotalTimeTextView;
        this.mProgressBar.setOnSeekBarChangeListener(this);
    }

    public void setControlListener(EmptyControlListener controlListener) {
        this.controlListener = controlListener;
    }

    /**
     * The host implements this to learn when the completed-state UI has been shown.
     */
    public interface EmptyControlListener {
        void completeShow();
    }

}
