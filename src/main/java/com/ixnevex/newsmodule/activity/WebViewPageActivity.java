/*
 * Shows an article's web page in a WebViewFragment subclass and wires sharing, titles and read
 * statistics around it. onCreate reads the article and catalog from the intent, requests fresh
 * article details, mounts the fragment and registers a local receiver. The fragment and the
 * activity talk through two local broadcasts: ACTION after a page finishes loading, which may
 * reveal the share button, and TITLEACTION carrying a new title. Links opened inside the page go
 * through shouldOverrideUrlLoading, which may re-read the custom share parameters (ARG4 title,
 * ARG5 summary, ARG6 logo) into articleItem before the URL is loaded.
 */
package com.ixnevex.newsmodule.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleItemReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.news.NewsType;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.model.utils.WebViewUtils;
import com.ixnevex.model.view.WebBrowser;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.ixnevex.newsmodule.addnewslike.p.NewsLikePresenter;
import com.ixnevex.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.ixnevex.newsmodule.fragment.webview.WebViewFragment;
import com.ixnevex.newsmodule.utils.Addintegral;
import com.ixnevex.newsmodule.utils.BehaviorInvoker;
import com.ixnevex.newsmodule.utils.CollectionUtils;
import com.ixnevex.newsmodule.utils.NewsDetailInvoker;
import com.ixnevex.newsmodule.utils.ReadStatusInvoker;
import com.ixnevex.newsmodule.utils.ShareGridClickUtil;
import com.ixnevex.newsmodule.utils.WebViewLinkCMSNewsHandle;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.umeng_social_sdk_res_lib.SocialShareControl;
import com.umeng_social_sdk_res_lib.utils.ShareGridDataUtil;
import com.umeng_social_sdk_res_lib.view.SharePopGridWindow;

import java.net.URLDecoder;
import java.util.Map;

public class WebViewPageActivity extends BaseBackActivity implements ILikesNumUpdate {

    /**
     * Package-private so the static nested fragment can send both actions; the receiver tells them
     * apart by action string.
     */
    static String ACTION = "com.ixnevex.thiscontainerisvisible";
    static String TITLEACTION = "com.ixnevex.resetnametitle";


    protected ArticleItem articleItem;
    /**
     * Static, so each onCreate overwrites the value seen by every instance of this activity.
     */
    static CatalogItem catalogItem;
    protected DetialCallBack detialCallBack;
    protected NewsDetailInvoker newsDetailInvoker;

    protected SharePopGridWindow sharePopWindow;
    protected ShareGridDataUtil shareGridDataUtil;

    WebViewFragment fragment;

    /**
     * Copied from the "tag" extra in initPage and read later by the fragment when deciding whether
     * a link needs a delayed login.
     */
    protected int tokenTag = 0;

    NewsLikePresenter newsLikePresenter;


    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_link_webview;
    }

    /**
     * 外链webview展示的activity
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Both extras are read before super.onCreate, so any override the base setup calls, such
        // as getNewsDetailNavigateBarStyle or getContent_show_top_color, already sees them.
        catalogItem = getIntent().getParcelableExtra("catalog");

        // 传递进入的数据：articleItem
        articleItem
                = getIntent().getParcelableExtra("data");//转递进来的articleItem数据

        super.onCreate(savedInstanceState);
        try {
            detialCallBack = new DetialCallBack();
            NewsDetailInvoker newsDetailInvoker = new NewsDetailInvoker(detialCallBack);
            String catId = (catalogItem != null) ? catalogItem.getCatid() : "";
            // A null articleItem throws here and the catch swallows it, so the page still opens
            // without the detail request; the answer arrives later in DetialCallBack.
            newsDetailInvoker.getArticleById("" + articleItem.getId(),
                    UserInfo.getUserInfo(this).getUserid(), catId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initPage();

        initShare();
        addIntegral();

        newsLikePresenter = new NewsLikePresenter(this);

        setNewsTitle();

        // initShare may have just shown this container; hiding it again means it reappears only
        // when the ACTION broadcast arrives after the first page load and the "share" extra is
        // true.
        mTitlebar_MoreContainer.setVisibility(View.GONE);

        regisBrodCast();

        // Read statistics and the custom share parameters apply only to non-link articles not
        // opened with fromComponent 1.
        if (articleItem != null
                && !articleItem.isLinkNews()
                && articleItem.getFromComponent() != 1) {
            readStatus();

            getAppLinkUrlCustomParam(articleItem.getUrl());//获取自定义的标题、摘要、logo参数标趣
        }
    }

    private void regisBrodCast() {


        // Must run before the fragment finishes its first page, or the ACTION broadcast that
        // reveals the share button would be missed.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION);
        filter.addAction(TITLEACTION);
        LocalBroadcastManager.getInstance(this).
                registerReceiver(myReceiver, filter);

    }


    @Override
    protected void onDestroy() {
        // Pairs with regisBrodCast so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).
                unregisterReceiver(myReceiver);

        super.onDestroy();
    }

    private BroadcastReceiver myReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(ACTION)) {
                // The share flag comes from this activity's own intent, not from the broadcast.
                boolean share = getIntent().getBooleanExtra("share", false);
                if (share) {
                    mTitlebar_MoreContainer.setVisibility(View.VISIBLE);
                }
            } else if (intent.getAction().equals(TITLEACTION)) {

                // One title updates the catalog name, the article title and the visible title
                // together, so the share data and the title bar stay in step.
                String title = intent.getStringExtra("title");

                if (catalogItem != null) {
                    catalogItem.setCatname(title);
                }
                if (articleItem != null)
                    articleItem.setTitle(title);
                WebViewPageActivity.this.setTitle(title);
            }
        }
    };


    /**
     * Title priority: a non-empty server-configured title, then the catalog name when
     * isNavigateTitle is set and a catalog exists, then the article title; nothing is set when the
     * second background skin is in use.
     */
    protected void setNewsTitle() {
        if (!needLoadTopSecondBgSkin()) {
            if (!TextUtils.isEmpty(getServerConfigTitle()))
                this.setTitle(getServerConfigTitle());
            else if (isNavigateTitle() && catalogItem != null) {
                this.setTitle(catalogItem.getCatname());
            }
            else if (articleItem != null) {
                this.setTitle(articleItem.getTitle());
            }
        }
    }

    protected void addIntegral() {
        // Only link articles trigger Addintegral; the value 2 is passed through unchanged.
        if (articleItem != null && articleItem.isLinkNews())
            Addintegral.addintegral(this, 2);
    }

    @Override
    public void finish() {

        // The fragment is removed in its own transaction before super.finish; the like invoker is
        // destroyed afterwards, and only when onCreate got far enough to build the presenter.
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(fragment);
            transaction.commit();
        }
        super.finish();
        if (newsLikePresenter != null) {
            newsLikePresenter.addLikeDataInvoke.destory();
        }
    }

    @Override
    protected boolean needLoadTopSecondBgSkin() {
        return super.subClassgetNeedTopSecondBgSkin();
    }

    @Override
    protected AppFactoryGlobalConfig.ServerAppConfigInfo.NavigateBarStyle getNewsDetailNavigateBarStyle() {

        // Topic articles (NewsType.TOPIC) use the topic bar and non-link articles get null. Link articles,
        // and the case where there is no article, use the link-news bar.
        return articleItem != null && articleItem.getType() == NewsType.TOPIC ?
                AppFactoryGlobalConfig.getAppServerConfigInfo(this).getTopicNewsBar() :
                articleItem != null && articleItem.isLinkNews() == false ? null :
                        AppFactoryGlobalConfig.getAppServerConfigInfo(this).getLinkNewsBar();
    }

    @Override
    public void changedTheme(int titleBar_bgcolor, int statusbar_bgcolor) throws Exception {

    }


    protected void initShare() {

        // The share popup is built only when an article exists, the caller passed share=true and
        // the title bar has a more container; otherwise sharePopWindow stays null and moreClicked
        // returns early.
        boolean share = getIntent().getBooleanExtra("share", false);

        if (articleItem != null
                && share
                && mTitlebar_MoreContainer != null) {
            mTitlebar_MoreContainer.setVisibility(View.VISIBLE);

            //初始化share的popwindow和数据，方便使用
            sharePopWindow = new SharePopGridWindow(this);
            sharePopWindow.setShareGirdListener(new ShareGirdItemListener());
            shareGridDataUtil = new ShareGridDataUtil();
            shareGridDataUtil.initBaseShareGridData(this);
            // Likes is never offered in this screen. Collection is offered only when the caller
            // passed collection=true, and Comment is removed for NewsType.MICRO_LIVE articles.
            shareGridDataUtil.removeGridItem(ShareGridDataUtil.Likes);

            boolean collection = getIntent().getBooleanExtra("collection", false);
            if (!collection) {
                shareGridDataUtil.removeGridItem(shareGridDataUtil.Collection);
            }
            if (articleItem != null
                    && articleItem.getType() == NewsType.MICRO_LIVE) {
                shareGridDataUtil.removeGridItem(shareGridDataUtil.Comment);
            }
        }
    }

    protected void initPage() {
        // setActivity keeps a typed back-reference that the fragment's web client uses to reach
        // this activity's fields and methods.
        fragment = new MyWebViewFragment().setActivity(this);


        Bundle bundle = new Bundle();

        bundle.putParcelable("data", articleItem);
        // The "url" extra is forwarded to the fragment as is; the article is passed alongside
        // under "data".
        String url = getIntent().getStringExtra("url");

        bundle.putString("url", url);
        bundle.putParcelable("catalog",
                getIntent().getParcelableExtra("catalog"));

        tokenTag = getIntent().getIntExtra("tag", 0);
        bundle.putInt("tag", tokenTag);

        fragment.setArguments(bundle);

        FragmentManager fragm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragm.beginTransaction();
        // replace swaps out any fragment already in the container, so a single web fragment lives
        // in R.id.webFragment.
        fragmentTransaction.replace(R.id.webFragment, fragment);
        fragmentTransaction.show(fragment);
        fragmentTransaction.commit();
    }


    interface TopbackHandle {
        void handleBack();
    }

    /**
     * Set by MyWebViewFragment.initWebViewClient; while it is null, backHandle does nothing.
     */
    public TopbackHandle topbackHandle;

    public static class MyWebViewFragment extends WebViewFragment {

        WebViewPageActivity activity;
        /**
         * True until the first page finishes or the first http(s) link is followed; while true,
         * following a link does not reveal the close button.
         */
        boolean firstPage = true;

        public String getUrl() {
            return mWebBrowser.getUrl();
        }

        /**
         * Any activity of another type leaves the reference null, and the web client then skips
         * its activity-specific steps.
         */
        public MyWebViewFragment setActivity(Activity activity) {
            if (activity instanceof WebViewPageActivity)
                this.activity = (WebViewPageActivity) activity;
            return this;
        }

        @Override
        protected void onSetTitle(String title) {
            super.onSetTitle(title);

            if (getActivity() != null
                    && articleItem != null
                    && articleItem.getFromComponent() != 1
                    && !articleItem.isLinkNews()
                    && !articleItem.isCustomTitileFlag
                    && !TextUtils.isEmpty(title)

                    && !title.toLowerCase().startsWith("http")
                    && !(title.toLowerCase().indexOf(".htm") > -1)) {
                Intent intent = new Intent(TITLEACTION);
                intent.putExtra("title", title);
                LocalBroadcastManager.getInstance(getActivity()).
                        sendBroadcast(intent);
            }
        }

        @Override
        protected void initWebViewClient() {

            if (activity != null) {

                // Installed before super.initWebViewClient so the back button walks the WebView
                // history first and finishes the activity only when there is nothing to go back
                // to.
                activity.topbackHandle = new TopbackHandle() {
                    @Override
                    public void handleBack() {
                        if (mWebBrowser != null && mWebBrowser.canGoBack()) {
                            mWebBrowser.goBack();
                        } else if (activity != null) {
                            activity.finish();
                        }
                    }
                };
            }
            super.initWebViewClient();

            // Set after super.initWebViewClient, so this client replaces whatever client the base
            // class installed.
            mWebBrowser.setWebViewClient(new WebBrowser.WebClient(getActivity(), mWebBrowser) {


                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);

                    setLoadImageGone();
                    firstPage = false;
                    // Tells the activity a page has loaded; its receiver then shows the share
                    // button if sharing was requested.
                    LocalBroadcastManager.getInstance(getActivity()).
                            sendBroadcast(new Intent(ACTION));

                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    url = WebViewUtils.replaceDoubleQuesMark(url);
                    if (activity != null
                            && articleItem != null
                            && articleItem.getFromComponent() != 1) {
                        // Both the original and the new URL are decoded before comparing, so an
                        // encoded and a plain form of the same address count as equal. If decoding
                        // still fails, the value stays "".
                        String urlOrg = "";
                        String urlCurrent = "";
                        try {
                            urlOrg = URLDecoder.decode(afterMgSignUrlOrgin, "UTF-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                // A stray "%" makes decode throw; turning each "%" into "%25"
                                // decodes it as a literal, e.g. "a%zz" becomes "a%25zz" and
                                // decodes back to "a%zz".
                                urlOrg = URLDecoder.decode(afterMgSignUrlOrgin.replaceAll("%", "%25"), "utf-8");
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }

                        try {
                            urlCurrent = URLDecoder.decode(url, "UTF-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                            try {
                                urlCurrent = URLDecoder.decode(url.replaceAll("%", "%25"), "utf-8");
                            } catch (Exception e1) {
                                e1.printStackTrace();
                            }
                        }

                        // A different target URL may carry its own ARG4/ARG5/ARG6 parameters, so
                        // the share data is re-read from it.
                        if (!urlCurrent.equals(urlOrg)) {
                            activity.getAppLinkUrlCustomParam(url);//获取自定义的标题、摘要、logo参数标趣
                        }
                    }

                    // fromComponent 1 is kept for the first navigation only and then reset to 0,
                    // so later links go through the custom-parameter path above.
                    if (!componentFirst
                            && articleItem != null
                            && articleItem.getFromComponent() == 1) {
                        articleItem.setFromComponent(0);
                    }
                    componentFirst = false;
                    isComplete = false;

                    //从链接参数中读取logoUrl作为分享图标
                    Map<String, String> param = WebViewUtils.getUrlParms(url);

                    // A logoUrl query parameter becomes the share logo, except when the title came
                    // from ARG4.
                    String key = "logoUrl";
                    if (param != null
                            && param.containsKey(key)
                            && !TextUtils.isEmpty(param.get(key))) {
                        if (activity != null
                                && activity.articleItem != null
                                && !activity.articleItem.isCustomTitileFlag)
                            activity.articleItem.setLogo(param.get(key));
                    }


                    if (!WebViewLinkCMSNewsHandle.handleCMSNews(url, activity, articleItem, catalogItem)) {
                        if (!firstPage)
                            activity.mTop_CloseContainer.setVisibility(View.VISIBLE);

                        //只有当url中包含http://或https://时才加载
                        if (url.contains("http://") || url.contains("https://")) {
                            firstPage = false;

                            Map<String, String> params = WebViewUtils.getUrlParms(url);
                            //判断是否需要弹框登录的处理
                            if (WebViewUtils.judgeDelayLoginParam(getActivity(),
                                    activity.tokenTag,
                                    params)) {
                                delayLoginTag = true;
                                getLoginInfo();
                            } else {
                                loadUrl(view, url);
                            }
                        }
                    }

                    // Always true, so the WebView never navigates on its own; every load goes
                    // through loadUrl above or the other handlers.
                    return true;
                }
            });
        }
    }

    public void readStatus() {
        // Needs a non-null articleItem; onCreate calls this only after checking it.
        ReadStatusInvoker readStatusInvoker = new ReadStatusInvoker(null);

        readStatusInvoker.readStatistics("" + articleItem.getId(), 1);
        pushBehavior();
    }

    /**
     * 分享grid的点击事件处理类
     **/

    class ShareGirdItemListener implements
            android.widget.AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent,
                                View view, int position, long id) {

            try {
                // The share URL follows the page the user is on, but only if it is an http(s)
                // address; any failure here is ignored and the previous URL is shared.
                String curUrl = ((MyWebViewFragment) fragment).getUrl();
                if (!TextUtils.isEmpty(curUrl)
                        && curUrl.startsWith("http")) {
                    articleItem.setUrl(curUrl);
                }
            } catch (Exception e) {
            }

            ShareGridClickUtil.ShareGridClickHandle(
                    shareGridDataUtil,
                    position,
                    articleItem,
                    catalogItem,
                    WebViewPageActivity.this, newsLikePresenter);
        }
    }

    protected void pushBehavior() {
        BehaviorInvoker mBehaviorInvoker = new BehaviorInvoker(null);
        mBehaviorInvoker.readStatistics(WebViewPageActivity.this, articleItem.getId());
    }


    @Override
    protected void backHandle() {

        if (topbackHandle != null)
            topbackHandle.handleBack();
    }

    @Override
    protected void moreClicked() {
        super.moreClicked();

        if (sharePopWindow == null)
            return;

        // Comment is removed when the article disables comments ("0") or the server config's
        // is_member is 0 or less. The removal stays in effect for later openings of the popup.
        if ("0".equals(articleItem.getIsComment())
                ||
                AppFactoryGlobalConfig.getAppServerConfigInfo(this).getIs_member() <= 0 ) {
            shareGridDataUtil.removeGridItem(shareGridDataUtil.Comment);
        }

        UserInfo userInfo = UserInfo.getUserInfo(this);
        // For a user who is not logged in, the literal "UserInfo" is written as the user id, so
        // the collection lookup below runs under that id.
        if (!userInfo.isLogin())
            userInfo.setUserid("UserInfo");

        boolean hadCollection = CollectionUtils.hadCollectionNewsItem(this, userInfo.getUserid(), articleItem);

        // The Collection item's label toggles to CancelCollection when this article is already
        // collected, and back otherwise.
        if (hadCollection)
            shareGridDataUtil.setGridItemLable(shareGridDataUtil.Collection, shareGridDataUtil.CancelCollection);
        else
            shareGridDataUtil.setGridItemLable(shareGridDataUtil.Collection, shareGridDataUtil.Collection);
        sharePopWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
        // 显示窗口
        sharePopWindow.show(mRootView);
    }

    @Override
    public void updateLikesNum(int num) {

    }

    @Override
    public void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver result) {

    }

    @Override
    public void updateLikesFault(Object state) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SocialShareControl.onActivityResult(requestCode, resultCode, data);

    }

    //内容为"95599"的外链新闻使用配置中的顶部栏颜色
    @Override
    protected String getContent_show_top_color() {
        // Any other content, or no article, falls back to the base class colour.
        String top_color = (articleItem != null
                && "95599".equals(articleItem.getContent()))
                ? AppFactoryGlobalConfig.getAppServerConfigInfo(this).getTop_color()
                : super.getContent_show_top_color();
        return top_color;
    }

    /********************************************CallBack****************************************/

    class DetialCallBack implements DataInvokeCallBack<ArticleItemReciver> {
        @Override
        public void success(ArticleItemReciver articleItemReciver) {


            // Only non-null fields from a successful reply overwrite the local copy, so a reply
            // without a summary keeps the existing one.
            if (articleItemReciver.state && articleItemReciver.articleItem != null) {
                if (articleItemReciver.articleItem.getTitle() != null)
                    articleItem.setTitle(articleItemReciver.articleItem.getTitle());
                if (articleItemReciver.articleItem.getSummary() != null)
                    articleItem.setSummary(articleItemReciver.articleItem.getSummary());

                // Link articles take their title from the article, so the title bar is refreshed
                // with the new value.
                if (articleItem.isLinkNews()) {
                    WebViewPageActivity.this.setNewsTitle();
                }
            }


        }

        @Override
        public void fault(Object articleItemReciver) {

        }
    }


    /**
     * 外链新闻链接支持自定义参数，以便参与分享
     * <p>
     * 获取外链新闻链接分享自定义参数（ARG4标题、ARG5摘要、ARG6图标）
     *
     * @param url
     */

    protected void getAppLinkUrlCustomParam(String url) {

        if (!TextUtils.isEmpty(url)
                && articleItem != null) {

            try {
                // URLDecoder also turns "+" into a space; the "%25" fallback handles stray "%" as
                // in shouldOverrideUrlLoading.
                url = URLDecoder.decode(url, "utf-8");
            } catch (Exception e1) {

                e1.printStackTrace();

                try {
                    url = URLDecoder.decode(url.replaceAll("%", "%25"), "utf-8");
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            String app_share_title = WebViewUtils.getAppShareTitle(url);

            // A present ARG4 sets isCustomTitileFlag, which stops page titles and logoUrl from
            // overriding the share data; the TITLEACTION broadcast also updates the visible title
            // through the receiver.
            if (WebViewUtils.conatinARG4(url)) {
                articleItem.isCustomTitileFlag = true;
                if (TextUtils.isEmpty(app_share_title))
                    //标题为空时给一个空白占位
                    app_share_title = " \t";
                articleItem.setTitle(app_share_title);
                Intent intent = new Intent(TITLEACTION);
                intent.putExtra("title", app_share_title);
                LocalBroadcastManager.getInstance(this).
                        sendBroadcast(intent);

            } else {
                // Without ARG4 the flag is cleared, so a later URL without the parameter lets page
                // titles take over again.
                articleItem.isCustomTitileFlag = false;
            }


            String app_share_summary = WebViewUtils.getAppShareSummary(url);

            if (WebViewUtils.conatinARG5(url)) {

                if (TextUtils.isEmpty(app_share_summary))
                    //摘要为空时给一个空白占位
                    app_share_summary = " \t";
                articleItem.setSummary(app_share_summary);
            } else {
                // Without ARG5 the summary is emptied, not kept, so a summary from an earlier URL
                // is not shared with this one.
                articleItem.setSummary("");

            }

            String app_share_logo = WebViewUtils.getAppShareLogo(url);

            // Without ARG6 the logo is left as it was; with it, the logo is set and then cleared
            // unless it starts with http, e.g. "//img/a.png" becomes "".
            if (WebViewUtils.conatinARG6(url)) {
                articleItem.setLogo(app_share_logo);
                if (!TextUtils.isEmpty(app_share_logo)) {
                    {//不是http开头的图标地址视为无效，清空
                        if (!app_share_logo.toLowerCase().startsWith("http"))
                            articleItem.setLogo("");
                    }
                }
            }

        }
    }
}
