/*
 * Replaces the User-Agent of every request with one built from the app name, version, Android
 * release and device model, rebuilt on each call.
 */
package com.evterio.base.http.retrofit.interceptor;

import android.os.Build;
import android.text.TextUtils;

import com.evterio.base.RippleApi;
import com.evterio.base.utils.ApplicationUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 给每个请求加上 User-Agent：应用名/版本 (Android 系统版本; 机型)
 */
public class UserAgentInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request().newBuilder()
                .header("User-Agent", buildUserAgent())
                .build();
        return chain.proceed(request);
    }

    private static String buildUserAgent() {
        String appName = RippleApi.getInstance().getAppName();
        if (TextUtils.isEmpty(appName)) {
            // Fallback used when the app name is null or empty, so the header never starts with a
            // bare slash.
            appName = "OnAir";
        }
        String ua = appName + "/" + ApplicationUtils.getVersionName()
                + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
        // 请求头只能是可见 ASCII 字符
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ua.length(); i++) {
            char c = ua.charAt(i);
            // For example, a model name containing é gets _ in that position, since é lies above
            // 0x7e; OkHttp rejects such characters in header values.
            sb.append(c >= 0x20 && c < 0x7f ? c : '_');
        }
        return sb.toString();
    }
}
