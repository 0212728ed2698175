/*
 * Shows one news article: it takes a catalog and an article from the intent, asks the server for
 * the full article, and shows its HTML body in a WebBrowser after a background task rewrites the
 * image tags and lets WebViewInsertHandle insert video and audio nodes. The detail request reports
 * back through success/fault. Those fill the header, may start an audio fragment or the video
 * player, and start the HTML task. When the page finishes loading, an in-article ad is requested,
 * and its callback then attaches the related-recommendation fragment. The server content_show
 * value picks either a top-title-bar layout or a bottom-bar layout, and the comment, share,
 * collection and like actions are wired to whichever is shown. Video ad requests, pause/resume
 * rules tied to charger events, and teardown in finish() complete the lifecycle.
 */
package com.ixnevex.newsmodule.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixnevex.assembly.util.AssetsManager;
import com.ixnevex.assembly.util.BitmapUtil;
import com.ixnevex.assembly.util.DateParse;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.ImageButtonX;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.cloud.ijkplayersdk.obj.ShareItem;
import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.cloud.ijkplayersdk.video.inter.AdCliclkListenter;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleItemReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.news.NewsType;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.model.view.WebBrowser;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.ixnevex.newsmodule.addnewslike.p.NewsLikePresenter;
import com.ixnevex.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.ixnevex.newsmodule.broadcast.PowerStateReciver;
import com.ixnevex.newsmodule.fragment.audio.vod.NewsDetailAudioPlayerFragment;
import com.ixnevex.newsmodule.fragment.recommend.RelatedRecommendationListFragment;
import com.ixnevex.newsmodule.model.JSImgItem;
import com.ixnevex.newsmodule.model.VideoPlayObj;
import com.ixnevex.newsmodule.model.VideoPlayerListenerImpl;
import com.ixnevex.newsmodule.service.AudioLivePlayService;
import com.ixnevex.newsmodule.service.AudioVodPlayService;
import com.ixnevex.newsmodule.service.BaseAudioPlayService;
import com.ixnevex.newsmodule.utils.AdDataInvoker;
import com.ixnevex.newsmodule.utils.Addintegral;
import com.ixnevex.newsmodule.utils.CollectionUtils;
import com.ixnevex.newsmodule.utils.NewsAdDataInvoker;
import com.ixnevex.newsmodule.utils.NewsDetailInvoker;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.newsmodule.utils.ReadStatusInvoker;
import com.ixnevex.newsmodule.utils.ShareGridClickUtil;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.newsmodule.utils.VideoAudioActivityRunningTask;
import com.ixnevex.newsmodule.utils.VideoPlayerCollectionState;
import com.ixnevex.newsmodule.utils.VideoPlayerShareData;
import com.ixnevex.newsmodule.utils.WebViewInsertHandle;
import com.ixnevex.newsmodule.utils.WebViewLinkCMSNewsHandle;
import com.ixnevex.newsmodule.view.BadgeView;
import com.ixnevex.newsmodule.view.CommentDialogFram;
import com.ixnevex.newsmodule.view.CommentInputView;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.umeng_social_sdk_res_lib.SocialShareControl;
import com.umeng_social_sdk_res_lib.utils.ShareGridDataUtil;
import com.umeng_social_sdk_res_lib.view.SharePopGridWindow;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * The activity is also the share grid's item-click listener, the callback for the article detail
 * request, the like-count view for NewsLikePresenter, and, once the page has loaded, the
 * WebBrowser's pinch-zoom listener.
 */
public class NormalNewsDetailActivity extends BaseBackActivity implements AdapterView.OnItemClickListener,
        DataInvokeCallBack<ArticleItemReciver> ,ILikesNumUpdate,
        WebBrowser.ZoomTouchListener{
    /**
     * Function name written into every rewritten img tag's onclick attribute by parseImgLabel,
     * producing the attribute value "webImgClick(this);".
     */
    public static final String WebImgClick = "webImgClick";//图片文章点击事件
    /**
     * Name under which this activity is exposed to page JavaScript through addJavascriptInterface,
     * so page scripts reach openImgAlbum as a method of this object.
     */
    public static final String Js2GroupImage = "Js2GroupImage";
    protected WebBrowser mNewsContentView;
    protected ShareGridDataUtil shareGridDataUtil;
    protected SharePopGridWindow sharePopWindow;
    /**
     * 返回
     */
    protected View mBottom_back;
    /**
     * 评论
     */
    protected View mBottom_commentBtn;
    /**
     * 底部分享
     */
    protected View mBottom_shareBtn;
    /**
     * 收藏
     */
    protected ImageButtonX mBottom_collectionBtn;
    protected View mNewsTitleContainer;
    protected TextView mNewsTitle;
    protected TextView mNewsSource;
    protected TextView mNewsPublishDate;
    public TextViewX newsHitCountLabel;
    public View hitContainer;
    protected ScrollView mNewsdetailContent;
    protected CommentInputView commentInputView;
    protected CommentInputView commentInputView3;
    /**
     * Kept so that finish() can cancel a parse that is still running.
     */
    ParseHTMLDataTask task;
    protected View bottomCommentLayout;
    protected View bottomBarLayout;
    protected View mLoadingView;
    protected VideoPlayer mBaiduPlayer;
    protected View videoLayout;
    protected View playBtn;
    protected ImageView videoThumb;//视频
    /**
     * Created in onCreate after the views exist and set to null in finish(); the background parse
     * copies it to a local before use, because finish() may clear the field meanwhile.
     */
    WebViewInsertHandle webViewInsertHandle;
    /**
     * Last HTML string handed to the WebBrowser, stored in onPostExecute.
     */
    protected String htmlData;
    /**
     * Single shared callback for all video ad requests; getVideoAd4 sets its type field before
     * each request so the response is read as start, pause or end ads.
     */
    VideoAdDataCallBack videoAdDataCallBack;//视频广告回调
    AdDataInvoker adDataInvoker;
    protected TextView letmeSay;//发表评论
    protected TextView letmeSayStyle3;//发表评论,需要开关控制
    BadgeView badgeView;
    protected View letmeSaybtn;
    /**
     * Built with this activity as its DataInvokeCallBack, so detail results arrive in success()
     * and fault() below.
     */
    NewsDetailInvoker detailInvoker = new NewsDetailInvoker(this);
    CatalogItem catalogItem;
    protected ArticleItem articleItem;//文章对象
    /**
     * Filled on the AsyncTask thread by parseImgLabel, in the same order as the android_imgindex
     * values written into the page; openImgAlbum reads it from the JavaScript bridge and finish()
     * clears it.
     */
    ArrayList<JSImgItem> webImages = new ArrayList<JSImgItem>();
    protected TextView adtextView;//广告
    protected TextView appdownTextView;//app下载
    protected NetImageViewX adImage;//广告图片
    protected LinearLayout adContainer;
    /**
     * Stays null until an ad response calls initAdViewStub, so the fullscreen toggle checks it
     * before changing its visibility.
     */
    protected ViewStub adContainerVS;
    CommentDialogFram commentDialogFram;

    protected ImageView newsLikeImageView;
    protected TextView newsLikeTV;//点赞人数
    /**
     * Target container that loadRelateArticle replaces with the recommendation fragment; hidden
     * while video is fullscreen.
     */
    View relateArticleContainerVS;//相关推荐
    FragmentManager manager;
    FragmentTransaction transaction;
    NewsLikePresenter newsLikePresenter;//点赞

    NewsAdDataInvoker newsAdDataInvoker;
    NewsAdDataCallBack newsAdDataCallBack;//新闻自动广告回调
    ImgTxtNewsFontControl imgTxtNewsFontControl;
    /**
     * Registered in onCreate for charger connect/disconnect and unregistered in finish(); onPause
     * reads its state and then resets it to null.
     */
    PowerStateReciver powerStateReciver;//充电广播接收器
    RelatedRecommendationListFragment rrf;
    /**
     * Mirrors the video player's fullscreen flag through ontoggleFullScreen; hideInputComment,
     * hideInputComment3 and the content touch listener check it so they do not bring bars back
     * while the video covers the screen.
     */
    boolean isFullScreen = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras are optional; the same keys "catalog" and "data" are used again when
        // building bundles for the recommendation and audio fragments.
        catalogItem = getIntent().getParcelableExtra("catalog");
        articleItem = getIntent().getParcelableExtra("data");
        // Empty placeholders let the rest of onCreate and initViewChildren read fields such as the
        // comment count without null checks.
        if (this.catalogItem == null) {
            this.catalogItem = new CatalogItem();
        }

        if (this.articleItem == null) {
            this.articleItem = new ArticleItem();
        }

        if (articleItem != null) {
            // Reports the read as soon as the activity opens, before the full article has loaded,
            // using only the id from the intent.
            readStatus();
        }
        this.commentDialogFram = new CommentDialogFram(this);
        // initViewChildren must run before getNewsData, because getNewsData writes into
        // commentInputView and commentInputView3, which are only looked up there.
        this.initViewChildren();
        this.getNewsData();
        mTitlebar_MoreContainer.setVisibility(View.VISIBLE);
        // After a comment is submitted, the input collapses and the bottom comment bar comes back;
        // a failed submit leaves the input open.
        commentInputView.commentListener = new CommentInputView.SubmitCommentListener() {
            @Override
            public void failed() {

            }

            @Override
            public void success() {
                hideInputComment();
            }
        };
        commentInputView3.commentListener = new CommentInputView.SubmitCommentListener() {
            @Override
            public void failed() {

            }

            @Override
            public void success() {
                hideInputComment3();
            }
        };

        // First layout pass, made before any server data arrives, so the like state and count
        // start at 0; success() and fault() call it again with the article's real values.
        decideTitileBarStyle(true, 0, 0);
        newsLikePresenter = new NewsLikePresenter(this);

        setNewsTitle();
        initNewsAdv();
        imgTxtNewsFontControl = new ImgTxtNewsFontControl(this);
        // Applies the font size read back from ImgTxtNewsFontControl, so the size picked by
        // earlier zoom gestures carries over to this article.
        imgTxtNewsFontControl.setWebViewFont(this.mNewsContentView, imgTxtNewsFontControl.getWebViewFont());
        webViewInsertHandle = new WebViewInsertHandle(this, mNewsContentView);
        powerStateReciver = new PowerStateReciver();
        IntentFilter powerFilter = new IntentFilter();
        powerFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        powerFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
        // Only the two power actions are registered; onPause checks whether the last one seen was
        // ACTION_POWER_CONNECTED.
        registerReceiver(powerStateReciver, powerFilter);
    }

    /**
     * Stops both the on-demand and the live audio services by sending each a STOP action through
     * startService, then tells floating-player listeners to hide with a local "HideAction"
     * broadcast; it runs before this page starts its own audio or video.
     */
    public void stopPlay() {
        Intent intent = new Intent();
        intent.putExtra("Action", BaseAudioPlayService.STOP);
        intent.setClass(this, AudioVodPlayService.class);
        startService(intent);

        Intent liveIntent = new Intent();
        liveIntent.putExtra("Action", BaseAudioPlayService.STOP);
        liveIntent.setClass(this, AudioLivePlayService.class);
        startService(liveIntent);

        // 隐藏balloon
        Intent hideFloatIntent = new Intent();
        hideFloatIntent.setAction("HideAction");
        LocalBroadcastManager.getInstance(this).sendBroadcast(hideFloatIntent);
    }

    /**
     * Title priority: server-configured title, then the catalog name when navigate titles are
     * enabled, then the article title when news titles are enabled, then the default label.
     * Nothing is set when a skinned second-level top background is in use.
     */
    protected void setNewsTitle() {
        boolean needLoadSkin = this.needLoadTopSecondBgSkin();
        if (!needLoadSkin) {
            String serverTitle = this.getServerConfigTitle();
            if (!TextUtils.isEmpty(serverTitle)) {
                setTitle(serverTitle);
            } else if (this.isNavigateTitle() && this.catalogItem != null) {
                setTitle(catalogItem.getCatname());
            } else if (this.isNewsTitle() && articleItem != null) {
                setTitle(articleItem.getTitle());
            } else {
                setTitle(R.string.newstype_label_normal);
            }
        }
    }

    @Override
    protected boolean needLoadTopSecondBgSkin() {
        return super.subClassgetNeedTopSecondBgSkin();
    }

    @Override
    protected AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle getNewsDetailNavigateBarStyle() {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(this).getImgtxtNewsBar();
    }

    /**
     * A status bar color of 0 while the video player is fullscreen; otherwise the base class
     * decides.
     */
    @Override
    public int getStatusBarColor() {
        if (this.mBaiduPlayer != null && this.mBaiduPlayer.isFullScreen()) {
            return 0;
        }
        return super.getStatusBarColor();
    }

    /**
     * Catalog id, ad host and tenant id go to the request; type is stored first, because the
     * shared VideoAdDataCallBack switches on it when the answer arrives.
     */
    protected void getVideoAd4(int type) {
        this.videoAdDataCallBack.type = type;
        this.adDataInvoker.getVideoAd("" + articleItem.getCatalogId(), AppFactoryGlobalConfig
                .getAppServerConfigInfo(this).getAd_host(), this.getResources().getString(R.string.tenantid), type);
    }

    public void initNewsAdv() {
        newsAdDataCallBack = new NewsAdDataCallBack();
        newsAdDataInvoker = new NewsAdDataInvoker(newsAdDataCallBack);
    }

    /**
     * An isAdvertisement of 1 requests the in-article ad, and its callback then loads the
     * recommendations. A value of 0 goes straight to the recommendations. Any other value loads
     * neither.
     */
    public void loadNewsAdv(ArticleItem articleItem) {
        if (articleItem.getIsAdvertisement() == 1) {
            newsAdDataInvoker.getNewsAd(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getAd_host(), String
                    .valueOf(articleItem.getCatalogId()), this.getResources().getString(R.string.tenantid), new Date()
                    .getTime());
        } else if (articleItem.getIsAdvertisement() == 0) {
            loadRelateArticle();
        }
    }

    /**
     * Nothing happens once the activity is finishing, or when the needRecommendNews resource is
     * not "1". The catalog is cloned so that setting catalog style 0 for the fragment leaves this
     * activity's catalog untouched. The commit allows state loss because this runs from network
     * callbacks that can arrive after state has been saved, and any exception from the transaction
     * is swallowed.
     */
    private void loadRelateArticle() {
        if (!isFinish) {
            boolean needRecommendNews = "1".equals(this.getResources().getString(R.string.needRecommendNews));
            if (needRecommendNews) {
                rrf = new RelatedRecommendationListFragment();
                Bundle bundle = new Bundle();
                CatalogItem cItem = null;
                try {
                    cItem = (CatalogItem) catalogItem.clone();
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
                cItem.setCatalogStyle(0);
                bundle.putParcelable("catalog", cItem);
                bundle.putParcelable("data", articleItem);
                rrf.setArguments(bundle);
                try {
                    manager = getSupportFragmentManager();
                    transaction = manager.beginTransaction();
                    transaction.replace(R.id.relateArticleContainerVS, rrf);

                    transaction.commitAllowingStateLoss();
                } catch (Exception ex) {
                }
            }
        }
    }

    /**
     * Moves one step up the TYPE enum by ordinal; at the last constant nothing changes and no
     * toast shows. For example, with ordinal 1 the font becomes types[2], the toast shows that
     * size's label plus the size suffix, and the native controls inserted into the page are
     * resized to match.
     */
    @Override
    public void zoomLarge() {
        //放大字体
        ImgTxtNewsFontControl.TYPE current = imgTxtNewsFontControl.getWebViewFont();
        ImgTxtNewsFontControl.TYPE[] types = ImgTxtNewsFontControl.TYPE.values();
        int index = current.ordinal();
        if (index < types.length - 1) {
            ImgTxtNewsFontControl.TYPE newType = types[index + 1];
            imgTxtNewsFontControl.setWebViewFont(mNewsContentView, newType);

            String fontDes = imgTxtNewsFontControl.getWebViewFontLabel(newType);
            fontDes = fontDes + getResources().getString(R.string.fontsizeSuffix);
            // A custom TextView from createText replaces the default toast view, so the label is
            // shown centred in white on the fontsize_change_toastbg background.
            Toast toast = Toast.makeText(this, fontDes, Toast.LENGTH_SHORT);
            toast.setText(fontDes);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(createText(fontDes));
            toast.show();

            this.webViewInsertHandle.resizeNativeControl();
        }
    }

    protected TextView createText(String text) {
        TextViewX textViewX = new TextViewX(this);
        textViewX.setText(text);
        textViewX.setTextSize(16);
        textViewX.setTextColor(Color.WHITE);
        textViewX.setBackgroundResource(R.drawable.fontsize_change_toastbg);
        textViewX.setGravity(Gravity.CENTER);
        return textViewX;
    }

    /**
     * Mirror of zoomLarge: steps down one ordinal, stops at ordinal 0 with no toast, then realigns
     * the inserted native controls.
     */
    @Override
    public void zoomSmall() {
        ImgTxtNewsFontControl.TYPE current = imgTxtNewsFontControl.getWebViewFont();
        ImgTxtNewsFontControl.TYPE[] types = ImgTxtNewsFontControl.TYPE.values();
        int index = current.ordinal();
        if (index > 0) {
            ImgTxtNewsFontControl.TYPE newType = types[index - 1];
            imgTxtNewsFontControl.setWebViewFont(mNewsContentView, newType);

            String fontDes = imgTxtNewsFontControl.getWebViewFontLabel(newType);
            fontDes = fontDes + getResources().getString(R.string.fontsizeSuffix);
            Toast toast = Toast.makeText(this, fontDes, Toast.LENGTH_SHORT);
            toast.setText(fontDes);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(createText(fontDes));
            toast.show();
            this.webViewInsertHandle.resizeNativeControl();
        }
    }

    /**
     * 通知图片布局,视图树监听，
     *
     * @param v:需要布局的视图控件
     */
    protected void resizeLayout(View v) {
        int width = v.getMeasuredWidth();
        if (width > 0) { //布局已经初始化了，不需要做监听
            resizeImgLayout(v, width);
        } else {
            v.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    v.getViewTreeObserver().removeOnPreDrawListener(this);
                    int width = v.getMeasuredWidth();
                    resizeImgLayout(v, width);
                    return true;
                }
            });
        }
    }

    /**
     * 根据父布局的宽度，重新调整自己的宽高
     *
     * @param v
     * @param width
     */
    protected void resizeImgLayout(View v, int width) {
        float size = 2.4f;
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        layoutParams.height = (int) (width / size);
        v.setLayoutParams(layoutParams);
        v.postInvalidate();
    }

    public void setVideoPlayerData() {

        // initVideoInfo disables fullscreen before any media is ready; it is enabled here once the
        // player reports prepared.
        mBaiduPlayer.setOnPlayerListener(new VideoPlayerListenerImpl() {
            @Override
            public void onPrepared(int currentMediaIndex) {
                super.onPrepared(currentMediaIndex);
                mBaiduPlayer.toggleFullScreenEnable(true);
            }

            @Override
            public void onpause(int currentMediaIndex) {
                super.onpause(currentMediaIndex);
                // Each pause asks for a type 2 ad, which the callback shows as a closable pause
                // overlay.
                getVideoAd4(2);
            }

            @Override
            public void oncomplete(int currentMediaIndex) {
                super.oncomplete(currentMediaIndex);

                try {
                    // When playback ends in fullscreen, fullscreen is left so the article is
                    // visible again; errors from the player are only printed.
                    if (mBaiduPlayer.isFullScreen()) {
                        mBaiduPlayer.toggleFullScreen();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            }

            @Override
            public void ontoggleFullScreen(int currentMediaIndex, boolean isFulls) {
                super.ontoggleFullScreen(currentMediaIndex, isFulls);
                // Collection state is pushed to the player on every fullscreen change, in both
                // directions.
                VideoPlayerCollectionState.setCollectionState(NormalNewsDetailActivity.this, articleItem,
                        mBaiduPlayer);
                //全屏播放视频
                NormalNewsDetailActivity.this.isFullScreen = isFulls;
                if (isFullScreen) {
                    mNewsTitleContainer.setVisibility(View.GONE);
                    mNewsContentView.setVisibility(View.GONE);
                    // Side margins are cleared so the player can span the screen; they are put
                    // back from appfactory_liststyle_marginlr when fullscreen ends.
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) (mNewsdetailContent
                            .getLayoutParams());
                    layoutParams.setMarginStart(0);
                    layoutParams.setMarginEnd(0);
                    mNewsdetailContent.setLayoutParams(layoutParams);
                    // In the content_show "1" layout the top title bar and the comment input are
                    // hidden as well. The bottom bar and comment layout are hidden in every
                    // layout.
                    if ("1".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(NormalNewsDetailActivity.this)
                            .getContent_show())) {
                        mTitileBar.setVisibility(View.GONE);
                        hideInputComment();
                    }

                    bottomBarLayout.setVisibility(View.GONE);
                    bottomCommentLayout.setVisibility(View.GONE);
                    if (adContainerVS != null) {
                        adContainerVS.setVisibility(View.GONE);
                    }
                    if (relateArticleContainerVS != null) {
                        relateArticleContainerVS.setVisibility(View.GONE);
                    }

                } else {
                    int marginValue = NormalNewsDetailActivity.this.getResources().getDimensionPixelSize(R.dimen
                            .appfactory_liststyle_marginlr);
                    mNewsTitleContainer.setVisibility(View.VISIBLE);
                    mNewsContentView.setVisibility(View.VISIBLE);
                    ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) (mNewsdetailContent
                            .getLayoutParams());
                    layoutParams.setMarginStart(marginValue);
                    layoutParams.setMarginEnd(marginValue);
                    mNewsdetailContent.setLayoutParams(layoutParams);
                    if (adContainerVS != null) {
                        adContainerVS.setVisibility(View.VISIBLE);
                    }
                    if (relateArticleContainerVS != null) {
                        relateArticleContainerVS.setVisibility(View.VISIBLE);
                    }
                    // When leaving fullscreen the same rules as decideTitileBarStyle apply again.
                    // In the "1" layout the comment layout is shown only for isComment "1" with
                    // is_member above 0. Other layouts get the bottom bar back.
                    if ("1".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(NormalNewsDetailActivity.this)
                            .getContent_show())) {
                        mTitileBar.setVisibility(View.VISIBLE);
                        if ("1".equals(articleItem.getIsComment()) && AppFactoryGlobalConfig.getAppServerConfigInfo
                                (NormalNewsDetailActivity.this).getIs_member() > 0) {
                            bottomCommentLayout.setVisibility(View.VISIBLE);
                        } else {
                            bottomCommentLayout.setVisibility(View.GONE);
                        }
                    } else {
                        bottomBarLayout.setVisibility(View.VISIBLE);
                    }
                    // Posted to the player's message queue so the 16:9 height is set again after
                    // the current toggle call returns.
                    mBaiduPlayer.post(new Runnable() {
                        @Override
                        public void run() {
                            setVideoLayout();
                        }
                    });

                }
            }
        });
        mBaiduPlayer.setShareOnItemClick(new VideoPlayerShareData().getShareItemClickListener(articleItem, this));
    }

    /**
     * Player and thumbnail heights come from screen width minus both side margins, divided by
     * 16/9. For example, a 1080 px screen with 30 px margins gives 1020 / 1.777… = 573.75, stored
     * as 573.
     */
    protected void setVideoLayout() {
        int marginValue = getResources().getDimensionPixelSize(R.dimen
                .appfactory_liststyle_marginlr);
        ViewGroup.LayoutParams videoPlayerLayoutparam = mBaiduPlayer.getLayoutParams();
        float num = 16f / 9f;
        int height = (int) (((getResources().getDisplayMetrics().widthPixels - marginValue * 2)) / num);
        videoPlayerLayoutparam.height = height;
        mBaiduPlayer.setLayoutParams(videoPlayerLayoutparam);

        videoThumb.getLayoutParams().height = height;
        videoThumb.requestLayout();
    }

    /**
     * 初始化视频
     */
    protected void initVideoInfo() {
        this.videoAdDataCallBack = new VideoAdDataCallBack();
        adDataInvoker = new AdDataInvoker(videoAdDataCallBack);
        VideoAudioActivityRunningTask.clearAllVideoTask();
        VideoAudioActivityRunningTask.VideoActivity.add(this);
        videoLayout = ((ViewStub) videoLayout).inflate();
        mBaiduPlayer = Utility.findViewById(videoLayout, R.id.mBaiduPlayer);
       mBaiduPlayer.setNonWifiTipsMainColor(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor());
        mBaiduPlayer.showLoadingView();
        // Fullscreen and direct clicks stay off until onPrepared, so the user can only start
        // playback through playBtn.
        mBaiduPlayer.toggleFullScreenEnable(false);
        mBaiduPlayer.setClickable(false);
        videoThumb = Utility.findViewById(videoLayout, R.id.videoThumb);

        setVideoLayout();
        playBtn = Utility.findViewById(videoLayout, R.id.playBtn);
        mBaiduPlayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The play button does nothing when no media object was parsed. Otherwise it plays
                // the first object with autoplay on and hides itself and the thumbnail.
                if (mBaiduPlayer.getMediaObjs().size() > 0) {
                    mBaiduPlayer.setAutoPlay(true);
                    mBaiduPlayer.playVideobj(0);
                    playBtn.setVisibility(View.GONE);
                    videoThumb.setVisibility(View.GONE);
                    mBaiduPlayer.showLoadingView();
                }

            }
        });
        mBaiduPlayer.setControlanthologyEnable(false);
        mBaiduPlayer.setControlProgrammeEnable(false);

        List<ShareItem> data = new VideoPlayerShareData().getShareItem(this);
        // The share button is hidden when the share list is empty, rather than opening an empty
        // menu.
        if (data.size() > 0) {
            mBaiduPlayer.setShareItemData(data);
        } else {
            mBaiduPlayer.setShareBtnVisible(false);
        }
        setVideoPlayerData();
        ImageLoader.getInstance().displayImage((articleItem).getLogo(), videoThumb);
        mBaiduPlayer.showVideoTitleInfo(articleItem.getTitle());
        try {
            // The article's video field is JSON whose tsAddress array lists playback lines; each
            // entry's url and title become one line's address and quality. A malformed field or a
            // missing array throws, and the exception is logged, so no media object is added.
            JSONArray tsAddress = new JSONObject((articleItem).getVideo()).optJSONArray("tsAddress");
            VideoPlayObj videoPlayObj = new VideoPlayObj();
            videoPlayObj.setTitle(articleItem.getTitle());
            videoPlayObj.setVID(articleItem.getVid());
            for (int i = 0; i < tsAddress.length(); i++) {
                JSONObject line = tsAddress.optJSONObject(i);
                VideoPlayObj.VideoLineItem lineItem = new VideoPlayObj.VideoLineItem();
                lineItem.setAddress(line.optString("url"));
                lineItem.setQuality(line.optString("title"));
                videoPlayObj.getMediaItem().add(lineItem);
            }
            // Any previous media is cleared so the player holds exactly this one object, at index
            // 0, which is the one playBtn plays.
            mBaiduPlayer.getMediaObjs().clear();
            mBaiduPlayer.addMediaObjs(videoPlayObj);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(TAG, "" + ex.getMessage());
        }
        mBaiduPlayer.setAdCliclkListenter(new AdCliclkListenter() {
            @Override
            public void OnAdCliclkListenter(String LinkUrl, boolean isvideo) {
                Log.d(TAG, "adclick:" + LinkUrl);

                ArticleItem articleItem = new ArticleItem();
                articleItem.setUrl(LinkUrl);
                articleItem.setLinkNews(false);
                articleItem.setTitle(getString(R.string.adtitile));
                NewsItemClickUtils.OpenItemNewsHandle(NormalNewsDetailActivity.this, NewsType.LINK, articleItem, null, 0, false,
                        false);
            }
        });
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_normalnews_content;
    }

    /**
     * Both comment inputs get the intent's article first, so comments have an article even before
     * the detail request answers; success() swaps in the server copy later.
     */
    protected void getNewsData() {
        commentInputView.articleItem = articleItem;
        commentInputView3.articleItem = articleItem;
        if (articleItem != null) { // 本地， 需要重新加载数据
            getNewsDetail();
        }
    }

    /**
     * navigate_id is empty when there is no catalog. A logged-in user's id is sent too, which is
     * the only difference between the two requests. The id is sent in decimal string form.
     */
    protected void getNewsDetail() {
        String navigate_id = "";
        if (catalogItem != null) {
            navigate_id = catalogItem.getCatid();
        }
        UserInfo info = UserInfo.getUserInfo(getBaseContext());
        if (info.isLogin()) {
            detailInvoker.getArticleByIdWithUid(String.valueOf("" + articleItem.getId()), navigate_id, info
                    .getUserid());
        } else {
            detailInvoker.getArticleById(String.valueOf("" + articleItem.getId()), navigate_id);
        }
    }

    @Override
    public void success(ArticleItemReciver data) {
        // A response counts only when its state flag is true and it carries an article; the server
        // copy then replaces the intent's article for all later actions.
        if (data.state && data.articleItem != null) {
            articleItem = data.articleItem;
            newsLikeTV.setText(String.valueOf(articleItem.getSupportCount()));
            //有音频内容并且没有数组化音频数据
            if (!webViewInsertHandle.haveAudioArray(articleItem) && (articleItem.getAudio() != null) &&
                    (!TextUtils.isEmpty(articleItem.getAudio()))) {
                stopPlay();
                Bundle bundle = new Bundle();
                ArticleItem myArticle = new ArticleItem();
                myArticle.setId(articleItem.getId());
                myArticle.setAudio(articleItem.getAudio());
                myArticle.setAudio_title(articleItem.getAudio_title());
                myArticle.setAudio_logo(articleItem.getAudio_logo());
                bundle.putParcelable("data", myArticle);
                NewsDetailAudioPlayerFragment audioPlayerFragment = new NewsDetailAudioPlayerFragment();
                audioPlayerFragment.setArguments(bundle);
                manager = getSupportFragmentManager();
                transaction = manager.beginTransaction();
                transaction.replace(R.id.audioLayout, audioPlayerFragment);
                transaction.commitAllowingStateLoss();
            }

            commentInputView.articleItem = articleItem;
            commentInputView3.articleItem = articleItem;
            // An empty source name falls back to the app name, and it is written into the article
            // so later uses see the same value.
            if (TextUtils.isEmpty(articleItem.getReferName())) {
                articleItem.setReferName(this.getResources().getString(R.string.app_name));
            }
            mNewsSource.setText(articleItem.getReferName());
            // Publish dates from a previous year, and empty dates, are shown with the year
            // ("yyyy-MM-dd HH:mm"); dates in the current year are shown as "MM-dd HH:mm".
            boolean isLastYear = true;
            String publishDate = articleItem.getPublishdate();
            if (TextUtils.isEmpty(publishDate)) {
                isLastYear = true;
            } else {
                isLastYear = DateParse.isLastYear(publishDate, null);
            }
            if (isLastYear) {
                publishDate = DateParse.getDate(0, 0, 0, 0, publishDate, null, "yyyy-MM-dd HH:mm");
            } else {
                publishDate = DateParse.getDate(0, 0, 0, 0, publishDate, null, "MM-dd HH:mm");
            }
            mNewsPublishDate.setText(publishDate);
            hitContainer.setVisibility(View.VISIBLE);
            newsHitCountLabel.setText("" + articleItem.getHitCount());
            // Second layout pass, now with the article's real like flag and count, so the share
            // grid's like item matches the server.
            decideTitileBarStyle(false, articleItem.getIsSupport(), articleItem.getSupportCount());
            // As with audio, the top video player is used only when the content has no video array
            // and the video field is non-empty. The player is set up, audio is stopped, and the
            // type 1 start-ad request begins the ad chain that ends with the loading view being
            // hidden.
            if (!webViewInsertHandle.haveVideoArray(articleItem) && !TextUtils.isEmpty(articleItem.getVideo())) {
                initVideoInfo();
                stopPlay();
                getVideoAd4(1);
            }
            getNormalNewsDetail(articleItem);
            // Awards integral of type 2 for the read once a detail response has succeeded.
            Addintegral.addintegral(this, 2);

            // The like control is initialised only when the openLikeBtn resource is "1", matching
            // the visibility rule in initViewChildren.
            boolean openLikeBtn = "1".equals(this.getResources().getString(R.string.openLikeBtn));
            if (openLikeBtn) {
                newsLikePresenter.setIsSupport(articleItem.getIsSupport());
                NewsLikePresenter.initLikes(newsLikePresenter.addLikeDataInvoke, newsLikeImageView, newsLikeTV,
                        articleItem.getId(), articleItem.getIsSupport(), articleItem.getSupportCount(), this);
            }
        } else {
            // An unusable response is handled like a failed request, with the hit counter hidden
            // as well.
            hitContainer.setVisibility(View.GONE);
            fault(null);
        }
    }

    @Override
    public void fault(Object data) {
        Log.d(TAG, "fault" + data);
        decideTitileBarStyle(false, articleItem.getIsSupport(), articleItem.getSupportCount());
        mLoadingView.setVisibility(View.GONE);
        ToastUtil.show(this, R.string.noraml_newserror);
    }

    //显示图文新闻
    protected void getNormalNewsDetail(ArticleItem articleItem) {
        // Sets the comment badge, the bold title and the body; the body is then parsed off the
        // main thread.
        badgeView.setText("" + articleItem.getCommentCount());
        mNewsTitle.setText(articleItem.getTitle());
        mNewsTitle.getPaint().setFakeBoldText(true);
        showHTMLData(articleItem.getContent());
    }

    protected void showHTMLData(String data) {

        // Overview mode and single-column layout are set before the parse starts, so they are in
        // place when the rewritten HTML is loaded.
        mNewsContentView.getSettings().setLoadWithOverviewMode(true);
        mNewsContentView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // A new task is made for every call and the field keeps only the latest, which is the one
        // finish() cancels.
        task = new ParseHTMLDataTask();
        task.execute(data);
    }

    protected void initViewChildren() {
        sharePopWindow = new SharePopGridWindow(this);//分享弹出窗口
        sharePopWindow.setShareGirdListener(this);
        shareGridDataUtil = new ShareGridDataUtil();
        shareGridDataUtil.initBaseShareGridData(this);

        videoLayout = Utility.findViewById(mRootView, R.id.videoLayout);
        // The Comment item is removed from the share grid when membership is off (is_member 0),
        // comments are not allowed, or content_show is "2".
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_member() == 0 || !AppFactoryGlobalConfig
                .getAppServerConfigInfo(this).isAllowShowComment()
                || "2".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_show())) {
            shareGridDataUtil.removeGridItem(shareGridDataUtil.Comment);
        }
        mNewsTitleContainer = this.findViewById(R.id.mNewsTitleContainer);//标题的容器
        mNewsTitle = (TextView) this.findViewById(R.id.mNewsTitle); //标题
        mNewsSource = (TextView) this.findViewById(R.id.mNewsSource);//消息来源
        mNewsPublishDate = (TextView) this.findViewById(R.id.mNewsPublishDate);//发布时间
        newsHitCountLabel = (TextViewX) this.findViewById(R.id.newsHitCountLabel);//访问数
        hitContainer = this.findViewById(R.id.hitContainer);
        newsLikeImageView = (ImageView) this.findViewById(R.id.newsDetailLike);//点赞
        newsLikeTV = (TextView) this.findViewById(R.id.newsDetailLikeCount);//点赞计数
        newsLikeTV.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor());
        // Like views stay hidden unless the openLikeBtn resource is "1".
        boolean openLikeBtn = "1".equals(this.getResources().getString(R.string.openLikeBtn));
        if (!openLikeBtn) {
            newsLikeImageView.setVisibility(View.GONE);
            newsLikeTV.setVisibility(View.GONE);
        }
        mNewsdetailContent = (ScrollView) findViewById(R.id.mNewsdetailContent);//整个Scrollview
        mNewsContentView = (WebBrowser) Utility.findViewById(mRootView, R.id.mNewsContentView);//加载图文新闻的webView
        mLoadingView = findViewById(R.id.mLoadingView);

        mBottom_back = this.findViewById(R.id.mBottom_back);
        letmeSay = Utility.findViewById(mRootView, R.id.letmeSay);
        letmeSaybtn = findViewById(R.id.letmeSaybtn);//评论入口
        letmeSayStyle3 = Utility.findViewById(mRootView, R.id.letmeSayStyle3);

        // The badge sits on the comment entry and starts with the intent's comment count;
        // getNormalNewsDetail later updates it with the server count.
        badgeView = new BadgeView(this);
        badgeView.setTargetView(letmeSaybtn);
        badgeView.setBadgeCount(-7);
        badgeView.setText("" + this.articleItem.getCommentCount());

        mBottom_commentBtn = this.findViewById(R.id.mBottom_commentBtn);
        mBottom_shareBtn = this.findViewById(R.id.mBottom_shareBtn);


        bottomBarLayout = findViewById(R.id.bottomBarLayout);
        bottomCommentLayout = findViewById(R.id.bottomCommentLayout);

        // The bottom back button and the title-bar back button both finish the activity directly,
        // without the checks in onBackPressed.
        View.OnClickListener finishListner = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        };
        mBottom_back.setOnClickListener(finishListner);
        mTop_back.setOnClickListener(finishListner);
        mTitlebar_name = (TextView) findViewById(R.id.mTitlebar_name);


        mBottom_collectionBtn = (ImageButtonX) Utility.findViewById(mRootView, R.id.mBottom_collectionBtn);
        mBottom_commentBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intoComment();
            }
        });
        letmeSaybtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intoComment();
            }
        });

        mBottom_collectionBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                collectionAction();
            }
        });
        commentInputView = (CommentInputView) Utility.findViewById(mRootView, R.id.commentInputView);
        commentInputView3 = (CommentInputView) Utility.findViewById(mRootView, R.id.commentInputView3);

        //触摸内容区域时收起评论输入框
        mNewsdetailContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isFullScreen) {
                    if ("1".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(NormalNewsDetailActivity.this)
                            .getContent_show()) && AppFactoryGlobalConfig.getAppServerConfigInfo
                            (NormalNewsDetailActivity.this).
                            getIs_member() > 0) {
                        hideInputComment();//隐藏评论输入框
                        // Articles that do not allow comments ("0") also lose the bottom comment
                        // layout that hideInputComment has just shown.
                        if ("0".equals(articleItem.getIsComment())) {
                            bottomCommentLayout.setVisibility(View.GONE);
                        }
                    } else if ("3".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(NormalNewsDetailActivity
                            .this).getContent_show()) &&
                            AppFactoryGlobalConfig.getAppServerConfigInfo(NormalNewsDetailActivity.this).
                            getIs_member() > 0) {
                        hideInputComment3();//隐藏评论输入框
                    }

                }

                return false;
            }
        });
        // Registers this activity as the Js2GroupImage bridge, so page JavaScript can call the
        // @JavascriptInterface methods, such as openImgAlbum.
        mNewsContentView.addJavascriptInterface(this, Js2GroupImage);
        relateArticleContainerVS = Utility.findViewById(mRootView, R.id.relateArticleContainerVS);
    }

    /**
     * Called from both ad callbacks. Inflation happens only while adContainer is null, so a second
     * call reuses the inflated container and only looks up its child views again.
     */
    private void initAdViewStub() {
        adContainerVS = Utility.findViewById(mRootView, R.id.adContainerVS);
        if (adContainer == null) {
            adContainer = (LinearLayout) adContainerVS.inflate();
        }
        adImage = Utility.findViewById(adContainer, R.id.adImage);
        appdownTextView = Utility.findViewById(adContainer, R.id.app_down);//app下载
        adtextView = Utility.findViewById(adContainer, R.id.ad_tv);
    }

    @JavascriptInterface
    public void openImgAlbum(int clientX, int clientY, int positionW, int positionH, String srcContent) throws
            JSONException {
        // Runs on the WebView's JavaScript thread. With no collected images nothing opens.
        // Otherwise every image, in page order, goes into a JSON array, and a PHOTOS item with
        // this article's title is opened, with srcContent passed along.
        if (webImages.size() > 0) {
            JSONArray images = new JSONArray();
            int index = 0;
            for (JSImgItem item : webImages) {
                images.put(index, item.toJsonObject());
                index++;
            }
            ArticleItem articleItem = new ArticleItem();
            articleItem.setTitle(this.articleItem.getTitle());
            articleItem.setImage(images.toString());
            articleItem.setType(NewsType.PHOTOS);
            NewsItemClickUtils.OpenItemNewsHandle(this, NewsType.PHOTOS, articleItem, catalogItem, srcContent);

        }
    }

    /**
     * Two layouts depend on content_show. With "1", the top title bar and the bottom comment
     * layout are used, the latter only for commentable articles with membership on. Otherwise the
     * bottom bar is used, the Collection item is removed from the share grid, and letmeSayStyle3
     * shows only for "3". The like item and the more/share listeners are set in both layouts.
     */
    protected void decideTitileBarStyle(
            boolean isInit,
            int isSupport,
            int supportCount
                                       ) {
        final int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
        // The cancel button of the style 3 input is wired every time, whichever layout ends up
        // active.
        commentInputView3.cancelComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideInputComment3();//隐藏评论输入框
            }
        });
        if ("1".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_show())) {
            this.mTitileBar.setVisibility(View.VISIBLE);
            bottomBarLayout.setVisibility(View.GONE);
            if ("1".equals(articleItem.getIsComment()) && AppFactoryGlobalConfig.getAppServerConfigInfo(this)
                    .getIs_member() > 0) {
                bottomCommentLayout.setVisibility(View.VISIBLE);
                commentInputView.cancelComment.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        hideInputComment();//隐藏评论输入框
                    }
                });
                letmeSay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.d(TAG, "let me say");
                        commentDialogFram.articleItem = articleItem;
                        commentDialogFram.show(mRootView);
                    }
                });
                // One-shot pre-draw listener: it removes itself, then builds the drawable only if
                // the text view has a width and is not GONE.
                letmeSay.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        letmeSay.getViewTreeObserver().removeOnPreDrawListener(this);
                        boolean available = letmeSay.getMeasuredWidth() > 0;
                        if (available && (letmeSay.getVisibility() != View.GONE)) {
                            // The bottom text drawable is scaled to the measured width of letmeSay
                            // while keeping its own height, then tinted with the main color.
                            BitmapDrawable bottomDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable
                                    .appfactory_bottom_textdrawable);
                            Drawable newDrawable = new BitmapDrawable(getResources(),
                                    BitmapUtil.zoomBitmap(bottomDrawable.getBitmap(), letmeSay.getMeasuredWidth(),
                                            bottomDrawable.getBitmap().getHeight()));
                            Utility.tintDrawable(mainColor, newDrawable);
                        }
                        return true;
                    }

                });
            } else {
                bottomCommentLayout.setVisibility(View.GONE);
            }
        } else {
            // Collection moves out of the share grid in this layout because the bottom bar has its
            // own collection button.
            shareGridDataUtil.removeGridItem(shareGridDataUtil.Collection);
            mTitileBar.setVisibility(View.GONE);
            bottomCommentLayout.setVisibility(View.GONE);
            bottomBarLayout.setVisibility(View.VISIBLE);
            if ("1".equals(articleItem.getIsComment()) && AppFactoryGlobalConfig.getAppServerConfigInfo(this)
                    .getIs_member() > 0) {
                if ("3".equals(AppFactoryGlobalConfig.getAppServerConfigInfo(this).getContent_show())) {
                    letmeSayStyle3.setVisibility(View.VISIBLE);
                } else {
                    letmeSayStyle3.setVisibility(View.GONE);
                }
                letmeSayStyle3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        commentDialogFram.articleItem = articleItem;
                        commentDialogFram.show(mRootView);
                    }
                });
                letmeSayStyle3.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        letmeSayStyle3.getViewTreeObserver().removeOnPreDrawListener(this);
                        boolean available = letmeSayStyle3.getMeasuredWidth() > 0;
                        if (available && (letmeSayStyle3.getVisibility() != View.GONE)) {
                            BitmapDrawable bottomDrawable = (BitmapDrawable) getResources().getDrawable(R.drawable
                                    .appfactory_bottom_textdrawable);
                            Drawable newDrawable = new BitmapDrawable(getResources(),
                                    BitmapUtil.zoomBitmap(bottomDrawable.getBitmap(), letmeSayStyle3.getMeasuredWidth(),
                                            bottomDrawable.getBitmap().getHeight()));
                            Utility.tintDrawable(mainColor, newDrawable);
                        }
                        return true;
                    }

                });
                mBottom_commentBtn.setVisibility(View.VISIBLE);
                // A fresh badge is attached to the bottom comment button with the current comment
                // count, separate from the one on letmeSaybtn.
                badgeView = new BadgeView(this);
                badgeView.setTargetView(mBottom_commentBtn);
                badgeView.setBadgeCount(-7);
                badgeView.setText("" + this.articleItem.getCommentCount());
            } else {
                mBottom_commentBtn.setVisibility(View.GONE);
                letmeSayStyle3.setVisibility(View.GONE);
            }
        }

        // The like item is set from the arguments: 0/0 on the first call, the article's values on
        // the second.
        this.shareGridDataUtil.initLike(this.shareGridDataUtil.Likes, isSupport, supportCount);
        View.OnClickListener moreClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserInfo userInfo = UserInfo.getUserInfo(NormalNewsDetailActivity.this);
                if (!userInfo.isLogin()) {
                    // Guests use the literal user id "UserInfo", so their collections are stored
                    // and looked up under that one key; collectionAction and onResume use the same
                    // rule.
                    userInfo.setUserid("UserInfo");
                }
                if (articleItem != null) {
                    boolean hadCollection = CollectionUtils.hadCollectionNewsItem(
                            NormalNewsDetailActivity.this,
                            userInfo.getUserid(),
                            articleItem

                                                                                 );
                    // The Collection label is recomputed on every open, so it reflects changes
                    // made with the bottom collection button since the last open.
                    if (hadCollection) {
                        shareGridDataUtil.setGridItemLable(shareGridDataUtil.Collection, shareGridDataUtil
                                .CancelCollection);
                    } else {
                        shareGridDataUtil.setGridItemLable(shareGridDataUtil.Collection, shareGridDataUtil.Collection);
                    }
                    if ("0".equals(articleItem.getIsComment())) {
                        shareGridDataUtil.removeGridItem(shareGridDataUtil.Comment);
                    }
                }
                // The more menu also refreshes the like badge color and the like state from the
                // current article before showing; the bottom share button skips this step.
                int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(view
                        .getContext()).getMainColor();
                shareGridDataUtil.setGridItemBadgeViewColor(shareGridDataUtil.Likes, mainColor);
                shareGridDataUtil.initLike(shareGridDataUtil.Likes, articleItem
                        .getIsSupport(), articleItem
                        .getSupportCount());
                sharePopWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
                sharePopWindow.show(mRootView);
            }
        };
        View.OnClickListener shareClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UserInfo userInfo = UserInfo.getUserInfo(NormalNewsDetailActivity.this);
                if (!userInfo.isLogin()) {
                    userInfo.setUserid("UserInfo");
                }
                if (articleItem != null) {
                    boolean hadCollection = CollectionUtils.hadCollectionNewsItem(
                            NormalNewsDetailActivity.this,
                            userInfo.getUserid(),
                            articleItem
                    );
                    if (hadCollection) {
                        shareGridDataUtil.setGridItemLable(shareGridDataUtil.Collection, shareGridDataUtil
                                .CancelCollection);
                    } else {
                        shareGridDataUtil.setGridItemLable(shareGridDataUtil.Collection, shareGridDataUtil.Collection);
                    }
                    if ("0".equals(articleItem.getIsComment())) {
                        shareGridDataUtil.removeGridItem(shareGridDataUtil.Comment);
                    }
                }

                sharePopWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
                sharePopWindow.show(mRootView);
            }
        };
        this.mTitlebar_MoreContainer.setOnClickListener(moreClickListener);
        this.mBottom_shareBtn.setOnClickListener(shareClickListener);
    }

    /**
     * Toggles the collection for the current user key. Removal uses the article as it is; adding
     * stores a clone whose extendField holds the catalog id, and leaves the live article
     * unchanged. The button tint follows the new state.
     */
    protected void collectionAction() {
        UserInfo userInfo = UserInfo.getUserInfo(this);
        if (!userInfo.isLogin()) {
            userInfo.setUserid("UserInfo");
        }
        if (CollectionUtils.hadCollectionNewsItem(this, userInfo.getUserid(), articleItem)) {
            CollectionUtils.deleteCollectionNewsItem(
                    this,
                    userInfo.getUserid(),
                    articleItem
            );
            showCollectionBtnStatus(false);
        } else {
            ArticleItem collectionItem = (ArticleItem) articleItem.clone();
            collectionItem.extendField = catalogItem.getCatid();
            CollectionUtils.addCollectionNewsItem(this, userInfo.getUserid(), collectionItem);
            showCollectionBtnStatus(true);
        }
    }

    /**
     * Collected shows the button tinted with the main color for both states. Not collected puts
     * back the plain drawable for both states and refreshes the effect drawable.
     */
    protected void showCollectionBtnStatus(boolean collected) {
        if (collected) {
            int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
            mBottom_collectionBtn.setTint(mainColor, mainColor);
        } else {
            Drawable drawable = this.getResources()
                    .getDrawable(R.drawable.appfactory_bottom_collection_btn);
            mBottom_collectionBtn.normalImg = drawable;
            mBottom_collectionBtn.pressImg = drawable;
            mBottom_collectionBtn.updateEffDrawable();
        }
    }

    /* 评论输入框 */
    protected void hideInputComment() {
        // The bottom comment bar comes back only outside fullscreen, so collapsing the input while
        // video is fullscreen leaves the screen clear.
        if (!isFullScreen) {
            bottomCommentLayout.setVisibility(View.VISIBLE);
        } else {
            bottomCommentLayout.setVisibility(View.GONE);
        }
        commentInputView.setVisibility(View.GONE);
        commentInputView.hide();
    }

    /**
     * Same rule as hideInputComment for the style 3 input, but it restores bottomBarLayout, the
     * bar used by that layout.
     */
    protected void hideInputComment3() {
        if (!isFullScreen) {
            bottomBarLayout.setVisibility(View.VISIBLE);
        } else {
            bottomBarLayout.setVisibility(View.GONE);
        }
        commentInputView3.setVisibility(View.GONE);
        commentInputView3.hide();
    }

    protected void intoComment() {
        Intent intent = new Intent();
        // The body is cleared on the shared article before it is put in the intent, so the HTML is
        // not parceled; this activity's article keeps content null from then on.
        articleItem.setContent(null);
        intent.putExtra("data", articleItem);
        intent.setClass(this, CommentActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int intResultCode, Intent data) {
        super.onActivityResult(requestCode, intResultCode, data);
        // Results are forwarded to the WebBrowser and to the social share SDK as well as to the
        // base class.
        mNewsContentView.onActivityResult(requestCode, intResultCode, data);
        SocialShareControl.onActivityResult(requestCode, intResultCode, data);
    }

    @Override
    public void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception {

    }

    @Override
    public void onBackPressed() {
        // Back first closes whatever overlay is open: video fullscreen, the share popup, or
        // inserted media fullscreen. Several can close on one press. The activity closes only when
        // none was open.
        boolean value = false;//父类处理back功能
        if (mBaiduPlayer != null && mBaiduPlayer.isFullScreen()) {
            this.mBaiduPlayer.toggleFullScreen();
            value = true;
        }
        if (sharePopWindow.isShowing()) {
            sharePopWindow.dismiss();
            value = true;
        }
        if (webViewInsertHandle != null) {
            if (webViewInsertHandle.isFullScreen()) {
                value = true;
                webViewInsertHandle.toggleFullScreen();
            }
        }
        if (!value) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // If the last power event seen was a charger connect, players are marked as hand-mode
        // paused and left running. Otherwise both are paused with the flag cleared.
        if (Intent.ACTION_POWER_CONNECTED.equals(powerStateReciver.getState())) {
            if (mBaiduPlayer != null) {
                mBaiduPlayer.isHandModePause = true;
            }
            if (webViewInsertHandle != null) {
                webViewInsertHandle.setIsHandModePause(true);
            }
        } else {
            if (mBaiduPlayer != null) {
                mBaiduPlayer.isHandModePause = false;
                mBaiduPlayer.pause();
            }
            if (webViewInsertHandle != null) {
                webViewInsertHandle.setIsHandModePause(false);
                webViewInsertHandle.onPause();
            }

        }
        // The state is cleared after every pause, so only a connect event that arrives between two
        // pauses affects the next one.
        powerStateReciver.setState(null);
    }

    @Override
    protected void onResume() {
        // Players that were left running in hand mode are not resumed; the video player's ad
        // playback resumes together with the video.
        super.onResume();
        if (webViewInsertHandle != null) {
            if (!webViewInsertHandle.isHandModePause()) {
                webViewInsertHandle.onResume();
            }
        }
        if (mBaiduPlayer != null) {
            if (!mBaiduPlayer.isHandModePause) {
                mBaiduPlayer.resume();
                mBaiduPlayer.adResume();
            }
        }
        // The collection button is refreshed on each resume, because the collection may have
        // changed in another screen or in the share menu.
        UserInfo userInfo = UserInfo.getUserInfo(this);
        if (!userInfo.isLogin()) {
            userInfo.setUserid("UserInfo");
        }
        boolean hadCollection = CollectionUtils.hadCollectionNewsItem(this, userInfo.getUserid(), articleItem);
        showCollectionBtnStatus(hadCollection);
    }

    @Override
    public void finish() {
        // Teardown runs right after super.finish(). The insert handle is destroyed and nulled
        // before the parse task is cancelled, so a parse still running skips the video/audio
        // insertion step.
        super.finish();
        if (webViewInsertHandle != null) {
            webViewInsertHandle.destory();
        }
        webViewInsertHandle = null;
        if (task != null) {
            task.cancel(true);
        }
        // This activity is no longer tracked as the running video activity; stop errors from the
        // player are ignored.
        VideoAudioActivityRunningTask.VideoActivity.clear();
        if (mBaiduPlayer != null) {
            try {
                mBaiduPlayer.stop();
            } catch (Exception ex) {
            }

        }
        if (detailInvoker != null) {
            detailInvoker.destory();
        }
        if (commentInputView != null) {
            commentInputView.destory();
        }
        if (commentInputView3 != null) {
            commentInputView3.destory();
        }
        if (adDataInvoker != null) {
            adDataInvoker.destory();
        }
        webImages.clear();
        if (newsLikePresenter != null) {
            // Each invoker and comment view is released, and the article content is dropped, so
            // late network callbacks have nothing to update.
            newsLikePresenter.addLikeDataInvoke.destory();
        }
        if (articleItem != null) {
            articleItem.setContent(null);
        }
        if (mNewsContentView != null) {
            if (commentDialogFram != null) {
                // The comment dialog is dismissed and destroyed before the WebView, and only when
                // the WebView exists; a failed destroy is ignored.
                commentDialogFram.dismiss();
                commentDialogFram.destory();
            }
            try {
                mNewsContentView.destroy();
            } catch (Exception ex) {

            }
        }
        // The recommendation fragment is removed with state loss allowed. unregisterReceiver is
        // wrapped so that calling finish twice does not throw.
        if (rrf != null) {
            try {
                manager = getSupportFragmentManager();
                transaction = manager.beginTransaction();
                transaction.remove(rrf);
                transaction.commitAllowingStateLoss();
            } catch (Exception ex) {
            }
        }
        try {
            unregisterReceiver(powerStateReciver);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The presenter gets the article's current like flag before the share-grid click is
        // handled, so a like tapped from the grid toggles from the right state.
        newsLikePresenter.setIsSupport(articleItem.getIsSupport());
        ShareGridClickUtil.ShareGridClickHandle(shareGridDataUtil, position, articleItem, catalogItem, this,
                newsLikePresenter);
    }

    protected void intoLogin(Context context) {
        ToastUtil.show(context, R.string.please_login);
        Intent intent = new Intent();
        // The login screen is started by its fully qualified class name string.
        intent.setClassName(context, "com.ixnevex.appfactory.activity.sign.LoginActivity");
        context.startActivity(intent);
    }

    @Override
    public void updateLikesNum(int value) {

    }

    @Override
    public void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver data) {
        // Whether the image was already selected decides if the response answers a like or an
        // unlike. A false state goes to updateLikesFault and the UI stays as it was.
        if (!newsLikeImageView.isSelected()) {//点赞
            if (!data.state) {
                updateLikesFault(null);
                return;
            }
            ToastUtil.show(newsLikeImageView.getContext(), R.string.dianzan_true);
            newsLikeImageView.setSelected(true);
            newsLikeTV.setSelected(true);
            newsLikeTV.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(newsLikeImageView.getContext())
                    .getMainColor());
            articleItem.setIsSupport(1);
        } else {//取消点赞
            if (!data.state) {
                updateLikesFault(null);
                return;
            }
            ToastUtil.show(newsLikeImageView.getContext(), R.string.dianzan_fase);
            newsLikeImageView.setSelected(false);
            newsLikeTV.setSelected(false);
            articleItem.setIsSupport(0);
        }
        // Negative counts from the server show as 0, for example -1 becomes 0, and the clamped
        // value is stored in the article too.
        if (data.supportCount <= 0) {
            data.supportCount = 0;
        }
        newsLikeTV.setVisibility(View.VISIBLE);
        newsLikeTV.setText(String.valueOf(data.supportCount));
        articleItem.setSupportCount(data.supportCount);
        // The presenter's flag is synced again so the next tap sends the opposite action.
        newsLikePresenter.setIsSupport(articleItem.getIsSupport());
    }

    @Override
    public void updateLikesFault(Object data) {
        // The toast uses the same selected-state rule: selected means the failed action was an
        // unlike.
        if (newsLikeImageView.isSelected()) {
            ToastUtil.show(newsLikeImageView.getContext(), R.string.cancel_dianzan_fase);
        } else {
            ToastUtil.show(newsLikeImageView.getContext(), R.string.dianzan_fail);
        }
    }

    public void readStatus() {
        //计数统计
        ReadStatusInvoker readStatusInvoker = new ReadStatusInvoker(null);
        readStatusInvoker.readStatistics(
                "" + articleItem.getId(),
                1
                                        );
    }

    /**
     * Ad chain driven by type. Type 1 adds start ads, then always asks for type 3. Type 3 adds end
     * ads and hides the loading view. Type 2 shows the first ad as a closable pause overlay. A
     * failure of type 1 still moves on to 3, a failure of 3 still hides the loading view, and a
     * failure of 2 is ignored.
     */
    class VideoAdDataCallBack implements DataInvokeCallBack<AdDataInvoker.AdDataReciver> {
        public int type;

        @Override
        public void success(AdDataInvoker.AdDataReciver data) {
            Log.d(TAG, "ad success");
            switch (type) {
                case 1:
                    // Start ads are added only for a non-empty list, and their total time is
                    // computed after they are added.
                    if (data.adList != null && data.adList.size() > 0) {
                        mBaiduPlayer.addAdstartItem(data.adList);
                        mBaiduPlayer.setAdStartTotalTime();
                    }
                    getVideoAd4(3);
                    break;
                case 2:
                    if (data.adList != null && data.adList.size() > 0) {
                        AdDataInvoker.AdDataReciver.AdvItemX advItemX = data.adList.get(0);
                        advItemX.setCanClose(true);
                        mBaiduPlayer.showAdPausevertiseView(advItemX);
                    }
                    break;
                case 3:
                    if (data.adList != null && data.adList.size() > 0) {
                        mBaiduPlayer.addAdEndItem(data.adList);
                        mBaiduPlayer.setAdEndTotalTime();
                    }
                    mLoadingView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

        }

        @Override
        public void fault(Object data) {
            Log.d(TAG, "ad fault");
            switch (type) {
                case 1:
                    getVideoAd4(3);
                    break;
                case 3:
                    mLoadingView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }

        }
    }


    /**
     * Parses the article body off the main thread and hands the rewritten HTML back to the main
     * thread for loading.
     */
    class ParseHTMLDataTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            String content = params[0];
            return parseImgLabel(content);
        }

        /**
         * Appends a CSS block to a selector: addImportantHTMLMark("img") gives img{width:100%
         * !important;…height:auto !important;}. Content width then always matches the screen while
         * images keep their aspect ratio.
         */
        protected String addImportantHTMLMark(String htmlLabel) {
            String label = htmlLabel +
                    "{" +
                    "\twidth:100% !important;" +
                    "\tmargin: 0px auto; padding:0px !important;" +
                    "\tdisplay: block;" +
                    "\theight: auto !important;" +
                    "}";
            return label;
        }

        protected String parseImgLabel(String content) {
            // The page is put together as html, a head with the style block, body, div, then the
            // asset script, the article content, and the closing tags. The script therefore comes
            // before the content in the div.
            String outerJs = AssetsManager.getTextFromAssetsFile(NormalNewsDetailActivity.this, "web/webnews.js");
            String extraStyle = "<head><style>" +
                    "body " + addImportantHTMLMark("img") +
                    addImportantHTMLMark("table") +
                    addImportantHTMLMark("div") +
                    "</style></head>";
            String head = "<html>" + extraStyle + "<body><div>";
            String body = "</div></body>";
            String end = "</html>";
            final StringBuilder builder = new StringBuilder();
            builder.append(head)
                    .append(outerJs)
                    .append(content)
                    .append(body)
                    .append(end);
            Document doc;
            try {
                // If Jsoup cannot parse the page, the assembled HTML is returned unchanged and no
                // images are collected.
                doc = Jsoup.parse(builder.toString());
            } catch (Exception ex) {
                return builder.toString();
            }
            Elements imgLables = doc.getElementsByTag("img");
            for (Element imgElement : imgLables) {
                String imgUrl = imgElement.attr("src");
                if (!TextUtils.isEmpty(imgUrl)) {
                    // Images with an empty src, or whose src contains "tag=1", are left as they
                    // are and do not join the album.
                    if (!imgUrl.contains("tag=1")) {
                        String imgDescribe = imgElement.attr("alt");
                        String title = articleItem.getTitle();
                        JSImgItem imgItem = new JSImgItem();
                        imgItem.info = title;
                        imgItem.src = imgUrl;
                        // The index written into each image is webImages.size() before the add.
                        // The first accepted image gets "0", the second "1", and so on, matching
                        // its position in the list.
                        imgElement.attr("android_imgindex", "" + (webImages.size()));
                        webImages.add(imgItem);
                        String resizeCall = "resizeNativeControl(this)";
                        imgElement.attr("onclick", WebImgClick + "(this)" + ";");
                        // Load and error both call resizeNativeControl, so controls inserted after
                        // an image realign whether the image loads or fails.
                        imgElement.attr("onload", resizeCall);
                        imgElement.attr("onerror", resizeCall);
                    }
                }

            }
            // Read once into a local because finish() on the main thread may set the field to null
            // while this runs.
            WebViewInsertHandle insertHandle = webViewInsertHandle;
            if (insertHandle != null) {
                //视频
                insertHandle.parseHTMLVideoNode(doc);
                //音频
                insertHandle.parseHTMLAudioNode(doc);
            }
            return doc.toString();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // A result that arrives after the activity has started finishing is dropped.
            if (!isFinish) {
                htmlData = result;
                // Loaded with a null base URL, UTF-8 and text/html, then a custom client is
                // attached.
                mNewsContentView.loadDataWithBaseURL(
                        null,
                        result,
                        "text/html",
                        "utf-8",
                        null
                );
                mNewsContentView.setWebViewClient(new WebBrowser.WebClient(NormalNewsDetailActivity.this,
                        mNewsContentView) {


                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // When the page finishes, the ad/recommendation step runs based on
                        // isAdvertisement.
                        loadNewsAdv(articleItem);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // Links are first offered to the CMS handler with the current article and
                        // catalog. Only links it does not take fall back to the WebBrowser client.
                        boolean handle = WebViewLinkCMSNewsHandle.handleCMSNews(url
                                , NormalNewsDetailActivity.this
                                , articleItem
                                , catalogItem);
                        if (!handle) {
                            return super.shouldOverrideUrlLoading(view, url);
                        }
                        return true;
                    }
                });
                mLoadingView.setVisibility(View.GONE);
                // Pinch-zoom events reach zoomLarge and zoomSmall only after the content has
                // loaded.
                mNewsContentView.zoomTouchListener = NormalNewsDetailActivity.this;
            }
        }
    }

    class NewsAdDataCallBack implements DataInvokeCallBack<NewsAdDataInvoker.NewsAdDataReciver> {
        @Override
        public void success(NewsAdDataInvoker.NewsAdDataReciver data) {
            // The ad area is inflated and sized to width / 2.4 on every response. An empty list
            // leaves the container as inflated; otherwise the first item is loaded and shown.
            initAdViewStub();
            resizeLayout(adImage);
            adImage.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
            adImage.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
            adImage.setDefaultRes();
            if (data.list == null || data.list.size() == 0) {

            } else {
                final NewsAdDataInvoker.NewsAdDataReciver.NewsAdvItemX newsAdvItemX = data.list.get(0);
                adContainer.setVisibility(View.VISIBLE);
                adImage.load(newsAdvItemX.getSrc());
                adImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A click opens the ad's link as a LINK item, and only when the href is
                        // non-blank.
                        String href = newsAdvItemX.getHref();
                        if (href != null && !href.trim().equals("")) {
                            ArticleItem articleItem = new ArticleItem();
                            articleItem.setUrl(href);
                            NewsItemClickUtils.OpenItemNewsHandle(NormalNewsDetailActivity.this, NewsType.LINK, articleItem, null);
                        }
                    }
                });
            }
            // Recommendations load whether or not an ad was shown, so they always follow the ad
            // slot.
            loadRelateArticle();
        }

        @Override
        public void fault(Object data) {
            // On failure the ad area is inflated, sized and made visible with only the default
            // image settings from the layout, and the recommendations still load.
            initAdViewStub();
            resizeLayout(adImage);
            adContainer.setVisibility(View.VISIBLE);
            loadRelateArticle();
        }
    }
}
