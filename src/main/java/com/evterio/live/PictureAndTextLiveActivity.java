/*
 * Shows a picture-and-text live room: the room id and login state are read first, initView binds
 * the views and applies the status passed in the launch intent, and initData requests room details
 * while starting a stats poll that repeats every 60 seconds. When details arrive,
 * getRoomDetailsSuccess overwrites the intent values with server values, builds the tabs and
 * bottom buttons from the room's menu list, and decides whether this screen joins the IM room
 * itself or leaves that to the comment tab. IM messages then drive status changes and hot-goods
 * popups through onMessageReceived. Comments are written in a LiveCommentDialog and sent through
 * CommentPresenter, with replayInfo holding the optional reply target until the send succeeds or
 * the dialog closes.
 */
package com.evterio.live;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewpager.widget.ViewPager;

import com.airbnb.lottie.LottieAnimationView;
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
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.SkinUtils;
import com.evterio.base.utils.ToastUtils;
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
import com.evterio.live.widget.LiveStatusView;
import com.evterio.ui.chat.NewMsgsCountListenr;
import com.evterio.ui.countdown.CountDownView;
import com.evterio.ui.heartlayout.HeartView;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.android.material.appbar.AppBarLayout;
import com.luck.picture.lib.tools.ScreenUtils;
import com.quatator.im.YSIMPushManager;
import com.quatator.im.listener.YSIMListenerManager;
import com.quatator.im.model.Msg;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the view for two presenters: mPresenter (LiveDetailPresenter) handles room, follow,
 * like and stats requests, and the injected commentPresenter handles posting comments.
 */
public class PictureAndTextLiveActivity extends BaseMessageActivity<LiveDetailPresenter> implements LiveDetailConst.LiveDetailView, View.OnClickListener, CommentConst.CommentView {

    /**
     * The first tap on the like button sends a server request, and later taps only animate hearts
     * locally, so at most one like request is sent per activity instance.
     */
    private boolean hasSupport = false; // 图文直播是否点过赞，免登录点赞，进页面置为false
    private boolean isAnFchorLive = false;// 图文直播默认不是主播
    /**
     * Also gates showCommentDialog: when false, tapping the comment area only shows a toast, and
     * onResume re-joins the room itself after a login change.
     */
    private boolean hasCommentMenu = true;// 如果有评论菜单，加入房间要放到评论tab，否则要放到外面

    private RelativeLayout offLineLayout;
    private RelativeLayout rootView;
    private CoordinatorLayout coordinatorLayout;//整个布局（换肤）
    private ImageView headImg;//主播头像
    private TextView liveStatusTV;//直播状态
    private TextView userName;//用户名字

    private ImageView mFocusBtn;//关注按钮
    private SlidingTabLayout tabLayout;//tab
    private ViewPager viewPager;//内容
    private AppBarLayout appBar;
    private TextView mOnlineLook;//在线观看
    private TextView mOnlineNumTv;//在线观看数
    private LinearLayout bottomCommentLayout;//底部评论布局
    private LinearLayout commentLayout;//评论布局
    private LinearLayout onlineNumLayout;
    private ImageView ivComment;// 评论按钮
    private TextView tvComment;// 评论按钮
    private ImageView officialCertification;//官方认证
    private ImageView createSupport;//点赞按钮
    private ImageView gifts;//礼物按钮
    private HeartView mHeartLayout;//点赞
    private ImageView hotGoods;//热销商品
    private LottieAnimationView liveStatusIV;//直播状态
    private LinearLayout infoLayout;//直播基本信息
    private View line;//分割线
    private TextView newMsgCount;// 新消息数
    private View tabLine1;//顶部分割线//换肤用
    private View tabLine2;//底部分割线//换肤用
    private ImageView share;
    private TextView liveRoomName;//直播间名称
    private LiveStatusView liveStatusView;//直播状态View//倒计时用
    private ImageView close;
    private ImageView liveThumbIV;//封面图
    private LiveCommentDialog liveCommentDialog;//评论Dialog
    private HotSaleDialog hotSaleDialog;//热销商品Dialog

    private List<String> mTitles;// 标题
    private List<BasePageFragment> mFragments;// fragment集合

    private FansInfo fansInfo;
    /**
     * Set from a tapped chat message, read by onTextSend to add the pid and beCommented fields,
     * and cleared after a successful comment or when the dialog is dismissed.
     */
    private ChatMsg replayInfo;// 被回复人的个人消息体
    /**
     * Expected in "yyyy-MM-dd HH:mm" form, because setLiveStatus parses it with that pattern to
     * run the countdown for the "wait" state.
     */
    private String startTime;
    private String roomId;
    private String companyId;
    private String cuserId;
    private String roomName;
    private String liveStatus;
    private String isOpen;
    private LiveRoomInfo.ShareConfigBean shareConfig; //分享配置
    private LiveRoomInfo liveRoomInfo;
    /**
     * Mirrors the last updateFocus result and decides whether a tap on the follow button cancels
     * or creates the follow.
     */
    private boolean focused;
    private PageAdapter mAdapter;
    private HotGoodPopupwindow popupwindow;
    private String thumbUrl;

    @InjectPresenter
    private CommentPresenter commentPresenter;

    /**
     * Index into mFragments for the visible page, read by newMsgsCountListenr to decide whether
     * the new-message badge may show.
     */
    private int currentSelectMenuPosition = 0;// 当前选中的Tab位置
    /**
     * Remembered so that onPageSelected can restore the badge when the user returns to the chat
     * page.
     */
    private boolean willShow = false; // 新消息数是否显示，默认不显示
    private boolean firstExpanded = true;// 第一次进入聊天tab时折叠appBar
    private int preTabIndex = 0;// 记录上次tab的位置，用来直播间tab切换

    /**
     * Login state snapshot compared in onResume to detect a login or logout that happened on
     * another screen.
     */
    private boolean hasLogin = false;

    private int roomLikeNum = 0;// 直播间点赞数
    /**
     * Set in getRoomDetailsSuccess; onResume re-queries follow status only for anchor rooms.
     */
    private boolean isAnchorLive = false;

    /**
     * "no" hides the online-count row in setLiveStatus; it stays "yes" until the room's viewSet
     * arrives.
     */
    private String pvShow = "yes";// 是否展示pv

    /**
     * The extra keys must match the ones read in createPresenter and initView, and startTime must
     * use the pattern setLiveStatus parses.
     */
    public static void launch(Context context, String rid, String liveStatus, String isOpen, String startTime) {
        Intent intent = new Intent(context, PictureAndTextLiveActivity.class);
        intent.putExtra("roomId", rid);
        intent.putExtra("LIVE_STATUS", liveStatus);
        intent.putExtra("IS_OPEN", isOpen);
        intent.putExtra("START_TIME", startTime);
        context.startActivity(intent);
    }

    @Override
    protected LiveDetailPresenter createPresenter() {
        // roomId is taken here, not in initView, and initData's details request and the stats poll
        // both use it.
        roomId = getIntent() != null ? getIntent().getStringExtra("roomId") : "";
        hasLogin = IService.getService(IUserData.class).isLogined();
        return new LiveDetailPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_activity_picture_and_text_live_layout;
    }

    @Override
    protected void initView() {
        // Registers this activity under getKey() so IM messages for the room reach
        // onMessageReceived.
        YSIMListenerManager.registerMessageListener(getKey(), this);
        // These intent values give a provisional status before room details arrive; a missing
        // extra yields null, which none of setLiveStatus's equals checks match.
        liveStatus = getIntent() != null ? getIntent().getStringExtra("LIVE_STATUS") : "";
        isOpen = getIntent() != null ? getIntent().getStringExtra("IS_OPEN") : "";
        startTime = getIntent() != null ? getIntent().getStringExtra("START_TIME") : "";
        rootView = findViewById(R.id.rootView);
        StatusBarUtil.setPaddingSmart(this, rootView);
        coordinatorLayout = findViewById(R.id.root);
        share = findViewById(R.id.share);
        liveRoomName = findViewById(R.id.liveRoomName);
        infoLayout = findViewById(R.id.infoLayout);
        liveThumbIV = findViewById(R.id.liveThumbIV);
        offLineLayout = findViewById(R.id.offlineLayout);
        liveStatusView = findViewById(R.id.liveStatusView);
        close = findViewById(R.id.close);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The cover keeps a 16:9 ratio: on a screen 1080 px wide the height is 1080 × 0.5625 =
        // 607.5, truncated to 607.
        layoutParams.height = (int) (ScreenUtils.getScreenWidth(PictureAndTextLiveActivity.this) * (9.0 / 16.0));
        liveThumbIV.setLayoutParams(layoutParams);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(v -> finish());// 统一返回
        ivComment = findViewById(R.id.comment_imageView);
        tvComment = findViewById(R.id.comment_textView);
        newMsgCount = findViewById(R.id.newMsgCount);
        gifts = findViewById(R.id.gifts);
        hotGoods = findViewById(R.id.hotGoods);
        gifts.setOnClickListener(this);
        share.setOnClickListener(this);// 分享
        hotGoods.setOnClickListener(this);
        mHeartLayout = findViewById(R.id.mHeartLayout);
        mHeartLayout.addLikeImage(R.drawable.live_roomdetail_like_icon);
        officialCertification = findViewById(R.id.officialCertification);
        headImg = findViewById(R.id.headImg);
        userName = findViewById(R.id.userName);
        mOnlineNumTv = findViewById(R.id.onlineNum);
        liveStatusTV = findViewById(R.id.liveStatusTV);
        mOnlineLook = findViewById(R.id.onLineLook);
        liveStatusIV = findViewById(R.id.liveStatusIV);
        onlineNumLayout = findViewById(R.id.onlineNumLayout);
        mFocusBtn = findViewById(R.id.focus);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        appBar = findViewById(R.id.appBar);
        bottomCommentLayout = findViewById(R.id.bottomCommentLayout);
        commentLayout = findViewById(R.id.commentLayout);
        createSupport = findViewById(R.id.createSupport);
        line = findViewById(R.id.line);
        tabLine1 = findViewById(R.id.tabLine1);
        tabLine2 = findViewById(R.id.tabLine2);
        mFocusBtn.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        createSupport.setOnClickListener(this);
        // Tab taps only restyle titles here; page changes also call updateTab from the ViewPager
        // listener, so both paths keep the bold title in step.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                updateTab(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        appBar.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                } else if (state == State.COLLAPSED) {
                }
            }
        });
        close.setOnClickListener(v -> PictureAndTextLiveActivity.this.finish());
        // At this point thumbUrl is still null and pvShow is "yes", so no cover loads yet and the
        // count row follows the status alone.
        setLiveStatus(liveStatus);
        setSkinColor();
    }

    /**
     * 处理tab展示
     */
    private void updateTab(int position) {
        // Assumes the tab layout's first child is the row of tab views, each holding a
        // tv_tab_title text view, and that position is a valid index in that row.
        LinearLayout llContainer = (LinearLayout) tabLayout.getChildAt(0);
        // Example: preTabIndex 0 and position 2 sets tab 0 back to normal and tab 2 to bold, then
        // stores 2; reselecting the same tab only re-applies bold.
        if (preTabIndex != position) {
            TextView oldTextView = llContainer.getChildAt(preTabIndex).findViewById(R.id.tv_tab_title);
            if (oldTextView != null) {
                String oldTitle = oldTextView.getText().toString().trim();
                SpannableString oldTextSpannable = new SpannableString(oldTitle);
                oldTextSpannable.setSpan(new StyleSpan(Typeface.NORMAL), 0, oldTitle.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                oldTextView.setText(oldTextSpannable);
            }
        }

        TextView currentTextView = llContainer.getChildAt(position).findViewById(R.id.tv_tab_title);
        if (currentTextView != null) {
            String title = currentTextView.getText().toString().trim();
            SpannableString textSpannable = new SpannableString(title);
            textSpannable.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            currentTextView.setText(textSpannable);
        }
        preTabIndex = position;
    }

    @Override
    protected void initData() {
        // The first stats request goes out immediately, not after the first 60-second delay.
        mPresenter.getRoomDetails(roomId);
        loopData();
    }

    @Override
    public void getRoomDetailsSuccess(LiveRoomInfo liveRoomInfo) {
        // A null result leaves the provisional intent status on screen and builds no tabs.
        if (liveRoomInfo == null) {
            return;
        }
        this.liveRoomName.setText(liveRoomInfo.getRoomName());
        this.shareConfig = liveRoomInfo.getShareConfig();
        this.liveRoomInfo = liveRoomInfo;
        String cuserType = liveRoomInfo.getCuserType();
        roomName = liveRoomInfo.getRoomName();
        companyId = liveRoomInfo.getCompanyId();
        // Replacing the intent values lets later setLiveStatus calls from IM messages use the
        // server's start time and open flag.
        liveStatus = liveRoomInfo.getLiveStatus();
        isOpen = liveRoomInfo.getIsOpen();
        startTime = liveRoomInfo.getStartTime();
        thumbUrl = liveRoomInfo.getListImg();

        // Read before setLiveStatus so the online-count row already honours the server's pvShow
        // setting.
        LiveRoomInfo.ViewSetBean viewSetBean = liveRoomInfo.getViewSet();
        if (viewSetBean != null) {
            pvShow = viewSetBean.getPvShow();
        }
        setLiveStatus(liveStatus);
        // For anchor rooms the follow button starts hidden and disabled; updateFocus shows it only
        // when the user does not follow yet, and enableFocus re-enables it. Other rooms show the
        // official badge and the creator name from room info.
        if ("anchor".equals(cuserType)) {
            isAnchorLive = true;
            headImg.setVisibility(View.VISIBLE);
            mFocusBtn.setVisibility(View.GONE);
            cuserId = liveRoomInfo.getCuserId();
            mPresenter.getFansInfo(liveRoomInfo.getCuserId());
            mFocusBtn.setEnabled(false);
            mPresenter.queryColorfulFansAttentionStatus(liveRoomInfo.getCuserId());
        } else {
            isAnchorLive = false;
            officialCertification.setVisibility(View.VISIBLE);
            headImg.setVisibility(View.GONE);
            mFocusBtn.setVisibility(View.GONE);
            userName.setText(liveRoomInfo.getCuserName());
        }

        // Must run after companyId, roomName and cuserId are set, because the fragments and
        // joinRoom read them.
        initViewPager(liveRoomInfo.getMenu(), liveRoomInfo.getMenuName());
        updateOnlineMembersCount(liveRoomInfo.getTotalVisits());
        // The first time the chat page is selected the app bar collapses, exactly once per
        // activity because firstExpanded is then cleared; other pages hide the new-message badge.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentSelectMenuPosition = position;
                updateTab(position);
                boolean isMessage = mFragments.get(position) instanceof MessageFragment;
                if (isMessage) {
                    if (firstExpanded) {
                        firstExpanded = false;
                        //进入聊天tab折叠appBarLayout
                        appBar.setExpanded(false);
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
        // hasPvLog is set inside pvUploadLog, so a page view is reported at most once per
        // activity.
        if (!hasPvLog) {
            pvUploadLog();// pv上报
        }
    }

    private void updateOnlineMembersCount(int num) {
        // Displays the given count plus one: a total of 99 visits is shown as formatNum(100).
        mOnlineNumTv.setText(NumFormatUtil.formatNum(num + 1) + "");
    }

    private void initViewPager(List<String> menu, List<String> menuName) {
        // A null or empty menu takes the else branch: the screen joins the room directly and hides
        // all optional bottom buttons.
        if (menu != null && menu.size() > 0) {
            Map<String, String> map = new HashMap<>();
            // Server tab names are used only when the two lists have equal length; otherwise the
            // map stays empty and getTabName falls back to default labels.
            if (menuName != null && menu.size() == menuName.size()) {
                for (int i = 0; i < menu.size(); i++) {
                    String key = menu.get(i);
                    String value = menuName.get(i);
                    map.put(key, value);
                }
            }
            mFragments = new ArrayList<>();
            mTitles = new ArrayList<>();
            for (String key : menu) {
                BasePageFragment fragment = null;
                // like, reward and hotSell never become tabs; they only control the bottom buttons
                // below.
                if ("like".equals(key) || "reward".equals(key)) {
                    continue;
                } else if ("hotSell".equals(key)) {
                    continue;
                } else {
                    fragment = getFragmentByMenu(key, mTitles, map);
                }
                if (fragment != null) {
                    mFragments.add(fragment);
                }
            }
            // With a comment tab this screen does not join the IM room here, and hasCommentMenu
            // also lets showCommentDialog open the dialog.
            if (!menu.contains("comment")) {
                joinRoom();// 没有评论Tab，加入房间
                hasCommentMenu = false;
            } else {
                hasCommentMenu = true;
            }
            if (!menu.contains("reward")) {
                //直播间打赏
                gifts.setVisibility(View.GONE);
            } else {
                gifts.setVisibility(View.VISIBLE);
            }
            if (!menu.contains("hotSell")) {
                //直播间热销商品
                hotGoods.setVisibility(View.GONE);
            } else {
                hotGoods.setVisibility(View.VISIBLE);
                // The dialog height is the screen height minus the window top of infoLayout: with
                // a 2000 px screen and infoLayout at y = 600 the dialog gets 1400 px.
                hotSaleDialog = HotSaleDialog.newInstance(companyId, roomId);
                Display display = getWindow().getWindowManager().getDefaultDisplay();
                int[] local = new int[2];
                infoLayout.getLocationInWindow(local);
                Point size = new Point();
                //直播界面竖屏时
                size.x = display.getWidth();
                //屏幕高度
                size.y = display.getHeight();
                hotSaleDialog.setLand(false, size.y - local[1]);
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
            viewPager.setAdapter(mAdapter);
            // Keeping every page off-screen-alive means switching tabs does not recreate
            // fragments.
            viewPager.setOffscreenPageLimit(mFragments.size());
            tabLayout.setViewPager(viewPager);
            // Guarded because updateTab looks up a tab view by index and an empty adapter has
            // none.
            if (mFragments.size() > 0) {
                updateTab(0);
            }
        } else {
            joinRoom();// 无评论权限，加入房间
            hasCommentMenu = false;
            gifts.setVisibility(View.GONE);
            hotGoods.setVisibility(View.GONE);
            createSupport.setVisibility(View.GONE);
            mHeartLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Adds a title for every key it receives, including a key it has no fragment for, and returns
     * null for such keys.
     */
    private BasePageFragment getFragmentByMenu(String key, List<String> mTitles,
                                               Map<String, String> map) {
        BasePageFragment fragment = null;
        mTitles.add(getTabName(key, map));
        if ("imgText".equals(key)) {
            Bundle param = new Bundle();
            param.putString("COMPANY_ID", companyId);
            param.putString("ROOM_ID", roomId);
            // The scene web view fragment is looked up through ARouter by path, so it exists only
            // if a fragment is registered under that path.
            fragment = (BasePageFragment) ARouter.getInstance().build("/news/page/scenewebview/SceneWebViewFragment").with(param).navigation();
        } else if ("liveNotice".equals(key)) {
            fragment = AnnouncementFragment.newInstance(companyId, roomId, false, null);
        } else if ("comment".equals(key)) {
            fragment = MessageFragment.newInstance(companyId, roomId, roomName, true);
            ((MessageFragment) fragment).setCommentReplyListener(chatMsg -> {
                // Replying to one's own message is refused by comparing the current user id with
                // the message's doCommentId.
                if (!IService.getService(IUserData.class).getUserId().equals(chatMsg.doCommentId)) {
                    replayInfo = chatMsg;
                    showCommentDialog();
                } else {
                    showToast("不能回复自己");
                }
            });
            ((MessageFragment) fragment).setNewMsgsCountView(newMsgCount, newMsgsCountListenr);// 设置新消息提示监听

        } else if ("review".equals(key)) {
            fragment = VideoReviewFragment.newInstance(companyId, roomId);
        }
        return fragment;
    }

    private String getTabName(String key, Map<String, String> map) {
        // A non-empty map means server names were accepted; otherwise imgText, liveNotice, comment
        // and review get fixed labels and any other key gets an empty title.
        if (map.size() > 0) {
            return map.get(key).toString();
        }
        String defaultName = "";
        if ("imgText".equals(key)) {
            defaultName = "现场";
        } else if ("liveNotice".equals(key)) {
            defaultName = "公告";
        } else if ("comment".equals(key)) {
            defaultName = "聊天";
        } else if ("review".equals(key)) {
            defaultName = "精彩回顾";
        }
        return defaultName;
    }

    private void showCommentDialog() {
        // A new dialog is built on every open, so the hint reflects the current replayInfo: a
        // reply shows "回复: " plus the target's name.
        if (hasCommentMenu) {
            liveCommentDialog = new LiveCommentDialog(this, R.style.dialog_center);
            liveCommentDialog.setmOnTextSendListener(onTextSendListener);
            if (replayInfo != null)
                liveCommentDialog.setHint("回复: " + replayInfo.doCommentName);
            liveCommentDialog.show();
        } else {
            showToast("当前直播不可评论～");
        }
    }

    /**
     * Maps the status string to the icon, Lottie animation, status text, status view mode and
     * count-row visibility; the offline layout is hidden first and shown again only for "cancel"
     * or a closed room. An unknown status leaves the text empty.
     */
    private void setLiveStatus(String liveStatus) {
        offLineLayout.setVisibility(View.GONE);
        String liveStatusStr = "";
        if ("live".equals(liveStatus) || "pause".equals(liveStatus)) {
            SkinUtils.setImageRes(liveStatusIV, R.drawable.live_status_living_icon, R.drawable.live_status_living_icon_light);
            // live and pause share the looping "live.json" Lottie animation; only the status view
            // differs between startLive and pauseLive.
            liveStatusIV.setAnimation("live.json");
            liveStatusIV.setRepeatCount(ValueAnimator.INFINITE);
            liveStatusIV.playAnimation();
            line.setVisibility(View.VISIBLE);
            onlineNumLayout.setVisibility(View.VISIBLE);
            if ("live".equals(liveStatus)) {
                liveStatusView.startLive();
            } else if ("pause".equals(liveStatus)) {
                liveStatusView.pauseLive();
            }
            liveStatusStr = "直播中";
        } else if ("wait".equals(liveStatus) || "back".equals(liveStatus)) {
            if ("wait".equals(liveStatus)) {
                SkinUtils.setImageRes(liveStatusIV, R.drawable.live_status_announcement_icon, R.drawable.live_status_announcement_icon_light);
                line.setVisibility(View.GONE);
                onlineNumLayout.setVisibility(View.GONE);
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                try {
                    // The countdown length is start minus now in milliseconds: a start 90 minutes
                    // ahead gives 5,400,000 ms. A parse failure only prints the trace and starts
                    // no countdown.
                    Date startDate = dateFormat.parse(startTime);
                    Date nowDate = new Date();
                    long diff = startDate.getTime() - nowDate.getTime();
                    liveStatusView.countDownLive(diff, new CountDownView.FinishListener() {
                        @Override
                        public void onFinish() {

                        }
                    });
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                liveStatusStr = "预告";
            } else if ("back".equals(liveStatus)) {
                SkinUtils.setImageRes(liveStatusIV, R.drawable.live_status_preview_icon, R.drawable.live_status_preview_icon_light);
                line.setVisibility(View.VISIBLE);
                onlineNumLayout.setVisibility(View.VISIBLE);
                liveStatusView.startLive();
                liveStatusStr = "回看";
            }
        } else if ("end".equals(liveStatus)) {
            liveStatusIV.setImageResource(R.drawable.live_status_live_end_icon);
            line.setVisibility(View.VISIBLE);
            onlineNumLayout.setVisibility(View.VISIBLE);
            liveStatusView.endLive();
            liveStatusStr = "已结束";
        } else if ("cancel".equals(liveStatus)) {
            offLineLayout.setVisibility(View.VISIBLE);
        }

        // Overrides the branch choices above: pvShow "no" or the "wait" state always hides the
        // count row, and every other case shows it.
        if ("no".equals(pvShow) || "wait".equals(liveStatus)) {
            line.setVisibility(View.GONE);
            onlineNumLayout.setVisibility(View.GONE);
        } else {
            line.setVisibility(View.VISIBLE);
            onlineNumLayout.setVisibility(View.VISIBLE);
        }
        // A closed room shows the offline layout even when its status is live.
        if ("no".equals(isOpen)) {
            // 关闭状态
            offLineLayout.setVisibility(View.VISIBLE);
        }

        this.liveStatusTV.setText(liveStatusStr);
        // The cover loads only once room details have supplied thumbUrl; the last argument is
        // false only for the live state.
        if (!TextUtils.isEmpty(thumbUrl)) {
            if ("live".equals(liveStatus)) {
                ImageBinder.loadCoverImage(liveThumbIV, thumbUrl, R.drawable.base_oblong_default_img, false);
            } else {
                ImageBinder.loadCoverImage(liveThumbIV, thumbUrl, R.drawable.base_oblong_default_img, true);
            }
        }
    }

    @Override
    public void getFansInfoSuccess(FansInfo fansInfo) {
        this.fansInfo = fansInfo;
        this.userName.setText(fansInfo.getName());
        ImageBinder.bind(this.headImg, fansInfo.getThumbnail(), R.drawable.base_head_default_icon);
    }

    @Override
    public void getAboutInfo(AboutInfoBean aboutInfoBean) {

    }

    @Override
    public void updateFocus(boolean focus, boolean isRefreshMsg) {
        mFocusBtn.setSelected(focus);
        focused = focus;
        if (focus) {
            mFocusBtn.setVisibility(View.GONE);
        } else {
            mFocusBtn.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void enableFocus() {
        mFocusBtn.setEnabled(true);
    }

    @Override
    public void createSupportSuccess() {
        mHeartLayout.addFavor();
    }

    @Override
    public void onJoinLiveRoom(int status, String msg) {

    }

    @Override
    public void getSupportNumSuccess(Integer agreeNum) {
        roomLikeNum = agreeNum;
    }

    @Override
    public void getLiveStatsInfoSuccess(LiveRoomStatisticsInfo liveRoomStatisticsInfo) {
        if (liveRoomStatisticsInfo != null) {
            updateOnlineMembersCount(liveRoomStatisticsInfo.getTotalVisits());
        }
    }

    @Override
    public void onMessageReceived(Msg msg) {
        // The message is formatted on the calling thread, and only the UI work is posted.
        ChatMsg chatMsg = MessageFormatUtils.format(msg);
        HandlerUtils.post(() -> {
            // Message types from the IM channel map to room states: TYPE_PAUSE_LIVE_MSG means
            // pause, TYPE_START_LIVE_MSG and TYPE_LIVE_RESUME_MSG mean live, TYPE_END_LIVE_MSG
            // means end, TYPE_PUSH_GOOD_MSG means a hot-sale item, and TYPE_OFF_LIVE_MSG means a
            // ban. The work is posted because the listener callback is not assumed to run on the
            // main thread.
            if (chatMsg.type == ChatMsg.TYPE_PAUSE_LIVE_MSG) {
                //暂停
                setLiveStatus("pause");
            } else if (chatMsg.type == ChatMsg.TYPE_START_LIVE_MSG) {
                //开始
                setLiveStatus("live");
            } else if (chatMsg.type == ChatMsg.TYPE_LIVE_RESUME_MSG) {
                //恢复
                setLiveStatus("live");
            } else if (chatMsg.type == ChatMsg.TYPE_END_LIVE_MSG) {
                //结束
                setLiveStatus("end");
            } else if (chatMsg.type == ChatMsg.TYPE_PUSH_GOOD_MSG) {
                //热销
                if (hotSaleDialog == null)
                    return;
                HandlerUtils.post(() -> {
                    if (hotSaleDialog != null && hotSaleDialog.isVisible()) {
                        hotSaleDialog.refreshList();
                    } else {
                        hotGoods.setVisibility(View.VISIBLE);
                        receivedHotGood(chatMsg);
                    }
                });
            } else if (chatMsg.type == ChatMsg.TYPE_OFF_LIVE_MSG) {
                //封直播
                setLiveStatus("cancel");
            } else if (chatMsg.type == ChatMsg.TYPE_PAUSE_LIVE_MSG) {
                //暂停
                setLiveStatus("pause");
            } else if (chatMsg.type == ChatMsg.TYPE_LIVE_RESUME_MSG) {
                //恢复
                setLiveStatus("live");
            }
        });
    }

    /**
     * Removing pending messages before scheduling keeps a single 60-second cycle even when
     * pvUploadLog's callback calls this in the middle of a cycle and restarts the wait.
     */
    private void loopData() {
        Map<String, String> params = new HashMap<>();
        params.put("roomId", roomId);
        mPresenter.getStatsInfo(params);
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(1, 60 * 1000);
    }

    /**
     * Every message, whatever its what value, runs loopData, which schedules the next one;
     * onDestroy clears the queue to stop the cycle.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loopData();
        }
    };

    /**
     * Keeps at most one popup: an old one is dismissed and its pending auto-dismiss cancelled
     * before a new one is shown, which then closes itself after 10 seconds.
     */
    private void receivedHotGood(ChatMsg chatMsg) {
        if (popupwindow != null) {
            popupwindow.dismiss();
            popupwindow = null;
        }
        HandlerUtils.clearRunnable(popupDismiss);
        popupwindow = new HotGoodPopupwindow(this);
        int[] popSize = popupwindow.setGoodInfo(chatMsg);
        int[] location = new int[2];
        hotGoods.getLocationInWindow(location);
        if (Build.VERSION.SDK_INT >= 19) {
            // Positioned from the button's window location and the three values setGoodInfo
            // returns; for example, a button at x = 900 and 100 px wide, popSize {600, 200, 60}
            // and 30 dp = 90 px give x = 900 + 50 − 600 + 90 + 30 = 470.
            popupwindow.showAtLocation(hotGoods, Gravity.NO_GRAVITY, location[0] + hotGoods.getWidth() / 2 - popSize[0]
                    + DPUtils.dp2px(this, 30) + popSize[2] / 2, location[1] - popSize[1] - DPUtils.dp2px(this, 6));
        }
        HandlerUtils.postDelay(popupDismiss, 10000);
    }

    private Runnable supportRunnable = new Runnable() {
        @Override
        public void run() {
            // Math.random() × 5 + 1 lies in [1, 6), so the cast gives 1 to 5 hearts; the next run
            // follows after (5 − count) seconds, so 1 heart waits 4 s and 5 hearts reschedule at
            // once.
            int loopCount = (int) (Math.random() * 5 + 1);
            for (int i = 0; i < loopCount; i++) {
                mHeartLayout.addFavor();
            }
            HandlerUtils.postDelay(supportRunnable, (5 - loopCount) * 1000);
        }
    };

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
     * Sends the company, the current user's id, nickname and token, and the room id and name, so
     * it must run after room details have set companyId and roomName.
     */
    private void joinRoom() {
        YSIMPushManager.getInstance().joinLiveRoom(this, OnAirConsts.MESSAGE, OnAirConsts.APP_CODE,
                companyId, IService.getService(IUserData.class).getUserId(), IService.getService(IUserData.class).getNickName(), IService.getService(IUserData.class).getToken(), roomId, roomName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //登录状态有改变
        if (hasLogin != IService.getService(IUserData.class).isLogined()) {
            if (!hasCommentMenu && !TextUtils.isEmpty(companyId)) {
                joinRoom();
            }
            if (isAnchorLive && !TextUtils.isEmpty(cuserId)) {
                mPresenter.queryColorfulFansAttentionStatus(cuserId);
            }
        }
        // Refreshed on every resume, so each change is handled once.
        hasLogin = IService.getService(IUserData.class).isLogined();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the stats poll, the heart animation loop and the pending popup dismissal so none
        // runs after the activity is gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        HandlerUtils.clearRunnable(supportRunnable);
        HandlerUtils.clearRunnable(popupDismiss);
    }

    @Override
    public void createCommentSuccess(AddCommentInfo addCommentInfo) {
        // A publishStatus of "no" means the comment awaits review; either way the dialog closes
        // and the reply target is cleared so the next comment is top-level.
        if ("no".equals(addCommentInfo.getPublishStatus())) {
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
        // Both token failures log the user out and open the login screen.
        showToast("Token验证失败，请重新登录");
        IService.getService(IUserData.class).loginOut();
        Router.launchLoginActivity(this);
    }

    @Override
    public void createCommentTokenExpire() {
        showToast("Token已过期，请重新登录");
        IService.getService(IUserData.class).loginOut();
        Router.launchLoginActivity(this);
    }

    @Override
    public void fansBeForbiddened() {
        if (liveCommentDialog != null) {
            liveCommentDialog.dismiss();
        }
        showToast("您已被管理员禁言，无法进行评论");
    }

    @Override
    public void onClick(View view) {
        if (view == mFocusBtn) {
            // Follow actions require login; focused chooses between cancel and create.
            if (IService.getService(IUserData.class).isLogined()) {
                if (focused) {
                    mPresenter.cancelFollow(cuserId);
                } else {
                    mPresenter.createFollow(cuserId);
                }
            } else {
                Router.launchLoginActivity(view.getContext());
            }
        } else if (view == commentLayout) {
            showCommentDialog();
        } else if (view == createSupport) {
            // Only the first tap reaches the server, and its heart comes from
            // createSupportSuccess; later taps animate locally without a request.
            if (!hasSupport) {
                hasSupport = true;
                Map<String, String> params = new HashMap<>();
                params.put("roomId", roomId);
                mPresenter.createSupport(params);
            } else {
                mHeartLayout.addFavor();
            }

        } else if (view == hotGoods) {
            // The hot-goods button becomes visible only where hotSaleDialog exists: after
            // initViewPager creates it, or after a push once it has been created.
            hotSaleDialog.show(this.getSupportFragmentManager(), "hotsale");
        } else if (view == share) {
            doShare();
        }
    }

    private LiveCommentDialog.OnTextSendListener onTextSendListener = new LiveCommentDialog.OnTextSendListener() {//点击发送按钮时的回调
        @Override
        public void onTextSend(String msg) {
            Log.e("1111", "------" + msg);
            // Logged-out users are sent to login, and blank or whitespace-only text is dropped
            // without a request.
            if (IService.getService(IUserData.class).isLogined()) {
                if (!TextUtils.isEmpty(msg.trim())) {
                    JSONObject addCommentBody = new JSONObject();
                    addCommentBody.put("sid", roomId);
                    addCommentBody.put("type", 1);
                    addCommentBody.put("identity", "fans");
                    addCommentBody.put("content", msg);
                    addCommentBody.put("doCommentId", IService.getService(IUserData.class).getUserId());
                    addCommentBody.put("doCommentName", IService.getService(IUserData.class).getNickName());
                    addCommentBody.put("doCommentPortrait", IService.getService(IUserData.class).getUserHead());
                    // Reply fields are added only when a message was chosen: pid is that message's
                    // comment id and the beCommented fields name its author.
                    if (replayInfo != null) {
                        addCommentBody.put("pid", replayInfo.commentId);
                        addCommentBody.put("beCommentedId", replayInfo.doCommentId);
                        addCommentBody.put("beCommentedName", replayInfo.doCommentName);
                        addCommentBody.put("beCommentedIdentity", replayInfo.identity);
                    }
                    commentPresenter.createComment(addCommentBody.toString());
                }
            } else {
                Router.launchLoginActivity(PictureAndTextLiveActivity.this);
            }
        }

        @Override
        public void dismiss(String msg) {
            // Closing the dialog without sending also clears the reply target.
            replayInfo = null;
        }
    };

    @Override
    public void showToast(String msg) {
        LiveToastUtil.showToast(this, msg);
    }

    /**
     * 分享
     */
    private void doShare() {
        // Sharing needs loaded room details; without shareConfig it falls back to the room name
        // and list image, and each empty field falls back to room info again.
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
        shareInfo.imgUrl = !TextUtils.isEmpty(shareConfig.getThumbnail()) ? shareConfig.getThumbnail() : liveRoomInfo.getListImg();
        shareInfo.title = !TextUtils.isEmpty(shareConfig.getTitle()) ? shareConfig.getTitle() : liveRoomInfo.getRoomName();
        shareInfo.description = !TextUtils.isEmpty(shareConfig.getDesc()) ? shareConfig.getDesc() : liveRoomInfo.getRoomName();
        // The shared link is the H5 live URL for the company, followed by the room id and
        // "&downloadTips=true"; the copy action copies this same string.
        String shareUrl = Api.getH5LiveUrl(companyId) + roomId + "&downloadTips=true";
        shareInfo.pathUrl = shareUrl;
        // Listeners are added on every share; the start callback records which platform was chosen
        // through shareUploadLog.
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
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {
            }
        });
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                CopyUtils.copy(RippleApi.getInstance().getContext(), shareUrl);
                ToastUtils.show("复制成功");
            }
        });
        IService.getService(IShare.class).share(this, shareInfo);
        IService.getService(IShare.class).setOnlyOneLine();
    }

    /**
     * 封装log日志信息
     */
    private StatisticsInfo getInfo() {
        // Before room details arrive an empty StatisticsInfo is returned; afterwards the company
        // falls back to OnAirConsts.COMPANY_ID when the room has none.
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
     * 分享上报数据
     */
    private void shareUploadLog(IShare.Platform platform) {
        StatisticsInfo info = getInfo();
        info.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(info);
    }

    /**
     * Set before the request is sent, so a failed send is not retried.
     */
    private boolean hasPvLog = false;

    /**
     * pv上报数据
     */
    private void pvUploadLog() {
        hasPvLog = true;
        IService.getService(ILog.class).addActionLogByPv(getInfo(), new ILog.PvCallBack() {
            @Override
            public void onPvBack(boolean sendSuccess) {
                // A successful report triggers an immediate stats refresh and restarts the
                // 60-second timer.
                if (sendSuccess) {
                    loopData();
                }
            }
        });
    }

    private NewMsgsCountListenr newMsgsCountListenr = new NewMsgsCountListenr() {
        @Override
        public void onNewMsgsCountShow(boolean show, String countStr) {
            // The badge text is always updated, but the badge is shown only while the chat page is
            // selected.
            willShow = show;
            BasePageFragment fragment = mFragments.get(currentSelectMenuPosition);
            newMsgCount.setText(countStr);
            if (show && fragment instanceof MessageFragment) {
                newMsgCount.setVisibility(View.VISIBLE);
            } else {
                newMsgCount.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Called once from initView; each SkinUtils call pairs a dark-skin resource with a light one,
     * in the order the isBlack branch below uses.
     */
    private void setSkinColor() {
        //根布局白天、黑夜静态样式
        SkinUtils.setViewColor(coordinatorLayout, R.color.color_ff2d2931, R.color.white);
        SkinUtils.setImageRes(mFocusBtn, R.drawable.live_add_focus_icon, R.drawable.live_add_focus_icon_light);//添加关注图标
        SkinUtils.setTextColor(userName, R.color.white, R.color.color_2D2931);// 用户名颜色
        SkinUtils.setTextColor(liveStatusTV, R.color.color_EDEDED, R.color.color_b32D2931);// 直播状态颜色
        SkinUtils.setViewColor(line, R.color.color_474747, R.color.color_F5F5F5);// 线颜色
        SkinUtils.setTextColor(mOnlineNumTv, R.color.color_61F2F7, R.color.color_F23636);// 在线观看人数颜色
        SkinUtils.setTextColor(mOnlineLook, R.color.color_EDEDED, R.color.color_b32D2931);// 在线观看人数颜色
        // tab上下分割线颜色设置
        SkinUtils.setViewColor(tabLine1, R.color.color_474747, R.color.color_F8F8F8);
        SkinUtils.setViewColor(tabLine2, R.color.color_474747, R.color.color_F8F8F8);
        // 移动下划线颜色
        // tab文字颜色
        if (SkinUtils.isBlack()) {
            tabLayout.setIndicatorColor(getResources().getColor(R.color.color_61F2F7));
            tabLayout.setTextSelectColor(getResources().getColor(R.color.color_61F2F7));
            tabLayout.setTextUnselectColor(getResources().getColor(R.color.color_ADADAD));
        } else {
            tabLayout.setIndicatorColor(getResources().getColor(R.color.color_F23636));
            tabLayout.setTextSelectColor(getResources().getColor(R.color.color_F23636));
            tabLayout.setTextUnselectColor(getResources().getColor(R.color.color_802d2931));
        }
        // tab下方布局背景色
        SkinUtils.setViewColor(viewPager, R.color.color_3A3540, R.color.color_F8F8F8);
        //直播间底部布局颜色
        SkinUtils.setViewColor(bottomCommentLayout, R.color.color_ff2d2931, R.color.color_FFFFFF);
        //直播间底部评论正方形View
        SkinUtils.setViewBackgroud(commentLayout, R.drawable.live_bg_round_black1a, R.drawable.live_bg_round_blackf8);
        SkinUtils.setViewBackgroud(hotGoods, R.drawable.live_bg_round_black1a, R.drawable.live_bg_round_blackf8);
        SkinUtils.setViewBackgroud(gifts, R.drawable.live_bg_round_black1a, R.drawable.live_bg_round_blackf8);
        SkinUtils.setViewBackgroud(createSupport, R.drawable.live_bg_round_black1a, R.drawable.live_bg_round_blackf8);
        // 直播底部评论按钮
        SkinUtils.setImageRes(ivComment, R.drawable.live_msg_icon, R.drawable.live_msg_icon_light);
        SkinUtils.setTextColor(tvComment, R.color.color_FFFFFF, R.color.color_2D2931);
        // 直播底部热销商品
        SkinUtils.setImageRes(hotGoods, R.drawable.live_goods_icon, R.drawable.live_goods_icon_light);
        // 直播底部礼物
        SkinUtils.setImageRes(gifts, R.drawable.live_gift_icon, R.drawable.live_gift_icon_light);
        // 直播底部点赞
        SkinUtils.setImageRes(createSupport, R.drawable.live_roomdetail_like_icon, R.drawable.live_roomdetail_like_icon_light);
        // The default heart image follows the same skin choice as the like button icon.
        mHeartLayout.setDefaultFavor(SkinUtils.isBlack() ? R.drawable.live_roomdetail_like_icon : R.drawable.live_roomdetail_like_icon_light);
    }
}
