/*
 * Holds one constant, the fully qualified name of this class.
 */
package com.ixnevex.newsmodule.fragment.webview;

/**
 * H5 页面的标识：进入登录页时作为 "id" 传出，登录页原样带回，
 * 据此判断登录结果是否属于本页；选择位置的头部也用它作标记。
 */
public class FGTag {
    public static final String TagID = FGTag.class.getName();
}
