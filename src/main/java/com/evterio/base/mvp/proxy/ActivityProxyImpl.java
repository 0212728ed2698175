/*
 * Passes both calls to a PresenterInjector built for the given activity. bind fills its
 * @InjectPresenter fields, and unbind detaches the presenters that bind created.
 */
package com.evterio.base.mvp.proxy;

import com.evterio.base.mvp.base.BaseView;

/**
 * Activity的Presenter代理实现
 *
 * @param <V> 界面(Activity本身)
 */
public class ActivityProxyImpl<V extends BaseView> implements ActivityProxy {

    private final PresenterInjector<V> mInjector;

    public ActivityProxyImpl(V view) {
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
