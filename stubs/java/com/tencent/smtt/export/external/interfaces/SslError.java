// Stand-in for the Tencent X5 web SDK (com.tencent.smtt) over android.webkit: the X5 engine is not run here.
package com.tencent.smtt.export.external.interfaces;

/**
 * 证书错误（代替 X5 的 SslError，由 android.net.http.SslError 转来；调用方不读它的内容）
 */
public interface SslError {
}
