/*
 * Builds Retrofit service proxies from a process-wide singleton. Four getHttpService overloads
 * fill in defaults and pass down the chain: a default base URL, then a FastJson converter, then no
 * call adapter. The last overload creates a new OkHttpClient and a new Retrofit on every call. It
 * adds a disk cache only when RippleApi has a context. toSubscribe runs an Observable's work on
 * the io scheduler and delivers results to the observer on the Android main thread.
 */
package com.evterio.base.http.retrofit;

import com.evterio.base.RippleApi;
import com.evterio.base.http.retrofit.converter.FastJsonConverterFactory;
import com.evterio.base.http.retrofit.interceptor.CookiesInterceptor;
import com.evterio.base.http.retrofit.interceptor.LocalCacheInterceptor;
import com.evterio.base.http.retrofit.interceptor.NetworkCacheInterceptor;
import com.evterio.base.http.retrofit.interceptor.UserAgentInterceptor;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * desc: retrofit 的客户端
 */
public class RetrofitClient {


    /**
     * Overwritten by each getHttpService call, so it always holds the Retrofit built most
     * recently.
     */
    private Retrofit retrofit;
    private RetrofitClient(){

    }
    /**
     * The JVM initializes SingletonHolder once, on the first getInstance call. Every caller gets
     * the same instance without explicit locking.
     */
    public static RetrofitClient getInstance() {
        return SingletonHolder.INSTANCE;
    }
    private static class SingletonHolder {
        private static final RetrofitClient INSTANCE = new RetrofitClient();
    }

    //默认url
    public  <T> T getHttpService(Class<T> cls){
        // Fixes the base URL and passes on to the overload that picks the FastJson converter.
        return getHttpService(cls, "http://apis.youcai.tudou.com");
    }

    public  <T> T getHttpService(Class<T> cls, String baseUrl){
        // 默认使用FastJson解析数据
        return  getHttpService(cls,baseUrl, FastJsonConverterFactory.create());
    }

    public <T> T getHttpService(Class<T> cls, String baseUrl,
                                            Converter.Factory factory) {
        // Passes null as the adapter factory, so no call adapter is registered and Retrofit keeps
        // its built-in one.
        return getHttpService(cls,  baseUrl, factory, null);
    }

    public <T> T getHttpService(Class<T> cls, String baseUrl,
                                                   Converter.Factory factory,
                                                   CallAdapter.Factory adapterFactory) {
        // Both branches set 20,000 ms connect, read and write timeouts and add the same four
        // interceptors, which OkHttp runs in the order they are added.
        OkHttpClient okHttpClient = null;
        // With no context there is no cache directory, so this client is built without a disk
        // cache.
        if(RippleApi.getInstance().getContext() == null){
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(20000, TimeUnit.MILLISECONDS)
                    .readTimeout(20000, TimeUnit.MILLISECONDS)
                    .writeTimeout(20000, TimeUnit.MILLISECONDS)
                    .addInterceptor(new UserAgentInterceptor())
                    .addInterceptor(new CookiesInterceptor())
                    .addInterceptor(new LocalCacheInterceptor(60, null))
                    .addInterceptor(new NetworkCacheInterceptor(60, null))
                    .build();
        }else {
            // Same settings as above, plus a disk cache in the app's cache directory capped at 10
            // * 1024 * 1024 = 10,485,760 bytes.
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(20000, TimeUnit.MILLISECONDS)
                    .readTimeout(20000, TimeUnit.MILLISECONDS)
                    .writeTimeout(20000, TimeUnit.MILLISECONDS)
                    .cache(new Cache(RippleApi.getInstance().getContext().getCacheDir(), 10 * 1024 * 1024))
                    .addInterceptor(new UserAgentInterceptor())
                    .addInterceptor(new CookiesInterceptor())
                    .addInterceptor(new LocalCacheInterceptor(60, null))
                    .addInterceptor(new NetworkCacheInterceptor(60, null))
                    .build();
        }

        Retrofit.Builder builder = new Retrofit.Builder();
        builder.client(okHttpClient);

        // Registered only when given. A null factory leaves Retrofit's default adapter in place.
        if (adapterFactory != null) {
            builder.addCallAdapterFactory(adapterFactory);
        }

        builder.baseUrl(baseUrl);

        // A null converter factory adds none, so responses can only be read as the types Retrofit
        // handles on its own.
        if (factory!=null) {
            builder.addConverterFactory(factory);
        }

        // A new Retrofit is built on each call and replaces the one stored before, and the
        // returned proxy is bound to it.
        retrofit = builder.build();
        return retrofit.create(cls);
    }

    /**
     * 在io线程订阅，在主线程回调
     */
    public <T> void toSubscribe(Observable<T> o, Observer<T> observer) {
        // 事件执行在io线程
        o.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                // 事件响应在主线程中
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }
}
