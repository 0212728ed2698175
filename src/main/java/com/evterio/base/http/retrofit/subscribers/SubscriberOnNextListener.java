/*
 * Single-method callback, so callers can pass a lambda for each item received.
 */
package com.evterio.base.http.retrofit.subscribers;

/**
 * BaseSubscriber 收到数据时的回调
 */
public interface SubscriberOnNextListener<T> {
    void onNext(T t);
}
