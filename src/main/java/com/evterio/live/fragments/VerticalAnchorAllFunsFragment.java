/*
 * Runs the anchor's overlay for a vertical live room. It joins the room's message channel on
 * resume and leaves it on stop. It turns incoming messages into chat rows and header online
 * counts, queues gift animations, and opens dialogs for comments, goods, anchor menus, muting
 * viewers and filters. Clicks go through onClick into dialogs. Their listeners either send JSON
 * bodies to the anchor or comment presenter, or pass camera actions to an outside
 * OnCameraActionClickListener. Presenter results come back through the view callbacks at the end.
 * roomId and roomName are read from the arguments inside getLayoutId, and every request body and
 * the room join use them.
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
import com.evterio.base.ui.statusbar.StatusBarUtil;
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
import com.evterio.live.widget.AnchorMenusDialog;
import com.evterio.live.widget.AudienceInfoDialog;
import com.evterio.live.widget.FiltersListDialog;
import com.evterio.live.widget.ForbiddenTimeChooseDialog;
import com.evterio.live.widget.ForbiddenWordsAudiencesListDialog;
import com.evterio.live.widget.LiveCommentDialog;
import com.evterio.live.widget.PrepareGoodsListDialog;
import com.evterio.live.widget.VerticalLiveRoomHeaderLayout;
import com.evterio.ui.chat.SimpleChatView;
import com.evterio.ui.gift.GiftsLayout;
import com.evterio.ui.heartlayout.HeartView;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.quatator.im.YSIMPushManager;
import com.quatator.im.model.Msg;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class VerticalAnchorAllFunsFragment extends BaseMessageFragment<AnchorPresenter> implements View.OnClickListener, AnchorConst.AnchorView, CommentConst.CommentView, LiveDetailConst.LiveDetailView {

    private ImageView goodsList;
    private ImageView anchorMenus;
    private ImageView share;
    private LinearLayout commentLayout;
    private LiveCommentDialog liveCommentDialog;
    private VerticalLiveRoomHeaderLayout anchorRoomHeaderLayout;
    private AudienceInfoDialog audienceInfoDialog;
    private ForbiddenTimeChooseDialog forbiddenTimeChooseDialog;
    private AnchorMenusDialog anchorMenusDialog;
    /**
     * Room id from the fragment arguments, or an empty string when there are none. It goes into
     * every presenter request body and into joinRoom.
     */
    private String roomId;
    private String roomName;
    private SimpleChatView<ChatMsg, ChatMsgsAdapter> simpleChatView;
    private ChatMsgsAdapter adapter;
    /**
     * Outer listener that endLiveSuccess notifies. It is separate from the header listener that
     * initViews installs, which only calls closeLive.
     */
    private VerticalLiveRoomHeaderLayout.ElementOnclickListener elementOnclickListener;
    private LinearLayout bottomLayout;
    private TextView closeBigFont;
    private KSYStreamer ksyStreamer;
    /**
     * Receiver of camera actions chosen in the menu and filter dialogs. Every forward checks it
     * for null first, so with no listener set those choices do nothing beyond their dialogs.
     */
    private OnCameraActionClickListener onCameraActionClickListener;
    /**
     * Last filter chosen. It is handed to the filter dialog so the dialog opens with that filter
     * as the previous choice. filterChangeListener and setPreFilterName update it.
     */
    private String preFilterName;
    /**
     * onResume skips joining the room while this is empty.
     */
    private String companyId = OnAirConsts.COMPANY_ID;
    /**
     * Comment currently being replied to. onReply sets it, showCommentDialog reads it for the
     * hint, and onTextSend reads it for the reply fields. It is cleared only when the comment
     * dialog reports dismiss through onTextSendListener.
     */
    private ChatMsg replayInfo;
    private HeartView mHeartLayout;
    private GiftsLayout giftsLayout;

    @InjectPresenter
    private CommentPresenter mCommentPresenter;
    @InjectPresenter
    private LiveDetailPresenter liveDetailPresenter;

    /**
     * Camera and stream actions that the host implements. The fragment never acts on the camera
     * itself; it only forwards the anchor's menu and filter choices here.
     */
    public interface OnCameraActionClickListener {

        void onCameraTurn();

        void onBeauty();

        void onFilter(String name);

        void onFlashlampOpen(boolean open);

        void onMute(boolean mute);

        void onPause(boolean pause);

        void onMirror(boolean mirror);

    }


    /**
     * Packs the values into the arguments Bundle so they survive re-creation. Only roomId and
     * roomName are read back in this class, inside getLayoutId.
     */
    public static VerticalAnchorAllFunsFragment getInstance(String roomId, String roomName, boolean isDeviceLive) {
        VerticalAnchorAllFunsFragment fragment = new VerticalAnchorAllFunsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("roomId", roomId);
        bundle.putString("roomName", roomName);
        bundle.putBoolean("isDeviceLive", isDeviceLive);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setElementOnclickListener(VerticalLiveRoomHeaderLayout.ElementOnclickListener elementOnclickListener) {
        this.elementOnclickListener = elementOnclickListener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The room is joined on every resume, but only when a company id is configured.
        if (!TextUtils.isEmpty(companyId)) {
            joinRoom();
        }
    }

    private void joinRoom() {
        // The join is only attempted while the push manager reports its connection closed, so a
        // resume with an open session does not join again. User id, nickname and token all come
        // from the user data service.
        if (YSIMPushManager.getInstance().isClosed()) { //先加入房间
            YSIMPushManager.getInstance().joinLiveRoom(getActivity(), OnAirConsts.MESSAGE, OnAirConsts.APP_CODE, companyId,
                    IService.getService(IUserData.class).getUserId(),
                    IService.getService(IUserData.class).getNickName(),
                    IService.getService(IUserData.class).getToken(), roomId, roomName);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving on every stop pairs with the join in onResume, so returning to the screen joins
        // the room again.
        YSIMPushManager.getInstance().leaveRoom();
    }

    @Override
    protected AnchorPresenter createPresenter() {
        return new AnchorPresenter();
    }

    @Override
    protected void initData() {
        // Requests the support count. getSupportNumSuccess ignores the number and only switches
        // the header to show the local anchor.
        liveDetailPresenter.getSupportNum(roomId);
    }


    @Override
    public void initViews(View view) {
        anchorRoomHeaderLayout = (VerticalLiveRoomHeaderLayout) view.findViewById(R.id.anchorRoomHeaderLayout);
        // The header is set up for the anchor side, not the audience side, and marked live, with
        // padding added for the status bar.
        StatusBarUtil.setPaddingSmart(getActivity(), anchorRoomHeaderLayout);
        anchorRoomHeaderLayout.setAudientRoom(false);
        anchorRoomHeaderLayout.setLiveStatus("live");

        giftsLayout = view.findViewById(R.id.giftsLayout);
        mHeartLayout=view.findViewById(R.id.mHeartLayout);
        mHeartLayout.addLikeImage(R.drawable.live_roomdetail_like_icon);

        simpleChatView = (SimpleChatView<ChatMsg, ChatMsgsAdapter>) view.findViewById(R.id.simpleChatView);
        // The adapter starts with a null list and is attached before setUp. setUp is called last,
        // after the adapter and buffer time are in place.
        simpleChatView.initChatManager(null, null);
        adapter = new ChatMsgsAdapter(null);
        simpleChatView.setAdapter(adapter).setBufferTime(50).setUp();
        goodsList = (ImageView) view.findViewById(R.id.goodsList);
        anchorMenus = (ImageView) view.findViewById(R.id.anchorMenus);
        share = (ImageView) view.findViewById(R.id.share);
        commentLayout = (LinearLayout) view.findViewById(R.id.commentLayout);
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottomLayout);
        closeBigFont = (TextView) view.findViewById(R.id.closeBigFont);
        commentLayout.setOnClickListener(this);
        goodsList.setOnClickListener(this);
        anchorMenus.setOnClickListener(this);
        share.setOnClickListener(this);
        closeBigFont.setOnClickListener(this);


        //礼物测试
        final SendGiftBean gift1 = new SendGiftBean(2,2, "马甲", "666",R.drawable.good , 3000);
        final SendGiftBean gift2 = new SendGiftBean(1,1, "测试用户", "糖果",R.drawable.tg, 2700);


        // Each tap queues the same prepared bean. checkUnique treats beans with the same gift id
        // and user id as one gift, so repeated taps merge into one row whose count grows in
        // onUpdate.
        view.findViewById(R.id.gift666).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                giftsLayout.put(gift1);
            }
        });
        view.findViewById(R.id.giftSugar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                giftsLayout.put(gift2);
            }
        });

        final Random random = new Random();
        // Each tap adds one floating heart, using the like image registered above.
        view.findViewById(R.id.addLike).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mHeartLayout.addFavor();
            }
        });





        // On the anchor side the header's close button ends the live through closeLive, and its
        // focus click is ignored.
        anchorRoomHeaderLayout.setElementOnclickListener(new VerticalLiveRoomHeaderLayout.ElementOnclickListener() {
            @Override
            public void focusClick() {

            }
            @Override
            public void onClose() {
                closeLive();
            }
        });

        //这里是礼物设配器的构建
        giftsLayout.setGiftAdapter(new GiftsLayout.GiftAdapter<SendGiftBean>() {

            /**
             * 初始化礼物队列视图
             *
             * @param giftView 需要初始化的视图
             * @param giftBean 对应的数据
             * @return 视图
             */
            @Override
            public View onInit(View giftView, SendGiftBean giftBean) {
                //格式化好数据之后返回的 View
                ImageView gift_img = (ImageView) giftView.findViewById(R.id.iv_gift_img);//礼物图片
                TextView gift_text = (TextView) giftView.findViewById(R.id.tv_gift_amount); //礼物数量
                TextView name_text = (TextView) giftView.findViewById(R.id.tv_user_name);  //用户昵称
                TextView gift_name = (TextView) giftView.findViewById(R.id.tv_gift_name);  //礼物名

                // The shown amount and the stored running count both start at the bean's send
                // size. onUpdate later adds new send sizes to that stored count.
                gift_text.setText("x" + giftBean.getTheSendGiftSize());  //礼物的初始数量
                giftBean.setTheGiftCount(giftBean.getTheSendGiftSize()); //礼物的初始数量

                //设置好数据
                gift_img.setImageResource(giftBean.getGiftImg());   //礼物图片
                name_text.setText(giftBean.getUserName()); //用户名
                gift_name.setText("送了 " + giftBean.getGiftName()); //礼物名
                return giftView;
            }
            /**
             * 更新礼物队列视图
             *
             * @param giftView 更新的视图
             * @param bean     当前礼物对象
             * @return 视图
             */
            @Override
            public View onUpdate(View giftView, SendGiftBean bean, SendGiftBean nbean) {
                ImageView gift_img = (ImageView) giftView.findViewById(R.id.iv_gift_img); //礼物图片
                TextView gift_text = (TextView) giftView.findViewById(R.id.tv_gift_amount);   //礼物数量
                //更新要显示的数量
                int size = Integer.valueOf(bean.getTheGiftCount()) + nbean.getTheSendGiftSize();
                // The new total is the stored running count plus the incoming bean's send size.
                // For example, a stored count of 1 and an incoming send size of 1 show x2, and 2
                // is stored for the next combo.
                gift_text.setText("x" + size);
                gift_img.setImageResource(bean.getGiftImg());
                // A new NumAnim makes the amount jump each time a combo adds to the row.
                NumAnim animScale = new NumAnim();
                animScale.start(gift_text);  //数字跳跃
                bean.setTheGiftCount(size); //累加本次赠送数量
                return giftView;
            }

            /**
             * 礼物数量更新完成
             *
             * @param bean 对应对象
             */
            @Override
            public void onComboEnd(SendGiftBean bean) {

            }

            /**
             * 礼物显示消失
             * @param bean 对应对象
             */
            @Override
            public void onKickEnd(SendGiftBean bean) {
                // Logs the gift that just left the display, with its final combined count.
                Log.e("zyfff", "onKickEnd:"+bean.getTheGiftId()+","+bean.getGiftName()+","+bean.getUserName()+","+bean.getTheGiftCount());
            }


            /**
             * 增加动画
             *
             * @param giftView 当前显示的View
             */
            @Override
            public void addAnim(View giftView) {
                final TextView gift_content = (TextView) giftView.findViewById(R.id.tv_gift_amount);
                ImageView gift_img = (ImageView) giftView.findViewById(R.id.iv_gift_img);

                Animation giftLayAnim = AnimUtils.getInAnimation(getActivity());   //调用礼物动画
                Animation giftImgAnim = AnimUtils.getInAnimation(getActivity());   //调用礼物动画
                final NumAnim comboAnim = new NumAnim();
                giftImgAnim.setStartTime(500);
                // The amount text is hidden while the gift image animates in. When that animation
                // ends, the text is shown and the combo number animation plays on it.
                giftImgAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        gift_content.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        gift_content.setVisibility(View.VISIBLE);
                        comboAnim.start(gift_content);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                // The whole row and its image each get their own in-animation instance from
                // AnimUtils, so the two can run and be listened to separately.
                giftView.startAnimation(giftLayAnim);
                gift_img.startAnimation(giftImgAnim);
            }

            /**
             * 礼物显示完成之后的退出动画
             *
             * @return 动画
             */
            @Override
            public AnimationSet outAnim() {
                return AnimUtils.getOutAnimation(getActivity());
            }

            /**
             * 唯一性校验
             *
             * @param bean 当前礼物对象
             * @param nbean 下一个要显示的礼物对象
             * @return 礼物是否唯一
             */
            @Override
            public boolean checkUnique(SendGiftBean bean, SendGiftBean nbean) {
                //礼物ID和用户ID都相同时视为同一个礼物
                return bean.getTheGiftId() == nbean.getTheGiftId() && bean.getTheUserId() == nbean.getTheUserId();
            }

            /**
             * 生成唯一Bean 用户聚合的存储数据
             *
             * @param bean 原始参数
             * @return 唯一的参数
             */
            @Override
            public SendGiftBean generateBean(SendGiftBean bean) {
                // The stored aggregate is a clone of the incoming bean, so counts written during
                // combos go to the copy. If cloning throws, the stack trace is printed and null is
                // returned.
                try {
                    return (SendGiftBean) bean.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                return null;
            }

        });



        adapter.setFansNameClickListener(new CommentClickListener() {
            @Override
            public void onShowFans(String fansId, String identity) {
                // The fan info dialog opens only for commenters who are neither the current user
                // nor marked "admin". Tapping your own name or an admin's name does nothing.
                if (!IService.getService(IUserData.class).getUserId().equals(fansId) && !"admin".equals(identity)) {
                    showFansInfoDialog(fansId);
                }
            }

            @Override
            public void onReply(ChatMsg chatMsg) {
                // The anchor can reply only to other people's comments. The target stays in
                // replayInfo until the comment dialog reports dismiss.
                if (!IService.getService(IUserData.class).getUserId().equals(chatMsg.doCommentId)) {
                    replayInfo = chatMsg;
                    showCommentDialog();
                } else {
                    showToast("不能回复自己");
                }
            }
        });
    }


    /**
     * Asks the anchor presenter to end the live for this room. The outer listener hears of the
     * close only after endLiveSuccess.
     */
    public void closeLive() {
        Map<String, String> map = new HashMap<>();
        map.put("roomId", roomId);
        mPresenter.endLive(map);
    }

    @Override
    protected int getLayoutId() {
        // The room fields are filled here from the arguments. Missing arguments give empty strings
        // rather than null.
        roomId = getArguments() != null ? getArguments().getString("roomId") : "";
        roomName = getArguments() != null ? getArguments().getString("roomName") : "";
        return R.layout.live_fragment_anthor_allfuns_layout;
    }

    private void doShare() {
        // Share content is fixed here, with an empty image and a one-space description, rather
        // than taken from the room.
        ShareInfo info = new ShareInfo();
        info.imgUrl = "";
        info.title = "直播";
        info.description = " ";
        info.pathUrl = "https://www.baidu.com";

        // A share listener is registered on each call. Only cancel does anything: it hides the
        // system bars again.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {

            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo info) {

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

        // The share sheet opens first, and setOnlyOneLine is called after it on the same service.
        IService.getService(IShare.class).share(getActivity(), info);

        IService.getService(IShare.class).setOnlyOneLine();
    }


    @Override
    public void onClick(View view) {
        // Dispatches by comparing the clicked view with the stored fields. Views not listed here
        // are ignored.
        if (view == commentLayout) {
            showCommentDialog();
        } else if (view == goodsList) {
            // A new goods dialog is made on each tap. It shares the dismiss listener so full
            // screen comes back when it closes.
            PrepareGoodsListDialog prepareGoodsListDialog = new PrepareGoodsListDialog(getActivity());
            prepareGoodsListDialog.setOnDismissListener(onDismissListener);
            prepareGoodsListDialog.show();

        } else if (view == anchorMenus) {
            // A new menu dialog is made on each tap and kept in a field so onFontSize can dismiss
            // it. It shows every menu entry from default settings.
            anchorMenusDialog = new AnchorMenusDialog(getActivity());
            anchorMenusDialog.setOnDismissListener(onDismissListener);
            anchorMenusDialog.showAllMenus(new DefaultSettings());
            anchorMenusDialog.setOnMenuOnclickListener(onMenuOnclickListener);
            anchorMenusDialog.show();
        } else if (view == closeBigFont) {
            // The close button of the large-font mode restores the normal chat size and bottom
            // bar.
            setMsgBigFont(false);
        } else if (view == share) {
            doShare();
        }

    }


    private void showCommentDialog() {
        // A new dialog is built each time. When a reply target is set, its hint names the person
        // being replied to.
        liveCommentDialog = new LiveCommentDialog(getActivity(), R.style.dialog_center);
        liveCommentDialog.setOnDismissListener(onDismissListener);
        liveCommentDialog.setmOnTextSendListener(onTextSendListener);
        if (null != replayInfo) {
            liveCommentDialog.setHint("回复: " + replayInfo.doCommentName);
        }
        liveCommentDialog.show();

    }


    /**
     * A shared dismiss listener that hides the status and navigation bars again after any dialog
     * that uses it closes.
     */
    private DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialogInterface) {
            hideStatusBarAndNavigationBar();
        }
    };

    private LiveCommentDialog.OnTextSendListener onTextSendListener = new LiveCommentDialog.OnTextSendListener() {
        @Override
        public void dismiss(String data) {
            replayInfo = null;
        }

        @Override
        public void onTextSend(String msg) {
            // Messages that are empty or only whitespace are dropped, and nothing is sent.
            // Otherwise the untrimmed text is sent as the content.
            if (!TextUtils.isEmpty(msg.trim())) {
                JSONObject object = new JSONObject();
                // The body carries the room id, type 1, the anchor identity, the content, and the
                // author's id, nickname and portrait from the user data service.
                object.put("sid", roomId);
                object.put("type", 1);
                object.put("identity", "anchor");
                object.put("content", msg);
                object.put("doCommentId", IService.getService(IUserData.class).getUserId());
                object.put("doCommentName", IService.getService(IUserData.class).getNickName());
                object.put("doCommentPortrait", IService.getService(IUserData.class).getUserHead());

                // The reply fields are added only while a reply target is set, linking this
                // comment to the parent comment and its author.
                if (null != replayInfo) {
                    object.put("pid", replayInfo.commentId); //指定回复评论ID
                    object.put("beCommentedId", replayInfo.doCommentId); //指定回复评论人ID(即被回复的评论人ID)
                    object.put("beCommentedName", replayInfo.doCommentName); //指定回复评论人名字(即被回复的评论人名字)
                    object.put("beCommentedIdentity", replayInfo.identity); //评论人身份（viewer:普通用户，anchor:发布人）
                }
                mCommentPresenter.createComment(object.toString());
            }
        }
    };

    /**
     * Casts the host, so this fragment must live in a FullScreenBaseActivity; any other host
     * throws ClassCastException here.
     */
    private void hideStatusBarAndNavigationBar() {
        ((FullScreenBaseActivity) getActivity()).hideStatusBarAndNavigationBar();
    }

    private void showFansInfoDialog(String fansId) {
        // A new dialog is made for each fan. It loads that fan's info by id, and its mute button
        // reports back through forbiddenListener.
        audienceInfoDialog = new AudienceInfoDialog(getActivity());
        audienceInfoDialog.setOnDismissListener(onDismissListener);
        audienceInfoDialog.setLand(false);
        audienceInfoDialog.getFansInfo(true, fansId);
        audienceInfoDialog.setForbiddenListener(forbiddenListener);
        audienceInfoDialog.show();
    }

    private AudienceInfoDialog.ForbiddenListener forbiddenListener = new AudienceInfoDialog.ForbiddenListener() {
        @Override
        public void onForbidden(boolean isRevoke, String fansId) {
            // A revoke lifts the mute at once. Otherwise the info dialog closes and the duration
            // chooser opens for the same fan.
            if (isRevoke) {
                JSONObject object = new JSONObject();
                object.put("liveRoomId", roomId);
                object.put("fansId", fansId);
                mPresenter.relieveForbiddenFans(object.toString());
            } else {
                //禁言时间选择
                if (audienceInfoDialog != null) {
                    audienceInfoDialog.dismiss();
                }
                forbiddenTimeChooseDialog = new ForbiddenTimeChooseDialog(getActivity());
                forbiddenTimeChooseDialog.setFansId(fansId);
                forbiddenTimeChooseDialog.setForbiddenTimeClickListener(forbiddenTimeClickListener);
                forbiddenTimeChooseDialog.show();
            }
        }
    };


    private ForbiddenTimeChooseDialog.ForbiddenTimeClickListener forbiddenTimeClickListener = new ForbiddenTimeChooseDialog.ForbiddenTimeClickListener() {
        @Override
        public void onClickTime(String fansId, int time) {
            if (forbiddenTimeChooseDialog != null) {
                forbiddenTimeChooseDialog.dismiss();
            }
            JSONObject object = new JSONObject();
            object.put("liveRoomId", roomId);
            object.put("fansId", fansId);
            object.put("time", String.valueOf(time));
            mPresenter.forbiddenFans(object.toString());
        }
    };


    /**
     * Camera toggles from the menu are forwarded to the outer listener. Filter, the muted-viewer
     * list and font size are handled in this fragment.
     */
    private AnchorMenusDialog.OnMenuOnclickListener onMenuOnclickListener = new AnchorMenusDialog.OnMenuOnclickListener() {
        @Override
        public void onCameraTurn(boolean cameraTurnCheck) {
            // The camera flag passed in is dropped, because the outer interface's onCameraTurn
            // takes no argument.
            if (null != onCameraActionClickListener) {
                onCameraActionClickListener.onCameraTurn();
            }
        }

        @Override
        public void onBeauty() {
            if (null != onCameraActionClickListener) {
                onCameraActionClickListener.onBeauty();
            }
        }

        @Override
        public void onFilter() {
            // The filter dialog gets the last chosen filter so it opens on the current choice.
            FiltersListDialog filtersListDialog = new FiltersListDialog(getActivity());
            filtersListDialog.setFilterChangeListener(filterChangeListener);
            filtersListDialog.setPreFilter(preFilterName);
            filtersListDialog.show();
        }

        @Override
        public void onFlashlampOpen(boolean openFlashlamp) {
            if (null != onCameraActionClickListener) {
                onCameraActionClickListener.onFlashlampOpen(openFlashlamp);
            }
        }

        @Override
        public void onForbiddenShow() {
            // Opens a list of viewers muted in this room, queried by room id.
            ForbiddenWordsAudiencesListDialog forbiddenWordsAudiencesListDialog = new ForbiddenWordsAudiencesListDialog(getActivity());
            forbiddenWordsAudiencesListDialog.queryForbiddenList(roomId);
            forbiddenWordsAudiencesListDialog.show();
        }

        @Override
        public void onFontSize() {
            // The menu is closed before the chat switches to large font, so the enlarged area is
            // not covered.
            if (anchorMenusDialog != null) {
                anchorMenusDialog.dismiss();
            }
            setMsgBigFont(true);
        }

        @Override
        public void onMute(boolean openMute) {
            if (null != onCameraActionClickListener) {
                onCameraActionClickListener.onMute(openMute);
            }
        }

        @Override
        public void onMirror(boolean mirror) {
            if (null != onCameraActionClickListener) {
                onCameraActionClickListener.onMirror(mirror);
            }
        }

        @Override
        public void onPause(boolean pause) {
            if (null != onCameraActionClickListener) {
                onCameraActionClickListener.onPause(pause);
            }

        }
    };


    private FiltersListDialog.FilterChangeListener filterChangeListener = new FiltersListDialog.FilterChangeListener() {
        @Override
        public void onChange(String filterName) {
            // The filter is stored before forwarding, so the next filter dialog opens on it even
            // if no camera listener is set.
            preFilterName = filterName;
            if (null != onCameraActionClickListener) {
                onCameraActionClickListener.onFilter(filterName);
            }
        }
    };

    /**
     * Large mode makes the chat area 351 by 286 dp. It hides the bottom bar with INVISIBLE, which
     * keeps its space, and shows the close button. Normal mode goes back to 258 by 194 dp, shows
     * the bar, and removes the close button with GONE.
     */
    private void setMsgBigFont(boolean isBig) {
        adapter.setBigFont(isBig);
        ViewGroup.LayoutParams layoutParams = simpleChatView.getLayoutParams();
        if (isBig) { //设置大字体
            layoutParams.width = DPUtils.dp2px(getActivity(), 351);
            layoutParams.height = DPUtils.dp2px(getActivity(), 286);
            bottomLayout.setVisibility(View.INVISIBLE);
            closeBigFont.setVisibility(View.VISIBLE);
        } else {
            layoutParams.width = DPUtils.dp2px(getActivity(), 258);
            layoutParams.height = DPUtils.dp2px(getActivity(), 194);
            bottomLayout.setVisibility(View.VISIBLE);
            closeBigFont.setVisibility(View.GONE);
        }
    }

    /**
     * Lets the host seed the current filter so the first filter dialog opens on it.
     */
    public void setPreFilterName(String name) {
        preFilterName = name;
    }

    /**
     * Sets where camera actions go; until it is called, the camera menu toggles are not forwarded.
     */
    public void setOnCameraActionClickListener(OnCameraActionClickListener onCameraActionClickListener) {
        this.onCameraActionClickListener = onCameraActionClickListener;
    }


    public void setStreamer(KSYStreamer ksyStreamer) {
        this.ksyStreamer = ksyStreamer;
    }


    @Override
    public void onJoinLiveRoom(int code, String errorMsg) {

    }


    @Override
    public void showToast(String msg) {
        LiveToastUtil.showToast(getActivity(), msg);
    }

    @Override
    public void createCommentSuccess(AddCommentInfo addCommentInfo) {
        // A publish status of "no" means the comment waits for review; any other status counts as
        // published. The comment dialog is dismissed in both cases.
        if ("no".equals(addCommentInfo.getPublishStatus())) {
            showToast("评论审核中，稍后可见");
        } else {
            showToast("评论成功");
        }
        if (null != liveCommentDialog) {
            liveCommentDialog.dismiss();
        }
    }

    @Override
    public void createCommentTokenNoPass() {
        // A failed token check signs the user out and opens the login screen.
        showToast("Token验证失败，请重新登录");
        IService.getService(IUserData.class).loginOut();
        Router.launchLoginActivity(getActivity());
    }

    @Override
    public void createCommentTokenExpire() {
        // An expired token is handled like a failed one: sign out, then open login.
        showToast("Token已过期，请重新登录");
        IService.getService(IUserData.class).loginOut();
        Router.launchLoginActivity(getActivity());
    }

    @Override
    public void fansBeForbiddened() {
        // The input dialog is closed first, so the toast is not hidden behind it.
        if (null != liveCommentDialog) {
            liveCommentDialog.dismiss();
        }
        showToast("您已被管理员禁言，无法进行评论");
    }

    @Override
    public void forbiddenWordsSuccess() {
        // After a successful mute, the duration chooser is closed if one is still open.
        if (forbiddenTimeChooseDialog != null) {
            forbiddenTimeChooseDialog.dismiss();
        }
    }

    @Override
    public void endLiveSuccess() {
        // Ending the live succeeded, so the outer listener is told to close.
        if (null != elementOnclickListener) {
            elementOnclickListener.onClose();
        }
    }

    @Override
    public void relieveForbiddenWordsSuccess() {
        if (audienceInfoDialog != null) {

        }
    }

    @Override
    public void getAboutInfo(AboutInfoBean aboutInfoBean) {

    }

    @Override
    public void getSupportNumSuccess(Integer supportNum) {
        // The count itself is not shown; the header only switches to its local anchor view.
        anchorRoomHeaderLayout.showLocalAnchor();
    }

    @Override
    public void onMessageReceived(Msg msg) {
        // Messages that cannot be formatted come back null and are skipped. Only types meant for
        // the list reach the chat view.
        ChatMsg chatMsg = MessageFormatUtils.format(msg);
        if (chatMsg != null) {
            if (MessageFormatUtils.showMsgInList(chatMsg.type)) {
                simpleChatView.sendSingleMsg(chatMsg);
            }
            // TYPE_USERJOIN_TEXT and TYPE_USEREXIT_TEXT are users joining and leaving, and they
            // carry the current online count shown in the header.
            if (chatMsg.type == ChatMsg.TYPE_USERJOIN_TEXT || chatMsg.type == ChatMsg.TYPE_USEREXIT_TEXT) {//用户进入和离开群聊后，更新观众人数
                updateOnlineMembersCount(chatMsg.onlineCount);
            }
        }
    }

    private void updateOnlineMembersCount(int onlineCount) {
        // Writes the count carried by the join or exit message straight into the header.
        anchorRoomHeaderLayout.setOnlineNum(onlineCount);
    }

    /**
     * Left empty; the anchor overlay takes no action on these presenter results.
     */
    @Override
    public void createSupportSuccess() {

    }


    @Override
    public void updateFocus(boolean focus, boolean success) {

    }

    @Override
    public void enableFocus() {

    }




    @Override
    public void getRoomDetailsSuccess(LiveRoomInfo liveRoomInfo) {

    }

    @Override
    public void getFansInfoSuccess(FansInfo fansInfo) {

    }

    @Override
    public void getLiveStatsInfoSuccess(LiveRoomStatisticsInfo liveRoomStatisticsInfo) {

    }




}
