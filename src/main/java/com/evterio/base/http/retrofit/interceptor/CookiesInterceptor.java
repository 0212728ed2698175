/*
 * Keeps a cookie store, keyed by exact host, for the life of the process. Before sending, it
 * builds a Cookie header from the stored, unexpired cookies that match the URL; after the
 * response, it folds Set-Cookie headers back into the store. The map is static, so every instance
 * shares one set of cookies.
 */
package com.evterio.base.http.retrofit.interceptor;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Cookie;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Cookie 处理：记住服务端按主机下发的 Cookie（进程内），之后发往同一主机的请求带上它们
 */
public class CookiesInterceptor implements Interceptor {

    /** host -> (cookie 名 -> cookie) */
    private static final Map<String, Map<String, Cookie>> COOKIES = new ConcurrentHashMap<>();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();

        String cookieHeader = buildCookieHeader(url);
        // A Cookie header already set by the caller is kept as it is, and an empty result adds no
        // header.
        if (cookieHeader.length() > 0 && request.header("Cookie") == null) {
            request = request.newBuilder().header("Cookie", cookieHeader).build();
        }

        Response response = chain.proceed(request);
        saveCookies(url, response.headers("Set-Cookie"));
        return response;
    }

    private static String buildCookieHeader(HttpUrl url) {
        Map<String, Cookie> cookies = COOKIES.get(url.host());
        if (cookies == null || cookies.isEmpty()) {
            return "";
        }
        long now = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<String, Cookie>> it = cookies.entrySet().iterator();
        while (it.hasNext()) {
            Cookie cookie = it.next().getValue();
            // Expired entries are dropped while the header is built, so the map shrinks on read;
            // ConcurrentHashMap iterators support remove.
            if (cookie.expiresAt() < now) {
                it.remove();
                continue;
            }
            // matches checks the cookie's domain, path and secure flag against the URL; for
            // example, stored a=1 and b=2, both matching, give a=1; b=2.
            if (!cookie.matches(url)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(cookie.name()).append('=').append(cookie.value());
        }
        return sb.toString();
    }

    private static void saveCookies(HttpUrl url, List<String> setCookies) {
        if (setCookies == null || setCookies.isEmpty()) {
            return;
        }
        Map<String, Cookie> cookies = COOKIES.get(url.host());
        if (cookies == null) {
            cookies = new ConcurrentHashMap<>();
            COOKIES.put(url.host(), cookies);
        }
        long now = System.currentTimeMillis();
        for (String header : setCookies) {
            // Cookie.parse returns null for a malformed header or one whose domain does not fit
            // the URL; such headers are skipped.
            Cookie cookie = Cookie.parse(url, header);
            if (cookie == null) {
                continue;
            }
            // A Set-Cookie with a past expiry deletes the stored cookie of that name; any other
            // cookie replaces the entry by name alone, whatever its path.
            if (cookie.expiresAt() < now) {
                cookies.remove(cookie.name());
            } else {
                cookies.put(cookie.name(), cookie);
            }
        }
    }
}
