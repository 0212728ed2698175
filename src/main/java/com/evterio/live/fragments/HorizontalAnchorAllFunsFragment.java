/*
 * Runs the broadcaster's landscape overlay for a live room: it shows incoming chat messages, gift
 * combo banners, like hearts and the host's header, and it forwards menu taps to camera actions
 * that the hosting activity supplies through OnCameraActionClickListener. Room id and name come in
 * as arguments from getInstance and are read in initData. They are then used for the like-count
 * request, outgoing comments, the forbidden-words list, joining the message room and ending the
 * live. Three presenters share the fragment (AnchorPresenter ends the live, CommentPresenter posts
 * comments, LiveDetailPresenter fetches the like count), and their results come back through the
 * view callbacks further down. The message room is joined on resume and left on stop, and received
 * messages pass through onMessageReceived into the chat list.
 */
package com.evterio.live.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.model.AboutInfoBean;
import com.evterio.base.mvp.inject.InjectPresenter;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.DPUtils;
import com.evterio.live.BaseMessageFragment;
import com.evterio.live.FullScreenBaseActivity;
import com.evterio.live.R;
import com.evterio.live.adapter.ChatMsgsAdapter;
import com.evterio.live.adapter.viewholder.CommentClickListener;
import com.evterio.live.anim.AnimUtils;
import com.evterio.live.anim.NumAnim;
import com.evterio.live.model.AddCommentInfo;
import com.evterio.live.model.ChatMsg;
import com.evterio.live.model.DefaultSettings;
import com.evterio.live.model.FansInfo;
import com.evterio.live.model.LiveRoomInfo;
import com.evterio.live.model.LiveRoomStatisticsInfo;
import com.evterio.live.model.SendGiftBean;
import com.evterio.live.mvp.AnchorConst;
import com.evterio.live.mvp.AnchorPresenter;
import com.evterio.live.mvp.CommentConst;
import com.evterio.live.mvp.CommentPresenter;
import com.evterio.live.mvp.LiveDetailConst;
import com.evterio.live.mvp.LiveDetailPresenter;
import com.evterio.live.utils.LiveToastUtil;
import com.evterio.live.utils.MessageFormatUtils;
import com.evterio.live.utils.NumFormatUtil;
import com.evterio.live.widget.AnchorMenusDialog;
import com.evterio.live.widget.AudienceInfoDialog;
import com.evterio.live.widget.FiltersListDialog;
import com.evterio.live.widget.ForbiddenWordsAudiencesListDialog;
import com.evterio.live.widget.LiveCommentDialog;
import com.evterio.live.widget.PrepareGoodsListDialog;
import com.evterio.live.widget.RankingListAndWatchersListDialog;
import com.evterio.ui.chat.SimpleChatView;
import com.evterio.ui.gift.GiftsLayout;
import com.evterio.ui.heartlayout.HeartView;
import com.quatator.im.YSIMPushManager;
import com.quatator.im.model.Msg;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Acts as the view for all three presenters at once, so their callbacks (anchor, comment, live
 * detail) are all implemented here, many of them as empty bodies. Clicks on the header and
 * bottom-bar views all go to the single onClick below.
 */
public class HorizontalAnchorAllFunsFragment extends BaseMessageFragment<AnchorPresenter> implements View.OnClickListener, AnchorConst.AnchorView, CommentConst.CommentView, LiveDetailConst.LiveDetailView {


    private HeartView mHeartLayout;
    private GiftsLayout giftsLayout;
    private SimpleChatView<ChatMsg, ChatMsgsAdapter> simpleChatView;
    private ChatMsgsAdapter adapter;
    private ImageView goodsList;
    private ImageView anchorMenus;
    private ImageView share;

    private LinearLayout commentLayout;
    private TextView addComment;
    private LinearLayout bottomLayout;
    private TextView closeBigFont;

    private LiveCommentDialog liveCommentDialog;
    private AnchorMenusDialog anchorMenusDialog;

    private String preFilterName;

    private ChatMsg replayInfo;

    private String roomId;
    private String roomName;
    private String companyId = OnAirConsts.COMPANY_ID;

    private ImageView mRankingList;

    /**
     * Shared by the menu, filter, forbidden-words, goods, ranking and comment dialogs, so that the
     * activity returns to full screen after any of them closes.
     */
    private DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            hideStatusBarAndNavigationBar();
        }
    };

    /**
     * Receives the text typed into the comment dialog and turns it into a JSON payload for
     * CommentPresenter.createComment.
     */
    private LiveCommentDialog.OnTextSendListener onTextSendListener = new LiveCommentDialog.OnTextSendListener() {
        @Override
        public void onTextSend(String msg) {
            // trim() means a message of only whitespace is dropped without any request; a null msg
            // would throw here.
            if (!TextUtils.isEmpty(msg.trim())) {
                JSONObject obj = new JSONObject();
                obj.put("sid", roomId);
                obj.put("type", 1);
                obj.put("identity", "anchor");
                obj.put("content", msg);
                obj.put("doCommentId", IService.getService(IUserData.class).getUserId());
                obj.put("doCommentName", IService.getService(IUserData.class).getNickName());
                obj.put("doCommentPortrait", IService.getService(IUserData.class).getUserHead());
                // A non-null replayInfo (set by onReply) turns the comment into a reply by adding
                // the parent comment id and the replied-to author's id, name and identity.
                if (replayInfo != null) {
                    obj.put("pid", replayInfo.commentId);
                    obj.put("beCommentedId", replayInfo.doCommentId);
                    obj.put("beCommentedName", replayInfo.doCommentName);
                    obj.put("beCommentedIdentity", replayInfo.identity);
                }
                mCommentPresenter.createComment(obj.toString());
            }
        }

        @Override
        public void dismiss(String msg) {
            // Clears the reply target when the dialog closes, so the next comment opened from the
            // bottom bar is a plain comment again.
            replayInfo = null;
        }
    };

    /**
     * Translates menu taps into calls on onCameraActionClickListener. Beauty, filter and font size
     * close the menu first, while the toggles (camera turn, flash, mute, mirror, pause) leave it
     * open.
     */
    private AnchorMenusDialog.OnMenuOnclickListener onMenuOnclickListener = new AnchorMenusDialog.OnMenuOnclickListener() {
        @Override
        public void onCameraTurn(boolean isBack) {
            // The isBack flag is not passed on; the host only gets told to switch camera.
            if (onCameraActionClickListener != null) {
                onCameraActionClickListener.onCameraTurn();
            }
        }

        @Override
        public void onBeauty() {
            if (anchorMenusDialog != null) {
                anchorMenusDialog.dismiss();
            }
            if (onCameraActionClickListener != null) {
                onCameraActionClickListener.onBeauty();
            }
        }

        @Override
        public void onFilter() {
            if (anchorMenusDialog != null) {
                anchorMenusDialog.dismiss();
            }
            FiltersListDialog filtersListDialog = new FiltersListDialog(getActivity());
            filtersListDialog.setOnDismissListener(onDismissListener);
            filtersListDialog.setFilterChangeListener(filterChangeListener);
            // Seeds the dialog with the last chosen filter, so reopening it shows the current
            // selection.
            filtersListDialog.setPreFilter(preFilterName);
            filtersListDialog.setLand(true);
            filtersListDialog.show();
        }

        @Override
        public void onFlashlampOpen(boolean isFlashlampOpen) {
            if (onCameraActionClickListener != null) {
                onCameraActionClickListener.onFlashlampOpen(isFlashlampOpen);
            }
        }

        @Override
        public void onForbiddenShow() {
            // Unlike beauty and filter, this leaves the menu dialog open beneath the list; the
            // list is loaded for the current roomId.
            ForbiddenWordsAudiencesListDialog forbiddenWordsAudiencesListDialog = new ForbiddenWordsAudiencesListDialog(getActivity());
            forbiddenWordsAudiencesListDialog.setOnDismissListener(onDismissListener);
            forbiddenWordsAudiencesListDialog.setLand(true);
            forbiddenWordsAudiencesListDialog.queryForbiddenList(roomId);
            forbiddenWordsAudiencesListDialog.show();
        }

        @Override
        public void onFontSize() {
            if (anchorMenusDialog != null) {
                anchorMenusDialog.dismiss();
            }
            setMsgBigFont(true);
        }

        @Override
        public void onMute(boolean mute) {
            if (onCameraActionClickListener != null) {
                onCameraActionClickListener.onMute(mute);
            }
        }

        @Override
        public void onMirror(boolean isMirror) {
            if (onCameraActionClickListener != null) {
                onCameraActionClickListener.onMirror(isMirror);
            }
        }

        @Override
        public void onPause(boolean isPause) {
            if (onCameraActionClickListener != null) {
                onCameraActionClickListener.onPause(isPause);
            }
        }
    };

    private FiltersListDialog.FilterChangeListener filterChangeListener = new FiltersListDialog.FilterChangeListener() {
        @Override
        public void onChange(String filterName) {
            // Remembered before forwarding, so the next FiltersListDialog opens on this filter
            // even when no camera listener is set.
            preFilterName = filterName;
            if (onCameraActionClickListener != null) {
                onCameraActionClickListener.onFilter(filterName);
            }
        }
    };

    /**
     * May stay null; every forward checks for null, so without a host listener the camera actions
     * do nothing.
     */
    private OnCameraActionClickListener onCameraActionClickListener;

    /**
     * The fragment never assigns this field itself, so it depends on the annotation-driven
     * injection having run before a comment is sent.
     */
    @InjectPresenter
    private CommentPresenter mCommentPresenter;

    /**
     * Used in initData, so injection must be complete before initData runs.
     */
    @InjectPresenter
    private LiveDetailPresenter liveDetailPresenter;

    /**
     * Packs the room id, room name and camera flag into the arguments Bundle, which initData reads
     * back later.
     */
    public static HorizontalAnchorAllFunsFragment getInstance(String id, String roomName, boolean isDeviceCamera) {
        HorizontalAnchorAllFunsFragment horizontalAnchorAllFunsFragment = new HorizontalAnchorAllFunsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("roomId", id);
        bundle.putString("roomName", roomName);
        bundle.putBoolean("isDeviceLive", isDeviceCamera);
        horizontalAnchorAllFunsFragment.setArguments(bundle);
        return horizontalAnchorAllFunsFragment;
    }

    @Override
    protected AnchorPresenter createPresenter() {
        return new AnchorPresenter();
    }

    @Override
    protected void initData() {
        // With no arguments, both roomId and roomName fall back to empty strings; a Bundle that
        // lacks the keys gives null instead.
        roomId = getArguments() != null ? getArguments().getString("roomId") : "";
        roomName = getArguments() != null ? getArguments().getString("roomName") : "";
        // The answer arrives in getSupportNumSuccess, which writes to header views, so initViews
        // must already have found them.
        liveDetailPresenter.getSupportNum(roomId);
    }

    private ImageView backImg;
    @Override
    public void initViews(View view) {
        backImg = (ImageView) view.findViewById(R.id.backImg);
        giftsLayout = (GiftsLayout) view.findViewById(R.id.giftsLayout);
        mHeartLayout = (HeartView) view.findViewById(R.id.mHeartLayout);
        mHeartLayout.addLikeImage(R.drawable.live_roomdetail_like_icon);
        simpleChatView = (SimpleChatView<ChatMsg, ChatMsgsAdapter>) view.findViewById(R.id.simpleChatView);
        simpleChatView.initChatManager(null, null);

        adapter = new ChatMsgsAdapter(null);
        simpleChatView.setAdapter(adapter).setBufferTime(50).setUp();

        goodsList = (ImageView) view.findViewById(R.id.goodsList);
        anchorMenus = (ImageView) view.findViewById(R.id.anchorMenus);
        share = (ImageView) view.findViewById(R.id.share);
        commentLayout = (LinearLayout) view.findViewById(R.id.commentLayout);
        addComment = (TextView) view.findViewById(R.id.addComment);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottomLayout);
        closeBigFont = (TextView) view.findViewById(R.id.closeBigFont);
        mRankingList = (ImageView) view.findViewById(R.id.mRankingList);

        // Assigned here, although the fields are declared at the end of the class.
        anthorHead = (ImageView) view.findViewById(R.id.anthorHead);
        anchorName = (TextView) view.findViewById(R.id.anchorName);
        likeNum = (TextView) view.findViewById(R.id.likeNum);

        backImg.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        goodsList.setOnClickListener(this);
        anchorMenus.setOnClickListener(this);
        share.setOnClickListener(this);
        closeBigFont.setOnClickListener(this);
        mRankingList.setOnClickListener(this);


        // Two fixed gift beans for the gift buttons; pressing a button again puts the same bean,
        // which checkUnique treats as the same gift from the same user.
        final SendGiftBean sample1 = new SendGiftBean(
                2, 2, "马甲", "666", R.drawable.good,
                3000L);

        final SendGiftBean sample2 = new SendGiftBean(
                1, 1, "林喵喵", "糖果", R.drawable.tg,
                2700L);

        view.findViewById(R.id.gift666).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giftsLayout.put(sample1);
            }
        });
        view.findViewById(R.id.giftSugar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                giftsLayout.put(sample2);
            }
        });

        new Random();
        view.findViewById(R.id.addLike).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHeartLayout.addFavor();
            }
        });

        // Tells GiftsLayout how to fill, update, animate and compare gift banners.
        giftsLayout.setGiftAdapter(new GiftsLayout.GiftAdapter<SendGiftBean>() {
            @Override
            public View onInit(View view, SendGiftBean sendGiftBean) {
                ImageView giftImgImageView = view.findViewById(R.id.iv_gift_img);
                TextView giftAmountTextView = view.findViewById(R.id.tv_gift_amount);
                TextView userNameTextView = view.findViewById(R.id.tv_user_name);
                TextView giftNameview = view.findViewById(R.id.tv_gift_name);

                giftAmountTextView.setText("x" + sendGiftBean.getTheSendGiftSize());
                // Seeds the running count with the first send size, which onUpdate then adds to.
                sendGiftBean.setTheGiftCount(sendGiftBean.getTheSendGiftSize());
                giftImgImageView.setImageResource(sendGiftBean.getGiftImg());
                userNameTextView.setText(sendGiftBean.getUserName());
                giftNameview.setText("送了 " + sendGiftBean.getGiftName());
                return view;
            }

            @Override
            public View onUpdate(View view, SendGiftBean sendGiftBean, SendGiftBean newGiftBean) {
                ImageView giftImgImageView = view.findViewById(R.id.iv_gift_img);
                TextView giftAmountTextView = view.findViewById(R.id.tv_gift_amount);

                // New total = stored count + size of the new send; for example a stored 2 plus a
                // send of 2 shows x4, and 4 is stored so the next update continues from it.
                int showNum = Integer.valueOf(sendGiftBean.getTheGiftCount()) + newGiftBean.getTheSendGiftSize();
                giftAmountTextView.setText("x" + showNum);
                giftImgImageView.setImageResource(sendGiftBean.getGiftImg());
                // Each combo increase pulses the amount text.
                new NumAnim().start(giftAmountTextView);
                sendGiftBean.setTheGiftCount(showNum);
                return view;
            }

            @Override
            public void onKickEnd(SendGiftBean bean) {
                Log.e("zyfff", "onKickEnd:" + bean.getTheGiftId() + "," + bean.getGiftName() + "," + bean.getUserName() + "," + bean.getTheGiftCount());
            }

            @Override
            public void addAnim(View view) {
                // The whole banner slides in, and the gift image uses a second in-animation; the
                // amount stays hidden while the image animates and appears with the combo pulse
                // once it ends.
                final TextView giftAmountTextView = view.findViewById(R.id.tv_gift_amount);

                final ImageView giftImgView = view.findViewById(R.id.iv_gift_img);
                Animation animation_left_in_w = AnimUtils.getInAnimation(getActivity());
                final Animation animation_left_in_g = AnimUtils.getInAnimation(getActivity());
                // 数字动画，可重用，不必每次都新建
                final NumAnim comboAnim = new NumAnim();

                animation_left_in_g.setStartTime(500);

                animation_left_in_g.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        giftAmountTextView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        giftAmountTextView.setVisibility(View.VISIBLE);
                        comboAnim.start(giftAmountTextView);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                view.startAnimation(animation_left_in_w);
                giftImgView.startAnimation(animation_left_in_g);

            }

            @Override
            public AnimationSet outAnim() {
                return AnimUtils.getOutAnimation(getActivity());
            }

            @Override
            public boolean checkUnique(SendGiftBean sendGiftBean, SendGiftBean sendGiftBean2) {
                // Two beans merge into one combo only when both the gift id and the sender's user
                // id match.
                return sendGiftBean.getTheGiftId() == sendGiftBean2.getTheGiftId() && sendGiftBean.getTheUserId() == sendGiftBean2.getTheUserId();
            }

            @Override
            public void onComboEnd(SendGiftBean bean) {
            }

            @Override
            public SendGiftBean generateBean(SendGiftBean origin) {
                try {
                    return (SendGiftBean) origin.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                return null;
            }


        });

        // Tapping a name opens that viewer's info, and tapping reply starts a reply comment.
        adapter.setFansNameClickListener(new CommentClickListener() {
            @Override
            public void onShowFans(String fansId, String identity) {
                // No info dialog opens for the logged-in user's own name or for identity "admin".
                if (IService.getService(IUserData.class).getUserId().equals(fansId) || "admin".equals(identity)) {
                    return;
                }
                AudienceInfoDialog audienceInfoDialog = new AudienceInfoDialog(getActivity());
                audienceInfoDialog.getFansInfo(false, fansId);
                audienceInfoDialog.show();
            }

            @Override
            public void onReply(ChatMsg comment) {
                // Replying to one's own comment is refused with a toast; otherwise the comment
                // becomes replayInfo, which onTextSend reads to build the reply fields.
                if (IService.getService(IUserData.class).getUserId().equals(comment.doCommentId)) {
                    showToast("不能回复自己");
                    return;
                }
                replayInfo = comment;
                showCommentDialog();
            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_fragment_anthor_horizontalallfuns_layout;
    }

    /**
     * Shares fixed title and link data through the IShare service, with new listeners registered
     * on each call; a cancelled share restores full screen.
     */
    private void doShare() {

        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = "";
        shareInfo.title = "直播";
        shareInfo.description = " ";
        shareInfo.pathUrl = "https://www.baidu.com";
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {
            }

            @Override
            public void onError() {
            }

            @Override
            public void onCancel() {
                hideStatusBarAndNavigationBar();
            }
        });
        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
            }
        });

        IService.getService(IShare.class).share(getActivity(), shareInfo);
        // Called after share(...), once the share UI has been asked to open.
        IService.getService(IShare.class).setOnlyOneLine();
    }

    /**
     * A new dialog is created each time, and the field keeps the latest one so that
     * createCommentSuccess and fansBeForbiddened can close it.
     */
    private void showCommentDialog() {
        liveCommentDialog = new LiveCommentDialog(getActivity(), R.style.dialog_center);
        liveCommentDialog.setmOnTextSendListener(onTextSendListener);
        liveCommentDialog.show();
        liveCommentDialog.setOnDismissListener(onDismissListener);
    }

    /**
     * Casts the host activity, so this fragment must be attached to a FullScreenBaseActivity or
     * any dismiss will throw.
     */
    private void hideStatusBarAndNavigationBar() {
        ((FullScreenBaseActivity) getActivity()).hideStatusBarAndNavigationBar();
    }

    /**
     * Finds the tapped view by comparing references against the view fields set in initViews.
     */
    @Override
    public void onClick(View v) {
        if (v == commentLayout) {
            showCommentDialog();
        } else if (v == goodsList) {
            PrepareGoodsListDialog prepareGoodsListDialog = new PrepareGoodsListDialog(getActivity());
            prepareGoodsListDialog.setOnDismissListener(onDismissListener);
            prepareGoodsListDialog.setLand(true);
            prepareGoodsListDialog.show();
        } else if (v == anchorMenus) {
            // Kept in the field so that menu callbacks like onBeauty dismiss this menu instance.
            anchorMenusDialog = new AnchorMenusDialog(getActivity());
            anchorMenusDialog.setOnDismissListener(onDismissListener);
            anchorMenusDialog.setLand(true);
            DefaultSettings defaultSettings = new DefaultSettings();
            anchorMenusDialog.showAllMenus(defaultSettings);
            anchorMenusDialog.setOnMenuOnclickListener(onMenuOnclickListener);
            anchorMenusDialog.show();
        } else if (v == closeBigFont) {
            setMsgBigFont(false);
        } else if (v == share) {
            doShare();
        } else if (v == backImg) {
            closeLive();
        } else if (v == mRankingList) {
            // Shown via the child fragment manager under a tag, unlike the other dialogs, which
            // are shown directly.
            RankingListAndWatchersListDialog rankingListAndWatchersListDialog = new RankingListAndWatchersListDialog();
            rankingListAndWatchersListDialog.setOnDismissListener(onDismissListener);
            rankingListAndWatchersListDialog.setLand(true);
            rankingListAndWatchersListDialog.show(getChildFragmentManager(), "ranking&watcher");
        }
    }

    /**
     * Only asks the server to end the live; the screen leaves later, when endLiveSuccess calls the
     * back listener.
     */
    public void closeLive() {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("roomId", roomId);
        mPresenter.endLive(paramsMap);
    }

    /**
     * Big mode enlarges the chat list from 258x122 dp to 360x180 dp, hides the bottom bar and gift
     * layer, and shows closeBigFont as the only way back.
     */
    private void setMsgBigFont(boolean isBig) {
        adapter.setBigFont(isBig);
        // The existing layout params object is resized in place rather than replaced.
        ViewGroup.LayoutParams layoutParams = simpleChatView.getLayoutParams();

        if (isBig) {
            layoutParams.width = DPUtils.dp2px(getActivity(), 360);
            layoutParams.height = DPUtils.dp2px(getActivity(), 180);
            bottomLayout.setVisibility(View.INVISIBLE);
            giftsLayout.setVisibility(View.INVISIBLE);
            closeBigFont.setVisibility(View.VISIBLE);
        } else {
            layoutParams.width = DPUtils.dp2px(getActivity(), 258);
            layoutParams.height = DPUtils.dp2px(getActivity(), 122);
            bottomLayout.setVisibility(View.VISIBLE);
            giftsLayout.setVisibility(View.VISIBLE);
            closeBigFont.setVisibility(View.GONE);
        }
    }

    /**
     * Implemented by the host, which owns the camera and streaming, to carry out the menu actions.
     */
    public interface OnCameraActionClickListener {
        void onCameraTurn();

        void onBeauty();

        void onFilter(String filterName);

        void onFlashlampOpen(boolean isOpen);

        void onMute(boolean mute);

        void onMirror(boolean isMirror);

        void onPause(boolean isPause);
    }

    public void setOnCameraActionClickListener(OnCameraActionClickListener onCameraActionClickListener) {
        this.onCameraActionClickListener = onCameraActionClickListener;
    }

    @Override
    public void showToast(String msg) {
        LiveToastUtil.showToast(getActivity(), msg);
    }

    /**
     * Lets the host report the filter already in use, so the first FiltersListDialog opens on it.
     */
    public void setPreFilterName(String preFilterName) {
        this.preFilterName = preFilterName;
    }

    @Override
    public void onJoinLiveRoom(int code, String s) {

    }


    @Override
    public void endLiveSuccess() {
        if (backOnclickListener != null) {
            backOnclickListener.onBack();
        }
    }

    @Override
    public void createCommentSuccess(AddCommentInfo info) {
        // A publish status of "no" means the comment is held for review; either way the dialog
        // closes and the reply target is cleared.
        if ("no".equals(info.getPublishStatus())) {
            showToast("评论审核中，稍后可见");
        } else {
            showToast("评论成功");
        }
        if (liveCommentDialog != null) {
            liveCommentDialog.dismiss();
        }
        replayInfo = null;
    }

    /**
     * A token rejection or an expired token both log the user out and open the login screen.
     */
    @Override
    public void createCommentTokenNoPass() {
        showToast("Token验证失败，请重新登录");
        IService.getService(IUserData.class).loginOut();
        Router.launchLoginActivity(getActivity());
    }

    @Override
    public void createCommentTokenExpire() {
        showToast("Token已过期，请重新登录");
        IService.getService(IUserData.class).loginOut();
        Router.launchLoginActivity(getActivity());
    }

    @Override
    public void fansBeForbiddened() {
        // A muted user loses the open comment dialog before the toast appears.
        if (liveCommentDialog != null) {
            liveCommentDialog.dismiss();
        }
        showToast("您已被管理员禁言，无法进行评论");
    }

    @Override
    public void enableFocus() {

    }

    @Override
    public void updateFocus(boolean focused, boolean isRefreshMsg) {

    }

    @Override
    public void getAboutInfo(AboutInfoBean aboutInfoBean) {

    }

    @Override
    public void getRoomDetailsSuccess(LiveRoomInfo liveRoomInfo) {
    }

    @Override
    public void getLiveStatsInfoSuccess(LiveRoomStatisticsInfo liveRoomStatisticsInfo) {
    }

    public void setBackOnclickListener(BackOnclickListener backOnclickListener) {
        this.backOnclickListener = backOnclickListener;
    }

    private BackOnclickListener backOnclickListener;

    /**
     * Runs on each resume; since companyId is set from a constant at construction, the check gives
     * the same result every time.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(companyId)) {
            joinRoom();
        }
    }

    private void joinRoom() {
        // Joins only when the push manager reports its connection as closed, so repeated resumes
        // do not join twice.
        if (YSIMPushManager.getInstance().isClosed()) {
            YSIMPushManager.getInstance().joinLiveRoom(getActivity(), OnAirConsts.MESSAGE
                    , OnAirConsts.APP_CODE, companyId,
                    IService.getService(IUserData.class).getUserId(),
                    IService.getService(IUserData.class).getNickName(),
                    IService.getService(IUserData.class).getToken(),
                    roomId,
                    roomName
            );
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving on stop pairs with joining on resume: going to the background drops the room and
        // returning rejoins it.
        YSIMPushManager.getInstance().leaveRoom();
    }

    /**
     * The header shows the logged-in user's head and name, since the broadcaster is the current
     * user, plus the formatted like count.
     */
    @Override
    public void getSupportNumSuccess(Integer supportNum) {
        ImageBinder.bind(anthorHead, IService.getService(IUserData.class).getUserHead(), R.drawable.base_head_default_icon);
        anchorName.setText(IService.getService(IUserData.class).getNickName());
        likeNum.setText(NumFormatUtil.formatNum(supportNum));
    }


    @Override
    public void getFansInfoSuccess(FansInfo fansInfo) {

    }

    @Override
    public void createSupportSuccess() {

    }

    @Override
    public void forbiddenWordsSuccess() {

    }

    @Override
    public void relieveForbiddenWordsSuccess() {

    }

    @Override
    public void onMessageReceived(Msg msg) {
        // A null result means the message could not be formatted, and only types that
        // showMsgInList accepts reach the chat list.
        ChatMsg chatMsg = MessageFormatUtils.format(msg);
        if (chatMsg != null) {
            if (MessageFormatUtils.showMsgInList(chatMsg.type)) {
                simpleChatView.sendSingleMsg(chatMsg);
            }
        }
    }

    private ImageView anthorHead;
    private TextView anchorName;
    private TextView likeNum;

    /**
     * Implemented by the host to leave the screen once ending the live has succeeded.
     */
    public interface BackOnclickListener {
        void onBack();
    }
}
