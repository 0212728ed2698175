package com.evterio.base.mvp.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标记界面里额外的Presenter字段
 * <p>ActivityProxyImpl/FragmentProxyImpl创建字段类型的实例(无参构造), 绑定到界面并赋给该字段
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface InjectPresenter {
}
