/*
 * Hosts a web page in a WebView inside a paged fragment, with an optional title bar and a back
 * button that the page itself shows or hides. newInstance puts the URL into the arguments,
 * onCreateView and initView set up the view, settings, clients and JavaScript bridge, and the URL
 * is loaded only later in onPageInit. After every finished page load and on every resume, login()
 * sends the signed-in user's profile into the page through a JavaScript call. If the page sent the
 * user to the login screen and they are still signed out, it instead steps back and wipes web
 * history, cache and storage. The page calls back through the "android" bridge, and logout and
 * back-press events arrive over EventBus, which is registered in onCreateView and unregistered in
 * onDestroy.
 */
package com.evterio.news.page.htmlcontent;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterio.base.RippleApi;
import com.evterio.base.arouter.Router;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.ShortVideoSession;
import com.evterio.base.business.model.MediaNumSmallVideoInfo;
import com.evterio.base.manager.sp.SpManager;
import com.evterio.base.model.Video;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.fragment.BasePageFragment;
import com.evterio.base.ui.view.ImageButtonX;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.Logger;
import com.evterio.base.utils.OsUtil;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.R;
import com.evterio.news.event.LogoutEvent;
import com.evterio.news.widget.ProgressView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class WenZhengFragment extends BasePageFragment {
    /**
     * Created in initView. Only the back button and onDestroy null-check it; every other use
     * assumes onCreateView has already run.
     */
    private WebView x5WebView;
    private View mViewStatusBarPlace2;
    /**
     * Home URL read from the "loadUrl" argument, or an empty string if that is missing. It is
     * reloaded after logout and is the host reference for isHomePage.
     */
    private String url;
    private boolean mShowTitle;
    private RelativeLayout rlTitle;
    private TextView tvTitle;
    private ImageButtonX mImageBack;
    private ProgressView progressView;
    private boolean isInnerUrl = false;
    private String oldUserAgient;
    /**
     * Set by AppIsLogin when it opens the login screen, and cleared by login() once it has rolled
     * the page back, so the rollback runs once per trip to login.
     */
    private boolean mJumpLogin;

    /**
     * Kept in a field so onActivityResult can pass file-chooser results back to the same client.
     */
    private OpenFileWebChromeClient mOpenFileWebChromeClient;

    public interface OnLoadFinishListener{
        void onFinish();
    }
    /**
     * Called on every finished page load, including later navigations inside the WebView, not only
     * the first one.
     */
    private OnLoadFinishListener listener;

    public void setListener(OnLoadFinishListener listener){
        this.listener = listener;
    }

    public WenZhengFragment() {
    }

    /**
     * Returns null for a null URL, so callers must check the result. The title bar text is set in
     * initView and does not come from these arguments.
     */
    public static WenZhengFragment newInstance(String loadUrl, String title, boolean showTitle) {
        if (loadUrl == null) {
            return null;
        }
        Bundle args = new Bundle();
        args.putString("loadUrl", loadUrl);
        args.putString("title", title);
        args.putBoolean(SHOW_TITLE, showTitle);
        WenZhengFragment webFragment = new WenZhengFragment();
        webFragment.setArguments(args);
        return webFragment;
    }

    /**
     * Argument key shared by newInstance and onCreateView. A missing value defaults to showing the
     * title bar.
     */
    public static final String SHOW_TITLE = "showTitle";
    private boolean isJumpLogin = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fehome_fragment_webview_layout,
                container, false);
        // getArguments() is assumed to be non-null, so the fragment must be built through
        // newInstance or otherwise given arguments.
        url = getArguments().getString("loadUrl", "");
        mShowTitle = getArguments().getBoolean(SHOW_TITLE, true);
        if(url.contains(OnAirConsts.H5_HOST)){
            isInnerUrl = true;
        } else {
            isInnerUrl = false;
        }
        initView(view);
        // onCreateView can run again for the same fragment instance when its view is recreated.
        // EventBus throws if a subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    private void initView(View view) {
        setStatusBar();
        mViewStatusBarPlace2 = view.findViewById(R.id.view_status_bar_place_new);
        SpManager.getInstance().get("home_topBackground", "");
        // setStatusBar lays content under the status bar, so this spacer, sized to the status bar
        // height, keeps the title bar below it.
        mViewStatusBarPlace2.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = mViewStatusBarPlace2.getLayoutParams();
        layoutParams.height = ScreenUtils.getStatusBarHeight();
        mViewStatusBarPlace2.setLayoutParams(layoutParams);

        rlTitle = (RelativeLayout) view.findViewById(R.id.rlTitle);
        tvTitle = (TextView) view.findViewById(R.id.title);
        rlTitle.setBackgroundColor(MainColorUtils.getPageBarBackgroundColor(getContext()));
        if (mShowTitle) {
            rlTitle.setVisibility(View.VISIBLE);
        } else {
            rlTitle.setVisibility(View.GONE);
        }
        tvTitle.setText("问政");
        tvTitle.setTextColor(MainColorUtils.getMainTextColor(getContext()));

        mImageBack = view.findViewById(R.id.leftButton);
        // Starts hidden and appears only when the page calls hideNagivateBack("0"). Its visibility
        // also gates the rollback branch in login().
        mImageBack.setVisibility(View.GONE);
        mImageBack.setTint(MainColorUtils.getMainTextColor(getActivity()), MainColorUtils.getTabSelectedColor(getActivity()));
        mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (x5WebView != null) {
                    x5WebView.goBack();
                }
            }
        });

        x5WebView = (WebView) view.findViewById(R.id.x5WebView);
        // A 4dp bar added as a child of the WebView so it overlays the top of the page. It starts
        // at 10 and is handed to the chrome client, which moves it as pages load.
        progressView = new ProgressView(view.getContext());
        progressView.setLayoutParams(new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, DPUtils.dp2px(view.getContext(), 4)));
        progressView.setColor(getActivity().getResources().getColor(R.color.blue));
        progressView.setProgress(10);
        x5WebView.addView(progressView);
        mOpenFileWebChromeClient = new OpenFileWebChromeClient(this, progressView);

        x5WebView.setWebChromeClient(mOpenFileWebChromeClient);

        WebSettings webSettings = x5WebView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(true);
        webSettings.setDisplayZoomControls(false);
        x5WebView.requestFocus();
        x5WebView.setFocusable(true);
        webSettings.setSavePassword(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginsEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
        String appCachePath = getContext().getExternalCacheDir().getAbsolutePath();
        webSettings.setAppCachePath(appCachePath);
        // With LOAD_NO_CACHE every load goes to the network even though the app cache path is set.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setUseWideViewPort(true); // 关键点
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDomStorageEnabled(true);//DOM Storage
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setUseWideViewPort(true); // 关键点
        webSettings.setAllowFileAccess(true); // 允许访问文件
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDomStorageEnabled(true);

        oldUserAgient = webSettings.getUserAgentString();
        if(Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        WenZhengJavaScriptBridge wenZhengJavaScriptBridge = new WenZhengJavaScriptBridge();
        // Page scripts reach the bridge methods as window.android.<method>.
        x5WebView.addJavascriptInterface(wenZhengJavaScriptBridge, "android");

        x5WebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Logger.e("======webView", "" + url);
                if(url.startsWith("tel:")){
                    Uri uri = Uri.parse("tel:" + url.substring(url.lastIndexOf(":")+1));
                    Intent intent = new Intent(Intent.ACTION_DIAL, uri);
                    startActivity(intent);
                    return true;
                } else if (url.startsWith("newtab:")) {
                    webView.loadUrl(url.replace("newtab:", ""));
                } else if (!TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"))) {
                    webView.loadUrl(url);
                }
                return false;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
                // Any certificate error stops the load; the user gets no prompt and there is no
                // override.
                handler.cancel(); //表示挂起连接，为默认方式
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                login();
                if(listener != null){
                    listener.onFinish();
                }
            }
        });

        RippleApi.getInstance().getCurrentFontSize();
        Logger.e("======webViewUrl000", url);
        x5WebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_DOWN decides who owns the gesture. For example, on a 1080px-wide
                // screen where dp2px(60) is 180, x=100 and x=950 let the parent intercept the
                // drag, while x=500 keeps it in the WebView. x=0 exactly falls in the else branch.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    int touchEventX = (int) event.getX();

                    if (touchEventX > 0 && touchEventX < DPUtils.dp2px(60) ||
                            (touchEventX > DPUtils.getScreenWidth(getActivity()) - DPUtils.dp2px(60) && touchEventX < DPUtils.getScreenWidth(getActivity()))) {
                        //启用父控件拦截ACTION_MOVE事件的能力
                        x5WebView.requestDisallowInterceptTouchEvent(false);
                    } else {
                        //禁用父控件拦截ACTION_MOVE事件的能力
                        x5WebView.requestDisallowInterceptTouchEvent(true);
                    }
                }
                // Returning false lets the WebView handle the touch normally as well.
                return false;
            }
        });
    }
    @Override
    protected void onPageInit() {
        super.onPageInit();
        // Loading is deferred to this page callback. It relies on initView having already created
        // x5WebView.
        x5WebView.loadUrl(url);
    }

    protected void setStatusBar() {
        setTranslucentStatus();
        // Dark status bar icons are requested on API 23+, or when OsUtil reports one of the two
        // systems that setStatusBarFontIconDark handles with its own flags.
        if (Build.VERSION.SDK_INT >= 23 || OsUtil.isMIUI() || OsUtil.isFlyme()) {
            setStatusBarFontIconDark(true);
        }
    }

    private void setTranslucentStatus() {
        // On API 21+ the status bar becomes a transparent bar drawn by the window with content
        // laid out beneath it; on API 19–20 the translucent flag is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            //取消设置 WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getActivity().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
    /**
     * 设置状态栏字体图标为深色
     *
     * @param dark 是否把状态栏字体及图标颜色设置为深色
     */
    private void setStatusBarFontIconDark(boolean dark) {

        //  SYSTEM_UI_FLAG_LIGHT_STATUS_BAR 的释义实际上是：将此 View 中显示深色 icon 与字体——用以适配白色背景
        Window window = getActivity().getWindow();

        // 小米
        if (OsUtil.isMIUI()) {
            try {
                // Reads the flag value by reflection and calls setExtraFlags(value, mask). Dark
                // passes the flag as both value and mask, which sets it; light passes 0 with the
                // flag as mask, which clears it. Any reflection failure is printed and ignored.
                Class<? extends Window> clazz = getActivity().getWindow().getClass();
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (OsUtil.isFlyme()) {
            try {
                // Flips one bit in a hidden flags field of the window attributes. For example,
                // value 0b0101 with bit 0b0010 becomes 0b0111 when dark and stays 0b0101 when not,
                // then the attributes are written back.
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //android6.0以后可以对状态栏文字颜色和图标进行修改
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // This replaces the whole systemUiVisibility value. Dark keeps LAYOUT_FULLSCREEN and
            // adds LIGHT_STATUS_BAR but drops the LAYOUT_STABLE set in setTranslucentStatus; light
            // sets 0, which also drops fullscreen layout.
            if (dark) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                window.getDecorView().setSystemUiVisibility(0);
            }
        }
    }

    /**
     * Signed in: builds {id, name, avatar, union_user_id}, using userId for both id fields, and
     * passes it to the page's loginByAppTest. Signed out: rolls back only if the login screen was
     * opened from the page and the back button is showing.
     */
    private void login() {
        if (IService.getService(IUserData.class).isLogined()) {
            String nickName = IService.getService(IUserData.class).getNickName();
            String userHead = IService.getService(IUserData.class).getUserHead();
            String userId = IService.getService(IUserData.class).getUserId();
            JSONObject json = new JSONObject();
            try {
                json.put("id", userId);
                json.put("name", nickName);
                json.put("avatar", userHead);
                json.put("union_user_id", userId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The profile is sent only when the current page shares the home URL's host.
            if (isHomePage(x5WebView.getUrl())) {
                x5WebView.loadUrl("javascript:loginByAppTest(" + json + ")");
            }
        } else {
            //跳出到登陆页面的情况，清除缓存
            if (mJumpLogin && mImageBack.getVisibility() == View.VISIBLE) {
                    // The flag is cleared before navigating, so a later resume or page finish does
                    // not repeat the wipe.
                    mJumpLogin = false;
                    x5WebView.goBack();
                    x5WebView.clearHistory();

                    x5WebView.clearCache(true);
                    WebStorage.getInstance().deleteAllData();
            }
        }
    }

    private boolean isHomePage(String pageUrl) {
        if (TextUtils.isEmpty(pageUrl) || TextUtils.isEmpty(url)) {
            return false;
        }
        String pageHost = Uri.parse(pageUrl).getHost();
        String homeHost = Uri.parse(url).getHost();
        return pageHost != null && pageHost.equalsIgnoreCase(homeHost);
    }

    /**
     * Bridge methods are called off the main thread, which is why hideNagivateBack posts its view
     * change with runOnUiThread.
     */
    public class WenZhengJavaScriptBridge {
        @JavascriptInterface
        public void wenZhengPlayVideo(String url) {
            if (url == null) {
                return;
            }

            // Wraps the single URL into a one-item, play-only playlist. The session singleton is
            // filled before the activity starts, since the detail screen reads its list and
            // position from there.
            List<MediaNumSmallVideoInfo> dataList = new ArrayList<>();
            MediaNumSmallVideoInfo mediaNumSmallVideoInfo = new MediaNumSmallVideoInfo();
            List<Video> videoList = new ArrayList<>();
            Video video = new Video();
            video.setPlayUrl(url);
            videoList.add(video);
            mediaNumSmallVideoInfo.setOnlyPlayVideo(true);
            mediaNumSmallVideoInfo.setVideos(videoList);
            dataList.add(mediaNumSmallVideoInfo);

            ShortVideoSession.getInstance().setPage(8);
            ShortVideoSession.getInstance().setPlayList(dataList);
            ShortVideoSession.getInstance().setCurrentPosition(0);
            Router.startActivity("/shortvideo/ShortVideoDetailActivity", null);
        }

        @JavascriptInterface
        public void AppIsLogin() {
            //先判断是否登陆  未登录跳转登录页面
            if (!IService.getService(IUserData.class).isLogined()) {
                ToastUtils.show("请先登录");
                mJumpLogin = true;
                com.evterio.base.router.Router.launchLoginActivity(getActivity());
            }
        }

        @JavascriptInterface
        public void hideNagivateBack(final String hide) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // "1" hides the button and "0" shows it; any other value leaves it unchanged.
                    if ("1".equals(hide)) {
                        mImageBack.setVisibility(View.GONE);
                    } else if ("0".equals(hide)) {
                        mImageBack.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    public WebView getWebView() {
        return x5WebView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs login() again on every resume, which covers coming back from the login screen.
        login();
        setStatusBar();
    }

    @Override
    protected void onPageShow() {
        super.onPageShow();
        setStatusBar();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hasExitEvent(LogoutEvent logoutEvent) {
        // When the event reports an exit, the page's history, cache and web storage are wiped
        // before the home URL is reloaded.
        if(logoutEvent.hasExit){
            x5WebView.clearHistory();
            x5WebView.clearCache(true);
            WebStorage.getInstance().deleteAllData();
            x5WebView.loadUrl(url);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(x5WebView != null){
            x5WebView.destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onBackPressed(BackPressedEvent backPressedEvent) {
        if (x5WebView.canGoBack()) {
            x5WebView.goBack();
        } else {
            getActivity().finish();
        }
    }

    /**
     * 统一处理文件选择
     */
    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode, Intent intent) {
        // Every result is passed on, and the chrome client decides by requestCode whether it
        // belongs to a file chooser.
        mOpenFileWebChromeClient.onActivityResult(requestCode, resultCode, intent);

    }

}
