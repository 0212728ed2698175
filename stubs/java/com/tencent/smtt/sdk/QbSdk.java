// Stand-in for the Tencent X5 web SDK (com.tencent.smtt) over android.webkit: the X5 engine is not run here.
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Handler;

import java.util.Map;

/**
 * X5 内核的初始化。这里没有 X5 内核，也不下载（不连腾讯的服务器）：
 * 网页一直用系统的 android.webkit.WebView，初始化回调报告 X5 没有加载。
 */
public class QbSdk {

    /**
     * X5 内核从不加载
     */
    public static boolean isTbsCoreInited() {
        return false;
    }

    /**
     * 没有内核下载，无事可做
     */
    public static void setDownloadWithoutWifi(boolean enable) {
    }

    /**
     * 设置只对 X5 内核的加载有用，这里无事可做
     */
    public static void initTbsSettings(Map<String, Object> settings) {
    }

    /**
     * 和 X5 一样先返回，再在主线程依次回调 onCoreInitFinished、onViewInitFinished(false)（false：用系统内核）
     */
    public static void initX5Environment(Context context, final PreInitCallback callback) {
        if (callback == null) {
            return;
        }
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCoreInitFinished();
                callback.onViewInitFinished(false);
            }
        });
    }

    public interface PreInitCallback {
        void onCoreInitFinished();

        void onViewInitFinished(boolean isX5Core);
    }
}
