package com.evterio.base.mvp.base;

/**
 * 用来跟View交互
 * <p>指定了BaseView
 */

public interface BaseView {


    /**
     * 显示加载
     */
    void showLoading();

    /**
     * 取消显示加载
     */
    void dismissLoading();

    /**
     * 显示Toast信息
     *
     * @param msg 要显示的信息
     */
    void showToast(String msg);

    /**
     * 显示错误信息
     *
     * @param msg 错误信息
     */
    void showError(String msg);
}
