/*
 * Shows one user-submitted post as a header view above a list of related posts, loading it through
 * the presenter by the id in the fragment arguments and wiring the bottom bar for likes, comments
 * and sharing. onDetailSuccess either rebuilds the header and list, or, once the view log has been
 * sent, only refreshes the view count. pvUploadLog sets isPvLog and refetches on success. Video in
 * both the header and list rows is bound by settingPlayer and tracked through the shared
 * playPosition and videoPlayer fields, which detach, pause and page-hide handlers release. Shield
 * callbacks set isReload and run initData again, forcing a full rebuild.
 */
package com.evterio.news.page.baoliao.ugcdetail;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evterio.base.business.CommonApi;
import com.evterio.base.business.model.Image;
import com.evterio.base.model.DocDetailsInfo;
import com.evterio.base.model.UgcData;
import com.evterio.base.mvp.base.BaseFragment;
import com.evterio.base.mvp.base.EmptyDataView;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.IInteract;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.UtilsTools;
import com.evterio.mediaplayer.SpringVideoPlayer;
import com.evterio.news.R;
import com.evterio.news.page.baoliao.list.BaoLiaoListAdapter;
import com.evterio.news.widget.NewsBottomBar;
import com.evterio.news.widget.ReportDialogFragment;
import com.cdvlcoud.xy.miracast.ThrowingScreenManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements the detail view contract, so the presenter reports the loaded post through
 * onDetailSuccess and shield results through onShieldUgcCall and onShieldUserCall.
 */
public class BaoLiaoDetailFragment extends BaseFragment<BaoLiaoDetailPresenter> implements BaoLiaoDetailConstant.BaoLiaoDetailView {

    public static final String TAG = "BaoLiaoDetailFragment";
    /**
     * Argument key for the post id, written by newInstance and read by initData.
     */
    private static final String UGC_ID = "UGC_ID";
    /**
     * Fallback publish status used when the argument is absent; it is passed on to the adapter,
     * the header view and the bottom bar.
     */
    public static final String DEFAULT_VALUE = "5";
    /**
     * Request code for the device-search screen; onActivityResult matches it before starting
     * casting.
     */
    private static final int SEARCH_DEVICES_REQUESTCODE = 4369;
    private String mPublishStatus;

    private RecyclerView mRecyclerView;
    private BaoLiaoListAdapter mAdapter;
    private BaoLiaoDetailHeaderView headerView;
    private List<UgcData> dataList;
    private String docId;
    private ReportDialogFragment mReportDialogFragment;

    private BottomSheetDialog mDialog;

    private SpringVideoPlayer videoPlayer;

    /**
     * Adapter position of the video now playing, or -1 when none. Both playVideo callbacks set it,
     * and the detach handler and onVideoPause reset it.
     */
    private int playPosition = -1;
    private boolean isFirst = true;
    private NewsBottomBar mNewsBottomBar;
    private UgcData ugcModel;
    /**
     * Becomes true once pvUploadLog runs; after that, onDetailSuccess only updates the view count
     * unless isReload is set.
     */
    private boolean isPvLog = false;
    /**
     * Set by the shield callbacks so the next onDetailSuccess takes the full rebuild path even
     * after the view log.
     */
    private boolean isReload = false;
    /**
     * Built from the post id in setHeaderView; share, the copy action and the bottom bar all use
     * it.
     */
    private String shareUrl;


    /**
     * Packs the id and publish status into the arguments; the literal status key must match the
     * one read in initViews.
     */
    public static BaoLiaoDetailFragment newInstance(String ugcId, String publishStatus) {
        Bundle bundle = new Bundle();
        bundle.putString(UGC_ID, ugcId);
        bundle.putString("PUBLISH_STATUS", publishStatus);
        BaoLiaoDetailFragment fragment = new BaoLiaoDetailFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected BaoLiaoDetailPresenter createPresenter() {
        return new BaoLiaoDetailPresenter();
    }

    @Override
    protected void initData() {
        // The arguments come from newInstance; a fragment built without them has none, and this
        // line throws.
        docId = getArguments().getString(UGC_ID);
        Map<String, String> map = new HashMap<>();
        map.put("docId", docId);
        // Requests the post by id; pvUploadLog builds the same one-entry map to refetch.
        mPresenter.queryUgcByDocId(map);

        // Runs on every initData call, including reloads after shielding, so each reload adds
        // another detach listener to the RecyclerView.
        setListener();
    }

    private void setListener() {
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                // The more icon opens the row menu; the title opens a new detail screen for that
                // row's post with an empty publish status.
                if (id == R.id.moreIcon) {
                    showBottomDialog(position);
                } else if (id == R.id.baoniaobiaoti) {
                    BaoLiaoDetailActivity.launch(getActivity(), dataList.get(position).getDocId(), "");
                }
            }
        });
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BaoLiaoDetailActivity.launch(getActivity(), dataList.get(position).getDocId(), "");
            }
        });

        mAdapter.setCallback(new BaoLiaoListAdapter.Callback() {

            @Override
            public void getPayerData(SpringVideoPlayer player, int position, ImageView ivThumb, ImageView playTag) {
                // The callback passes an adapter position, so the header count is subtracted
                // before indexing dataList. With one header, position 1 maps to dataList entry 0.
                String id = dataList.get(position - mAdapter.getHeaderLayoutCount()).getDocId();
                settingPlayer(player, position, ivThumb, playTag, id);
            }

            @Override
            public void playVideo(SpringVideoPlayer player, int position) {
                // If another row was playing, that row is notified with a payload so the adapter
                // can reset it. Re-playing the same player position skips the notify.
                if (playPosition != -1 && playPosition != player.getPlayPosition()) {
                    mAdapter.notifyItemChanged(playPosition, "pasue");
                }
                // Kept so that onVideoPause and onActivityResult can reach the active player.
                videoPlayer = player;
                playPosition = position;
                videoPlayer.startPlayLogic();
            }
        });

        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // When a row scrolls off, its player is released if it is this fragment's current
                // one, and the thumbnail and play tag are shown again.
                SpringVideoPlayer mPlayer = (SpringVideoPlayer) view.findViewById(R.id.videoPlayer);
                ImageView ivThumb = view.findViewById(R.id.image);
                ImageView playTag = view.findViewById(R.id.playTag);
                // Rows without a player, or whose player was never bound to a position, are
                // ignored.
                if (mPlayer == null || mPlayer.getPlayPosition() < 0) {
                    return;
                }

                int position = mPlayer.getPlayPosition();

                // The tag check limits this to players bound by settingPlayer. A player in
                // fullscreen is left running, and playPosition keeps its value.
                if (mPlayer.getPlayTag().equals(BaoLiaoDetailFragment.TAG) && position == playPosition) {
                    if (!mPlayer.isIfCurrentIsFullscreen()) {
                        mPlayer.release();
                        mPlayer.setVisibility(View.GONE);
                        ivThumb.setVisibility(View.VISIBLE);
                        playTag.setVisibility(View.VISIBLE);
                        playPosition = -1;
                    }
                }
            }
        });
    }

    /**
     * Binds a player to TAG and its position, which the detach handler later compares. It hides
     * the inline play icon and title, then installs the casting-on-play listener, the fullscreen
     * title and completion reset, and the cast button.
     */
    private void settingPlayer(final SpringVideoPlayer mPlayer, final int position, final ImageView ivThumb, final ImageView playTag, final String docid) {
        mPlayer.getPlayIcon().setVisibility(View.GONE);
        mPlayer.setPlayView(TAG, position);
        mPlayer.getTitleTextView().setVisibility(View.INVISIBLE);
        mPlayer.setPlayLisenter(new com.evterio.mediaplayer.SpringVideoPlayer.PlayLisenter() {
            private boolean isFirst = true;

            @Override
            public void onPlay() {
                // isFirst belongs to this listener, so only the first playback of this bound
                // player takes the casting branch.
                if (isFirst) {
                    isFirst = false;
                    // 已连接投屏设备时：新内容自动投屏，否则显示投屏控件
                    if (ThrowingScreenManager.getInstance().getCurrentSelectDevice() != null) {
                        // An empty docid, or one equal to the id last cast, falls to showing the
                        // cast control. For example, with the manager id "A", playing "B" starts
                        // casting and records "B".
                        if (!TextUtils.isEmpty(docid) && !docid.equals(ThrowingScreenManager.getInstance().getId())) {
                            mPlayer.startThrowingScreen();
                            ThrowingScreenManager.getInstance().setId(docid);
                        } else {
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
                // Expects the first extra argument to be a title String; the fullscreen view shows
                // it, while the inline title stays hidden by settingPlayer.
                mPlayer.getTitleTextView().setText((String) objects[0]);
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                // On completion the player is released and the row reverts to its thumbnail. The
                // image views may be null, so each one is checked.
                mPlayer.release();
                mPlayer.setVisibility(View.GONE);
                if (ivThumb != null) {
                    ivThumb.setVisibility(View.VISIBLE);
                }
                if (playTag != null) {
                    playTag.setVisibility(View.VISIBLE);
                }
            }
        });

        mPlayer.setMiracastClickListener(new com.evterio.mediaplayer.SpringVideoPlayer.MiracastClickListener() {
            @Override
            public void onClick() {
                Intent intent = new Intent();
                // Opens device search through a custom-scheme intent carrying the app package
                // name; the choice returns to onActivityResult under SEARCH_DEVICES_REQUESTCODE.
                intent.setData(Uri.parse("searchdevices://" + getActivity().getPackageName()));
                startActivityForResult(intent, SEARCH_DEVICES_REQUESTCODE);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        //更新底部评论数
        mNewsBottomBar.getCommentSizeTaskNew();
    }

    @Override
    public void showToast(final String msg) {
    }

    @Override
    protected void initViews(View view) {
        // initData and setListener use the views and adapter created here, so this must run first.
        // When the argument is missing, the status falls back to DEFAULT_VALUE.
        mPublishStatus = getArguments().getString("PUBLISH_STATUS", DEFAULT_VALUE);
        mRecyclerView = view.findViewById(R.id.detailRecyclerView);
        mNewsBottomBar = view.findViewById(R.id.news_bottom_bar);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter keeps this list reference, so onDetailSuccess changes it in place and then
        // notifies the adapter, rather than replacing it.
        dataList = new ArrayList<>();
        mAdapter = new BaoLiaoListAdapter(R.layout.item_bao_liao_layout, dataList, mPublishStatus);
        mRecyclerView.setAdapter(mAdapter);
        mNewsBottomBar.setCheckStatus(mPublishStatus);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_baoliao_detail_layout;
    }

    @Override
    public void onDetailSuccess(UgcData ugcModel) {
        // A null post shows the empty view; notifyDataSetChanged still runs below.
        if (ugcModel == null) {
            mAdapter.setEmptyView(new EmptyDataView(getActivity()));
        } else {
            // First load: isPvLog is false, so the page rebuilds fully and setHeaderView triggers
            // pvUploadLog. That log's refetch then arrives with isPvLog true and isReload false,
            // so only the view count changes and the notify is skipped.
            if (isPvLog && !isReload) {
                headerView.setPvNum(ugcModel);
                return;
            }
            isReload = false;
            setHeaderView(ugcModel);
            dataList.clear();
            // headerView exists at this point because setHeaderView just ran. The recommend
            // section is hidden or shown based on whether the related list is empty.
            dataList.addAll(ugcModel.getUgcDtos());
            headerView.showHideRecommend(dataList.isEmpty());
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onShieldUgcCall(boolean result) {
        // The result flag is not checked; either outcome reloads the whole page and takes the full
        // rebuild path.
        isReload = true;
        initData();
    }

    @Override
    public void onShieldUserCall(boolean result) {
        isReload = true;
        initData();

    }

    private void setHeaderView(UgcData ugcModel) {
        this.ugcModel = ugcModel;
        // The share link is derived from the post id, so it changes whenever a different post is
        // bound.
        shareUrl = CommonApi.getH5UgcUrl(this.ugcModel.getDocId());
        mNewsBottomBar.setDocId(this.ugcModel.getDocId(), "ugc");
        mNewsBottomBar.setFragmentManager(getChildFragmentManager());
        mNewsBottomBar.setShareUrl(shareUrl);
        DocDetailsInfo docDetailsInfo = new DocDetailsInfo();
        docDetailsInfo.setTitle(this.ugcModel.getTitle());
        docDetailsInfo.setAuthor(this.ugcModel.getAuthor());
        docDetailsInfo.setDocId(this.ugcModel.getDocId());
        docDetailsInfo.setLike(this.ugcModel.getLike());
        docDetailsInfo.setPv(this.ugcModel.getPv());
        docDetailsInfo.setIsKeep(this.ugcModel.isKeep());
        docDetailsInfo.setIsLike(this.ugcModel.isLike());
        docDetailsInfo.setComment(this.ugcModel.getComment());
        docDetailsInfo.setDocType(StatisticsInfo.ARTICLE_TYPE_UGC);
        docDetailsInfo.setArticleType("-2");
        mNewsBottomBar.setDocType("-2");
        mNewsBottomBar.setData(docDetailsInfo);

        // The header is created and added only once; later calls just rebind its data, so the
        // header count stays at one.
        if (headerView == null) {
            headerView = new BaoLiaoDetailHeaderView(getActivity(), mPublishStatus);
            setHeaderViewListener();
            mAdapter.addHeaderView(headerView);
        }
        headerView.setData(this.ugcModel);

        // The view is logged at most once per fragment instance, because pvUploadLog sets isPvLog.
        if (!isPvLog) {
            pvUploadLog();
        }

        // Two setCallback overloads are used. This one registers an empty animation callback, and
        // the next one syncs like changes from the bottom bar into the model and the header.
        mNewsBottomBar.setCallback(new NewsBottomBar.BottomCallback() {
            @Override
            public void showAnim(String type) {
            }
        });

        mNewsBottomBar.setCallback(new NewsBottomBar.BottomLikeCallback() {
            @Override
            public void onLikeBack(boolean isLike, int num) {
                // ugcModel is set earlier in this method, but the check keeps the callback from
                // failing if it is cleared.
                if (BaoLiaoDetailFragment.this.ugcModel != null) {
                    BaoLiaoDetailFragment.this.ugcModel.setLike(num);
                }
                if (headerView != null) {
                    headerView.setLikeNum(isLike, num);
                }
            }

            @Override
            public void onCommentBack(boolean isComment) {

            }
        });

    }

    private void setHeaderViewListener() {
        headerView.setCallBack(new BaoLiaoDetailHeaderView.CallBack() {

            @Override
            public void onSuccess(IShare.Platform title) {
                // A successful share from the header adds one to the server-side share count.
                addShareCount();
            }

            @Override
            public void getPayerData(SpringVideoPlayer player, String docid, int position, ImageView ivThumb, ImageView playTag) {
                settingPlayer(player, position, ivThumb, playTag, docid);
            }

            @Override
            public void playVideo(SpringVideoPlayer player, int position) {
                if (playPosition != -1 && playPosition != player.getPlayPosition()) {
                    mAdapter.notifyItemChanged(playPosition, "pasue");
                }
                videoPlayer = player;
                playPosition = position;
                videoPlayer.startPlayLogic();
            }

            @Override
            public void onItemLikeClick(boolean isLike, int likeNum) {
                // Only likes are pushed to the model and the bottom bar; an unlike from the header
                // changes neither.
                if (isLike) {
                    BaoLiaoDetailFragment.this.ugcModel.setLike(likeNum);
                    mNewsBottomBar.updateLikeStatus(isLike, likeNum);
                }

            }

            @Override
            public void onItemClick(IShare.Platform type) {
                // Logs the share channel as soon as a platform is picked, before the share
                // completes.
                shareUploadLog(type);
            }
        });
    }

    private void shareUploadLog(IShare.Platform type) {
        StatisticsInfo info = getInfo();
        // Builds on the same statistics fields as the view log and adds the channel for the chosen
        // platform.
        info.shareChannel = StatisticsInfo.getShareChannel(type);
        IService.getService(ILog.class).addActionLogByShare(info);
    }

    private void addShareCount() {
        SupportInfo supportInfo = new SupportInfo();
        // Needs ugcModel to be loaded, so it only works after setHeaderView has run.
        supportInfo.id = ugcModel.getDocId();
        supportInfo.name = ugcModel.getTitle();
        supportInfo.type = "content";
        supportInfo.countType = "share";
        supportInfo.sid = "";
        supportInfo.ACTION = 2;
        IService.getService(IInteract.class).addOneCount(supportInfo, 1, null);
    }

    /**
     * Reads ugcModel without a null check, so it must only be called after a post has loaded.
     */
    private StatisticsInfo getInfo() {
        StatisticsInfo info = new StatisticsInfo();
        info.docId = ugcModel.getDocId();
        info.docCompanyId = OnAirConsts.COMPANY_ID;
        info.source = "ugc";
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docType = StatisticsInfo.getDocType(StatisticsInfo.ARTICLE_TYPE_UGC);
        info.title = ugcModel.getTitle();
        info.type = "ugc";
        info.pageId = "ugc";
        info.docUserId = ugcModel.getCreateUserId();
        info.userName = ugcModel.getAuthor();
        return info;
    }

    /**
     * The dialog is created once and reused. Its content is inflated afresh on each call so the
     * click handlers capture the current ugcPos.
     */
    private void showBottomDialog(final int ugcPos) {
        if (mDialog == null) {
            mDialog = new BottomSheetDialog(getActivity(), R.style.ProgressDialogStyle) {

                @Override
                protected void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    Window dialogWindow = getWindow();
                    // Window sizing is skipped if no window or attributes exist yet.
                    if (dialogWindow == null || dialogWindow.getAttributes() == null) return;
                    WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                    // Makes the sheet fill the screen so it can draw behind the status bar.
                    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                    dialogWindow.setAttributes(lp);
                    setTranslucentStatus();
                }

                /**
                 * 设置状态栏背景色为透明
                 */
                protected void setTranslucentStatus() {
                    // From API 21 the status bar is colored transparent; older versions fall back
                    // to the translucent-status flag.
                    if (Build.VERSION.SDK_INT >= 21) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                        getWindow().setStatusBarColor(Color.TRANSPARENT);
                    } else {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    }
                }
            };
        }
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_baoliao_bottom, null, false);
        TextView mShieldText = view.findViewById(R.id.tv_screen_text);
        mShieldText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IUserData userData = IService.getService(IUserData.class);
                if (userData.isLogined()) {
                    // Shields the row's author, then shield callbacks reload the page. Logged-out
                    // users are sent to login instead.
                    mPresenter.shieldUserByDocId(dataList.get(ugcPos).getCreateUserId());
                } else {
                    Router.launchLoginActivity(getActivity());
                }
                // The dialog is dismissed in every case, including after redirecting to login.
                mDialog.dismiss();
            }
        });
        TextView mUnreadText = view.findViewById(R.id.tv_unread_text);
        mUnreadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IUserData userData = IService.getService(IUserData.class);
                if (userData.isLogined()) {
                    mPresenter.shieldUgcByDocId(dataList.get(ugcPos).getDocId());
                } else {
                    Router.launchLoginActivity(getActivity());
                }
                mDialog.dismiss();
            }
        });
        TextView mReportText = view.findViewById(R.id.tv_report_text);
        mReportText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IUserData userData = IService.getService(IUserData.class);
                if (userData.isLogined()) {
                    // The report dialog for the row's post is shown in the child fragment manager.
                    mReportDialogFragment = ReportDialogFragment.newInstance(dataList.get(ugcPos));
                    mReportDialogFragment.show(getChildFragmentManager(), ReportDialogFragment.class.getName());
                } else {
                    Router.launchLoginActivity(getActivity());
                }

                mDialog.dismiss();
            }
        });
        TextView mCancelText = view.findViewById(R.id.tv_cancel);
        mCancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog.setContentView(view);
        mDialog.show();
    }

    private void pvUploadLog() {
        // The flag is set before the request so that any further setHeaderView calls during the
        // reply do not log again.
        isPvLog = true;
        StatisticsInfo info = new StatisticsInfo();
        info.docId = ugcModel.getDocId();
        info.docCompanyId = OnAirConsts.COMPANY_ID;
        info.source = "ugc";
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docType = StatisticsInfo.getDocType(StatisticsInfo.ARTICLE_TYPE_UGC);
        info.title = ugcModel.getTitle();
        info.type = "ugc";
        info.pageId = "ugc";
        info.docUserId = ugcModel.getCreateUserId();
        info.userName = ugcModel.getAuthor();
        IService.getService(ILog.class).addActionLogByPv(info, new ILog.PvCallBack() {
            @Override
            public void onPvBack(boolean result) {
                // On success the post is refetched so the updated view count reaches the header
                // through onDetailSuccess.
                if (result) {
                    Map<String, String> map = new HashMap<>();
                    map.put("docId", docId);
                    mPresenter.queryUgcByDocId(map);
                }
            }
        });
    }

    /**
     * Shares the loaded post; needs ugcModel, and uses shareUrl for the link.
     */
    public void share() {
        ShareInfo info = new ShareInfo();
        final List<Image> images = ugcModel.getImages();
        // With no images, imgUrl is left unset.
        if (images != null && images.size() > 0) {
            info.imgUrl = images.get(0).getUrl();
        }
        info.title = ugcModel.getTitle();
        // The description is the title converted from HTML to plain text.
        info.description = UtilsTools.Html2Text(ugcModel.getTitle());
        info.pathUrl = shareUrl;
        // The start callback logs the channel, and success adds a share count, matching the
        // header's share path.
        IService.getService(IShare.class).addShareListener(new IShare.IShareListener() {
            @Override
            public void start(IShare.Platform platform) {
                shareUploadLog(platform);
            }

            @Override
            public void onSuccess(IShare.Platform platform, ShareInfo info) {
                addShareCount();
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
                // The copy action copies shareUrl and logs it as the COPY channel.
                CopyUtils.copy(getActivity(), shareUrl);
                ToastUtils.show("复制成功");
                shareUploadLog(IShare.Platform.COPY);
            }
        });
        IService.getService(IShare.class).share(getActivity(), info);
        IService.getService(IShare.class).setOnlyOneLine();
    }

    @Override
    protected void onPageHide() {
        super.onPageHide();
        // Hiding the page stops playback the same way as onPause.
        onVideoPause();
    }

    @Override
    public void onPause() {
        super.onPause();
        onVideoPause();
    }

    private void onVideoPause() {
        // The previously playing row is notified with a payload and the position is cleared. The
        // player is released even when no position was tracked.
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
        // Casting starts only for a successful result with choose set; it uses the last player
        // that played.
        if (resultCode == getActivity().RESULT_OK && data != null) {

            boolean choose = data.getBooleanExtra("choose", false);
            if (choose) {
                switch (requestCode) {
                    case SEARCH_DEVICES_REQUESTCODE:
                        if (videoPlayer != null) {
                            videoPlayer.startThrowingScreen();
                        }
                        break;
                    default:
                        break;
                }
            }

        }
    }
}
