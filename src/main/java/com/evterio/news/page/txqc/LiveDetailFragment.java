/*
 * Shows one live room and drives its playback. When a doc id is passed, document details are
 * fetched first for the share image, cover, column id and column name, and only then are room
 * details requested from the presenter. getRoomDetailsSuccess picks the video-stream layout or the
 * image-text layout, decides which camera URL to play, builds the tab pager from the room's menu,
 * fills the bottom bar and logs a page view once. The player callbacks swap the poster and the
 * player, post fullscreen and play-state events on EventBus, and hand playback to a cast device
 * when one is already selected. The lifecycle methods pause, resume and release whichever player
 * is current, the full-window one or the inline one.
 */
package com.evterio.news.page.txqc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.evterio.base.RippleApi;
import com.evterio.base.business.event.VideoFullEvent;
import com.evterio.base.business.event.VideoStatusEvent;
import com.evterio.base.business.ui.MarqueeText;
import com.evterio.base.model.AboutInfoBean;
import com.evterio.base.model.DocDetailsInfo;
import com.evterio.base.mvp.base.BaseFragment;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.live.adapter.LiveChannelAdapter;
import com.evterio.live.adapter.PageAdapter;
import com.evterio.live.fragments.AnnouncementFragment;
import com.evterio.live.fragments.VideoReviewFragment;
import com.evterio.live.model.FansInfo;
import com.evterio.live.model.LiveRoomInfo;
import com.evterio.live.model.LiveRoomStatisticsInfo;
import com.evterio.live.model.MultiCamera;
import com.evterio.live.mvp.LiveDetailConst;
import com.evterio.live.mvp.LiveDetailPresenter;
import com.evterio.live.network.Api;
import com.evterio.mediaplayer.CustomManager;
import com.evterio.mediaplayer.SpringVideoPlayer;
import com.evterio.news.R;
import com.evterio.news.model.DocDetailsModel;
import com.evterio.news.page.newsdetail.CommonNewsDetailApi;
import com.evterio.news.page.scenewebview.SceneWebViewFragment;
import com.evterio.news.widget.NewsBottomBar;
import com.cdvlcoud.xy.miracast.IPlayerListener;
import com.cdvlcoud.xy.miracast.ThrowingScreenManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.luck.picture.lib.tools.ScreenUtils;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class LiveDetailFragment extends BaseFragment<LiveDetailPresenter> implements LiveDetailConst.LiveDetailView {
    private static final String TAG = LiveDetailFragment.class.getSimpleName();
    /**
     * Request code for the device-search screen started from the cast button; onActivityResult
     * starts casting only when the result carries this code.
     */
    private static final int SEARCH_DEVICES_REQUESTCODE = 0x1111;

    private LinearLayout viewPlayer;
    private RelativeLayout loadingView;

    private LinearLayout viewImage;
    private FrameLayout flLivePlyer;
    private FrameLayout flLiveImg;

    private SpringVideoPlayer mPlayer;
    private TextView readNumPlayer, readNumImg;

    private MarqueeText marqueePlayer, marqueeImg;
    private TextView newsInfoImg;

    private RecyclerView multiRecyclerView;
    /**
     * Created once in setChannels and handed to mChannelAdapter; getRoomDetailsSuccess clears and
     * refills this same list, so the adapter keeps seeing the current cameras without being
     * rebuilt.
     */
    private List<MultiCamera> liveChannels;
    private LiveChannelAdapter mChannelAdapter;
    private NewsBottomBar mNewsBottomBar;

    private LiveRoomInfo liveRoomInfo;
    private ImageView ivplayVideo, order_image;
    /**
     * Set to true only when the room status is "live"; it is passed to the player in startPlay and
     * decides whether onResume restarts playback or resumes it.
     */
    private boolean isLive = false;
    private View tabLine;

    private LinearLayout readLayout;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private PageAdapter mAdapter;
    private List<BasePageFragment> mFragments;
    private List<String> mTitles;
    private Context mContext;
    private ImageView ivThumbPlayer, ivThumbImg;

    /**
     * True when the "type" argument equals "stream"; it selects the video layout over the
     * image-text layout and the matching branch in getRoomDetailsSuccess.
     */
    private boolean isStream = true;
    /**
     * True for the "wait" and "end" statuses; with isLive it decides in startPlay whether the live
     * URL or the playback URL is used.
     */
    private boolean unStarted = false;
    private String roomId;
    private String docId;
    private String type;
    private String columnId;
    private String shareImg;
    private String shareUrl;
    private String liveStatus;
    private String coverImg;
    private String companyId = OnAirConsts.COMPANY_ID;
    /**
     * Limits the cast handoff in onPlay to the first time playback starts in this fragment.
     */
    private boolean isFirst = true;
    /**
     * Both flags are recomputed in initViewPager from the menu keys; with no menu at all, comments
     * are off and likes are on.
     */
    private boolean hasCommentMenu = true;
    private boolean hasLike = false;
    private LiveRoomInfo.ShareConfigBean shareConfig;
    private LiveCommentFragment liveCommentFragment;
    private SceneWebViewFragment sceneWebViewFragment;
    /**
     * Current sort direction of the image-text feed; each tap on order_image flips it, swaps the
     * icon and forwards the new value to sceneWebViewFragment.
     */
    boolean orderUp = true;
    /**
     * Set when the user taps the poster play icon and cleared by the next interruption callback,
     * so a stop reported right after that tap does not bring the poster back.
     */
    private boolean isClickPlay = false;
    /**
     * Reset to true in getLayoutId and set to false in onPause, so the refresh in onResume runs
     * only after the fragment has been paused at least once, never on its first resume.
     */
    private boolean isBackPage = true;

    private CommonNewsDetailApi commonNewsDetailApi;

    /**
     * Receives the document details; only the success callback does work, and it always goes on to
     * request room details so the two requests run in a fixed order.
     */
    private CommonNewsDetailApi.CommonNewsDetailListener commonNewsDetailListener = new CommonNewsDetailApi.CommonNewsDetailListener() {
        @Override
        public void onDetailInfoSuccess(DocDetailsModel docDetailsModel) {
            Log.d("qqqqq54321-InfoSuccess-", JSON.toJSONString(docDetailsModel));
            if (docDetailsModel != null && docDetailsModel.getData() != null) {
                shareImg = docDetailsModel.getData().getShareImage();
                coverImg = docDetailsModel.getData().getThumbnail();
                // Only a null share image falls back to the thumbnail; an empty string is kept as
                // is and handled later by the fallbacks in doShare.
                if (shareImg == null) {
                    shareImg = docDetailsModel.getData().getThumbnail();
                }
                // columnId must be set here before room details arrive, because
                // getRoomDetailsSuccess puts it into the share URL and the about-info request.
                columnId = docDetailsModel.getData().getColumnId();
                String columnName = docDetailsModel.getData().getColumnName();
                if (mCallTitle != null) {
                    mCallTitle.getTitle(columnName);
                }
            }
            // Runs even when the model or its data is null, so the room still loads without share
            // image or column id.
            mPresenter.getRoomDetails(roomId);
        }

        @Override
        public void onMediaNumInfo(String mediaNum) {
        }

        @Override
        public void focusFail() {
        }

        @Override
        public void cancelFocusFail() {
        }

        @Override
        public void focusStatus(boolean isFoucs, boolean isFoucsing) {
        }
    };

    /**
     * Lets the host receive the column name from the document details, for example to show it as a
     * title.
     */
    public interface CallTitle {
        void getTitle(String title);
    }

    private CallTitle mCallTitle;

    public void setCallTitle(CallTitle mCallTitle) {
        this.mCallTitle = mCallTitle;
    }

    /**
     * The three arguments are read back in initViews; a null docId makes queryContentByDocId skip
     * the document lookup and go straight to room details.
     */
    public static LiveDetailFragment newInstance(String roomId, String type, String docId) {
        Bundle args = new Bundle();
        LiveDetailFragment fragment = new LiveDetailFragment();
        args.putString("roomId", roomId);
        args.putString("type", type);
        args.putString("docId", docId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected LiveDetailPresenter createPresenter() {
        // The detail API is built here alongside the presenter, and queryContentByDocId needs it
        // to exist when it runs.
        commonNewsDetailApi = new CommonNewsDetailApi();
        commonNewsDetailApi.setListener(commonNewsDetailListener);
        return new LiveDetailPresenter();
    }

    @Override
    protected void initData() {
        // The loading view stays up until getRoomDetailsSuccess hides it; if room details never
        // succeed it is not hidden by this code.
        loadingView.setVisibility(View.VISIBLE);
        queryContentByDocId();
    }

    @Override
    protected void initViews(View view) {
        mContext = getContext();
        mPlayer = view.findViewById(R.id.player);

        mTabLayout = view.findViewById(R.id.tableLayout);
        tabLine = view.findViewById(R.id.tab_line);
        mViewPager = view.findViewById(R.id.viewPager);
        loadingView = view.findViewById(R.id.loadingView);

        mNewsBottomBar = view.findViewById(R.id.news_bottom_bar);
        //图文
        viewImage = (LinearLayout) view.findViewById(R.id.view_stub_micro_live_type_image);
        flLiveImg = (FrameLayout) view.findViewById(R.id.fl_live_img);
        ivThumbImg = view.findViewById(R.id.image_micro_live_title);
        readNumImg = view.findViewById(R.id.image_readNumb);
        marqueeImg = view.findViewById(R.id.tv_image_live_news_title);
        newsInfoImg = view.findViewById(R.id.tv_micro_live_news_info);
        order_image = view.findViewById(R.id.order_image);
        //视频
        viewPlayer = (LinearLayout) view.findViewById(R.id.view_stub_micro_live_type_player);
        flLivePlyer = (FrameLayout) view.findViewById(R.id.placeholder_poster);
        ivThumbPlayer = view.findViewById(R.id.placeholder_poster_back);
        ivplayVideo = view.findViewById(R.id.placeholder_poster_play);
        multiRecyclerView = (RecyclerView) view.findViewById(R.id.multiViewId);

        marqueePlayer = (MarqueeText) view.findViewById(R.id.live_subscribe);
        readNumPlayer = (TextView) view.findViewById(R.id.live_readNumb);
        readLayout = view.findViewById(R.id.readLayout);

        // Arguments must be read before setListener runs, because the player's play tag is built
        // from docId.
        type = getArguments().getString("type");
        roomId = getArguments().getString("roomId");
        docId = getArguments().getString("docId");
        // Any type other than exactly "stream", including null, falls through to the image-text
        // layout.
        isStream = "stream".equals(type);
        viewPlayer.setVisibility(isStream ? View.VISIBLE : View.GONE);
        viewImage.setVisibility(isStream ? View.GONE : View.VISIBLE);

        RelativeLayout.LayoutParams mPlayerLayout = (RelativeLayout.LayoutParams) mPlayer.getLayoutParams();
        LinearLayout.LayoutParams mImageLayout = (LinearLayout.LayoutParams) flLiveImg.getLayoutParams();
        LinearLayout.LayoutParams mCoverLayout = (LinearLayout.LayoutParams) flLivePlyer.getLayoutParams();
        // A 16:9 height from the screen width with integer division, for example a width of 1080
        // gives 1080 * 9 / 16 = 607; the player, the image header and the poster all get this same
        // height.
        int playerHeight = ScreenUtils.getScreenWidth(getActivity()) * 9 / 16;

        mPlayerLayout.height = playerHeight;
        mImageLayout.height = playerHeight;
        mCoverLayout.height = playerHeight;
        mPlayer.setLayoutParams(mPlayerLayout);
        flLiveImg.setLayoutParams(mImageLayout);
        flLivePlyer.setLayoutParams(mCoverLayout);
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
        // setChannels has to run before setListener, since setListener attaches the item click
        // listener to mChannelAdapter.
        setChannels();
        setListener();
        mNewsBottomBar.setFragmentManager(getChildFragmentManager());
    }


    /**
     * Horizontal strip of camera angles; it stays hidden unless a live or replay room has more
     * than one camera.
     */
    private void setChannels() {
        //横向RecyclerView
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(getActivity());
        layoutManager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        multiRecyclerView.setLayoutManager(layoutManager1);
        liveChannels = new ArrayList<>();

        mChannelAdapter = new LiveChannelAdapter(R.layout.live_audience_livechannel_item_layout, liveChannels);
        multiRecyclerView.setAdapter(mChannelAdapter);
    }

    private void setListener() {
        // The play tag joins TAG and docId and the position is fixed at 0, which identifies this
        // single player to the player manager.
        mPlayer.setPlayTag(TAG + docId);
        mPlayer.setPlayPosition(0);
        mPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        mPlayer.getBackButton().setVisibility(View.GONE);
        mPlayer.getPlayIcon().setVisibility(View.GONE);
        // Fullscreen opens a separate full-window player; getCurPlay returns that player while it
        // exists.
        mPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayer.startWindowFullscreen(mContext, true, true);

                GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
            }
        });
//设置旋转
        mPlayer.setRotateViewAuto(true);
//全屏锁定横屏
        mPlayer.setLockLand(true);
//失去音频焦点时释放
        mPlayer.setReleaseWhenLossAudio(true);
//关闭全屏动画
        mPlayer.setShowFullAnimation(false);
//是否可以滑动调整
        mPlayer.setIsTouchWiget(false);
//全屏时显示锁屏按钮
        mPlayer.setNeedLockFull(true);
//打开自适应尺寸铺满屏幕
        mPlayer.setAutoFullWithSize(true);
//视频播放信息回调
        mPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
                Log.d("qqqq", "EventBus退出全屏");
                EventBus.getDefault().post(new VideoFullEvent(false));
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                //使用全屏的标题
                mPlayer.getTitleTextView().setText((String) objects[0]);
                Log.d("qqqq", "EventBus打开全屏");
                EventBus.getDefault().post(new VideoFullEvent(true));
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                // When playback ends by itself the player is released and its play icon shown
                // again so the user can restart it.
                super.onAutoComplete(url, objects);
                mPlayer.release();
                mPlayer.getPlayIcon().setVisibility(View.VISIBLE);
            }
        });

        // On an interruption the poster and its play button return and the player hides, unless
        // the interruption follows a tap on the poster; the tap flag is cleared either way.
        mPlayer.onVideoInterrupted(new SpringVideoPlayer.VideoInterruptedCall() {
            @Override
            public void onStop() {
                if (!isClickPlay) {
                    ivplayVideo.setVisibility(View.VISIBLE);
                    flLivePlyer.setVisibility(View.VISIBLE);
                    mPlayer.setVisibility(View.GONE);
                    mPlayer.getPlayIcon().setVisibility(View.VISIBLE);
                }
                isClickPlay = false;
            }
        });

        mPlayer.setPlayLisenter(new SpringVideoPlayer.PlayLisenter() {
            @Override
            public void onPlay() {
                ivplayVideo.setVisibility(View.GONE);
                flLivePlyer.setVisibility(View.GONE);
                mPlayer.setVisibility(View.VISIBLE);
                mPlayer.getPlayIcon().setVisibility(View.GONE);
                EventBus.getDefault().post(new VideoStatusEvent(true));
                // On the first play only, and only if a cast device is already selected: if the
                // cast manager's stored id differs from roomId, casting starts and roomId is
                // recorded; if it matches, only the casting view is shown. For example, stored id
                // "A" and roomId "B" start casting and store "B", and later plays skip this block.
                if (isFirst) {
                    isFirst = false;
                    if (ThrowingScreenManager.getInstance().getCurrentSelectDevice() != null) {
                        if (!roomId.equals(ThrowingScreenManager.getInstance().getId())) {
                            getCurPlay().startThrowingScreen();
                            ThrowingScreenManager.getInstance().setId(roomId);
                        } else {
                            getCurPlay().showThrowingScreen();
                        }
                    }
                }

            }

            @Override
            public void onError() {
                // On an error the cast icon of the current player is hidden.
                getCurPlay().mMiracastIv.setVisibility(View.INVISIBLE);
            }
        });

        mPlayer.setMiracastClickListener(new SpringVideoPlayer.MiracastClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent();
                // Opens the device search through an implicit intent whose URI is the
                // "searchdevices" scheme plus the app's package name; the chosen device comes back
                // in onActivityResult.
                intent.setData(Uri.parse("searchdevices://" + getActivity().getPackageName()));
                startActivityForResult(intent, SEARCH_DEVICES_REQUESTCODE);
            }
        });

        ivplayVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isClickPlay is set before startPlayLogic so that an interruption reported during
                // this start does not restore the poster.
                isClickPlay = true;
                flLivePlyer.setVisibility(View.GONE);
                mPlayer.setVisibility(View.VISIBLE);
                mPlayer.getPlayIcon().setVisibility(View.GONE);
                mPlayer.startPlayLogic();
            }
        });
        //直播间切换监听
        mChannelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Switching cameras works only for "live" and "back"; taps are ignored in any
                // other status.
                if ("back".equals(liveStatus) || "live".equals(liveStatus)) {
                    startPlay(liveChannels.get(position));
                    // startPlay already starts mPlayer; this extra start targets getCurPlay, which
                    // is the full-window player while fullscreen is open.
                    getCurPlay().startPlayLogic();
                    flLivePlyer.setVisibility(View.GONE);
                    mPlayer.setVisibility(View.VISIBLE);
                    mPlayer.getPlayIcon().setVisibility(View.GONE);
                }
            }
        });

        // Registers a listener on the shared cast manager; its callbacks only log or do nothing.
        ThrowingScreenManager.getInstance().setPlayerListenr(new IPlayerListener() {
            @Override
            public void onLoading() {
                Log.d("qqq", "ThrowingScreenManager==onLoading");
            }

            @Override
            public void onPositionUpdate(long l, long l1) {

            }

            @Override
            public void onStart() {
                Log.d("qqq", "ThrowingScreenManager==onStart");
            }

            @Override
            public void onPause() {
                Log.d("qqq", "ThrowingScreenManager==onPause");
            }

            @Override
            public void onCompletion() {
                Log.d("qqq", "ThrowingScreenManager==onCompletion");
            }

            @Override
            public void onStop() {
                Log.d("qqq", "ThrowingScreenManager==onStop");
            }

            @Override
            public void onError(int i, int i1) {

            }

            @Override
            public void onVolumeChanged(float v) {

            }

            @Override
            public void onInfo(int i, int i1) {

            }

            @Override
            public void onSeekComplete(int i) {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        // Runs when the view is built, so each new view starts with the first-resume refresh
        // skipped.
        isBackPage = true;
        return R.layout.fragment_live_details;
    }

    /**
     * Without a docId the document lookup is skipped, so columnId, shareImg and coverImg stay
     * unset for the rest of the screen.
     */
    private void queryContentByDocId() {
        if (docId != null) {
            commonNewsDetailApi.getDocDetails(docId);
        } else {
            mPresenter.getRoomDetails(roomId);
        }

    }

    @Override
    public void getRoomDetailsSuccess(LiveRoomInfo info) {
        Log.d("qqqqq54321--getRooess-", JSON.toJSONString(info));
        loadingView.setVisibility(View.GONE);
        if (info != null) {
            // The visit total is copied into pv only when positive; getAboutInfo later passes pv
            // to the bottom bar.
            if (info.getTotalVisits() > 0) {
                info.setPv(info.getTotalVisits());
            }
            liveRoomInfo = info;
            if (info.getViewSet() != null) {
                // The read counter shows only when pvShow equals "yes"; when viewSet is null the
                // layout keeps its current visibility.
                if ("yes".equals(info.getViewSet().getPvShow())) {
                    readLayout.setVisibility(View.VISIBLE);
                } else {
                    readLayout.setVisibility(View.GONE);
                }
            }
            // About info is requested here with the columnId from the document details, and again
            // after the page view is logged successfully.
            mPresenter.getAboutInfo(roomId, columnId);
            liveStatus = info.getLiveStatus();
            //多视角
            if (info.getLives() != null) {
                // Refilled in place so the adapter's list reference stays valid; a null lives list
                // leaves the previous cameras untouched.
                liveChannels.clear();
                liveChannels.addAll(info.getLives());
            }
            shareConfig = info.getShareConfig();
            // The share URL is the H5 live URL for the company followed by the room id and query
            // parameters for column and doc id; the comment tab and the bottom bar both receive
            // it.
            shareUrl = Api.getH5LiveUrl(companyId) + roomId + "&downloadTips=true&columnId=" + columnId + "&docId=" + docId;
            // Status table for streams: "live" sets isLive and clears unStarted; "wait" and "end"
            // set unStarted and hide the poster play button; any other status, such as "back",
            // clears unStarted and hides the button. The poster image is bound in every case.
            if (isStream) {//流地址
                if ("live".equals(liveStatus)) {//正在直播
                    ImageBinder.bind(ivThumbPlayer, info.getListImg(), R.drawable.default_advertise_image);
                    isLive = true;
                    unStarted = false;
                } else if ("wait".equals(liveStatus)) {
                    unStarted = true;
                    ivplayVideo.setVisibility(View.GONE);
                    ImageBinder.bind(ivThumbPlayer, info.getListImg(), R.drawable.default_advertise_image);
                } else if ("end".equals(liveStatus)) {
                    unStarted = true;
                    ivplayVideo.setVisibility(View.GONE);
                    ImageBinder.bind(ivThumbPlayer, info.getListImg(), R.drawable.default_advertise_image);
                } else {
                    ivplayVideo.setVisibility(View.GONE);
                    ImageBinder.bind(ivThumbPlayer, info.getListImg(), R.drawable.default_advertise_image);
                    unStarted = false;
                }
                // Only "live" and "back" start playback. With three cameras the strip is shown and
                // camera 0 plays; with one camera the strip is hidden and camera 0 plays; with
                // none nothing plays.
                if ("live".equals(liveStatus) || "back".equals(liveStatus)) {
                    if (liveChannels != null && liveChannels.size() > 1) {
                        multiRecyclerView.setVisibility(View.VISIBLE);
                        mChannelAdapter.notifyDataSetChanged();
                        startPlay(liveChannels.get(0));//播放第一个
                    } else {
                        if (liveChannels != null && liveChannels.size() > 0) {
                            startPlay(liveChannels.get(0));
                        }
                        multiRecyclerView.setVisibility(View.GONE);
                    }
                } else {
                    multiRecyclerView.setVisibility(View.GONE);
                }
                marqueePlayer.setText(info.getRoomName());
                readNumPlayer.setText("" + info.getTotalVisits());
            } else {//图文直播
                // Image-text rooms have no poster play button; the description comes from the
                // share config when it is non-empty, otherwise a built-in default.
                ivplayVideo.setVisibility(View.GONE);
                ImageBinder.bind(ivThumbImg, info.getListImg(), R.drawable.default_advertise_image);
                marqueeImg.setText(info.getRoomName());
                readNumImg.setText("" + info.getTotalVisits());
                String desc = "看泉城 观天下";
                if (shareConfig != null && !TextUtils.isEmpty(shareConfig.getDesc())) {
                    desc = shareConfig.getDesc();
                }
                newsInfoImg.setText(desc);
            }
            // The pager is built only after liveRoomInfo and shareUrl are set, because the comment
            // tab reads both when it is created.
            initViewPager(info.getMenu(), info.getMenuName());
            // First bottom bar data is keyed by roomId; getAboutInfo later replaces it with like,
            // comment and keep values.
            DocDetailsInfo detailsInfo = new DocDetailsInfo();
            detailsInfo.setDocId(roomId);
            detailsInfo.setDocType(StatisticsInfo.ARTICLE_TYPE_LIVE);
            detailsInfo.setTitle(liveRoomInfo.getRoomName());
            detailsInfo.setAuthor(liveRoomInfo.getCuserName());
            detailsInfo.setSource(1);
            mNewsBottomBar.setVisibility(View.VISIBLE);
            mNewsBottomBar.setData(detailsInfo);
            mNewsBottomBar.setDocId(roomId, "liveRoom");
            mNewsBottomBar.setShareUrl(shareUrl);
            // isPvLog keeps the page view logged at most once per fragment instance even if room
            // details arrive again.
            if (!isPvLog) {
                pvUploadLog();
            }
        }
    }

    /**
     * Turns menu keys into tabs, with names taken from menuName by matching index, and records
     * whether comments and likes are enabled.
     */
    private void initViewPager(List<String> menu, List<String> menuName) {
        if (menu != null && menu.size() > 0) {
            Map<String, String> map = new HashMap<>();
            // Names are mapped only when both lists have the same size; otherwise the map stays
            // empty and getTabName falls back to its built-in names.
            if (menuName != null && menu.size() == menuName.size()) {
                for (int i = 0; i < menu.size(); i++) {
                    map.put(menu.get(i), menuName.get(i));
                }
            }
            mFragments = new ArrayList<>();
            mTitles = new ArrayList<>();
            BasePageFragment fragment;
            for (String s : menu) {
                // "like", "reward" and "hotSell" never become tabs; they are handled elsewhere or
                // not at all on this screen.
                if (!"like".equals(s) && !"reward".equals(s) && !"hotSell".equals(s)) {
                    fragment = getFragmentByMenu(s, mTitles, map);
                    // A fragment that is already added to a manager is not added to the pager
                    // again.
                    if (fragment != null && !fragment.isAdded()) {
                        mFragments.add(fragment);
                    }
                }
            }

            if (menu.contains("comment")) {
                hasCommentMenu = true;
            } else {
                hasCommentMenu = false;
            }
            if (menu.contains("like")) {
                hasLike = true;
            } else {
                hasLike = false;
            }
            if (mFragments.size() > 0) {
                mAdapter = new PageAdapter(getChildFragmentManager(), mFragments, mTitles);
                mViewPager.setAdapter(mAdapter);
                // The offscreen limit equals the tab count, so every tab stays alive while the
                // user switches between them.
                mViewPager.setOffscreenPageLimit(mFragments.size());
                // Tabs are created from mTitles, then setupWithViewPager links the strip to the
                // pager and its adapter titles.
                for (int i = 0; i < mTitles.size(); i++) {
                    mTabLayout.addTab(mTabLayout.newTab());
                    mTabLayout.getTabAt(i).setText(mTitles.get(i));
                }
                mTabLayout.setupWithViewPager(mViewPager);
                tabLine.setVisibility(View.VISIBLE);
            } else {
                tabLine.setVisibility(View.GONE);
            }
        } else {
            // A null or empty menu turns comments off and likes on, and builds no tabs.
            hasCommentMenu = false;
            hasLike = true;
        }
        // The sort toggle is wired even when no image-text tab exists; in that case only the icon
        // changes.
        order_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (orderUp) {
                    orderUp = false;
                    order_image.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.text_image_order_down));
                    if (sceneWebViewFragment != null) {
                        sceneWebViewFragment.setOrder(false);
                    }
                } else {
                    orderUp = true;
                    order_image.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.text_image_order_up));
                    if (sceneWebViewFragment != null) {
                        sceneWebViewFragment.setOrder(true);
                    }
                }
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // The selected page index is used as an index into menu; the sort button shows
                // only for the "imgText" page and is hidden for every other key.
                if (menu != null && menu.size() > i) {
                    if (menu.get(i) != null && menu.get(i).equals("imgText")) {
                        order_image.setVisibility(View.VISIBLE);
                    } else {
                        order_image.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }


    /**
     * Always appends a title for the key, even when no fragment is built for it; returns null for
     * keys it does not know.
     */
    private BasePageFragment getFragmentByMenu(String s, List<String> mTitles, Map<String, String> map) {
        BasePageFragment fragment = null;
        mTitles.add(getTabName(s, map));
        if ("liveNotice".equals(s)) {//直播间首图片简介
            fragment = AnnouncementFragment.newInstance(companyId, roomId, false, columnId);
        } else if ("imgText".equals(s)) {//直播间图文
            Bundle bundle = new Bundle();
            bundle.putString("COMPANY_ID", companyId);
            bundle.putString("ROOM_ID", roomId);
            // The image-text page is created through an ARouter path with the company and room ids
            // and kept in sceneWebViewFragment so the sort toggle can reach it.
            fragment = (BasePageFragment) ARouter.getInstance().build("/news/page/scenewebview/SceneWebViewFragment").with(bundle).navigation();
            sceneWebViewFragment = (SceneWebViewFragment) fragment;
        } else if ("comment".equals(s)) {//评论
            fragment = LiveCommentFragment.newInstance(roomId);
            // Kept so the bottom bar callback in getAboutInfo can tell this tab that a new comment
            // was posted; it reads liveRoomInfo and shareUrl, so it must be built after room
            // details arrive.
            liveCommentFragment = (LiveCommentFragment) fragment;
            liveCommentFragment.setArticleData(StatisticsInfo.ARTICLE_TYPE_LIVE, liveRoomInfo.getRoomName(), liveRoomInfo.getCuserId(),
                    liveRoomInfo.getCuserName(), shareUrl);
        } else if ("review".equals(s)) {//直播回顾
            fragment = VideoReviewFragment.newInstance(companyId, roomId);
        }
        return fragment;
    }

    /**
     * A non-empty map means the server supplied names and is used for every key; otherwise the
     * four built-in keys get default names and any other key gets an empty string.
     */
    private String getTabName(String s, Map<String, String> map) {
        if (map.size() > 0) {
            return map.get(s).toString();
        }
        String name = "";
        if ("liveNotice".equals(s)) {
            name = "简介";
        } else if ("imgText".equals(s)) {
            name = "图文";
        } else if ("comment".equals(s)) {
            name = "评论";
        } else if ("review".equals(s)) {
            name = "精彩回顾";
        }
        return name;
    }


    /**
     * URL choice: flv when non-empty, otherwise stream; replaced by the playback URL when the room
     * is neither live nor unstarted. For example "back" leaves isLive and unStarted false and
     * plays backUrl, while "wait" keeps the flv or stream URL.
     */
    private void startPlay(MultiCamera camera) {
        Log.d("qqqqqqq====", "直播地址====" + JSON.toJSONString(camera));
        mPlayer.setLive(isLive);
        if (camera != null) {
            String playUrl = TextUtils.isEmpty(camera.getFlv()) ? camera.getStream() : camera.getFlv();
            // 既非直播中也非未开始时播放回放地址
            if (!isLive && !unStarted) {
                playUrl = camera.getBackUrl();
            }
            mPlayer.loadCoverImage(liveRoomInfo.getListImg(), R.drawable.default_advertise_image);
            mPlayer.setUp(playUrl, false, null, null, liveRoomInfo.getRoomName());
            Map<String, String> maps = new HashMap<>();
            // Every request the player makes for this URL carries this fixed Referer header.
            maps.put("Referer", "portal.example");
            mPlayer.setMapHeadData(maps);
            mPlayer.startPlayLogic();
        }
    }

    /**
     * Needs room details first; before they arrive it shows a toast and returns. Each call builds
     * a new shareConfig and overwrites the field.
     */
    public void doShare() {
        if (liveRoomInfo == null) {
            ToastUtils.show("请慢一点哦");
            return;
        }
        shareConfig = new LiveRoomInfo.ShareConfigBean();
        shareConfig.setTitle(liveRoomInfo.getRoomName());
        shareConfig.setThumbnail(shareImg);
        shareConfig.setCoverImg(coverImg);
        if (liveRoomInfo.getShareConfig() != null) {
            // The server's share title replaces the room name unless it is null or equals one
            // built-in default title; the server description is used whenever it is non-null.
            if (liveRoomInfo.getShareConfig().getTitle() != null && !liveRoomInfo.getShareConfig().getTitle().equals("天下泉城")) {
                shareConfig.setTitle(liveRoomInfo.getShareConfig().getTitle());
            }
            if (liveRoomInfo.getShareConfig().getDesc() != null) {
                shareConfig.setDesc(liveRoomInfo.getShareConfig().getDesc());
            }
        }
        ShareInfo shareInfo = new ShareInfo();
        shareInfo.isLive = true;
        // Each share field falls back when empty: image and cover fall back to the room list
        // image, title to the room name, description to a built-in text.
        shareInfo.imgUrl = !TextUtils.isEmpty(shareConfig.getThumbnail()) ? shareConfig.getThumbnail() : liveRoomInfo.getListImg();
        shareInfo.coverImgUrl = !TextUtils.isEmpty(shareConfig.getCoverImg()) ? shareConfig.getCoverImg() : liveRoomInfo.getListImg();
        shareInfo.title = !TextUtils.isEmpty(shareConfig.getTitle()) ? shareConfig.getTitle() : liveRoomInfo.getRoomName();
        shareInfo.description = !TextUtils.isEmpty(shareConfig.getDesc()) ? shareConfig.getDesc() : "看泉城，观天下";
        shareInfo.pathUrl = shareUrl;
        // A share listener is added on every call; its start callback logs the share with the
        // chosen platform.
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
        // The copy action puts the share URL on the clipboard using the app-wide context.
        IService.getService(IShare.class).addActionListener(
                new IShare.IActionListener() {
                    @Override
                    public void copy() {
                        CopyUtils.copy(RippleApi.getInstance().getContext(), shareUrl);
                        ToastUtils.show("复制成功");
                    }
                });
        IService.getService(IShare.class).share(getActivity(), shareInfo);
        // Called after share has been requested on the same share service.
        IService.getService(IShare.class).setOnlyOneLine();
    }

    /**
     * Returns an empty StatisticsInfo before room details exist; otherwise fills the room, user,
     * creator and column fields, using the room's company id when non-empty and the default
     * company id when not.
     */
    private StatisticsInfo getInfo(boolean isPv) {
        if (liveRoomInfo == null) {
            return new StatisticsInfo();
        }
        StatisticsInfo statisticsInfo = new StatisticsInfo();
        statisticsInfo.docId = roomId;
        statisticsInfo.source = "dazzle";
        statisticsInfo.userId = IService.getService(IUserData.class).getUserId();
        statisticsInfo.docCompanyId = !TextUtils.isEmpty(liveRoomInfo.getCompanyId()) ? liveRoomInfo.getCompanyId() : OnAirConsts.COMPANY_ID;
        statisticsInfo.docType = StatisticsInfo.getDocType(StatisticsInfo.ARTICLE_TYPE_LIVE);
        statisticsInfo.title = liveRoomInfo.getRoomName();
        statisticsInfo.type = "liveRoom";
        statisticsInfo.pageId = "liveRoom";
        statisticsInfo.docUserId = liveRoomInfo.getCuserId();
        statisticsInfo.userName = liveRoomInfo.getCuserName();
        statisticsInfo.watchSource = "0";
        statisticsInfo.columnId = columnId;
        return statisticsInfo;
    }

    private void shareUploadLog(IShare.Platform plat) {
        StatisticsInfo statisticsInfo = getInfo(false);
        // The share channel is derived from the platform the user picked before the action log is
        // sent.
        statisticsInfo.shareChannel = StatisticsInfo.getShareChannel(plat);
        IService.getService(ILog.class).addActionLogByShare(statisticsInfo);
    }

    private boolean isPvLog = false;

    /**
     * The flag is set before the request, so a second call before the reply cannot log twice; on
     * success about info is fetched again so the counters reflect the new view.
     */
    private void pvUploadLog() {
        isPvLog = true;
        IService.getService(ILog.class).addActionLogByPv(getInfo(true), new ILog.PvCallBack() {
            @Override
            public void onPvBack(boolean isSuccess) {
                if (isSuccess) {
                    mPresenter.getAboutInfo(roomId, columnId);
                }
            }
        });
    }

    /**
     * While fullscreen is open the full-window player is the one playing, so pause, resume,
     * release and casting all go through this method.
     */
    private SpringVideoPlayer getCurPlay() {
        if (mPlayer.getFullWindowPlayer() != null) {
            return (SpringVideoPlayer) mPlayer.getFullWindowPlayer();
        }
        return mPlayer;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs only after an earlier pause. It refreshes the comment count; a live stream is
        // started again, while any other video resumes through its player key.
        if (!isBackPage) {
            mNewsBottomBar.getCommentSizeTaskNew();
            if (isLive) {
                mPlayer.startPlayLogic();
            } else {
                CustomManager.onResume(getCurPlay().getKey());
            }
            GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks that the fragment has been paused, which enables the refresh on the next onResume.
        isBackPage = false;
        CustomManager.onPause(getCurPlay().getKey());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases whichever player is current, so a fullscreen player open at destroy time is the
        // one released.
        getCurPlay().release();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result is read; the search screen reports a chosen device through the
        // "choose" extra.
        if (resultCode != Activity.RESULT_OK)
            return;
        // 投屏对话框选择的设备
        boolean isChoose = data.getBooleanExtra("choose", false);
        // Casting starts only when a device was chosen and the result belongs to the device-search
        // request.
        if (isChoose && requestCode == SEARCH_DEVICES_REQUESTCODE) {
            getCurPlay().startThrowingScreen();
        }
    }


    @Override
    public void showToast(String msg) {

    }

    @Override
    public void getAboutInfo(final AboutInfoBean info) {
        // Merges comment, like and keep values into liveRoomInfo, then rebuilds the bottom bar
        // data with liveRoomId from the server rather than the roomId argument.
        if (liveRoomInfo != null && info != null) {
            liveRoomInfo.setComment(info.getComment());
            liveRoomInfo.setIsLike(info.isLike());
            liveRoomInfo.setLike(info.getLike());
            liveRoomInfo.setIsKeep(info.isKeep());
            DocDetailsInfo detailsInfo = new DocDetailsInfo();
            detailsInfo.setLike(liveRoomInfo.getLike());
            detailsInfo.setArticleType("-1");
            detailsInfo.setAuthor(liveRoomInfo.getCompanyName());
            detailsInfo.setDocType(StatisticsInfo.ARTICLE_TYPE_LIVE);
            detailsInfo.setComment(liveRoomInfo.getComment());
            detailsInfo.setDocId(liveRoomInfo.getLiveRoomId());
            detailsInfo.setIsLike(liveRoomInfo.isLike());
            detailsInfo.setIsKeep(liveRoomInfo.isKeep());
            detailsInfo.setPv(liveRoomInfo.getPv());
            mNewsBottomBar.setDocType("-1");
            mNewsBottomBar.setData(detailsInfo);
            mNewsBottomBar.setDocId(liveRoomInfo.getLiveRoomId(), "liveRoom");
            // The like callback does nothing; the comment callback passes the new-comment flag on
            // to the comment tab when that tab exists.
            mNewsBottomBar.setCallback(new NewsBottomBar.BottomLikeCallback() {
                @Override
                public void onLikeBack(boolean isLike, int like) {
                }

                @Override
                public void onCommentBack(boolean isNew) {
                    if (liveCommentFragment != null) {
                        liveCommentFragment.setCommentUpdate(isNew);
                    }
                }
            });
        }
    }

    /**
     * These view callbacks from the presenter contract need no reaction on this screen and are
     * left empty.
     */
    @Override
    public void createSupportSuccess() {
    }

    @Override
    public void enableFocus() {
    }

    @Override
    public void updateFocus(boolean isFocus, boolean isFocusing) {
    }

    @Override
    public void getSupportNumSuccess(Integer num) {
    }

    @Override
    public void getFansInfoSuccess(FansInfo fansInfo) {

    }

    @Override
    public void getLiveStatsInfoSuccess(LiveRoomStatisticsInfo info) {

    }

}
