/*
 * Fills @InjectPresenter fields by reflection for both proxy implementations. bind scans the
 * view's class and then its superclasses, creates and attaches one presenter per annotated field,
 * and records each one; unbind detaches exactly those recorded.
 */
package com.evterio.base.mvp.proxy;

import com.evterio.base.mvp.base.BaseView;
import com.evterio.base.mvp.inject.InjectPresenter;
import com.evterio.base.mvp.persenter.BasePresenter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * ActivityProxyImpl和FragmentProxyImpl共用的注入逻辑:
 * 找出界面类(含父类)里标了@InjectPresenter的字段, 用无参构造创建Presenter, attachView后赋值;
 * 解绑时逐个detachView并清空字段。
 */
@SuppressWarnings({"rawtypes", "unchecked"})
class PresenterInjector<V extends BaseView> {

    private final V mView;
    // Presenters created by bind, in injection order; unbind detaches them and empties the list,
    // and the fields themselves keep their values.
    private final List<BasePresenter> mInjectPresenters = new ArrayList<>();

    PresenterInjector(V view) {
        this.mView = view;
    }

    void bind() {
        Class<?> clazz = mView.getClass();
        // The walk ends at the first class whose name starts with android., androidx. or java., or
        // at the top of the hierarchy.
        while (clazz != null && !isFrameworkClass(clazz)) {
            for (Field field : clazz.getDeclaredFields()) {
                if (field.getAnnotation(InjectPresenter.class) == null) {
                    continue;
                }
                Class<?> type = field.getType();
                // A non-presenter annotated field fails the whole bind with IllegalStateException
                // instead of being skipped; presenters injected before it stay attached.
                if (!BasePresenter.class.isAssignableFrom(type)) {
                    throw new IllegalStateException("@InjectPresenter field " + clazz.getName() + "." + field.getName()
                            + " is not a BasePresenter");
                }
                try {
                    // Needs a no-argument constructor; a missing or inaccessible one, or one that
                    // throws, becomes an IllegalStateException that keeps the cause.
                    BasePresenter presenter = (BasePresenter) type.getDeclaredConstructor().newInstance();
                    presenter.attachView(mView);
                    // Lets private annotated fields be written.
                    field.setAccessible(true);
                    field.set(mView, presenter);
                    mInjectPresenters.add(presenter);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot create presenter " + type.getName(), e);
                }
            }
            clazz = clazz.getSuperclass();
        }
    }

    // Calling it twice, or before bind, finds an empty list and does nothing.
    void unbind() {
        for (BasePresenter presenter : mInjectPresenters) {
            presenter.detachView();
        }
        mInjectPresenters.clear();
    }

    private static boolean isFrameworkClass(Class<?> clazz) {
        String name = clazz.getName();
        // Matched by name prefix only, so classes in every other package, including app and
        // library code, are scanned.
        return name.startsWith("android.") || name.startsWith("androidx.") || name.startsWith("java.");
    }
}
