/*
 * Shows a web page in a WenZhengFragment. launch ignores an empty url and passes url, title and
 * image url as extras. onCreate reads url and title, uses the app name when the title is empty or
 * the literal "null", and adds the fragment only if the container has none. Back navigation walks
 * the fragment's web history before closing the activity.
 */
package com.evterio.news.page.htmlcontent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.ui.BaseActivity;
import com.evterio.news.R;
import com.tencent.smtt.sdk.WebView;

public class WenZhengActivity extends BaseActivity {

    private String url;

    private String titleStr;

    private WenZhengFragment webViewFragment;

    public static void launch(Context context, String url, String title, String imgUrl){

        if(TextUtils.isEmpty(url)){
            return;
        }
        Intent intent = new Intent(context, WenZhengActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("WEB_URL", url);
        bundle.putString("WEB_TITLE", title);
        bundle.putString("WEB_IMGURL", imgUrl);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hardware acceleration is requested for this window before its content is set.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.fehome_activity_webview_layout);
        url = getIntent().getExtras().getString("WEB_URL");
        titleStr = getIntent().getExtras().getString("WEB_TITLE");
        if(TextUtils.isEmpty(titleStr)||"null".equals(titleStr)){
            titleStr = OnAirConsts.APP_NAME;
        }
        initTitle(titleStr);
        // After recreation the fragment manager restores the earlier fragment, so it is reused
        // instead of adding a second copy.
        webViewFragment = (WenZhengFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        if (webViewFragment == null) {
            webViewFragment = WenZhengFragment.newInstance(url, titleStr, false);
            // This commit does not throw if the activity state has already been saved; the add may
            // then be lost.
            getSupportFragmentManager().beginTransaction().add(R.id.container, webViewFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.d("qqqqqqq","onStartonStartonStartonStart");
    }


    @Override
    protected void onClickLeft() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The title-bar left button and the system back key both reach here, going back in web
        // history until none remains.
        WebView webView = webViewFragment.getWebView();
        if(webView.canGoBack()){
            webView.goBack();
        }else{
            finish();
        }
    }


}
