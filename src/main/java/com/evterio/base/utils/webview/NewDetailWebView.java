/*
 * Shows an article detail page in an X5 WebView, loaded either from a remote URL or from a bundled
 * asset page that gets the article content through JavaScript once it has loaded. initWebView sets
 * up the view and exposes a JavaScriptBridge to scripts under the name "android". Its client keeps
 * same-host navigation inside the view and hands other web links to an external activity. When a
 * page finishes, the client calls the page functions getDetailsSuccess and funWithApp and then
 * tells the OnLoadFinishListener. Video fullscreen puts the video view in a black overlay on the
 * activity's decor view. The owner must forward onPause, onResume and destroy, which also take and
 * release audio focus.
 */
package com.evterio.base.utils.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.evterio.base.R;
import com.evterio.base.RippleApi;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class NewDetailWebView extends FrameLayout {

    private WebView x5WebView;
    private Context context;
    private Activity mActivity;
    private AudioManager audioManager;
    private OnLoadFinishListener onLoadFinishListener;

    private JavaScriptBridge javaScriptBridge;
    /**
     * Raw text that onPageFinished places unquoted inside a JavaScript call, so it must already be
     * a valid script expression such as a JSON literal. It stays null until loadData is called.
     */
    private String content;

    public NewDetailWebView(Context context) {
        this(context, null);
    }

    /**
     * The context is cast to Activity, so creating this view from any other Context throws
     * ClassCastException.
     */
    public NewDetailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.mActivity = (Activity) context;

        // The inflated layout must contain a view with id x5WebViewTest, which initWebView looks
        // up straight away.
        inflate(context, R.layout.base_new_detail_withcomment_webitem_layout, this);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initWebView();
    }

    private void initWebView() {

        x5WebView = findViewById(R.id.x5WebViewTest);
        WebChromeClient wvcc = new WebChromeClient();
        x5WebView.setWebChromeClient(wvcc);

        WebSettings webSetting = x5WebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setAppCacheEnabled(false);
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置可以访问文件
        webSetting.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            x5WebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webSetting.setDefaultTextEncodingName("utf-8");
        webSetting.setDomStorageEnabled(true);
        webSetting.setTextZoom(100);
        javaScriptBridge = new JavaScriptBridge(getContext());
        // Pages loaded in this view can call the bridge's exposed methods through window.android,
        // including remote pages loaded with load().
        x5WebView.addJavascriptInterface(javaScriptBridge, "android");
        x5WebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri target = Uri.parse(url);
                String currentUrl = view.getUrl();
                String currentHost = currentUrl == null ? null : Uri.parse(currentUrl).getHost();
                if (target.getHost() != null && target.getHost().equals(currentHost)) {
                    view.loadUrl(url);
                } else if ("http".equalsIgnoreCase(target.getScheme()) || "https".equalsIgnoreCase(target.getScheme())) {
                    try {
                        // Thrown errors such as ActivityNotFoundException are only printed, so a
                        // link with no handler does nothing.
                        mActivity.startActivity(new Intent(Intent.ACTION_VIEW, target));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Returning true for every URL means the engine itself never navigates, and links
                // with other schemes are swallowed.
                return true;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
                // Any certificate error cancels the load, and no prompt is shown.
                handler.cancel();
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                try {
                    // This runs after every page load, including pages from load(url). For
                    // example, content "{\"a\":1}" yields javascript:getDetailsSuccess({"a":1}),
                    // and a null content yields getDetailsSuccess(null).
                    x5WebView.loadUrl("javascript:getDetailsSuccess(" + content + ")");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                x5WebView.loadUrl("javascript:funWithApp()");
                super.onPageFinished(webView, url);
                // The listener runs only after both script calls have been queued, so it cannot
                // tell whether the page functions exist or succeeded.
                if (onLoadFinishListener != null) {
                    onLoadFinishListener.onFinish();
                }
            }
        });
        x5WebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public View getVideoLoadingProgressView() {
                // An empty full-size frame is returned as the progress view, so nothing visible is
                // drawn while a video buffers.
                FrameLayout frameLayout = new FrameLayout(mActivity);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                return frameLayout;
            }

            @Override
            public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
                showCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });
        RippleApi.getInstance().getCurrentFontSize();
    }

    private View customView;
    private FrameLayout fullscreenContainer;
    private IX5WebChromeClient.CustomViewCallback mCustomViewCallback;
    private AudioManager.OnAudioFocusChangeListener linstener;
    /**
     * One shared static params instance is used both for the video inside the holder and for the
     * holder on the decor view.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    private void showCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // Only one custom view at a time: a second request is refused by telling its callback
        // right away that it was hidden.
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
        fullscreenContainer = new NewDetailWebView.FullscreenHolder(mActivity);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        // The holder is added to the window's decor view, so it covers the whole activity and not
        // just this layout.
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);

        customView = view;
        setStatusBarVisibility(false);
        // The callback is kept so that hideCustomView can tell the engine when the fullscreen view
        // has been removed.
        mCustomViewCallback = callback;

    }

    private void hideCustomView() {
        if (customView == null) {
            return;
        }

        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
        decor.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
        // The callback is told only after the overlay is gone and the flags are restored, so the
        // engine sees the window back in its normal state.
        mCustomViewCallback.onCustomViewHidden();
        x5WebView.setVisibility(View.VISIBLE);
    }

    /**
     * 全屏容器界面
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            // Consumes every touch so that nothing under the fullscreen overlay receives taps.
            return true;
        }

    }

    private void setStatusBarVisibility(boolean visible) {
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        // Passing FLAG_FULLSCREEN as the mask means only that bit changes: 0 clears it and shows
        // the status bar, and the flag itself hides it.
        mActivity.getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void setTextZoom(int zoom) {
        x5WebView.getSettings().setTextZoom(zoom);
    }

    public void load(String url, String docId) {
        this.javaScriptBridge.setDocId(docId);
        Log.e("DetailWeb", "----- url: "  + url);
        // Unlike loadData, this leaves content unchanged, so onPageFinished passes whatever
        // loadData last stored, or null.
        x5WebView.loadUrl(url);
    }

    public void loadData(String data, String docId) {
        this.content = data;
        this.javaScriptBridge.setDocId(docId);
        // The stored data is not sent here. The asset page receives it only in onPageFinished
        // through getDetailsSuccess.
        x5WebView.loadUrl("file:///android_asset/detail/details.html");
    }

    public void setOnLoadFinishListener(OnLoadFinishListener onLoadFinishListener) {
        this.onLoadFinishListener = onLoadFinishListener;
    }

    public void destroy() {
        if (x5WebView != null) {
            removeView(x5WebView);
            // The WebView is detached from this layout before it is destroyed, and nothing checks
            // for later calls that use it.
            x5WebView.destroy();
        }

        if (audioManager != null && linstener != null) {
            audioManager.abandonAudioFocus(linstener);
        }
    }

    public void onResume() {
        if (audioManager != null) {
            // Releases the focus taken in onPause and clears the manager. A second onResume then
            // skips this block.
            audioManager.abandonAudioFocus(linstener);
            audioManager = null;
        }
        if (x5WebView != null) {
            x5WebView.onResume();
        }
    }

    public void onPause() {
        // A new listener replaces any earlier one each time. It takes transient music-stream focus
        // while paused, and its callback ignores focus changes.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        linstener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {

            }
        };
        // 获取音频焦点
        audioManager.requestAudioFocus(linstener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        if (x5WebView != null) {
            x5WebView.onPause();
        }
    }

    /**
     * Maps a font size to a text zoom percentage: 15 gives 90, 17 gives 100, 19 gives 105 and 21
     * gives 110. Any other value falls back to 100.
     */
    private int zoom(int fSize) {
        int textZoom = 100;
        if (fSize == 15) {
            textZoom = 90;
        } else if (fSize == 17) {
            textZoom = 100;
        } else if (fSize == 19) {
            textZoom = 105;
        } else if (fSize == 21) {
            textZoom = 110;
        }
        return textZoom;
    }

    public interface OnLoadFinishListener {
        void onFinish();
    }
}
