/*
 * Lets the response cache keep GET responses that arrived without caching rules, by adding a
 * Cache-Control header after the response comes back; responses that already carry one keep the
 * server's rules.
 */
package com.evterio.base.http.retrofit.interceptor;

import android.content.Context;
import android.text.TextUtils;

import com.evterio.base.utils.NetUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 在线缓存：有网络时，服务端没有给出缓存策略的 GET 响应标记为可缓存 maxAge 秒
 */
public class NetworkCacheInterceptor implements Interceptor {

    private final int maxAge;
    private final Context context;

    /**
     * @param maxAge  缓存秒数
     * @param context 用于判断网络；为空时用 RippleApi 的 Context
     */
    public NetworkCacheInterceptor(int maxAge, Context context) {
        this.maxAge = maxAge;
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        // Network state is read after proceed returns, so a connection lost during the call skips
        // the rewrite.
        boolean available = context != null ? NetUtils.isNetworkAvailable(context) : NetUtils.isNetworkAvailable();
        if (available && "GET".equals(request.method()) && TextUtils.isEmpty(response.header("Cache-Control"))) {
            return response.newBuilder()
                    .header("Cache-Control", "public, max-age=" + maxAge)
                    .removeHeader("Pragma")
                    .build();
        }
        return response;
    }
}
