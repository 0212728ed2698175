/*
 * Adapts the network layer's three-way callback to a two-way DataInvokeCallBack, so callers only
 * see success or fault. Failure passes its Object and otherData its String to the same fault
 * method, so the argument's type is all that tells them apart.
 */
package com.ixnevex.model;

import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.interfaces.DataInvokeCallBack;

/**
 * 把网络回调(LoadNetworkBack)转给调用方的 DataInvokeCallBack：Suceess → success，
 * Failure/otherData → fault。destory 之后不再转发。
 */
public class BaseDataReciverHandler<T> implements LoadNetworkBack<T> {

    protected DataInvokeCallBack<T> dataInvokeCallBack;

    public BaseDataReciverHandler(DataInvokeCallBack<T> dataInvokeCallBack) {
        this.dataInvokeCallBack = dataInvokeCallBack;
    }

    @Override
    public void Suceess(T result) {
        if (dataInvokeCallBack != null) {
            dataInvokeCallBack.success(result);
        }
    }

    @Override
    public void Failure(Object result) {
        if (dataInvokeCallBack != null) {
            dataInvokeCallBack.fault(result);
        }
    }

    @Override
    public void otherData(String result) {
        if (dataInvokeCallBack != null) {
            dataInvokeCallBack.fault(result);
        }
    }

    /**
     * Drops the callback so that every later response is silently ignored. There is no way to
     * attach another one.
     */
    public void destory() {
        dataInvokeCallBack = null;
    }
}
