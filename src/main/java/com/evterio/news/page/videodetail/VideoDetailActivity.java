/*
 * Shows one video document. It reads a doc id from the launching intent and asks the presenter for
 * that document's details. The DocDetailsInfo that comes back through queryDetailSuccess fills the
 * player, title, author card, like, collect and follow buttons, HTML body, hot comments, bottom
 * bar and a two-column recommendation grid. Taps go through onClick to presenter requests, and the
 * update callbacks change button state, post EventBus events and send statistics built by getInfo.
 * The first detail load sends a page-view log; when that log succeeds the details are queried
 * again. EventBus registration spans onCreate to onDestroy and delivers follow changes and web
 * view heights on the main thread.
 */
package com.evterio.news.page.videodetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.base.business.CommonApi;
import com.evterio.base.business.ViewCountApi;
import com.evterio.base.business.event.AttentionEvent;
import com.evterio.base.business.event.FocusEvent;
import com.evterio.base.business.event.WebviewHeightEvent;
import com.evterio.base.model.Video;
import com.evterio.base.business.ui.MarqueeText;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.ColumnDocData;
import com.evterio.base.model.DocDetailsInfo;
import com.evterio.base.mvp.base.BaseMvpActivity;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.interact.SupportInfo;
import com.evterio.base.service.log.ILog;
import com.evterio.base.service.log.StatisticsInfo;
import com.evterio.base.service.report.ReportInfo;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.dialog.ReportDialog;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.NumImageView;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.ObjectUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.base.utils.webview.NewDetailWebView;
import com.evterio.comment_layout.HotCommentList;
import com.evterio.mediaplayer.CustomManager;
import com.evterio.mediaplayer.SpringVideoPlayer;
import com.evterio.news.R;
import com.evterio.news.adapters.VideoRmAdapter;
import com.evterio.news.utils.JumpUtils2;
import com.evterio.news.widget.NewsBottomBar;
import com.cdvlcoud.xy.miracast.ThrowingScreenManager;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The view side of the video detail contract, and the click listener for the like, collect, share,
 * follow and avatar views.
 */
public class VideoDetailActivity extends BaseMvpActivity<VideoDetailPresenterImpl> implements VideoDetailConstant.VideoDetailView, View.OnClickListener {

    private static final String TAG = VideoDetailActivity.class.getSimpleName();
    /**
     * Used as the share description. It starts empty.
     */
    private String desc = "";
    /**
     * Copied from the loaded details. It feeds both the marquee title and every statistics record
     * built by getInfo.
     */
    private String title = "";
    private NewDetailWebView webViewContainer;
    /**
     * Taken from the DOC_ID extra. It keys the detail query, the player tag, the share URL, the
     * report dialog, the cast id check and the like and collect requests.
     */
    private String videoId;
    private String articleType;
    /**
     * Decides whether a collect tap calls cancelCollect or addCollect. It is set from the loaded
     * details and from the presenter's updateCollPicStatus callback.
     */
    private boolean isCollected = false;
    private boolean likeFlag = false;
    private TextView focus;
    private TextView name;
    private TextView pushTime;
    private LinearLayout topLayout;
    private ImageView headThumbnail;
    private LinearLayout mediaNumLayout;
    /**
     * The inline player's layout params, which are resized to screen width at a 16:9 ratio in
     * initView.
     */
    ViewGroup.LayoutParams layoutParams;
    private NumImageView likePic;
    private ImageView collPic;
    private ImageView sharePic;
    private NumImageView eyeNum;
    private NewsBottomBar mNewsBottomBar;
    /**
     * True when the loaded document's source is 2. It selects the media-account author card, the
     * "mthContent" statistics type and the media variant of the share URL.
     */
    private boolean isMediaNum = false;
    private SpringVideoPlayer mPlayer;
    private RecyclerView mRvRmVideo;
    private VideoRmAdapter mVideoRmAdapter;
    /**
     * Mirrors the follow state currently shown, so a follow tap knows whether to unsubscribe or
     * attend.
     */
    private boolean focusFlag = false;
    /**
     * The most recent details from the presenter. It is null until the first response, and like,
     * collect and share fall back or return early while it is null.
     */
    private DocDetailsInfo data;
    /**
     * Stays empty until a media-account document loads. It then holds that account's user id,
     * which is used for following, the profile page, statistics and the check that hides the
     * follow buttons from the author.
     */
    private String mediaId = "";
    /**
     * Built in queryDetailSuccess and null before that. Share, copy, collect, hot comments and the
     * bottom bar all read it.
     */
    private String shareUrl;
    /**
     * 相关视频列表
     */
    private List<ColumnDocData> mArticleInfoList = new ArrayList();
    private String mParseData;
    private TextView fansCount;
    /**
     * Starts at 0 and grows only by the deltas passed to updateFansCount.
     */
    private int volumeOfFollowed;
    private TextView text_describe;
    private TextView text_name;
    private ImageView image_head;
    private LinearLayout ll_more_comment;
    private View qingdao_separate;
    private MarqueeText marqueeText;
    private ConstraintLayout author_layout;
    private Button btn_focus;
    private ConstraintLayout cl_rem;
    /**
     * Lets only the first onPlay callback run the screen casting check.
     */
    private boolean isFirst = true;
    private HotCommentList mHotCommentList;
    /**
     * Set as soon as the page-view log is sent. Later detail responses take the short view-count
     * path, and the log is not sent again.
     */
    private boolean isPvLog = false;

    /**
     * Puts only DOC_ID in the intent. DOC_TYPE, which initView also reads, is therefore null when
     * the activity is opened this way.
     */
    public static void launch(Context context, String docId) {
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("DOC_ID", docId);
        context.startActivity(intent);
    }

    @Override
    protected VideoDetailPresenterImpl createPresenter() {
        return new VideoDetailPresenterImpl();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up views, and EventBus registration comes
        // before initData so events posted while details load can reach this instance.
        setContentView(R.layout.news_activity_video_detail_layout);
        EventBus.getDefault().register(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        showRightImageView(R.drawable.base_icon_more_black);
        // getStringExtra returns null when the extra is absent, so videoId can be null even though
        // the fallback is an empty string.
        videoId = getIntent() != null ? getIntent().getStringExtra("DOC_ID") : "";
        Log.d("qqq", "2doccid===" + videoId);
        articleType = getIntent() != null ? getIntent().getStringExtra("DOC_TYPE") : "";
        topLayout = findViewById(R.id.topLayout);
        StatusBarUtil.setPaddingSmart(this, topLayout);
        mPlayer = findViewById(R.id.jz_video);
        webViewContainer = findViewById(R.id.webViewContainer);
        layoutParams = mPlayer.getLayoutParams();
        // Sets a 16:9 player box: for a 1080 px wide screen the height is 1080 * 9 / 16.0 = 607.5,
        // truncated to 607.
        layoutParams.width = DPUtils.getScreenWidth(this);
        layoutParams.height = (int) ((layoutParams.width * 9) / 16.0);
        name = findViewById(R.id.name);
        fansCount = findViewById(R.id.fansCount);
        focus = findViewById(R.id.focus);
        headThumbnail = findViewById(R.id.headThumbnail);
        mediaNumLayout = findViewById(R.id.mediaNumLayout);
        mRvRmVideo = findViewById(R.id.recycler_view);
        mHotCommentList = findViewById(R.id.hotCommentList);
        marqueeText = findViewById(R.id.videoTitile);
        pushTime = findViewById(R.id.pushTime);
        mNewsBottomBar = findViewById(R.id.news_bottom_bar);
        likePic = findViewById(R.id.likePic);
        collPic = findViewById(R.id.collectionVideo);
        sharePic = findViewById(R.id.shareBtn);
        eyeNum = findViewById(R.id.eye);
        ll_more_comment = findViewById(R.id.ll_more_comment);
        qingdao_separate = findViewById(R.id.qingdao_separate);
        btn_focus = findViewById(R.id.btn_focus);
        image_head = findViewById(R.id.image_head);
        text_name = findViewById(R.id.text_name);
        text_describe = findViewById(R.id.text_describe);
        author_layout = findViewById(R.id.author_layout);
        cl_rem = findViewById(R.id.cl_rem);

        focus.setOnClickListener(this);
        btn_focus.setOnClickListener(this);
        likePic.setOnClickListener(this);
        collPic.setOnClickListener(this);
        sharePic.setOnClickListener(this);
        headThumbnail.setOnClickListener(this);
        image_head.setOnClickListener(this);
        // The bottom bar gets the doc id before any details arrive. Its full data is set later in
        // queryDetailSuccess.
        mNewsBottomBar.setDocId(videoId, "video");
        mNewsBottomBar.setFragmentManager(getSupportFragmentManager());
        mHotCommentList.setFragmentManager(getSupportFragmentManager());

        // The adapter is built on mArticleInfoList itself. Later updates clear and refill that
        // same list and call notifyDataSetChanged, so the list object must never be replaced.
        mVideoRmAdapter = new VideoRmAdapter(R.layout.item_live_recomd, mArticleInfoList);
        mRvRmVideo.setItemAnimator(new DefaultItemAnimator());
        mRvRmVideo.setHasFixedSize(true);
        // Recommended videos are shown in two columns.
        mRvRmVideo.setLayoutManager(new GridLayoutManager(this, 2));
        mRvRmVideo.setAdapter(mVideoRmAdapter);
        mVideoRmAdapter.setOnItemClickListener(new VideoRmAdapter.OnItemClickListener() {
            @Override
            public void onItem(int position) {
                // Checks the position against the current list size before opening the recommended
                // document, and shows a toast when the data no longer matches.
                if (ObjectUtils.notEmpty(mArticleInfoList) && mArticleInfoList.size() > position) {
                    JumpUtils2.jumpNewsDetails(VideoDetailActivity.this, mArticleInfoList.get(position));
                } else {
                    ToastUtils.show("数据异常，请退出重试");
                }
            }
        });

        // A static display-type setting of the player library, applied before the player is
        // configured.
        GSYVideoType.setShowType(GSYVideoType.SCREEN_TYPE_DEFAULT);

        initWebView();
        setPlayerView();


    }

    @Override
    protected void onClickRight(View v) {
        // The toolbar's "more" icon opens the same share panel as the share button.
        super.onClickRight(v);
        doShare(v);
    }

    private void setPlayerView() {
        mPlayer.setPlayTag(TAG + videoId);
        mPlayer.setPlayPosition(0);
        mPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        mPlayer.getBackButton().setVisibility(View.GONE);
        mPlayer.getPlayIcon().setVisibility(View.GONE);
        // Fullscreen opens a separate full-window player. getCurPlay returns that player while it
        // exists, so later calls reach whichever player is on screen.
        mPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayer.startWindowFullscreen(VideoDetailActivity.this, false, true);
            }
        });
        mPlayer.setRotateViewAuto(true);
        mPlayer.setLockLand(true);
        mPlayer.setReleaseWhenLossAudio(true);
        mPlayer.setShowFullAnimation(false);
        mPlayer.setIsTouchWiget(false);
        mPlayer.setNeedLockFull(true);
        mPlayer.setAutoFullWithSize(true);
        mPlayer.setVideoAllCallBack(new GSYSampleCallBack() {
            @Override
            public void onQuitFullscreen(String url, Object... objects) {
                super.onQuitFullscreen(url, objects);
            }

            @Override
            public void onEnterFullscreen(String url, Object... objects) {
                super.onEnterFullscreen(url, objects);
                // Uses the first extra callback argument as the fullscreen title, casting it to
                // String.
                mPlayer.getTitleTextView().setText((String) objects[0]);
            }

            @Override
            public void onAutoComplete(String url, Object... objects) {
                super.onAutoComplete(url, objects);
                // After playback ends, the player is released and the play icon shown, so the user
                // can start the video again.
                mPlayer.release();
                mPlayer.getPlayIcon().setVisibility(View.VISIBLE);
            }
        });
        mPlayer.setPlayLisenter(new SpringVideoPlayer.PlayLisenter() {
            @Override
            public void onPlay() {
                if (isFirst) {
                    isFirst = false;
                    // Casting is considered only when a cast device is already selected. If that
                    // device is already casting this doc id, the casting UI is just shown;
                    // otherwise casting starts and the manager records this doc id.
                    if (ThrowingScreenManager.getInstance().getCurrentSelectDevice() != null) {
                        //区分是否开始投屏的视频
                        if (videoId.equals(ThrowingScreenManager.getInstance().getId())) {
                            getCurPlay().showThrowingScreen();
                        } else {
                            getCurPlay().startThrowingScreen();
                            ThrowingScreenManager.getInstance().setId(videoId);
                        }
                    }
                }

            }

            @Override
            public void onError() {
                // A playback error hides the cast icon on the player currently on screen.
                getCurPlay().mMiracastIv.setVisibility(View.INVISIBLE);
            }
        });
        mPlayer.setMiracastClickListener(new SpringVideoPlayer.MiracastClickListener() {

            @Override
            public void onClick() {
                Intent intent = new Intent();
                // Opens device search through an implicit intent whose scheme carries this app's
                // package name. The result comes back in onActivityResult under
                // SEARCH_DEVICES_REQUESTCODE.
                intent.setData(Uri.parse("searchdevices://" + getPackageName()));
                startActivityForResult(intent, SEARCH_DEVICES_REQUESTCODE);
            }
        });
    }

    /**
     * Links the device search launch to its result in onActivityResult.
     */
    private static final int SEARCH_DEVICES_REQUESTCODE = 0x1111;

    @Override
    protected void initData() {
        Map params = new HashMap();
        params.put("docId", videoId);
        // The response arrives in queryDetailSuccess, which binds the whole screen.
        mPresenter.queryContentByDocId(params);
    }

    @Override
    public void onClick(View view) {
        // Like, collect and follow each send a logged-out user to the login screen instead of
        // acting. Sharing and the avatar need no login.
        if (view == likePic) {
            if (!IService.getService(IUserData.class).isLogined()) {
                Router.launchLoginActivity(view.getContext());
            } else {
                addLike();
            }
        } else if (view == collPic) {
            if (!IService.getService(IUserData.class).isLogined()) {
                Router.launchLoginActivity(view.getContext());
                return;
            }
            // Toggles against the current collect state, so a second tap after a successful
            // collect cancels it.
            if (isCollected) {
                cancelCollect();
            } else {
                addCollect("content");
            }
        } else if (view == sharePic) {
            doShare(view);
        } else if (view == focus || view == btn_focus) {
            if (!IService.getService(IUserData.class).isLogined()) {
                Router.launchLoginActivity(view.getContext());
                return;
            }
            if (focusFlag) {
                cancelFocus();
            } else {
                addFocus();
            }
        } else if (view == headThumbnail || view == image_head) {
            Bundle bundle = new Bundle();
            // FANS_ID is mediaId, which stays empty unless a media-account document has loaded.
            bundle.putString("FANS_ID", mediaId);
            Router.launchUserMediaNumDetailActivity(view.getContext(), bundle);
        }
    }

    @Override
    public void showToast(String message) {
        ToastUtils.show(message);
    }

    public void addFocus() {
        // Sends the current user as follower and mediaId as the followed account. The presenter
        // handles the request and its result.
        JSONObject paramObject = new JSONObject();
        paramObject.put("fansId", IService.getService(IUserData.class).getUserId());
        paramObject.put("companyId", OnAirConsts.COMPANY_ID);
        paramObject.put("attentionFansId", mediaId);
        mPresenter.attention(paramObject.toString());
    }

    public void cancelFocus() {
        // Sends the same three fields as addFocus, but through the unsubscribe request.
        JSONObject paramObject = new JSONObject();
        paramObject.put("fansId", IService.getService(IUserData.class).getUserId());
        paramObject.put("companyId", OnAirConsts.COMPANY_ID);
        paramObject.put("attentionFansId", mediaId);
        mPresenter.unsubscribe(paramObject.toString());
    }

    private void doShare(View view) {
        ShareInfo info = new ShareInfo();
        // Before details load, the share panel gets empty image, title, description and link
        // fields instead of failing.
        if (data == null) {
            info.imgUrl = "";
            info.title = "";
            info.description = "";
            info.pathUrl = "";
        } else {
            info.imgUrl = data.getShareImage();
            info.title = data.getTitle();
            info.description = desc;
            info.pathUrl = shareUrl;
        }
        // Listeners are registered on the share service on every call. Starting a share on any
        // platform sends a share statistics record for that platform.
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
                // The copy action copies the share URL and logs the share with the COPY channel.
                CopyUtils.copy(VideoDetailActivity.this, shareUrl);
                ToastUtils.show("复制成功");
                shareUploadLog(IShare.Platform.COPY);
            }
        });
        IService.getService(IShare.class).addReportListener(new IShare.IReportListener() {
            @Override
            public void report() {
                // Reporting requires login. The dialog is opened for this document's id.
                if (!IService.getService(IUserData.class).isLogined()) {
                    Router.launchLoginActivity(VideoDetailActivity.this);
                    return;
                }
                ReportDialog dialog = new ReportDialog(VideoDetailActivity.this);
                dialog.setContentInfo("", videoId, ReportInfo.REPORT_ACTIONS);
                dialog.show();
            }
        });
        // Casts the tapped view's context to Activity, so the view must belong to an activity
        // context. The single-row layout is applied after the panel opens.
        IService.getService(IShare.class).share((Activity) view.getContext(), info);
        IService.getService(IShare.class).setOnlyOneLine();
    }

    /**
     * The author is read from data, so it is null before the details load. The type depends on
     * whether the doc came from a media account.
     */
    private StatisticsInfo getInfo() {
        StatisticsInfo info = new StatisticsInfo();
        info.docId = videoId;
        info.source = "dazzle";
        // The viewer's own user id. The doc owner goes in docUserId and beAttentionFansId.
        info.userId = IService.getService(IUserData.class).getUserId();
        info.docCompanyId = OnAirConsts.COMPANY_ID;
        info.docType = StatisticsInfo.getDocType(StatisticsInfo.ARTICLE_TYPE_VIDEO);
        info.title = title;
        info.type = isMediaNum ? "mthContent" : "content";
        info.pageId = "video";
        info.docUserId = mediaId;
        info.userName = data == null ? null : data.getAuthor();
        info.beAttentionCompanyId = OnAirConsts.COMPANY_ID;
        info.beAttentionFansId = mediaId;
        return info;
    }

    private void pvUploadLog() {
        // The flag is set before the log is sent, so a detail response that arrives in between
        // already takes the short path in queryDetailSuccess.
        isPvLog = true;
        StatisticsInfo info = getInfo();
        info.docType = StatisticsInfo.getDocType(StatisticsInfo.ARTICLE_TYPE_VIDEO);
        // When the page-view count is accepted, the details are queried again. That second
        // response refreshes the view counter through the early return in queryDetailSuccess.
        IService.getService(ILog.class).addActionLogByPv(info, new ILog.PvCallBack() {
            @Override
            public void onPvBack(boolean isSuccess) {
                //pv累计完成回调
                if (isSuccess) {
                    Map params = new HashMap();
                    params.put("docId", videoId);
                    mPresenter.queryContentByDocId(params);

                }
            }
        });
    }

    private void shareUploadLog(IShare.Platform platform) {
        StatisticsInfo info = getInfo();
        // Same record as getInfo, plus the channel mapped from the share platform.
        info.shareChannel = StatisticsInfo.getShareChannel(platform);
        IService.getService(ILog.class).addActionLogByShare(info);
    }

    private void likeUploadLog(final boolean isSupport, final int currentSupportNum) {
        // The like UI changes only after the like log succeeds. The new state and count are stored
        // in data and in ViewCountApi's shared flags so a list item can refresh. For example, a
        // count of 3 shows the badge "3" and a count of 0 hides it. This relies on data being
        // loaded, which addLike checks.
        IService.getService(ILog.class).addActionLogByLike(getInfo(), new ILog.LikeCallBack() {
            @Override
            public void onLikeBack(boolean isSuccess) {
                if (isSuccess) {
                    likeFlag = isSupport;
                    ViewCountApi.getInstance().setRefreshItem(true);
                    ViewCountApi.getInstance().setLiked(isSupport);
                    ViewCountApi.getInstance().setViewCount(currentSupportNum);
                    data.setLike(currentSupportNum);
                    likePic.setImageResource(R.drawable.common_like_yes);
                    if (currentSupportNum > 0) {
                        likePic.showPoint("" + currentSupportNum);
                    } else {
                        likePic.hidePoint();
                    }
                }
            }
        });
    }

    private void attentionUploadLog() {
        // Sent from setFocusStatus whenever a followed state is applied.
        IService.getService(ILog.class).addActionLogByAttention(getInfo());
    }

    private void keepUploadLog() {
        // Sent from updateCollPicStatus only when the document becomes collected.
        IService.getService(ILog.class).addActionLogByKeep(getInfo());
    }


    private void cancelLike() {
        // Builds the same support record as addLike, without the current count, and sends it as a
        // cancel request.
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = videoId;
        supportInfo.name = data.getTitle();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        mPresenter.cancelLike(supportInfo);
    }

    private void addLike() {
        // A like tap before details load does nothing.
        if (data == null) {
            return;
        }
        SupportInfo supportInfo = new SupportInfo();
        supportInfo.id = videoId;
        supportInfo.name = data.getTitle();
        supportInfo.type = "content";
        supportInfo.countType = "support";
        // Sends the count currently shown, taken from the loaded details.
        supportInfo.countNum = data.getLike();
        mPresenter.addLike(supportInfo);
    }

    /**
     * The type string goes into the request body and is also passed separately to the presenter.
     */
    private void addCollect(String type) {
        if (data == null) {
            return;
        }
        JSONObject paramObject = new JSONObject();
        paramObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        paramObject.put("timeStamp", "" + System.currentTimeMillis());
        paramObject.put("beFollowedId", videoId);
        paramObject.put("beFollowedName", data.getTitle());
        paramObject.put("beFollowedType", type);

        JSONObject others = new JSONObject();
        others.put("thumbnail", data.getThumbnail());
        others.put("url", shareUrl);
        others.put("type", "VIDEO");
        // The author is read from the name view, which is filled only for media-account documents.
        others.put("author", name.getText().toString());
        others.put("isNew", "yes");
        paramObject.put("others", others);
        paramObject.put("docId", data.getDocId());
        paramObject.put("docType", "video");
        paramObject.put("articleType", data.getDocType());
        mPresenter.addCollect(paramObject.toString(), type);
    }

    /**
     * Reads data's doc id, so it depends on loaded details. onClick reaches it only while
     * isCollected is true, and isCollected is first set from loaded details.
     */
    private void cancelCollect() {
        JSONObject paramObject = new JSONObject();
        paramObject.put("accessToken", OnAirConsts.ACCESS_TOKEN);
        paramObject.put("timeStamp", System.currentTimeMillis());
        paramObject.put("beFollowedId", videoId);
        paramObject.put("docId", data.getDocId());
        mPresenter.cancelCollect(paramObject.toString());
    }

    @Override
    public void updateCollPicStatus(boolean isCollected) {
        // Stores the state first, so the next collect tap toggles the opposite way. A keep log is
        // sent only when the document becomes collected.
        this.isCollected = isCollected;
        if (isCollected) {
            keepUploadLog();
            collPic.setImageResource(R.drawable.common_collected);
        } else {
            collPic.setImageResource(R.drawable.common_un_collect);
        }
    }

    @Override
    public void updateLikepicStatus(boolean isLiked, int likeCount) {
        // The like icon and count are not updated here. likeUploadLog applies them once its log
        // succeeds.
        likeUploadLog(isLiked, likeCount);
    }

    @Override
    public void showSuccessCollectAnim() {

    }

    @Override
    public void showSuccessLikeAnim() {

    }

    @Override
    public void requestFailed(String errorMessage) {
        ToastUtils.show(errorMessage);
    }

    @Override
    public void queryDetailSuccess(DocDetailsInfo data, String parseData) {
        this.data = data;
        // The reload after the page-view log only refreshes the view badge when the count is
        // positive, leaving the player and other views as they are. With a count of 0 it falls
        // through and rebinds everything without sending another page-view log.
        if (isPvLog && data != null && data.getPv() > 0) {
            eyeNum.showPoint("" + data.getPv());
            return;
        }
        mParseData = parseData;
        // The column name, when present, becomes the toolbar title.
        if (data.getColumnName() != null) {
            initTitle(data.getColumnName());
        }
        if (data != null) {
            mNewsBottomBar.setIsComment(data.isAllowComment());
            title = data.getTitle();
            marqueeText.setText(title);
            pushTime.setText(getStrTime(data.getPublishTime()));

            // A positive like count shows the badge; otherwise the badge is hidden. The filled
            // icon is set only when the viewer has already liked.
            if (data.getLike() > 0) {
                likePic.showPoint("" + data.getLike());
            } else {
                likePic.hidePoint();
            }
            if (data.isLike()) {
                likePic.setImageResource(R.drawable.common_like_yes);
            }
            isCollected = data.isKeep();
            if (isCollected) {
                collPic.setImageResource(R.drawable.common_collected);
            } else {
                collPic.setImageResource(R.drawable.common_un_collect);
            }

            // Source 2 marks a media-account document. It decides the author card here, and later
            // the share URL and the statistics type.
            if (data.getSource() == 2) {
                isMediaNum = true;
            } else {
                isMediaNum = false;
            }
            // The author card needs both the media flag and the media property. Otherwise the card
            // and follow views are hidden and mediaId keeps its earlier value.
            if (isMediaNum && data.getMediaNumberProperty() != null) {
                mediaNumLayout.setVisibility(View.VISIBLE);
                mediaId = data.getMediaNumberProperty().getUserId();
                fansCount.setText(data.getMediaNumberProperty().getFansCount() + "粉丝");
                ImageBinder.bind(headThumbnail, data.getMediaNumberProperty().getThumbnail(), R.drawable.tx);
                ImageBinder.bindCircleImage(image_head, data.getMediaNumberProperty().getThumbnail(), R.drawable.tx);
                name.setText(data.getAuthor());
                text_describe.setText(getStrTime(data.getPublishTime()));
                text_name.setText(data.getAuthor());
                // The follow buttons are hidden when the viewer is the author of the document.
                if (IService.getService(IUserData.class).getUserId().equals(mediaId)) {
                    focus.setVisibility(View.GONE);
                    btn_focus.setVisibility(View.GONE);
                } else {
                    focus.setVisibility(View.VISIBLE);
                    btn_focus.setVisibility(View.VISIBLE);
                }
                // Applies the follow state from the details. When it is already followed, this
                // also sends an attention log.
                setFocusStatus(data.getMediaNumberProperty().isIsAttention());
                author_layout.setVisibility(View.VISIBLE);
                pushTime.setVisibility(View.GONE);
            } else {
                mediaNumLayout.setVisibility(View.GONE);
                author_layout.setVisibility(View.GONE);
                pushTime.setVisibility(View.VISIBLE);
            }
            // Runs after the author branch and overrides it. A media-account doc with
            // showPublishTime true gets pushTime visible again even though the branch above hid
            // it.
            if (data.isShowPublishTime()) {
                text_describe.setVisibility(View.VISIBLE);
                pushTime.setVisibility(View.VISIBLE);
            } else {
                text_describe.setVisibility(View.GONE);
                pushTime.setVisibility(View.GONE);
            }
            if (data.isShowPv()) {
                eyeNum.setVisibility(View.VISIBLE);
            } else {
                eyeNum.setVisibility(View.GONE);
            }
            queryCounts(mediaId);
            String htmlContent = data.getHtmlContent();
            // Without HTML content, the body web view, its separator and the "more comments" block
            // are all hidden.
            if (htmlContent == null || htmlContent.length() < 1) {
                ll_more_comment.setVisibility(View.GONE);
                qingdao_separate.setVisibility(View.GONE);
                webViewContainer.setVisibility(View.GONE);
            } else {
                ll_more_comment.setVisibility(View.VISIBLE);
                qingdao_separate.setVisibility(View.VISIBLE);
                webViewContainer.setVisibility(View.VISIBLE);
            }
            String htmlUrl;
            if (!isMediaNum) {
                htmlUrl = CommonApi.getSingleDetailH5Url() + data.getDocId() + "&isNew=yes";
            } else {
                htmlUrl = CommonApi.getSingleMNDetailH5Url() + data.getDocId() + "&isNew=yes";
            }
            // Loads the parsed body keyed by doc id. The matching WebviewHeightEvent later sizes
            // the container in getHeight.
            webViewContainer.loadData(mParseData, data.getDocId());
            String videoUrl = "";
            List<Video> videos = data.getVideos();
            // The first non-null video supplies the play URL and cover. If every entry is null,
            // the player is still set up with an empty URL.
            if (videos != null && videos.size() > 0) {
                for (Video video : videos) {
                    if (video != null) {
                        videoUrl = video.getPlayUrl();
                        mPlayer.loadCoverImage(video.getThumbnail(), R.drawable.default_img);
                        break;
                    }
                }
                // Playback is started and then released at once when the stored auto-play
                // preference is off. The cover and play icon stay up until the user taps play.
                mPlayer.setUpLazy(videoUrl, false, null, null, "");
                mPlayer.startPlayLogic();
                //暂停播放
                boolean aAVAutoPlay = SpManager.getInstance().get("txqc_mine_is_aav_auto_play", OnAirConsts.AAV_DEFAULT_ISAUTO);
                if (!aAVAutoPlay) {
                    mPlayer.release();
                    mPlayer.getPlayIcon().setVisibility(View.VISIBLE);
                }
            }
            // The share link is the media or regular video H5 base URL followed by the doc id.
            shareUrl = CommonApi.getVideoDetailH5Url(isMediaNum) + videoId;
            mHotCommentList.setData(data, "video");
            mHotCommentList.setShareUrl(shareUrl);
            mNewsBottomBar.setData(data);
            mNewsBottomBar.setShareUrl(shareUrl);
            mNewsBottomBar.setFragmentManager(getSupportFragmentManager());
            mNewsBottomBar.setCallback(new NewsBottomBar.BottomLikeCallback() {
                @Override
                public void onCommentBack(boolean isSuccess) {
                    if (isSuccess) {
                        // After a successful comment from the bottom bar, the hot comments are
                        // reloaded and their count is sent back to the bar.
                        mHotCommentList.queryCommentList(new HotCommentList.HotCommentBack() {
                            @Override
                            public void onCommentNum(int commentNum) {
                                mNewsBottomBar.updateCommentSize(commentNum);
                            }
                        });
                    }
                }

                @Override
                public void onLikeBack(boolean isSuccess, int likeNum) {

                }
            });
            // Recommendations refill the same list the adapter holds. The section is hidden when
            // there are none.
            if (data.getRecommendDocDtos()!=null && data.getRecommendDocDtos().size()>0){
                cl_rem.setVisibility(View.VISIBLE);
                mArticleInfoList.clear();
                mArticleInfoList.addAll(data.getRecommendDocDtos());
                mVideoRmAdapter.notifyDataSetChanged();
            }else {
                cl_rem.setVisibility(View.GONE);
            }
        }
        // The page-view log is sent only on the first detail response of this activity instance.
        if (!isPvLog) {
            pvUploadLog();
        }
    }


    /**
     * Replaces each space with "%20" and copies every other character unchanged; for example, "a
     * b" becomes "a%20b".
     */
    private String replaceSpace(String htmlData) {
        String result;
        StringBuffer sb = new StringBuffer(htmlData);
        StringBuffer sb1 = new StringBuffer();
        int length = sb.length();
        for (int i = 0; i < length; i++) {
            if (sb.charAt(i) != ' ') {
                sb1.append(sb.charAt(i));
            } else {
                sb1.append("%20");
            }
        }
        result = sb1.toString();
        return result;
    }


    /**
     * Formats epoch milliseconds in the device's default time zone. For example, 0 in a UTC zone
     * gives "1970-01-01 00:00:00".
     */
    private String getStrTime(long publishTime) {
        String timeString = null;
        Date d = new Date(publishTime);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        timeString = sf.format(d);
        return timeString;
    }


    private void queryCounts(String mediaId) {
    }

    @Override
    public void updateFocusStatus(boolean focusStatus) {
        // Updates this screen, then posts a FocusEvent, which this activity also receives in
        // onFocus. It also posts an AttentionEvent carrying "yes" or "no" and the followed
        // account's mediaId.
        setFocusStatus(focusStatus);
        EventBus.getDefault().post(new FocusEvent(focusStatus));
        AttentionEvent event = new AttentionEvent();
        if (focusStatus) {
            event.status = "yes";
        } else {
            event.status = "no";
        }
        event.userId = mediaId;
        EventBus.getDefault().post(event);
    }

    private void setFocusStatus(boolean focusStatus) {
        // Both follow buttons, in the header and in the author card, are kept in the same selected
        // state, text and color.
        focusFlag = focusStatus;
        if (focusStatus) {
            attentionUploadLog();
            focus.setSelected(true);
            focus.setText("已关注");
            focus.setTextColor(getResources().getColor(R.color.main_gray_color));
            btn_focus.setSelected(true);
            btn_focus.setText("已关注");
            btn_focus.setTextColor(getResources().getColor(R.color.main_gray_color));
        } else {
            focus.setSelected(false);
            focus.setText("关注");
            focus.setTextColor(getResources().getColor(R.color.white));
            btn_focus.setSelected(false);
            btn_focus.setText("关注");
            btn_focus.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFocus(FocusEvent event) {
        setFocusStatus(event.isFocus());
    }

    @Override
    public void updateFansCount(int rows) {
        // Adds the delta to the running total; for example, 0 plus 1 shows "1粉丝".
        volumeOfFollowed += rows;
        fansCount.setText(String.format("%s粉丝", volumeOfFollowed));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The comment count is refreshed whenever the screen returns to the foreground, so
        // comments made elsewhere are counted.
        mNewsBottomBar.getCommentSizeTaskNew();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses through the key of the player currently on screen, which is the full-window one
        // during fullscreen.
        CustomManager.onPause(getCurPlay().getKey());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters before releasing the web view, so no further height or focus events reach
        // this destroyed instance.
        EventBus.getDefault().unregister(this);
        webViewContainer.destroy();
        if (mPlayer != null) {
            mPlayer = null;
        }
    }

    private void setStatusTitelColor() {
        // On API 23 and above, lets the layout extend under the status bar.
        if (Build.VERSION.SDK_INT >= 23) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    private void initWebView() {
    }

    private SpringVideoPlayer getCurPlay() {
        // Returns the full-window player while fullscreen is active, otherwise the inline player.
        if (mPlayer.getFullWindowPlayer() != null) {
            return (SpringVideoPlayer) mPlayer.getFullWindowPlayer();
        }
        return mPlayer;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result is handled. Casting starts when device search reports a choice
        // under the matching request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        boolean choose = data.getBooleanExtra("choose", false);
        if (choose && requestCode == SEARCH_DEVICES_REQUESTCODE) {
            getCurPlay().startThrowingScreen();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getHeight(WebviewHeightEvent event) {
        // Height events are posted for every detail web view, so only the event whose docId
        // matches this document resizes this container. Events that arrive before data is loaded
        // are ignored.
        if (data != null && data.getDocId().equals(event.docId)) {
            //设置高度
            Log.d("qqqq", "重置WEBVIEW");
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) webViewContainer.getLayoutParams();
            // Converts the reported height to pixels with the screen density; for example, 500 at
            // density 3.0 gives 1500 px. The cast requires the container's parent to be a
            // RelativeLayout.
            layoutParams.height = (int) (event.height * this.getResources().getDisplayMetrics().density);
            webViewContainer.setLayoutParams(layoutParams);
        }
    }

    /**
     * A WebViewClient that returns true for every navigation, so the WebView itself loads none of
     * the links the user taps.
     */
    private class WVClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return true;
        }
    }

}
