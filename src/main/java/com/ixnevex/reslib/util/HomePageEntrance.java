/*
 * Resolves the app's launcher activity as the home entry, and keeps a shared list of activity
 * class names that count as home screens.
 */
package com.ixnevex.reslib.util;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页入口。本程序的首页是主程序的(从应用的启动入口进入)；HomeActivityClasses 记录视为"首页"的页面类名，
 * 用于判断应用是否已在前台(推送打开时)。
 */
public class HomePageEntrance {

    /**
     * 视为首页的页面类名
     */
    public static final List<String> HomeActivityClasses = new ArrayList<>();

    /**
     * @return 打开首页的 Intent(应用的启动入口)
     */
    public static Intent getHomeActivity(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // When the package has no launch intent, this builds a MAIN/LAUNCHER intent limited to
        // this package instead, so it still resolves only to the app's own launcher activity.
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage(context.getPackageName());
        }
        return intent;
    }
}
