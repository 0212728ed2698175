/*
 * Binds an activity's injected presenters at setup and unbinds them at teardown.
 */
package com.evterio.base.mvp.proxy;

/**
 * Activity的Presenter代理: 绑定/解绑@InjectPresenter标记的Presenter
 */
public interface ActivityProxy {

    void bindPresenter();

    void unbindPresenter();
}
