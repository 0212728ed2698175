/*
 * Shows the page passed under "webUrl" in a WebView with JavaScript turned on. A plain
 * WebViewClient keeps link navigation inside the view. Both the on-screen back icon and the system
 * back key first step back through the WebView history, and they close the activity only when
 * there is no earlier page.
 */
package com.evterio.live;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evterio.base.mvp.base.BaseActivity;
import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.ui.statusbar.StatusBarUtil;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout topLayout;
    private WebView webView;
    private ImageView back;

    public static void launch(Context context, String webUrl) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("webUrl", webUrl);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_activity_webview_layout;
    }

    @Override
    protected void initView() {

        webView = findViewById(R.id.webView);
        topLayout = findViewById(R.id.topLayout);
        StatusBarUtil.setPaddingSmart(this, topLayout);
        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // With a WebViewClient set, links the page opens load in this WebView instead of being
        // handed to an external browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        // The URL comes only from the launch intent; if getIntent() is null, an empty string is
        // loaded.
        String webUrl = getIntent() != null ? getIntent().getStringExtra("webUrl") : "";
        webView.loadUrl(webUrl);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // The back icon goes through onBackPressed, so it uses the same history-first logic as the
        // system back key.
        if (v == back) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // Example: after opening one link from the first page, the first back returns to that
        // first page, and the second back closes the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        }else{
            super.onBackPressed();
        }
    }
}
