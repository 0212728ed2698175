/*
 * Holds the string codes that mark a menu component's kind.
 */
package com.evterio.news;

public class MenuTypeConst {
    /**
     * 新闻频道
     */
    public static final String COMPONENT_XW = "XW";
    /**
     * 我的主页
     */
    public static final String COMPONENT_WD = "WD";
    /**
     * 普通页面
     */
    public static final String COMPONENT_COMMON = "COMMON";
}
