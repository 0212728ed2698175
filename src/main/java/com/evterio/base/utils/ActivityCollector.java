/*
 * Keeps a process-wide list of live activities that pages add themselves to and remove themselves
 * from, so other code can count them or close all but one.
 */
package com.evterio.base.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已打开的页面栈。页面在 onCreate 中 addActivity，在 onDestroy 中 removeActivity；
 * 推送跳转据此判断应用是否已在运行。
 */
public class ActivityCollector {

    public static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        // Null and duplicates are skipped, so adding the same page twice leaves a single entry.
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public static int getActivitySize() {
        return activities.size();
    }

    /**
     * 关闭除 current 之外的所有页面。
     */
    public static void finishOtherActivity(Activity current) {
        // 复制一份再遍历：finish 之后页面的 onDestroy 会从列表中移除自己
        List<Activity> copy = new ArrayList<>(activities);
        for (Activity activity : copy) {
            // Pages already finishing are skipped, so finish is not called on them a second time.
            if (activity != current && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
