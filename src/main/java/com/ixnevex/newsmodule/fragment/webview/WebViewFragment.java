/*
 * Shows a web page inside a navigable fragment and decides, from the fragment arguments and the
 * user's login state, whether and how to load it. initView reads "url", "data" and "tag". Tag 0
 * loads the signed URL at once, 1 demands login through a dialog, and 2 loads without user data
 * until the user logs in. The chrome and web clients turn page progress into ProgressHandler
 * messages, which drive the progress bar and the loading overlay. onPause records the login state,
 * and onResume compares against it so that a login made meanwhile reloads the page.
 */
package com.ixnevex.newsmodule.fragment.webview;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glidelibx.Glide;
import com.ixnevex.assembly.util.GlideUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.InnerDialogView;
import com.ixnevex.model.fragment.BaseNavigateFragment;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.model.utils.WebUrlContractParam;
import com.ixnevex.model.view.WebBrowser;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.ModuleReferenceConfig;

import java.util.UUID;

import permissions.dispatcher.PermissionUtils;

/**
 * H5显示<br>
 */
@SuppressLint("HandlerLeak")
public class WebViewFragment extends BaseNavigateFragment {
    /**
     * Random identifier generated once for each fragment instance.
     */
    protected final String ViewId = UUID.randomUUID().toString();
    /**
     * 登录使用的dialog
     */
    protected InnerDialogView dialogView;
    /**
     * 当前显示的url地址
     */
    protected String locationUrl = null;
    /**
     * H5的加载进度条
     */
    protected ProgressBar webPageLoadProgress;
    /**
     * 显示H5的控件
     */
    protected WebBrowser mWebBrowser;
    /**
     * 是否需要token的标志位
     */
    protected int needToken;
    /**
     * 用来显示加载图片
     */
    protected ImageView mLoadingImage;
    /**
     * H5加载的布局
     */
    protected View mLoadingLayout;
    /**
     * The no-argument Handler constructor binds it to the looper of the thread that creates the
     * fragment, so its messages update the progress bar on that thread.
     */
    Handler handler = new ProgressHandler();
    /**
     * 登录标志位
     */
    protected boolean flag = false;
    /**
     * 是否首次加载
     */
    protected boolean componentFirst = true;
    /**
     * When true and the user is logged out, getLoginInfo opens the login screen directly instead
     * of loading the page.
     */
    protected boolean delayLoginTag = false;
    /**
     * Request code passed to startActivityForResult when the login screen is launched.
     */
    protected final int LOGIN_CODE = 999;
    /**
     * 打过验签的url地址
     */
    protected String afterMgSignUrlOrgin;

    /**
     * true ,登陆态 fasle 未登陆
     */
    protected boolean beforePauseIsLogin = false;
    /**
     * Parcelable read from the "data" argument; null if the caller did not supply it.
     */
    protected ArticleItem articleItem;
    /**
     * 加载完成标志位
     */
    protected boolean isComplete = false;
    /**
     * Created lazily on the first cached-image load and reused by later setLoadImage calls.
     */
    GlideUtils.GlideLoadListener loadListener;

    /**
     * Message what=1 carries a progress value in arg1, and what=0 hides the bar and the loading
     * overlay. Progress is capped at 85: with lastProgress 90, a later 95 is dropped. A smaller
     * value such as 10 means a new load, so lastProgress resets and 10 is shown.
     */
    class ProgressHandler extends Handler {
        protected int lastProgress = 0;

        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int maxProgress = 85;
            if (msg.what == 1) {
                int currenProgress = msg.arg1;
                if (lastProgress >= maxProgress) {
                    if (currenProgress > lastProgress) {
                        return;
                    } else if (currenProgress < lastProgress) {
                        lastProgress = 0;
                    }
                }
                webPageLoadProgress.setProgress(currenProgress);
                webPageLoadProgress.setVisibility(View.VISIBLE);
                // Any value of 85 or more schedules a hide one second later, even though the page
                // may still be loading.
                if (msg.arg1 >= maxProgress) {
                    handler.sendEmptyMessageDelayed(0, 1000);//延迟一秒钟发送消息隐藏掉进度条
                }
                // Remembered so the next message can be compared against the cap and a restarted
                // load can be detected.
                lastProgress = currenProgress;
            } else if (msg.what == 0) {
                webPageLoadProgress.setVisibility(View.GONE);
                setLoadImageGone();
            }
        }
    }

    /**
     * Hook that receives the page title from the chrome client; it does nothing here.
     */
    protected void onSetTitle(String title) {
    }

    protected void initWebViewClient() {
        // Back navigates inside the page history while there is history. Returning false otherwise
        // lets the fragment or activity handle the key.
        mWebBrowser.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // 返回键时网页内后退
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && mWebBrowser.canGoBack()) {
                    mWebBrowser.goBack();
                    return true;
                }
                return false;
            }
        });
        // The fragment itself is passed to WebChrome along with the activity and the browser.
        WebBrowser.WebChrome webChromeClient = new WebBrowser.WebChrome(getActivity(), mWebBrowser, this) {
            @Override
            public void onProgressChanged(WebView view,
                                          int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress 0 marks the start of a new load, so reporting is re-enabled.
                if (newProgress == 0) {
                    isComplete = false;
                }
                // While not complete, values below 100 become what=1 messages and 100 becomes a
                // what=0 hide.
                if (!isComplete) {
                    if (newProgress < 100) {
                        Message message = new Message();
                        message.what = 1;
                        message.arg1 = newProgress;
                        handler.sendMessage(message);
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                }

            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                Log.i("test", "onReceivedTitle:" + title);
                super.onReceivedTitle(view, title);
                onSetTitle(title);
            }

        };
        mWebBrowser.setWebChromeClient(webChromeClient);
        // Page start re-enables progress reporting, and page finish hides both the overlay and the
        // bar. A page error hides only the overlay.
        mWebBrowser.setWebViewClient(new WebBrowser.WebClient(getActivity(), mWebBrowser) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                setLoadImageGone();
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                isComplete = false;
            }

            @Override
            protected void pageError() {
                super.pageError();
                setLoadImageGone();
            }

        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the browser can receive results of activities it started; skipped if the
        // view was never created.
        if (mWebBrowser != null)
            mWebBrowser.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_fragment_link_webview;
    }

    @Override
    public void initView() {
        // The browser settings, the overlay and the clients are all set up before any loadUrl, so
        // the first page's progress callbacks are caught. getFragmentArguments is expected to be
        // non-null.
        webPageLoadProgress = (ProgressBar) findViewById(R.id.webPageLoadProgress);
        mWebBrowser = (WebBrowser) findViewById(R.id.mWebBrowser);
        setWebViewParam();
        setLoadImage();

        locationUrl = getFragmentArguments().getString("url");
        articleItem = getFragmentArguments().getParcelable("data");
        initWebViewClient();
        needToken = getFragmentArguments().getInt("tag", 0);
        UserInfo info = UserInfo.getUserInfo(getActivity());
        // Tag 1 sets flag so that a logged-out user gets the dialog. Tag 2 leaves flag false, so
        // getLoginInfo loads the plain URL for a logged-out user.
        if (needToken == 1) {
            flag = true;
            getLoginInfo();
        } else if (needToken == 2) {// 延迟登录
            getLoginInfo();
        } else {
            if (!TextUtils.isEmpty(locationUrl)) {
                // With an empty or null URL nothing loads and the overlay stays visible.
                locationUrl = WebUrlContractParam.getContract(locationUrl, getActivity());
                afterMgSignUrlOrgin = locationUrl;
                mWebBrowser.loadUrl(locationUrl);
            }
        }

    }

    protected void setWebViewParam() {
        // Starts at 25 percent scale with a wide viewport and pinch zoom, but hides the on-screen
        // zoom buttons.
        mWebBrowser.setInitialScale(25);
        mWebBrowser.getSettings().setSupportZoom(true);
        mWebBrowser.getSettings().setBuiltInZoomControls(true);
        mWebBrowser.getSettings().setDisplayZoomControls(false);
        mWebBrowser.getSettings().setUseWideViewPort(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWebBrowser != null)
            mWebBrowser.onPause();
        UserInfo userInfo = UserInfo.getUserInfo(getActivity());
        // Recorded so onResultOrResumeHandle can tell whether the user logged in while the
        // fragment was paused.
        beforePauseIsLogin = userInfo.isLogin();
    }

    boolean isInvokedLogin = false;


    @Override
    public void onResume() {
        super.onResume();
        // Cleared on every resume so goTologin can launch the login screen again after the user
        // returns from it.
        isInvokedLogin = false;
        if (mWebBrowser != null)
            mWebBrowser.onResume();
        onResultOrResumeHandle();
    }

    /**
     * Acts only when login matters (tag 1 or 2) and the user was logged out at the last pause. Tag
     * 1 always re-runs getLoginInfo, which loads with user data or shows the dialog again. Tag 2
     * re-runs it only if the user is now logged in. For example, tag 2, logged out, logs in and
     * resumes: the dialog is dismissed and the page reloads with user data.
     */
    protected void onResultOrResumeHandle() {
        UserInfo userInfo = UserInfo.getUserInfo(getActivity());
        /**
         * needToken ==0 不需要登录  needToken ==1 必须登录  needToken ==2 延迟登录
         * 如果 beforePauseIsLogin 为true，之前已经登录了
         */
        if (needToken != 0 && !beforePauseIsLogin) {

            if (needToken != 2 || beforePauseIsLogin || userInfo.isLogin()) {
                if (dialogView != null) {
                    dialogView.dismiss();
                    dialogView = null;
                }
                if (needToken == 1) {
                    flag = true;
                    getLoginInfo();
                } else if (needToken == 2) {
                    delayLoginTag = false;
                    getLoginInfo();

                }

            }

        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebBrowser != null) {
            // The blank page is loaded before the browser is stopped and destroyed. Pending
            // progress messages are removed so the handler cannot touch the bar afterwards.
            mWebBrowser.loadUrl("about:blank");
            mWebBrowser.stopLoading();
            mWebBrowser.destroy();
        }
        handler.removeMessages(0);
        handler.removeMessages(1);
        if (dialogView != null) {
            dialogView.dismiss();
            // The listener is detached so the dialog holds no reference back to this fragment.
            dialogView.dialogListener = null;
            dialogView = null;
        }
    }

    /**
     * When logged in, the URL is rebuilt with user data and recorded in afterMgSignUrlOrgin. When
     * logged out, the checks run in order: flag shows the dialog, then delayLoginTag opens login,
     * then tag 2 loads the URL without user data. The tag 2 URL is not recorded.
     */
    protected void getLoginInfo() {
        UserInfo info = UserInfo.getUserInfo(getActivity());
        // 处理地址子类处理统一处理
        if (info.isLogin()) {
            if (!TextUtils.isEmpty(locationUrl)) {
                String tempurl = WebUrlContractParam.getContractUserInfoUrl(info, locationUrl, getActivity());
                afterMgSignUrlOrgin = tempurl;
                mWebBrowser.loadUrl(tempurl);
            }
        } else {

            if (flag) {
                showLoginDialog();
            } else if (delayLoginTag) {// 延迟登录的逻辑
                // 进入登录
                goTologin();
            } else if (needToken == 2) {// 延迟登录的逻辑

                if (!TextUtils.isEmpty(locationUrl)) {
                    String tempurl = WebUrlContractParam.getContract(locationUrl, getActivity());
                    mWebBrowser.loadUrl(tempurl);
                }

            }
        }
    }

    protected void showLoginDialog() {
        // Any earlier dialog is dismissed and replaced, so only one dialog is attached to
        // mRootView at a time.
        setLoadImageGone();
        if (dialogView != null) {
            dialogView.dismiss();
            dialogView.dialogListener = null;
            dialogView = null;
        }
        if (getActivity() != null) {
            dialogView = new InnerDialogView(getActivity());
        } else {
            dialogView = new InnerDialogView(getContext());
        }
        dialogView.attachView(mRootView);
        dialogView.setTitle(getContext().getResources().getString(R.string.wenxintishi));
        dialogView.setOkayLabel(R.string.sure);
        dialogView.setCancelLabel(R.string.cancel);
        dialogView.setDialogContent(R.string.please_login);
        InnerDialogView.InnerDialogListener dialogListener = new InnerDialogView.InnerDialogListener() {

            @Override
            public void innerDialogOkAction() {
                dialogView.dismiss();
                dialogView = null;
                // OK dismisses the dialog and hands off to goTologin; the page reloads on resume
                // through onResultOrResumeHandle.
                goTologin();

            }

            @Override
            public void innerDialogCancelAction() {
                FragmentActivity activity = getActivity();
                // In NavigateLinkFragment, cancel re-runs getLoginInfo instead of closing the host
                // activity; elsewhere the activity is finished.
                if (WebViewFragment.this instanceof NavigateLinkFragment) {
                    dialogView.dismiss();
                    dialogView = null;
                    getLoginInfo();
                } else {
                    activity.finish();
                }
            }
        };
        dialogView.dialogListener = dialogListener;
    }

    /**
     * 进入登录
     */
    protected synchronized void goTologin() {
        // The flag, together with synchronized, allows one login launch per resume. The login
        // activity class name comes from ModuleReferenceConfig, and FGTag.TagID is passed under
        // "id".
        if (!isInvokedLogin) {
            isInvokedLogin = true;
            // 进入登录
            Intent loginIntent = new Intent();
            loginIntent.setClassName(getActivity(), ModuleReferenceConfig.LoginActivity);
            loginIntent.putExtra("id", FGTag.TagID);
            startActivityForResult(loginIntent, LOGIN_CODE);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the same keys initView reads from the arguments.
        outState.putInt("tag", needToken);
        outState.putString("url", locationUrl);
        super.onSaveInstanceState(outState);
    }

    public void setLoadImage() {
        mLoadingImage = (ImageView) findViewById(R.id.mLoadingImage);
        mLoadingLayout = findViewById(R.id.mLoadingLayout);
        // If the configured loading image is cached, it is loaded with a listener. On failure the
        // listener shows default_load and requests the URL again with the application context.
        // Without a cached copy the default drawable is shown. Either way the overlay is made
        // visible.
        if (GlideUtils.hasCached(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getH5LoadImg(), getActivity())) {
            if (loadListener == null) {
                loadListener = new GlideUtils.GlideLoadListener() {
                    @Override
                    public void success() {

                    }

                    @Override
                    public void failed() {

                        if (getActivity() != null) {
                            Glide.with(getActivity()).load(R.drawable.default_load).into(mLoadingImage);
                            GlideUtils.loadUrl(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getH5LoadImg(), getActivity().getApplicationContext());
                        }
                    }
                };
            }
            GlideUtils.loadUrl(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getH5LoadImg(), mLoadingImage, loadListener);
        } else {
            if (getActivity() != null) {
                Glide.with(getActivity()).load(R.drawable.default_load).into(mLoadingImage);
            }
        }
        mLoadingLayout.setVisibility(View.VISIBLE);

    }

    public void setLoadImageGone() {
        // Hiding is posted to the root view's queue, so it can be called from WebView callbacks;
        // it does nothing unless the overlay is visible.
        if (mLoadingLayout.getVisibility() == View.VISIBLE) {

            mRootView.post(new Runnable() {
                @Override
                public void run() {
                    mLoadingLayout.setVisibility(View.GONE);
                }
            });
        }

    }

    public void setLoadImageVisible() {
        // Rebuilds and shows the overlay on the root view's queue.
        mRootView.post(new Runnable() {
            @Override
            public void run() {
                setLoadImage();
            }
        });

    }

    /**
     * 切换应用暂停h5
     */
    public void onHiddenChanged(boolean hidden) {
        // Hidden pauses the browser and shown resumes it; exceptions from either call are ignored.
        super.onHiddenChanged(hidden);

        if (mWebBrowser != null) {

            try {

                if (hidden) {
                    mWebBrowser.onPause();
                } else {
                    mWebBrowser.onResume();
                }

            } catch (Exception e) {

            }
        }

    }

    @Override
    public void choosed() {
        super.choosed();
        // Being chosen in navigation counts as becoming visible.
        onHiddenChanged(false);
    }

    @Override
    public void unChosoed() {
        super.unChosoed();
        // Being unchosen in navigation counts as becoming hidden.
        onHiddenChanged(true);
    }


    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                                 @NonNull String[] permissions,
                                                 @NonNull int[] grantResults) {
        // If every permission is granted, the browser's camera request goes ahead. If a rationale
        // can be shown, the permissions are requested again with their count as the request code.
        // Otherwise the browser is told the camera was refused and a dialog points the user to
        // settings.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (getActivity() != null) {

            if (PermissionUtils.hasSelfPermissions(getActivity(), permissions)) {
                if (mWebBrowser != null) {
                    mWebBrowser.alllowedCameraPermissons();
                }
            } else {
                if (PermissionUtils.shouldShowRequestPermissionRationale(getActivity(),
                        permissions)) {
                    requestPermissions(permissions, permissions.length);
                }else{
                    if(mWebBrowser != null){
                        mWebBrowser.rejectCameraPermissons();
                        showRationaleDialog(R.string.note_give_permission);
                    }
                }
            }
        }
    }
    /**
     * The dialog is not cancelable: Allow opens the app's settings through
     * Utility.getAppDetailSettingIntent, and Deny only closes it.
     */
    final void showRationaleDialog(int message) {
        new AlertDialog.Builder(getActivity())
                .setPositiveButton(R.string.button_allow, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        Utility.getAppDetailSettingIntent(getActivity());
                    }
                })
                .setNegativeButton(R.string.button_deny, null)
                .setCancelable(false)
                .setTitle(R.string.help)
                .setMessage(message)
                .show();
    }
}
