/*
 * WebView subclass that bundles pinch detection with the file chooser round trip. Multi-touch
 * events go to a ScaleGestureDetector, whose listener multiplies scale factors over one gesture
 * and reports a single zoom direction at its end. For file input, WebChrome stores the page's
 * callback and the requesting activity or fragment on the WebBrowser, then asks for camera
 * permission. The host forwards the permission answer to alllowedCameraPermissons or
 * rejectCameraPermissons, and the chooser result to onActivityResult. The pending callback is
 * answered and cleared in rejectCameraPermissons or onActivityResult.
 */
package com.ixnevex.model.view;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

/**
 * 本系的网页控件：开启 JavaScript 与本地存储；双指缩放时通知 zoomTouchListener(放大/缩小字体)；
 * 网页选择文件时先申请相机权限，得到结果后由宿主调用 alllowedCameraPermissons / rejectCameraPermissons，
 * 选择的结果经宿主的 onActivityResult 交回网页。
 */
public class WebBrowser extends WebView {
    private static final String TAG = "WebBrowser";

    /**
     * 选择文件的请求码(宿主把 onActivityResult 转给 WebBrowser.onActivityResult)
     */
    public static final int REQUEST_CHOOSE_FILE = 0x5701;
    /**
     * 相机权限的请求码
     */
    public static final int REQUEST_CAMERA_PERMISSION = 0x5702;

    /**
     * 双指缩放
     */
    public interface ZoomTouchListener {
        void zoomLarge();

        void zoomSmall();
    }

    public ZoomTouchListener zoomTouchListener;

    /**
     * Built in the constructor and fed only from onTouchEvent.
     */
    private final ScaleGestureDetector scaleGestureDetector;
    /**
     * At most one pending chooser callback; it is null when no chooser is open.
     */
    private ValueCallback<Uri[]> filePathCallback;
    /**
     * The component that launches the chooser; WebChrome sets it together with the callback.
     */
    private Activity chooserActivity;
    private Fragment chooserFragment;

    public WebBrowser(Context context) {
        this(context, null);
    }

    public WebBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        // JavaScript and DOM storage are enabled for every instance, so any page loaded here can
        // run scripts and use local storage.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            // Reset at each gesture start and multiplied at each step, so it holds the overall
            // scale of one pinch.
            private float totalScale = 1f;

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                totalScale = 1f;
                return true;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // For example, steps of 1.1 and 1.2 give 1.32, which ends the gesture as
                // zoomLarge.
                totalScale *= detector.getScaleFactor();
                return true;
            }

            @Override
            public void onScaleEnd(ScaleGestureDetector detector) {
                if (zoomTouchListener == null) {
                    return;
                }
                // An overall scale of exactly 1 reports nothing, and each pinch reports only once
                // however far it goes.
                if (totalScale > 1f) {
                    zoomTouchListener.zoomLarge();
                } else if (totalScale < 1f) {
                    zoomTouchListener.zoomSmall();
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only multi-finger events, and only when a listener is set, reach the detector; every
        // event still goes to the WebView, so scrolling and taps keep working.
        if (zoomTouchListener != null && event.getPointerCount() > 1) {
            scaleGestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * 相机权限已授予：打开文件选择
     */
    public void alllowedCameraPermissons() {
        // Without a pending callback there is nothing to deliver, so no chooser is opened.
        if (filePathCallback == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        Intent chooser = Intent.createChooser(intent, null);
        try {
            // The fragment is preferred so the result returns to its onActivityResult. If neither
            // is set, nothing is launched and the callback stays pending.
            if (chooserFragment != null) {
                chooserFragment.startActivityForResult(chooser, REQUEST_CHOOSE_FILE);
            } else if (chooserActivity != null) {
                chooserActivity.startActivityForResult(chooser, REQUEST_CHOOSE_FILE);
            }
        } catch (Exception e) {
            Log.w(TAG, "choose file: " + e);
            // A failed launch answers the page with null so it is not left waiting.
            rejectCameraPermissons();
        }
    }

    /**
     * 相机权限被拒绝：告诉网页没有选择文件
     */
    public void rejectCameraPermissons() {
        if (filePathCallback != null) {
            // Null tells the WebView that no file was chosen; clearing the field prevents a second
            // answer.
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    /**
     * 宿主转来的页面结果：把选择的文件交给网页
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with another request code, or arriving when no callback is pending, are ignored.
        if (requestCode != REQUEST_CHOOSE_FILE || filePathCallback == null) {
            return;
        }
        Uri[] result = null;
        // Only the single data Uri is read; a cancelled or empty result gives null.
        if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            result = new Uri[]{data.getData()};
        }
        filePathCallback.onReceiveValue(result);
        filePathCallback = null;
    }

    /**
     * 网页的 WebViewClient：链接在本控件内打开，加载出错时调用 pageError
     */
    public static class WebClient extends WebViewClient {
        protected final Context context;
        protected final WebBrowser webBrowser;

        public WebClient(Context context, WebBrowser webBrowser) {
            this.context = context;
            this.webBrowser = webBrowser;
        }

        /** 在本页打开一个链接 */
        protected void loadUrl(WebView view, String url) {
            view.loadUrl(url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Web links stay in this view, through the overridable loadUrl.
            if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                loadUrl(view, url);
                return true;
            }
            // tel:、mailto: 等交给系统
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // NEW_TASK is added because the context may not be an Activity; a failure to open
                // the link is only logged.
                context.startActivity(intent);
            } catch (Exception e) {
                Log.w(TAG, "open " + url + ": " + e);
            }
            // Always returns true, so the WebView never loads a link on its own.
            return true;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only main-frame failures reach pageError, so a broken image or script does not count
            // as a page error.
            if (request == null || request.isForMainFrame()) {
                pageError();
            }
        }

        /**
         * 页面加载出错
         */
        protected void pageError() {
        }
    }

    /**
     * 网页的 WebChromeClient：网页选择文件时申请相机权限(申请方为 fragment，没有时为 activity)
     */
    public static class WebChrome extends WebChromeClient {
        protected final Activity activity;
        protected final WebBrowser webBrowser;
        protected final Fragment fragment;

        public WebChrome(Activity activity, WebBrowser webBrowser) {
            this(activity, webBrowser, null);
        }

        public WebChrome(Activity activity, WebBrowser webBrowser, Fragment fragment) {
            this.activity = activity;
            this.webBrowser = webBrowser;
            this.fragment = fragment;
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // A chooser that is still pending is answered with null before being replaced, so each
            // callback gets exactly one answer.
            if (webBrowser.filePathCallback != null) {
                webBrowser.filePathCallback.onReceiveValue(null);
            }
            webBrowser.filePathCallback = filePathCallback;
            webBrowser.chooserActivity = activity;
            webBrowser.chooserFragment = fragment;
            String[] permissions = {Manifest.permission.CAMERA};
            if (fragment != null) {
                // The answer arrives at the fragment's or activity's onRequestPermissionsResult
                // under REQUEST_CAMERA_PERMISSION, and the host must forward it.
                fragment.requestPermissions(permissions, REQUEST_CAMERA_PERMISSION);
            } else if (activity != null) {
                ActivityCompat.requestPermissions(activity, permissions, REQUEST_CAMERA_PERMISSION);
            } else {
                // With no component to ask, the request is refused at once.
                webBrowser.rejectCameraPermissons();
            }
            // Returning true claims the request, so the WebView waits for the stored callback to
            // be answered.
            return true;
        }
    }
}
