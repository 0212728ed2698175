/*
 * Creates its WebView in code inside webViewContainer, enables JavaScript and DOM storage, and
 * keeps http links inside the page. The extras from launch supply the url, the title shown in the
 * title bar and the share image, and the title falls back to the app name. Back steps through page
 * history before closing, the right icon shares the page through the IShare service, and onDestroy
 * detaches and destroys the web view.
 */
package com.evterio.news.page.htmlcontent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.share.IShare;
import com.evterio.base.service.share.ShareInfo;
import com.evterio.base.ui.BaseActivity;
import com.evterio.news.R;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 网页（外链、活动、H5直播、推送链接、智能助手等）
 * <p>参数 WEB_URL、WEB_TITLE、WEB_IMGURL（与 WenZhengActivity 相同）；
 * 标题栏左边返回（网页能后退时先后退），右边分享这个网页。
 */
public class WebViewActivity extends BaseActivity {

    private WebView x5WebView;
    private String url;
    private String titleStr;
    private String imgUrl;

    public static void launch(Context context, String url, String title, String imgUrl) {
        // An empty url opens nothing.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("WEB_URL", url);
        bundle.putString("WEB_TITLE", title);
        bundle.putString("WEB_IMGURL", imgUrl);
        intent.putExtras(bundle);
        // 推送点击时 context 不是 Activity
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hardware acceleration is turned on for this window before the content view is set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.news_activity_webview_layout);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            url = extras.getString("WEB_URL");
            titleStr = extras.getString("WEB_TITLE");
            imgUrl = extras.getString("WEB_IMGURL");
        }
        // A literal "null" string is treated the same as a missing title.
        if (TextUtils.isEmpty(titleStr) || "null".equals(titleStr)) {
            titleStr = OnAirConsts.APP_NAME;
        }
        initTitle(titleStr);
        showRightImageView(R.drawable.base_icon_more_black);
        initWebView();
        if (!TextUtils.isEmpty(url)) {
            x5WebView.loadUrl(url);
        }
    }

    private void initWebView() {
        FrameLayout container = findViewById(R.id.webViewContainer);
        // Built in code and added to the container, which onDestroy relies on when it detaches the
        // view.
        x5WebView = new WebView(this);
        container.addView(x5WebView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WebSettings webSetting = x5WebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDomStorageEnabled(true);
        // The wide viewport together with overview mode fits pages to the screen width.
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setDefaultTextEncodingName("utf-8");
        // 链接在本页打开，不交给外部浏览器
        x5WebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links starting with http, which includes https, load in this page and return
                // true; any other scheme returns false so the web view handles it itself.
                if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
                    view.loadUrl(url);
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onClickLeft() {
        onBackPressed();
    }

    @Override
    protected void onClickRight(View v) {
        // The base call runs first; then the current url, title and image are shared, with the
        // title also used as the description.
        super.onClickRight(v);
        ShareInfo info = new ShareInfo();
        info.isWebShare = true;
        info.title = titleStr;
        info.description = titleStr;
        info.imgUrl = imgUrl;
        info.pathUrl = url;
        IService.getService(IShare.class).share(this, info);
    }

    @Override
    public void onBackPressed() {
        // For example, after following two links, back goes back twice before the page closes.
        if (x5WebView != null && x5WebView.canGoBack()) {
            x5WebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (x5WebView != null) {
            // Detaches the web view from the view tree before it is destroyed.
            ViewGroup parent = (ViewGroup) x5WebView.getParent();
            if (parent != null) {
                parent.removeView(x5WebView);
            }
            x5WebView.destroy();
            // Nulling the field makes a later onBackPressed skip the web view and just finish.
            x5WebView = null;
        }
        // super.onDestroy runs last, after the web view has been released.
        super.onDestroy();
    }
}
