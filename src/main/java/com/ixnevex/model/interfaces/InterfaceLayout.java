/*
 * Marks objects that name a single layout resource to inflate for them.
 */
package com.ixnevex.model.interfaces;

/**
 * 有固定布局的对象(如列表项布局)
 */
public interface InterfaceLayout {

    int getLayoutResID();
}
