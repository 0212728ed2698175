/*
 * Shows a paged list of user-submitted items (UgcData) in one of three modes chosen by the
 * PAGE_TYPE argument: "NAV_UGC" loads mixed models through CommonListPresenter, UGC_TYPE queries
 * one type's items under an optional thumbnail header, and "MY_UGC" queries the signed-in user's
 * own items by publish status. Results arrive in onListSuccess or loadSucceeded, which refill or
 * extend dataList and keep the last item's publish time in publishTime as the cursor for the next
 * page. Rows can play inline video; playPosition and videoPlayer track the one active player,
 * which is paused when the row is detached, the page hides or pauses, or a VideoOnPasueEvent
 * arrives. A bottom sheet per row offers shielding the author or the item and reporting it, each
 * behind a login check, and shield callbacks reload the list.
 */
package com.evterio.news.page.baoliao.list;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.model.UgcData;
import com.evterio.base.model.UgcTypeInfo;
import com.evterio.base.mvp.base.BaseRecyclerViewFragment;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.mediaplayer.SpringVideoPlayer;
import com.evterio.news.R;
import com.evterio.news.event.VideoOnPasueEvent;
import com.evterio.news.model.MixAreaData;
import com.evterio.news.model.TopAreaModuleData;
import com.evterio.news.model.configmodel.HomePageBean;
import com.evterio.news.page.baoliao.createugc.UgcCreateActivity;
import com.evterio.news.page.baoliao.ugcdetail.BaoLiaoDetailActivity;
import com.evterio.news.page.baoliao.ugcdetail.BaoLiaoDetailConstant;
import com.evterio.news.page.baoliao.ugcdetail.BaoLiaoDetailPresenter;
import com.evterio.news.page.list.CommonListContract;
import com.evterio.news.page.list.CommonListPresenter;
import com.evterio.news.widget.ReportDialogFragment;
import com.cdvlcoud.xy.miracast.ThrowingScreenManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Implements three view contracts so that the list presenter, CommonListPresenter and
 * BaoLiaoDetailPresenter can each call back into this fragment.
 */
public class BaoLiaoNavListFragment extends BaseRecyclerViewFragment<BaoLiaoListPresenter>
        implements BaoLiaoListConstant.BaoLiaoListView, CommonListContract.CommonListView, BaoLiaoDetailConstant.BaoLiaoDetailView {
    public static final String PAGE_TYPE = "PAGE_TYPE";
    public static final String UGC_TYPE = "UGC_TYPE";
    public static final String UGC_STATUS = "UGC_STATUS";
    /**
     * Also used as the play tag given to each SpringVideoPlayer, so the detach listener can tell
     * players bound by this fragment from others.
     */
    public static final String TAG = "BaoLiaoNavListFragment";
    private String pageType;

    /**
     * Only read when pageType is "NAV_UGC"; newInstance does not put this key.
     */
    private static final String TAB_MODEL = "tab_model";
    private UgcTypeInfo ugcTypeInfo;
    private HomePageBean channelItem;
    private ImageView ivCreateUgc;
    private BaoLiaoListAdapter mAdapter;
    /**
     * Backing list handed to the adapter in getAdapter; click handlers index it by adapter
     * position.
     */
    private List<UgcData> dataList;
    private CommonListPresenter commonListPresenter;
    private ReportDialogFragment mReportDialogFragment;
    /**
     * Built once, on the first loadSucceeded that brings module data, then only given new data.
     */
    private ItemUgcTypeView headerHolder;
    // 我的爆料 子类型
    private String publishStatus = "5";
    private BaoLiaoDetailPresenter baoLiaoDetailPresenter;
    private BottomSheetDialog mDialog;
    /**
     * Adapter position of the row that is playing, or -1 when none is.
     */
    private int playPosition = -1;
    /**
     * Last player started through playVideo; released by onVideoPause and used to start casting
     * after device search.
     */
    private SpringVideoPlayer videoPlayer;
    private boolean isFirst = true;
    /**
     * Request code for the device-search activity started from the casting button, matched in
     * onActivityResult.
     */
    private static final int SEARCH_DEVICES_REQUESTCODE = 0x1111;
    /**
     * Packs the page mode, publish status and type info into the arguments that getDataFromBundle
     * reads back.
     */
    public static BaoLiaoNavListFragment newInstance(String tag, String publishStatus, UgcTypeInfo typeInfo) {
        Bundle args = new Bundle();
        args.putString(PAGE_TYPE, tag);
        args.putString(UGC_STATUS, publishStatus);
        args.putParcelable(UGC_TYPE, typeInfo);
        BaoLiaoNavListFragment fragment = new BaoLiaoNavListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected BaoLiaoListPresenter createPresenter() {
        // The two side presenters are attached to this view before the main presenter is returned,
        // so requestData and the dialog actions can use them.
        commonListPresenter = new CommonListPresenter();
        commonListPresenter.setUgc(true);
        commonListPresenter.attachView(this);
        baoLiaoDetailPresenter = new BaoLiaoDetailPresenter();
        baoLiaoDetailPresenter.attachView(this);
        return new BaoLiaoListPresenter();
    }

    @Override
    protected void getDataFromBundle() {
        // Guarded because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        pageType = getArguments().getString(PAGE_TYPE);
        ugcTypeInfo = getArguments().getParcelable(UGC_TYPE);
        publishStatus = getArguments().getString(UGC_STATUS);
        if ("NAV_UGC".equals(pageType)) {
            channelItem = getArguments().getParcelable(TAB_MODEL);
        }
    }

    @Override
    public void requestData() {
        super.requestData();
        if ("NAV_UGC".equals(pageType)) {
            commonListPresenter.loadModels(pageNo, channelItem);
        } else if (UGC_TYPE.equals(pageType)) {
            if (ugcTypeInfo == null) return;
            // The header image is only built when the adapter has no header yet, so repeated loads
            // or paging do not stack images.
            if (mAdapter.getHeaderLayoutCount() == 0) {
                mAdapter.removeAllHeaderView();
                if (ugcTypeInfo.getThumbnail() != null && ugcTypeInfo.getThumbnail().length() > 0) {
                    ImageView headerImg = new ImageView(getActivity());
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    headerImg.setLayoutParams(params);
                    headerImg.setScaleType(ImageView.ScaleType.FIT_XY);
                    headerImg.setAdjustViewBounds(true);
                    ImageBinder.bind(headerImg, ugcTypeInfo.getThumbnail(), R.drawable.default_img);
                    mAdapter.addHeaderView(headerImg);
                }
            }
            // A first page starts with no cursor, so the server returns the newest items.
            if (pageNo == 1) {
                publishTime = "";
            }
            // Example: if the last item of the previous page had publish time 12345, this request
            // carries ugcTypeId (when the type has a sourceId), timeStamp=12345 and size=10.
            Map<String, String> params = new HashMap<>(4);
            String sourceId = ugcTypeInfo.getSourceId();
            if (!TextUtils.isEmpty(sourceId)) {
                params.put("ugcTypeId", sourceId);
            }
            if (!TextUtils.isEmpty(publishTime)) {
                params.put("timeStamp", publishTime);
            }
            params.put("size", "10");
            mPresenter.queryBaoLiaoList(params);
        } else if ("MY_UGC".equals(pageType)) {
            if (pageNo == 1) {
                publishTime = "";
            }
            // The create button is hidden in the user's own list.
            ivCreateUgc.setVisibility(View.GONE);
            Map<String, String> params = new HashMap<>(4);
            params.put("publishStatus", publishStatus + "");
            if (!TextUtils.isEmpty(publishTime)) {
                params.put("timeStamp", publishTime);
            }
            params.put("size", "10");
            mPresenter.queryMyUgc(params);
        }
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        // Create-item button; its click handler is set in initFresh.
        ivCreateUgc = (ImageView) view.findViewById(R.id.createUgc);
    }

    @Override
    protected void initFresh() {
        super.initFresh();
        // Opens the create screen for the current type only when logged in; otherwise the login
        // screen is opened instead.
        ivCreateUgc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IUserData service = IService.getService(IUserData.class);
                if (service.isLogined()) {
                    UgcCreateActivity.launch(getActivity(),ugcTypeInfo);
                } else {
                    Router.launchLoginActivity(getActivity());
                }
            }
        });

        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The more icon opens the shield/report sheet for that row; the title opens the
                // detail screen with the current publish status.
                int id = view.getId();
                if (id == R.id.moreIcon) {
                    showBottomDialog(position);
                } else if (id == R.id.baoniaobiaoti) {
                    BaoLiaoDetailActivity.launch(getActivity(), dataList.get(position).getDocId(), publishStatus);
                }
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BaoLiaoDetailActivity.launch(getActivity(), dataList.get(position).getDocId(), publishStatus);
            }
        });

        mAdapter.setCallback(new BaoLiaoListAdapter.Callback() {
            @Override
            public void getPayerData(SpringVideoPlayer player, int position, ImageView itemImage, ImageView playTag) {
                String docId;
                // Adapter positions count header rows, so they are shifted back to a dataList
                // index: with one header, adapter position 3 maps to dataList index 2.
                int pos = position - mAdapter.getHeaderLayoutCount();
                docId = dataList.get(pos).getDocId();
                settingPlayer(player, position, itemImage, playTag, docId);
            }

            @Override
            public void playVideo(SpringVideoPlayer springVideoPlayer, int position) {
                // If a different row was playing, it gets the "pasue" payload so the adapter can
                // reset it before the new player takes over.
                if (playPosition != -1 && playPosition != springVideoPlayer.getPlayPosition()) {
                    mAdapter.notifyItemChanged(playPosition, "pasue");
                }
                videoPlayer = springVideoPlayer;
                playPosition = position;
                videoPlayer.startPlayLogic();
            }
        });

        // Stops inline playback when its row scrolls out of view.
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                SpringVideoPlayer player = view.findViewById(R.id.videoPlayer);
                ImageView itemImage = view.findViewById(R.id.image);
                ImageView playTag = view.findViewById(R.id.playTag);
                if (player != null) {
                    if (player.getPlayPosition() >= 0) {
                        int position = player.getPlayPosition();
                        // Acts only on this fragment's player at the active position; a player in
                        // fullscreen keeps playing even though its row is detached.
                        if (player.getPlayTag().equals(TAG) && position == playPosition) {
                            // 当前播放的视频
                            if (!player.isIfCurrentIsFullscreen()) {
                                // 非全屏幕
                                player.onVideoPause();
                                player.setVisibility(View.GONE);
                                itemImage.setVisibility(View.VISIBLE);
                                playTag.setVisibility(View.VISIBLE);
                                playPosition = -1;
                            }
                        }
                    }
                }

            }
        });
    }

    /**
     * Binds one row's player: tags it with TAG and its position for the detach listener, and
     * installs casting, fullscreen, completion and casting-button handlers that close over the
     * row's cover image and play tag.
     */
    private void settingPlayer(SpringVideoPlayer player, int position, ImageView itemImage, ImageView playTag, String docId) {
        player.getPlayIcon().setVisibility(View.GONE);
        player.setPlayView(TAG, position);
        player.getTitleTextView().setVisibility(View.INVISIBLE);

        player.setPlayLisenter(new SpringVideoPlayer.PlayLisenter() {
            private boolean isFirst = true;

            @Override
            public void onPlay() {
                // isFirst belongs to this listener, so only the first onPlay of this bound player
                // runs the screen-casting logic; later plays return at once.
                if (isFirst) {
                    isFirst = false;
                } else {
                    return;
                }

                // When a cast device is selected, a new docId starts a fresh cast and is recorded
                // as the current id; the same docId (or an empty one) only shows the casting
                // state.
                if (ThrowingScreenManager.getInstance().getCurrentSelectDevice() != null) {
                    if (!TextUtils.isEmpty(docId) && !docId.equals(ThrowingScreenManager.getInstance().getId())) {
                        player.startThrowingScreen();
                        ThrowingScreenManager.getInstance().setId(docId);
                    } else {
                        player.showThrowingScreen();
                    }
                }
            }

            @Override
            public void onError() {
                // On a playback error the casting icon is hidden.
                player.mMiracastIv.setVisibility(View.INVISIBLE);
            }
        });

        player.setVideoAllCallBack(new GSYSampleCallBack() {

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                // The first extra argument is read as the title shown in fullscreen.
                player.getTitleTextView().setText((String) objects[0]);
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                player.release();
                player.setVisibility(View.GONE);
                itemImage.setVisibility(View.VISIBLE);
                playTag.setVisibility(View.VISIBLE);
            }
        });

        player.setMiracastClickListener(new SpringVideoPlayer.MiracastClickListener() {
            @Override
            public void onClick() {
                // Starts the device-search screen through a URI built from this app's package
                // name; the result comes back in onActivityResult.
                Intent intent = new Intent();
                Uri uri = Uri.parse("searchdevices://" + getActivity().getPackageName());
                intent.setData(uri);
                startActivityForResult(intent, SEARCH_DEVICES_REQUESTCODE);
            }
        });
    }

    private void showBottomDialog(int position) {
        // The dialog is built once and reused; only its content view is replaced on each call.
        if (mDialog == null) {
            mDialog = new BottomSheetDialog(getActivity(), R.style.ProgressDialogStyle) {
                @Override
                protected void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    // Stretches the dialog window to the full screen and makes the status bar
                    // transparent.
                    if (getWindow() != null) {
                        WindowManager.LayoutParams attributes = getWindow().getAttributes();
                        if (attributes != null) {
                            attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
                            attributes.height = WindowManager.LayoutParams.MATCH_PARENT;
                            getWindow().setAttributes(attributes);
                            setTranslucentStatus();
                        }
                    }
                }

                protected void setTranslucentStatus() {
                    // On Lollipop and later the status bar color can be set directly; older
                    // versions fall back to the translucent flag.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        // 设置状态栏透明
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        getWindow().setStatusBarColor(Color.TRANSPARENT);
                    } else {
                        // 全透明状态栏
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                }

            };
        }
        // A fresh content view is inflated on each call so its click handlers capture this call's
        // position.
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_baoliao_bottom, null, false);
        inflate.findViewById(R.id.tv_screen_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IUserData service = IService.getService(IUserData.class);
                if (service.isLogined()) {
                    // Shields the item's author by createUserId; the result comes back through
                    // onShieldUserCall, which reloads the list.
                    baoLiaoDetailPresenter.shieldUserByDocId(dataList.get(position).getCreateUserId());
                } else {
                    Router.launchLoginActivity(getActivity());
                }
                mDialog.dismiss();
            }
        });
        inflate.findViewById(R.id.tv_unread_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IUserData service = IService.getService(IUserData.class);
                if (service.isLogined()) {
                    // Shields this item by docId; onShieldUgcCall then reloads the list.
                    baoLiaoDetailPresenter.shieldUgcByDocId(dataList.get(position).getDocId());
                } else {
                    Router.launchLoginActivity(getActivity());
                }
                mDialog.dismiss();
            }
        });
        inflate.findViewById(R.id.tv_report_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IUserData service = IService.getService(IUserData.class);
                if (service.isLogined()) {
                    // Opens the report dialog for this row's item as a child fragment.
                    mReportDialogFragment = ReportDialogFragment.newInstance(dataList.get(position));
                    mReportDialogFragment.show(getChildFragmentManager(), ReportDialogFragment.class.getName());
                } else {
                    Router.launchLoginActivity(getActivity());
                }
                mDialog.dismiss();
            }
        });
        inflate.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        mDialog.setContentView(inflate);
        mDialog.show();
    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        // Creates dataList and the adapter together; the adapter also receives the current
        // publishStatus.
        dataList = new ArrayList<>();
        mAdapter = new BaoLiaoListAdapter(R.layout.item_bao_liao_layout, dataList, publishStatus);
        return mAdapter;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_baoliao_nav_list;
    }

    @Override
    public void onListSuccess(List<UgcData> list, boolean more) {
        if (more) {
            mSmartRefreshLayout.setEnableLoadMore(true);
        } else {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        if (list != null && list.size() > 0) {
            // A first page replaces the old rows; later pages append to them.
            if (pageNo == 1) {
                dataList.clear();
                mAdapter.getData().clear();
            }
            dataList.addAll(list);
            mAdapter.notifyDataSetChanged();
            // The last item's publish time becomes the cursor for the next request.
            publishTime = list.get(list.size() - 1).getPublishTime() + "";
        } else {
            if (pageNo == 1) {
                // Without type info there is no header to keep, so an empty first page clears the
                // rows and ends as a failure.
                if (ugcTypeInfo == null) {
                    if (pageNo == 1) {
                        mAdapter.getData().clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    showFinish(false, mAdapter.getData().size());
                    return;
                }
                mAdapter.getData().clear();
                // An empty first page still keeps the type's thumbnail header when one is missing.
                if (mAdapter.getHeaderLayoutCount() == 0) {
                    mAdapter.removeAllHeaderView();
                    if (ugcTypeInfo != null) {
                        if (ugcTypeInfo.getThumbnail() != null && ugcTypeInfo.getThumbnail().length() > 0) {
                            ImageView headerImg = new ImageView(getActivity());
                            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT);
                            headerImg.setLayoutParams(params);
                            headerImg.setScaleType(ImageView.ScaleType.FIT_XY);
                            headerImg.setAdjustViewBounds(true);
                            ImageBinder.bind(headerImg, ugcTypeInfo.getThumbnail(), R.drawable.default_img);
                            mAdapter.addHeaderView(headerImg);
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        }
        // An empty list still passes a count of 1 to showFinish.
        if (mAdapter.getData() == null || mAdapter.getData().size() < 1) {
            showFinish(true, 1);
        } else {
            showFinish(true, mAdapter.getData().size());
        }
    }

    @Override
    public void onListError() {
        // A failed first page clears stale rows; a failed later page keeps what was loaded.
        if (pageNo == 1) {
            mAdapter.getData().clear();
            mAdapter.notifyDataSetChanged();
        }
        showFinish(false, mAdapter.getData().size());
    }

    @Override
    protected void showShimmerAdapter(int shimmerLayoutId) {
        // The given layout id is ignored; this list always uses the item shimmer layout.
        super.showShimmerAdapter(R.layout.shimmer_ugc_item_dynamics);
    }

    /**
     * Paging cursor: the last loaded item's publish time as a string, reset to "" when pageNo is
     * 1.
     */
    private String publishTime;

    @Subscribe
    public void onPasueVideoPlay(VideoOnPasueEvent event) {
        if (event != null) {
            onVideoPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration done in getDataFromBundle.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPageHide() {
        super.onPageHide();
        // Video stops when the page is hidden, not only when the fragment pauses.
        onVideoPause();
    }

    @Override
    public void onPause() {
        super.onPause();
        onVideoPause();
    }

    private void onVideoPause() {
        // Resets the active row through the "pasue" payload before clearing the index, then
        // releases the last started player.
        if (playPosition != -1) {
            mAdapter.notifyItemChanged(playPosition, "pasue");
            playPosition = -1;
        }

        if (videoPlayer != null) {
            videoPlayer.release();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Casting starts only when the search screen returns OK with a "choose" extra set to true
        // for this request code.
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                boolean choose = data.getBooleanExtra("choose", false);
                if (choose) {
                    switch (requestCode) {
                        case SEARCH_DEVICES_REQUESTCODE:
                            //发现设备返回的数据
                            if (videoPlayer != null) {
                                videoPlayer.startThrowingScreen();
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * 混合列表数据：爆料条目与头部模块
     */
    @Override
    public void loadSucceeded(int pageNo, boolean hasMore, ArrayList<MixAreaData> dataList) {
        // The load-more state is set from hasMore before any data is handled.
        if (hasMore) {
            mSmartRefreshLayout.setEnableLoadMore(true);
        } else {
            mSmartRefreshLayout.finishLoadMoreWithNoMoreData();
        }
        // Adopts the presenter's page number, so later paging and the first-page checks below
        // follow it.
        this.pageNo = pageNo;
        List<UgcData> ugcDatas = new ArrayList<UgcData>();
        List<TopAreaModuleData> moduleDatas = new ArrayList<TopAreaModuleData>();
        // Splits each mixed entry into its item and its module part; an entry may add to either
        // list, both or neither.
        for (int i = 0; i < dataList.size(); i++) {
            UgcData data = dataList.get(i).getUgcData();
            if (data != null) {
                ugcDatas.add(data);
            }

            TopAreaModuleData moduleData = dataList.get(i).getModuleData();
            if (moduleData != null) {
                moduleDatas.add(moduleData);
            }
        }

        if (ugcDatas != null && ugcDatas.size() > 0) {
            if (pageNo == 1) {
                this.dataList.clear();
                mAdapter.getData().clear();
            }
            this.dataList.addAll(ugcDatas);
            mAdapter.notifyDataSetChanged();
            if (ugcDatas.size() > 0) {
                // The cursor is taken from the last item of this page, as in onListSuccess.
                publishTime = ugcDatas.get(ugcDatas.size() - 1).getPublishTime() + "";
            }
        } else {
            if (pageNo == 1) {
                mAdapter.getData().clear();
                mAdapter.notifyDataSetChanged();
            }
        }

        if (moduleDatas.size() > 0) {
            // All module data of the page goes into a single header view added once to the
            // adapter.
            if (headerHolder == null) {
                headerHolder = new ItemUgcTypeView(getContext());
                mAdapter.addHeaderView(headerHolder);
            }
            headerHolder.setData(moduleDatas);
            mAdapter.notifyDataSetChanged();
        }
        showFinish(true, mAdapter.getData().size());
    }

    @Override
    public void loadFailed(int statusCode) {
        // A failed mixed-list load keeps the current rows and reports their count.
        showFinish(false, mAdapter.getData().size());
    }

    @Override
    public void onDetailSuccess(UgcData ugcData) {

    }

    @Override
    public void queryUgcTypeSuccess(List<UgcTypeInfo> infoList) {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void onShieldUgcCall(boolean success) {
        requestData();
    }

    @Override
    public void onShieldUserCall(boolean success) {
        // Same reload after shielding an author, so their items can drop out of the list.
        requestData();
    }
}
