/*
 * Shared disposal for request classes: a flag, plus forwarding the stop to the wrapped handler.
 */
package com.ixnevex.model.utils;

import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.BaseDataReciverHandler;

/**
 * 数据请求类(各 Invoker)的基类：子类在构造时把调用方的回调包成 dataReciver(一般是 BaseDataReciverHandler)，
 * 请求时把 dataReciver 交给 DataInvokeUtil/HTTPClient。destory 之后回调不再送达。
 */
public class BaseDataInvoker {

    /**
     * 网络回调(把结果转给调用方的 DataInvokeCallBack)
     */
    protected LoadNetworkBack<?> dataReciver;

    protected boolean isDisposed = false;

    /**
     * 销毁：之后到达的结果不再回调
     */
    public void destory() {
        isDisposed = true;
        // Only a BaseDataReciverHandler is told to stop; for any other receiver only the flag
        // changes.
        if (dataReciver instanceof BaseDataReciverHandler) {
            ((BaseDataReciverHandler<?>) dataReciver).destory();
        }
    }

    /**
     * @return 是否已销毁
     */
    public boolean isDisposed() {
        return isDisposed;
    }
}
