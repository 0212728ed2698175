/*
 * Shows the startup ad's target page in a WebBrowser, using the "url" and "title" extras from the
 * launching intent. Back first walks the page history and only then leaves the activity, and the
 * web view is destroyed along with the activity.
 */
package com.ixnevex.appfactory;

import android.os.Bundle;
import android.text.TextUtils;

import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.model.view.WebBrowser;

/**
 * 启动广告的详情：在网页中打开广告链接(extra "url")，标题为 extra "title"(没有时为"广告")；返回后回到启动页继续
 */
public class StartAdInfoActivity extends BaseBackActivity4NoDetail {

    protected WebBrowser webBrowser;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_start_ad_info;
    }

    @Override
    public void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        // A missing or empty title falls back to the string resource R.string.adtitile.
        setTitle(TextUtils.isEmpty(title) ? getString(R.string.adtitile) : title);
        webBrowser = (WebBrowser) mRootView.findViewById(R.id.start_ad_web);
        // Gives the browser the WebBrowser.WebClient, built from this activity and the browser
        // itself.
        webBrowser.setWebViewClient(new WebBrowser.WebClient(this, webBrowser));
        String url = getIntent().getStringExtra("url");
        // Without a URL nothing is loaded and the page stays empty.
        if (!TextUtils.isEmpty(url)) {
            webBrowser.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        // Back steps through the ad's own page history before leaving the activity.
        if (webBrowser != null && webBrowser.canGoBack()) {
            webBrowser.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy so the web view is freed while the activity is still
        // being torn down.
        if (webBrowser != null) {
            webBrowser.destroy();
        }
        super.onDestroy();
    }
}
