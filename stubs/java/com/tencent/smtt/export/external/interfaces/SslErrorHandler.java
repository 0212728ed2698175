// Stand-in for the Tencent X5 web SDK (com.tencent.smtt) over android.webkit: the X5 engine is not run here.
package com.tencent.smtt.export.external.interfaces;

/**
 * 证书错误的处理（转给 android.webkit.SslErrorHandler）
 */
public interface SslErrorHandler {
    void cancel();
}
