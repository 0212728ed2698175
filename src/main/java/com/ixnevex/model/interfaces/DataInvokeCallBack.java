/*
 * Callback contract for data requests: one method for parsed data, one for any failure.
 */
package com.ixnevex.model.interfaces;

/**
 * 数据请求(各 Invoker)的回调：success 收到解析后的数据，fault 请求失败或返回的不是 JSON
 */
public interface DataInvokeCallBack<T> {

    void success(T data);

    void fault(Object data);
}
