/*
 * Serves one web view in two ways. Progress updates show or hide the progress bar, and file
 * requests from the page, through either the older openFileChooser or the newer onShowFileChooser,
 * store their callback and start a content picker from the fragment. The host fragment must
 * forward its onActivityResult here, which answers whichever callback is pending and then clears
 * it.
 */
package com.evterio.news.page.htmlcontent;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.evterio.news.widget.ProgressView;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * 网页的 WebChromeClient：加载进度显示在 progressView 上（加载完隐藏），
 * 网页选择文件（input type=file）时打开系统的文件选择，选好的文件在宿主 fragment 的
 * onActivityResult 里经 {@link #onActivityResult} 交回网页。
 */
public class OpenFileWebChromeClient extends WebChromeClient {

    /**
     * 选择文件的请求码
     */
    public static final int REQUEST_FILE_PICKER = 1;

    /**
     * The picker is started from this fragment, so the result arrives in its onActivityResult.
     */
    private final Fragment mFragment;
    private final ProgressView mProgressView;
    /**
     * 老接口（openFileChooser）的回调，一次一个文件
     */
    private ValueCallback<Uri> mFilePathCallback;
    /**
     * 新接口（onShowFileChooser）的回调，可以多个文件
     */
    private ValueCallback<Uri[]> mFilePathCallbacks;

    public OpenFileWebChromeClient(Fragment fragment, ProgressView progressView) {
        this.mFragment = fragment;
        this.mProgressView = progressView;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (mProgressView != null) {
            // Values of 100 or more count as finished and hide the bar; anything lower shows the
            // bar with that value.
            if (newProgress >= 100) {
                mProgressView.setVisibility(View.GONE);
            } else {
                mProgressView.setVisibility(View.VISIBLE);
                mProgressView.setProgress(newProgress);
            }
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        mFilePathCallback = valueCallback;
        startFilePicker(acceptType);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        mFilePathCallbacks = filePathCallback;
        String acceptType = null;
        if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null
                && fileChooserParams.getAcceptTypes().length > 0) {
            acceptType = fileChooserParams.getAcceptTypes()[0];
        }
        startFilePicker(acceptType);
        // Returning true tells the web view that the request is handled and its callback will be
        // answered later.
        return true;
    }

    private void startFilePicker(String acceptType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(acceptType == null || acceptType.length() == 0 ? "*/*" : acceptType);
        try {
            mFragment.startActivityForResult(Intent.createChooser(intent, "选择文件"), REQUEST_FILE_PICKER);
        } catch (Exception e) {
            // 没有可用的文件选择，回给网页空结果，网页才能再次选择
            onActivityResult(REQUEST_FILE_PICKER, Activity.RESULT_CANCELED, null);
        }
    }

    /**
     * 把选择的文件交回网页；取消选择时交回空结果
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE_PICKER) {
            return;
        }
        // Only one file is passed back, even on the newer callback, where it is wrapped in a
        // one-element array; a cancel or missing data gives null to both callbacks.
        Uri result = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(result);
            // Clearing the callback stops a later result from answering the same request twice.
            mFilePathCallback = null;
        }
        if (mFilePathCallbacks != null) {
            mFilePathCallbacks.onReceiveValue(result == null ? null : new Uri[]{result});
            mFilePathCallbacks = null;
        }
    }
}
