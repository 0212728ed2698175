/*
 * Tells whether the code runs in the app's main process by comparing the current process name with
 * the package name. The application Context comes from RippleApi. The name comes from the platform
 * API on Android 9 and later, and otherwise from the ActivityManager process list matched by pid.
 */
package com.evterio.base.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.evterio.base.RippleApi;

import java.util.List;

/**
 * 进程工具
 */
public class ProcessUtils {

    /**
     * 当前是否主进程（进程名等于包名）；取不到进程名时按主进程处理
     */
    public static boolean isMainProcess() {
        Context context = RippleApi.getInstance().getContext();
        // With no Context yet there is nothing to compare, so the caller gets the main-process
        // answer.
        if (context == null) {
            return true;
        }
        String name = getProcessName(context);
        return name == null || name.equals(context.getPackageName());
    }

    private static String getProcessName(Context context) {
        // Application.getProcessName exists from API level 28; an empty result falls through to
        // the older lookup.
        if (Build.VERSION.SDK_INT >= 28) {
            String name = Application.getProcessName();
            if (name != null && name.length() > 0) {
                return name;
            }
        }
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return null;
            }
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes == null) {
                return null;
            }
            // Entries are matched by pid, since the list holds several processes rather than only
            // the current one.
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        } catch (Exception e) {
            // ignore
        }
        // Reached when no entry has this pid or the service call threw; isMainProcess then treats
        // the process as main.
        return null;
    }
}
