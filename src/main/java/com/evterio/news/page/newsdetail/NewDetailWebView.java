/*
 * Hosts the news-detail page in an X5 WebView, registering JavaScriptBridge under the name
 * "android" and handling link clicks, SSL errors, page completion and HTML5 fullscreen video. load
 * opens a URL directly, while loadData stores the HTML and opens a bundled template;
 * onPageFinished then passes the stored content to getDetailsSuccess and calls funWithApp before
 * notifying the OnLoadFinishListener. Fullscreen video is shown by adding a black,
 * touch-swallowing holder to the activity's decor view and hidden by removing it again. onPause
 * requests transient audio focus, onResume abandons it, and destroy releases the web view and any
 * focus still held.
 */
package com.evterio.news.page.newsdetail;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.media.AudioManager;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.evterio.base.RippleApi;
import com.evterio.news.R;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class NewDetailWebView extends FrameLayout {
    /**
     * Shared match-parent params, used both for the video view inside the holder and for the
     * holder inside the decor view.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

    /**
     * Non-null exactly while a fullscreen video is shown; showCustomView and hideCustomView use it
     * as their guard.
     */
    private View customView;
    private FrameLayout fullscreenContainer;
    private IX5WebChromeClient.CustomViewCallback mCustomViewCallback;

    /**
     * Filled by casting the constructor's context, so this view can only be created with an
     * Activity context, otherwise the constructor throws ClassCastException.
     */
    private Activity mActivity;
    private Context context;

    private OnLoadFinishListener onLoadFinishListener;
    private WebView x5WebView;
    private JavaScriptBridge javaScriptBridge;
    /**
     * HTML set by loadData and injected after every page finish; it stays set through later load
     * calls.
     */
    private String content;

    /**
     * Set in onPause and cleared in onResume, so non-null means transient audio focus is currently
     * held.
     */
    private AudioManager audioManager;
    private AudioManager.OnAudioFocusChangeListener listener;

    public NewDetailWebView(Context context) {
        this(context, null);
    }

    public NewDetailWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mActivity = (Activity) context;
        View.inflate(context, R.layout.new_detail_withcomment_webitem_layout, this);
        // Height wraps content, so the view is sized by the page rather than filling its parent.
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        initWebView();
    }

    private void initWebView() {
        x5WebView = (WebView) findViewById(R.id.x5WebView);
        // This plain client is replaced by the one set further down.
        WebChromeClient chromeClient = new WebChromeClient();
        x5WebView.setWebChromeClient(chromeClient);
        WebSettings wSet = x5WebView.getSettings();
        wSet.setJavaScriptEnabled(true);
        wSet.setAppCacheEnabled(false);
        // Caching is off, so each load fetches fresh content.
        wSet.setCacheMode(WebSettings.LOAD_NO_CACHE);
        wSet.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an HTTPS page load HTTP resources; the call is guarded to Lollipop and later.
            x5WebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        wSet.setDefaultTextEncodingName("utf-8");
        wSet.setDomStorageEnabled(true);

        // A fixed 100% zoom keeps system font scaling from changing page text; setTextZoom can
        // change it afterwards.
        wSet.setTextZoom(100);
        javaScriptBridge = new JavaScriptBridge(getContext());
        // Page script reaches the bridge as window.android.
        x5WebView.addJavascriptInterface(javaScriptBridge, "android");
        x5WebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                //点击网页里面的链接交给系统浏览器打开，不在当前的webview里跳转
                try {
                    // Every navigation the page triggers is sent to an external ACTION_VIEW intent
                    // and true is returned, so the web view itself does not follow it; with no
                    // handler the exception is printed and nothing opens.
                    mActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(s)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancelling refuses the connection, so a page with a certificate error does not
                // load.
                sslErrorHandler.cancel();
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                try {
                    // The stored content is placed verbatim inside the script call;
                    // getDetailsSuccess runs before funWithApp, and the listener is told only
                    // after both have been issued.
                    if (content != null) {
                        String enc_Html = URLEncoder.encode(content, "UTF-8");
                        x5WebView.loadUrl("javascript:getDetailsSuccess(" + content + ")");
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                x5WebView.loadUrl("javascript:funWithApp()");
                super.onPageFinished(webView, s);
                if (onLoadFinishListener != null) {
                    onLoadFinishListener.onFinish();
                }
            }
        });
        x5WebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public View getVideoLoadingProgressView() {
                // An empty full-size frame serves as the loading view while the video buffers.
                FrameLayout frameLayout = new FrameLayout(mActivity);
                frameLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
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
        int currentFontSize = RippleApi.getInstance().getCurrentFontSize();
    }

    private void showCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        // if a view already exists then immediately terminate the new one
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        // The holder is placed over the whole window through the decor view, which is cast to
        // FrameLayout; the status bar is then hidden and the callback is kept for hideCustomView.
        FrameLayout decor = (FrameLayout) mActivity.getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(mActivity);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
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
        // The callback is told only after the holder has been removed and the status bar restored.
        mCustomViewCallback.onCustomViewHidden();
        x5WebView.setVisibility(View.VISIBLE);
    }

    private void setStatusBarVisibility(boolean visible) {
        // FLAG_FULLSCREEN is used as the mask, so passing 0 clears only that flag and passing it
        // sets it, leaving other window flags unchanged.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        mActivity.getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void setTextZoom(int textZoom) {
        x5WebView.getSettings().setTextZoom(textZoom);
    }

    /**
     * The docId has to reach the bridge before the page can report its height.
     */
    public void load(String url, String docId) {
        javaScriptBridge.setDocId(docId);
        Log.e("yzp", "----- url: " + url);
        x5WebView.loadUrl(url);
    }

    public void loadData(String html, String docId) {
        this.content = html;
        javaScriptBridge.setDocId(docId);
        // The HTML itself is never loaded here; the template is loaded and onPageFinished injects
        // the stored HTML.
        x5WebView.loadUrl("file:///android_asset/detail/details.html");
    }

    public void setOnLoadFinishListener(OnLoadFinishListener onLoadFinishListener) {
        this.onLoadFinishListener = onLoadFinishListener;
    }

    /**
     * Black backdrop whose onTouchEvent returns true, so touches the video does not take never
     * reach the views beneath.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }

    }

    public interface OnLoadFinishListener {
        void onFinish();
    }

    /**
     * Removes the web view from this layout before destroying it, then abandons audio focus if
     * onPause left it held.
     */
    public void destroy() {
        if (x5WebView != null) {
            removeView(x5WebView);
            x5WebView.destroy();
        }
        if (audioManager != null && listener != null) {
            audioManager.abandonAudioFocus(listener);
        }
    }

    public void onResume() {
        if (audioManager != null) {
            // Gives up the focus taken in onPause and clears the manager so destroy will not
            // abandon it again.
            audioManager.abandonAudioFocus(listener);
            audioManager = null;
        }
        if (x5WebView != null) {
            x5WebView.onResume();
        }
    }

    public void onPause() {
        // Each pause creates a new no-op listener and requests AUDIOFOCUS_GAIN_TRANSIENT on the
        // music stream; the result is not checked.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        listener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {

            }
        };
        int result = audioManager.requestAudioFocus(listener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);

        if (x5WebView != null) {
            x5WebView.onPause();
        }
    }

    /**
     * Maps font size types 15, 19 and 21 to text zoom 90, 105 and 110; 17 and any other value give
     * 100, e.g. zoom(19) returns 105.
     */
    private int zoom(int fontSizeType) {
        int textZoom = 100;
        switch (fontSizeType) {
            case 15: {
                textZoom = 90;
            }
            break;
            case 17: {
            }
            break;
            case 19: {
                textZoom = 105;
            }
            break;
            case 21: {
                textZoom = 110;
            }
            break;
        }
        return textZoom;
    }
}
