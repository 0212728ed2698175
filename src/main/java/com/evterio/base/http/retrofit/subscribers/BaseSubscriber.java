/*
 * An RxJava Observer that hands each emitted item to a SubscriberOnNextListener and prints any
 * error's stack trace. The constructors store the listener, a show-error flag and an optional
 * message in protected fields. onSubscribe and onComplete are empty, so the Disposable passed in
 * is not kept.
 */
package com.evterio.base.http.retrofit.subscribers;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.json.JSONException;

/**
 * 观察者
 *
 * @param <T>
 */
public class BaseSubscriber<T> implements Observer<T> {
    // 是否Toast错误信息
    protected boolean mShowErrMsg = true;

    // 错误信息
    protected String mErrorMessage = null;

    /**
     * May be null, in which case onNext drops every item.
     */
    protected SubscriberOnNextListener mOnNextListener;

    public BaseSubscriber(SubscriberOnNextListener onNextListener, boolean showErrMsg) {
        mOnNextListener = onNextListener;
        mShowErrMsg = showErrMsg;
    }

    public BaseSubscriber(SubscriberOnNextListener onNextListener, boolean showErrMsg, String errorMsg) {
        mOnNextListener = onNextListener;
        mShowErrMsg = showErrMsg;
        this.mErrorMessage = errorMsg;
    }

    public BaseSubscriber(SubscriberOnNextListener onNextListener) {
        // Defaults showErrMsg to true and leaves mErrorMessage null.
        this(onNextListener, true);
    }

    /**
     * Every error is logged and ends here; none is rethrown, so none escapes the Rx error path.
     */
    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // Timeouts, connection failures and JSON parse errors are told apart here, but every
        // branch is empty, so all error types end the same way.
        if (e instanceof SocketTimeoutException) {//请求超时
        } else if (e instanceof ConnectException) {//网络连接超时

        } else if (e instanceof JSONException) {//json解析错误

        } else {
            //其他错误(如 HTTP 状态错误)同样只打印
        }
    }

    @Override
    public void onNext(T t) {
        if (mOnNextListener != null)
            mOnNextListener.onNext(t);
    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onSubscribe(Disposable d) {

    }
}
