/*
 * Callback with one method per request outcome, typed by the parsed result T.
 */
package com.ixnevex.assembly.interfaces;

/**
 * 网络请求的回调(在主线程)：
 * Suceess 收到 JSON 并已由解析器解析；Failure 请求失败(参数为异常或错误码)；otherData 收到的不是 JSON 对象(参数为原文)。
 */
public interface LoadNetworkBack<T> {

    void Suceess(T result);

    void Failure(Object result);

    void otherData(String result);
}
