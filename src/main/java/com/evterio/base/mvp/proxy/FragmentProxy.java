/*
 * Binds a fragment's injected presenters at setup and unbinds them at teardown.
 */
package com.evterio.base.mvp.proxy;

/**
 * Fragment的Presenter代理: 绑定/解绑@InjectPresenter标记的Presenter
 */
public interface FragmentProxy {

    void bindPresenter();

    void unbindPresenter();
}
