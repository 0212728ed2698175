/*
 * Same envelope as BaseBodyDataModel except that data is an ArrayList of T; the class only stores
 * what it is given, so data may be null or empty and the caller must check code.
 */
package com.evterio.base.model;

import java.util.ArrayList;

/**
 * 接口返回的通用外壳 {code, message, data}, data是一个数组; code为0表示成功
 *
 * @param <T> 数组元素的类型
 */
public class BaseListModel<T> {

    private int code;
    private String message;
    private ArrayList<T> data;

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

    public ArrayList<T> getData() {
        return data;
    }

    public void setData(ArrayList<T> data) {
        this.data = data;
    }
}
