/*
 * Shows one article's detail page: a header with title, source, date, hit count, editor and like
 * count, an optional native audio fragment or video player with ads, and the article body in a
 * WebBrowser. The article and catalog come from fragment arguments. getNewsDetail sends a request
 * tagged with timeStamp, and the sticky EventBus handler success fills the header and starts
 * ParseHTMLDataTask. That task rewrites the HTML with jsoup off the UI thread and loads it in
 * onPostExecute. Page script calls back through openImgAlbum and setIFrameHeight, using webImages
 * and the static act_id-to-iframe map that the parse fills. initArgs registers EventBus and a
 * power receiver, and onDestroy releases them.
 */
package com.ixnevex.newsmodule.fragment.imagetext;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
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
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.URLUtil;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixnevex.appfactory.utils.AfpStaticsUtils;
import com.ixnevex.assembly.util.AssetsManager;
import com.ixnevex.assembly.util.DateParse;
import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.cloud.ijkplayersdk.obj.AdItem;
import com.ixnevex.cloud.ijkplayersdk.obj.ShareItem;
import com.ixnevex.cloud.ijkplayersdk.video.VideoPlayer;
import com.ixnevex.cloud.ijkplayersdk.video.inter.AdCliclkListenter;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.afpadv.AfpAdvResult;
import com.ixnevex.model.eventbus.control.NormalNewsDetailControl;
import com.ixnevex.model.eventbus.event.AdEvent;
import com.ixnevex.model.fragment.BaseFragment;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.interfaces.InterfaceCommentSet;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleItemReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.news.NewsType;
import com.ixnevex.model.news.ReadDataReciver;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.model.utils.WebUrlContractParam;
import com.ixnevex.model.utils.WebViewUtils;
import com.ixnevex.model.view.WebBrowser;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.ImageTextDetailActivity;
import com.ixnevex.newsmodule.activity.ImgTxtNewsFontControl;
import com.ixnevex.newsmodule.adaptor.adv.DetailAdvBaseHolder;
import com.ixnevex.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.ixnevex.newsmodule.addnewslike.p.NewsLikePresenter;
import com.ixnevex.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.ixnevex.newsmodule.broadcast.PowerStateReciver;
import com.ixnevex.newsmodule.fragment.audio.vod.NewsDetailAudioPlayerFragment;
import com.ixnevex.newsmodule.fragment.recommend.RelatedRecommendationListFragment;
import com.ixnevex.newsmodule.model.JSImgItem;
import com.ixnevex.newsmodule.model.VideoPlayObj;
import com.ixnevex.newsmodule.model.VideoPlayerListenerImpl;
import com.ixnevex.newsmodule.newsdetail_component.NewsDetailComponentUtils;
import com.ixnevex.newsmodule.service.AudioLivePlayService;
import com.ixnevex.newsmodule.service.AudioVodPlayService;
import com.ixnevex.newsmodule.service.BaseAudioPlayService;
import com.ixnevex.newsmodule.utils.AdDataInvoker;
import com.ixnevex.newsmodule.utils.Addintegral;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.newsmodule.utils.VideoAudioActivityRunningTask;
import com.ixnevex.newsmodule.utils.VideoPlayerCollectionState;
import com.ixnevex.newsmodule.utils.VideoPlayerShareData;
import com.ixnevex.newsmodule.utils.WebViewInsertHandle;
import com.ixnevex.newsmodule.utils.WebViewLinkCMSNewsHandle;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.JiNanTenant;
import com.ixnevex.reslib.util.ModuleReferenceConfig;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ImageTextDetailFragment extends BaseFragment implements DataInvokeCallBack<ArticleItemReciver>, ILikesNumUpdate, WebBrowser.ZoomTouchListener {
    /**
     * Name under which this fragment is exposed to page script; onDestroy removes it again before
     * destroying the web view.
     */
    public static final String Js2GroupImage = "Js2GroupImage";
    /**
     * The parse task writes the onclick attribute of every collected image as a call to a page
     * function of this name, passing the clicked element.
     */
    public static final String WebImgClick = "webImgClick";
    /**
     * Argument key. When true, initView sends no detail request and hides the loading view at
     * once, success skips the native video player, and the parse task strips appvideo and appaudio
     * tags instead of handing them to webViewInsertHandle.
     */
    public static final String FROM_VOD = "FROM_VOD";
    protected ArticleItem articleItem;
    CatalogItem catalogItem;
    boolean fromeVod;
    /**
     * Holds the ViewStub from initViewChildren until initVideoInfo inflates it and stores the
     * inflated view here; initVideoInfo casts it to ViewStub, so it expects the stub not yet
     * inflated.
     */
    protected View videoLayout;

    /**
     * Stays -1 until reciveReadsCount stores a read count. While it is -1, success fills the hit
     * label from the article; afterwards success leaves the label showing the read count.
     */
    protected int readformShow = -1;
    protected View mNewsTitleContainer;
    protected TextView mNewsTitle;
    protected TextView mNewsSource;
    protected TextView mNewsPublishDate;

    protected View info_line;

    public TextViewX newsHitCountLabel;
    protected View hitLogo;
    public View hitContainer;

    protected TextViewX mDuty;
    protected ImageView newsLikeImageView;
    protected TextView newsLikeTV;
    protected VideoPlayer mBaiduPlayer;
    protected ScrollView mNewsdetailContent;
    protected WebBrowser mNewsContentView;
    protected View mLoadingView;
    protected ImageView videoThumb;
    protected View playBtn;
    /**
     * HTML produced by the last finished parse task, as it was passed to loadDataWithBaseURL.
     */
    protected String htmlData;
    public NewsLikePresenter newsLikePresenter;
    LinearLayout mRelateRootView;
    FragmentManager manager;
    FragmentTransaction transaction;
    RelatedRecommendationListFragment rrf;

    /**
     * Hidden while the video player is full screen and shown again when it leaves full screen.
     */
    View relateArticleContainerVS;

    /**
     * The slot type is stored on the one shared callback before the request, and the callback uses
     * it when the answer arrives: 1 pre-roll, 2 pause ad, 3 end ad. A later call overwrites the
     * type of an earlier pending one. adDataInvoker and videoAdDataCallBack exist only after
     * initVideoInfo has run.
     */
    protected void getVideoAd4(int type) {
        videoAdDataCallBack.type = type;
        adDataInvoker.getVideoAd(articleItem.getCatalogId() + "", AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getAd_host(), getResources().getString(R.string.tenantid), type);
    }

    ImgTxtNewsFontControl imgTxtNewsFontControl;
    /**
     * Handles native video and audio controls inserted into the web page, and their full-screen
     * and pause state; onResume replaces it when a vote page is reloaded.
     */
    WebViewInsertHandle webViewInsertHandle;

    /**
     * Both are created in initVideoInfo and stay null for articles without a native video.
     */
    VideoAdDataCallBack videoAdDataCallBack;
    AdDataInvoker adDataInvoker;

    @Override
    protected void initArgs() {
        super.initArgs();
        // Registering before the request is sent lets the sticky success event, the read count and
        // the detail ad events reach this fragment. fault, reciveReadsCount and onDestroy
        // unregister it.
        EventBus.getDefault().register(this);
        catalogItem = getFragmentArguments().getParcelable("catalog");
        articleItem = getFragmentArguments().getParcelable("data");
        fromeVod = getFragmentArguments().getBoolean(FROM_VOD, false);
        // Passing the activity's like button lets the presenter keep that button and this
        // fragment's like view in the same state.
        if (getActivity() instanceof ImageTextDetailActivity) {
            ImageTextDetailActivity imageTextDetailActivity = (ImageTextDetailActivity) getActivity();
            newsLikePresenter = new NewsLikePresenter(this, imageTextDetailActivity.likeDissBtn);
        } else {
            newsLikePresenter = new NewsLikePresenter(this);
        }
        // onPause reads the last power action this receiver saw to decide whether players keep
        // playing, then clears it.
        powerStateReciver = new PowerStateReciver();
        IntentFilter powerConnectFilter = new IntentFilter();
        powerConnectFilter.addAction(Intent.ACTION_POWER_CONNECTED);
        powerConnectFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);

        getActivity().registerReceiver(powerStateReciver, powerConnectFilter);
        // Used by getNewsDetail to request the detail and disposed in onDestroy.
        normalNewsAdControl = new NormalNewsDetailControl();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.imagetext_detailfragment;
    }

    @Override
    public void initView() {
        // The views must be looked up first, because getNewsData can call fault right away, and
        // fault touches mLoadingView.
        initViewChildren();
        if (!fromeVod) {
            getNewsData();
        }
        if (fromeVod) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * Reports only the native video player; full screen of a control inside the web page is not
     * included.
     */
    public boolean isFullScreen() {
        if (mBaiduPlayer != null && mBaiduPlayer.isFullScreen()) {
            return true;
        }
        return false;
    }

    /**
     * Both players are checked, so a single back press leaves full screen on either one. A true
     * result tells the caller the press was consumed.
     */
    public boolean onBackPressed() {
        boolean value = false;
        if (mBaiduPlayer != null && mBaiduPlayer.isFullScreen()) {
            mBaiduPlayer.toggleFullScreen();
            value = true;
        }
        if (webViewInsertHandle != null && webViewInsertHandle.isFullScreen()) {
            value = true;
            webViewInsertHandle.toggleFullScreen();
        }
        return value;
    }

    private void loadRelateArticle() {
    }

    protected void getNewsData() {
        // Without an article there is nothing to request, so fault unregisters from EventBus and
        // shows the error toast.
        if (articleItem != null) {
            getNewsDetail();
        } else {
            fault(null);
        }
    }

    /**
     * Without a "catalog" argument the request goes without a catalog id. timeStamp goes with the
     * request so only answers to this fragment's request are accepted.
     */
    protected void getNewsDetail() {
        String domain = null;
        if (catalogItem != null) {
            domain = catalogItem.getCatid();
        }
        UserInfo userInfo = UserInfo.getUserInfo(getActivity());
        // timeStamp travels with the request as otherData. The handlers compare it with !=, which
        // on an Object compares references, so a reply counts only when it carries this same
        // instance, not just an equal number.
        normalNewsAdControl.getDetail(articleItem.getId(), domain, userInfo.getUserid(), timeStamp);
    }

    @Override
    public void fault(Object data) {
        // After a failure this fragment stops receiving all EventBus events, including read counts
        // and detail ads.
        EventBus.getDefault().unregister(this);
        Log.d(TAG, "fault" + data);
        mLoadingView.setVisibility(View.GONE);
        ToastUtil.show(getActivity(), R.string.noraml_newserror);
    }

    /**
     * Gives the player and its thumbnail a 16:9 height over the screen width minus both side
     * margins. Example: width 1080 and margin 30 give 1020 / 1.777… = 573.75, truncated to 573 px.
     * Needs mBaiduPlayer and videoThumb from initVideoInfo.
     */
    protected void setVideoLayout() {
        int marginValue = getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);
        ViewGroup.LayoutParams videoPlayerLayoutparam = mBaiduPlayer.getLayoutParams();
        float num = 16.0f / 9.0f;
        int height = (int) ((getResources().getDisplayMetrics().widthPixels - 2 * marginValue) / num);
        videoPlayerLayoutparam.height = height;
        mBaiduPlayer.setLayoutParams(videoPlayerLayoutparam);
        videoThumb.getLayoutParams().height = height;
        videoThumb.requestLayout();
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void success(ArticleItemReciver data) {
        // Sticky events from other fragments' requests are left in place for their owners.
        if (data.otherData != timeStamp) {
            return;
        }
        // When detached, the sticky event is kept so it can still be delivered later.
        if (getActivity() == null) {
            return;
        }
        // Removed only once it is accepted, so the same detail is not delivered again on a later
        // registration.
        EventBus.getDefault().removeStickyEvent(data);
        // A failed reply or one without an article hides the hit row and takes the error path.
        if (!data.state || data.articleItem == null) {
            hitContainer.setVisibility(View.GONE);
            fault(null);
            return;
        }
        articleItem = data.articleItem;
        if (getActivity() instanceof InterfaceCommentSet) {
            InterfaceCommentSet iCommentset = (InterfaceCommentSet) getActivity();
            iCommentset.setCommmentNum(articleItem.getCommentCount());
        }
        // The responsible editor is shown only when the server config flag is 1 and the article
        // has a non-empty value.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).content_show_responsible_editor == 1 && articleItem.zerenbianji != null && !TextUtils.isEmpty(articleItem.zerenbianji)) {
            mDuty.setText(getString(R.string.dutyEdit) + articleItem.zerenbianji);
        } else {
            mDuty.setVisibility(View.GONE);
        }
        // With cancelSupport 0 the like state always starts unselected, so every tap is treated as
        // a new like.
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).cancelSupport == 0) {
            articleItem.setIsSupport(0);
        }
        newsLikeTV.setText(String.valueOf(articleItem.getSupportCount()));
        // The native audio fragment is used only when the body has no audio array of its own for
        // the insert handle and the article has an audio address. Other audio playback is stopped
        // first. The child gets a reduced copy holding only id and audio fields.
        // commitAllowingStateLoss lets the commit go through even after the state was saved.
        if (!webViewInsertHandle.haveAudioArray(articleItem) && articleItem.getAudio() != null && !TextUtils.isEmpty(articleItem.getAudio())) {
            stopPlay();
            Bundle bundle = new Bundle();
            ArticleItem _articleItem = new ArticleItem();
            _articleItem.setId(articleItem.getId());
            _articleItem.setAudio(articleItem.getAudio());
            _articleItem.setAudio_title(articleItem.getAudio_title());
            _articleItem.setAudio_logo(articleItem.getAudio_logo());
            bundle.putParcelable("data", _articleItem);
            NewsDetailAudioPlayerFragment audioFragment = new NewsDetailAudioPlayerFragment();
            audioFragment.setArguments(bundle);
            manager = getChildFragmentManager();
            transaction = manager.beginTransaction();
            transaction.replace(R.id.audioLayout, audioFragment);
            transaction.commitAllowingStateLoss();
        }

        if (TextUtils.isEmpty(articleItem.getReferName())) {
            // The source label falls back to the app name when the article has none.
            articleItem.setReferName(getResources().getString(R.string.app_name));
        }

        if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).content_show_source == 1 && !TextUtils.isEmpty(articleItem.getReferName())) {
            mNewsSource.setVisibility(View.VISIBLE);
            mNewsSource.setText(articleItem.getReferName());
        } else {
            mNewsSource.setVisibility(View.GONE);
        }

        String datasource = articleItem.getPublishdate();
        // Defaults to true, so an empty publish date still goes through the full year pattern.
        boolean isLastYear = true;
        if (!TextUtils.isEmpty(datasource)) {
            isLastYear = DateParse.isLastYear(datasource, null);
        }
        String tenantid = getResources().getString(R.string.tenantid);
        // The jiangxi tenant always shows the full year. Others show the year only for dates that
        // DateParse.isLastYear reports as past years and use "MM-dd HH:mm" otherwise.
        if (tenantid.equals(getResources().getString(R.string.tenant_jiangxi))) {
            datasource = DateParse.getDate(0, 0, 0, 0, datasource, null, "yyyy-MM-dd HH:mm");
        } else if (isLastYear) {
            datasource = DateParse.getDate(0, 0, 0, 0, datasource, null, "yyyy-MM-dd HH:mm");
        } else {
            datasource = DateParse.getDate(0, 0, 0, 0, datasource, null, "MM-dd HH:mm");
        }

        if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).content_show_publish_date == 1 && !TextUtils.isEmpty(datasource)) {
            mNewsPublishDate.setVisibility(View.VISIBLE);
            mNewsPublishDate.setText(datasource);
        } else {
            mNewsPublishDate.setVisibility(View.GONE);
        }

        hitContainer.setVisibility(View.VISIBLE);
        // Once reciveReadsCount has set the read count, this block is skipped so the count is not
        // replaced by the article's hit count.
        if (readformShow == -1) {
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).content_show_hit_count == 1 && !TextUtils.isEmpty(articleItem.getHitCount() + "")) {
                hitLogo.setVisibility(View.VISIBLE);
                newsHitCountLabel.setVisibility(View.VISIBLE);
                newsHitCountLabel.setText(articleItem.getHitCount() + "");
            } else {
                hitLogo.setVisibility(View.GONE);
                newsHitCountLabel.setVisibility(View.GONE);
            }
        }
        // A native player is built only outside VOD mode, when the body has no video array for the
        // insert handle and the article has a video. Requesting the type 1 ad starts the chain
        // that then asks for the end ad.
        if (!fromeVod && !webViewInsertHandle.haveVideoArray(articleItem) && !TextUtils.isEmpty(articleItem.getVideo())) {
            initVideoInfo();
            stopPlay();
            getVideoAd4(1);
        }

        // Sets the title and starts the background HTML parse; the components below are appended
        // to the related area at the same time.
        getNormalNewsDetail(articleItem);
        if (data.components != null && data.components.size() > 0) {
            NewsDetailComponentUtils.addComponentList(mRelateRootView, data.components, articleItem, getActivity(), getChildFragmentManager());
        }
        Addintegral.addintegral(getActivity(), 2);

        // The like feature is switched on by a string resource equal to "1"; initViewChildren
        // hides the like views otherwise.
        boolean openLikeBtn = "1".equals(getResources().getString(R.string.openLikeBtn));
        if (openLikeBtn) {
            newsLikePresenter.setIsSupport(articleItem.getIsSupport());
            if (getActivity() instanceof ImageTextDetailActivity) {
                ImageTextDetailActivity imageTextDetailActivity = (ImageTextDetailActivity) getActivity();
                // The arrays bind the fragment's like view and the activity's like button to the
                // same article so both show the same count and state.
                NewsLikePresenter.initLikes(newsLikePresenter.addLikeDataInvoke, new ImageView[]{newsLikeImageView, imageTextDetailActivity.likeDissBtn}, new TextView[]{newsLikeTV, imageTextDetailActivity.likeDissBtn.badgeView}, articleItem.getId(), articleItem.getIsSupport(), articleItem.getSupportCount(), getActivity());

            } else
                NewsLikePresenter.initLikes(newsLikePresenter.addLikeDataInvoke, newsLikeImageView, newsLikeTV, articleItem.getId(), articleItem.getIsSupport(), articleItem.getSupportCount(), getActivity());
        }
    }


    PowerStateReciver powerStateReciver;

    /**
     * Sends STOP through startService to both audio services and a local "HideAction" broadcast.
     * Does nothing when the fragment is detached.
     */
    public void stopPlay() {
        if (getActivity() != null) {
            Intent intent = new Intent();
            intent.putExtra("Action", BaseAudioPlayService.STOP);
            intent.setClass(getActivity(), AudioVodPlayService.class);
            getActivity().startService(intent);

            Intent intent1 = new Intent();
            intent1.putExtra("Action", BaseAudioPlayService.STOP);
            intent1.setClass(getActivity(), AudioLivePlayService.class);
            getActivity().startService(intent1);

            Intent intent2 = new Intent();
            intent2.setAction("HideAction");
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent2);
        }
    }

    protected void getNormalNewsDetail(final ArticleItem articleItem) {
        mNewsTitle.setText(articleItem.getTitle());

        String tenantid = getResources().getString(R.string.tenantid);
        // Every tenant except jiangxi gets a fake-bold title.
        if (!tenantid.equals(getResources().getString(R.string.tenant_jiangxi))) {
            mNewsTitle.getPaint().setFakeBoldText(true);
        }

        showHTMLData(articleItem.getContent());
    }

    /**
     * The raw article HTML, kept so onResume can run the parse again after login.
     */
    String orginHTMLData;
    /**
     * Set by the parse task: true when a vote iframe was given the logged-out address. For several
     * iframes the last one processed decides.
     */
    boolean isVoteMode = false;

    /**
     * The field task holds only the latest parse, and that is the one onDestroy cancels. Overview
     * mode and single-column layout fit the content to the screen width.
     */
    protected void showHTMLData(final String data) {
        orginHTMLData = data;
        mNewsContentView.getSettings().setLoadWithOverviewMode(true);
        mNewsContentView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        task = new ParseHTMLDataTask();
        task.execute(data);
    }

    /**
     * Moves one step up the font-size enum by ordinal and does nothing at the last constant.
     * Example: with four sizes and ordinal 3, nothing changes. Native controls are resized because
     * the page height changes with the font.
     */
    @Override
    public void zoomLarge() {
        ImgTxtNewsFontControl.TYPE currentType = imgTxtNewsFontControl.getWebViewFont();
        ImgTxtNewsFontControl.TYPE[] types = ImgTxtNewsFontControl.TYPE.values();
        int index = currentType.ordinal();
        if (index < types.length - 1) {
            ImgTxtNewsFontControl.TYPE newType = types[index + 1];
            imgTxtNewsFontControl.setWebViewFont(mNewsContentView, newType);
            showCurrentFont(newType);
            webViewInsertHandle.resizeNativeControl();
        }
    }

    /**
     * Builds the custom view for the font-size toast: white 16 sp text centered on the toast
     * background drawable.
     */
    protected TextView createText(String fontDes) {
        TextViewX textViewX = new TextViewX(getActivity());
        textViewX.setText(fontDes);
        textViewX.setTextSize(16);
        textViewX.setTextColor(Color.WHITE);
        textViewX.setBackgroundResource(R.drawable.fontsize_change_toastbg);
        textViewX.setGravity(Gravity.CENTER);
        return textViewX;
    }

    /**
     * The label for the new size plus a suffix resource, shown as a centered short toast using the
     * view from createText.
     */
    protected void showCurrentFont(ImgTxtNewsFontControl.TYPE newType) {
        String fontDes = imgTxtNewsFontControl.getWebViewFontLabel(newType);
        fontDes = fontDes + getResources().getString(R.string.fontsizeSuffix);

        Toast toast = Toast.makeText(getActivity(), fontDes, Toast.LENGTH_SHORT);
        toast.setText(fontDes);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(createText(fontDes));
        toast.show();
    }

    /**
     * Mirror of zoomLarge. It moves one step down and stops at ordinal 0.
     */
    @Override
    public void zoomSmall() {
        ImgTxtNewsFontControl.TYPE currentType = imgTxtNewsFontControl.getWebViewFont();
        ImgTxtNewsFontControl.TYPE[] types = ImgTxtNewsFontControl.TYPE.values();
        int index = currentType.ordinal();
        if (index > 0) {
            ImgTxtNewsFontControl.TYPE newType = types[index - 1];
            imgTxtNewsFontControl.setWebViewFont(mNewsContentView, newType);
            showCurrentFont(newType);
            webViewInsertHandle.resizeNativeControl();
        }
    }

    /**
     * Full screen is enabled only once the media is prepared. Each pause requests a pause ad (type
     * 2), and finishing playback leaves full screen.
     */
    public void setVideoPlayerData() {
        mBaiduPlayer.setOnPlayerListener(new VideoPlayerListenerImpl() {
            @Override
            public void onPrepared(int currentMediaIndex) {
                super.onPrepared(currentMediaIndex);
                mBaiduPlayer.toggleFullScreenEnable(true);
            }

            @Override
            public void onpause(int currentMediaIndex) {
                super.onpause(currentMediaIndex);
                getVideoAd4(2);
            }

            @Override
            public void oncomplete(int currentMediaIndex) {
                super.oncomplete(currentMediaIndex);
                try {
                    if (mBaiduPlayer.isFullScreen()) {
                        mBaiduPlayer.toggleFullScreen();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void ontoggleFullScreen(int currentMediaIndex, boolean isFulls) {
                super.ontoggleFullScreen(currentMediaIndex, isFulls);
                VideoPlayerCollectionState.setCollectionState(getActivity(), articleItem, mBaiduPlayer);
                // isFullScreen mirrors the player's state so the scroll view stops forwarding
                // touch events while full screen. The Boolean is posted to any EventBus subscriber
                // of Boolean.
                isFullScreen = isFulls;
                EventBus.getDefault().post(new Boolean(isFullScreen));
                if (isFullScreen) {
                    mNewsTitleContainer.setVisibility(View.GONE);
                    mNewsContentView.setVisibility(View.GONE);
                    // Removing the side margins lets the player use the full screen width. The
                    // title, body and related area are hidden behind it.
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mNewsdetailContent.getLayoutParams();
                    params.setMarginStart(0);
                    params.setMarginEnd(0);
                    mNewsdetailContent.setLayoutParams(params);
                    if (relateArticleContainerVS != null) {
                        relateArticleContainerVS.setVisibility(View.GONE);
                    }
                } else {
                    int marginValue = getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);
                    mNewsTitleContainer.setVisibility(View.VISIBLE);
                    mNewsContentView.setVisibility(View.VISIBLE);
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mNewsdetailContent.getLayoutParams();
                    params.setMarginStart(marginValue);
                    params.setMarginEnd(marginValue);
                    mNewsdetailContent.setLayoutParams(params);
                    if (relateArticleContainerVS != null) {
                        relateArticleContainerVS.setVisibility(View.VISIBLE);
                    }

                    // Posted so the 16:9 height is measured after the restored margins have taken
                    // effect.
                    mBaiduPlayer.post(new Runnable() {
                        @Override
                        public void run() {
                            setVideoLayout();
                        }
                    });

                }
            }
        });
        // Share clicks inside the player share this article.
        mBaiduPlayer.setShareOnItemClick(new VideoPlayerShareData().getShareItemClickListener(articleItem, getActivity()));

    }

    protected void initVideoInfo() {
        videoAdDataCallBack = new VideoAdDataCallBack();
        adDataInvoker = new AdDataInvoker(videoAdDataCallBack);

        // The host activity is cast to BaseBackActivity and recorded as the only running video
        // activity after the list is cleared.
        if (!fromeVod) {
            VideoAudioActivityRunningTask.clearAllVideoTask();
            VideoAudioActivityRunningTask.VideoActivity.add((BaseBackActivity) getActivity());
        }
        videoLayout = ((ViewStub) videoLayout).inflate();
        mBaiduPlayer = (VideoPlayer) Utility.findViewById(videoLayout, R.id.mBaiduPlayer);
        mBaiduPlayer.setNonWifiTipsMainColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor());
        // The player starts with a loading view and with full screen disabled until onPrepared
        // turns it on.
        mBaiduPlayer.showLoadingView();
        mBaiduPlayer.toggleFullScreenEnable(false);

        mBaiduPlayer.setClickable(false);
        videoThumb = (ImageView) Utility.findViewById(videoLayout, R.id.videoThumb);

        setVideoLayout();

        playBtn = Utility.findViewById(videoLayout, R.id.playBtn);

        // View.setOnClickListener makes the view clickable again, so taps on the player are
        // consumed here and do nothing.
        mBaiduPlayer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        playBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Starts the first media object only when one was added from the video JSON, and
                // swaps the thumbnail and play button for the loading view.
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
        List<ShareItem> data = new VideoPlayerShareData().getShareItem(getActivity());
        // With no share targets the share button is hidden.
        if (data.size() > 0) {
            mBaiduPlayer.setShareItemData(data);
        } else {
            mBaiduPlayer.setShareBtnVisible(false);
        }

        setVideoPlayerData();

        ImageLoader.getInstance().displayImage(articleItem.getLogo(), videoThumb);

        mBaiduPlayer.showVideoTitleInfo(articleItem.getTitle());

        // Expects an object with a "tsAddress" array whose entries give "url" and "title".
        // Example: {"tsAddress":[{"url":"a.m3u8","title":"HD"}]} yields one line with address
        // a.m3u8 and quality HD. Bad JSON or a missing array ends in the catch, and the player's
        // media list is left unchanged.
        try {
            JSONArray video = new JSONObject(articleItem.getVideo()).optJSONArray("tsAddress");
            VideoPlayObj videoPlayObj = new VideoPlayObj();
            videoPlayObj.setTitle(articleItem.getTitle());
            videoPlayObj.setVID(articleItem.getVid());
            for (int i = 0; i < video.length(); i++) {
                JSONObject obj = video.optJSONObject(i);
                VideoPlayObj.VideoLineItem videoLineItem = new VideoPlayObj.VideoLineItem();
                videoLineItem.setAddress(obj.optString("url"));
                videoLineItem.setQuality(obj.optString("title"));
                videoPlayObj.getMediaItem().add(videoLineItem);
            }
            // Cleared first so the player holds exactly this one media object.
            mBaiduPlayer.getMediaObjs().clear();
            mBaiduPlayer.addMediaObjs(videoPlayObj);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "" + e.getMessage());
        }
        mBaiduPlayer.setAdCliclkListenter(new AdCliclkListenter() {

            @Override
            public void OnAdCliclkListenter(String LinkUrl, boolean isvideo, AdItem adItem) {
                Log.d(TAG, "adclick:" + LinkUrl);
                ArticleItem articleItem = new ArticleItem();
                articleItem.setUrl(LinkUrl);
                articleItem.setLinkNews(false);
                articleItem.setTitle(getString(R.string.adtitile));
                // Ad links open as a web page (NewsType.LINK) with no catalog, token 0, no collection and
                // no share.
                NewsItemClickUtils.OpenItemNewsHandle(getActivity(), NewsType.LINK, articleItem, null,0,false,false);
            }
        });
    }

    /**
     * Looks up every header, like and body view, hides the info line for the jiangxi tenant,
     * exposes this fragment to page script and applies the stored font size to the web view.
     */
    protected void initViewChildren() {
        videoLayout = Utility.findViewById(mRootView, R.id.videoLayout);
        mNewsTitleContainer = findViewById(R.id.mNewsTitleContainer);
        mNewsTitle = (TextView) findViewById(R.id.mNewsTitle);
        mNewsSource = (TextView) findViewById(R.id.mNewsSource);
        mNewsPublishDate = (TextView) findViewById(R.id.mNewsPublishDate);

        newsHitCountLabel = (TextViewX) findViewById(R.id.newsHitCountLabel);
        mRelateRootView = (LinearLayout) findViewById(R.id.relateLayout);

        hitLogo = findViewById(R.id.hitLogo);
        hitContainer = findViewById(R.id.hitContainer);
        info_line = findViewById(R.id.info_line);

        String tenantid = getResources().getString(com.ixnevex.assemblyl.R.string.tenantid);
        if (tenantid.equals(getResources().getString(com.ixnevex.assemblyl.R.string.tenant_jiangxi))) {
            info_line.setVisibility(View.GONE);
        }

        newsLikeImageView = (ImageView) findViewById(R.id.newsDetailLike);
        mDuty = (TextViewX) findViewById(R.id.mDuty);
        newsLikeTV = (TextView) findViewById(R.id.newsDetailLikeCount);
        newsLikeTV.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor());

        boolean openLikeBtn = "1".equals(getResources().getString(R.string.openLikeBtn));
        if (!openLikeBtn) {
            newsLikeImageView.setVisibility(View.GONE);
            newsLikeTV.setVisibility(View.GONE);
        }

        mNewsdetailContent = (ScrollView) findViewById(R.id.mNewsdetailContent);
        mNewsContentView = (WebBrowser) Utility.findViewById(mRootView, R.id.mNewsContentView);
        mLoadingView = findViewById(R.id.mLoadingView);

        // Touch events on the scroll view are posted to EventBus unless full screen. Returning
        // false leaves scrolling unaffected.
        mNewsdetailContent.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isFullScreen) {
                    EventBus.getDefault().post(event);
                }
                return false;
            }
        });
        // The same object is registered under two names, so page script can reach its
        // @JavascriptInterface methods through either one.
        mNewsContentView.addJavascriptInterface(this, this.Js2GroupImage);
        mNewsContentView.addJavascriptInterface(this, this.ANDROID_IFRAME);

        relateArticleContainerVS = Utility.findViewById(mRootView, R.id.relateArticleContainerVS);

        imgTxtNewsFontControl = new ImgTxtNewsFontControl(getActivity());
        imgTxtNewsFontControl.setWebViewFont(mNewsContentView, imgTxtNewsFontControl.getWebViewFont());

        webViewInsertHandle = new WebViewInsertHandle(getActivity(), mNewsContentView);
    }

    public static final String ANDROID_IFRAME = "android_iframe";

    /**
     * Filled by the parse task on a background thread and read by openImgAlbum on the script
     * thread. Each image's android_imgindex attribute equals its position in this list.
     */
    ArrayList<JSImgItem> webImages = new ArrayList<>();

    /**
     * Called from page script on a non-UI thread. Sends every collected image as a JSON array in a
     * PHOTOS item titled like the article, and opens it on the UI thread at imgIndex, passed
     * through as the page gave it. Does nothing when no images were collected or the fragment is
     * detached.
     */
    @JavascriptInterface
    public void openImgAlbum(int left, int top, int offsetWidth, int offsetHeight, final String imgIndex) throws JSONException {
        if (this.webImages.size() > 0 && getActivity() != null) {
            JSONArray jsonArray = new JSONArray();
            int index = 0;
            for (JSImgItem jsImgItem : webImages) {
                jsonArray.put(index, jsImgItem.toJsonObject());
                index++;
            }
            final ArticleItem imgArticle = new ArticleItem();
            imgArticle.setTitle(articleItem.getTitle());
            imgArticle.setImage(jsonArray.toString());
            imgArticle.setType(NewsType.PHOTOS);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getActivity() != null) {
                        NewsItemClickUtils.OpenItemNewsHandle(getActivity(), NewsType.PHOTOS, imgArticle, catalogItem, imgIndex);
                    }
                }
            });

        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so the WebBrowser receives the answers to activities it started.
        mNewsContentView.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onPause() {
        super.onPause();
        // If the last power action was "connected", players are only flagged as hand-mode paused
        // and keep playing. Otherwise they are flagged false and paused.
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
        // Cleared so the next onPause decides only from power changes that arrive after this one.
        powerStateReciver.setState(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // reload the page once the user has logged in while a vote iframe was shown logged out
        boolean forceRefreshWebView = isVoteMode && !TextUtils.isEmpty(orginHTMLData) && UserInfo.isLogin(getActivity());
        // The inline controls are resumed only when the page is not about to be rebuilt and they
        // were not left playing during the pause.
        if (!forceRefreshWebView && webViewInsertHandle != null && !webViewInsertHandle.isHandModePause()) {
            webViewInsertHandle.onResume();
        }

        // Player and ads resume only if onPause actually paused them.
        if (mBaiduPlayer != null && !mBaiduPlayer.isHandModePause) {
            mBaiduPlayer.resume();
            mBaiduPlayer.adResume();
        }
        // A fresh insert handle replaces the old one, the page is blanked, and the original HTML
        // is parsed again so vote iframes get the logged-in address.
        if (forceRefreshWebView) {
            if (webViewInsertHandle != null) {
                webViewInsertHandle.destory();
                webViewInsertHandle = null;
                webViewInsertHandle = new WebViewInsertHandle(getActivity(), mNewsContentView);
            }
            mNewsContentView.loadUrl("about:blank");

            showHTMLData(orginHTMLData);
        }

    }

    NormalNewsDetailControl normalNewsAdControl;

    /**
     * Releases in order: EventBus, the detail request, the insert handle, the parse task, player,
     * ads, image list, like request and article content, then the web view's script names and the
     * web view itself, then the child fragment and the power receiver. Each risky step swallows
     * its own exception so the later ones still run.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        orginHTMLData=null;
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        if (normalNewsAdControl != null) {
            normalNewsAdControl.dispose();
        }
        if (webViewInsertHandle != null) {
            webViewInsertHandle.destory();
        }
        webViewInsertHandle = null;
        if (task != null) {
            task.cancel(true);
        }

        if (mBaiduPlayer != null) {
            try {
                mBaiduPlayer.stop();
                mBaiduPlayer.onUnregisterReceiver();
            } catch (Exception e) {

            }
        }
        if (adDataInvoker != null) {
            adDataInvoker.destory();
        }
        webImages.clear();
        if (newsLikePresenter != null) {
            newsLikePresenter.addLikeDataInvoke.destory();
        }
        if (articleItem != null) {
            articleItem.setContent(null);
        }
        if (mNewsContentView != null) {
            try {
                mNewsContentView.removeJavascriptInterface(this.Js2GroupImage);
                mNewsContentView.removeJavascriptInterface(this.ANDROID_IFRAME);
                mNewsContentView.destroy();

            } catch (Exception e) {

            }
        }
        if (rrf != null) {
            try {
                manager = getChildFragmentManager();
                transaction = manager.beginTransaction();
                transaction.remove(rrf);
                transaction.commitAllowingStateLoss();
            } catch (Exception e) {

            }
        }
        try {
            getActivity().unregisterReceiver(powerStateReciver);
        } catch (Exception e) {

        }
    }

    /**
     * Runs on the UI thread because shouldInterceptRequest calls it from a WebView background
     * thread. Shows a toast and opens the login screen by the class name configured in
     * ModuleReferenceConfig.
     */
    protected void intoLogin(final Activity context) {
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(context, R.string.please_login);
                Intent intent1 = new Intent();
                intent1.setClassName(context,
                        ModuleReferenceConfig.LoginActivity);
                context.startActivity(intent1);
            }
        });
    }

    @Override
    public void updateLikesNum(int state) {

    }

    /**
     * The new count comes from the displayed number, and the like view's selection decides between
     * like and cancel. Example: text "12", unselected, success gives 13. With cancelSupport 0 the
     * view stays unselected so the next tap likes again. Text that is not a number ends in the
     * catch with nothing changed; a reply with false state shows the failure toast.
     */
    @Override
    public void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver data) {
        try {
            int totalcount = Integer.parseInt(newsLikeTV.getText().toString());
            if (!newsLikeImageView.isSelected()) {
                if (data.state) {
                    totalcount++;
                    newsLikeTV.setText(String.valueOf(totalcount));
                    ToastUtil.show(newsLikeImageView.getContext(), R.string.dianzan_true);
                    if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).cancelSupport == 0) {
                        newsLikeImageView.setSelected(false);
                        newsLikeTV.setSelected(false);
                        articleItem.setIsSupport(0);
                    } else {
                        newsLikeImageView.setSelected(true);
                        articleItem.setIsSupport(1);
                        newsLikeTV.setSelected(true);
                    }
                    newsLikeTV.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(newsLikeImageView.getContext()).getMainColor());
                } else {
                    updateLikesFault(null);
                    return;
                }
            } else {
                if (data.state) {
                    totalcount--;
                    newsLikeTV.setText(String.valueOf(totalcount));
                    ToastUtil.show(newsLikeImageView.getContext(), R.string.dianzan_fase);
                    newsLikeImageView.setSelected(false);
                    newsLikeTV.setSelected(false);
                    articleItem.setIsSupport(0);
                } else {
                    updateLikesFault(null);
                    return;
                }
            }
            // The article and presenter take the new count and state, so later taps start from
            // them.
            articleItem.setSupportCount(totalcount);
            newsLikePresenter.setIsSupport(articleItem.getIsSupport());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateLikesFault(Object data) {
        // The toast names a failed cancel when the like view is selected and a failed like
        // otherwise.
        if (newsLikeImageView.isSelected()) {
            ToastUtil.show(newsLikeImageView.getContext(), R.string.cancel_dianzan_fase);
        } else {
            ToastUtil.show(newsLikeImageView.getContext(), R.string.dianzan_fail);
        }
    }

    /**
     * A boxed Long created once per fragment, used as the identity tag of this fragment's
     * requests; only the instance matters, not its value.
     */
    public Object timeStamp = System.currentTimeMillis();

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reciveReadsCount(ReadDataReciver reciver) {
        // Replies to other fragments' requests are ignored.
        if (reciver.otherData != timeStamp) {
            return;
        }
        // Unregistering here ends all EventBus delivery to this fragment, including detail ads and
        // a sticky detail not yet received.
        EventBus.getDefault().unregister(this);
        if (reciver.state) {
            // Remembered so a later success does not overwrite the label with the article's hit
            // count.
            readformShow = reciver.reads;
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).content_show_hit_count == 1 && !TextUtils.isEmpty(articleItem.getHitCount() + "")) {
                hitLogo.setVisibility(View.VISIBLE);
                newsHitCountLabel.setVisibility(View.VISIBLE);
                newsHitCountLabel.setText(readformShow + "");
            } else {
                hitLogo.setVisibility(View.GONE);
                newsHitCountLabel.setVisibility(View.GONE);
            }
        }
    }

    boolean hadRun = false;
    /**
     * Updated by the player's full-screen callback and read by the scroll view's touch listener.
     */
    boolean isFullScreen = false;
    DetailAdvBaseHolder detailAdBottomHolder;
    DetailAdvBaseHolder detailAdTopHolder;

    /**
     * Only an "ok" result of type RESULT_DETAIL is shown. The first ad's first creative becomes an
     * ADV_ITEM bound into the top ad holder, and an impression is reported through
     * AfpStaticsUtils. Empty lists or missing fields end in the catch and no ad is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reciveDetailAdData(AdEvent<AfpAdvResult> resultAdEvent) {
        if (resultAdEvent.otherData != timeStamp) {
            return;
        }
        try {
            AfpAdvResult result = resultAdEvent.getData();
            if (resultAdEvent.getType() == AdEvent.AdEventType.RESULT_DETAIL) {
                if (result != null && "ok".equals(result.getStatus())) {
                    AfpAdvResult.Ad ad = result.getAd().get(0);
                    AfpAdvResult.Creative creative = ad.getCreative().get(0);
                    AfpAdvResult.Media media = creative.getMedia();
                    detailAdTopHolder = new DetailAdvBaseHolder(Utility.findViewById(mRootView, R.id.detailAdTop));
                    ArticleItem adData = new ArticleItem();
                    adData.setType(NewsType.ADV_ITEM);
                    adData.setTitle(media.getTitle());
                    adData.setUrl(media.getClickUrl());
                    adData.setLogo(media.getImgUrl());
                    adData.setExtendField(result);

                    detailAdTopHolder.setAdData(adData);
                    AfpStaticsUtils.showStatics(result);
                }
            }
        } catch (Exception e) {

        }

    }

    /**
     * Static, so it is shared by every instance. It maps a vote act_id to its iframe id, and each
     * parse task clears it when it starts.
     */
    public static final Map<String, String> iframe_vote_releationship = new HashMap<>();


    /**
     * Called from page script with a new height. Unknown act_ids are ignored. Example: act_id
     * mapped to "vote1" and height 300 give
     * javascript:document.getElementById("vote1").height=300; which runs on the UI thread before
     * the native controls are resized.
     */
    @JavascriptInterface
    public void setIFrameHeight(final int height, String act_id) {

        if (iframe_vote_releationship.containsKey(act_id) && getActivity() != null) {
            String iframeId = iframe_vote_releationship.get(act_id);
            final String jsCode = "javascript:document.getElementById(" + toJsUrlStringLiteral(iframeId) + ").height=" + height + ";";
            Log.w("iframe", jsCode);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mNewsContentView != null) {
                        mNewsContentView.loadUrl(jsCode);
                    }
                    if (webViewInsertHandle != null) {
                        webViewInsertHandle.resizeNativeControl();
                    }
                }
            });
        }
    }

    /**
     * JSONObject.quote makes a quoted JavaScript string, and each % becomes %25 so a percent sign
     * survives the URL decoding of the javascript: URL. Example: a%b becomes "a%25b".
     */
    private static String toJsUrlStringLiteral(String value) {
        return JSONObject.quote(value).replace("%", "%25");
    }

    /**
     * Runs parseHTMLNode off the UI thread and saves the raw and rewritten HTML as cache files. It
     * reads articleItem, webImages and webViewInsertHandle from that background thread.
     */
    class ParseHTMLDataTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            iframe_vote_releationship.clear();
            String reulst = params[0];
            FileUtil.saveData(reulst, FileUtil.CACHE, "server_content.html");

            reulst = parseHTMLNode(reulst);
            FileUtil.saveData(reulst, FileUtil.CACHE, "client_content.html");
            return reulst;
        }

        /**
         * Builds a CSS rule that caps width at the screen, centers, removes padding and forces
         * auto height. Example: "img" gives img{max-width:100% !important; … height: auto
         * !important;}.
         */
        protected String addImportantHTMLMark(String htmlLabel) {
            String label = htmlLabel + "{" +
                    "\tmax-width:100% !important;" +
                    "\tmargin: 0px auto; padding:0px !important;" +
                    "\theight: auto !important;" +
                    "}";
            return label;
        }

        /**
         * Same as addImportantHTMLMark but without height: auto, so the height attribute set by
         * setIFrameHeight stays in effect.
         */
        protected String addImportantIFrameHTMLMark(String htmlLabel) {
            String label = htmlLabel + "{" +
                    "\tmax-width:100% !important;" +
                    "\tmargin: 0px auto; padding:0px !important;" +
                    "\t}";
            return label;
        }

        /**
         * Wraps the content in a page with forced styles and the two asset scripts, parses it with
         * jsoup, and rewrites links, images, media and vote iframes. If jsoup throws, the unparsed
         * wrapper is returned.
         */
        protected String parseHTMLNode(String contentData) {
            String outerJs = AssetsManager.getTextFromAssetsFile(getActivity(), "web/webnews.js");
            String iframeJS = AssetsManager.getTextFromAssetsFile(getContext(), "web/webiframe.js");
            String hnode = "";
            for (int i = 1; i <= 6; i++) {
                hnode += addImportantHTMLMark("h" + i);
            }
            // The style text starts with "body ", so only the first rule becomes "body h1{…}"; h2
            // to h6, iframe, img, body, table and div stand alone.
            String extrastyle = "<head><style>body " + hnode + addImportantIFrameHTMLMark("iframe") + addImportantHTMLMark("img") +
                    addImportantHTMLMark("body") + addImportantHTMLMark("table") + addImportantHTMLMark("div") + "</style>" +
                    "</head>";
            String htmlhead = "<html>" +
                    extrastyle +
                    "<body><div>";
            String end = "</div></body>";
            String htmlEnd = "</html>";

            StringBuilder sb = new StringBuilder();
            // The asset script texts go in before the content, so the page functions exist when
            // the content's handlers fire.
            sb.append(htmlhead).append(outerJs).append(iframeJS).append(contentData).append(end).append(htmlEnd);
            Document doc = null;
            try {
                doc = Jsoup.parse(sb.toString());
            } catch (Exception e) {
                return sb.toString();
            }

            // For this tenant, anchors with an empty href lose it. Anchors without "tag=1" or
            // "isNative=true" that contain an img also lose their href, so a tap opens the image
            // rather than the link.
            if (JiNanTenant.isJiNanQunCheng(getActivity())) {
                Elements hrefs = doc.getElementsByTag("a");
                for (Element href : hrefs) {
                    String addr = href.attr("href");
                    if (TextUtils.isEmpty(addr)) {
                        href.removeAttr("href");
                        continue;
                    }
                    if (!addr.contains("tag=1") && !addr.contains("isNative=true")) {
                        Elements children = href.getAllElements();
                        boolean isHaveImg = false;
                        for (int index = 0; index < children.size(); index++) {
                            Element element = children.get(index);
                            String nodeName = element.nodeName();
                            if ("img".equals(nodeName)) {
                                isHaveImg = true;
                                break;
                            }

                        }
                        if (isHaveImg) {
                            href.removeAttr("href");
                        }
                    }

                }

            }
            Elements imgLables = doc.getElementsByTag("img");
            String onclickmethod = WebImgClick + "(this);";

            // Images with "tag=1" or no src are left alone. Every other image gets its list index,
            // the click handler, and onload/onerror calls that resize native controls when its
            // size becomes known. Example: the third image added to an empty list gets
            // android_imgindex "2".
            for (Element element : imgLables) {
                String imgUrl = element.attr("src");
                if (!TextUtils.isEmpty(imgUrl) && !imgUrl.contains("tag=1")) {
                    String newsTitle = articleItem.getTitle();
                    JSImgItem imgItem = new JSImgItem();
                    imgItem.info = newsTitle;
                    imgItem.src = imgUrl;
                    element.attr("android_imgindex", webImages.size() + "");
                    webImages.add(imgItem);
                    element.attr("onclick", onclickmethod);
                    element.attr("onload", "resizeNativeControl(this)");
                    element.attr("onerror", "resizeNativeControl(this)");
                }
            }

            // Plain video and audio tags are always removed. The app tags either go as well in VOD
            // mode or are turned into native controls by the insert handle.
            Elements videoNodes = doc.getElementsByTag("video");
            if (videoNodes != null && videoNodes.size() > 0) {
                videoNodes.remove();
            }
            Elements audioNodes = doc.getElementsByTag("audio");
            if (audioNodes != null && audioNodes.size() > 0) {
                audioNodes.remove();
            }

            if (fromeVod) {
                Elements appvideoNodes = doc.getElementsByTag("appvideo");
                if (appvideoNodes != null && appvideoNodes.size() > 0) {
                    appvideoNodes.remove();
                }
                Elements appaudioNodes = doc.getElementsByTag("appaudio");
                if (appaudioNodes != null && appaudioNodes.size() > 0) {
                    appaudioNodes.remove();
                }
            } else {
                WebViewInsertHandle insertHandle = webViewInsertHandle;
                if (insertHandle != null) {
                    insertHandle.parseHTMLVideoNode(doc);
                    insertHandle.parseHTMLAudioNode(doc);
                }
            }
            /* 加载投票页面*/

            Elements iframeNodes = doc.getElementsByTag("iframe");
            // Only iframes with both morefun and src are rewritten. host keeps the first network
            // host found and is used for document.domain below.
            String host = null;
            for (int n = 0; iframeNodes != null && n < iframeNodes.size(); n++) {
                Element iframe = iframeNodes.get(n);
                if (iframe.hasAttr("morefun") && iframe.hasAttr("src")) {
                    iframe.attr("scrolling", "no");
                    iframe.attr("frameborder", "no");
                    iframe.attr("border", "0");
                    iframe.attr("onload", "resizeNativeControl(this)");
                    iframe.attr("onresize", "resizeNativeControl(this)");
                    String morefunIframeSrc = iframe.attr("src");
                    String iframe_id = iframe.attr("id");

                    if (URLUtil.isNetworkUrl(morefunIframeSrc)) {
                        // Registers act_id to iframe id so setIFrameHeight can find the iframe. An
                        // empty act_id is not registered.
                        Map<String, String> parms = WebViewUtils.getUrlParms(morefunIframeSrc);
                        if (parms.containsKey("act_id") && !TextUtils.isEmpty(parms.get("act_id"))) {
                            iframe_vote_releationship.put(parms.get("act_id"), iframe_id);

                        }
                        try {
                            URL url = new URL(morefunIframeSrc);
                            if (TextUtils.isEmpty(host)) {
                                host = url.getHost();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }


                    UserInfo userInfo = UserInfo.getUserInfo(getActivity());
                    // Logged-in users get their user info added to the address. Otherwise
                    // isVoteMode is set, so onResume reloads the page after login.
                    if (UserInfo.isLogin(getActivity())) {
                        morefunIframeSrc = WebUrlContractParam.getContractUserInfoUrl(userInfo, morefunIframeSrc, getActivity());
                        isVoteMode = false;
                    } else {
                        morefunIframeSrc = WebUrlContractParam.getContract(morefunIframeSrc, getActivity());
                        isVoteMode = true;
                    }


                    iframe.attr("src", morefunIframeSrc);
                }

            }


            // document.domain is appended to the second script element. With no network iframe
            // host, String.valueOf gives the text null, which is quoted as it is.
            if (doc.getElementsByTag("script") != null) {
                String domain = "document.domain = " + JSONObject.quote(String.valueOf(host)) + ";\r\n";
                Element script = doc.getElementsByTag("script").get(1);

                script.append(domain);
            }
            String result = doc.toString();
            return result;
        }

        /**
         * On the UI thread, only while attached. It installs clients that resize native controls
         * after script dialogs and route navigation, loads the HTML with no base URL, hides the
         * loading view and makes this fragment the zoom listener.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (getActivity() != null) {
                htmlData = result;
                mNewsContentView.setWebChromeClient(new WebBrowser.WebChrome(getActivity(), mNewsContentView) {
                    @Override
                    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                        boolean value = super.onJsConfirm(view, url, message, result);
                        if (webViewInsertHandle != null) {
                            try {
                                webViewInsertHandle.resizeNativeControl();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return value;
                    }

                    @Override
                    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                        boolean value = super.onJsAlert(view, url, message, result);
                        if (webViewInsertHandle != null) {
                            try {
                                webViewInsertHandle.resizeNativeControl();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return value;
                    }

                    @Override
                    public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                        boolean value = super.onJsPrompt(view, url, message, defaultValue, result);
                        if (webViewInsertHandle != null) {
                            try {
                                webViewInsertHandle.resizeNativeControl();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return value;
                    }

                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        if (newProgress >= 50) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });
                        }
                    }

                });
                mNewsContentView.setWebViewClient(new WebBrowser.WebClient(getActivity(), mNewsContentView) {

                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                    }

                    // Every resource request is checked for the delayed-login parameter, and a
                    // logged-out user is sent to login. The request itself proceeds unchanged.
                    @Override
                    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                        Map<String, String> urlMap = WebViewUtils.getUrlParms(url);
                        if (WebViewUtils.judgeDelayLoginParam(getActivity(), 2, urlMap)) {
                            if (!UserInfo.isLogin(getActivity())) {
                                intoLogin(getActivity());
                            }
                        }
                        return super.shouldInterceptRequest(view, url);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        Log.w("XXX", "shouldOverrideUrlLoading" + url);
                        url = WebViewUtils.replaceDoubleQuesMark(url);
                        if (WebViewLinkCMSNewsHandle.handleCMSNews(url, getActivity(), articleItem, catalogItem)) {
                        } else {
                            ArticleItem articleItem = new ArticleItem();
                            articleItem.setIsComment("0");
                            articleItem.setLinkNews(false);
                            articleItem.setType(NewsType.LINK);
                            articleItem.setUrl(url);
                            articleItem.setTitle("  ");
                            int token = WebViewUtils.getNeedTokenTag(url);

                            boolean isCollections = false;
                            boolean isShare = true;
                            // An empty catalog is created and stored in the field, so later
                            // handlers see a non-null catalogItem.
                            if (catalogItem == null) {
                                catalogItem = new CatalogItem();
                            }

                            NewsItemClickUtils.OpenItemNewsHandle(getActivity(), articleItem.getType(), articleItem, catalogItem, token, isCollections, isShare);
                        }
                        return true;
                    }
                });
                mNewsContentView.loadDataWithBaseURL(null, result, "text/html", "utf-8", null);
                mLoadingView.setVisibility(View.GONE);
                mNewsContentView.zoomTouchListener = ImageTextDetailFragment.this;
            }
        }
    }

    ParseHTMLDataTask task;

    /**
     * Runs the ad chain for the native player. A type 1 answer, success or fault, always asks for
     * type 3, and type 3 hides the loading view. Type 2 shows the first pause ad with a close
     * button. Empty lists are skipped, with the chain going on the same way.
     */
    class VideoAdDataCallBack implements DataInvokeCallBack<AdDataInvoker.AdDataReciver> {
        public int type;

        @Override
        public void success(AdDataInvoker.AdDataReciver data) {
            Log.d(TAG, "ad success");
            switch (type) {
                case 1:
                    if (data.adList != null && data.adList.size() > 0) {
                        mBaiduPlayer.addAdstartItem(data.adList);
                        mBaiduPlayer.setAdStartTotalTime();
                    }
                    getVideoAd4(3);
                    break;
                case 2:
                    if (data.adList != null && data.adList.size() > 0) {
                        AdDataInvoker.AdDataReciver.AdvItemX item = data.adList.get(0);
                        item.setCanClose(true);
                        mBaiduPlayer.showAdPausevertiseView(item);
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
}
