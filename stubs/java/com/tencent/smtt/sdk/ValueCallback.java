// Stand-in for the Tencent X5 web SDK (com.tencent.smtt) over android.webkit: the X5 engine is not run here.
package com.tencent.smtt.sdk;

/**
 * 同 X5：扩展 android.webkit.ValueCallback，可直接交给系统 WebView
 */
public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
    @Override
    void onReceiveValue(T value);
}
