/*
 * Keeps one process-wide instance that holds a spare WebView. The spare is created lazily from the
 * application context, so it does not hold on to any activity. prepareNewWebView does nothing
 * while a spare already exists.
 */
package com.evterio.news.utils;

import android.content.Context;

import com.evterio.base.RippleApi;
import com.tencent.smtt.sdk.WebView;

/**
 * 预先创建一个 WebView：详情页关闭时准备好下一个，内核在打开下一篇文章前就已加载。
 */
public class WebViewCacheManager {

    /**
     * volatile so the double-checked lock in getInstance never hands another thread a half-built
     * instance.
     */
    private static volatile WebViewCacheManager instance;

    /**
     * 备用的 WebView（用 Application 的 Context 创建，不持有页面）
     */
    private WebView mCachedWebView;

    private WebViewCacheManager() {

    }

    public static WebViewCacheManager getInstance() {
        if (instance == null) {
            synchronized (WebViewCacheManager.class) {
                if (instance == null) {
                    instance = new WebViewCacheManager();
                }
            }
        }
        return instance;
    }

    /**
     * 没有备用的 WebView 时创建一个
     */
    public void prepareNewWebView() {
        if (mCachedWebView != null) {
            return;
        }
        // If no context is available yet, the call does nothing and can simply be repeated later.
        Context context = RippleApi.getInstance().getContext();
        if (context == null) {
            return;
        }
        try {
            mCachedWebView = new WebView(context.getApplicationContext());
        } catch (Exception e) {
            // 内核加载失败时下次再试
            e.printStackTrace();
            mCachedWebView = null;
        }
    }
}
