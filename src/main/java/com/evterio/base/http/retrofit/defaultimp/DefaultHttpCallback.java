package com.evterio.base.http.retrofit.defaultimp;

/**
 * 网络请求回调。
 * 必须是接口：DefaultHttpManager 通过匿名类的 getGenericInterfaces()[0] 取得 T 来解析返回数据。
 */
public interface DefaultHttpCallback<T> {

    /**
     * 请求成功，返回解析后的数据
     */
    void handleResponse(T data);

    /**
     * 请求失败或解析失败
     */
    void onResponseError(Throwable throwable);
}
