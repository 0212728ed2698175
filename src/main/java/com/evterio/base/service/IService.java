/*
 * Static service locator: both getService overloads forward to the one shared instance, which a
 * concrete subclass must assign first, or any call throws NullPointerException.
 */
package com.evterio.base.service;

import android.content.Context;

public abstract class IService {

    public static Context context;
    protected static IService instance;

    public static <T> T getService(Class<T> tClass) {
        return instance.getServiceImpl(tClass);
    }

    public static <T> T getService(Class<T> tClass, boolean remoteMode) {
        return instance.getServiceImpl(tClass, remoteMode);
    }

    protected abstract <T> T getServiceImpl(Class<T> tClass);

    protected abstract <T> T getServiceImpl(Class<T> tClass, boolean remoteMode);

}
