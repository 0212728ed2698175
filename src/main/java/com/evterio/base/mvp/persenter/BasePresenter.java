/*
 * Keeps its view only through a weak reference, so a presenter that outlives its screen does not
 * keep the activity or fragment reachable.
 */
package com.evterio.base.mvp.persenter;

import com.evterio.base.mvp.base.BaseView;
import com.evterio.base.mvp.model.BaseModel;

import java.lang.ref.WeakReference;

/**
 * Presenter基类
 * <p>持有View的弱引用, 在attachView和detachView之间getView()返回该View, 其余时间返回null
 *
 * @param <M> Model类型
 * @param <V> View类型
 */
public abstract class BasePresenter<M extends BaseModel, V extends BaseView> {

    /**
     * Null before attachView and after detachView; a second attachView replaces the reference.
     */
    private WeakReference<V> mViewRef;

    /**
     * 绑定View
     *
     * @param view 界面
     */
    public void attachView(V view) {
        mViewRef = new WeakReference<>(view);
    }

    /**
     * 解除绑定, 之后getView()返回null
     */
    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }

    /**
     * 获取绑定的View
     *
     * @return 未绑定或已解除绑定时为null
     */
    public V getView() {
        // Can be null even while attached if the view has been garbage-collected, so callers must
        // check for null.
        return mViewRef != null ? mViewRef.get() : null;
    }
}
