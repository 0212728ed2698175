/*
 * Builds the audience-side overlay for a vertical live room, which covers the header, chat list,
 * gift banners, like hearts, comment input, share and hot-sale buttons, and drives the host player
 * screen through OnQueryDetailListener. Loading is a chain: initData asks the presenter for room
 * details and starts a 60-second poll for like and visit counts. getRoomDetailsSuccess stores the
 * room fields, applies the menu and requests the notice. getNoticeSuccess pushes the notice and
 * requests comments, and getCommentsSuccess joins the IM room. Pushed IM messages then feed the
 * chat and are mapped to live-state strings that updateLiveStatus turns into host calls. onPause
 * leaves the room and onResume rejoins it once comments have loaded.
 */
package com.evterio.live.fragments;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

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
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.live.BaseMessageFragment;
import com.evterio.live.FullScreenBaseActivity;
import com.evterio.live.R;
import com.evterio.live.adapter.ChatMsgsAdapter;
import com.evterio.live.adapter.viewholder.CommentClickListener;
import com.evterio.live.anim.AnimUtils;
import com.evterio.live.anim.NumAnim;
import com.evterio.live.model.AddCommentInfo;
import com.evterio.live.model.ChatMsg;
import com.evterio.live.model.FansInfo;
import com.evterio.live.model.LiveRoomInfo;
import com.evterio.live.model.LiveRoomStatisticsInfo;
import com.evterio.live.model.MultiCamera;
import com.evterio.live.model.SendGiftBean;
import com.evterio.live.mvp.CommentConst;
import com.evterio.live.mvp.CommentPresenter;
import com.evterio.live.mvp.LiveDetailConst;
import com.evterio.live.mvp.LiveDetailPresenter;
import com.evterio.live.mvp.MessageConst;
import com.evterio.live.mvp.MessagePresenter;
import com.evterio.live.mvp.NoticeConst;
import com.evterio.live.mvp.NoticePresenter;
import com.evterio.live.network.Api;
import com.evterio.live.utils.GlobalLayoutListenerImpl;
import com.evterio.live.utils.KeyboardUtils;
import com.evterio.live.utils.LiveToastUtil;
import com.evterio.live.utils.MessageFormatUtils;
import com.evterio.live.widget.AnnouncementDialog;
import com.evterio.live.widget.AudienceInfoDialog;
import com.evterio.live.widget.HotGoodPopupwindow;
import com.evterio.live.widget.HotSaleDialog;
import com.evterio.live.widget.VerticalLiveRoomHeaderLayout;
import com.evterio.ui.addlove.AddLoveView;
import com.evterio.ui.addlove.ClickCallBack;
import com.evterio.ui.chat.SimpleChatView;
import com.evterio.ui.gift.GiftsLayout;
import com.evterio.ui.heartlayout.HeartView;
import com.quatator.im.YSIMPushManager;
import com.quatator.im.listener.YSIMEventListener;
import com.quatator.im.listener.YSIMListenerManager;
import com.quatator.im.model.Msg;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * LiveDetailPresenter is the main presenter, created in createPresenter and used as mPresenter;
 * the message, comment and notice presenters are injected fields, and each *View interface here
 * receives callbacks from one of them.
 */
public class VerticalAudienceAllFunsFragment extends BaseMessageFragment<LiveDetailPresenter> implements View.OnClickListener,
        LiveDetailConst.LiveDetailView, MessageConst.MessageView, CommentConst.CommentView, YSIMEventListener,
        NoticeConst.NoticeView {

    private VerticalLiveRoomHeaderLayout anchorRoomHeaderLayout;
    private RelativeLayout globalLayout;
    private LinearLayout commentLayout;
    private FrameLayout bottomLayout;
    private FrameLayout inputLayout;
    private ImageView refresh, announcement, share, bugGood, startVideo;
    private GiftsLayout giftsLayout;
    private HeartView mHeartLayout;
    private View mainView;
    private SimpleChatView<ChatMsg, ChatMsgsAdapter> simpleChatView;
    private AddLoveView addLoveView;
    private AudienceInfoDialog audienceInfoDialog;
    private EditText commentContent;
    private View emptyView;
    /**
     * Host callbacks; every use is null-checked, so calls made before setOnQueryDetailListener
     * runs are simply skipped.
     */
    private OnQueryDetailListener onQueryDetailListener;
    /**
     * Anchor user id taken from room details; follow and unfollow requests and the anchor fans
     * lookup use it, so it is null until details arrive.
     */
    private String cuserId;
    /**
     * liveStatus, isOpen and startTime start from the fragment arguments and are overwritten by
     * room details; companyId and url come only from room details, so the announcement and
     * hot-sale dialogs get a null company id if opened earlier.
     */
    private String url,liveStatus,companyId,isOpen,startTime;
    private List<ChatMsg> messages;
    private ChatMsgsAdapter adapter;
    private LiveRoomInfo liveRoomInfo;
    private String thumbUrl;
    /**
     * Page size of the last comment request; getCommentList sets it to 100 or 20 and
     * getCommentsSuccess compares the returned count against it.
     */
    private int pageCount = 10;
    /**
     * True until room details report a status other than "live"; it only decides the comment page
     * size.
     */
    private boolean isLive = true;
    private String roomId;
    private String roomName;
    /**
     * Set by the first comment response; onResume rejoins the IM room only after this, so the
     * first join always comes from getCommentsSuccess.
     */
    private boolean hasRequestComments = false;
    /**
     * Comment being replied to; null means a plain comment, and it is cleared when the keyboard
     * closes or a comment is accepted.
     */
    private ChatMsg replayInfo;
    /**
     * Follow state as last reported through updateFocus; focusClick reads it to choose between
     * cancel and create, so taps before a response repeat the same request.
     */
    private boolean focused = false;
    /**
     * Starts true so the input can open before details load; room details set it from the
     * "comment" menu entry.
     */
    private boolean hasCommentMenu = true;
    /**
     * Set to true on the first double tap and never cleared in this class, so each fragment
     * instance sends at most one like request.
     */
    private boolean hasSupport = false;
    private boolean hasLogin = false;
    /**
     * Built on the first share from roomName and the list image, then reused for later shares.
     */
    private LiveRoomInfo.ShareConfigBean shareConfig;
    @InjectPresenter
    private MessagePresenter messagePresenter;
    @InjectPresenter
    private CommentPresenter commentPresenter;
    @InjectPresenter
    private NoticePresenter noticePresenter;

    /**
     * The single hot-good popup on screen; receivedHotGood dismisses the previous one before
     * creating another.
     */
    private HotGoodPopupwindow popupwindow;
    /**
     * Packs the five strings under the keys that initData and initViews read back; a changed key
     * here must be changed there too.
     */
    public static VerticalAudienceAllFunsFragment newInstance(String roomId, String roomName, String liveStatus, String isOpen, String startTime) {
        Bundle args = new Bundle();
        args.putCharSequence("roomId", roomId);
        args.putCharSequence("roomName", roomName);
        args.putCharSequence("LIVE_STATUS", liveStatus);
        args.putCharSequence("IS_OPEN", isOpen);
        args.putCharSequence("START_TIME", startTime);
        VerticalAudienceAllFunsFragment fragment = new VerticalAudienceAllFunsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected LiveDetailPresenter createPresenter() {
        return new LiveDetailPresenter();
    }

    /**
     * Missing arguments give an empty room id and the default room name; the support count is
     * requested here and again at once by loopData, so two requests go out at start.
     */
    @Override
    protected void initData() {
        roomId = getArguments() != null ? getArguments().getString("roomId") : "";
        roomName = getArguments() != null ? getArguments().getString("roomName") : "直播间";
        mPresenter.getRoomDetails(roomId);
        mPresenter.getSupportNum(roomId);

        loopData();
    }

    /**
     * Each run requests the support count and visit statistics, drops any pending tick and
     * schedules message 1 for 60,000 ms later; mHandler then calls back here, giving one repeating
     * poll with at most one tick pending even if this runs twice.
     */
    private void loopData() {
        mPresenter.getSupportNum(roomId);
        Map<String, String> params = new HashMap<>();
        params.put("roomId", roomId);
        mPresenter.getStatsInfo(params);
        mHandler.removeCallbacksAndMessages(null);
        mHandler.sendEmptyMessageDelayed(1, 60 * 1000);
    }

    /**
     * 计时器 一次定时任务
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            loopData();
        }
    };

    @Override
    public void initViews(View mainView) {
        // The listener is registered here for the first time and again in every onResume, because
        // onPause tears listeners down.
        YSIMListenerManager.registerMessageListener(getKey(),this);

        liveStatus = getArguments() != null ? getArguments().getString("LIVE_STATUS") : "";
        isOpen = getArguments() != null ? getArguments().getString("IS_OPEN") : "";
        startTime = getArguments() != null ? getArguments().getString("START_TIME") : "";

        // Login state is sampled here and refreshed on each resume.
        hasLogin = IService.getService(IUserData.class).isLogined();

        this.mainView = mainView;
        emptyView = mainView.findViewById(R.id.emptyView);
        globalLayout = mainView.findViewById(R.id.globalLayout);
        inputLayout = mainView.findViewById(R.id.inputLayout);
        bottomLayout = mainView.findViewById(R.id.bottomLayout);
        commentContent = mainView.findViewById(R.id.commentContent);
        // Returns true for every action so the IME never handles it; only the send action posts
        // the comment.
        commentContent.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {//判断是否是发送键
                addCommentForNet();//发表评论
            }
            return true;
        });
        // The callbacks reference anchorRoomHeaderLayout and mHeartLayout, assigned further down;
        // this is fine because layout callbacks run only after initViews returns.
        inputLayout.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListenerImpl(getActivity()) {
            @Override
            protected void showSoftInput(int softInputHeight) {
                // Shifts the bottom bar and chat list up by the keyboard height with zero
                // duration, e.g. an 800 px keyboard moves both to translationY -800, so the input
                // row sits above the keyboard.
                bottomLayout.animate().translationY(-softInputHeight).setDuration(0).start();
                simpleChatView.animate().translationY(-softInputHeight).setDuration(0).start();
                inputLayout.setVisibility(View.VISIBLE);
                // emptyView covers the rest of the screen while typing; tapping it reaches
                // onClick, which hides the keyboard.
                emptyView.setVisibility(View.VISIBLE);
                mHeartLayout.setVisibility(View.VISIBLE);

                anchorRoomHeaderLayout.setVisibility(View.GONE);

                if (onQueryDetailListener != null) {
                    // The host receives false when the keyboard opens and true when it closes.
                    onQueryDetailListener.keyboardShow(false);
                }
            }

            @Override
            protected void hideSoftInput(int softInputHeight) {
                // Resets both translations; the bottom bar animates back with the default duration
                // while the chat list jumps at once.
                bottomLayout.animate().translationY(0).start();
                simpleChatView.animate().translationY(0).setDuration(0).start();

                inputLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                // The heart layout is hidden here whatever the like menu set earlier, and is shown
                // again only when the keyboard opens.
                mHeartLayout.setVisibility(View.GONE);
                anchorRoomHeaderLayout.setVisibility(View.VISIBLE);

                if (onQueryDetailListener != null) {
                    onQueryDetailListener.keyboardShow(true);
                }
                // Clearing text, hint and reply target here means the next opening of the input
                // starts as a plain comment.
                commentContent.setText("");
                commentContent.setHint("聊聊吧...");
                replayInfo = null;
            }
        });

        anchorRoomHeaderLayout = mainView.findViewById(R.id.anchorRoomHeaderLayout);
        StatusBarUtil.setPaddingSmart(getActivity(), anchorRoomHeaderLayout);
        anchorRoomHeaderLayout.setAudientRoom(true);
        addLoveView = mainView.findViewById(R.id.addLoveView);
        // A single tap does nothing; a double tap sends one like request, and hasSupport is set
        // before the call so a failed request is not retried.
        addLoveView.setOnClickListener(new ClickCallBack() {
            @Override
            public void oneClick() {

            }

            @Override
            public void doubleClick() {
                if (!hasSupport) {
                    hasSupport = true;
                    Map<String, String> params = new HashMap<>();
                    params.put("roomId", roomId);
                    mPresenter.createSupport(params);
                }
            }
        });

        giftsLayout = mainView.findViewById(R.id.giftsLayout);
        mHeartLayout = mainView.findViewById(R.id.mHeartLayout);
        mHeartLayout.addLikeImage(R.drawable.live_roomdetail_like_icon);
        announcement = mainView.findViewById(R.id.announcement);
        simpleChatView = mainView.findViewById(R.id.simpleChatView);
        // Both arguments are passed as null; the adapter and buffer are supplied below before
        // setUp.
        simpleChatView.initChatManager(null, null);

        commentLayout = mainView.findViewById(R.id.commentLayout);
        share = mainView.findViewById(R.id.share);
        refresh = mainView.findViewById(R.id.refresh);
        bugGood = mainView.findViewById(R.id.bugGood);
        startVideo = mainView.findViewById(R.id.video_start);
        giftsLayout.setOnClickListener(this);
        share.setOnClickListener(this);
        refresh.setOnClickListener(this);
        bugGood.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        emptyView.setOnClickListener(this);
        startVideo.setOnClickListener(this);
        messages = new ArrayList<>();
        adapter = new ChatMsgsAdapter(messages);
        // Name taps open the fans dialog except for the viewer's own comments and those with
        // identity "admin"; the check compares the logged-in user id with fansId.
        adapter.setFansNameClickListener(new CommentClickListener() {
            @Override
            public void onShowFans(String fansId, String identity) {
                boolean isMyselfComment = IService.getService(IUserData.class).getUserId().equals(fansId);
                if (!isMyselfComment && !"admin".equals(identity)) {
                    showFansInfoDialog(fansId);
                }
            }

            @Override
            public void onReply(ChatMsg reply) {
                // A reply to the viewer's own comment is refused with a toast; otherwise the
                // target is stored so showCommentDialog shows the reply hint and addCommentForNet
                // adds the reply fields.
                boolean isMyselfComment = IService.getService(IUserData.class).getUserId().equals(reply.doCommentId);
                if (isMyselfComment) {
                    showToast("不能回复自己");
                } else {
                    replayInfo = reply;
                    showCommentDialog();
                }
            }
        });
        // The adapter and buffer time must be set before setUp is called on this builder chain.
        simpleChatView.setAdapter(adapter).setBufferTime(50).setUp();
        announcement.setOnClickListener(this);

        giftsLayout.setGiftAdapter(new GiftsLayout.GiftAdapter<SendGiftBean>() {
            @Override
            public View onInit(View giftView, SendGiftBean sendGiftBean) {
                View view = giftView;
                ImageView imgGift = view.findViewById(R.id.iv_gift_img);
                TextView tvGiftNub = view.findViewById(R.id.tv_gift_amount);
                TextView tvName = view.findViewById(R.id.tv_user_name);
                TextView tv_gift_name = view.findViewById(R.id.tv_gift_name);
                String amountStr = "x" + sendGiftBean.getTheSendGiftSize();
                tvGiftNub.setText(amountStr);
                sendGiftBean.setTheGiftCount(sendGiftBean.getTheSendGiftSize());
                imgGift.setImageResource(sendGiftBean.getGiftImg());
                tvName.setText(sendGiftBean.getUserName());
                tv_gift_name.setText("送了 " + sendGiftBean.getGiftName());
                return view;
            }

            @Override
            public View onUpdate(View giftView, SendGiftBean sendGiftBean, SendGiftBean newGiftBean) {
                ImageView imgGift = giftView.findViewById(R.id.iv_gift_img);
                TextView textView = giftView.findViewById(R.id.tv_gift_amount);
                int n = Integer.valueOf(sendGiftBean.getTheGiftCount()) + newGiftBean.getTheSendGiftSize();
                String amountStr = "x" + n;
                textView.setText(amountStr);
                imgGift.setImageResource(sendGiftBean.getGiftImg());
                new NumAnim().start(textView);
                sendGiftBean.setTheGiftCount(n);
                return giftView;
            }

            @Override
            public void onKickEnd(SendGiftBean sendGiftBean) {
                Log.e("zyfff", "onKickEnd:" + sendGiftBean.getTheGiftId() + "," + sendGiftBean.getGiftName() + "," + sendGiftBean.getUserName() + "," + sendGiftBean.getTheGiftCount());
            }

            @Override
            public void addAnim(final View giftView) {
                // The whole banner plays one in-animation and the gift image a second instance;
                // the count text stays hidden while the image animation runs and pops in with
                // NumAnim when it ends.
                final TextView textView = giftView.findViewById(R.id.tv_gift_amount);
                ImageView imageView = giftView.findViewById(R.id.iv_gift_img);
                Animation combo_in = AnimUtils.getInAnimation(getActivity());
                final Animation num_in = AnimUtils.getInAnimation(getActivity());
                final NumAnim comboAnim = new NumAnim();
                num_in.setStartTime(500);
                num_in.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        textView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        textView.setVisibility(View.VISIBLE);
                        comboAnim.start(textView);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                giftView.startAnimation(combo_in);
                imageView.startAnimation(num_in);
            }

            @Override
            public AnimationSet outAnim() {
                return AnimUtils.getOutAnimation(getActivity());
            }

            @Override
            public boolean checkUnique(SendGiftBean oldSendGiftBean, SendGiftBean newSendGiftBean) {
                return oldSendGiftBean.getTheGiftId() == newSendGiftBean.getTheGiftId() && oldSendGiftBean.getTheUserId() == newSendGiftBean.getTheUserId();
            }

            @Override
            public void onComboEnd(SendGiftBean sendGiftBean) {
            }

            @Override
            public SendGiftBean generateBean(SendGiftBean oldSendGiftBean) {
                SendGiftBean newSGBean = null;
                try {
                    newSGBean = (SendGiftBean) oldSendGiftBean.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                return newSGBean;
            }
        });

        // Replay controls in the header are handed to the host, which owns the player.
        anchorRoomHeaderLayout.setOnBackPlayListener(new VerticalLiveRoomHeaderLayout.OnBackPlayListener() {
            @Override
            public void onBack(TextView currentTime, SeekBar seekBar, TextView totalTime) {
                if (onQueryDetailListener != null) {
                    onQueryDetailListener.onBack(currentTime, seekBar, totalTime);
                }
            }
        });
        anchorRoomHeaderLayout.setElementOnclickListener(new VerticalLiveRoomHeaderLayout.ElementOnclickListener() {
            @Override
            public void onClose() {
            }

            @Override
            public void focusClick() {
                if (IService.getService(IUserData.class).isLogined()) {
                    if (focused) {
                        mPresenter.cancelFollow(cuserId);
                    } else {
                        mPresenter.createFollow(cuserId);
                    }
                } else {
                    Router.launchLoginActivity(getActivity());
                }
            }
        });
        // Applies the status passed in the arguments so the overlay has a state before room
        // details arrive.
        setLiveStatus();
    }

    /**
     * Initial status mapping from the arguments: empty status returns before even the isOpen
     * check; "back" and "live" show the overlay, "wait" shows a countdown, "pause" the pause
     * notice, "end" hides the overlay and "cancel" goes offline. Unlike updateLiveStatus it never
     * calls startPlay, thumbShow or changeLiveStatus, and an unknown status leaves the overlay as
     * it is.
     */
    private void setLiveStatus() {
        if (TextUtils.isEmpty(liveStatus)) {
            return;
        }
        if ("back".equals(liveStatus) || "live".equals(liveStatus)) {
            mainView.setVisibility(View.VISIBLE);
            if (onQueryDetailListener != null) {
                onQueryDetailListener.showCountDownTime(false);
                onQueryDetailListener.showLivePause(false);
                onQueryDetailListener.showLiveOffline(false);
            }
        } else if ("wait".equals(liveStatus)) {
            mainView.setVisibility(View.VISIBLE);
            if (onQueryDetailListener != null) {
                onQueryDetailListener.showCountDownTime(true);
                onQueryDetailListener.showLivePause(false);
                onQueryDetailListener.showLiveOffline(false);
                // The pattern is parsed in the device default time zone; the countdown is start
                // minus now in milliseconds, e.g. a start 90 minutes ahead gives 5,400,000, and a
                // past start gives a negative value.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date date = null;
                try {
                    date = formatter.parse(startTime);
                    long time = date.getTime();
                    long currentTime = new Date().getTime();
                    onQueryDetailListener.setCountDownTime(time - currentTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                    // An unparsable start time hides the countdown instead of showing a wrong
                    // value.
                    onQueryDetailListener.showCountDownTime(false);
                }
            }
        } else if ("pause".equals(liveStatus)) {
            mainView.setVisibility(View.VISIBLE);
            if (onQueryDetailListener != null) {
                onQueryDetailListener.showCountDownTime(false);
                onQueryDetailListener.showLivePause(true);
                onQueryDetailListener.showLiveOffline(false);
            }
        } else if ("end".equals(liveStatus)) {
            mainView.setVisibility(View.GONE);
            if (onQueryDetailListener != null) {
                onQueryDetailListener.showCountDownTime(false);
                onQueryDetailListener.showLivePause(false);
                onQueryDetailListener.showLiveOffline(false);
            }
        } else if ("cancel".equals(liveStatus)) {
            offLine();
        }
        // A room marked not open goes offline whatever status was applied above.
        if ("no".equals(isOpen)) {
            offLine();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_fragment_audience_allfuns_layout;
    }

    /**
     * Needs room details: without them it returns without sharing. Each share field falls back to
     * the room info when the config value is empty.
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
        ShareInfo shareContentInfo = new ShareInfo();
        shareContentInfo.imgUrl = !TextUtils.isEmpty(shareConfig.getThumbnail()) ? shareConfig.getThumbnail() : liveRoomInfo.getListImg();
        shareContentInfo.title = !TextUtils.isEmpty(shareConfig.getTitle()) ? shareConfig.getTitle() : liveRoomInfo.getRoomName();
        shareContentInfo.description = !TextUtils.isEmpty(shareConfig.getDesc()) ? shareConfig.getDesc() : liveRoomInfo.getRoomName();
        // Share link is the H5 live URL for the company followed directly by the room id and the
        // download-tips flag; the copy action copies this same string.
        final String currentUrl = Api.getH5LiveUrl(companyId) + roomId + "&downloadTips=true";
        shareContentInfo.pathUrl = currentUrl;
        // The share listener only writes a share statistics log when the user picks a platform;
        // success, error and cancel do nothing.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                shareUploadLog(platform);
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {

            }

            @Override
            public void onError() {

            }

            @Override
            public void onCancel() {

            }
        });
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                CopyUtils.copy(RippleApi.getInstance().getContext(), currentUrl);
                ToastUtils.show("复制成功");
            }
        });
        IService.getService(IShare.class).share(getActivity(), shareContentInfo);
        IService.getService(IShare.class).setOnlyOneLine();
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view identity against the fields assigned in initViews.
        if (v == announcement) {
            AnnouncementDialog dialog = AnnouncementDialog.newInstance(companyId, roomId);
            dialog.setOnDismissListener(onDismissListener);
            dialog.show(getChildFragmentManager(), "announcement");
        } else if (v == share) {
            doShare();
        } else if (v == refresh) {
            if (onQueryDetailListener != null) {
                onQueryDetailListener.onRefresh();
            }
        } else if (v == bugGood) {
            // A new hot-sale dialog is made on each tap and kept in hotSaleDialog so pushed goods
            // can refresh it while it is visible; it opens in portrait with a height of 522 dp.
            hotSaleDialog = HotSaleDialog.newInstance(companyId, roomId);
            hotSaleDialog.setLand(false, DPUtils.dp2px(getActivity(), 522));
            hotSaleDialog.setOnDismissListener(onDismissListener);
            hotSaleDialog.show(getChildFragmentManager(), "hotsale");
        } else if (v == commentLayout) {
            showCommentDialog();
        } else if (v == emptyView) {
            KeyboardUtils.hideSoftKeyboard(getActivity());
        } else if (v == startVideo) {
            // The play button hides itself and asks the host to play; showStartBtn brings it back.
            startVideo.setVisibility(View.GONE);
            if (onQueryDetailListener != null) {
                onQueryDetailListener.startPlay();
            }
        }
    }

    private HotSaleDialog hotSaleDialog;

    /**
     * Opens the input only when comments are allowed; the reply hint is set only when replayInfo
     * is present, otherwise the hint last set by hideSoftInput or createCommentSuccess stays.
     */
    private void showCommentDialog() {
        if (hasCommentMenu) {
            inputLayout.setVisibility(View.VISIBLE);
            commentContent.requestFocus();
            commentContent.setText("");
            if (replayInfo != null) {
                commentContent.setHint("回复：" + replayInfo.doCommentName);
            }
            KeyboardUtils.showSoftKeyboard(commentContent);
        } else {
            showToast("当前直播不可评论～");
        }
    }

    /**
     * Login is checked before content, so a logged-out user is sent to login even with an empty
     * box; whitespace-only text sends nothing and the keyboard stays open, while other text is
     * sent untrimmed.
     */
    private void addCommentForNet() {
        String comment = commentContent.getText().toString();
        if (IService.getService(IUserData.class).isLogined()) {
            if (!TextUtils.isEmpty(comment.trim())) {
                JSONObject params = new JSONObject();
                params.put("sid", roomId);
                // Every comment goes out as type 1 with identity "fans" and the viewer's id,
                // nickname and portrait as the author.
                params.put("type", 1);
                params.put("identity", "fans");
                params.put("content", comment);

                params.put("doCommentId", IService.getService(IUserData.class).getUserId());
                params.put("doCommentName", IService.getService(IUserData.class).getNickName());
                params.put("doCommentPortrait", IService.getService(IUserData.class).getUserHead());
                // Reply fields are added only when replying: pid is the parent comment id and the
                // beCommented fields name its author.
                if (replayInfo != null) {
                    params.put("pid", replayInfo.commentId);
                    params.put("beCommentedId", replayInfo.doCommentId);
                    params.put("beCommentedName", replayInfo.doCommentName);
                    params.put("beCommentedIdentity", replayInfo.identity);
                }
                commentPresenter.createComment(params.toString());
            }
        } else {
            Router.launchLoginActivity(getActivity());
        }
    }

    /**
     * 隐藏状态栏和导航栏
     */
    private void hideStatusBarAndNavigationBar() {
        ((FullScreenBaseActivity) getActivity()).hideStatusBarAndNavigationBar();
    }

    @Override
    public void showToast(String msg) {
        LiveToastUtil.showToast(getActivity(), msg);
    }

    /**
     * A null result returns at once, so the notice, comment load and IM join that hang off this
     * callback never happen.
     */
    @Override
    public void getRoomDetailsSuccess(LiveRoomInfo liveRoomInfo) {
        if (liveRoomInfo == null) {
            return;
        }
        this.liveRoomInfo = liveRoomInfo;

        cuserId = liveRoomInfo.getCuserId();
        LiveRoomInfo.ViewSetBean viewSetBean = liveRoomInfo.getViewSet();
        if (viewSetBean != null) {
            // pvShow keeps its default "yes" when the room has no view settings.
            pvShow = viewSetBean.getPvShow();
        }
        companyId = liveRoomInfo.getCompanyId();
        liveStatus = liveRoomInfo.getLiveStatus();
        anchorRoomHeaderLayout.setPvShow("yes".equals(pvShow));
        anchorRoomHeaderLayout.setLiveStatus(liveStatus);
        isLive = "live".equals(liveStatus);

        thumbUrl = this.liveRoomInfo.getListImg();

        List<MultiCamera> lives = liveRoomInfo.getLives();
        // The stream comes from the first camera only: replay rooms use its back URL, others the
        // pull stream, or the plain stream when the pull stream is empty; with no cameras url
        // keeps its previous value.
        if (lives != null && lives.size() > 0) {
            MultiCamera multiCamera = lives.get(0);
            if ("back".equals(liveStatus)) {
                url = multiCamera.getBackUrl();
            } else {
                url = TextUtils.isEmpty(multiCamera.getPullStream()) ? multiCamera.getStream() : multiCamera.getPullStream();
            }
        }
        if (onQueryDetailListener != null) {
            // The header is measured with unspecified specs because it may not be laid out yet;
            // its height plus the status bar height tells the host how much top space the overlay
            // covers.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            anchorRoomHeaderLayout.measure(w, h);
            int heieht = anchorRoomHeaderLayout.getMeasuredHeight();
            heieht = heieht + StatusBarUtil.getStatusBarHeight(getActivity());
            onQueryDetailListener.onQuerySuccess(url, thumbUrl, liveStatus, heieht);
        }
        if (onQueryDetailListener != null) {
            onQueryDetailListener.loadThumb(liveRoomInfo.getListImg());
        }
        // isOpen and startTime are refreshed before updateLiveStatus, so the server status takes
        // over from the argument status and, for "live" or "back", playback starts here.
        isOpen = liveRoomInfo.getIsOpen();
        startTime = liveRoomInfo.getStartTime();
        updateLiveStatus(liveStatus);
        updateOnlineMembersCount(liveRoomInfo.getTotalVisits());
        anchorRoomHeaderLayout.setLiveRoomInfo(liveRoomInfo);
        if (liveRoomInfo != null) {
            List<String> menu = liveRoomInfo.getMenu();
            // Each feature is shown only if its key is in the menu; a null or empty menu hides the
            // announcement, hot sale, likes and chat, and disables commenting.
            if (menu != null && menu.size() > 0) {
                announcement.setVisibility(menu.contains("liveNotice") ? View.VISIBLE : View.GONE);
                bugGood.setVisibility(menu.contains("hotSell") ? View.VISIBLE : View.GONE);
                initAddSupportMenu(menu.contains("like"));
                hasCommentMenu = menu.contains("comment");
                simpleChatView.setVisibility(hasCommentMenu ? View.VISIBLE : View.GONE);
            } else {
                hasCommentMenu = false;
                announcement.setVisibility(View.GONE);
                bugGood.setVisibility(View.GONE);
                initAddSupportMenu(false);
                simpleChatView.setVisibility(View.GONE);
            }
            // Anchor profile and follow state are fetched only for rooms whose creator type is
            // "anchor".
            if ("anchor".equals(liveRoomInfo.getCuserType())) {
                mPresenter.getFansInfo(liveRoomInfo.getCuserId());
                mPresenter.queryColorfulFansAttentionStatus(liveRoomInfo.getCuserId());
            }
        }
        // Starts the notice, then comments, then IM join chain; the page-view log is sent once per
        // successful detail load.
        noticePresenter.getNotice(companyId, "");
        pvUploadLog();
    }

    /**
     * Shows or hides the like gesture view and the heart layout together.
     */
    private void initAddSupportMenu(boolean show) {
        if (show) {
            addLoveView.setVisibility(View.VISIBLE);
            mHeartLayout.setVisibility(View.VISIBLE);
            mHeartLayout.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        } else {
            addLoveView.setVisibility(View.GONE);
            mHeartLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Adds 1 to 5 hearts and reposts itself after (5 - n) seconds, e.g. 2 hearts then a 3,000 ms
     * wait, and 5 hearts then an immediate repost.
     */
    private Runnable supportRunnable = new Runnable() {
        @Override
        public void run() {
            //生成随机数1-5
            int creatNum = (int) (Math.random() * 5 + 1);
            for (int i = 0; i < creatNum; i++) {
                mHeartLayout.addFavor();
            }
            //5-随机数的值 = 多少s后再次生成红心
            int time = (5 - creatNum) * 1000;
            HandlerUtils.postDelay(supportRunnable, time);
        }
    };

    /**
     * getInfo
     *
     * @return StatisticsInfo
     */
    private StatisticsInfo getInfo() {
        if (liveRoomInfo == null) {
            return new StatisticsInfo();
        }
        StatisticsInfo info = new StatisticsInfo();
        //文档ID（必填）
        info.docId = roomId;
        //来源
        info.source = "dazzle";
        //当前用户uid
        info.userId = IService.getService(IUserData.class).getUserId();
        //文档编辑单位代码
        info.docCompanyId = !TextUtils.isEmpty(liveRoomInfo.getCompanyId()) ? liveRoomInfo.getCompanyId() : OnAirConsts.COMPANY_ID;
        //文档类型
        info.docType = StatisticsInfo.getDocType(StatisticsInfo.ARTICLE_TYPE_LIVE);
        //文档标题
        info.title = roomName;
        //类型
        info.type = "liveRoom";
        info.pageId = "liveRoom";
        //文档作者
        info.docUserId = liveRoomInfo.getCuserId();
        //作者名
        info.userName = liveRoomInfo.getCuserName();
        info.watchSource = "0";
        return info;
    }

    /**
     * Only the value "yes" makes the header show the page-view count.
     */
    private String pvShow = "yes";

    /**
     * shareLog
     *
     * @param platform Platform
     */
    private void shareUploadLog(IShare.Platform platform) {
        // Uses the same document fields as the page-view log, plus the channel derived from the
        // chosen platform.
        StatisticsInfo info = getInfo();
        info.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(info);
    }

    /**
     * pvUploadLog
     */
    private void pvUploadLog() {
        // The callback does nothing with the result, so a failed page-view log is not retried.
        IService.getService(ILog.class).addActionLogByPv(getInfo(), new ILog.PvCallBack() {
            @Override
            public void onPvBack(boolean success) {

            }
        });
    }

    /**
     * A new dialog is built on each tap, in portrait mode, and loads the profile for fansId before
     * it is shown.
     */
    private void showFansInfoDialog(String fansId) {
        audienceInfoDialog = new AudienceInfoDialog(getActivity());
        audienceInfoDialog.setOnDismissListener(onDismissListener);
        audienceInfoDialog.setLand(false);
        audienceInfoDialog.getFansInfo(false, fansId);
        audienceInfoDialog.show();
    }

    /**
     * Shared by the announcement, hot-sale and fans dialogs; dismissing any of them triggers no
     * further work.
     */
    private DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
        }
    };

    @Override
    public void getFansInfoSuccess(FansInfo fansInfo) {
        if (fansInfo != null) {
            anchorRoomHeaderLayout.setFansInfo(fansInfo);
        }
    }

    @Override
    public void updateFocus(boolean follow, boolean isRefreshMsg) {
        // The only place focused changes, so the follow button and the next focusClick follow the
        // server answer.
        this.focused = follow;
        anchorRoomHeaderLayout.updateFocusBtn(follow, isRefreshMsg);
    }

    @Override
    public void getLiveStatsInfoSuccess(LiveRoomStatisticsInfo info) {
        // Keeps the cached room info's visit count current, since the same object is later passed
        // to showLiveEnd.
        if (liveRoomInfo != null) {
            liveRoomInfo.setTotalVisits(info.getTotalVisits());
        }
        anchorRoomHeaderLayout.setOnlineNum(info.getTotalVisits());
    }

    /**
     * Must be set before initViews runs for the initial status calls to reach the host.
     */
    public void setOnQueryDetailListener(OnQueryDetailListener onQueryDetailListener) {
        this.onQueryDetailListener = onQueryDetailListener;
    }

    @Override
    public void onJoinLiveRoom(int i, String s) {

    }

    @Override
    public void onMessageReceived(Msg msg) {
        // Messages that the formatter returns as null are dropped; list-worthy ones are appended
        // on the calling thread, while the status handling below is posted through HandlerUtils.
        ChatMsg message = MessageFormatUtils.format(msg);
        if (message != null) {
            if (MessageFormatUtils.showMsgInList(message.type)) {
                simpleChatView.sendSingleMsg(message);
            }
            HandlerUtils.post(new Runnable() {
                @Override
                public void run() {
                    String status = "";
                    // TYPE_USERJOIN_TEXT and TYPE_USEREXIT_TEXT leave status empty, so
                    // updateLiveStatus returns at once and changeLiveStatus is not called for them;
                    // types not matched here do the same.
                    if (message.type == ChatMsg.TYPE_USERJOIN_TEXT || message.type == ChatMsg.TYPE_USEREXIT_TEXT) {
                        status = "";
                    } else if (message.type == ChatMsg.TYPE_END_LIVE_MSG) {
                        anchorRoomHeaderLayout.setLiveStatus("end");
                        status = "end";
                    } else if (message.type == ChatMsg.TYPE_PAUSE_LIVE_MSG) {
                        anchorRoomHeaderLayout.setLiveStatus("pause");
                        status = "pause";
                    } else if (message.type == ChatMsg.TYPE_START_LIVE_MSG || message.type == ChatMsg.TYPE_LIVE_RESUME_MSG) {
                        anchorRoomHeaderLayout.setLiveStatus("live");
                        status = "live";
                    } else if (message.type == ChatMsg.TYPE_OFF_LIVE_MSG) {
                        status = "cancel";
                    } else if (message.type == ChatMsg.TYPE_PUSH_GOOD_MSG) {
                        // Posted again, so it runs after the current runnable finishes: a visible
                        // hot-sale dialog reloads its list, otherwise the button is shown and a
                        // popup announces the good.
                        HandlerUtils.post(()->{
                            if(hotSaleDialog != null && hotSaleDialog.isVisible()){
                                hotSaleDialog.refreshList();
                            }else {
                                bugGood.setVisibility(View.VISIBLE);
                                receivedHotGood(message);
                            }
                        });
                    }
                    // Called for every message, including TYPE_PUSH_GOOD_MSG, with an empty status
                    // unless one of the live-state types matched.
                    updateLiveStatus(status);
                }
            });
        }
    }

    /**
     * Applies a pushed or loaded status: an empty string returns before anything else, including
     * the host notice and the isOpen check. Only "back" and "live" enable refresh and call
     * startPlay; "end" hides the overlay and passes the room info to showLiveEnd; "cancel" goes
     * offline. Any non-empty status, known or not, is then forwarded through changeLiveStatus.
     */
    private void updateLiveStatus(String status) {
        if (TextUtils.isEmpty(status)) {
            return;
        }
        if ("back".equals(status) || "live".equals(status)) {
            //有回放 有直播
            refresh.setEnabled(true);
            mainView.setVisibility(View.VISIBLE);
            if (onQueryDetailListener != null) {
                onQueryDetailListener.startPlay();
                onQueryDetailListener.thumbShow(false);
                onQueryDetailListener.showCountDownTime(false);
                onQueryDetailListener.showLivePause(false);
                onQueryDetailListener.showLiveOffline(false);
            }
        } else if ("wait".equals(status)) {
            mainView.setVisibility(View.VISIBLE);
            refresh.setEnabled(false);
            if (onQueryDetailListener != null) {
                onQueryDetailListener.thumbShow(false);
                onQueryDetailListener.showCountDownTime(true);
                onQueryDetailListener.showLivePause(false);
                onQueryDetailListener.showLiveOffline(false);
                // Same countdown rule as setLiveStatus: start time minus now, parsed in the
                // default time zone, with a parse failure hiding the countdown.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date date = null;
                try {
                    date = formatter.parse(startTime);
                    long time = date.getTime();
                    long currentTime = new Date().getTime();
                    onQueryDetailListener.setCountDownTime(time - currentTime);
                } catch (ParseException e) {
                    e.printStackTrace();
                    onQueryDetailListener.showCountDownTime(false);
                }
            }
        } else if ("pause".equals(status)) {
            refresh.setEnabled(false);
            mainView.setVisibility(View.VISIBLE);
            if (onQueryDetailListener != null) {
                onQueryDetailListener.thumbShow(false);
                onQueryDetailListener.showLivePause(true);
                onQueryDetailListener.showLiveOffline(false);
            }
        } else if ("end".equals(status)) {
            refresh.setEnabled(false);
            mainView.setVisibility(View.GONE);
            if (onQueryDetailListener != null) {
                onQueryDetailListener.thumbShow(false);
                onQueryDetailListener.showCountDownTime(false);
                onQueryDetailListener.showLivePause(false);
                onQueryDetailListener.showLiveOffline(false);
                onQueryDetailListener.showLiveEnd(true,liveRoomInfo);
            }
        } else if ("cancel".equals(status)) {
            refresh.setEnabled(false);
            offLine();
        }
        if (onQueryDetailListener != null) {
            onQueryDetailListener.changeLiveStatus(status);
        }
        // A closed room ends offline even if the status just applied was live.
        if ("no".equals(isOpen)) {
            offLine();
        }
    }

    /**
     * Hides the overlay and leaves only the host's offline notice visible; showLiveEnd gets false
     * and null here.
     */
    private void offLine() {
        mainView.setVisibility(View.GONE);
        if (onQueryDetailListener != null) {
            onQueryDetailListener.thumbShow(false);
            onQueryDetailListener.showCountDownTime(false);
            onQueryDetailListener.showLivePause(false);
            onQueryDetailListener.showLiveEnd(false,null);
            onQueryDetailListener.showLiveOffline(true);
        }
    }

    private void updateOnlineMembersCount(int allMembersCount) {
        anchorRoomHeaderLayout.setOnlineNum(allMembersCount);
    }

    /**
     * 接收到热卖商品
     */
    private void receivedHotGood(ChatMsg message) {
        if (popupwindow != null) {
            popupwindow.dismiss();
            popupwindow = null;
        }
        HandlerUtils.clearRunnable(popupDismiss);
        popupwindow = new HotGoodPopupwindow(getActivity());
        // The returned array gives the popup sizes used below for placement.
        int[] wh = popupwindow.setGoodInfo(message);

        int[] location = new int[2];
        bugGood.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // x = button left + half its width - wh[0] + 30 dp + wh[2] / 2, y = button top - wh[1]
            // - 6 dp, placing the popup above the button; e.g. left 900, width 120, wh[0] 400, 30
            // dp as 90 px and wh[2] 60 give x = 680. Below KitKat the popup is created but not
            // shown.
            popupwindow.showAtLocation(bugGood, Gravity.NO_GRAVITY,
                    location[0] + bugGood.getWidth() / 2 - wh[0] + DPUtils.dp2px(getActivity(), 30) + wh[2] / 2,
                    location[1] - wh[1] - DPUtils.dp2px(getActivity(), 6));
        }
        // Dismissal is scheduled after 10,000 ms whether or not the popup was shown.
        HandlerUtils.postDelay(popupDismiss, 10000);
    }

    /**
     * Dismisses and clears the current popup; it does nothing if the popup was already replaced
     * and cleared.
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

    @Override
    public void getCommentsSuccess(List<ChatMsg> chatMsgList) {
        // Marked before anything else so onResume may rejoin even when this page came back empty.
        hasRequestComments = true;
        if (chatMsgList != null && chatMsgList.size() > 0) {
            // A short page means no more pages, e.g. 40 comments against a live page size of 100
            // sets isNextPage to false, while exactly 100 keeps it true.
            if (chatMsgList.size() < pageCount) {
                isNextPage = false;
            } else {
                isNextPage = true;
            }
            // The page is reversed in place before being pushed, so the chat shows it in the
            // opposite order to the response.
            Collections.reverse(chatMsgList);
            simpleChatView.sendMultiMsg(chatMsgList);
            showFinish(true);
        } else {
            if (pageNo == 1) {
                showFinish(false);
                adapter.notifyDataSetChanged();
            } else {
                showFinish(false);
            }
        }
        // Joins the IM room after every comment response, empty or not, so live messages arrive
        // after the history.
        joinRoom();
    }

    @Override
    public void onResume() {
        super.onResume();
        //暂停时已离开房间，恢复时重新注册监听并加入房间
        YSIMListenerManager.registerMessageListener(getKey(),this);
        // Rejoins only after the first comment load and once room details have supplied a company
        // id; before that the join comes from getCommentsSuccess.
        if (hasRequestComments) {
            if (!TextUtils.isEmpty(companyId)) {
                joinRoom();
            }
        }
        // Always refreshed to the login state seen on this resume.
        hasLogin = IService.getService(IUserData.class).isLogined();
    }

    /**
     * Joins with the current user's id, nickname and token from the user data service; it is
     * called from both getCommentsSuccess and onResume.
     */
    private void joinRoom() {
        YSIMPushManager.getInstance().joinLiveRoom(getActivity(), OnAirConsts.MESSAGE, OnAirConsts.APP_CODE, companyId, IService.getService(IUserData.class).getUserId(), IService.getService(IUserData.class).getNickName(),
                IService.getService(IUserData.class).getToken(), roomId, roomName);
    }

    @Override
    public void getSupportNumSuccess(Integer number) {

    }

    @Override
    public void createSupportSuccess() {

    }

    @Override
    public void enableFocus() {

    }

    @Override
    public void getAboutInfo(AboutInfoBean info) {

    }

    @Override
    public void createCommentSuccess(AddCommentInfo addInfo) {
        // A publish status of "no" means the comment awaits review; either way the input is closed
        // and reset to a plain comment.
        if ("no".equals(addInfo.getPublishStatus())) {
            showToast("评论审核中，稍后可见");
        } else {
            showToast("评论成功");
        }
        KeyboardUtils.hideSoftKeyboard(getActivity());
        commentContent.setText("");
        commentContent.setHint("聊聊吧...");
        replayInfo = null;
    }

    @Override
    public void createCommentTokenNoPass() {
        // A rejected token logs the user out before opening login.
        showToast("Token验证失败，请重新登录");
        IService.getService(IUserData.class).loginOut();
        Router.launchLoginActivity(getActivity());
    }

    @Override
    public void createCommentTokenExpire() {
        // An expired token is handled like a rejected one: logout, then login.
        showToast("Token已过期，请重新登录");
        IService.getService(IUserData.class).loginOut();
        Router.launchLoginActivity(getActivity());
    }

    @Override
    public void fansBeForbiddened() {
        // Hides the keyboard but keeps the typed text, since no reset happens here.
        KeyboardUtils.hideSoftKeyboard(getActivity());
        showToast("您已被管理员禁言，无法进行评论");
    }

    /**
     * The notice is pushed as a TYPE_SYSTEM_NEWS chat message and only then is the comment list
     * requested, so the notice appears above the loaded history.
     */
    @Override
    public void getNoticeSuccess(String notice) {
        ChatMsg msg = new ChatMsg();
        msg.type = ChatMsg.TYPE_SYSTEM_NEWS;
        msg.content = notice;
        simpleChatView.sendSingleMsg(msg);
        getCommentList();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the room on pause; onResume re-registers the listener and rejoins once comments
        // have loaded.
        YSIMListenerManager.destroy();
        YSIMPushManager.getInstance().leaveRoom();
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Live rooms load 100 comments per page and others 20; the timestamp is the current time in
     * milliseconds, and pageNo is sent as the current page.
     */
    private void getCommentList() {
        if (isLive) {
            pageCount = 100;
        } else {
            pageCount = 20;
        }
        Map<String, String> params = new HashMap<>();
        params.put("currentPage", String.valueOf(pageNo));
        params.put("pageNum", String.valueOf(pageCount));
        params.put("id", roomId);
        params.put("commentTimeStamp", String.valueOf(System.currentTimeMillis()));
        messagePresenter.getComments(companyId, params);
    }


    /**
     * Lets the host show the play button again after startVideo hid it.
     */
    public void showStartBtn() {
        startVideo.setVisibility(View.VISIBLE);
    }

    /**
     * Contract the host player screen implements; every call from this fragment is skipped when no
     * listener is set.
     */
    public interface OnQueryDetailListener {
        /**
         * heieht is the header's measured height plus the status bar height, in pixels.
         */
        void onQuerySuccess(String url, String thumbUrl, String liveStatus, int heieht);

        void startPlay();

        void loadThumb(String thumbUrl);

        void showCountDownTime(boolean isShow);

        /**
         * Receives every non-empty status from updateLiveStatus, including values it does not
         * recognise.
         */
        void changeLiveStatus(String status);

        void showLivePause(boolean isShow);


        /**
         * Gets true with the cached room info when the live ends, and false with null when the
         * room goes offline.
         */
        void showLiveEnd(boolean isShow, LiveRoomInfo liveRoomInfo);

        void showLiveOffline(boolean isShow);

        /**
         * Milliseconds from now until the scheduled start; negative when the start time has
         * passed.
         */
        void setCountDownTime(long countDownTime);

        /**
         * Receives false when the soft keyboard opens and true when it closes.
         */
        void keyboardShow(boolean isShow);

        void onBack(TextView currentTime, SeekBar seekBar, TextView totalTime);

        void onRefresh();

        void thumbShow(boolean isShow);
    }
}
