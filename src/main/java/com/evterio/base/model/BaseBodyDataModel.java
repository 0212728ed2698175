/*
 * Holds the code, message and data of one response envelope and does no checking of its own, so
 * the caller must test code before trusting data.
 */
package com.evterio.base.model;

/**
 * 接口返回的通用外壳 {code, message, data}, data是一个对象; code为0表示成功
 *
 * @param <T> data的类型
 */
public class BaseBodyDataModel<T> {

    private int code;
    private String message;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
