/*
 * A web-view tab that asks the server for a catalog's page address and loads it with or without
 * user credentials, depending on the returned tag value. UrlDataCallback stores the address and
 * tag and calls openUrl. openUrl either loads the page directly or goes through getLoginInfo,
 * which appends login parameters or prompts for login. The custom WebClient keeps the first page
 * inside this tab and opens later links as separate link items through gotoNewNavigateLoadUrl,
 * using firstPage to tell the two apart. Sign-out broadcasts, pause and resume, and login results
 * reset the navigation flags, and can reload the original address when the login state has
 * changed.
 */
package com.ixnevex.newsmodule.fragment.webview;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.news.NewsType;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.model.utils.WebUrlContractParam;
import com.ixnevex.model.utils.WebViewUtils;
import com.ixnevex.model.view.WebBrowser;
import com.ixnevex.model.view.floatwin.FloatButtonGroup;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.LBSChooseListener;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.newsmodule.utils.NewsUrlFragmentDataInvoker;
import com.ixnevex.newsmodule.utils.WebViewLinkCMSNewsHandle;
import com.ixnevex.newsmodule.view.LocationChooseHeader;
import com.ixnevex.reslib.broadcast.LoginBrodcast;
import com.ixnevex.reslib.interfaces.IUserInfo;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registers itself as the sign-out listener of its own receiver in initOther and unregisters it in
 * onDestroy.
 */
public class NavigateLinkFragment extends WebViewFragment implements LoginBrodcast.UserInfoChanged {

    /**
     * Address of the navigation in progress; onPageStarted compares the started URL against it to
     * clear firstPage once that page actually begins loading.
     */
    String beginUrl;
    CatalogItem catalogItem;
    NewsUrlFragmentDataInvoker fragmentDataInvoker;
    UrlDataCallback urlDataCallback;
    private LoginBrodcast loginBrodcast;
    //webView是否处于第一个页面
    boolean firstPage = true;

    /**
     * Set when shouldOverrideUrlLoading accepts an http(s) link and cleared when any page
     * finishes.
     */
    boolean isShouldLoadAction = false;
    //是否是切换后相同的id
    boolean isSameIdNavigate = false;
    //判断是否请求了第一个地址，true：已经请求，false：未请求
    boolean hadInvokeUrl = false;

    @Override
    public void initView() {
        webPageLoadProgress = (ProgressBar) findViewById(R.id.webPageLoadProgress);
        mWebBrowser = (WebBrowser) findViewById(R.id.mWebBrowser);
        setWebViewParam();
        setLoadImage();
        initWebViewClient();
    }

    @Override
    public void onPause() {
        // Leaving the screen forgets same-id navigation, so the next credentialed load in
        // getLoginInfo replaces the page in place instead of opening a new screen.
        isSameIdNavigate = false;
        super.onPause();
        // Copied after super.onPause so onResultOrResumeHandle can compare the login state
        // recorded at pause with the state on return.
        tempBeforePauseIsLogin = beforePauseIsLogin;
    }

    /**
     * Address from the server response, kept apart from locationUrl and beginUrl, which navigation
     * overwrites, so the tab's own page can be reopened on resume or sign-out.
     */
    String orginUrl;


    @Override
    protected void initWebViewClient() {
        super.initWebViewClient();
        // Replaces the client installed by super; each override calls super first so the base
        // WebBrowser.WebClient behaviour still runs.
        mWebBrowser.setWebViewClient(new WebBrowser.WebClient(getActivity(), mWebBrowser) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                setLoadImageGone();
                // Once any page has finished, later intercepted links open in new screens instead
                // of this view.
                firstPage = false;
                isShouldLoadAction = false;
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The same address may be reported as given, percent-encoded, or needing decoding;
                // a match on any of the three checks means the requested page has started.
                if (url.equals(beginUrl)) {
                    firstPage = false;
                }
                String encode = "";
                try {
                    encode = URLEncoder.encode(beginUrl, "utf-8");
                } catch (Exception e1) {
                    e1.printStackTrace();
                    try {
                        // The fallback turns each encoded percent sign back into a plain one
                        // before encoding again.
                        encode = URLEncoder.encode(beginUrl.replaceAll("%25","%"), "utf-8");
                    }catch (Exception e){
                        e1.printStackTrace();
                    }

                }finally {
                    if (url.equals(encode)) {
                        firstPage = false;
                    }

                }
                try {
                    url = URLDecoder.decode(url, "utf-8");
                } catch (Exception e1) {
                    e1.printStackTrace();
                    try {
                        // If decoding fails, every percent sign is escaped first, so the decode
                        // turns them back into literal percent signs.
                        url = URLDecoder.decode(url.replaceAll("%", "%25"), "utf-8");
                    }catch (Exception e){
                        e1.printStackTrace();
                    }

                }finally {
                    if (url.equals(beginUrl)) {
                        firstPage = false;
                    }
                }

            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // Each intercepted link is normalised and recorded as beginUrl before any branch,
                // so onPageStarted can recognise it.
                url = WebViewUtils.replaceDoubleQuesMark(url);
                isComplete = false;
                beginUrl = url;

                // Links the CMS handler claims are consumed here and never loaded by the WebView.
                if (WebViewLinkCMSNewsHandle.handleCMSNews(url, context, articleItem, catalogItem)) {
                    return true;
                }

                // Other schemes are swallowed: returning true stops the WebView from loading them,
                // and nothing else is opened.
                if (!url.contains("http://") && !url.contains("https://"))
                    return true;

                Map<String, String> params = WebViewUtils.getUrlParms(url);
                String logoKey = "logoUrl";

                // A non-empty logoUrl query parameter becomes the logo of articleItem, which is
                // created if needed, so gotoNewNavigateLoadUrl copies it to the opened item.
                if (params != null && params.containsKey(logoKey) && !TextUtils.isEmpty(params.get(logoKey))) {
                    if (null == articleItem) {
                        articleItem = new ArticleItem();
                    }
                    articleItem.setLogo(params.get(logoKey));
                }
                isShouldLoadAction = true;

                // For links that need deferred login: a logged-in user past the first page gets
                // the credentialed address in a new screen. Otherwise locationUrl is set only for
                // the getLoginInfo call and cleared right after, so a later resume does not reload
                // it.
                if (WebViewUtils.judgeDelayLoginParam(getActivity(), needToken, params)) {
                    UserInfo userInfo = UserInfo.getUserInfo(getActivity());
                    if (userInfo.isLogin() && !firstPage) {
                        String tempurl = WebUrlContractParam.getContractUserInfoUrl(userInfo, url, getActivity());
                        gotoNewNavigateLoadUrl(tempurl);
                    } else {
                        delayLoginTag = true;
                        locationUrl = url;
                        getLoginInfo();
                        locationUrl = null;
                    }
                } else {

                    WebView.HitTestResult hitTestResult = view.getHitTestResult();

                    Log.w("test", "firstPage:" + firstPage + " hitTestResult.getType()==WebView.HitTestResult.UNKNOWN_TYPE:" + (null != hitTestResult ? (hitTestResult.getType() == WebView.HitTestResult.UNKNOWN_TYPE) + " hitTestResult.type" + hitTestResult.getType() : false));
                    // On the first page, navigation stays in this view with fresh history and the
                    // link is remembered as locationUrl; after that, each link opens as a separate
                    // item.
                    if (firstPage) {
                        mWebBrowser.clearHistory();
                        loadUrl(view, url);
                        locationUrl = url;
                    } else {
                        gotoNewNavigateLoadUrl(url);
                    }
                }
                // Always true, so the WebView never follows a link by itself; every load above is
                // explicit.
                return true;
            }

        });
    }

    /**
     * Decides how locationUrl is loaded. With a login it appends user info. Without one it shows
     * the dialog when flag is set, goes to login when delayLoginTag is set and the tab is chosen,
     * or, for needToken 2, loads the address with only the contract parameters.
     */
    @Override
    protected void getLoginInfo() {
        UserInfo userInfo = UserInfo.getUserInfo(getActivity());
        if (userInfo.isLogin()) {
            if (!TextUtils.isEmpty(locationUrl)) {

                String tempurl = WebUrlContractParam.getContractUserInfoUrl(userInfo, locationUrl, getActivity());
                beginUrl = tempurl;
                // Loads in place when still on the first page or when no same-id navigation is
                // pending. Setting isSameIdNavigate means the next credentialed load past the
                // first page opens a new screen instead.
                if (firstPage || !isSameIdNavigate) {
                    mWebBrowser.clearHistory();
                    mWebBrowser.loadUrl(tempurl);
                    isSameIdNavigate = true;
                } else {
                    gotoNewNavigateLoadUrl(tempurl);
                }
            }
        } else if (flag) {
            //未登陆则弹出登陆框登陆
            showLoginDialog();
        } else if (delayLoginTag) {
            if (hadChoosed) {
                goTologin();
            }
        } else {
            if (needToken == 2) {
                if (!TextUtils.isEmpty(locationUrl)) {
                    String tempurl = WebUrlContractParam.getContract(locationUrl, getActivity());
                    beginUrl = tempurl;
                    mWebBrowser.clearHistory();
                    mWebBrowser.loadUrl(tempurl);
                }
            }
        }
    }

    /**
     * locationUrl is cleared first so a later resume or login callback does not reload this URL in
     * the tab. The URL opens as a NewsType.LINK, non-link, comment-free item carrying the current logo.
     */
    protected final void gotoNewNavigateLoadUrl(String url) {
        locationUrl = null;
        final ArticleItem articleItem1 = new ArticleItem();
        articleItem1.setIsComment("0");
        articleItem1.setLinkNews(false);
        articleItem1.setType(NewsType.LINK);
        articleItem1.setUrl(url);
        if (null != articleItem) {
            articleItem1.setLogo(articleItem.getLogo());
        }
        // The current needToken is handed on together with an empty CatalogItem instead of this
        // tab's catalog.
        NewsItemClickUtils.OpenItemNewsHandle(getActivity(), articleItem1.getType(), articleItem1, new CatalogItem(), needToken, false, true);
    }

    @Override
    protected void initOther() {
        super.initOther();
        // Read under the same "catalog" key that onSaveInstanceState writes.
        catalogItem = getFragmentArguments().getParcelable("catalog");
        urlDataCallback = new UrlDataCallback();
        fragmentDataInvoker = new NewsUrlFragmentDataInvoker(urlDataCallback);
        // The first request is sent here only if the tab is already chosen; otherwise choosed
        // sends it later. hadInvokeUrl limits this to one initial request until onDestroy clears
        // it.
        if (!hadInvokeUrl && hadChoosed) {
            hadInvokeUrl = true;
            fragmentDataInvoker.getArticleById(catalogItem.getCatid(), UserInfo.getUserInfo(getActivity()).getUserid(), 1, 1);
        }
        addLBSChosoeHeader();
        loginBrodcast = new LoginBrodcast();
        IntentFilter intentFilter = new IntentFilter();
        // Only the SignOut action is filtered for, and the receiver is unregistered in onDestroy.
        intentFilter.addAction("SignOut");
        loginBrodcast.userInfoChanged = this;
        getActivity().registerReceiver(loginBrodcast, intentFilter);
    }

    @Override
    public void choosed() {
        super.choosed();
        // isAdded and the null check cover a choice made before initOther has created the invoker;
        // in that case initOther sends the request itself.
        if (isAdded() && !hadInvokeUrl && fragmentDataInvoker != null) {
            hadInvokeUrl = true;
            fragmentDataInvoker.getArticleById(catalogItem.getCatid(), UserInfo.getUserInfo(getActivity()).getUserid(), 1, 1);
        }
    }

    /**
     * 添加位置选择标题
     */
    protected final void addLBSChosoeHeader() {
        LocationChooseHeader locationChooseHeader = (LocationChooseHeader) Utility.findViewById(mRootView, R.id.locationChooseHeader);
        if (catalogItem != null && catalogItem.getLbsItem() != null) {
            // The header's visible height is the fifty dimension resource, the same offset
            // showLoginDialog uses for the dialog's top margin.
            int maxLBSH = getActivity().getResources().getDimensionPixelSize(R.dimen.dime_fifty);
            locationChooseHeader.setVisibility(View.VISIBLE);
            locationChooseHeader.catalogItem = catalogItem;
            locationChooseHeader.tag = FGTag.TagID;
            locationChooseHeader.setVisiableHeight(maxLBSH);
        } else {
            locationChooseHeader.setVisibility(View.GONE);
        }
    }

    @Override
    protected void showLoginDialog() {
        super.showLoginDialog();
        LocationChooseHeader locationChooseHeader = (LocationChooseHeader) Utility.findViewById(mRootView, R.id.locationChooseHeader);
        if (locationChooseHeader.getVisibility() == View.VISIBLE) {
            // Moves the login dialog down by the header height so it sits below the visible
            // location header.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) dialogView.getLayoutParams();
            int topMargin = (int) getResources().getDimension(R.dimen.dime_fifty);
            layoutParams.setMargins(layoutParams.leftMargin, topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("catalog", catalogItem);
        super.onSaveInstanceState(outState);
    }

    boolean tempBeforePauseIsLogin;

    @Override
    public void onDestroy() {
        // Clearing hadInvokeUrl lets a later initOther or choosed send the page request again.
        hadInvokeUrl = false;
        if (getActivity() != null && loginBrodcast != null) {
            getActivity().unregisterReceiver(loginBrodcast);
        }
        loginBrodcast = null;
        beforePauseIsLogin = false;
        tempBeforePauseIsLogin = false;
        super.onDestroy();
        // The invoker is disposed after super; the callback's retries check isDisposed before each
        // new request.
        fragmentDataInvoker.destory();
    }

    @Override
    public void userSignIn(IUserInfo userInfo) {
    }

    @Override
    public void userSignOut(Intent intent) {

        // A missing extra counts as coming from navigation, which leaves firstPage as it is.
        boolean isFromNav = intent.getBooleanExtra("isFromNav", true);
        // The login state held before sign-out is kept in tempBeforePauseIsLogin. When it was true
        // and needToken is 2, onResultOrResumeHandle sees the change to logged out and reopens
        // orginUrl.
        tempBeforePauseIsLogin = beforePauseIsLogin;

        delayLoginTag = false;
        beforePauseIsLogin = false;

        //不是从导航发起的退出时回到第一页
        if (!isFromNav) {
            firstPage = true;
        }
        isSameIdNavigate = false;
        onResultOrResumeHandle();
    }

    @Override
    protected void onResultOrResumeHandle() {
        UserInfo userInfo = UserInfo.getUserInfo(getActivity());
        // Only pages that need contract parameters reload here. For example,
        // tempBeforePauseIsLogin true with no current login reopens orginUrl; equal states fall
        // through to super unless firstPage is set.
        if (needToken == 2) {
            if (tempBeforePauseIsLogin && !userInfo.isLogin()) {
                openUrl(orginUrl);
                return;
            }
            if (!tempBeforePauseIsLogin && userInfo.isLogin()) {
                openUrl(orginUrl);
                return;
            }
            if (firstPage) {
                openUrl(orginUrl);
                return;
            }
        }
        super.onResultOrResumeHandle();
    }

    /**
     * Adds contract parameters first. needToken 1 then forces the login-dialog path through flag,
     * and needToken 2 lets getLoginInfo choose between credentials and contract-only. Any other
     * value loads directly with history cleared.
     */
    protected void openUrl(String url) {
        locationUrl = WebUrlContractParam.getContract(url, getActivity());
        if (needToken == 1) {
            //自定义登陆
            flag = true;
            getLoginInfo();
        } else if (needToken == 2) {
            getLoginInfo();
        } else {
            if (!TextUtils.isEmpty(locationUrl)) {
                mWebBrowser.clearHistory();
                mWebBrowser.loadUrl(locationUrl);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (null != data && requestCode == LOGIN_CODE && resultCode == Activity.RESULT_OK) {
            //返回的id与当前标签相同时视为相同id的导航
            String fragmentId = data.getStringExtra("id");
            isSameIdNavigate = FGTag.TagID.equals(fragmentId);

        }
        if (null != data && requestCode == 10086 && resultCode == Activity.RESULT_OK) {
            //选择位置回调
            LBSChooseListener.getInstance().onActivityResult(data, NavigateLinkFragment.this);
        }
    }


    /**
     * Handles the getArticleById response. A failed state or a fault repeats the same request
     * until the invoker is disposed, with no retry limit or delay in this code.
     */
    class UrlDataCallback implements DataInvokeCallBack<BaseMessageReciver> {

        @Override
        public void success(BaseMessageReciver msgReceiver) {
            Log.d(TAG, "" + msgReceiver);

            if (msgReceiver.state) {
                // firstPage is set before openUrl so that getLoginInfo loads the returned address
                // in place with cleared history.
                firstPage = true;
                JSONObject data = msgReceiver.orginData.optJSONObject("data");
                if (FloatButtonGroup.haveFloatField(data)) {
                    initFloatWin(data);
                } else {
                    hideFloatWin();
                }
                if (data != null && !TextUtils.isEmpty(data.optString("url"))) {
                    locationUrl = data.optString("url");
                    orginUrl = locationUrl;
                    // The tag value picks the login mode used by openUrl; when it is absent it
                    // becomes 0, which means a direct load.
                    needToken = data.optInt("tag", 0);
                    beginUrl = locationUrl;
                    openUrl(locationUrl);
                }
                if (isHidden()) {
                    onHiddenChanged(true);
                }
            } else {
                if (!fragmentDataInvoker.isDisposed()) {
                    fragmentDataInvoker.getArticleById(catalogItem.getCatid(), UserInfo.getUserInfo(getActivity()).getUserid(), 1, 1);
                }
            }

        }

        @Override
        public void fault(Object msgReceiver) {
            if (!fragmentDataInvoker.isDisposed()) {
                fragmentDataInvoker.getArticleById(catalogItem.getCatid(), UserInfo.getUserInfo(getActivity()).getUserid(), 1, 1);
            }
        }
    }


}
