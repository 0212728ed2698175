/*
 * Shows one channel's paged list of MixAreaData rows, loaded through CommonListPresenter and
 * rendered by CommonListAdapter, with inline video playback inside rows and a floating
 * small-window player for rows tagged TVLiveView. The arguments built by newInstance are read in
 * getDataFromBundle, which must run before onResume, because onResume reads the channel and the
 * font-size cache. The playing row is tracked by playPosition and m_VideoPlayer. These are set by
 * the adapter's play callback and by VideoPlayerEvent, and cleared when a row detaches, the page
 * hides or the fragment pauses. Idle scroll offsets decide whether a ShowRocketEvent is shown, and
 * settingPosition uses the same offsets to jump to the top or back.
 */
package com.evterio.news.page.list;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.evterio.base.RippleApi;
import com.evterio.base.TypeConsts;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.AddLikeEvent;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.mvp.base.BaseRecyclerViewFragment;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.ToastUtils;
import com.evterio.mediaplayer.SpringVideoPlayer;
import com.evterio.mediaplayer.SupportSmallVideoPlayer;
import com.evterio.news.R;
import com.evterio.news.event.ShowRocketEvent;
import com.evterio.news.event.UgcShieldEvent;
import com.evterio.news.event.VideoOnPasueEvent;
import com.evterio.news.event.VideoPlayerEvent;
import com.evterio.news.model.MixAreaData;
import com.evterio.news.model.configmodel.HomePageBean;
import com.evterio.news.page.PositionControl;
import com.evterio.news.page.baoliao.createugc.UgcCreateActivity;
import com.evterio.news.page.htmlcontent.BackPressedEvent;
import com.evterio.news.page.list.items.ItemBigImageView;
import com.evterio.news.widget.ReportDialogFragment;
import com.cdvlcoud.xy.miracast.ThrowingScreenManager;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.GSYVideoHelper;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the presenter's list view and as a PositionControl, so other code can ask it to jump to
 * the top or re-post the rocket state.
 */
public class CommonListFragment extends BaseRecyclerViewFragment<CommonListPresenter> implements CommonListContract.CommonListView, PositionControl {
    private static final String TAG = "CommonListFragment";
    /**
     * Argument keys written by newInstance and read back by getDataFromBundle and
     * showShimmerAdapter.
     */
    private static final String TAB_MODEL = "tab_model";
    private static final String TAB_POSITION = "tab_position";
    private CommonListAdapter adapter;
    private HomePageBean channelItem;

    /**
     * Player most recently reported through VideoPlayerEvent. It is released on a first-page load
     * and on pause, and its fullscreen state decides whether release() may pause a detached row.
     */
    private StandardGSYVideoPlayer m_VideoPlayer;
    private SupportSmallVideoPlayer supportSmallVideoPlayer;
    private FrameLayout fl_video_full_container;
    /**
     * Refreshed on every onScrolled call; onQuitSmallWidget uses this range to tell whether the
     * floating video's row is off screen.
     */
    int firstVisibleItem;
    int lastVisibleItem;
    GSYVideoHelper smallVideoHelper;
    GSYVideoHelper.GSYVideoHelperBuilder gsySmallVideoHelperBuilder;
    /**
     * Adapter position of the row playing inline, or -1 when none; a new row starting always sends
     * the old row a "pasue" partial rebind first.
     */
    private int playPosition = -1;
    private ReportDialogFragment mReportDialogFragment;
    /**
     * Static, so the one-second window in isFastClick is shared by every instance of this
     * fragment.
     */
    private static long lastClickTime;
    private ImageView ivCreateUgc;
    private boolean isBaoLiao = false;


    /**
     * Keyed by page id, holds the font size seen when arguments were read, so onResume can tell
     * whether rows need redrawing.
     */
    private HashMap<String, Integer> hashMap;
    /**
     * Tab index from the arguments, compared in onResume with the tab RippleApi reports as
     * current.
     */
    private int position;

    /**
     * Can be called before the views exist: the flag is always stored, while the adapter and the
     * create button are only updated once they have been built; initViews and getAdapter apply the
     * stored flag later.
     */
    public void setIsBaoLiao(boolean isBaoLiao) {
        this.isBaoLiao = isBaoLiao;
        if (adapter != null) {
            adapter.setIsBaoLiao(isBaoLiao);
            if (ivCreateUgc != null) {
                if (isBaoLiao) {
                    ivCreateUgc.setVisibility(View.VISIBLE);
                } else {
                    ivCreateUgc.setVisibility(View.GONE);
                }
            }
        }
    }


    @Override
    protected CommonListPresenter createPresenter() {
        return new CommonListPresenter();
    }

    /**
     * Packs the channel and tab index under the same keys getDataFromBundle reads, so the fragment
     * can be recreated from its arguments alone.
     */
    public static CommonListFragment newInstance(HomePageBean channelItem, int position) {
        CommonListFragment fragment = new CommonListFragment();
        Bundle args = new Bundle();
        args.putParcelable(TAB_MODEL, channelItem);
        args.putInt(TAB_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_nav_list;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // GSYVideoType's show type is a static, process-wide setting, so it is reset to default
        // here and again before each row player is configured.
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
        ivCreateUgc = (ImageView) view.findViewById(R.id.createUgc);
        if (isBaoLiao) {
            ivCreateUgc.setVisibility(View.VISIBLE);
        } else {
            ivCreateUgc.setVisibility(View.GONE);
        }
    }

    @Override
    protected void getDataFromBundle() {
        // The isRegistered guard keeps a repeated call from registering twice, which EventBus
        // rejects with an exception; onDestroy undoes the registration.
        ARouter.getInstance().inject(this);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        Bundle arguments = getArguments();
        channelItem = arguments.getParcelable(TAB_MODEL);
        position = arguments.getInt(TAB_POSITION);
        hashMap = new HashMap<>();
        // The arguments must carry a channel, since its page id is dereferenced here to seed the
        // font-size cache.
        hashMap.put(channelItem.getPageId(), RippleApi.getInstance().getCurrentFontSize());
    }

    @Override
    public void requestData() {
        super.requestData();
        if (isBaoLiao) {
            ivCreateUgc.setVisibility(View.VISIBLE);
        } else {
            ivCreateUgc.setVisibility(View.GONE);
        }
        // pageNo comes from the base class; the presenter answers through loadSucceeded or
        // loadFailed.
        mPresenter.loadModels(pageNo, channelItem);
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // Must run before the adapter is built, because the helper and builder it creates are
        // handed to the adapter just below.
        initSmallVideo();

        adapter = new CommonListAdapter(new ItemBigImageView.Callback() {
            @Override
            public void playVideo(SpringVideoPlayer mPlayer, int position) {
                // When a different row was playing, it gets a partial rebind with the "pasue"
                // payload. For example, playPosition 3 and a player reporting 7 rebinds row 3,
                // after which playPosition becomes the new position.
                if (playPosition != -1) {
                    if (playPosition != mPlayer.getPlayPosition()) {
                        adapter.notifyItemChanged(playPosition, "pasue");
                    }
                }
                Log.d("qqqqqq", "初始化播放了playVideo===");
                playPosition = position;
                mPlayer.startPlayLogic();
            }

            @Override
            public void getPayerData(SpringVideoPlayer mPlayer, int position, ImageView ivThumb, ImageView playTag) {
                // The doc id comes from UGC data in baoliao mode, otherwise from column doc data,
                // else it stays empty; an empty id makes the cast check in onPlay fall to
                // showThrowingScreen.
                String docId = "";
                if(adapter.getModels()!=null && adapter.getModels().get(position) != null) {
                    if (isBaoLiao && adapter.getModels().get(position).getUgcData() != null) {
                        docId = adapter.getModels().get(position).getUgcData().getDocId();
                    } else if (adapter.getModels().get(position).getColumnDocData() != null) {
                        docId = adapter.getModels().get(position).getColumnDocData().getDocId();
                    }
                }
                settingPlayer(mPlayer, position, ivThumb, playTag,docId);

            }
        });
        adapter.setVideoHelper(smallVideoHelper, gsySmallVideoHelperBuilder);
        if (adapter != null) {
            adapter.setIsBaoLiao(isBaoLiao);
        }
        if (channelItem != null) {
            adapter.setCurCommonListFragmentId(channelItem.getPageId());
        }
        return adapter;
    }


    /**
     * Prepares a row's player: hides its back button, play icon and title, routes fullscreen to
     * startWindowFullscreen, and attaches the cast and completion listeners.
     */
    private void settingPlayer(SpringVideoPlayer mPlayer, int position, ImageView ivThumb, ImageView playTag, String docid) {
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
        mPlayer.setPlayPosition(0);
        mPlayer.getBackButton().setVisibility(View.GONE);
        mPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayer.startWindowFullscreen(mContext, false, true);
            }
        });
        mPlayer.setAutoFullWithSize(true);
        Log.d("qqqqqq", "初始化了===");
        mPlayer.getPlayIcon().setVisibility(View.GONE);
        // "ItemBigImageView" is one of the three tags release() accepts when pausing a detached
        // row.
        mPlayer.setPlayView("ItemBigImageView", position);
        mPlayer.getTitleTextView().setVisibility(View.INVISIBLE);
        mPlayer.setPlayLisenter(new SpringVideoPlayer.PlayLisenter() {
            private boolean isFirst = true;

            @Override
            public void onPlay() {
                // isFirst belongs to this listener, so the cast-screen check runs on the first
                // play of each bound row.
                if (isFirst) {
                    isFirst = false;
                    // Casting only applies when a device is selected. A non-empty doc id that
                    // differs from the manager's id starts a new cast and records the id; the same
                    // id, or an empty one, only shows the casting state.
                    if (ThrowingScreenManager.getInstance().getCurrentSelectDevice() != null) {
                        if (!TextUtils.isEmpty(docid) && !docid.equals(ThrowingScreenManager.getInstance().getId())) {
                            mPlayer.startThrowingScreen();
                            ThrowingScreenManager.getInstance().setId(docid);
                        }else {
                            mPlayer.showThrowingScreen();
                        }
                    }
                }
            }

            @Override
            public void onError() {
                // A playback error hides the cast icon.
                mPlayer.mMiracastIv.setVisibility(View.INVISIBLE);
            }
        });

        mPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                // Expects the caller to pass the title string as the first extra object.
                mPlayer.getTitleTextView().setText((String) objects[0]);
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                // After playback ends, the player is released and hidden, and the thumbnail and
                // play tag come back, so the row looks as it did before play.
                mPlayer.release();
                mPlayer.setVisibility(View.GONE);
                ivThumb.setVisibility(View.VISIBLE);
                playTag.setVisibility(View.VISIBLE);
            }
        });


        mPlayer.setMiracastClickListener(new SpringVideoPlayer.MiracastClickListener() {
            @Override
            public void onClick() {
            }
        });

    }

    @Override
    protected void initFresh() {
        super.initFresh();
        // Logged-in users open the UGC editor with no draft; everyone else is sent to login first.
        ivCreateUgc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IService.getService(IUserData.class).isLogined()) {
                    UgcCreateActivity.launch(getActivity(), null);
                } else {
                    Router.launchLoginActivity(getActivity());
                }
            }
        });
        // A row can hold either of two player layouts, so both ids are looked up; release()
        // returns at once when a lookup yields null.
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {

                SpringVideoPlayer mPlayer = view.findViewById(R.id.mVideoPlayer);
                View mFrameLayout = view.findViewById(R.id.mFrameLayout);
                release(mPlayer, mFrameLayout, null);

                SpringVideoPlayer jz_video = view.findViewById(R.id.jz_video);
                View iv_big_img = view.findViewById(R.id.iv_big_img);
                View vpi_big = view.findViewById(R.id.vpi_big);
                release(jz_video, iv_big_img, vpi_big);
            }
        });
    }

    @Subscribe
    public void onBackPressed(BackPressedEvent event) {
        // Only back events with type -1 and isExitSmallVideo set act, and only while the helper is
        // fullscreen, in which case the small video player leaves fullscreen.
        if (event != null && event.type == -1 && event.isExitSmallVideo) {
            if (smallVideoHelper != null) {
                if (supportSmallVideoPlayer != null && smallVideoHelper.isFull()) {
                    supportSmallVideoPlayer.onBackFullscreen();
                }
            }
        }
    }

    /**
     * Builds the floating-window helper and registers the scroll listener; it touches
     * mRecyclerView, so it needs the views to be set up already.
     */
    private void initSmallVideo() {
        supportSmallVideoPlayer = new SupportSmallVideoPlayer(mContext);
        smallVideoHelper = new GSYVideoHelper(getContext(), supportSmallVideoPlayer);
        gsySmallVideoHelperBuilder = new GSYVideoHelper.GSYVideoHelperBuilder();
        gsySmallVideoHelperBuilder.setHideActionBar(true)
                .setHideStatusBar(true)
                .setNeedLockFull(false)
                .setCacheWithPlay(true)
                .setAutoFullWithSize(true)
                .setShowFullAnimation(false)
                .setLockLand(true).setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                // Finishing playback in the floating window closes that window.
                supportSmallVideoPlayer.hideSmallVideo();
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                super.onPlayError(url, objects);
                ToastUtils.show("视频地址异常");
                // A bad video address also stops all playback through onVideoPause, after the
                // toast.
                onVideoPause();
            }

            @Override
            public void onQuitSmallWidget(String url, Object... objects) {
                super.onQuitSmallWidget(url, objects);
                //大于0说明有播放,//对应的播放列表TAG
                if (smallVideoHelper.getPlayPosition() >= 0 && smallVideoHelper.getPlayTAG().equals("TVLiveView")) {
                    int currentPlayPosition = smallVideoHelper.getPlayPosition();
                    if (currentPlayPosition < firstVisibleItem || currentPlayPosition > lastVisibleItem) {
                        if (!smallVideoHelper.isSmall() && !smallVideoHelper.isFull()) {
                            // Converts 160 dp and 120 dp to pixels for the Point passed to
                            // showSmallVideo.
                            int size = CommonUtil.dip2px(getContext(), 160);
                            int margin = CommonUtil.dip2px(getContext(), 120);
                            smallVideoHelper.showSmallVideo(new Point(size, margin), false, true);
                        }
                        smallVideoHelper.releaseVideoPlayer();
                        adapter.notifyItemChanged(currentPlayPosition);
                    }
                }

            }
        });
        smallVideoHelper.setGsyVideoOptionBuilder(gsySmallVideoHelperBuilder);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE: //滑动停止
                        // Captures the visible extent and scroll offset at rest; any user scroll
                        // clears isTop before the rocket state is posted.
                        displayHeight = mRecyclerView.computeVerticalScrollExtent();
                        scrollOffset = mRecyclerView.computeVerticalScrollOffset();
                        isTop = false;
                        eventRocketEvent();
                        // Auto-play stops here unless the stored auto-play preference reads true.
                        if (!Boolean.valueOf(SpManager.getInstance().get("txqc_mine_is_aav_auto_play", OnAirConsts.AAV_DEFAULT_ISAUTO))) {
                            return;
                        }
                        autoPlayVideo(recyclerView);
                        break;
                }
            }

            // Walks attached rows in layout order and plays the first row of view type 102, 103 or
            // 104 whose image area is fully on screen. With height 400, a local visible rect of
            // 0–400 plays; a rect of 0–250 is clipped and skipped.
            private void autoPlayVideo(RecyclerView view) {
                if (view == null) {
                    return;
                }
                for (int i = 0, j = view.getChildCount(); i < j; i++) {
                    View childAt = view.getChildAt(i);
                    if (childAt == null) continue;
                    // Relies on each row's root view carrying its CommonListAdapter.ViewHolder as
                    // its tag.
                    CommonListAdapter.ViewHolder currentViewHolder = (CommonListAdapter.ViewHolder) childAt.getTag();
                    int itemViewType = currentViewHolder.getItemViewType();
                    if (itemViewType == 102
                            || itemViewType == 103
                            || itemViewType == 104) {
                        ItemBigImageView itemBigImageView = (ItemBigImageView) currentViewHolder.itemView;
                        Rect rect = new Rect();
                        RelativeLayout rl_iv_big_img = itemBigImageView.findViewById(R.id.rl_iv_big_img);
                        rl_iv_big_img.getLocalVisibleRect(rect);
                        int targetHeight = rl_iv_big_img.getHeight();
                        if (rect.top == 0 && rect.bottom == targetHeight) {
                            itemBigImageView.play(smallVideoHelper, m_VideoPlayer);
                            return;
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Assumes the list uses a LinearLayoutManager; the visible range found here feeds
                // onQuitSmallWidget.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                // 小窗口跟随
                //大于0说明有播放,//对应的播放列表TAG
                if (smallVideoHelper.getPlayPosition() >= 0 && smallVideoHelper.getPlayTAG().equals("TVLiveView")) {

                    //当前播放的位置
                    int currentPlayPosition = smallVideoHelper.getPlayPosition();
                    //不可视的是时候
                    if ((currentPlayPosition < firstVisibleItem || currentPlayPosition > lastVisibleItem)) {
                        //如果是小窗口就不需要处理
                        if (!smallVideoHelper.isSmall() && !smallVideoHelper.isFull()) {
                            //小窗口
                            int size = CommonUtil.dip2px(getContext(), 160);
                            int margin = CommonUtil.dip2px(getContext(), 120);
                            smallVideoHelper.showSmallVideo(new Point(size, margin), false, true);
                        }
                    } else {
                        if (smallVideoHelper.isSmall()) {
                            smallVideoHelper.smallVideoToNormal();
                        }
                    }
                }
            }
        });
    }

    /**
     * Snapshots taken when scrolling stops, shared by eventRocketEvent and settingPosition.
     */
    private int scrollOffset = 0;
    private int displayHeight = 0;

    /**
     * The rocket shows only after a user scroll past one screen. For example, extent 1800 and
     * offset 2500 with isTop false posts true, while offset 1200 posts false.
     */
    private void eventRocketEvent() {
        if (!isTop && scrollOffset > displayHeight) {
            EventBus.getDefault().post(new ShowRocketEvent(true));
        } else {
            EventBus.getDefault().post(new ShowRocketEvent(false));
        }
    }

    /**
     * Set true when settingPosition jumps to the top, and false when a user scroll comes to rest.
     */
    private boolean isTop = true;

    private void release(SpringVideoPlayer mPlayer, View mFrameLayout, View vpi_big) {
        // Nothing happens for a null player, a negative play position, or when no player has been
        // reported yet.
        if (mPlayer == null || mPlayer.getPlayPosition() < 0) {
            return;
        }
        int position = mPlayer.getPlayPosition();
        if (m_VideoPlayer == null) {
            return;
        }
        // This flag is true only when the detached row is the one recorded as playing and the
        // tracked player is not fullscreen; a fullscreen player is left running.
        boolean isCurrentAndNotFullscreen = (position == playPosition) && (!m_VideoPlayer.isIfCurrentIsFullscreen());
        String viewTag = mPlayer.getPlayTag();
        // Only the recorded row with one of the three known tags is paused, hidden and replaced by
        // its placeholder views; playPosition then goes back to -1.
        if (isCurrentAndNotFullscreen && (viewTag.equals("ItemShortVideoView") || viewTag.equals("ItemBigImageView") || viewTag.equals("TVLiveView"))) {
            mPlayer.onVideoPause();
            mPlayer.setVisibility(View.GONE);
            if (mFrameLayout != null) {
                mFrameLayout.setVisibility(View.VISIBLE);
            }
            if (vpi_big != null) {
                vpi_big.setVisibility(View.VISIBLE);
            }
            playPosition = -1;
        }
    }

    @Override
    public void loadFailed(int page) {
        // A failed first page empties the list so the empty state shows; failures on later pages
        // keep the loaded rows.
        if (page == 1) {
            if (adapter != null) {
                adapter.setIsBaoLiao(isBaoLiao);
            }
            adapter.getModels().clear();
            adapter.notifyDataSetChanged();
        }
        showFinish(false, adapter.getModels().size());
    }

    private boolean isFirst = true;

    @Override
    public void loadSucceeded(int page, boolean hasNext, ArrayList<MixAreaData> models) {
        Log.d("54321", page + "回调次数====");
        if (m_VideoPlayer != null) {
            // A first-page load (page below 2) releases the tracked player before its row is
            // replaced.
            if (page < 2) {
                m_VideoPlayer.release();
            }
        }
        if (adapter != null) {
            adapter.setIsBaoLiao(isBaoLiao);
        }
        // With more pages, load-more stays enabled; otherwise the footer switches to its
        // no-more-data state.
        if (hasNext) {
            mSmartRefreshLayout.setEnableLoadMore(true);
        } else {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        if (models != null && models.size() > 0) {
            // A refresh with data first stops the floating video and the inline player, then
            // clears the old rows before setting the new models.
            if (page == 1) {
                if (smallVideoHelper != null) {
                    smallVideoHelper.releaseVideoPlayer();
                    smallVideoHelper.smallVideoToNormal();
                    if (m_VideoPlayer != null) {
                        m_VideoPlayer.release();
                    }
                }
                adapter.getModels().clear();
            }
            adapter.setModels(models);
            adapter.notifyDataSetChanged();
        } else {
            if (page == 1) { // 首次请求数据为空，清空列表以显示缺省页
                adapter.getModels().clear();
                adapter.notifyDataSetChanged();
                showFinish(true, adapter.getModels().size());
            }
        }
        showFinish(true, adapter.getModels().size());
    }

    @Override
    public void onResume() {
        super.onResume();

        // 字体变化
        if (RippleApi.getInstance().isFontSizeChange()) {
            int cachedX = hashMap.get(channelItem.getPageId()).intValue();
            int currentX = SpManager.getInstance().get("TITLE_FONT_SIZE_KEY", TypeConsts.FONT_MIDDLE);
            if (cachedX != currentX) {
                hashMap.put(channelItem.getPageId(), currentX);
                if (adapter != null) {
                    adapter.setIsBaoLiao(isBaoLiao);
                }
                adapter.notifyDataSetChanged();
            }
        }

        // View-count state with action type 1109 and a valid item position is reset, but only by
        // the fragment whose tab is current.
        if (ViewCountApi.getInstance().getActionType() == 1109
                && ViewCountApi.getInstance().getItemPosition() > -1 && position == RippleApi.getInstance().getTabPosition()) {
            TextUtils.isEmpty(ViewCountApi.getInstance().getDocId());
            ViewCountApi.getInstance().reset();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in getDataFromBundle.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void updateVideoPlayerStatus(VideoPlayerEvent event) {
        // Every list fragment receives this event, so only the one whose page id matches reacts.
        if (channelItem == null || event.curPageViewId == null
                || !channelItem.getPageId().equals(event.curPageViewId)) {
            return;
        }
        if (event != null) {
            // For the three known tags, a different playing row is paused through a partial
            // rebind, then the event's row and player become the tracked ones.
            if ("ItemShortVideoView".equals(event.tag) || "ItemBigImageView".equals(event.tag)
                    || "TVLiveView".equals(event.tag)) {
                if (playPosition != -1) {
                    if (playPosition != event.position) {
                        if (adapter != null) {
                            adapter.setIsBaoLiao(isBaoLiao);
                        }
                        adapter.notifyItemChanged(playPosition, "pasue");
                    }
                }
                playPosition = event.position;
                m_VideoPlayer = event.videoPlayer;
            }
        }
    }

    @Subscribe
    public void onPasueVideoPlay(VideoOnPasueEvent event) {
        if (event != null) {
            onVideoPause();
        }
    }

    @Subscribe
    public void onLikeAnimPlay(AddLikeEvent event) {
        int add = event.add;
    }

    /**
     * Only acts in baoliao mode: types 0 and 1 reload from page 1, and any other type opens the
     * report dialog for the event's UGC data.
     */
    @Subscribe
    public void onUgcBack(UgcShieldEvent event) {
        if (isBaoLiao) {
            Log.d("qqqq", "===onUgcBack==");
            if (event.getMtype() == 0 || event.getMtype() == 1) {
                pageNo = 1;
                requestData();
            } else {
                mReportDialogFragment = ReportDialogFragment.newInstance(event.getUgcData());
                mReportDialogFragment.show(getChildFragmentManager(), ReportDialogFragment.class.getName());
            }
        }
    }

    /**
     * Returns true within 1000 ms of the last accepted click; rejected clicks don't move the
     * timestamp. Clicks at 5000, 5600 and 6100 ms give false, true, false.
     */
    public synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    /**
     * Ignores count and picks a placeholder layout by channel name: grid or list government items,
     * short-video items, or by default the left-text right-picture layout.
     */
    @Override
    protected void showShimmerAdapter(int count) {
        Bundle arguments = getArguments();
        HomePageBean channelItem = arguments.getParcelable(TAB_MODEL);
        String name = channelItem.getName();
        int layoutId = R.layout.shimmer_commonlist_item_lefttextrightpic;
        if ("政务".equals(name) || "便民".equals(name)) {
            layoutId = R.layout.shimmer_link_grid_government_item;
        } else if ("应急".equals(name)) {
            layoutId = R.layout.shimmer_link_list_government_item;
        } else if ("微视频".equals(name) || "专题".equals(name)) {
            layoutId = R.layout.shimmer_commonlist_item_shortvideo;
        }
        super.showShimmerAdapter(layoutId);
    }

    @Override
    protected void onPageHide() {
        super.onPageHide();
        // Hiding the page stops playback, and showing it re-posts the rocket state.
        onVideoPause();
    }

    @Override
    protected void onPageShow() {
        super.onPageShow();
        Log.i(TAG, "onPageShow: ");
        eventRocketEvent();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears GSY's mute flag before stopping playback.
        GSYVideoManager.instance().setNeedMute(false);
        onVideoPause();
    }

    /**
     * Needs smallVideoHelper, so getAdapter must have run. It stops the floating video (restoring
     * normal size), rebinds the inline row with "pasue", releases the tracked player, then
     * releases every GSY video.
     */
    private void onVideoPause() {
        if (smallVideoHelper.getPlayPosition() != -1) {
            if (smallVideoHelper.isSmall()) {
                smallVideoHelper.smallVideoToNormal();
            }
            smallVideoHelper.releaseVideoPlayer();
            smallVideoHelper.smallVideoToNormal();
        }
        if (playPosition != -1) {
            if (adapter != null) {
                adapter.setIsBaoLiao(isBaoLiao);
            }
            adapter.notifyItemChanged(playPosition, "pasue");
            playPosition = -1;
        }
        if (m_VideoPlayer != null) {
            m_VideoPlayer.release();
        }
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void sendRocketEvent() {
        // Re-posts the rocket state from the last idle snapshot.
        eventRocketEvent();
    }

    @Override
    public void settingPosition() {
        // Does nothing unless the last idle offset exceeded one screen. Away from the top it jumps
        // to row 0; at the top it scrolls back by the saved offset. With offset 2500 and extent
        // 1800, the first call hides the rocket and the second returns and shows it.
        int computeVerticalScrollOffset = mRecyclerView.computeVerticalScrollOffset();
        LinearLayoutManager layoutManager= (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if(scrollOffset<displayHeight){
            return;
        }
        if (computeVerticalScrollOffset != 0) {
            layoutManager.scrollToPositionWithOffset(0, 0);
            isTop = true;
        } else {

            mRecyclerView.scrollBy(0, scrollOffset);
            isTop= false;
        }
        eventRocketEvent();

    }

    @Override
    public void showToast(String msg) {

    }

}
