/*
 * Passes both calls to a PresenterInjector built for the given fragment; BaseFragment creates it
 * in createProxy and unbinds it in onDestroy.
 */
package com.evterio.base.mvp.proxy;

import com.evterio.base.mvp.base.BaseView;

/**
 * Fragment的Presenter代理实现
 *
 * @param <V> 界面(Fragment本身)
 */
public class FragmentProxyImpl<V extends BaseView> implements FragmentProxy {

    private final PresenterInjector<V> mInjector;

    public FragmentProxyImpl(V view) {
        mInjector = new PresenterInjector<>(view);
    }

    @Override
    public void bindPresenter() {
        mInjector.bind();
    }

    @Override
    public void unbindPresenter() {
        mInjector.unbind();
    }
}
