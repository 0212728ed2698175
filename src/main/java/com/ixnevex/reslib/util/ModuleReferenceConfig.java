package com.ixnevex.reslib.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 模块之间按类名引用的页面：登录页，以及导航栏目类型对应的页面(Fragment)
 */
public class ModuleReferenceConfig {

    /**
     * 登录页(AppModuleUtils.initLoginClass 按配置可换成旧登录页)
     */
    public static String LoginActivity = "com.ixnevex.appfactory.activity.sign.LoginActivity";

    /**
     * 导航栏目类型 → 页面类名
     */
    public static final Map<String, String> moduleRefence = new HashMap<>();

    static {
        // 外链栏目
        moduleRefence.put("link", "com.ixnevex.newsmodule.fragment.webview.NavigateLinkFragment");
        // 收藏栏目
        moduleRefence.put("collection", "com.ixnevex.appfactory.fragment.collection.CollectionListFragment");
    }
}
