/*
 * Rewrites GET requests made while offline so OkHttp answers them from its cache; online requests
 * and other methods pass through unchanged.
 */
package com.evterio.base.http.retrofit.interceptor;

import android.content.Context;

import com.evterio.base.utils.NetUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 离线缓存：没有网络时，GET 请求只读本地缓存，可接受过期 maxStale 秒以内的数据
 */
public class LocalCacheInterceptor implements Interceptor {

    private final int maxStale;
    private final Context context;

    /**
     * @param maxStale 可接受的过期秒数
     * @param context  用于判断网络；为空时用 RippleApi 的 Context
     */
    public LocalCacheInterceptor(int maxStale, Context context) {
        this.maxStale = maxStale;
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        boolean available = context != null ? NetUtils.isNetworkAvailable(context) : NetUtils.isNetworkAvailable();
        // With only-if-cached, OkHttp does not touch the network and returns a 504 response when
        // nothing usable is cached; for example, maxStale 86400 yields max-stale=86400.
        if (!available && "GET".equals(request.method())) {
            request = request.newBuilder()
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                    .removeHeader("Pragma")
                    .build();
        }
        return chain.proceed(request);
    }
}
