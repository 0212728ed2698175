/*
 * Plays a queue of programmes with ijkplayer on a SurfaceView, with overlays built in code: title,
 * fullscreen and share buttons, a loading spinner, a tips layer and an ad layer. playVideobj first
 * passes any queued opening ads to showAds, whose countdown runs on a main-thread Handler and
 * finally calls playCurrentMedia. Completion of a programme shows the queued closing ads. Each ad
 * queue is used once and then cleared. The connectivity receiver registered in the constructor
 * stays registered until onUnregisterReceiver, and every listener call reports currentMediaIndex.
 */
package com.ixnevex.cloud.ijkplayersdk.video;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListPopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ixnevex.assembly.util.NetWorkUtil;
import com.ixnevex.assembly.views.NetImageView;
import com.ixnevex.cloud.ijkplayersdk.obj.AdItem;
import com.ixnevex.cloud.ijkplayersdk.obj.ShareItem;
import com.ixnevex.cloud.ijkplayersdk.video.inter.AdCliclkListenter;
import com.ixnevex.newsmodule.model.VideoPlayObj;
import com.ixnevex.newsmodule.model.VideoPlayerListenerImpl;
import com.ixnevex.newsmodule.utils.AdDataInvoker;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * 详情页的视频播放器：播放节目列表(getMediaObjs)中的节目，节目开始前依次显示片头广告、播完后显示片尾广告
 * (图片广告按时长显示，右上角倒计时)，暂停时可显示暂停广告；点击广告回调 AdCliclkListenter。
 * 控制：点画面切换播放/暂停，全屏按钮切换全屏(横屏并铺满窗口)，分享按钮弹出 setShareItemData 的分享项。
 * 移动网络下播放前提示一次(提示文字用 setNonWifiTipsMainColor 的颜色)。播放器事件回调 VideoPlayerListenerImpl。
 */
public class VideoPlayer extends RelativeLayout implements SurfaceHolder.Callback {
    private static final String TAG = "VideoPlayer";

    /**
     * 用户手动暂停(宿主据此决定回到页面时是否继续播放)
     */
    public boolean isHandModePause = false;

    private final List<VideoPlayObj> mediaObjs = new ArrayList<>();
    /**
     * Opening and closing ad queues. Each queue is copied into showAds and then cleared, so its
     * ads show only once until new ones are added.
     */
    private final List<AdDataInvoker.AdDataReciver.AdvItemX> adStartItems = new ArrayList<>();
    private final List<AdDataInvoker.AdDataReciver.AdvItemX> adEndItems = new ArrayList<>();
    /**
     * Totals in seconds passed to showAds. They change only when setAdStartTotalTime or
     * setAdEndTotalTime is called, and showAds raises them to at least the sum of the ads actually
     * queued.
     */
    private int adStartTotalTime;
    private int adEndTotalTime;

    private IjkMediaPlayer mediaPlayer;
    private final SurfaceView surfaceView;
    private final ProgressBar loadingView;
    private final TextView titleView;
    private final TextView fullScreenBtn;
    private final TextView shareBtn;
    private final TextView tipsView;
    private final NetImageView adImageView;
    private final TextView adCountView;
    private final TextView adCloseView;

    private VideoPlayerListenerImpl playerListener;
    private AdCliclkListenter adCliclkListenter;
    private AdapterView.OnItemClickListener shareOnItemClick;
    private List<ShareItem> shareItems = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * -1 until playVideobj accepts an index. This is the index every listener callback reports.
     */
    private int currentMediaIndex = -1;
    /**
     * When false, onPrepared leaves the video stopped until the picture is tapped.
     */
    private boolean autoPlay = false;
    /**
     * True from onPrepared until the next release. start and resume do nothing while it is false.
     */
    private boolean prepared = false;
    private boolean fullScreenEnable = true;
    private boolean fullScreen = false;
    private boolean controlanthologyEnable = true;
    private boolean controlProgrammeEnable = true;
    /**
     * Once set, later prepares on mobile data start playing directly. The connectivity receiver
     * can still show the tips again.
     */
    private boolean nonWifiTipsShown = false;
    /**
     * These three fields record where the view sat before going fullscreen, so it can be put back
     * in the same slot with the same layout params.
     */
    private ViewGroup.LayoutParams normalLayoutParams;
    private ViewGroup normalParent;
    private int normalIndex;
    /**
     * The ad currently on screen, or null. Countdown runnables compare against it to detect that
     * they are stale.
     */
    private AdDataInvoker.AdDataReciver.AdvItemX showingAd;
    private Runnable adCountDown;
    /**
     * What to run when the current ad sequence ends, for example starting the programme after the
     * opening ads. The close button also runs it.
     */
    private Runnable adAfter;

    private final BroadcastReceiver netReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reacts only while a prepared video is playing on mobile data. It pauses the player
            // and shows the tap-to-continue layer.
            if (prepared && isPlaying() && "mobile".equals(NetWorkUtil.getNetWay(context))) {
                showNonWifiTips();
            }
        }
    };
    private boolean receiverRegistered = false;

    public VideoPlayer(Context context) {
        this(context, null);
    }

    public VideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);

        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        // Children are added in drawing order: the surface at the bottom, then the controls, the
        // spinner, the tips layer and the ad image, with its countdown and close button on top. An
        // ad therefore covers the video and the controls.
        LayoutParams fill = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        fill.addRule(CENTER_IN_PARENT);
        addView(surfaceView, fill);
        surfaceView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlay();
            }
        });

        titleView = text(context, 14);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(ALIGN_PARENT_TOP);
        addView(titleView, titleParams);

        fullScreenBtn = text(context, 13);
        fullScreenBtn.setText("\u2922");
        LayoutParams fullParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        fullParams.addRule(ALIGN_PARENT_BOTTOM);
        fullParams.addRule(ALIGN_PARENT_RIGHT);
        addView(fullScreenBtn, fullParams);
        fullScreenBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFullScreen();
            }
        });

        shareBtn = text(context, 13);
        shareBtn.setText("\u2197");
        LayoutParams shareParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        shareParams.addRule(ALIGN_PARENT_TOP);
        shareParams.addRule(ALIGN_PARENT_RIGHT);
        addView(shareBtn, shareParams);
        shareBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareMenu();
            }
        });

        loadingView = new ProgressBar(context);
        LayoutParams loadingParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        loadingParams.addRule(CENTER_IN_PARENT);
        addView(loadingView, loadingParams);
        loadingView.setVisibility(GONE);

        tipsView = text(context, 14);
        tipsView.setGravity(Gravity.CENTER);
        tipsView.setBackgroundColor(0xcc000000);
        addView(tipsView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        tipsView.setVisibility(GONE);
        tipsView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsView.setVisibility(GONE);
                start();
            }
        });

        adImageView = new NetImageView(context);
        addView(adImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        adImageView.setVisibility(GONE);
        adImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clickAd();
            }
        });
        adCountView = text(context, 12);
        LayoutParams countParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        countParams.addRule(ALIGN_PARENT_TOP);
        countParams.addRule(ALIGN_PARENT_RIGHT);
        addView(adCountView, countParams);
        adCountView.setVisibility(GONE);
        adCloseView = text(context, 12);
        adCloseView.setText("\u2715");
        LayoutParams closeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        closeParams.addRule(ALIGN_PARENT_TOP);
        closeParams.addRule(ALIGN_PARENT_LEFT);
        addView(adCloseView, closeParams);
        adCloseView.setVisibility(GONE);
        adCloseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // adAfter is read first because hideAd clears it. Closing an ad skips the rest of
                // its sequence and goes straight to the continuation.
                Runnable after = adAfter;
                hideAd();
                if (after != null) {
                    after.run();
                }
            }
        });

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver is registered on the given context for the view's whole lifetime, not tied
        // to attach or detach.
        ContextCompat.registerReceiver(context, netReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
        receiverRegistered = true;
    }

    /**
     * Builds a white TextView with the given sp size and 8dp padding on every side. Every overlay
     * label and button is built with it.
     */
    private TextView text(Context context, int sp) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        return view;
    }

    // ---------------------------------------------------------------- 节目

    public List<VideoPlayObj> getMediaObjs() {
        // Returns the live list, so callers change the queue directly.
        return mediaObjs;
    }

    public void addMediaObjs(VideoPlayObj obj) {
        mediaObjs.add(obj);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /**
     * 播放第 index 个节目(有片头广告时先显示广告)
     */
    public void playVideobj(int index) {
        // Out-of-range indexes are ignored and leave currentMediaIndex unchanged.
        if (index < 0 || index >= mediaObjs.size()) {
            return;
        }
        currentMediaIndex = index;
        if (!adStartItems.isEmpty()) {
            // A copy is handed to showAds and the queue is cleared at once, so switching or
            // replaying programmes shows the opening ads only once.
            showAds(new ArrayList<>(adStartItems), adStartTotalTime, new Runnable() {
                @Override
                public void run() {
                    playCurrentMedia();
                }
            });
            adStartItems.clear();
        } else {
            playCurrentMedia();
        }
    }

    /**
     * Builds a new IjkMediaPlayer for currentMediaIndex every time. The listeners set here drive
     * the rest of playback: prepared, completion with closing ads, and errors.
     */
    private void playCurrentMedia() {
        VideoPlayObj obj = mediaObjs.get(currentMediaIndex);
        // Only the first media item's address is played. An empty item list or an empty address is
        // reported as an error after the old player has been released.
        String address = obj.getMediaItem().isEmpty() ? null : obj.getMediaItem().get(0).getAddress();
        releasePlayer();
        if (TextUtils.isEmpty(address)) {
            notifyError();
            return;
        }
        prepared = false;
        showLoadingView();
        mediaPlayer = new IjkMediaPlayer();
        // If the surface does not exist yet, surfaceCreated attaches it to the player later.
        if (surfaceView.getHolder().getSurface() != null && surfaceView.getHolder().getSurface().isValid()) {
            mediaPlayer.setDisplay(surfaceView.getHolder());
        }
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                prepared = true;
                loadingView.setVisibility(GONE);
                if (playerListener != null) {
                    playerListener.onPrepared(currentMediaIndex);
                }
                if (autoPlay) {
                    // With auto-play on mobile data, the tips are shown once. After
                    // nonWifiTipsShown is set, later prepares start immediately.
                    if ("mobile".equals(NetWorkUtil.getNetWay(getContext())) && !nonWifiTipsShown) {
                        showNonWifiTips();
                    } else {
                        start();
                    }
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (playerListener != null) {
                    playerListener.oncomplete(currentMediaIndex);
                }
                // The closing ads run after the listener's oncomplete and have no continuation.
                if (!adEndItems.isEmpty()) {
                    showAds(new ArrayList<>(adEndItems), adEndTotalTime, null);
                    adEndItems.clear();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                notifyError();
                // Returning true marks the error as handled by this listener.
                return true;
            }
        });
        try {
            mediaPlayer.setDataSource(address);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "play " + address + ": " + e);
            notifyError();
        }
    }

    private void notifyError() {
        loadingView.setVisibility(GONE);
        if (playerListener != null) {
            playerListener.onerror(currentMediaIndex);
        }
    }

    private void start() {
        if (mediaPlayer != null && prepared) {
            // Starting playback always removes any ad on screen, including a pause ad, and
            // abandons its continuation.
            hideAd();
            mediaPlayer.start();
            isHandModePause = false;
            if (playerListener != null) {
                playerListener.onplay(currentMediaIndex);
            }
        }
    }

    private boolean isPlaying() {
        try {
            return mediaPlayer != null && mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    private void togglePlay() {
        if (isPlaying()) {
            // Only a pause started by a tap is marked as manual. A pause() call from the host
            // leaves the flag alone.
            isHandModePause = true;
            pause();
        } else {
            start();
        }
    }

    /**
     * Called by the host and by togglePlay. onpause fires only when something was actually
     * playing.
     */
    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            if (playerListener != null) {
                playerListener.onpause(currentMediaIndex);
            }
        }
    }

    public void resume() {
        // Resumes only a pause that was not manual. Nothing happens after a manual tap, before
        // prepare, while already playing, or while an ad is on screen.
        if (!isHandModePause && prepared && !isPlaying() && showingAd == null) {
            start();
        }
    }

    public void stop() {
        // Any ad is hidden before the player is released, so no countdown tick or continuation
        // runs afterwards.
        hideAd();
        releasePlayer();
    }

    private void releasePlayer() {
        prepared = false;
        if (mediaPlayer != null) {
            try {
                // stop can throw if playback never started, so the error is caught and release
                // still runs.
                mediaPlayer.stop();
            } catch (Exception e) {
                // 未开始播放
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void setOnPlayerListener(VideoPlayerListenerImpl listener) {
        this.playerListener = listener;
    }

    // ---------------------------------------------------------------- 显示

    public void showLoadingView() {
        loadingView.setVisibility(VISIBLE);
    }

    public void showVideoTitleInfo(String title) {
        titleView.setText(title);
    }

    /**
     * 移动网络提示的文字颜色
     */
    public void setNonWifiTipsMainColor(int color) {
        tipsView.setTextColor(color);
    }

    private void showNonWifiTips() {
        nonWifiTipsShown = true;
        if (isPlaying()) {
            // The player is paused directly, so no onpause callback fires.
            mediaPlayer.pause();
        }
        tipsView.setText("正在使用移动网络，点击继续播放");
        tipsView.setVisibility(VISIBLE);
    }

    public void setControlanthologyEnable(boolean enable) {
        controlanthologyEnable = enable;
    }

    public void setControlProgrammeEnable(boolean enable) {
        controlProgrammeEnable = enable;
    }

    // ---------------------------------------------------------------- 全屏

    public void toggleFullScreenEnable(boolean enable) {
        fullScreenEnable = enable;
        fullScreenBtn.setVisibility(enable ? VISIBLE : GONE);
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * 切换全屏：全屏时横屏并铺满窗口，退出时放回原位置
     */
    public void toggleFullScreen() {
        // When fullscreen is disabled, the view cannot enter it but can still leave it.
        if (!fullScreenEnable && !fullScreen) {
            return;
        }
        Activity activity = getContext() instanceof Activity ? (Activity) getContext() : null;
        if (!fullScreen) {
            // Entering needs an Activity context and a ViewGroup parent. Without them nothing
            // changes and no callback fires.
            if (activity == null || !(getParent() instanceof ViewGroup)) {
                return;
            }
            normalParent = (ViewGroup) getParent();
            normalIndex = normalParent.indexOfChild(this);
            normalLayoutParams = getLayoutParams();
            // The view itself is moved: it is removed from its parent and added at full size to
            // the activity's content view, on top of the existing content.
            normalParent.removeView(this);
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            fullScreen = true;
        } else {
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            if (normalParent != null) {
                // The saved index is capped at the current child count in case the parent's
                // children changed while fullscreen.
                normalParent.addView(this, Math.min(normalIndex, normalParent.getChildCount()), normalLayoutParams);
            }
            if (activity != null) {
                // Leaving always requests portrait, whatever orientation was in use before
                // entering.
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            fullScreen = false;
        }
        if (playerListener != null) {
            playerListener.ontoggleFullScreen(currentMediaIndex, fullScreen);
        }
    }

    // ---------------------------------------------------------------- 分享

    public void setShareItemData(List<ShareItem> items) {
        // A null list becomes empty, which makes the share button do nothing. Any other list is
        // kept as given.
        shareItems = items == null ? new ArrayList<ShareItem>() : items;
    }

    public void setShareBtnVisible(boolean visible) {
        shareBtn.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setShareOnItemClick(AdapterView.OnItemClickListener listener) {
        this.shareOnItemClick = listener;
    }

    private void showShareMenu() {
        if (shareItems.isEmpty()) {
            return;
        }
        List<String> titles = new ArrayList<>();
        for (ShareItem item : shareItems) {
            titles.add(item.title);
        }
        final ListPopupWindow popup = new ListPopupWindow(getContext());
        // Only the titles are shown. A position in the popup equals the index in shareItems.
        popup.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, titles));
        popup.setAnchorView(shareBtn);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popup.dismiss();
                if (shareOnItemClick != null) {
                    shareOnItemClick.onItemClick(parent, view, position, id);
                }
            }
        });
        popup.show();
    }

    // ---------------------------------------------------------------- 广告

    public void setAdCliclkListenter(AdCliclkListenter listener) {
        this.adCliclkListenter = listener;
    }

    public void addAdstartItem(List<AdDataInvoker.AdDataReciver.AdvItemX> items) {
        // Appends to the queue. The cached total changes only when setAdStartTotalTime is called.
        adStartItems.addAll(items);
    }

    public void addAdEndItem(List<AdDataInvoker.AdDataReciver.AdvItemX> items) {
        adEndItems.addAll(items);
    }

    /**
     * 统计片头广告的总时长
     */
    public void setAdStartTotalTime() {
        adStartTotalTime = totalTime(adStartItems);
    }

    /**
     * 统计片尾广告的总时长
     */
    public void setAdEndTotalTime() {
        adEndTotalTime = totalTime(adEndItems);
    }

    private static int totalTime(List<AdDataInvoker.AdDataReciver.AdvItemX> items) {
        int total = 0;
        for (AdDataInvoker.AdDataReciver.AdvItemX item : items) {
            // Negative durations count as 0, so durations of 5, -1 and 10 give 15.
            total += Math.max(0, item.getDuration());
        }
        return total;
    }

    /**
     * 暂停广告
     */
    public void showAdPausevertiseView(AdDataInvoker.AdDataReciver.AdvItemX item) {
        // Shows the ad without a countdown. It stays until adResume, start or stop hides it.
        showAd(item);
    }

    /**
     * 关闭暂停广告，继续播放
     */
    public void adResume() {
        hideAd();
        if (!isHandModePause) {
            start();
        }
    }

    /**
     * 依次显示广告，右上角为整组广告剩余的秒数；显示完后执行 after
     */
    private void showAds(final List<AdDataInvoker.AdDataReciver.AdvItemX> ads, int totalTime, final Runnable after) {
        // The recursion ends here. With no ads left, the layer is hidden and the continuation, if
        // any, runs.
        if (ads.isEmpty()) {
            hideAd();
            if (after != null) {
                after.run();
            }
            return;
        }
        // ads is the private copy made by playVideobj or onCompletion, so removing from it
        // consumes the sequence one ad at a time.
        final AdDataInvoker.AdDataReciver.AdvItemX ad = ads.remove(0);
        showAd(ad);
        adAfter = after;
        // Each ad shows for at least 1 second, and the displayed total is never less than this ad
        // plus the rest. Single-element arrays let the runnable change the counters. For ads of 5
        // and 10 seconds with a total of 15, the label counts 15s down to 11s, then 10s down to 1s
        // for the second ad.
        final int[] remain = {Math.max(1, ad.getDuration())};
        final int[] total = {Math.max(totalTime, remain[0] + totalTime(ads))};
        adCountView.setVisibility(VISIBLE);
        adCountDown = new Runnable() {
            @Override
            public void run() {
                // A tick from an ad that has been replaced or hidden stops here. hideAd also
                // removes the pending callback.
                if (showingAd != ad) {
                    return;
                }
                if (remain[0] <= 0) {
                    showAds(ads, total[0], after);
                } else {
                    adCountView.setText(total[0] + "s");
                    remain[0]--;
                    total[0]--;
                    handler.postDelayed(this, 1000);
                }
            }
        };
        // Posted rather than run inline, so the first tick happens on the next pass of the
        // main-thread loop.
        handler.post(adCountDown);
    }

    private void showAd(AdDataInvoker.AdDataReciver.AdvItemX item) {
        showingAd = item;
        loadingView.setVisibility(GONE);
        adImageView.setVisibility(VISIBLE);
        adImageView.load(item.getUrl());
        // The close button appears only for ads marked as closable.
        adCloseView.setVisibility(item.isCanClose() ? VISIBLE : GONE);
    }

    private void hideAd() {
        // Clears both the current ad and its continuation, so hiding an ad from start, stop or
        // adResume abandons the rest of its sequence.
        showingAd = null;
        adAfter = null;
        if (adCountDown != null) {
            handler.removeCallbacks(adCountDown);
            adCountDown = null;
        }
        adImageView.setVisibility(GONE);
        adCountView.setVisibility(GONE);
        adCloseView.setVisibility(GONE);
    }

    private void clickAd() {
        AdDataInvoker.AdDataReciver.AdvItemX ad = showingAd;
        // Clicks do nothing unless an ad is showing, a listener is set and the href is non-empty.
        if (ad == null || adCliclkListenter == null || TextUtils.isEmpty(ad.getHref())) {
            return;
        }
        // Copies the ad into this package's AdItem type before calling the listener.
        AdItem adItem = new AdItem();
        adItem.id = ad.getId();
        adItem.title = ad.getTitle();
        adItem.url = ad.getUrl();
        adItem.href = ad.getHref();
        adItem.isVideo = ad.isVideo();
        adItem.duration = ad.getDuration();
        adItem.canClose = ad.isCanClose();
        adCliclkListenter.OnAdCliclkListenter(ad.getHref(), ad.isVideo(), adItem);
    }

    // ---------------------------------------------------------------- 其他

    /**
     * 注销网络变化的监听(页面销毁时)
     */
    public void onUnregisterReceiver() {
        // The flag means repeated calls do nothing. An IllegalArgumentException from a receiver
        // that is already unregistered is caught.
        if (receiverRegistered) {
            receiverRegistered = false;
            try {
                getContext().unregisterReceiver(netReceiver);
            } catch (IllegalArgumentException e) {
                // 已注销
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Attaches the surface to a player that was created before the surface existed.
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
