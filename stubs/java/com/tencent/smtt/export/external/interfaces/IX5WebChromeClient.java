// Stand-in for the Tencent X5 web SDK (com.tencent.smtt) over android.webkit: the X5 engine is not run here.
package com.tencent.smtt.export.external.interfaces;

public interface IX5WebChromeClient {

    /**
     * 全屏（视频）退出时的回调（转给 android.webkit.WebChromeClient.CustomViewCallback）
     */
    interface CustomViewCallback {
        void onCustomViewHidden();
    }
}
