/*
 * Builds a live-room video player view on StandardGSYVideoPlayer, adding a right-hand control
 * column, anchor details, a countdown, paused and ended status overlay, a blurrable cover image
 * and a scrolling danmaku layer. Danmaku data flows from the file given to setDanmaKuStream
 * through getIsStream, which wraps its lines in an <i> root, into a Bilibili-format parser that
 * getParser builds once and onPrepareDanmaku hands to the danmaku view; the view's prepared
 * callback then starts it and applies the show flag. The isLive and liveStatus fields decide which
 * seek controls and overlays appear. cloneParams, startWindowFullscreen, resolveFullVideoShow and
 * resolveNormalVideoShow carry that state, the danmaku file, the skin and the show flag between
 * this player and its fullscreen copy, while the changeUiTo overrides layer the right column and
 * the loading animation onto the base state UI.
 */
package com.evterio.mediaplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evterio.mediaplayer.adapter.DanamakuAdapter;
import com.evterio.mediaplayer.model.DisplayInfo;
import com.evterio.ui.countdown.CountDownView;
import com.github.ybq.android.spinkit.style.Circle;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDisplayer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * 直播播放器界面
 */
public class LandLayoutVideo extends StandardGSYVideoPlayer {

    /**
     * Used as log tag and as the fixed prefix of getKey, so every key this class builds starts
     * with the simple class name.
     */
    private static final String TAG = LandLayoutVideo.class.getSimpleName();

    private TextView roomLikeCount;
    private TextView mChangeChannel;
    private ImageView mOrder;
    private ImageView mGift;
    private ImageView mShare;
    private ImageView mDanMu;
    private ImageView anthorHead;
    private ImageView focus;
    private ImageView mRefresh;
    private LinearLayout mLayoutRight;
    private ImageView anchorPaused;
    /**
     * Filled from the layout in init; every view field below is dereferenced without null checks
     * in setAnchorInfo, the live status methods and loadCoverImage, so the inflated layout must
     * contain each of these ids.
     */
    private CountDownView countDownView;
    private LinearLayout countdownLayout;
    private LinearLayout endLayout;
    private FrameLayout statusLayout;
    private ImageView mCoverImage;
    /**
     * The last arguments given to loadCoverImage, kept so pauseLive, endLive and
     * startWindowFullscreen can reload the same cover later.
     */
    private String mCoverOriginUrl;
    private int mDefaultRes;
    private int mErrorRes;
    /**
     * Blur flag from the last loadCoverImage call; startWindowFullscreen passes it on so the
     * fullscreen copy shows the cover the same way.
     */
    private boolean mFlag;
    private LinearLayout mMessageLayout;
    private TextView anchorName;
    private IDanmakuView mDanmakuView;
    /**
     * Built lazily from mDumakuFile and kept once set, so a later danmaku file does not replace an
     * existing parser.
     */
    private BaseDanmakuParser mParser;
    private DanmakuContext mDanmakuContext;
    private File mDumakuFile;
    /**
     * Read by resolveDanmakuShow to decide whether the danmaku view is shown and which toggle icon
     * the danmu button gets; flipped by the danmu button in onClick.
     */
    private boolean mDanmaKuShow = true;
    /**
     * Spinner drawn inside the loading view; the changeUiTo overrides start it in the preparing
     * and buffering states and stop it in the others.
     */
    private Circle mChasingDotsDrawable;
    /**
     * 0 after startLive, 1 after pauseLive, 2 after endLive; cloneParams copies it and the
     * fullscreen methods use it to re-apply the matching overlay on the other player.
     * countDownLive leaves it unchanged.
     */
    private int liveStatus;
    private boolean isBlack;
    private boolean isLive;
    /**
     * True while any status overlay (countdown, paused or ended) is up; changeUiToNormal and
     * changeUiToCompleteShow then keep the start button and bottom bar hidden so they do not sit
     * over the overlay.
     */
    private boolean statusLayoutIsShow = false;

    private PlayerElementClickListener playerElementClickListener;

    public LinearLayout getLayoutRight() {
        return mLayoutRight;
    }

    public ImageView getRefresh() {
        return mRefresh;

    }

    public LinearLayout getMessageLayout() {
        return mMessageLayout;
    }

    public ImageView getDanMu() {
        return mDanMu;
    }

    public ImageView getShare() {
        return mShare;
    }

    public TextView getChangeChannel() {
        return mChangeChannel;
    }

    public ImageView getOrder() {
        return mOrder;
    }

    public ImageView getGift() {
        return mGift;
    }


    /**
     * The flag must be set before isShowBottomProgressbar runs, since that method reads isLive to
     * pick a null or a regular drawable; live mode then hides both time labels and the seek bar
     * because a live stream has no fixed duration to seek in.
     */
    public void setLive(boolean live) {
        isLive = live;
        isShowBottomProgressbar();
        if (isLive){
            setViewShowState(mTotalTimeTextView, INVISIBLE);
            setViewShowState(mCurrentTimeTextView, INVISIBLE);
            setViewShowState(mProgressBar, INVISIBLE);
        }else{
            setViewShowState(mTotalTimeTextView, VISIBLE);
            setViewShowState(mCurrentTimeTextView, VISIBLE);
            setViewShowState(mProgressBar, VISIBLE);
        }
    }

    public ViewGroup getTopContainer(){
        return mTopContainer;
    }

    public LandLayoutVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public LandLayoutVideo(Context context) {
        super(context);
    }

    public LandLayoutVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public File getmDumakuFile() {
        return mDumakuFile;
    }

    @Override
    protected void init(Context context) {
        // The base init runs first so the layout views looked up below are present; initDanmaku
        // must follow the danmaku view lookup because it builds its adapter and callback from that
        // view.
        super.init(context);
        Debuger.enable();

        mCoverImage = (ImageView) findViewById(R.id.thumbImage);
        statusLayout = (FrameLayout) findViewById(R.id.statusLayout);
        countdownLayout = (LinearLayout) findViewById(R.id.countdownLayout);
        endLayout = (LinearLayout) findViewById(R.id.endLayout);
        countDownView = (CountDownView) findViewById(R.id.countDownView);
        anchorPaused = (ImageView) findViewById(R.id.anchorPaused);
        mLayoutRight = (LinearLayout) findViewById(R.id.layout_right);
        mRefresh = (ImageView) findViewById(R.id.refresh);
        mMessageLayout = (LinearLayout) findViewById(R.id.commentLayout);
        mDanMu = (ImageView) findViewById(R.id.danmu_iv);
        mShare = (ImageView) findViewById(R.id.share);
        mChangeChannel = (TextView) findViewById(R.id.changeChannel);
        mOrder = (ImageView) findViewById(R.id.order_iv);
        mGift = (ImageView) findViewById(R.id.gift_iv);
        focus = (ImageView) findViewById(R.id.focus);
        anthorHead = (ImageView) findViewById(R.id.anthorHead);
        roomLikeCount = (TextView) findViewById(R.id.roomLikeCount);
        anchorName = (TextView) findViewById(R.id.anchorName);
        mDanmakuView = (DanmakuView) findViewById(R.id.danmaku_view);

        initDanmaku();

        mChasingDotsDrawable = new Circle();
        mChasingDotsDrawable.setBounds(0, 0, 100, 100);
        mChasingDotsDrawable.setColor(Color.WHITE);
        // The loading view is cast to ImageView to hold the spinner, so the layout must use an
        // ImageView for it or this cast throws ClassCastException.
        ImageView imageView = (ImageView) mLoadingProgressBar;
        imageView.setImageDrawable(mChasingDotsDrawable);
        mLoadingProgressBar.setBackgroundColor(Color.TRANSPARENT);

        // Shows the cover holder in state -1 and in the normal and error states, so a cover is
        // visible whenever no frame is being played.
        if (mThumbImageViewLayout != null && (mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }

        // Each click target is registered only if the layout provides it; onClick then routes by
        // view identity.
        if (mOrder != null) {
            mOrder.setOnClickListener(this);
        }

        if (mRefresh != null) {
            mRefresh.setOnClickListener(this);
        }

        if (mGift != null) {
            mGift.setOnClickListener(this);
        }

        if (mDanMu != null) {
            mDanMu.setOnClickListener(this);
        }

        if (mShare != null) {
            mShare.setOnClickListener(this);
        }

        if (mChangeChannel != null) {
            mChangeChannel.setOnClickListener(this);
        }

        if (focus != null) {
            focus.setOnClickListener(this);
        }
        if (mMessageLayout != null) {
            mMessageLayout.setOnClickListener(this);
        }
    }

    @Override
    public void onPrepared() {
        // After the base player reports prepared, the danmaku view is prepared too, provided a
        // parser can be built from a danmaku file.
        super.onPrepared();
        onPrepareDanmaku(this);
    }

    /**
     * Only pauses a prepared view; danmakuOnResume below additionally requires the view to be
     * paused, so calling either twice is harmless.
     */
    protected void danmakuOnPause() {
        if (mDanmakuView != null && mDanmakuView.isPrepared()) {
            mDanmakuView.pause();
        }
    }

    public void setDanmaKuShow(boolean danmaKuShow) {
        mDanmaKuShow = danmaKuShow;
    }

    public boolean getDanmaKuShow() {
        return mDanmaKuShow;
    }

    protected void danmakuOnResume() {
        if (mDanmakuView != null && mDanmakuView.isPrepared() && mDanmakuView.isPaused()) {
            mDanmakuView.resume();
        }
    }

    /**
     * Prepares the danmaku view right away when it is not yet prepared, using getCurrentPlayer,
     * which may be the fullscreen copy rather than this instance; that player must also be a
     * LandLayoutVideo for the cast to hold.
     */
    public void setDanmaKuStream(File inputStream) {
        this.mDumakuFile = inputStream;

        if (getDanmakuView() != null && !getDanmakuView().isPrepared()) {
            onPrepareDanmaku((LandLayoutVideo) getCurrentPlayer());
        }

    }

    public BaseDanmakuParser getParser() {
        // Builds the parser on first demand only when a danmaku file exists; with no file it
        // returns null and onPrepareDanmaku skips preparing.
        if (mParser == null && mDumakuFile != null) {
            mParser = createParser(getIsStream(mDumakuFile));
        }

        return mParser;
    }

    /**
     * Takes the target player explicitly so the same check can prepare either this view or a
     * fullscreen copy; prepare leads to the prepared callback set in initDanmaku, which starts
     * drawing.
     */
    private void onPrepareDanmaku(LandLayoutVideo danmaLayout) {
        if (danmaLayout.getDanmakuView() != null
                && !danmaLayout.getDanmakuView().isPrepared()
                && danmaLayout.getParser() != null) {
            danmaLayout.getDanmakuView().prepare(danmaLayout.getParser(), danmaLayout.getDanmakuContext());
        }
    }

    public DanmakuContext getDanmakuContext() {
        return mDanmakuContext;
    }

    public IDanmakuView getDanmakuView() {
        return mDanmakuView;
    }

    /**
     * Configures one DanmakuContext for this player: stroked text of width 3, duplicates kept
     * separate, speed and text size scaled by 1.2, at most 5 lines of right-to-left scrolling
     * items, and overlap settings for scrolling and top-fixed items.
     */
    private void initDanmaku() {
        // 设置最大行数
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
        //1 滚动弹幕
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 5);
        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();
        // Both entries are set to true; only these two danmaku types get an overlap setting, the
        // others keep the context default.
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);

        // The adapter receives the danmaku view and is paired with the spanned cache stuffer
        // below, so it must be created after the view lookup in init.
        DanamakuAdapter danmakuAdapter = new DanamakuAdapter(mDanmakuView);

        mDanmakuContext = DanmakuContext.create();
        mDanmakuContext.setDanmakuStyle(IDisplayer.DANMAKU_STYLE_STROKEN, 3)  //开启描边
                .setDuplicateMergingEnabled(false)  //不合并重复弹幕
                .setScrollSpeedFactor(1.2f)
                .setScaleTextSize(1.2f)
                .setCacheStuffer(new SpannedCacheStuffer(), danmakuAdapter)  //优化性能(初始化时间)的方法。setCacheStuffer后，可避免setText之后调用invalidate导致的重新创建Layout和测量过程。
                .setMaximumLines(maxLinesPair) //能够过滤和控制滚动类型、屏幕上同时显示的弹幕最大行数
                .preventOverlapping(overlappingEnablePair);   //设置是否禁止重叠

        if (mDanmakuView != null) {
            // A parser is only built here if a file is already set; otherwise getParser builds it
            // later when setDanmaKuStream or onPrepared asks for it.
            if (mDumakuFile != null) {
                mParser = createParser(getIsStream(mDumakuFile));

            }

            // Once prepare finishes, the callback starts drawing and applies the current show
            // flag, so a view prepared while the flag is false starts hidden.
            mDanmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void prepared() {
                    if (getDanmakuView() != null) {
                        getDanmakuView().start();
                        resolveDanmakuShow();
                    }
                }

                @Override
                public void updateTimer(DanmakuTimer timer) {

                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {
                }

                @Override
                public void drawingFinished() {

                }
            });
            //开启弹幕的绘制缓存
            mDanmakuView.enableDanmakuDrawingCache(true);
        }
    }

    /**
     * The change is posted to the view's message queue so it runs after the current callback
     * returns; isShown checks avoid calling show or hide when the view is already in that state,
     * and the button icon follows the flag either way.
     */
    private void resolveDanmakuShow() {
        post(new Runnable() {
            @Override
            public void run() {
                if (mDanmaKuShow) {
                    if (getDanmakuView() != null && !getDanmakuView().isShown()) {
                        getDanmakuView().show();

                    }
                    if (mDanMu != null) {
                        mDanMu.setImageResource(R.drawable.danmu_open_icon);
                    }
                } else {
                    if (getDanmakuView() != null && getDanmakuView().isShown()) {
                        getDanmakuView().hide();
                    }
                    if (mDanMu != null) {
                        mDanMu.setImageResource(R.drawable.danmu_close_icon);
                    }
                }
            }
        });
    }

    /**
     * A null stream, which getIsStream returns when the file is missing or unreadable, yields a
     * parser with an empty Danmakus list, so preparing still succeeds and nothing is drawn.
     */
    private BaseDanmakuParser createParser(InputStream stream) {
        if (stream == null) {
            return new BaseDanmakuParser() {

                @Override
                protected Danmakus parse() {
                    return new Danmakus();
                }
            };
        }

        // Loads the stream in Bilibili format; an IllegalDataException is only printed, and the
        // parser is still built from whatever data source the loader holds afterwards.
        ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_BILI);

        try {
            loader.load(stream);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        BaseDanmakuParser parser = new DanmukuParser();
        IDataSource<?> dataSource = loader.getDataSource();
        parser.load(dataSource);
        return parser;

    }

    @Override
    protected void clickStartIcon() {
        // Before starting, every other registered player key is paused so only the player whose
        // key matches this one keeps playing.
        final Map<String, CustomManager> customManager = CustomManager.instance();
        if (customManager != null && !customManager.isEmpty()) {
            for (Map.Entry<String, CustomManager> entry : customManager.entrySet()) {
                if (!entry.getKey().equals(getKey())) {
                    CustomManager value = entry.getValue();
                    CustomManager.onPause(entry.getKey());
                }
            }
        }

        super.clickStartIcon();
    }

    /**
     * Reads the file line by line and wraps the joined lines in an <i> element, e.g. lines
     * "<d>a</d>" and "<d>b</d>" become "<i><d>a</d><d>b</d></i>"; line breaks are dropped, and
     * both reading and getBytes use the platform default charset.
     */
    private InputStream getIsStream(File file) {
        StringBuilder danmuMessageBuilder;
        try {
            FileInputStream fis = new FileInputStream(file);
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader br = new BufferedReader(isr);
            danmuMessageBuilder = new StringBuilder();
            String line;
            danmuMessageBuilder.append("<i>");
            while ((line = br.readLine()) != null) {
                danmuMessageBuilder.append(line);
            }
            danmuMessageBuilder.append("</i>");
            Log.e("3333333", danmuMessageBuilder.toString());
            fis.close();
            return new ByteArrayInputStream(danmuMessageBuilder.toString().getBytes());
        } catch (FileNotFoundException e) {
            Log.d("TestFile", "The File doesn't not exist.");
        } catch (IOException e) {
            Log.d("TestFile", e.getMessage());
        }
        // Reached only after a FileNotFoundException or IOException; createParser turns this null
        // into an empty parser.
        return null;
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for the standard controls, then this method adds the
        // live-room buttons; clicks on the gift, share, focus and comment views do nothing unless
        // a listener was set.
        super.onClick(v);
        if (v == mOrder) {
            // The order button adds a fixed sample scrolling danmaku marked as live, through
            // addDanmaku.
            addDanmaku(true);
        } else if (v == mRefresh) {
            // The refresh button restarts playback from the start logic, which is how a failed
            // stream is retried.
            startPlayLogic();
        } else if (v == mGift) {
            if (playerElementClickListener != null) {
                playerElementClickListener.onGiftClick();
            }
        } else if (v == mDanMu) {
            // Toggles the show flag and lets resolveDanmakuShow update both the danmaku view and
            // the button icon.
            mDanmaKuShow = !mDanmaKuShow;
            resolveDanmakuShow();
        } else if (v == mShare) {
            if (playerElementClickListener != null) {
                playerElementClickListener.onShareClick();
            }
        } else if (v == mChangeChannel) {

        } else if (v == focus) {
            if (playerElementClickListener != null) {
                playerElementClickListener.onFocus();
            }
        } else if (v == mMessageLayout) {
            if (playerElementClickListener != null) {
                playerElementClickListener.onCommentClick();
            }
        }

    }

    public void setPlayerElementClickListener(PlayerElementClickListener elementClickListener) {
        this.playerElementClickListener = elementClickListener;
    }
    /**
     * A null displayInfo leaves the views untouched; otherwise name and like count are always set,
     * while head image, focus button and the danmaku, toggle and comment views are shown or
     * removed as a group by the two flags.
     */
    public void setAnchorInfo(DisplayInfo displayInfo) {
        if (displayInfo != null) {
            anchorName.setText(displayInfo.anchorName);
            roomLikeCount.setText(displayInfo.roomLikeNum);
            if (displayInfo.isAnchorLive) {
                anthorHead.setVisibility(VISIBLE);
                // Loads through the application context; frame(1000000) asks Glide for the frame
                // at one second (the value is in microseconds) when the head URL points at a
                // video.
                Glide.with(getContext().getApplicationContext())
                        .setDefaultRequestOptions(new RequestOptions()
                                .frame(1000000)
                                .centerCrop())
                        .load(displayInfo.anchorHead)
                        .into(anthorHead);
                focus.setVisibility(VISIBLE);
                updateFocusBtn(displayInfo.focused);
            } else {
                anthorHead.setVisibility(GONE);
                focus.setVisibility(GONE);
            }
            if (displayInfo.commentDanmuShow) {
                mDanMu.setVisibility(VISIBLE);
                mDanmakuView.setVisibility(VISIBLE);
                mMessageLayout.setVisibility(VISIBLE);
            } else {
                mDanMu.setVisibility(GONE);
                mDanmakuView.setVisibility(GONE);
                mMessageLayout.setVisibility(GONE);
            }
        }
    }

    public void updateFocusBtn(boolean focused) {
        if (focused) {
            focus.setImageResource(R.drawable.video_focused_icon);
        } else {
            focus.setImageResource(R.drawable.video_focus_icon);
        }
    }

    /**
     * 直播情况下开始倒计时
     */
    public void countDownLive(long totalTime, CountDownView.FinishListener finishListener) {
        // Marks the overlay as shown before changing views, so a later changeUiToNormal or
        // changeUiToCompleteShow keeps the start button hidden behind the countdown.
        statusLayoutIsShow = true;
        mStartButton.setVisibility(View.GONE);
        statusLayout.setVisibility(View.VISIBLE);
        countdownLayout.setVisibility(View.VISIBLE);
        endLayout.setVisibility(View.GONE);
        countDownView.setFinishListener(finishListener);
        countDownView.setTime(totalTime);
    }

    /**
     * Sets status 1, shows the paused badge over the overlay, and reloads the last cover with the
     * blur flag forced on so the paused room shows a blurred cover.
     */
    public void pauseLive() {
        statusLayoutIsShow = true;
        liveStatus = 1;
        mStartButton.setVisibility(View.GONE);
        countdownLayout.setVisibility(View.GONE);
        statusLayout.setVisibility(View.VISIBLE);
        anchorPaused.setVisibility(View.VISIBLE);
        endLayout.setVisibility(View.GONE);
        loadCoverImage(mCoverOriginUrl, mDefaultRes, mErrorRes, true);
    }
    /**
     * Status 0 clears the overlay flag and every status view and brings the start button back,
     * undoing countDownLive, pauseLive and endLive.
     */
    public void startLive() {
        liveStatus = 0;
        statusLayoutIsShow = false;
        statusLayout.setVisibility(View.GONE);
        mStartButton.setVisibility(View.VISIBLE);
        countdownLayout.setVisibility(View.GONE);
        anchorPaused.setVisibility(View.GONE);
        endLayout.setVisibility(View.GONE);
    }

    /**
     * Status 2 shows the ended view and a blurred cover; like pauseLive, it reuses the url and
     * resources saved by the last loadCoverImage call.
     */
    public void endLive() {
        statusLayoutIsShow = true;

        liveStatus = 2;
        mStartButton.setVisibility(View.GONE);
        statusLayout.setVisibility(View.VISIBLE);
        countdownLayout.setVisibility(View.GONE);
        anchorPaused.setVisibility(View.GONE);
        endLayout.setVisibility(View.VISIBLE);
        loadCoverImage(mCoverOriginUrl, mDefaultRes, mErrorRes, true);
    }

    public boolean isFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    @Override
    public int getLayoutId() {
        // The fullscreen player is inflated from the landscape layout, the inline one from the
        // normal layout, so both layouts must carry the ids looked up in init.
        return mIfCurrentIsFullscreen ? R.layout.player_liveroom_small_video_land : R.layout.player_liveroom_small_video_normal;
    }

    @Override
    public GSYVideoViewBridge getGSYVideoManager() {
        // Initialises the manager for this player's key with the application context and then
        // looks the same key up again to return it, so each call goes to the manager registered
        // under getKey.
        CustomManager.getCustomManager(getKey()).initContext(getContext().getApplicationContext());
        return CustomManager.getCustomManager(getKey());
    }

    @Override
    protected boolean backFromFull(Context context) {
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
     * The key is the class name plus play position plus play tag, e.g. position 3 and tag "live"
     * give "LandLayoutVideo3live"; an unset position (-22) or empty tag only logs an error, so
     * unset values still produce a shared key.
     */
    public String getKey() {
        if (mPlayPosition == -22) {
            Debuger.printfError(getClass().getSimpleName() + " used getKey() ******* PlayPosition never set. ********");
        }
        if (TextUtils.isEmpty(mPlayTag)) {
            Debuger.printfError(getClass().getSimpleName() + " used getKey() ******* PlayTag never set. ********");
        }
        return TAG + mPlayPosition + mPlayTag;
    }

    @Override
    public int getEnlargeImageRes() {
        return R.drawable.custom_enlarge;
    }

    @Override
    public int getShrinkImageRes() {
        return R.drawable.custom_shrink;
    }

    @Override
    protected void changeUiToPauseShow() {
        // The right column stays visible while paused; a live stream shows the snapshot in
        // mFullPauseBitmap, fitted whole, instead of the regular thumb layout.
        super.changeUiToPauseShow();
        setViewShowState(mLayoutRight, VISIBLE);
        if(isLive){
            mCoverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mCoverImage.setImageBitmap(mFullPauseBitmap);
            setViewShowState(mCoverImage, VISIBLE);
        }else {
            setViewShowState(mThumbImageViewLayout, VISIBLE);
        }
        mChasingDotsDrawable.stop();
        Log.e(TAG, "changeUiToPauseShow: " + liveStatus);
    }

    /**
     * 设置进度和seekbar滑块的显隐
     *
     * @param video
     */
    private void isShowBottomTimeAndSeekbarUi(LandLayoutVideo video) {
        if (isLive) {
            video.mTotalTimeTextView.setVisibility(INVISIBLE);
            video.mCurrentTimeTextView.setVisibility(INVISIBLE);
            video.mProgressBar.setVisibility(INVISIBLE);
        } else {
            video.mTotalTimeTextView.setVisibility(VISIBLE);
            video.mCurrentTimeTextView.setVisibility(VISIBLE);
            video.mProgressBar.setVisibility(VISIBLE);
            if (isBlack) {
                video.mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.player_video_seek_progress));
                video.mProgressBar.setThumb(getResources().getDrawable(R.drawable.player_video_seek_thumb));
                video.mBottomProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.video_progress));
            } else {
                video.mProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.player_video_seek_progress_light));
                video.mProgressBar.setThumb(getResources().getDrawable(R.drawable.player_video_seek_thumb_light));
                video.mBottomProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.video_progress_light));
            }
        }
    }


    @Override
    protected void changeUiToPauseClear() {
        super.changeUiToPauseClear();
        setViewShowState(mLayoutRight, INVISIBLE);
        Log.e(TAG, "changeUiToPauseClear: ");
    }

    @Override
    protected void changeUiToClear() {
        // In the cleared playing state the column hides but the spinner runs, matching the
        // buffering case.
        super.changeUiToClear();
        setViewShowState(mLayoutRight, INVISIBLE);
        mChasingDotsDrawable.start();
        Log.e(TAG, "changeUiToClear: ");
    }

    @Override
    protected void changeUiToCompleteClear() {
        super.changeUiToCompleteClear();
        setViewShowState(mLayoutRight, INVISIBLE);
        mChasingDotsDrawable.stop();
        Log.e(TAG, "changeUiToCompleteClear: ");
    }

    @Override
    protected void changeUiToCompleteShow() {
        // Shows the cover after completion; when a status overlay is up, the start button and
        // bottom bar are hidden so they do not sit over it.
        super.changeUiToCompleteShow();
        setViewShowState(mLayoutRight, VISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        if (!statusLayoutIsShow) {
            setViewShowState(mStartButton, View.VISIBLE);

        } else {
            setViewShowState(mStartButton, View.INVISIBLE);
            setViewShowState(mBottomContainer, View.INVISIBLE);
        }
        mChasingDotsDrawable.stop();
        Log.e(TAG, "changeUiToCompleteShow: ");
    }

    @Override
    protected void changeUiToError() {
        super.changeUiToError();
        setViewShowState(mLayoutRight, View.INVISIBLE);
        mChasingDotsDrawable.stop();
        Log.e(TAG, "changeUiToError: ");
        // The top bar is forced visible after the base error UI so its controls stay reachable.
        setViewShowState(mTopContainer, VISIBLE);
    }

    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        // Same overlay rule as changeUiToCompleteShow: the start button appears only when no
        // countdown, paused or ended overlay is shown.
        if (!statusLayoutIsShow) {
            setViewShowState(mStartButton, View.VISIBLE);

        }else {
            setViewShowState(mStartButton, View.INVISIBLE);
            setViewShowState(mBottomContainer, View.INVISIBLE);
        }
        setViewShowState(mLayoutRight, VISIBLE);
        mChasingDotsDrawable.stop();
        Log.e(TAG, "changeUiToNormal: ");
    }

    @Override
    protected void changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear();
        setViewShowState(mLayoutRight, INVISIBLE);
        Log.e(TAG, "changeUiToPlayingBufferingClear: ");
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        super.changeUiToPlayingBufferingShow();
        setViewShowState(mLayoutRight, VISIBLE);
        // The spinner runs only while buffering or preparing is shown, and in the cleared playing
        // state; the other state methods stop it.
        mChasingDotsDrawable.start();
        Log.e(TAG, "changeUiToPlayingBufferingShow: ");
    }

    @Override
    protected void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        mChasingDotsDrawable.stop();
        Log.e(TAG, "changeUiToPlayingClear: ");
    }

    @Override
    protected void changeUiToPrepareingClear() {
        super.changeUiToPrepareingClear();
        setViewShowState(mLayoutRight, INVISIBLE);
        mChasingDotsDrawable.stop();
        Log.e(TAG, "changeUiToPrepareingClear: ");
    }

    @Override
    protected void changeUiToPreparingShow() {
        super.changeUiToPreparingShow();
        setViewShowState(mLayoutRight, VISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        mChasingDotsDrawable.start();
        Log.e(TAG, "changeUiToPreparingShow:");
    }

    /**
     * 按播放状态和皮肤类型设置开始按钮图标
     */
    @Override
    protected void updateStartImage() {
        // In fullscreen the base icon update is skipped, and the icon is set below from the skin
        // alone; inline, the base update runs and is then overridden the same way.
        if (!mIfCurrentIsFullscreen) {
            super.updateStartImage();
        }

        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            // Playing shows the pause selector; the error and all other states share the play
            // selector, dark or light by isBlack.
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                if (isBlack) {
                    imageView.setImageResource(R.drawable.video_click_pause_selector);
                } else {
                    imageView.setImageResource(R.drawable.video_click_pause_selector_light);
                }
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                if (isBlack) {
                    imageView.setImageResource(R.drawable.video_click_play_selector);
                } else {
                    imageView.setImageResource(R.drawable.video_click_play_selector_light);
                }
            } else {
                if (isBlack) {
                    imageView.setImageResource(R.drawable.video_click_play_selector);
                } else {
                    imageView.setImageResource(R.drawable.video_click_play_selector_light);
                }
            }
        }
    }

    /**
     * 设置播放器皮肤类型
     *
     * @param isBlack 皮肤类型
     */
    public void setSkinType(boolean isBlack) {
        // Sets dark or light drawables on the seek bar, its thumb and the bottom progress bar;
        // isShowBottomTimeAndSeekbarUi applies the same pairs to a fullscreen copy, so the two
        // must stay in step.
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

    /**
     * Saves the arguments for later reloads, then loads the URL as a bitmap with centre crop;
     * frame(1000000) takes the frame at one second when the URL is a video, and the default
     * resource serves as both placeholder and error image.
     */
    public void loadCoverImage(String url, int defaultRes, int errorRes, final boolean flag) {
        mCoverOriginUrl = url;
        mDefaultRes = defaultRes;
        mErrorRes = errorRes;
        mFlag = flag;
        RequestOptions options = new RequestOptions();
        options.placeholder(mDefaultRes)
                .error(mDefaultRes)
                .frame(1000000)
                .centerCrop();
        Glide.with(getContext())
                .asBitmap()
                .load(url)
                .apply(options)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        // With flag set, the cover is shrunk to a tenth and blurred with radius 5
                        // before display; otherwise the loaded bitmap is shown as is.
                        if (flag){
                            Bitmap bitmap = rsBlur(getContext(), resource, 5, 0.1f);
                            mCoverImage.setImageBitmap(bitmap);
                        }else {
                            mCoverImage.setImageBitmap(resource);
                        }

                    }
                });
    }

    /**
     * Shrinks first so the blur covers more of the picture and runs on fewer pixels: a 1080×1920
     * cover at scale 0.1 becomes 108×192. Each side must round to at least 1, e.g. 5 px gives
     * Math.round(0.5) = 1, while 4 px gives 0, which createScaledBitmap rejects.
     */
    private static Bitmap rsBlur(Context context, Bitmap source, int radius, float scale) {
        Log.i(TAG, "origin size:" + source.getWidth() + "*" + source.getHeight());

        //图片被压缩后变小，会更加模糊 (scale越小图片越小越模糊)
        Bitmap inputBmp = Bitmap.createScaledBitmap(source, Math.round(source.getWidth() * scale), Math.round(source.getHeight() * scale), false);
        RenderScript renderScript = RenderScript.create(context);

        Log.i(TAG, "scale size:" + inputBmp.getWidth() + "*" + inputBmp.getHeight());

        // Allocate memory for Renderscript to work with
        Allocation input = Allocation.createFromBitmap(renderScript, inputBmp);
        // The output allocation copies the input's type, so its size matches the scaled bitmap,
        // and the blurred pixels can be copied straight back into it.
        Allocation output = Allocation.createTyped(renderScript, input.getType());
        // Load up an instance of the specific script that we want to use.
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        scriptIntrinsicBlur.setInput(input);
        // Set the blur radius
        scriptIntrinsicBlur.setRadius(radius);
        // Start the ScriptIntrinisicBlur
        scriptIntrinsicBlur.forEach(output);
        // Copy the output to the blurred bitmap
        output.copyTo(inputBmp);

        // The RenderScript context is destroyed once the pixels are copied back; the returned
        // bitmap is the scaled copy and the source bitmap is left unchanged.
        renderScript.destroy();

        return inputBmp;
    }

    /**
     * Captures the current frame via initCover and puts the bitmap held in mFullPauseBitmap on the
     * cover view.
     */
    public void loadCoverBitmap() {
        initCover();
        mCoverImage.setImageBitmap(mFullPauseBitmap);
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // For live playback, a snapshot is taken before the fullscreen copy is built, so there is
        // a frame to show on it.
        if (isLive && mFullPauseBitmap == null) {
            initCover();
        }
        LandLayoutVideo gsyBaseVideoPlayer = (LandLayoutVideo) super.startWindowFullscreen(context, actionBar, statusBar);

        // A live copy shows the snapshot fitted whole; otherwise the copy reloads the saved cover
        // URL with the same blur flag this player used.
        if (isLive) {
            gsyBaseVideoPlayer.mCoverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            gsyBaseVideoPlayer.mCoverImage.setImageBitmap(mFullPauseBitmap);
        } else {
            gsyBaseVideoPlayer.loadCoverImage(mCoverOriginUrl, mDefaultRes, mErrorRes, mFlag);
        }

        if (gsyBaseVideoPlayer.liveStatus == 2) {
            gsyBaseVideoPlayer.endLive();
        }

        // Passes the show flag on and prepares the copy's danmaku view; the copy builds its own
        // parser from the danmaku file that cloneParams copied to it.
        gsyBaseVideoPlayer.setDanmaKuShow(getDanmaKuShow());
        onPrepareDanmaku(gsyBaseVideoPlayer);

        return gsyBaseVideoPlayer;
    }

    @Override
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        // Copies the danmaku file, click listener, live status and skin to the new player before
        // the base class copies its own fields.
        LandLayoutVideo fromGSY = (LandLayoutVideo) from;
        LandLayoutVideo toGSY = (LandLayoutVideo) to;
        toGSY.mDumakuFile = fromGSY.mDumakuFile;
        toGSY.playerElementClickListener = fromGSY.playerElementClickListener;
        toGSY.liveStatus = fromGSY.liveStatus;
        toGSY.isBlack = fromGSY.isBlack;
        super.cloneParams(from, to);

        // Re-applies this player's own status to its own views: 2 runs endLive, 1 pauseLive and 0
        // startLive, with at most one branch taken.
        if (liveStatus == 2) {
            endLive();
        }

        if (liveStatus == 1) {
            pauseLive();
        }

        if (liveStatus == 0) {
            startLive();
        }
    }

    /**
     * 全屏显示上下两栏的隐藏以及各自控件的处理
     */
    @Override
    protected void resolveFullVideoShow(Context context, GSYBaseVideoPlayer gsyVideoPlayer, FrameLayout frameLayout) {
        // Applies this player's mode and skin to the fullscreen copy, copies isLive across and
        // removes its bottom progress drawable for live, then re-applies its saved status before
        // the base class finishes the fullscreen layout.
        LandLayoutVideo widget = (LandLayoutVideo) gsyVideoPlayer;
        isShowBottomTimeAndSeekbarUi(widget);
        widget.isLive = isLive;
        if (widget.isLive) {
            widget.setBottomProgressBarDrawable(null);
        }

        if (widget.liveStatus == 2) {
            widget.endLive();
        }

        if (widget.liveStatus == 1) {
            widget.pauseLive();
        }

        if (widget.liveStatus == 0) {
            widget.startLive();
        }

        super.resolveFullVideoShow(context, gsyVideoPlayer, frameLayout);
    }

    @Override
    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
        // Live streams skip the seek dialog, since the seek gesture is also turned off below.
        if (isLive)
            return;
        super.showProgressDialog(deltaX, seekTime, seekTimePosition, totalTime, totalTimeDuration);
    }

    @Override
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        // Clearing mChangePosition before the base handler runs keeps a horizontal drag from
        // becoming a seek on a live stream; touchSurfaceMove below does the same for the inline
        // player.
        if (isLive)
            mChangePosition = false;
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
    }

    @Override
    protected void touchSurfaceMove(float deltaX, float deltaY, float y) {
        if (isLive)
            mChangePosition = false;
        super.touchSurfaceMove(deltaX, deltaY, y);
    }

    @Override
    protected void resolveNormalVideoShow(View oldF, ViewGroup vp, GSYVideoPlayer gsyVideoPlayer) {
        // The passed player gets this instance's mode and skin; after the base class restores the
        // inline view, it captures a frame via initCover, and for a live stream this player shows
        // its own snapshot, fitted whole, as cover.
        LandLayoutVideo widget = (LandLayoutVideo) gsyVideoPlayer;
        isShowBottomTimeAndSeekbarUi(widget);

        super.resolveNormalVideoShow(oldF, vp, gsyVideoPlayer);
        widget.initCover();
        if (isLive && mFullPauseBitmap != null) {
            mCoverImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
            mCoverImage.setImageBitmap(mFullPauseBitmap);
            setViewShowState(mThumbImageViewLayout, VISIBLE);
        }

        // The passed player's show flag is copied back; if its danmaku view was prepared, the flag
        // is applied here and that player's danmaku view is released.
        setDanmaKuShow(widget.getDanmaKuShow());
        if (widget.getDanmakuView() != null && widget.getDanmakuView().isPrepared()) {
            resolveDanmakuShow();
            releaseDanmaku(widget);
        }
    }

    private void releaseDanmaku(LandLayoutVideo danmaLayout) {
        if (danmaLayout != null && danmaLayout.getDanmakuView() != null) {
            Debuger.printfError("release Danmaku!");
            danmaLayout.getDanmakuView().release();
        }
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        setViewShowState(mLayoutRight, VISIBLE);
    }

    public void isShowBottomProgressbar() {
        if (isLive) {
            // A null drawable keeps the bottom progress bar from drawing any fill for a live
            // stream; otherwise the dark drawable is used whatever the skin.
            setBottomProgressBarDrawable(null);
        } else {
            setBottomProgressBarDrawable(getResources().getDrawable(R.drawable.video_progress));
        }
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        // Hides the cover once the surface reports an update, with a direct setVisibility call
        // because setViewShowState below refuses to hide the thumb layout.
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // 封面只允许通过这里显示，不通过这里隐藏
        if (visibility != VISIBLE && view == mThumbImageViewLayout) {
            return;
        }
        super.setViewShowState(view, visibility);
    }

    @Override
    public void onSurfaceAvailable(Surface surface) {
        super.onSurfaceAvailable(surface);
        // Only non-texture render types hide the cover here; with TextureView rendering,
        // onSurfaceUpdated does it once a frame arrives.
        if (GSYVideoType.getRenderType() != GSYVideoType.TEXTURE) {
            if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
                mThumbImageViewLayout.setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    protected void hideAllWidget() {
        super.hideAllWidget();
        setViewShowState(mLayoutRight, INVISIBLE);
    }

    /**
     * Adds a fixed sample scrolling danmaku styled red with a white shadow and green border;
     * nothing is added when the factory returns null, no danmaku view exists, or no parser exists
     * yet.
     */
    public void addDanmaku(boolean islive) {
        BaseDanmaku danmaku = mDanmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null || mDanmakuView == null) {
            return;
        }
        // 滚动弹幕
        danmaku.text = "这是一条弹幕 ";
        danmaku.padding = 5;
        danmaku.priority = 8;  // 可能会被各种过滤器过滤并隐藏显示
        danmaku.isLive = islive;
        if (mParser == null) {
            return;
        }
        // Scheduled 500 ms past the view's current time, e.g. current time 12000 gives 12500, so
        // the item enters just after it is added.
        danmaku.setTime(mDanmakuView.getCurrentTime() + 500);
        // Size is 25 × (density − 0.6). For example, density 3.0 gives 25 × 2.4 = 60 and density
        // 2.0 gives 35. mParser is non-null here, since without a danmaku file nothing is added.
        danmaku.textSize = 25 * (mParser.getDisplayer().getDensity() - 0.6f);
        danmaku.textColor = Color.RED;
        danmaku.textShadowColor = Color.WHITE;
        danmaku.borderColor = Color.GREEN;
        mDanmakuView.addDanmaku(danmaku);
    }

    /**
     * Adds user text as a white scrolling live danmaku, sized by the same density formula as
     * addDanmaku; it is dropped silently until getParser or initDanmaku has built a parser from a
     * danmaku file.
     */
    public void addCommentDanmaku(String data) {
        BaseDanmaku danmaku = mDanmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null || mDanmakuView == null) {
            return;
        }
        // 滚动弹幕
        danmaku.text = data;
        danmaku.padding = 5;
        danmaku.priority = 8;  // 可能会被各种过滤器过滤并隐藏显示
        danmaku.isLive = true;
        if (mParser == null) {
            return;
        }
        danmaku.setTime(mDanmakuView.getCurrentTime() + 500);
        danmaku.textSize = 25 * (mParser.getDisplayer().getDensity() - 0.6f);
        danmaku.textColor = Color.WHITE;
        mDanmakuView.addDanmaku(danmaku);
    }

    /**
     * Host callbacks for the live-room buttons; onClick forwards gift, share, focus and comment
     * clicks here only when a listener has been set, and cloneParams passes the listener on to the
     * fullscreen copy.
     */
    public interface PlayerElementClickListener {
        void onOrderClick();

        void onGiftClick();

        void onShareClick();

        void onFocus();

        void onCommentClick();
    }
}
