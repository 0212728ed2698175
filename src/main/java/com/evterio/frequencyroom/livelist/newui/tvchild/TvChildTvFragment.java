/*
 * Shows a list of TV channels next to an inline live player. The presenter loads the channel list
 * when the page initialises and again on each pull-to-refresh, and queryTvRadioPageSuccess
 * rebuilds the list, keeps the previously playing channel selected by matching ids, and loads the
 * selected channel's stream into the player. Tapping a row opens WatchTvActivity, while tapping
 * its play control marks that row as playing and switches the inline player to it. The list,
 * playIngVideoPos and sourceVideoUrl are shared across these paths: switchVideo sets the URL, and
 * playDefault and onReplayVideo reuse it. When playback fails, the failing URL goes to the
 * presenter, and tvUrlUpdateSuccess restarts playback with the URL it returns.
 */
package com.evterio.frequencyroom.livelist.newui.tvchild;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.business.ImageSizeUtils;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.TvItemModel;
import com.evterio.base.model.TvNewUrlModel;
import com.evterio.base.mvp.base.BaseFragment;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.frequencyroom.R;
import com.evterio.frequencyroom.livelist.adapter.LiveTvListAdapter;
import com.evterio.frequencyroom.livelist.tv.LiveInstance;
import com.evterio.frequencyroom.livelist.tv.container.WatchTvActivity;
import com.evterio.frequencyroom.livelist.tv.programlist.TvRadioPageContract;
import com.evterio.frequencyroom.livelist.tv.programlist.TvRadioPagePresenter;
import com.evterio.mediaplayer.SpringVideoPlayer;
import com.cdvlcoud.xy.miracast.ThrowingScreenManager;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TvChildTvFragment extends BaseFragment<TvRadioPagePresenter> implements TvRadioPageContract.TvRadioPageView {

    private static final String TAG = "TvChildTvFragment";
    /**
     * 投屏中选择设备标识码
     */
    private static final int SEARCH_DEVICES_REQUESTCODE = 0x1111;
    private Context mContext;
    private SpringVideoPlayer mPlayer;
    private SmartRefreshLayout mSmartRefreshLayout;

    private RecyclerView rvTv;
    private LiveTvListAdapter liveTvListAdapter;
    /**
     * The adapter is built with this list, and the fragment only clears and refills it before
     * notifying the adapter, so the field is never reassigned.
     */
    private List<TvItemModel> tvItemModelList = new ArrayList<>();
    /**
     * Set to false inside the first onPlay callback and never reset, so the casting check in
     * onPlay runs once for the life of the fragment.
     */
    private boolean isFirst = true;
    private TvItemModel itemModel;
    /**
     * videoUrl is the URL picked for the selected item; sourceVideoUrl is the one the player was
     * last set up with, and onReplayVideo copies it back into videoUrl.
     */
    private String videoUrl;
    private String sourceVideoUrl;
    private String videoName;
    private String realUrl;
    private String videoIntro;
    private String thumbUrl;
    /**
     * Index into tvItemModelList of the playing row, set on a play click and remapped by id after
     * each refresh; onPlay checks it against the list size before using it.
     */
    private int playIngVideoPos = 0;
    private StateFrameLayout mStateLayout;


    public static BaseFragment newInstance() {
        TvChildTvFragment fragment = new TvChildTvFragment();
        return fragment;
    }

    @Override
    protected TvRadioPagePresenter createPresenter() {
        return new TvRadioPagePresenter();
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onPageInit() {
        // The base request runs first, then the channel list query.
        super.requestData();
        initTvListData();
    }


    /**
     * Always asks for page 1 with 10 items of type "tv", so a refresh replaces the list rather
     * than paging it.
     */
    private void initTvListData() {
        Map<String, String> map = new HashMap<>();
        map.put("page", "1");
        map.put("size", "10");
        mPresenter.queryTvRadioPrograms(map, "tv", "");
    }

    @Override
    protected void initViews(View view) {
        mContext = getContext();
        mSmartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        mSmartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        mPlayer = (SpringVideoPlayer) view.findViewById(R.id.jz_video);
        rvTv = (RecyclerView) view.findViewById(R.id.rv_tv);
        mStateLayout = (StateFrameLayout) view.findViewById(R.id.state_layout);

        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
        setHeight();
        setPlayView();
        rvTv.setHasFixedSize(true);
        rvTv.setItemAnimator(new DefaultItemAnimator());
        rvTv.setLayoutManager(new LinearLayoutManager(mContext));
        liveTvListAdapter = new LiveTvListAdapter(rvTv, R.layout.item_fragment_livelist, tvItemModelList);
        rvTv.setAdapter(liveTvListAdapter);
        // Load-more is off at setup; onRefresh switches it on, but onLoadMore is empty, so pulling
        // up only ends without loading.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setEnableAutoLoadMore(false);

        mSmartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initTvListData();
                mSmartRefreshLayout.setEnableLoadMore(true);
            }
        });
        liveTvListAdapter.setListener(new LiveTvListAdapter.onLiveTvClick() {
            @Override
            public void onItemClickListener(int position) {
                // Before opening the watch screen, the item's video URL is swapped for the m3u8
                // URL whenever one exists. An empty one doesn't count, as in onPlayClickListener.
                if (tvItemModelList.get(position).getScreenChannelInfo() != null && !TextUtils.isEmpty(tvItemModelList.get(position).getScreenChannelInfo().getM3u8playUrl())) {
                    tvItemModelList.get(position).setVideoUrl(tvItemModelList.get(position).getScreenChannelInfo().getM3u8playUrl());
                }
                WatchTvActivity.launch(getContext(), tvItemModelList.get(position), "tv");
            }

            @Override
            public void onPlayClickListener(int position) {
                // Exactly one row ends up with its play flag set, and the whole list is redrawn to
                // show it.
                playIngVideoPos = position;
                for (int i = 0; i < tvItemModelList.size(); i++) {
                    if (i == position) {
                        tvItemModelList.get(i).setPlay(true);
                    } else {
                        tvItemModelList.get(i).setPlay(false);
                    }
                }
                liveTvListAdapter.notifyDataSetChanged();
                itemModel = tvItemModelList.get(position);
                // The m3u8 URL wins when present and non-empty, otherwise the item's own video URL
                // is used; an empty result makes switchVideo return without playing.
                if (itemModel.getScreenChannelInfo() != null && !TextUtils.isEmpty(itemModel.getScreenChannelInfo().getM3u8playUrl())) {
                    videoUrl = itemModel.getScreenChannelInfo().getM3u8playUrl();
                } else {
                    videoUrl = itemModel.getVideoUrl();
                }
                videoIntro = itemModel.getIntroduce();
                videoName = itemModel.getName();
                thumbUrl = itemModel.getThumbUrl();
                // autoStart is true, so a play tap starts playback even when the auto-play
                // preference is off.
                switchVideo(videoUrl, true);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tvchild_tv;
    }

    @Override
    public void showToast(String tips) {

    }

    private void setHeight() {
        // The cast assumes the player's parent is a FrameLayout.
        FrameLayout.LayoutParams mParams = (FrameLayout.LayoutParams) mPlayer.getLayoutParams();
        mParams.width = DPUtils.getScreenWidth(getActivity()) - UtilsTools.dip2px(mContext, 29);
        // Keeps a 16:9 box; for example, a 1080 px screen minus 87 px (29 dp at density 3) gives a
        // width of 993 and a height of 993 * 9 / 16 = 558, because integer division truncates.
        mParams.height = (mParams.width * 9) / 16;
        mPlayer.setLayoutParams(mParams);
    }

    /**
     * 播放器播放默认参数
     */
    private void setPlayView() {
        Map<String, String> header = new HashMap<>();
        header.put("Referer", "txqc.com");//防盗链
        mPlayer.setMapHeadData(header);
        mPlayer.setPlayTag("TvChildTvFragment");
        // The play tag and position mark this player's slot for the video library's shared player
        // state.
        mPlayer.setPlayPosition(0);

        //隐藏title
        mPlayer.getTitleTextView().setVisibility(View.INVISIBLE);
        //设置返回键
        mPlayer.getBackButton().setVisibility(View.GONE);

        //全屏播放
        mPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the full-window player; the show type is set back to default right after,
                // as in initViews and onResume.
                mPlayer.startWindowFullscreen(getContext(), false, true);
                GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
            }
        });


        //开启自动旋转
        mPlayer.setRotateViewAuto(true);
        // Fullscreen is locked to landscape, playback is released when audio focus is lost, and
        // the player runs in live mode.
        mPlayer.setLockLand(true);
        mPlayer.setReleaseWhenLossAudio(true);
        mPlayer.setShowFullAnimation(false);
        //禁用滑动手势
        mPlayer.setIsTouchWiget(false);
        mPlayer.setNeedLockFull(true);
        mPlayer.setLive(true);
        // The player is registered with the LiveInstance singleton, which also receives the
        // play/pause state and visibility flags set below.
        LiveInstance.getInstance().setmPlayer(mPlayer);
        mPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                // The title shown in fullscreen is taken from the first extra callback argument,
                // cast to String.
                mPlayer.getTitleTextView().setText((String) objects[0]);
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                // When a stream ends, the same URL is set up again and restarted instead of moving
                // to another channel.
                onReplayVideo();
            }

            @Override
            public void onClickStartThumb(String url, Object... objects) {
                // 点击播放按钮
                super.onClickStartThumb(url, objects);
            }

            @Override
            public void onPlayError(String url, Object... objects) {
                super.onPlayError(url, objects);
                Log.d("543210", "url=" + url);
                Map<String, String> map = new HashMap<>();
                map.put("playUrl", url);
                // The failing URL is sent to the presenter to get a replacement; the answer comes
                // back in tvUrlUpdateSuccess.
                mPresenter.tvUrlUpdate(map);
            }
        });
        mPlayer.setManualPlayLisenter(new SpringVideoPlayer.ManualLisenter() {
            @Override
            public void onManualStart() {
                // Manual start and pause are recorded in LiveInstance as the last play state.
                LiveInstance.getInstance().setLastTvIsPlay(true);
            }

            @Override
            public void onManualPause() {
                LiveInstance.getInstance().setLastTvIsPlay(false);
            }
        });
        mPlayer.setPlayLisenter(new SpringVideoPlayer.PlayLisenter() {
            @Override
            public void onPlay() {
                if (tvItemModelList != null && tvItemModelList.size() > playIngVideoPos) {
                    tvItemModelList.get(playIngVideoPos).setPlay(true);
                    liveTvListAdapter.notifyDataSetChanged();
                }
                LiveInstance.getInstance().setLastTvIsPlay(true);
                if (isFirst) {
                    isFirst = false;
                    if (ThrowingScreenManager.getInstance().getCurrentSelectDevice() != null) {
                        // With a casting device already chosen: if the playing item's id differs
                        // from the one the cast manager holds, casting starts and the id is
                        // stored; otherwise, including when itemModel is null, only the casting
                        // view is shown.
                        if (itemModel != null && !itemModel.get_id().equals(ThrowingScreenManager.getInstance().getId())) {
                            getCurPlay().startThrowingScreen();
                            ThrowingScreenManager.getInstance().setId(itemModel.get_id());
                        } else {
                            getCurPlay().showThrowingScreen();
                        }
                    }
                }
            }

            @Override
            public void onError() {

                // On a play error the cast button of the visible player is hidden.
                getCurPlay().mMiracastIv.setVisibility(View.INVISIBLE);
            }
        });
        mPlayer.setMiracastClickListener(new SpringVideoPlayer.MiracastClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent();
                // Device search is launched through an implicit intent whose URI is built from
                // this app's package name; the choice arrives in onActivityResult.
                intent.setData(Uri.parse("searchdevices://" + getActivity().getPackageName()));
                startActivityForResult(intent, SEARCH_DEVICES_REQUESTCODE);
            }
        });
    }

    @Override
    public void tvUrlUpdateSuccess(TvNewUrlModel model) {
        Log.d("54321", "tvUrlUpdateSuccess=" + model.getUrl());
        // The new URL replaces the playing row's m3u8 URL, so choosing that row again later also
        // uses it.
        tvItemModelList.get(playIngVideoPos).getScreenChannelInfo().setM3u8playUrl(model.getUrl());
        videoUrl = model.getUrl();
        sourceVideoUrl = model.getUrl();
        // sourceVideoUrl was set just above, so onReplayVideo restarts playback with the new URL.
        onReplayVideo();
    }

    /**
     * 数据加载完成
     */
    @Override
    public void queryTvRadioPageSuccess(List<TvItemModel> tvItemModels) {
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
        }


        // Index in the new list of the row that was playing before the refresh, or -1 when there
        // was none or its id is no longer present.
        int beforePlayId=-1;
        // Only the first old row flagged as playing is looked up; the outer break ends the search
        // whether or not its id is found in the new list.
        if (tvItemModelList != null && tvItemModelList.size() > 0) {
            for (int i = 0; i < tvItemModelList.size(); i++) {
                if (tvItemModelList.get(i).isPlay()) {
                    if (tvItemModels != null && tvItemModels.size() > 0) {
                        for (int j = 0; j < tvItemModels.size(); j++) {
                            if (tvItemModelList.get(i).get_id().equals(tvItemModels.get(j).get_id())) {
                                beforePlayId = j;
                                playIngVideoPos = j;
                                tvItemModels.get(j).setPlay(true);
                                break;
                            }
                        }
                    }
                    break;
                }
            }
        }

        // The old list has to be read before it is cleared, because the playing row is found
        // there.
        tvItemModelList.clear();
        tvItemModelList.addAll(tvItemModels);
        // On an empty result only the empty view is shown; the player keeps whatever it had
        // loaded.
        if (tvItemModels.size() == 0) {
            mStateLayout.showEmptyDataView();
            liveTvListAdapter.notifyDataSetChanged();
            return;
        } else {
            mStateLayout.hideStateView();
        }
        if (beforePlayId > -1) {//如果存在当前播放视频，优先选中当前播放的
            itemModel = tvItemModels.get(beforePlayId);
        }else{//否则默认选中第一个
            itemModel = tvItemModels.get(0);
        }
        // The URL is chosen by the same m3u8-first rule as a play click.
        if (itemModel.getScreenChannelInfo() != null && !TextUtils.isEmpty(itemModel.getScreenChannelInfo().getM3u8playUrl())) {
            videoUrl = itemModel.getScreenChannelInfo().getM3u8playUrl();
            Log.d("543210543210","2能过来吗=="+videoUrl);
        } else {
            videoUrl = itemModel.getVideoUrl();
            Log.d("543210543210","1能过来吗=="+videoUrl);
        }


        videoIntro = itemModel.getIntroduce();
        videoName = itemModel.getName();
        thumbUrl = itemModel.getThumbUrl();
        // With no previously playing row, row 0's play flag follows the auto-play preference; if
        // the preference is false, row 0 stays unmarked and switchVideo below does not start the
        // player either.
        if (beforePlayId < 0) {//从配置文件里，看视频需不需要自动播放
            boolean isAutoPlay=SpManager.getInstance().get("txqc_mine_is_aav_auto_play", OnAirConsts.AAV_DEFAULT_ISAUTO);
            tvItemModels.get(0).setPlay(isAutoPlay);
        }
        liveTvListAdapter.notifyDataSetChanged();
        // autoStart is false, so after a refresh playback starts only when the auto-play
        // preference is on.
        switchVideo(videoUrl, false);
    }

    private void onReplayVideo() {
        // Replaying always uses sourceVideoUrl, the URL the player was last set up with.
        videoUrl = sourceVideoUrl;
        playDefault();
        mPlayer.startPlayLogic();
    }

    private void playDefault() {
        mPlayer.setVideoUrl(sourceVideoUrl);
        // The title is the intro when it is non-empty, otherwise the name.
        mPlayer.setUp(sourceVideoUrl, false, TextUtils.isEmpty(videoIntro) ? videoName : videoIntro);
        Map<String, String> header = new HashMap<>();
        header.put("Referer", "txqc.com");//防盗链
        mPlayer.setMapHeadData(header);
        // Playback is started by the callers: switchVideo by the auto-play setting or autoStart,
        // onReplayVideo always.
    }

    @Override
    protected void onPageHide() {
        super.onPageHide();
        // Hiding the page clears the shared visibility flag; onPageShow sets it again.
        LiveInstance.getInstance().setTvChildIsShow(false);
    }

    @Override
    protected void onPageShow() {
        super.onPageShow();
        LiveInstance.getInstance().setTvChildIsShow(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The show type is reset on resume, in case another screen changed the player library's
        // global show type.
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing clears the same visibility flag as onPageHide.
        LiveInstance.getInstance().setTvChildIsShow(false);
    }

    @Override
    public void queryTvRadioPageFail() {
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.finishRefresh();
        }
        // The list data is left as it was; only the state layout switches to the empty view.
        mStateLayout.showEmptyDataView();
    }

    private void switchVideo(String videoUrlParam, boolean autoStart) {
        // A null or empty URL returns before any change, so sourceVideoUrl keeps the previous
        // stream.
        if (videoUrlParam == null || videoUrlParam.length() < 1) {
            return;
        }
        sourceVideoUrl = videoUrlParam;
        mPlayer.setVideoUrl(sourceVideoUrl);

        // The cover is loaded at scale 1.0, with the default image as placeholder.
        mPlayer.loadCoverImage(ImageSizeUtils.loadedImageSize(thumbUrl, 1.0), R.drawable.default_img);
        playDefault();
        //控制是否自动播放
        boolean isAutoPlay = SpManager.getInstance().get("txqc_mine_is_aav_auto_play", OnAirConsts.AAV_DEFAULT_ISAUTO);
        if (isAutoPlay || autoStart) {
            mPlayer.startPlayLogic();
        }
    }

    private SpringVideoPlayer getCurPlay() {
        // While fullscreen is open, casting actions go to the full-window player, because it is
        // the one on screen.
        if (mPlayer.getFullWindowPlayer() != null) {
            return (SpringVideoPlayer) mPlayer.getFullWindowPlayer();
        }
        return mPlayer;
    }


    /**
     * 投屏选择设备回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Casting starts only when the result is OK, carries data whose "choose" extra is true,
        // and matches the device-search request code.
        if (resultCode == Activity.RESULT_OK &&
                data != null && data.getBooleanExtra("choose", false) &&
                requestCode == SEARCH_DEVICES_REQUESTCODE) {
            getCurPlay().startThrowingScreen();
        }
    }

}
