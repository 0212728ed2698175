// Stand-in for xUtils 2 (com.lidroid.xutils.http): a jar download on no registry.
// A finished request's result, handed to RequestCallBack.onSuccess.
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {
    public final T result;
    public final boolean resultFormCache;
    public final int statusCode;

    public ResponseInfo(int statusCode, T result, boolean resultFormCache) {
        this.statusCode = statusCode;
        this.result = result;
        this.resultFormCache = resultFormCache;
    }
}
