/*
 * Shows one column of on-demand videos: a player at the top plays the selected entry, and a paged
 * list below shows the column's entries. onCreate reads the column id and title, binds the views,
 * listeners and player, then calls getDetails(true) for the first page. getTopicDetails appends
 * each page and keeps the paging cursor in lastTimeStamp. On the first load, the first entry is
 * selected through setBottomBarData. setBottomBarData fills the shared state (columnBean, docId,
 * title, shareUrl) that the like, share, statistics and casting code later read. The player's
 * lifetime follows the screen through CustomManager, keyed by the player.
 */
package com.evterio.frequencyroom.livelist.newui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evterio.base.business.CommonApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.model.ColumnDocData;
import com.evterio.base.model.DocDetailsInfo;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.image.NumImageView;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.Utility;
import com.evterio.frequencyroom.R;
import com.evterio.frequencyroom.livelist.adapter.VodDetailsAdapter;
import com.evterio.frequencyroom.network.TvRadioDetailApi;
import com.evterio.mediaplayer.CustomManager;
import com.evterio.mediaplayer.SpringVideoPlayer;
import com.evterio.news.model.ColumnModel;
import com.evterio.news.network.Api;
import com.evterio.news.widget.NewsBottomBar;
import com.cdvlcoud.xy.miracast.ThrowingScreenManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen state lives in the fields below; only setBottomBarData changes which entry is current.
 */
public class VodDetailsActivity extends BaseActivity {

    /**
     * Passed to the player as its play tag in setPlayerView.
     */
    private static final String TAG = VodDetailsActivity.class.getSimpleName();
    private RecyclerView mRecyclerView;
    private VodDetailsAdapter mAdapter;
    /**
     * Filled by getTopicDetails and passed to the adapter when it is built; each change to it is
     * followed by notifyDataSetChanged.
     */
    private List<ColumnDocData> docDataList;
    private TvRadioDetailApi mApi;
    /**
     * Paging cursor, taken from the columnOrder of the last listed entry. Null means the next
     * successful response is a first page or refresh: the list is cleared and the refresh
     * indicator, not the load-more indicator, is finished.
     */
    private String lastTimeStamp;
    /**
     * One-shot flag so the casting check in onPlay runs only on the first playback. getDetails and
     * getTopicDetails take a parameter of the same name that shadows it.
     */
    private boolean isFirst = true;
    private SmartRefreshLayout refreshLayout;
    private SpringVideoPlayer mPlayer;
    private NewsBottomBar mNewsBottomBar;

    private TextView vodTitle;
    private TextView vodDes;
    private NumImageView likePic;
    /**
     * Like count shown as a badge on likePic; loaded from the selected entry and raised by one
     * after a like succeeds.
     */
    private int currentSupportNum = 0;
    private ImageView shareBtn;

    /**
     * title, shareUrl, docId and columnBean are set together by setBottomBarData and stay null
     * until an entry is selected.
     */
    private String title;
    private String shareUrl;
    private String docId;
    private ColumnDocData columnBean;
    private String columnId;
    /**
     * Request code for the device-search screen; onActivityResult checks for it before casting.
     */
    private static final int SEARCH_DEVICES_REQUESTCODE = 4369;

    /**
     * The "id" extra is the column id that onCreate stores in columnId; "title" becomes the page
     * title.
     */
    public static void launch(Context context, String title, String id) {
        Intent intent = new Intent(context, VodDetailsActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news_activity_vod_detail_layout);

        columnId = getIntent().getStringExtra("id");
        // This local shadows the title field, which later holds the selected entry's title
        // instead.
        String title = getIntent().getStringExtra("title");

        // initView must run first, because setListener and setPlayerView dereference the views it
        // looks up; the network request is started last.
        initView();
        setListener();
        setPlayerView();
        initTitle(title);
        vodTitle.setText(title);
        // The right-hand icon routes through onClickRight to doShare.
        showRightImageView(R.drawable.base_icon_more_black);
        getDetails(true);
    }

    private void initView() {
        mPlayer = findViewById(R.id.jz_video);
        vodTitle = findViewById(R.id.vodTitle);
        vodDes = findViewById(R.id.vodDes);
        likePic = findViewById(R.id.likePic);
        shareBtn = findViewById(R.id.shareBtn);

        refreshLayout = findViewById(R.id.smartRefresh);
        mRecyclerView = findViewById(R.id.recyclerview);
        mNewsBottomBar = findViewById(R.id.news_bottom_bar);

        docDataList = new ArrayList<>();
        mAdapter = new VodDetailsAdapter(R.layout.item_vod_list, docDataList);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setListener() {

        //点赞
        likePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Liking needs a logged-in user; otherwise the login screen opens and nothing is
                // counted.
                if (IService.getService(IUserData.class).isLogined()) {
                    addLike();
                } else {
                    Router.launchLoginActivity(v.getContext());
                }
            }
        });

        //分享
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doShare(v);
            }
        });

        // Both paths call getDetails(false), so a refresh never reselects or restarts the first
        // entry.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getDetails(false);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Clearing the cursor drops timeStamp from the request and makes getTopicDetails
                // replace the list instead of appending.
                lastTimeStamp = null;
                getDetails(false);
            }
        });

        //item
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the already-selected entry does nothing. Selection is matched by docId.
                // For example, with "a" selected, tapping an entry whose id is "b" sets "a" false
                // and "b" true. Because isFirst is false here, setBottomBarData starts playback at
                // once.
                if (!docDataList.get(position).isSelect()) {
                    for (ColumnDocData bean : docDataList) {
                        bean.setSelect(bean.getDocId().equals(docDataList.get(position).getDocId()));
                    }
                    mAdapter.notifyDataSetChanged();
                    setBottomBarData(docDataList.get(position), false);
                }
            }
        });
    }

    private void setPlayerView() {
        mPlayer.setPlayTag(TAG);
        // Hides the back button and play icon and shows the title view for the inline player.
        mPlayer.setPlayPosition(0);
        mPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        mPlayer.getBackButton().setVisibility(View.GONE);
        mPlayer.getPlayIcon().setVisibility(View.GONE);

        //增加全屏
        mPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Full screen is opened on this activity rather than through the player's default
                // button handling.
                mPlayer.startWindowFullscreen(VodDetailsActivity.this, false, true);
            }
        });
        //设置旋转
        mPlayer.setRotateViewAuto(true);
        //全屏锁定横屏
        mPlayer.setLockLand(true);

        //音频焦点冲突时是否释放
        mPlayer.setReleaseWhenLossAudio(true);
        //全屏动画
        mPlayer.setShowFullAnimation(false);
        //触摸屏幕滑动改变声音大小
        mPlayer.setIsTouchWiget(false);
        //全屏时显示锁屏按钮
        mPlayer.setNeedLockFull(true);
        //根据视频尺寸自动选择全屏方式
        mPlayer.setAutoFullWithSize(true);

        mPlayer.setVideoAllCallBack(new GSYSampleCallBack() {

            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                // The first extra callback argument is cast to String and shown as the full-screen
                // title.
                mPlayer.getTitleTextView().setText((String) objects[0]);
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);

            }

        });

        mPlayer.setPlayLisenter(new SpringVideoPlayer.PlayLisenter() {
            @Override
            public void onPlay() {
                // Runs only on the first playback of this screen, and only when a cast device is
                // already selected.
                if (isFirst) {
                    isFirst = false;

                    if (ThrowingScreenManager.getInstance().getCurrentSelectDevice() != null) {
                        // If this entry is not the one the cast manager last recorded, casting
                        // starts and docId is recorded. If docId is empty or already recorded,
                        // only the casting UI is shown.
                        if (!TextUtils.isEmpty(docId) && !docId.equals(ThrowingScreenManager.getInstance().getId())) {
                            mPlayer.startThrowingScreen();
                            ThrowingScreenManager.getInstance().setId(docId);
                        } else {
                            mPlayer.showThrowingScreen();
                        }
                    }
                }
            }

            @Override
            public void onError() {
                // After a playback error, the cast icon is hidden.
                mPlayer.mMiracastIv.setVisibility(View.INVISIBLE);
            }
        });

        mPlayer.setMiracastClickListener(new SpringVideoPlayer.MiracastClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent();
                intent.setData(Uri.parse("searchdevices://" + getPackageName()));
                startActivityForResult(intent, SEARCH_DEVICES_REQUESTCODE);
            }
        });
    }

    @Override
    protected void onClickRight(View v) {
        doShare(v);
    }

    /**
     * The count changes only when the log callback reports true; otherwise nothing in the UI
     * changes.
     */
    private void addLike() {
        IService.getService(ILog.class).addActionLogByLike(this.getInfo(), new ILog.LikeCallBack() {
            @Override
            public void onLikeBack(boolean isLiked) {
                if (isLiked) {
                    likePic.setEnabled(true);
                    currentSupportNum++;
                    updateLikeNum(true);
                }
            }
        });
    }

    /**
     * The icon reflects isLiked, and the badge reflects currentSupportNum.
     */
    private void updateLikeNum(boolean isLiked) {
        if (isLiked) {
            likePic.setImageResource(R.drawable.common_like_yes);
        } else {
            likePic.setImageResource(R.drawable.common_like_no);
        }

        // The badge is shown only for a positive count: 0 hides it, 3 shows "3".
        if (currentSupportNum > 0) {
            likePic.showPoint(currentSupportNum + "");
        } else {
            likePic.hidePoint();
        }
    }

    private void doShare(View v) {
        // Sharing is a no-op until an entry has been selected.
        if(columnBean == null){
            return;
        }

        ShareInfo shareInfo = new ShareInfo();
        shareInfo.imgUrl = columnBean.getThumbnail();
        shareInfo.copyShow = true;

        shareInfo.title = columnBean.getTitle();
        // The entry title serves as both share title and description.
        shareInfo.description = columnBean.getTitle();

        shareInfo.pathUrl = shareUrl;
        shareInfo.reportShow = false;

        // A fresh share listener and action listener are added on every call, before the share
        // panel is opened.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                shareUploadLog(platform);
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo shareInfo) {
                ToastUtils.show("分享成功！");
            }

            @Override
            public void onError() {
                ToastUtils.show("分享失败！");
            }

            @Override
            public void onCancel() {
                ToastUtils.show("取消分享！");
            }

        });

        IService.getService(IShare.class).addActionListener(new IShare.IActionListener() {
            @Override
            public void copy() {
                // Copying puts the current shareUrl on the clipboard and logs it under the COPY
                // platform.
                CopyUtils.copy(VodDetailsActivity.this, shareUrl);
                ToastUtils.show("复制成功");
                shareUploadLog(IShare.Platform.COPY);
            }
        });

        // The view's context is cast to Activity, so the view passed in must belong to an
        // activity.
        IService.getService(IShare.class).share((Activity) v.getContext(), shareInfo);
        IService.getService(IShare.class).setOnlyOneLine();
    }

    /**
     * With no selected entry this returns an empty StatisticsInfo. Otherwise it describes the
     * selected entry.
     */
    private StatisticsInfo getInfo() {
        if (columnBean == null) {
            return new StatisticsInfo();
        }

        StatisticsInfo event = new StatisticsInfo();
        event.docId = columnBean.getDocId();
        event.source = "normal";
        event.userId = IService.getService(IUserData.class).getUserId();
        event.docCompanyId = OnAirConsts.COMPANY_ID;
        // Integer.parseInt throws NumberFormatException if articleType is null or not numeric.
        event.docType = StatisticsInfo.getDocType(Integer.parseInt(columnBean.getArticleType()));
        // title here is the selected entry's title, set by setBottomBarData.
        event.title = title;
        event.type = "content";
        event.pageId = "article";
        event.docUserId = "";
        event.userName = "";
        event.beAttentionCompanyId = OnAirConsts.COMPANY_ID;
        event.beAttentionFansId = "";
        return event;
    }

    /**
     * Share events reuse getInfo and add only the channel derived from the platform.
     */
    private void shareUploadLog(IShare.Platform platform) {

        StatisticsInfo info = getInfo();
        info.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(info);
    }

    /**
     * Requests ten entries of the column. timeStamp is sent only for a later page with a known
     * cursor; for example, if the last listed entry has columnOrder 57, the next request carries
     * timeStamp "57".
     */
    private void getDetails(boolean isFirst) {

        String url = Api.queryDocByColumnId();
        Map<String, String> params = new HashMap<>();
        params.put("columnId", columnId);

        if (!isFirst && lastTimeStamp != null) {
            params.put("timeStamp", lastTimeStamp);
        }

        params.put("size", "10");

        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                // fastjson maps the response onto ColumnModel. A null model or null data only ends
                // the pending refresh or load-more, chosen by whether the cursor is set.
                ColumnModel columnModel = JSON.parseObject(response, ColumnModel.class);
                if (columnModel != null && columnModel.getData() != null ) {
                    getTopicDetails(isFirst, columnModel);
                } else {
                    if (lastTimeStamp == null) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadMore();
                    }
                }
            }

            @Override
            public void onResponseError(Throwable error) {
                // On a network error, the indicator matching the current cursor state is finished
                // so the list does not stay in a loading state.
                if (lastTimeStamp == null) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    /**
     * Handles a parsed page. An empty or null doc list only finishes the pending indicator and
     * keeps the cursor unchanged.
     */
    private void getTopicDetails(boolean isFirst, ColumnModel columnModel) {
        if (columnModel.getData().getDocs() != null && columnModel.getData().getDocs().size() > 0) {

            // Only the onCreate request selects the first entry. It passes true, so the player is
            // prepared but not started.
            if (isFirst) {
                columnModel.getData().getDocs().get(0).setSelect(true);
                setBottomBarData(columnModel.getData().getDocs().get(0), true);
            }

            // The cursor is still null on a first page or refresh, so the old entries are dropped
            // before appending.
            if (lastTimeStamp == null) {
                docDataList.clear();
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
            }

            docDataList.addAll(columnModel.getData().getDocs());
            mAdapter.notifyDataSetChanged();
            // The cursor becomes the columnOrder of whatever entry is now last in the adapter. For
            // example, if a page of ten is appended and the tenth has columnOrder 47, the cursor
            // becomes "47".
            lastTimeStamp = "" + mAdapter.getData().get(mAdapter.getData().size() - 1).getColumnOrder();
        } else {
            if (lastTimeStamp == null) {
                refreshLayout.finishRefresh();
            } else {
                refreshLayout.finishLoadMore();
            }
        }
    }

    /**
     * Makes columnBean the current entry: it updates the shared fields, the bottom bar, the like
     * state and the player source.
     */
    private void setBottomBarData(ColumnDocData columnBean, boolean isFirst) {
        this.columnBean = columnBean;

        // The play icon is hidden first and shown again only for a first-load entry that has a
        // video.
        mPlayer.getPlayIcon().setVisibility(View.GONE);
        vodDes.setText("正在播放：" + columnBean.getTitle());
        docId = columnBean.getDocId();
        title = columnBean.getTitle();
        // The share link is the H5 base URL with docId and fixed query flags appended.
        shareUrl = CommonApi.getH5Url() + docId + "&isNew=yes&downloadTips=true";
        mNewsBottomBar.setVisibility(View.VISIBLE);
        mNewsBottomBar.setFragmentManager(getSupportFragmentManager());
        mNewsBottomBar.setDocId(docId, "tv");
        mNewsBottomBar.setShareUrl(shareUrl);

        DocDetailsInfo docDetailsInfo = new DocDetailsInfo();
        // An empty docType defaults to 1; otherwise Utility.strToInt converts the string.
        int type = 1;
        if (TextUtils.isEmpty(columnBean.getDocType())) {
            type = 1;
        } else {
            type = Utility.strToInt(columnBean.getDocType());
        }
        docDetailsInfo.setDocType(type);
        docDetailsInfo.setTitle(columnBean.getTitle());
        docDetailsInfo.setAuthor(columnBean.getTitle());
        docDetailsInfo.setComment(Utility.strToInt(columnBean.getComment()));
        docDetailsInfo.setDocId(columnBean.getDocId());
        docDetailsInfo.setSource(1);
        mNewsBottomBar.setData(docDetailsInfo);

        // The like count from the entry is cast to int for the badge.
        currentSupportNum = (int) columnBean.getLike();
        updateLikeNum(columnBean.isLike());
        mPlayer.loadCoverImage(columnBean.getThumbnail(), R.drawable.default_img);

        // Only the first video's play URL is used. An entry with no videos leaves the player's
        // current source unchanged.
        if (columnBean.getVideos() != null && columnBean.getVideos().size() > 0) {
            mPlayer.setUpLazy(columnBean.getVideos().get(0).getPlayUrl(), false, null, null, title);
            // A tapped entry starts playing right away; the initial entry shows the play icon and
            // waits for the user.
            if (!isFirst) {
                mPlayer.startPlayLogic();
            } else {
                mPlayer.getPlayIcon().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only the playback registered under this player's key.
        CustomManager.onPause(mPlayer.getKey());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released through the manager keyed by this player so its decoder and
        // surface are freed with the screen.
        CustomManager.releaseAllVideos(mPlayer.getKey());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled. Casting starts when the result carries "choose" as true and
        // the request was the device search.
        switch (resultCode) {
            case Activity.RESULT_OK:
                boolean choose = data.getBooleanExtra("choose", false);
                if (choose && requestCode == SEARCH_DEVICES_REQUESTCODE) {
                    mPlayer.startThrowingScreen();
                }

        }
    }
}
