/*
 * A fragment that shows a company and room page in a WebView, with a JavaScript bridge exposed to
 * the page. initViews reads the ids from the arguments and configures the WebView. It installs a
 * client that keeps same-host links inside the view and hands other hosts to an external viewer,
 * plus a chrome client that swaps in a fullscreen custom view. It then loads the page. setOrder
 * rebuilds the same URL with a sort flag and reloads it, so it relies on initViews having run
 * first. EventBus registration spans from initViews to onDestroy, and VideoFullEvent toggles the
 * WebView's visibility.
 */
package com.evterio.news.page.scenewebview;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evterio.base.business.event.VideoFullEvent;
import com.evterio.base.mvp.base.BaseFragment;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.utils.SkinUtils;
import com.evterio.news.R;
import com.evterio.news.page.newsdetail.JavaScriptBridge;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.evterio.base.arouter.AroutePath;

@Route(path = AroutePath.SCENE_WEBVIEW_FRAGMENT)
public class SceneWebViewFragment extends BaseFragment {
    /**
     * Captured in initViews and used later by the chrome client callbacks to change window flags.
     */
    private Activity mActivity;
    /**
     * Holds the last URL loaded by initViews or setOrder; it is also reloaded when a navigation
     * request is empty or not http.
     */
    private String url;
    private String companyId;
    private String roomId;
    /**
     * Kept while a custom view is shown so onHideCustomView can notify the WebView that it was
     * dismissed.
     */
    private WebChromeClient.CustomViewCallback mCustomViewCallback;

    private static final String COMPANY_ID = "COMPANY_ID";
    private static final String ROOM_ID = "ROOM_ID";
    private NestedScrollWebView x5WebView;
    /**
     * Non-null exactly while a fullscreen custom view is attached; onShowCustomView uses this to
     * refuse a second one.
     */
    private View mCustomView;

    /**
     * The ids are stored under the COMPANY_ID and ROOM_ID keys that initViews reads back.
     */
    public static SceneWebViewFragment newInstance(String companyId, String roomId) {
        Bundle args = new Bundle();
        args.putCharSequence(COMPANY_ID, companyId);
        args.putCharSequence(ROOM_ID, roomId);
        SceneWebViewFragment fragment = new SceneWebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initViews(View view) {
        EventBus.getDefault().register(this);
        mActivity = getActivity();
        // Without arguments both ids become empty strings, and the page URL is still built and
        // loaded.
        companyId = getArguments() != null ? getArguments().getString(COMPANY_ID) : "";
        roomId = getArguments() != null ? getArguments().getString(ROOM_ID) : "";
        x5WebView = view.findViewById(R.id.x5WebView);
        // Remote web debugging is turned on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled((mActivity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        WebSettings webSetting = x5WebView.getSettings();
        webSetting.setLoadWithOverviewMode(false);
        webSetting.setJavaScriptEnabled(true);
        // 设置WebView加载页面的排版
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //设置是否支持viewport属性，默认false
        webSetting.setUseWideViewPort(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        //设置编码格式
        webSetting.setDefaultTextEncodingName("utf-8");
        int currentSdkInt = Build.VERSION.SDK_INT; // SDK версия

        final JavaScriptBridge javaScriptBridge = new JavaScriptBridge(getContext());
        // Page scripts reach the bridge under the global name "android".
        x5WebView.addJavascriptInterface(javaScriptBridge, "android");
        x5WebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String requestUrl) {
                // Any "https" URL also starts with "http", so the second test never adds a case.
                if (!TextUtils.isEmpty(requestUrl) && (requestUrl.startsWith("http") || requestUrl.startsWith("https"))) {
                    // 站外链接交给浏览器，不在带 android 接口的页面里打开
                    if (!TextUtils.equals(Uri.parse(requestUrl).getHost(), Uri.parse(OnAirConsts.H5_HOST).getHost())) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(requestUrl)));
                        return true;
                    }
                    webView.loadUrl(requestUrl);
                } else {
                    // For an empty or non-http request, such as a custom scheme, the fragment's
                    // own page URL is loaded again instead.
                    webView.loadUrl(url);
                }
                // On the same-host and fallback paths the result comes from the default
                // implementation rather than an explicit true.
                return super.shouldOverrideUrlLoading(webView, url);
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Delegates to the default WebViewClient handling of certificate errors.
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }

            @Override
            public void onPageFinished(WebView webView, String pageUrl) {
                super.onPageFinished(webView, pageUrl);

                // These two calls run after every finished load, including in-page navigations,
                // and invoke functions that the loaded page must define.
                webView.loadUrl("javascript:detailPageApp.hideCommentDiv()" + ";");
                webView.loadUrl("javascript:detailPageApp.hideLogoDiv()" + ";");
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }
        });
        x5WebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onShowCustomView(View view, CustomViewCallback customViewCallback) {
                super.onShowCustomView(view, customViewCallback);
                // A second show request while one view is active is dismissed at once through its
                // own callback.
                if (mCustomView != null) {
                    customViewCallback.onCustomViewHidden();
                    mCustomViewCallback = null;
                } else {
                    mActivity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    // Goes two levels up from the WebView to hide the whole container around it;
                    // the custom view is then added to that container's parent, filling it.
                    ViewGroup parent = (ViewGroup) x5WebView.getParent().getParent();
                    // 隐藏该视图
                    parent.setVisibility(View.GONE);
                    ViewGroup decorView = (ViewGroup) parent.getParent();
                    decorView.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
                    mCustomView = view;
                    mCustomViewCallback = customViewCallback;
                }
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                if (mCustomView != null) {
                    if (mCustomViewCallback != null) {
                        mCustomViewCallback.onCustomViewHidden();
                        mCustomViewCallback = null;
                    }
                    // The order here matters: the WebView is notified first, then fullscreen is
                    // cleared, then the custom view is detached and the hidden container is shown
                    // again.
                    mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    // 显示之前隐藏的
                    if (mCustomView != null) {
                        if (mCustomView.getParent() != null) {
                            ViewGroup parent = (ViewGroup) mCustomView.getParent();
                            parent.removeView(mCustomView);
                            if (x5WebView.getParent().getParent() != null) {
                                ViewGroup parent2 = (ViewGroup) x5WebView.getParent().getParent();
                                parent2.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // Clearing this lets the next onShowCustomView attach a new view.
                    mCustomView = null;
                }
            }
        });

        // Example: companyId "c1" and roomId "r9" give H5_HOST +
        // "singlePictext/?companyId=c1&appCode=…&userId=…&roomId=r9&bg=…", with the remaining
        // values taken from constants, user data and the current skin.
        url = OnAirConsts.H5_HOST + "singlePictext/?" + "companyId=" + companyId + "&appCode=" + OnAirConsts.APP_CODE
                + "&userId=" + IService.getService(IUserData.class).getUserId() + "&roomId=" + roomId + "&bg="
                + SkinUtils.getSkinType();
        x5WebView.loadUrl(url);
    }

    /**
     * Rebuilds the base URL from the stored ids and the current user and skin, then reloads it; it
     * uses x5WebView, so it must not be called before initViews.
     */
    public void setOrder(boolean order) {
        url = OnAirConsts.H5_HOST + "singlePictext/?" + "companyId=" + companyId + "&appCode=" + OnAirConsts.APP_CODE
                + "&userId=" + IService.getService(IUserData.class).getUserId() + "&roomId=" + roomId + "&bg="
                + SkinUtils.getSkinType();

        // For example, true appends "&sort=1" and false appends "&sort=-1".
        if (order == true) {
            url = url + "&sort=1";
        } else {
            url = url + "&sort=-1";
        }

        Log.d("qqqqq", "=====url==" + url);
        x5WebView.loadUrl(url);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_scene_webview;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews; the WebView is destroyed after that.
        EventBus.getDefault().unregister(this);
        x5WebView.destroy();
    }

    /**
     * Delivered on the main thread because the handler changes view visibility.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(VideoFullEvent event) {
        // A full-screen video event hides the WebView, and any other event shows it again.
        if (event.isFull()) {
            x5WebView.setVisibility(View.GONE);
        } else {
            x5WebView.setVisibility(View.VISIBLE);
        }
    }

}
