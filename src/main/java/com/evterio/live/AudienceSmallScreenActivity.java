/*
 * Shows one live room to a viewer in portrait: a 16:9 player on top, host details and status, an
 * optional strip of camera channels, tab pages below and a bottom bar for comment, like, gifts and
 * hot goods. createPresenter reads the room id, initView wires the views and player, and initData
 * requests room details and starts a 60-second poll of like count and visit stats.
 * getRoomDetailsSuccess builds tabs and channels, then applies the server status through
 * setLiveStatus, which sets the header label and the isLive/unStarted flags, and updateLiveStatus,
 * which drives the player and layouts. Instant messages reach onMessageReceived and either become
 * danmaku or switch that same status pair, so liveStatus, isLive, unStarted, isOpen and pvShow are
 * shared by all these paths.
 */
package com.evterio.live;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.model.AboutInfoBean;
import com.evterio.base.mvp.inject.InjectPresenter;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.roundedimageview.RoundedImageView;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.SkinUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.live.adapter.LiveChannelAdapter;
import com.evterio.live.adapter.PageAdapter;
import com.evterio.live.fragments.AnnouncementFragment;
import com.evterio.live.fragments.MessageFragment;
import com.evterio.live.fragments.VideoReviewFragment;
import com.evterio.live.listenter.AppBarStateChangeListener;
import com.evterio.live.model.AddCommentInfo;
import com.evterio.live.model.ChatMsg;
import com.evterio.live.model.FansInfo;
import com.evterio.live.model.LiveRoomInfo;
import com.evterio.live.model.LiveRoomStatisticsInfo;
import com.evterio.live.model.MultiCamera;
import com.evterio.live.mvp.CommentConst;
import com.evterio.live.mvp.CommentPresenter;
import com.evterio.live.mvp.LiveDetailConst;
import com.evterio.live.mvp.LiveDetailPresenter;
import com.evterio.live.network.Api;
import com.evterio.live.utils.LiveToastUtil;
import com.evterio.live.utils.MessageFormatUtils;
import com.evterio.live.utils.NumFormatUtil;
import com.evterio.live.widget.HotGoodPopupwindow;
import com.evterio.live.widget.HotSaleDialog;
import com.evterio.live.widget.LiveCommentDialog;
import com.evterio.mediaplayer.CustomManager;
import com.evterio.mediaplayer.LandLayoutVideo;
import com.evterio.mediaplayer.model.DisplayInfo;
import com.evterio.ui.chat.NewMsgsCountListenr;
import com.evterio.ui.countdown.CountDownView;
import com.evterio.ui.heartlayout.HeartView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.material.appbar.AppBarLayout;
import com.luck.picture.lib.tools.ScreenUtils;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.quatator.im.YSIMPushManager;
import com.quatator.im.listener.YSIMListenerManager;
import com.quatator.im.model.Msg;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播
 */
public class AudienceSmallScreenActivity extends BaseMessageActivity<LiveDetailPresenter> implements View.OnClickListener, LiveDetailConst.LiveDetailView, CommentConst.CommentView {

    /**
     * Room id taken from the "roomId" extra; every presenter request, comment, share URL and IM
     * join uses it.
     */
    private String roomId;
    private String isOpen;
    private String startTime;
    private String roomName;
    private String companyId;
    private String cuserId;
    /**
     * Player key saved while the full-window player is shown and reset to "null" when it quits;
     * onBackPressed and the "cancel" status pass it to CustomManager.backFromWindowFull to leave
     * full screen.
     */
    private String fullKey = "null";
    private boolean isLive = false;         //是否直播，默认回放
    /**
     * Set only by the "wait" branch of setLiveStatus; startPlay reads it together with isLive to
     * choose between the stream URL and the replay URL.
     */
    private boolean unStarted = false;         //是否尚未开始直播
    /**
     * The first like tap sends createSupport; once this is true, later taps only animate a heart
     * locally and send nothing.
     */
    private boolean hasSupport = false;     //是否已点赞
    private boolean isAnchorLive = false;   //是否主播直播
    /**
     * Follow state from updateFocus; both follow buttons read it to choose cancelFollow or
     * createFollow.
     */
    private boolean focused;
    /**
     * Latest like count from the poll, formatted into the full-screen overlay by
     * updateFullscreenAnchorInfo.
     */
    private int roomLikeNum = 0;

    /**
     * True only when the room menu contains "comment"; it gates the comment dialog and is sent to
     * the full-screen overlay as commentDanmuShow.
     */
    private boolean hasCommentMenu = true;
    /**
     * Index into mFragments of the page now shown, so the new-message listener can tell whether
     * the chat page is visible.
     */
    private int currentSelectMenuPosition = 0;
    /**
     * Last visibility asked for by the chat page's message counter, reapplied when the user
     * switches back to that page.
     */
    private boolean willShow = false;
    /**
     * Makes the app bar collapse only the first time the chat page is selected, not on every later
     * visit.
     */
    private boolean firstExpanded = true;
    /**
     * Index of the tab whose title is currently bold; updateTab resets it to normal before bolding
     * the new one.
     */
    private int preTabIndex = 0;
    /**
     * Room view setting; "no" hides the online-count row in setLiveStatus whatever the status.
     */
    private String pvShow = "yes";

    private LiveCommentDialog liveCommentDialog;

    private LinearLayout infoLayout;
    private RelativeLayout contentLayout;
    private RelativeLayout offlineLayout;
    private LandLayoutVideo mVideoView;
    private View tabLine1;
    private View tabLine2;
    private View line;
    private View preSelectedChannelView;    //当前选中的频道view
    private RecyclerView channelRecyclerView;
    private ImageView ivComment;
    private TextView tvComment;
    private TextView newMsgCount;
    private ImageView gifts;
    private ImageView hotGoods;
    private ImageView createSupport;
    private HeartView mHeartLayout;
    private ImageView officialCertification;
    private ImageView mHeadImgIv;
    private TextView mUserNameTv;
    private TextView mOnlineNumTv;
    private TextView liveStatusTV;
    private LottieAnimationView liveStatusIV;
    private TextView mOnlineLook;
    private LinearLayout onlineNumLayout;
    private ImageView mFocusBtn;
    private AppBarLayout mAppBarLayout;
    private ImageView mShowChannelBtn;

    private ViewPager mViewPager;
    private SlidingTabLayout mTabLayout;

    private LinearLayout topLayout;
    private LinearLayout bottomCommentLayout;
    private LinearLayout commentLayout;
    private ImageView close;

    private FansInfo fansInfo;
    private LiveRoomInfo liveRoomInfo;

    private PageAdapter mAdapter;

    private List<BasePageFragment> mFragments;
    private List<String> mTitles;

    private LiveChannelAdapter mChannelAdapter;
    /**
     * Camera channels from room details; a size above one enables the strip and the floating
     * channel button.
     */
    private List<MultiCamera> liveChannels;     //频道列表
    /**
     * Comment being replied to, set by the chat page's reply listener; while set, the dialog hint
     * names its author and the sent JSON carries the reply fields. Cleared on dialog dismiss and
     * after a successful comment.
     */
    private ChatMsg replayInfo;
    /**
     * Share settings from room details; when absent, doShare builds one from the room name and
     * list image on first use and keeps it.
     */
    private LiveRoomInfo.ShareConfigBean shareConfig;

    @InjectPresenter
    private CommentPresenter commentPresenter;

    private HotSaleDialog hotSaleDialog;

    /**
     * Raw screen Y of the previous touch event, used to turn each move event into a delta when
     * dragging the channel button.
     */
    private float lastY;

    /**
     * Status string compared in this class against "live", "back", "wait", "pause", "end" and
     * "cancel"; it starts from the intent extra and is replaced by room details and IM control
     * messages.
     */
    private String liveStatus;

    /**
     * Starts the screen with the room id and the initial status, open flag and start time;
     * initView reads the last three back under the same keys before room details arrive.
     */
    public static void launch(Context context, String roomId, String liveStatus, String isOpen, String startTime) {
        Intent intent = new Intent(context, AudienceSmallScreenActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("LIVE_STATUS", liveStatus);
        intent.putExtra("IS_OPEN", isOpen);
        intent.putExtra("START_TIME", startTime);
        context.startActivity(intent);
    }

    @Override
    protected LiveDetailPresenter createPresenter() {
        // The room id is read here so it is set together with the presenter; the login state
        // snapshot is compared in onResume to detect a login or logout made on another screen.
        roomId = getIntent() != null ? getIntent().getStringExtra("roomId") : "";
        hasLogin = IService.getService(IUserData.class).isLogined();
        return new LiveDetailPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_audience_small_screen;
    }

    @Override
    protected void initView() {
        // Registers this activity so room messages are delivered to onMessageReceived.
        YSIMListenerManager.registerMessageListener(getKey(), this);

        liveStatus = getIntent() != null ? getIntent().getStringExtra("LIVE_STATUS") : "";
        isOpen = getIntent() != null ? getIntent().getStringExtra("IS_OPEN") : "";
        startTime = getIntent() != null ? getIntent().getStringExtra("START_TIME") : "";

        // Only a preliminary value; setLiveStatus at the end of this method resets isLive from the
        // same status.
        if ("live".equals(liveStatus)) {
            isLive = true;
        }

        // Captured by the drag listener below as the top and bottom limits for the channel button.
        int statusBarHeight = DPUtils.getStatusBarHeight(this);
        int screenHeight = DPUtils.getScreenHeight(this);

        topLayout = (LinearLayout) findViewById(R.id.topLayout);
        close = (ImageView) findViewById(R.id.close);
        StatusBarUtil.setPaddingSmart(this, topLayout);

        infoLayout = (LinearLayout) findViewById(R.id.infoLayout);
        contentLayout = (RelativeLayout) findViewById(R.id.contentLayout);
        offlineLayout = (RelativeLayout)findViewById(R.id.offlineLayout);
        mVideoView = (LandLayoutVideo) findViewById(R.id.videoView);
        // Show type SCREEN_TYPE_16_9 is set before the player lays out.
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_16_9);
        mVideoView.setDanmaKuStream(new File(""));
        // 确定宽高
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Height follows a 16:9 ratio of the screen width; a 1080 px wide screen gives 1080 * 9 /
        // 16 = 607.5, truncated to 607.
        lp.height = (int) ((double) ScreenUtils.getScreenWidth(this) * 9 / 16);
        mVideoView.setLayoutParams(lp);

        tabLine1 = findViewById(R.id.tabLine1);
        tabLine2 = findViewById(R.id.tabLine2);
        line = findViewById(R.id.line);

        channelRecyclerView = (RecyclerView) findViewById(R.id.channelRecyclerView);
        channelRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Only the first channel gets a left margin and only the last gets a right margin,
                // so the row is padded at both ends but not between items. With a single item,
                // position 0 takes the first branch and gets only the left margin.
                int position = parent.getLayoutManager().getPosition(view);
                if (position == 0) {
                    outRect.left = (int) view.getResources().getDimension(R.dimen.live_channel_margin_left_right);
                    outRect.bottom = 0;
                    outRect.top = 0;
                    outRect.right = 0;
                } else if (position > 0 && position < parent.getAdapter().getItemCount() - 1) {
                    outRect.bottom = 0;
                    outRect.top = 0;
                    outRect.right = 0;
                    outRect.left = 0;
                } else {
                    outRect.right = (int) view.getResources().getDimension(R.dimen.live_channel_margin_left_right);
                    outRect.bottom = 0;
                    outRect.top = 0;
                    outRect.left = 0;
                }
            }
        });
        // Channels scroll horizontally in one row.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        channelRecyclerView.setLayoutManager(mLayoutManager);

        ivComment = (ImageView) findViewById(R.id.comment_imageView);
        tvComment = (TextView) findViewById(R.id.comment_textView);
        newMsgCount = (TextView) findViewById(R.id.newMsgCount);
        gifts = (ImageView) findViewById(R.id.gifts);
        hotGoods = (ImageView) findViewById(R.id.hotGoods);
        hotGoods.setOnClickListener(this);

        mHeartLayout = (HeartView) findViewById(R.id.mHeartLayout);
        // Registers the like icon as the image the heart layout floats up on each addFavor.
        mHeartLayout.addLikeImage(R.drawable.live_roomdetail_like_icon);

        officialCertification = (ImageView) findViewById(R.id.officialCertification);
        mHeadImgIv = (ImageView) findViewById(R.id.headImg);
        mUserNameTv = (TextView) findViewById(R.id.userName);
        mOnlineNumTv = (TextView) findViewById(R.id.onlineNum);
        liveStatusTV = (TextView) findViewById(R.id.liveStatusTV);
        liveStatusIV = (LottieAnimationView) findViewById(R.id.liveStatusIV);
        mOnlineLook = (TextView) findViewById(R.id.onLineLook);
        onlineNumLayout = (LinearLayout) findViewById(R.id.onlineNumLayout);
        mFocusBtn = (ImageView) findViewById(R.id.focus);
        mTabLayout = (SlidingTabLayout) findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mAppBarLayout = (AppBarLayout) findViewById(R.id.appBar);
        mShowChannelBtn = (ImageView) findViewById(R.id.txtbtn);
        bottomCommentLayout = (LinearLayout) findViewById(R.id.bottomCommentLayout);
        commentLayout = (LinearLayout) findViewById(R.id.commentLayout);
        createSupport = (ImageView) findViewById(R.id.createSupport);

        // Must run after every view above is looked up, since it recolors most of them for the
        // current skin.
        setSkinColor();

        mFocusBtn.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        createSupport.setOnClickListener(this);
        // Selecting a tab only restyles titles; the ViewPager bound in initViewPager does the page
        // switch.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                updateTab(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });

        // Once the app bar collapses and hides the channel strip, the floating button offers a way
        // back, but only when there are at least two channels to pick from; expanding hides it
        // again.
        mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    mShowChannelBtn.setVisibility(View.GONE);
                    //展开状态
                } else if (state == State.COLLAPSED) {
                    //折叠状态
                    if (liveChannels != null && liveChannels.size() > 1) {
                        mShowChannelBtn.setVisibility(View.VISIBLE);
                    } else {
                        mShowChannelBtn.setVisibility(View.GONE);
                    }
                }
            }
        });

        // Drags the channel button vertically: DOWN records the raw Y, each MOVE adds the change
        // to the view's Y, pins X to 0 and clamps between the status bar and the screen bottom.
        // With a 60 px status bar, a 2000 px screen and a 100 px button, Y stays within 60 to
        // 1840. Returning false leaves the event to the view, so the click listener below still
        // fires.
        mShowChannelBtn.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    v.setX(0);
                    float dY = v.getY() + event.getRawY() - lastY;
                    if (dY <= statusBarHeight) {
                        dY = statusBarHeight;
                    } else if (dY > screenHeight - v.getMeasuredHeight() - statusBarHeight) {
                        dY = screenHeight - v.getMeasuredHeight() - statusBarHeight;
                    }
                    v.setY(dY);
                    lastY = event.getRawY();
                    break;
                case MotionEvent.ACTION_DOWN:
                    lastY = event.getRawY();
                    break;
            }
            return false;
        });

        // Tapping the floating button expands the app bar so the channel strip is visible again.
        mShowChannelBtn.setOnClickListener(view -> mAppBarLayout.setExpanded(true));

        mVideoView.setRotateViewAuto(true);
        mVideoView.setLockLand(true);
        mVideoView.setReleaseWhenLossAudio(true);
        mVideoView.setShowFullAnimation(false);  // 关闭全屏动画
        mVideoView.setIsTouchWiget(false);
        mVideoView.setNeedLockFull(true);
        // Starts as non-live; startPlay and the start-live message set the real mode once the
        // status is known.
        mVideoView.setLive(false);
        mVideoView.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                // Clears the saved key so back presses are no longer treated as leaving full
                // screen.
                fullKey = "null";
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                // The first extra argument becomes the full-screen title; setUpLazy in startPlay
                // passes the room name as the title.
                mVideoView.getCurrentPlayer().getTitleTextView().setText((String) objects[0]);
                fullKey = mVideoView.getKey();
                // Pads the full-screen top bar below the status bar, then fills the overlay with
                // host name, likes and follow state.
                StatusBarUtil.setPaddingSmart(AudienceSmallScreenActivity.this, ((LandLayoutVideo) mVideoView.getCurrentPlayer()).getTopContainer());
                updateFullscreenAnchorInfo();
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
            }
        });

        mVideoView.getBackButton().setOnClickListener(view -> finish());

        close.setOnClickListener(view -> finish());
        // Opens the player in a full window on this activity rather than starting a new screen.
        mVideoView.getFullscreenButton().setOnClickListener(v -> mVideoView.startWindowFullscreen(AudienceSmallScreenActivity.this, false, true));
        // Handles buttons on the full-screen overlay; follow toggles by the current focused flag,
        // and comment and share reuse the same flows as the portrait layout.
        mVideoView.setPlayerElementClickListener(new LandLayoutVideo.PlayerElementClickListener() {
            @Override
            public void onFocus() {
                //进行关注操作
                if (focused) {
                    mPresenter.cancelFollow(cuserId);
                } else {
                    mPresenter.createFollow(cuserId);
                }
            }

            @Override
            public void onGiftClick() {
            }

            @Override
            public void onCommentClick() {
                showCommentDialog();
            }

            @Override
            public void onShareClick() {
                doShare();
            }

            @Override
            public void onOrderClick() {
            }
        });
        // Applies the status from the intent so the header shows something before room details
        // arrive.
        setLiveStatus(liveStatus);

    }

    /**
     * The first child of the tab layout holds one view per tab. The previous tab's title is
     * rebuilt with a NORMAL span and the new one with a BOLD span over the whole trimmed text.
     * When the position is unchanged, only the bold step runs.
     */
    private void updateTab(int position) {
        LinearLayout tabsContainer = (LinearLayout) mTabLayout.getChildAt(0);
        if(preTabIndex != position) {
            View preTabView = tabsContainer.getChildAt(preTabIndex);
            TextView preTextView = preTabView.findViewById(R.id.tv_tab_title);
            if (preTextView != null) {
                String titleText = preTextView.getText().toString().trim();
                SpannableString ss = new SpannableString(titleText);
                ss.setSpan(new StyleSpan(Typeface.NORMAL), 0, titleText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                preTextView.setText(ss);
            }
        }

        View curTabView = tabsContainer.getChildAt(position);
        TextView textView = curTabView.findViewById(R.id.tv_tab_title);
        if (textView != null) {
            String titleText = textView.getText().toString().trim();
            SpannableString ss = new SpannableString(titleText);
            ss.setSpan(new StyleSpan(Typeface.BOLD), 0, titleText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            textView.setText(ss);
        }
        preTabIndex = position;
    }

    /**
     * Builds the overlay data for the full-screen player. Anchor rooms need the host's fans info
     * for head and name, other rooms need room details for the creator name; if the required one
     * has not loaded, nothing is sent. It is called on entering full screen and after every
     * like-count poll, but applied only while the current player is full screen.
     */
    private void updateFullscreenAnchorInfo() {
        LandLayoutVideo landLayoutVideo = ((LandLayoutVideo) mVideoView.getCurrentPlayer());
        if (landLayoutVideo == null) {
            return;
        }
        DisplayInfo displayInfo = new DisplayInfo();
        displayInfo.isAnchorLive = isAnchorLive;
        if (displayInfo.isAnchorLive) {
            if (fansInfo == null) {
                return;
            }
            displayInfo.anchorHead = fansInfo.getThumbnail();
            displayInfo.anchorName = fansInfo.getName();
        } else {
            if (liveRoomInfo == null) {
                return;
            }
            displayInfo.anchorName = liveRoomInfo.getCuserName();
        }
        displayInfo.roomLikeNum = NumFormatUtil.formatNum(roomLikeNum);
        displayInfo.focused = focused;
        displayInfo.commentDanmuShow = hasCommentMenu;
        if (landLayoutVideo.isFullscreen()) {
            landLayoutVideo.setAnchorInfo(displayInfo);
        }
    }

    /**
     * Nothing is shared before room details arrive. Each share field falls back to the room's own
     * image or name when the config value is empty, and the link is the H5 base URL for the
     * company with the room id and "&downloadTips=true" appended.
     */
    private void doShare() {
        if (liveRoomInfo == null) {
            return;
        }

        if (shareConfig == null) {
            shareConfig = new LiveRoomInfo.ShareConfigBean();
            shareConfig.setTitle(roomName);
            shareConfig.setDesc(roomName);
            shareConfig.setThumbnail(liveRoomInfo.getListImg());
        }

        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = TextUtils.isEmpty(shareConfig.getThumbnail()) ? liveRoomInfo.getListImg() :shareConfig.getThumbnail();
        shareInfo.title = TextUtils.isEmpty(shareConfig.getTitle()) ? liveRoomInfo.getRoomName() : shareConfig.getTitle();
        shareInfo.description = TextUtils.isEmpty(shareConfig.getDesc()) ? liveRoomInfo.getRoomName() : shareConfig.getDesc();
        String currentUrl = Api.getH5LiveUrl(companyId) + roomId + "&downloadTips=true";
        shareInfo.pathUrl = currentUrl;

        // A share that starts is recorded through shareUploadLog with the chosen platform; the
        // other outcomes do nothing here.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                shareUploadLog(platform);
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError() {
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo info) {
            }
        });

        // The copy action copies the same link that is being shared.
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                CopyUtils.copy(RippleApi.getInstance().getContext(), currentUrl);
                ToastUtils.show("复制成功");
            }
        });
        IService.getService(IShare.class).share(this, shareInfo);
        IService.getService(IShare.class).setOnlyOneLine();
    }

    /**
     * Prefers the pull stream and falls back to the plain stream when it is empty. When the room
     * is neither live nor not yet started (replay or ended), the replay URL replaces both.
     * setUpLazy only prepares the player; callers start it with startPlayLogic.
     */
    private void startPlay(MultiCamera camera) {
        String url = TextUtils.isEmpty(camera.getPullStream()) ? camera.getStream() : camera.getPullStream();
        if ((!isLive && !unStarted)) {
            url = camera.getBackUrl();
        }

        mVideoView.setPlayTag("live");
        mVideoView.setPlayPosition(-1);
        mVideoView.setLive(isLive);

        // Pause, end and wait pass true to loadCoverImage, while live and replay pass false.
        boolean isPause = "pause".equals(liveStatus) || "end".equals(liveStatus) || "wait".equals(liveStatus);
        mVideoView.loadCoverImage(liveRoomInfo.getListImg(), R.drawable.video_loading, R.drawable.video_loading_error_img, isPause);
        resolveNormalVideoUI();
        mVideoView.setUpLazy(url, false, null, null, roomName);
    }

    /**
     * Selecting scales the thumbnail to 1.1 over 200 ms, sets a skin-dependent border and, after
     * the same 200 ms, raises the name and thumbnail with elevation so they sit above neighbors
     * once the scale has run. Deselecting returns the scale to 1.0, uses a grey border and removes
     * the elevation at once.
     */
    private void cameraStandSelect(View channelView, boolean selected) {
        RoundedImageView channelThumb = channelView.findViewById(R.id.channelThumb);
        TextView multicameraName = channelView.findViewById(R.id.multicameraName);
        if (selected) {
            ViewCompat.animate(channelThumb).setDuration(200).scaleX(1.1f).scaleY(1.1f).start();
            if (SkinUtils.isBlack()) {
                channelThumb.setBorderColor(getResources().getColor(R.color.color_61F2F7));
            } else {
                channelThumb.setBorderColor(getResources().getColor(R.color.color_F23636));
            }
            channelThumb.setBorderWidth(R.dimen.live_channel_img_border_width);
            HandlerUtils.postDelay(new Runnable() {
                @Override
                public void run() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        multicameraName.setElevation(DPUtils.dp2px(AudienceSmallScreenActivity.this, 10));
                        channelThumb.setElevation(DPUtils.dp2px(AudienceSmallScreenActivity.this, 3));
                        channelThumb.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
                        channelThumb.setTranslationZ(DPUtils.dp2px(AudienceSmallScreenActivity.this, 3));
                    }
                }
            }, 200);
            preSelectedChannelView = channelView;
        } else {
            ViewCompat.animate(channelThumb).setDuration(200).scaleX(1.0f).scaleY(1.0f).start();
            channelThumb.setBorderColor(getResources().getColor(R.color.color_979797));
            channelThumb.setBorderWidth(R.dimen.live_channel_img_border_width);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                channelThumb.setElevation(DPUtils.dp2px(this, 0));
                channelThumb.setOutlineProvider(ViewOutlineProvider.BACKGROUND);
                channelThumb.setTranslationZ(DPUtils.dp2px(this, 0));
            }
        }
    }

    /**
     * Returns the full-window player when one exists, otherwise the inline one, so status changes
     * reach whichever player is on screen.
     */
    private LandLayoutVideo getCurPlay() {
        if (mVideoView.getFullWindowPlayer() != null) {
            return (LandLayoutVideo) mVideoView.getFullWindowPlayer();
        }
        return mVideoView;
    }

    private void resolveNormalVideoUI() {
        //增加title
        mVideoView.getTitleTextView().setVisibility(View.VISIBLE);
        mVideoView.getBackButton().setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        // Room details fill the layout; the poll starts at once and then repeats every 60 seconds.
        mPresenter.getRoomDetails(roomId);
        loopData();
    }

    /**
     * Asks for the like count and visit stats, then clears any pending message before scheduling
     * the next one, so repeat calls from the page-view callback restart the 60-second timer
     * instead of adding a second one.
     */
    private void loopData() {
        mPresenter.getSupportNum(roomId);
        Map<String, String> params = new HashMap<>();
        params.put("roomId", roomId);
        mPresenter.getStatsInfo(params);
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(1, 60000);//60秒后定时刷新数据
    }

    /**
     * Any message triggers a refresh; only message 1 is ever sent, from loopData.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loopData();
        }
    };

    @Override
    public void onClick(View v) {
        if (v == mFocusBtn) {//进行关注操作
            // Following needs a login; a guest is sent to the login screen instead.
            if (IService.getService(IUserData.class).isLogined()) {
                if (focused) {
                    mPresenter.cancelFollow(cuserId);
                } else {
                    mPresenter.createFollow(cuserId);
                }
            } else {
                Router.launchLoginActivity(v.getContext());
            }
        } else if (v == commentLayout) {                   //评论弹窗
            showCommentDialog();
        } else if (v == createSupport) {                  //点赞
            // The first tap calls the server and the heart appears in createSupportSuccess; later
            // taps animate locally without any request.
            if (!hasSupport) {
                hasSupport = true;
                Map<String, String> params = new HashMap<>();
                params.put("roomId", roomId);
                mPresenter.createSupport(params);
            } else {
                mHeartLayout.addFavor();
            }
        } else if (v == hotGoods) {
            // The goods button becomes visible only in code paths that have already created
            // hotSaleDialog, so the dialog exists when this is reached.
            hotSaleDialog.show(getSupportFragmentManager(), "hotsale");
        }
    }

    private void showCommentDialog() {
        if (hasCommentMenu) {
            // A new dialog is built for each opening and keeps the reference so
            // createCommentSuccess and fansBeForbiddened can dismiss it.
            liveCommentDialog = new LiveCommentDialog(this, R.style.dialog_center);
            liveCommentDialog.setmOnTextSendListener(onTextSendListener);
            if (replayInfo != null) {
                liveCommentDialog.setHint(String.format("回复: %s", replayInfo.doCommentName));
            }
            liveCommentDialog.show();
        } else {
            showToast("当前直播不可评论～");
        }
    }

    /**
     * Sends a comment only for a logged-in user with non-blank text; guests go to login. The JSON
     * carries the room as "sid", type 1, identity "fans" and the current user's id, name and
     * portrait. When replying, pid and the target's id, name and identity are added. The result
     * arrives in createCommentSuccess or one of the token or ban callbacks.
     */
    private LiveCommentDialog.OnTextSendListener onTextSendListener = new LiveCommentDialog.OnTextSendListener() {
        @Override
        public void onTextSend(String content) {
            Log.e("1111", "------" + content);
            if (IService.getService(IUserData.class).isLogined()) {
                if (!TextUtils.isEmpty(content.trim())) {
                    String identity = "fans";
                    JSONObject rootObject = new JSONObject();
                    rootObject.put("sid", roomId);
                    rootObject.put("type", 1);
                    rootObject.put("identity", identity);
                    rootObject.put("content", content);
                    rootObject.put("doCommentId", IService.getService(IUserData.class).getUserId());
                    rootObject.put("doCommentName", IService.getService(IUserData.class).getNickName());
                    rootObject.put("doCommentPortrait", IService.getService(IUserData.class).getUserHead());
                    if (replayInfo != null) {
                        rootObject.put("pid", replayInfo.commentId);
                        rootObject.put("beCommentedId", replayInfo.doCommentId);
                        rootObject.put("beCommentedName", replayInfo.doCommentName);
                        rootObject.put("beCommentedIdentity", replayInfo.identity);
                    }
                    commentPresenter.createComment(rootObject.toString());
                }
            } else {
                Router.launchLoginActivity(AudienceSmallScreenActivity.this);
            }
        }

        @Override
        public void dismiss(String content) {
            // Dropping the reply target on dismiss makes the next dialog a plain comment again.
            replayInfo = null;
        }
    };

    @Override
    public void showToast(String msg) {
        LiveToastUtil.showToast(this, msg);
    }

    @Override
    public void getAboutInfo(AboutInfoBean aboutInfoBean) {

    }

    @Override
    public void getRoomDetailsSuccess(LiveRoomInfo liveRoomInfo) {
        // A null result leaves the screen as set up from the intent.
        if (liveRoomInfo == null) {
            return;
        }
        // Share config, room, name and company id are stored before initViewPager because the tab
        // fragments and the goods dialog are built with companyId, roomId and roomName.
        shareConfig = liveRoomInfo.getShareConfig();
        this.liveRoomInfo = liveRoomInfo;
        String userType = liveRoomInfo.getCuserType();

        roomName = liveRoomInfo.getRoomName();
        companyId = liveRoomInfo.getCompanyId();

        // Anchor rooms show the host head and load the host's fans info. The follow button stays
        // hidden and disabled until the follow-status query returns; enableFocus and updateFocus
        // then set it. Other rooms show the official badge and the creator name instead.
        if ("anchor".equals(userType)) {
            isAnchorLive = true;
            mHeadImgIv.setVisibility(View.VISIBLE);
            mFocusBtn.setVisibility(View.GONE);
            cuserId = liveRoomInfo.getCuserId();
            mPresenter.getFansInfo(liveRoomInfo.getCuserId());
            mFocusBtn.setEnabled(false);//默认关注按钮不可再点击，只有查询到关注状态后再设置
            mPresenter.queryColorfulFansAttentionStatus(liveRoomInfo.getCuserId());//查询是否关注
        } else {
            isAnchorLive = false;
            officialCertification.setVisibility(View.VISIBLE);
            mHeadImgIv.setVisibility(View.GONE);
            mFocusBtn.setVisibility(View.GONE);
            mUserNameTv.setText(liveRoomInfo.getCuserName());
        }

        LiveRoomInfo.ViewSetBean viewSetBean = liveRoomInfo.getViewSet();
        if (viewSetBean != null) {
            pvShow = viewSetBean.getPvShow();
        }

        initViewPager(liveRoomInfo.getMenu(), liveRoomInfo.getMenuName());

        // Shows the visit total from room details until the first stats poll replaces it.
        updateOnlineMembersCount(liveRoomInfo.getTotalVisits());

        liveChannels = liveRoomInfo.getLives();
        mChannelAdapter = new LiveChannelAdapter(R.layout.live_audience_livechannel_item_layout, liveChannels);
        channelRecyclerView.setAdapter(mChannelAdapter);
        // Tapping a channel moves the highlight to it and switches playback, but only in replay or
        // live status; otherwise only the highlight changes.
        mChannelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (preSelectedChannelView != null) {
                    cameraStandSelect(preSelectedChannelView, false);
                }
                cameraStandSelect(view, true);
                preSelectedChannelView = view;

                if ("back".equals(liveStatus) || "live".equals(liveStatus)) {
                    startPlay(liveChannels.get(position));
                    getCurPlay().startPlayLogic();
                }
            }
        });

        // The adapter's own callback highlights and prepares the given channel; playback starts
        // only in replay or live status.
        mChannelAdapter.setListener((view, position) -> {
            cameraStandSelect(view, true);
            startPlay(liveChannels.get(position));
            if ("back".equals(liveStatus) || "live".equals(liveStatus)) {
                getCurPlay().startPlayLogic();
            }
        });

        // With exactly one channel the strip and floating button are hidden and that channel is
        // prepared directly. Any other count, including a null list, leaves the strip visible.
        if (liveChannels != null && liveChannels.size() == 1) {
            channelRecyclerView.setVisibility(View.GONE);
            mShowChannelBtn.setVisibility(View.GONE);
            startPlay(liveChannels.get(0));
        } else {
            channelRecyclerView.setVisibility(View.VISIBLE);
        }

        Log.d("qqqq", "直播内容==" + liveRoomInfo.getLiveStatus());
        // The server's status, open flag and start time replace the intent values. setLiveStatus
        // runs first to set the label and flags, then updateLiveStatus drives the player.
        liveStatus = liveRoomInfo.getLiveStatus();
        isOpen = liveRoomInfo.getIsOpen();
        startTime = liveRoomInfo.getStartTime();
        setLiveStatus(liveStatus);
        updateLiveStatus(liveStatus);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentSelectMenuPosition = position;
                updateTab(position);
                BasePageFragment fragment = mFragments.get(position);
                if (fragment instanceof MessageFragment) {
                    //第一次切换到聊天页时收起顶部视频区域
                    if (firstExpanded) {
                        firstExpanded = false;
                        mAppBarLayout.setExpanded(false);
                    }
                    newMsgCount.setVisibility(willShow ? View.VISIBLE : View.GONE);
                } else {
                    newMsgCount.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // The page view is logged once per screen, even if room details are received again.
        if (!isPvLog) {
            pvUploadLog();
        }
    }

    /**
     * Maps a status to player state and layout. Replay and live start playback, wait starts a
     * countdown, pause and end call the matching player methods (end also clears all videos), and
     * cancel leaves full screen, pauses everything and shows the offline layout. Any other value
     * changes nothing but the open check below.
     */
    private void updateLiveStatus(String liveStatus) {
        this.liveStatus = liveStatus;
        if ("back".equals(liveStatus) || "live".equals(liveStatus)) {

            contentLayout.setVisibility(View.VISIBLE);
            offlineLayout.setVisibility(View.GONE);

            getCurPlay().startLive();
            getCurPlay().startPlayLogic();
        } else if ("wait".equals(liveStatus)) {

            contentLayout.setVisibility(View.VISIBLE);
            offlineLayout.setVisibility(View.GONE);

            // Time left is the parsed "yyyy-MM-dd HH:mm" start minus now; a 10:30 start seen at
            // 10:00 gives 1,800,000 ms. If the text does not parse, the error is printed and no
            // countdown is shown.
            SimpleDateFormat longFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                long timeLeft = longFormat.parse(startTime).getTime() - (new Date()).getTime();
                getCurPlay().countDownLive(timeLeft, new CountDownView.FinishListener() {
                    @Override
                    public void onFinish() {

                    }
                });
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else if ("pause".equals(liveStatus)) {

            contentLayout.setVisibility(View.VISIBLE);
            offlineLayout.setVisibility(View.GONE);

            getCurPlay().pauseLive();
        } else if ("end".equals(liveStatus)) {

            contentLayout.setVisibility(View.VISIBLE);
            offlineLayout.setVisibility(View.GONE);

            CustomManager.clearAllVideo();
            getCurPlay().endLive();
        } else if ("cancel".equals(liveStatus)) {
            if (getCurPlay().isFullscreen()) {
                CustomManager.backFromWindowFull(AudienceSmallScreenActivity.this, fullKey);
            }
            CustomManager.onPauseAll();

            contentLayout.setVisibility(View.GONE);
            offlineLayout.setVisibility(View.VISIBLE);
        }
        // A closed room shows the offline layout and pauses playback whatever status was applied
        // above.
        if ("no".equals(isOpen)) {
            contentLayout.setVisibility(View.GONE);
            offlineLayout.setVisibility(View.VISIBLE);
            CustomManager.onPauseAll();
        }
    }

    /**
     * Sets the header label, icon and online row for a status and recomputes isLive and unStarted;
     * a null status is treated as "pause". The end branch also ends the player, and the live or
     * pause branch starts or pauses it.
     */
    private void setLiveStatus(String liveStatus) {
        if (liveStatus == null) {
            liveStatus = "pause";
        }

        // These are reset on every call, so only the "wait" branch leaves unStarted true and only
        // the live and pause branch leaves isLive true.
        unStarted = false;
        isLive = false;

        String statusStr = "";

        if ("live".equals(liveStatus) || "pause".endsWith(liveStatus)) {
            if ("live".equals(liveStatus)) {
                getCurPlay().startLive();
            } else {
                getCurPlay().pauseLive();
            }
            isLive = true;
            statusStr = "直播中";
            SkinUtils.setImageRes(liveStatusIV, R.drawable.live_status_living_icon, R.drawable.live_status_living_icon_light);
            liveStatusIV.setAnimation("live.json");
            liveStatusIV.setRepeatCount(LottieDrawable.INFINITE);
            liveStatusIV.playAnimation();
            line.setVisibility(View.VISIBLE);
            onlineNumLayout.setVisibility(View.VISIBLE);
        } else if ("wait".equals(liveStatus)) {
            unStarted = true;
            statusStr = "预告";
            SkinUtils.setImageRes(liveStatusIV, R.drawable.live_status_announcement_icon, R.drawable.live_status_announcement_icon_light);
            line.setVisibility(View.GONE);
            onlineNumLayout.setVisibility(View.GONE);
        } else if ("back".endsWith(liveStatus)) {
            statusStr = "回看";
            SkinUtils.setImageRes(liveStatusIV, R.drawable.live_status_preview_icon, R.drawable.live_status_preview_icon_light);
            line.setVisibility(View.VISIBLE);
            onlineNumLayout.setVisibility(View.VISIBLE);
        } else if ("end".equals(liveStatus)) {
            statusStr = "已结束";
            liveStatusIV.setImageResource(R.drawable.live_status_live_end_icon);
            line.setVisibility(View.VISIBLE);
            onlineNumLayout.setVisibility(View.VISIBLE);
            getCurPlay().endLive();
        }
        liveStatusTV.setText(statusStr);

        // Applied after the branches, so it overrides their row visibility: the online count is
        // hidden when the room hides page views or has not started.
        if ("no".equals(pvShow) || unStarted) {
            line.setVisibility(View.GONE);
            onlineNumLayout.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
            onlineNumLayout.setVisibility(View.VISIBLE);
        }
        // Same closed-room rule as updateLiveStatus, so the status label alone cannot show content
        // for a closed room.
        if ("no".equals(isOpen)) {
            contentLayout.setVisibility(View.GONE);
            offlineLayout.setVisibility(View.VISIBLE);
            CustomManager.onPauseAll();
        }
    }

    /**
     * Before room details arrive, an empty record is returned. Otherwise it describes this room as
     * a live document; the company id falls back to OnAirConsts.COMPANY_ID when the room has none.
     */
    private StatisticsInfo getInfo() {
        if (liveRoomInfo == null) {
            return new StatisticsInfo();
        }

        StatisticsInfo info = new StatisticsInfo();
        info.docId = roomId;
        info.source = "dazzle";
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = !TextUtils.isEmpty(liveRoomInfo.getCompanyId()) ? liveRoomInfo.getCompanyId() : OnAirConsts.COMPANY_ID;
        info.docType = StatisticsInfo.getDocType(StatisticsInfo.ARTICLE_TYPE_LIVE);
        info.title = roomName;
        info.type = "liveRoom";
        info.pageId = "liveRoom";
        info.docUserId = liveRoomInfo.getCuserId();
        info.userName = liveRoomInfo.getCuserName();
        info.watchSource = "0";
        return info;
    }

    /**
     * Same record as the page view, with the share channel derived from the platform.
     */
    private void shareUploadLog(IShare.Platform platform) {
        StatisticsInfo info = getInfo();
        info.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(info);
    }

    private boolean isPvLog = false;

    /**
     * Sets the flag before the async call so a second room-details result cannot log another view.
     * A successful log triggers an immediate refresh and restarts the 60-second poll.
     */
    private void pvUploadLog() {
        isPvLog = true;
        IService.getService(ILog.class).addActionLogByPv(getInfo(), new ILog.PvCallBack() {
            @Override
            public void onPvBack(boolean success) {
                if (success) {
                    loopData();
                }
            }
        });
    }

    /**
     * Kept for the full-screen overlay, which needs the host's head and name in anchor rooms.
     */
    @Override
    public void getFansInfoSuccess(FansInfo fansInfo) {
        if (fansInfo != null) {
            this.fansInfo = fansInfo;
            mUserNameTv.setText(fansInfo.getName());
            ImageBinder.bind(mHeadImgIv, fansInfo.getThumbnail(), R.drawable.base_head_default_icon);
        }
    }

    /**
     * The follow button is shown only while not following, and the state is mirrored to the
     * full-screen overlay when that is active.
     */
    @Override
    public void updateFocus(boolean focused, boolean isRefreshMsg) {
        mFocusBtn.setSelected(focused);
        this.focused = focused;
        if (focused) {
            mFocusBtn.setVisibility(View.GONE);
        } else {
            mFocusBtn.setVisibility(View.VISIBLE);
        }
        if (((LandLayoutVideo) mVideoView.getCurrentPlayer()).isFullscreen()) {
            ((LandLayoutVideo) mVideoView.getCurrentPlayer()).updateFocusBtn(focused);
        }
    }

    /**
     * Called once the follow status is known; the button stays disabled until then in anchor
     * rooms.
     */
    @Override
    public void enableFocus() {
        mFocusBtn.setEnabled(true);
    }

    @Override
    public void createSupportSuccess() {
        mHeartLayout.addFavor();
    }

    /**
     * Refreshes the full-screen overlay with the new count; in portrait the value is only stored.
     */
    @Override
    public void getSupportNumSuccess(Integer supportNum) {
        roomLikeNum = supportNum;
        updateFullscreenAnchorInfo();
    }

    @Override
    public void getLiveStatsInfoSuccess(LiveRoomStatisticsInfo statisticsInfo) {
        if (statisticsInfo != null) {
            updateOnlineMembersCount(statisticsInfo.getTotalVisits());
        }
    }

    /**
     * Builds the tabs from the room menu. Display names are used only when both lists have the
     * same length; otherwise getTabName falls back to built-in titles. The tags "like", "reward"
     * and "hotSell" never become tabs; they only show or hide bottom-bar buttons.
     */
    private void initViewPager(List<String> menu, List<String> menuName) {
        if (menu != null && menu.size() > 0) {
            Map<String, String> nameMap = new HashMap<>();
            if (menuName != null && menu.size() == menuName.size()) {
                for (int i = 0; i < menu.size(); i++) {
                    nameMap.put(menu.get(i), menuName.get(i));
                }
            }
            mFragments = new ArrayList<>();
            mTitles = new ArrayList<>();
            BasePageFragment fragment = null;
            for (String tag : menu) {
                if ("like".equals(tag) || "reward".equals(tag) || "hotSell".equals(tag)) {
                    continue;
                }
                fragment = getFragmentByMenu(tag, mTitles, nameMap);
                if (fragment != null) {
                    mFragments.add(fragment);
                }
            }
            // With no chat tab the room is joined here and commenting is disabled.
            if (!menu.contains("comment")) {
                joinRoom();
                hasCommentMenu = false;
            } else {
                hasCommentMenu = true;
            }
            if (!menu.contains("reward")) {
                gifts.setVisibility(View.GONE);
            } else {
                gifts.setVisibility(View.VISIBLE);
            }
            if (!menu.contains("hotSell")) {
                hotGoods.setVisibility(View.GONE);
            } else {
                hotGoods.setVisibility(View.VISIBLE);
                // The goods dialog is sized to the space from the top of infoLayout to the bottom
                // of the display; on a 2000 px display with infoLayout at y = 700, it gets 1300
                // px.
                hotSaleDialog = HotSaleDialog.newInstance(companyId, roomId);
                Display defaultDisplay = getWindow().getWindowManager().getDefaultDisplay();
                int[] infoLayoutLocation = new int[2];
                infoLayout.getLocationInWindow(infoLayoutLocation);
                Point point = new Point();
                point.x = defaultDisplay.getWidth();
                point.y = defaultDisplay.getHeight();
                hotSaleDialog.setLand(false, point.y - infoLayoutLocation[1]);
            }
            if (!menu.contains("like")) {
                createSupport.setVisibility(View.GONE);
                mHeartLayout.setVisibility(View.GONE);
            } else {
                mHeartLayout.setVisibility(View.VISIBLE);
                mHeartLayout.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
                createSupport.setVisibility(View.VISIBLE);
            }
            mAdapter = new PageAdapter(getSupportFragmentManager(), mFragments, mTitles);
            mViewPager.setAdapter(mAdapter);
            // Keeps every page alive, so switching tabs does not rebuild them.
            mViewPager.setOffscreenPageLimit(mFragments.size());
            mTabLayout.setViewPager(mViewPager);
            // The first tab is bolded by hand, since no select event fires for the initial page.
            if (mFragments.size() > 0) {
                updateTab(0);
            }
        } else {
            // With no menu the video still plays, but all extras are hidden, commenting is
            // disabled and the room is joined directly.
            hasCommentMenu = false;
            //此处允许不带菜单的直接播放
            gifts.setVisibility(View.GONE);
            hotGoods.setVisibility(View.GONE);
            createSupport.setVisibility(View.GONE);
            mHeartLayout.setVisibility(View.GONE);
            joinRoom();
        }
    }

    /**
     * Joins the IM room with the current user's id, nickname and token, so messages for this room
     * reach onMessageReceived.
     */
    private void joinRoom() {
        YSIMPushManager.getInstance().joinLiveRoom(this, OnAirConsts.MESSAGE, OnAirConsts.APP_CODE, companyId,
                IService.getService(IUserData.class).getUserId(), IService.getService(IUserData.class).getNickName(), IService.getService(IUserData.class).getToken(), roomId, roomName);
    }

    /**
     * Set only when leaving the screen during replay or live; onResume restarts a live stream with
     * startPlayLogic instead of resuming it, while a replay resumes with onVideoResume.
     */
    private boolean isPause = false;
    /**
     * Login state as of the last resume; a change means the user logged in or out on another
     * screen.
     */
    private boolean hasLogin = false;

    @Override
    protected void onPause() {
        super.onPause();
        if (("back".equals(liveStatus) || "live".equals(liveStatus))) {
            isPause = true;
            getCurPlay().onVideoPause();
            CustomManager.onPauseAll();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if ("back".equals(liveStatus) || "live".equals(liveStatus)) {
            if (isLive && isPause) {
                getCurPlay().startPlayLogic();
            } else {
                getCurPlay().onVideoResume();
            }
            isPause = false;
            CustomManager.onResumeAll();
        }

        // After a login change, the IM room is joined again when this screen owns the join (no
        // chat tab) and the company is known, and the follow status is queried again for anchor
        // rooms.
        if (hasLogin != IService.getService(IUserData.class).isLogined()) {
            //登录状态改变
            if (!hasCommentMenu && !TextUtils.isEmpty(companyId)) {
                joinRoom();
            }
            if (isAnchorLive && !TextUtils.isEmpty(cuserId)) {
                mPresenter.queryColorfulFansAttentionStatus(cuserId);
            }
        }
        hasLogin = IService.getService(IUserData.class).isLogined();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases all players and stops the poll and any pending runnables, so none of them touch
        // views after the screen is gone.
        CustomManager.clearAllVideo();
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        HandlerUtils.clearRunnable(supportRunnable);
        HandlerUtils.clearRunnable(popupDismiss);
    }

    @Override
    public void onBackPressed() {
        // The first back press only leaves full screen; the screen closes on the next one.
        if (CustomManager.backFromWindowFull(AudienceSmallScreenActivity.this, fullKey)) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Each SkinUtils call takes the dark-skin resource first and the light-skin one second,
     * matching the explicit isBlack branch for the tab colors below.
     */
    private void setSkinColor() {
        mVideoView.setSkinType(SkinUtils.isBlack());
        SkinUtils.setViewColor(contentLayout, R.color.color_ff2d2931, R.color.white);
        SkinUtils.setImageRes(mFocusBtn, R.drawable.live_add_focus_icon, R.drawable.live_add_focus_icon_light);
        SkinUtils.setTextColor(mUserNameTv, R.color.white, R.color.color_2D2931);
        SkinUtils.setTextColor(liveStatusTV, R.color.color_EDEDED, R.color.color_b32D2931);
        SkinUtils.setViewColor(line, R.color.color_474747, R.color.color_F5F5F5);
        SkinUtils.setTextColor(mOnlineNumTv, R.color.color_61F2F7, R.color.color_F23636);
        SkinUtils.setTextColor(mOnlineLook, R.color.color_EDEDED, R.color.color_b32D2931);
        SkinUtils.setViewColor(tabLine1, R.color.color_474747, R.color.color_F8F8F8);
        SkinUtils.setViewColor(tabLine2, R.color.color_474747, R.color.color_F8F8F8);
        if (SkinUtils.isBlack()) {
            mTabLayout.setIndicatorColor(getResources().getColor(R.color.color_61F2F7));
            mTabLayout.setTextSelectColor(getResources().getColor(R.color.color_61F2F7));
            mTabLayout.setTextUnselectColor(getResources().getColor(R.color.color_ADADAD));
        } else {
            mTabLayout.setIndicatorColor(getResources().getColor(R.color.color_F23636));
            mTabLayout.setTextSelectColor(getResources().getColor(R.color.color_F23636));
            mTabLayout.setTextUnselectColor(getResources().getColor(R.color.color_802d2931));
        }
        SkinUtils.setImageRes(mShowChannelBtn, R.drawable.videos_icon, R.drawable.videos_icon_light);
        SkinUtils.setViewColor(mViewPager, R.color.color_3A3540, R.color.color_F8F8F8);
        SkinUtils.setViewColor(bottomCommentLayout, R.color.color_ff2d2931, R.color.color_FFFFFF);
        SkinUtils.setViewBackgroud(commentLayout, R.drawable.live_bg_round_black1a, R.drawable.live_bg_round_blackf8);
        SkinUtils.setViewBackgroud(hotGoods, R.drawable.live_bg_round_black1a, R.drawable.live_bg_round_blackf8);
        SkinUtils.setViewBackgroud(gifts, R.drawable.live_bg_round_black1a, R.drawable.live_bg_round_blackf8);
        SkinUtils.setViewBackgroud(createSupport, R.drawable.live_bg_round_black1a, R.drawable.live_bg_round_blackf8);
        SkinUtils.setImageRes(ivComment, R.drawable.live_msg_icon, R.drawable.live_msg_icon_light);
        SkinUtils.setTextColor(tvComment, R.color.color_FFFFFF, R.color.color_2D2931);
        SkinUtils.setImageRes(hotGoods, R.drawable.live_goods_icon, R.drawable.live_goods_icon_light);
        SkinUtils.setImageRes(gifts, R.drawable.live_gift_icon, R.drawable.live_gift_icon_light);
        SkinUtils.setImageRes(createSupport, R.drawable.live_roomdetail_like_icon, R.drawable.live_roomdetail_like_icon_light);
        mHeartLayout.setDefaultFavor(SkinUtils.isBlack() ? R.drawable.live_roomdetail_like_icon : R.drawable.live_roomdetail_like_icon_light);
    }

    /**
     * Adds one to five hearts at random, then runs again after (5 - count) seconds: a count of 2
     * waits 3 seconds, a count of 5 reschedules with no delay. onDestroy removes it.
     */
    private Runnable supportRunnable = new Runnable() {
        @Override
        public void run() {
            int random = (int) (1 + Math.random() * 5);
            for (int i = 0; i < random; i++) {
                mHeartLayout.addFavor();
            }
            HandlerUtils.postDelay(supportRunnable, (5 - random) * 1000);
        }
    };

    @Override
    public void onJoinLiveRoom(int code, String errorMsg) {

    }

    @Override
    public void createCommentSuccess(AddCommentInfo commentInfo) {
        // A publish status of "no" means the comment is held for review, so the user is told it
        // will appear later; either way the dialog closes and the reply target is cleared.
        if ("no".equals(commentInfo.getPublishStatus())) {
            showToast("评论审核中，稍后可见");
        } else {
            showToast("评论成功");
        }
        if (liveCommentDialog != null) {
            liveCommentDialog.dismiss();
        }
        replayInfo = null;
    }

    @Override
    public void createCommentTokenNoPass() {
        showToast("Token验证失败，请重新登录");
        // The token was rejected, so the user is logged out before being sent to log in again.
        IService.getService(IUserData.class).loginOut();
        Router.launchLoginActivity(AudienceSmallScreenActivity.this);
    }

    @Override
    public void createCommentTokenExpire() {
        showToast("Token已过期，请重新登录");
        // Same handling as a rejected token: log out, then open login.
        IService.getService(IUserData.class).loginOut();
        Router.launchLoginActivity(AudienceSmallScreenActivity.this);
    }

    @Override
    public void fansBeForbiddened() {
        // A banned user's dialog is closed so no more text can be sent.
        if (liveCommentDialog != null) {
            liveCommentDialog.dismiss();
        }
        showToast("您已被管理员禁言，无法进行评论");
    }


    @Override
    public void onMessageReceived(Msg msg) {
        // The message is formatted on the receiving thread, and the handling is posted through
        // HandlerUtils because it touches views and players.
        final ChatMsg chatMsg = MessageFormatUtils.format(msg);
        HandlerUtils.post(() -> {
            // Chat and comment types go to the danmaku layer. The types below are room
            // control messages that switch the player and the status views.
            if (MessageFormatUtils.showMsgInDanmuView(chatMsg.type)) {
                String content = getContentStr(chatMsg);
                getCurPlay().addCommentDanmaku(content);
            } else if (chatMsg.type == ChatMsg.TYPE_PAUSE_LIVE_MSG) {   //直播暂停
                getCurPlay().pauseLive();
                CustomManager.clearAllVideo();
                setLiveStatus("pause");
                updateLiveStatus("pause");
            } else if (chatMsg.type == ChatMsg.TYPE_START_LIVE_MSG) {   //继续直播
                // isLive is set and pushed to the player before restarting, so the stream plays as
                // live; setLiveStatus below recomputes the same flag.
                isLive = true;
                getCurPlay().startLive();
                getCurPlay().setLive(isLive);
                getCurPlay().startPlayLogic();
                setLiveStatus("live");
                updateLiveStatus("live");
            } else if (chatMsg.type == ChatMsg.TYPE_LIVE_RESUME_MSG) {   //开始直播
                getCurPlay().startPlayLogic();
                setLiveStatus("live");
                updateLiveStatus("live");
            } else if (chatMsg.type == ChatMsg.TYPE_END_LIVE_MSG) {   //直播结束
                CustomManager.clearAllVideo();
                getCurPlay().endLive();
                setLiveStatus("end");
                updateLiveStatus("end");
            } else if (chatMsg.type == ChatMsg.TYPE_PUSH_GOOD_MSG) {   //热卖商品
                // Goods pushes are ignored when the room has no goods menu, since there is then no
                // dialog to show.
                if (hotSaleDialog == null) {
                    return;
                }
                HandlerUtils.post(() -> {
                    // If the goods dialog is open in full screen its list is refreshed; otherwise
                    // the goods button is shown and a popup for the pushed item appears.
                    if (hotSaleDialog != null && hotSaleDialog.isVisible() && getCurPlay().isFullscreen()) {
                        hotSaleDialog.refreshList();
                    } else {
                        hotGoods.setVisibility(View.VISIBLE);
                        receivedHotGood(chatMsg);
                    }
                });
            } else if (chatMsg.type == ChatMsg.TYPE_OFF_LIVE_MSG) {   //直播强制关闭
                // A forced close only switches to the offline layout through updateLiveStatus; the
                // header status is left as it was.
                updateLiveStatus("cancel");
            }
        });
    }

    private String getContentStr(ChatMsg chatMsg) {
        // Only admin and normal text have content; any other danmaku type adds an empty string.
        return chatMsg.type == ChatMsg.TYPE_ADMIN_TEXT || chatMsg.type == ChatMsg.TYPE_NORMAL_TEXT ? chatMsg.content : "";
    }

    private void updateOnlineMembersCount(int num) {
        // Shows the visit total plus one, formatted; 99 visits display as the formatted value of
        // 100.
        mOnlineNumTv.setText("" + NumFormatUtil.formatNum(num + 1));
    }

    private HotGoodPopupwindow popupwindow;

    private void receivedHotGood(ChatMsg chatMsg) {
        // A newer push replaces any popup still showing and cancels its pending dismiss, so each
        // popup gets its full 10 seconds.
        if (popupwindow != null) {
            popupwindow.dismiss();
            popupwindow = null;
        }

        HandlerUtils.clearRunnable(popupDismiss);
        popupwindow = new HotGoodPopupwindow(this);
        // setGoodInfo returns the popup's measured sizes: width at index 0, height at index 1 and
        // a third value at index 2 that is also used for horizontal placement.
        int[] popupWindowSize = popupwindow.setGoodInfo(chatMsg);

        int[] location = new int[2];
        hotGoods.getLocationInWindow(location);
        if (Build.VERSION.SDK_INT >= 19) {
            // Places the popup above the goods button, 6 dp clear of it. Its x starts at the
            // button center, moves left by the popup width, then right by 30 dp and by half of the
            // third size value.
            popupwindow.showAtLocation(hotGoods, Gravity.NO_GRAVITY,
                    location[0] + hotGoods.getWidth() / 2 - popupWindowSize[0] + DPUtils.dp2px(this, 30) + popupWindowSize[2] / 2,
                    location[1] - popupWindowSize[1] - DPUtils.dp2px(this, 6));
        }
        // The popup closes itself after 10 seconds unless a newer push replaces it first.
        HandlerUtils.postDelay(popupDismiss, 10 * 1000);
    }

    /**
     * Closes the current popup and drops the reference so receivedHotGood knows none is showing.
     */
    private Runnable popupDismiss = new Runnable() {
        @Override
        public void run() {
            if (popupwindow != null) {
                popupwindow.dismiss();
                popupwindow = null;
            }
        }
    };

    /**
     * The title is added before the fragment is built, so a tag with no matching fragment still
     * adds a title. The chat fragment gets a reply listener that refuses the user's own comments
     * and opens the dialog for others, plus the badge view and counter.
     */
    private BasePageFragment getFragmentByMenu(String tag, List<String> mTitles, Map<String, String> nameMap) {
        mTitles.add(getTabName(tag, nameMap));
        BasePageFragment fragment = null;
        if ("imgText".equals(tag)) {
            Bundle bundle = new Bundle();
            bundle.putString("COMPANY_ID", companyId);
            bundle.putString("ROOM_ID", roomId);
            fragment = (BasePageFragment) ARouter.getInstance().build("/news/page/scenewebview/SceneWebViewFragment").with(bundle).navigation();
        } else if ("liveNotice".equals(tag)) {
            fragment = AnnouncementFragment.newInstance(companyId, roomId, false, null);
        } else if ("comment".equals(tag)) {
            fragment = MessageFragment.newInstance(companyId, roomId, roomName, isLive);
            ((MessageFragment) fragment).setCommentReplyListener(reply -> {
                if (!IService.getService(IUserData.class).getUserId().equals(reply.doCommentId)) {
                    this.replayInfo = reply;
                    showCommentDialog();
                } else {
                    showToast("不能回复自己");
                }
            });
            ((MessageFragment) fragment).setNewMsgsCountView(newMsgCount, newMsgsCountListenr);
        } else if ("review".equals(tag)) {
            fragment = VideoReviewFragment.newInstance(companyId, roomId);
        }

        return fragment;
    }

    /**
     * Stores the requested visibility for later page switches, but shows the badge only while the
     * selected page is the chat fragment.
     */
    private NewMsgsCountListenr newMsgsCountListenr = new NewMsgsCountListenr() {
        @Override
        public void onNewMsgsCountShow(boolean show, String text) {
            willShow = show;
            BasePageFragment fragment = mFragments.get(currentSelectMenuPosition);
            newMsgCount.setText(text);
            newMsgCount.setVisibility(show && (fragment instanceof MessageFragment) ? View.VISIBLE : View.GONE);
        }
    };

    /**
     * When the menu names were accepted, the server name for the tag is used; otherwise built-in
     * titles cover the four known tags and any other tag gets an empty title.
     */
    private String getTabName(String tag, Map<String, String> nameMap) {
        return nameMap.size() > 0 ? nameMap.get(tag).toString() :
                "imgText".equals(tag) ? "现场" : "liveNotice".equals(tag) ? "公告" : "comment".equals(tag) ? "聊天" : "review".equals(tag) ? "精彩回顾" : "";
    }

}
