/*
 * Shows a web page in an embedded WebView and passes the signed-in user's profile into it.
 * onCreateView reads the "loadUrl" argument and marks it as an in-app page when it contains
 * OnAirConsts.H5_HOST, then configures the view. onPageInit later picks how to load it: through
 * the online Office viewer, through the bundled pdf.html, or directly. For in-app pages, user data
 * reaches the page three ways: a JSON blob appended to the user agent, JavaScript calls after each
 * page finishes, and replies to H5Event messages arriving over EventBus. Share info is pulled from
 * the page two seconds after each load and handed to the InitOptions callback.
 */
package com.evterio.news.page.htmlcontent;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.event.LoginSuccessEvent;
import com.evterio.base.model.HuoDongShareBean;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.Logger;
import com.evterio.news.R;
import com.evterio.news.event.H5Event;
import com.evterio.news.page.PositionControl;
import com.evterio.news.page.newsdetail.JavaScriptBridge;
import com.evterio.news.widget.ProgressView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class WebViewFragment extends BasePageFragment implements PositionControl{
    private WebView x5WebView;
    private ProgressView progressView;
    private OpenFileWebChromeClient mOpenFileWebChromeClient;
    private InitOptions initOptions;
    private String oldUserAgient;
    private OnLoadFinishListener listener;
    /**
     * Holds a single listener, replaced on each call, invoked at the end of every onPageFinished,
     * including finishes caused by the reload in refreshCache.
     */
    public void setListener(OnLoadFinishListener listener) {
        this.listener = listener;
    }

    private HuoDongShareBean huoDongShareBean;
    /**
     * Set once in onCreateView; it gates the user-agent payload, login(), refreshCache and the
     * delayed share-info request.
     */
    private boolean isInnerUrl = false; // 是否是内部的链接地址
    private String url;
    private boolean isJumpLogin = false;
    /**
     * The url is stored under "loadUrl" and read back in onCreateView, so the fragment must be
     * built here or given the same argument key.
     */
    public static WebViewFragment newInstance(String url, String title) {
        Bundle args = new Bundle();
        args.putString("loadUrl", url);
        args.putString("title",title);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fehome_fragment_webview_layout, container, false);
        // The empty default keeps the later contains/startsWith/endsWith calls from seeing null
        // when the key is absent, but getArguments() itself must be non-null.
        url = getArguments().getString("loadUrl", "");
        // This is a plain substring test, so the host counts even when it appears only in a path
        // or query string.
        if(url.contains(OnAirConsts.H5_HOST)){
            isInnerUrl = true;
        }else{
            isInnerUrl = false;
        }
        initView(root);
        // EventBus throws if the same subscriber registers twice, and onCreateView can run again
        // while the fragment lives; unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return root;
    }

    private void initView(View root) {
        x5WebView = root.findViewById(R.id.x5WebView);
        progressView = new ProgressView(root.getContext());
        // The 4dp bar is added as a child of the web view so it overlays the page top, and the
        // same instance is handed to OpenFileWebChromeClient.
        progressView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DPUtils.dp2px(root.getContext(), 4)));
        progressView.setColor(getActivity().getResources().getColor(R.color.blue));
        progressView.setProgress(10);
        x5WebView.addView(progressView);
        mOpenFileWebChromeClient = new OpenFileWebChromeClient(this,progressView);
        x5WebView.setWebChromeClient(mOpenFileWebChromeClient);
        com.tencent.smtt.sdk.WebSettings webSetting = x5WebView.getSettings();
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSaveFormData(true);
        webSetting.setDisplayZoomControls(false);
        x5WebView.requestFocus();
        x5WebView.setFocusable(true);
//        保存密码
        webSetting.setSavePassword(true);
//        定位的支持
        webSetting.setGeolocationEnabled(true);
//        是否可以执行js
        webSetting.setJavaScriptEnabled(true);
//        设置   WebView 支持插件
        webSetting.setPluginsEnabled(true);

//        设置是否开启 应用缓存
        webSetting.setAppCacheEnabled(false);
//         设置最大缓存容量
        webSetting.setAppCacheMaxSize(1L);
//        设置可以存储缓存文件的路径
        webSetting.setAppCachePath(getContext().getExternalCacheDir().getAbsolutePath());
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSetting.setUseWideViewPort(true);//将图片调整到适合webView的大小
        webSetting.setSupportZoom(true);//支持缩放
        webSetting.setBuiltInZoomControls(true);//启用内置缩放
        webSetting.setDomStorageEnabled(true); //开启 DOM storage API 功能
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//支持内容重新布局
        webSetting.setUseWideViewPort(true);
        webSetting.setAllowFileAccess(true);//可以读取文件缓存
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setLoadsImagesAutomatically(true);//支持自动加载图片
        webSetting.setDefaultTextEncodingName("utf-8");//设置编码格式
        webSetting.setDomStorageEnabled(true);
        // The base agent is captured before any change, so refreshCache can rebuild from it
        // instead of appending the payload again on every refresh.
        oldUserAgient = webSetting.getUserAgentString();
        // For in-app pages this sets a user agent with auth "yes" and reloads; the block below
        // then overwrites that agent with the real login state, so the order matters.
        refreshCache();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 0: 始终允许混合内容
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        // The resulting shape is
        // {"userinfo":{auth,userid,headimgUrl,nickname,token,appcode},"version":"1.0.0"}, wrapped
        // in #ys_app# markers after the base agent.
        JSONObject root1 = new JSONObject();
        JSONObject userinfo = new JSONObject();
        userinfo.put("auth", IService.getService(IUserData.class).isLogined() ? "yes" : "no");
        userinfo.put("userid", IService.getService(IUserData.class).getUserId());
        userinfo.put("headimgUrl", IService.getService(IUserData.class).getUserHead());
        userinfo.put("nickname", IService.getService(IUserData.class).getNickName());
        userinfo.put("token", IService.getService(IUserData.class).getToken());
        userinfo.put("appcode", OnAirConsts.APP_CODE);
        root1.put("userinfo", userinfo);
        root1.put("version", "1.0.0");
        if (isInnerUrl) {
            webSetting.setUserAgent(oldUserAgient+"YS-APP-PARTNER #ys_app#"+root1.toString()+"#ys_app#");
        }
        JavaScriptBridge mJavascriptBridge = new JavaScriptBridge(getContext());
        // Page script can reach the bridge object as window.android.
        x5WebView.addJavascriptInterface(mJavascriptBridge, "android");
        x5WebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
                Logger.e("======webView", url + "");
                if (url.startsWith("tel:")){
                    Uri uri = Uri.parse("tel:" + url.substring(url.lastIndexOf(":") + 1));
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);//打开拨号盘
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("newtab:")) {
                    view.loadUrl(url.replace("newtab:", ""));
                } else if (!TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"))) {
                    view.loadUrl(url);
                }
                return false;
            }

            @Override
            public void onReceivedSslError(com.tencent.smtt.sdk.WebView view, SslErrorHandler handler, SslError error) {
                // Any certificate error cancels the request, so such pages never display.
                handler.cancel();
            }


            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView view, String url) {
                super.onPageFinished(view, url);
                // After each load, anchors with target _blank get their href prefixed with newtab:
                // and their target set to _self. A tap then stays in this view and passes through
                // shouldOverrideUrlLoading above.
                view.loadUrl("javascript: var allLinks = document.getElementsByTagName('a'); " +
                        "if (allLinks) {" +
                        "var i;" +
                        "for (i=0; i<allLinks.length; i++) {" +
                        "var link = allLinks[i];" +
                        "var target = link.getAttribute('target'); " +
                        "if (target && target == '_blank') {" +
                        "link.href = 'newtab:'+link.href;" +
                        "link.setAttribute('target','_self');" +
                        "}" +
                        "}" +
                        "}");

                // The 2000 ms delay gives the page time to define shareOptionFunApp before message
                // 14 asks for it.
                if (isInnerUrl) {
                  //回调h5页面执行share操作，返回分享的对应信息
                    updateHandler.sendEmptyMessageDelayed(14, 2000);
                }
                // Runs on every finished page, but only does anything for in-app URLs.
                login();
                if (listener != null) {
                    listener.onFinish();
                }
            }
        });
        setTextZoom(zoom(RippleApi.getInstance().getCurrentFontSize()));
        Logger.e("======webViewUrl000",url);
        x5WebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    int x = (int)event.getX();
                    // A press within 60dp of either screen edge lets the parent intercept, for
                    // example to page sideways. Elsewhere the web view keeps the gesture. With a
                    // 1080px screen and 60dp = 180px, the edge zones are x in (0,180) and
                    // (900,1080). Returning false still lets the web view handle the touch.
                    if((x > 0 && x < DPUtils.dp2px(60)) || (x > (DPUtils.getScreenWidth(getActivity())-DPUtils.dp2px(60)) && x < DPUtils.getScreenWidth(getActivity()))) {
                        x5WebView.requestDisallowInterceptTouchEvent(false);
                    } else {
                        //通知父控件只能交给它，禁止拦截事件
                        x5WebView.requestDisallowInterceptTouchEvent(true);
                    }
                }
                return false;
            }
        });

    }

    /**
     * It overrides dispatchMessage and calls super first, so the normal handleMessage path still
     * runs; only what == 14 is acted on here.
     */
    private Handler updateHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 14:
                    //获取h5页面提供的分享信息
                    x5WebView.evaluateJavascript("javascript:shareOptionFunApp()", new ValueCallback<String>() {
                        @Override
                        public void onReceiveValue(String s) {
                            Log.d("qqqq","=====value=="+s);
                            if (s != null) {
                                huoDongShareBean = JSON.parseObject(s, HuoDongShareBean.class);
                                if (initOptions != null) {
                                    initOptions.getShareInfo(huoDongShareBean);
                                }
                            }
                        }
                    });
                    break;
            }
        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any message to this handler calls the page's getpdf2 with the current url inside
            // single quotes.
            x5WebView.loadUrl("javascript: getpdf2('" + url + "')");
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing pending messages stops a delayed message 14 from evaluating script on a web
        // view whose fragment view is gone; the other handler is not cleared.
        if(updateHandler != null) {
            updateHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onPageInit() {
        super.onPageInit();
        // These headers go only with the initial load below, not with later link navigations or
        // reloads.
        Map<String, String> extraHeaders = new HashMap<>(2);
        extraHeaders.put(" Pragma", " no-cache");
        extraHeaders.put(" Cache-Control", "no-cache");
// 首先判断url是不是某些指定的文件，如果是 调用doc 服务 进行在线改造， 如果是pdf文件 调用pdf.html进行改造，进入到doc在线预览或者 pdf在线预览
        if (!url.startsWith("https://view.officeapps.live.com/op/view.aspx?src=") && (url.endsWith(".doc") || url.endsWith(".docx") ||
                url.endsWith(".xls")
                || url.endsWith(".xlsx")
                || url.endsWith(".ppt")
                || url.endsWith(".pptx"))) {
            x5WebView.loadUrl("https://view.officeapps.live.com/op/view.aspx?src=" + url, extraHeaders);
        } else if (url.endsWith(".pdf")) {
            x5WebView.getSettings().setSupportZoom(true);
            x5WebView.getSettings().setBuiltInZoomControls(true);
            x5WebView.getSettings().setDisplayZoomControls(false);
            x5WebView.getSettings().setAllowUniversalAccessFromFileURLs(true);
            x5WebView.loadUrl("file:///android_asset/pdf.html?" + url);
        } else {

            x5WebView.loadUrl(url, extraHeaders);
        }
    }

    /**
     * For in-app pages, this passes auth, user id, avatar and nickname to xyAuth.appAuth. A guest
     * is sent auth "no" and the fixed guest nickname, while id and avatar are still read from
     * IUserData.
     */
    private void login(){
        if(isInnerUrl){
            String auth = "no";
            String nickeye = "游客";
            if(IService.getService(IUserData.class).isLogined()){
                auth = "yes";
                nickeye = IService.getService(IUserData.class).getNickName();
            }
            String userId = IService.getService(IUserData.class).getUserId();
            String userHeader = IService.getService(IUserData.class).getUserHead();

            x5WebView.loadUrl("javascript:xyAuth.appAuth(\"" + auth + "\", \"" +userId+"\", \""+userHeader+"\", \""+nickeye+"\")");
        }
    }

    /**
     * Runs on every onResume whatever the url, and only when logged in. It passes a JSON object
     * literal to loginByAppTest, with the user id used for both id and union_user_id. If put
     * throws, the exception is printed and the object is sent as far as it was filled.
     */
    private void login2(){
        if(IService.getService(IUserData.class).isLogined()){
            String nickName = IService.getService(IUserData.class).getNickName();
            String userHead = IService.getService(IUserData.class).getUserHead();
            String userId = IService.getService(IUserData.class).getUserId();
            org.json.JSONObject userInfo = new org.json.JSONObject();
            try {
                userInfo.put("id",userId);
                userInfo.put("name",nickName);
                userInfo.put("avatar",userHead);
                userInfo.put("union_user_id",userId);
            }catch (JSONException e){
                e.printStackTrace();
            }
            x5WebView.loadUrl("javascript:loginByAppTest("+userInfo+")");
        }

    }

    /**
     * The value is a percentage, where 100 is normal size; see zoom() for the values used.
     */
    public void setTextZoom(int lever){

       x5WebView.getSettings().setTextZoom(lever);
    }

    public com.tencent.smtt.sdk.WebView getWebView() {
        return x5WebView;
    }

    public void onResume() {
        super.onResume();
        login2();
    }

    @Override
    public void settingPosition() {

    }

    @Override
    public void sendRocketEvent() {

    }

//     update userInfo
    public void refreshCache(){

        // For in-app pages, this rebuilds the user agent from oldUserAgient with auth always "yes"
        // and reloads the current page so the next request carries it. Otherwise it does nothing.
        // Callers are initView and the login-success handler.
        if(isInnerUrl){
            JSONObject root1 = new JSONObject();
            JSONObject userinfo = new JSONObject();
            userinfo.put("auth", "yes");
            userinfo.put("userid", IService.getService(IUserData.class).getUserId());
            userinfo.put("headimgUrl", IService.getService(IUserData.class).getUserHead());
            userinfo.put("nickname", IService.getService(IUserData.class).getNickName());
            userinfo.put("appcode", OnAirConsts.APP_CODE);
            userinfo.put("token", IService.getService(IUserData.class).getToken());
            root1.put("userinfo", userinfo);
            root1.put("version", "1.0.0");
                 String userAgent = oldUserAgient + "YS-APP-PARTNER #ys_app#" + root1.toString() + "#ys_app#";
            x5WebView.getSettings().setUserAgent(userAgent);
            x5WebView.reload();
        }
    }

    //给h5发送当前用户的信息
    private void sendJsToUserInfo() {
        // The profile gender maps to 1 for 男, 2 for 女, and 0 for empty or any other value.
        boolean logined = IService.getService(IUserData.class).isLogined();
        int sex = 0;
        String sexy = IService.getService(IUserData.class).getSexy();
        if (!TextUtils.isEmpty(sexy)) {
            if ("男".equals(sexy)) {
                sex = 1;
            } else if ("女".equals(sexy)) {
                sex = 2;
            }
        }
        // The payload {"type":"userInfo","data":{...}} is passed to ysWidthApp.setMessageToH5 as a
        // single-quoted string.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", "userInfo");

        JSONObject data = new JSONObject();
        data.put("auth", logined?"yes":"no");
        data.put("userId", IService.getService(IUserData.class).getUserId());
        data.put("sex", sex);
        data.put("headerImgUrl", IService.getService(IUserData.class).getUserHead());
        data.put("name", IService.getService(IUserData.class).getNickName());
        data.put("token", IService.getService(IUserData.class).getToken());
        jsonObject.put("data", data);
        x5WebView.loadUrl("javascript:ysWidthApp.setMessageToH5('"+jsonObject.toJSONString()+"' )");
    }

    /**
     * Delivered on the main thread. The type is read from the event's JSON: "ysIsReady" triggers
     * sendJsToUserInfo, "appToLogin" opens the login screen and sets isJumpLogin, and any other
     * type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ysH5ToAPP(H5Event event) {
        android.util.Log.d("qqqqq","ysH5ToAPP接受h5传递过来的消息");
        String type = JSON.parseObject(event.json).getString("type");
        if ("ysIsReady".equals(type)) {
            //在h5中自动获取用户信息
            sendJsToUserInfo();
        } else if ("appToLogin".equals(type)){
            Router.launchLoginActivity(getActivity());
            isJumpLogin = true;
        }
    }


    //登录成功后刷新用户信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isLoginSuccess(LoginSuccessEvent event) {
        // After a successful login this runs login() (in-app pages only); then, if the user is
        // still logged in, it refreshes the user agent with a reload and pushes the userInfo
        // message.
        if (event.loginSuccess) {
            login();
            if (IService.getService(IUserData.class).isLogined()) {
                refreshCache();
                sendJsToUserInfo();
            }
        }
    }

    /**
     * Receives the share bean parsed from the page after each load's delayed request.
     */
    public interface InitOptions{
        void getShareInfo(HuoDongShareBean option);
    }

    /**
     * Maps the app font-size setting to a text zoom percentage: 15 to 90, 17 to 100, 19 to 105, 21
     * to 110, and any other value to 100.
     */
    private int zoom(int progress) {
        int zoom = 100;
        if (progress == 15) {
            zoom = 90;
        } else if (progress == 17) {
            zoom = 100;
        } else if (progress == 19) {
            zoom = 105;
        } else if (progress == 21) {
            zoom = 110;
        }

        return zoom;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The web view is destroyed and the EventBus registration made in onCreateView is released
        // here, not in onDestroyView.
        if(x5WebView!=null){
            x5WebView.destroy();
        }

        EventBus.getDefault().unregister(this);
    }

    /**
     * Without a thread mode this runs on the posting thread. It steps back in web history when
     * possible, otherwise finishes the host activity.
     */
    @Subscribe
    public void onBackPressed(BackPressedEvent event){
        if(x5WebView.canGoBack()){
            x5WebView.goBack();
        }else{
            getActivity().finish();
        }
    }

    /**
     * webView 选择文件时接受文件的回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // File-chooser results reach the chrome client only if the host activity routes
        // onActivityResult to this fragment.
        mOpenFileWebChromeClient.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only one receiver is held; a later call replaces the earlier one.
     */
    public void setOptionCall(InitOptions initOptions) {
        this.initOptions = initOptions;
    }

    public interface OnLoadFinishListener {
        void onFinish();
    }
}
