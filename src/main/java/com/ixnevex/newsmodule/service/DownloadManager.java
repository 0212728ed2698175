/*
 * Holds one lazily created, lock-guarded instance from getInstace; onStartCommand starts the
 * DownloadManagers service through the application context, so the caller's own context is not
 * held by the Intent, and ignores a null context.
 */
package com.ixnevex.newsmodule.service;

import android.content.Context;
import android.content.Intent;

/**
 * 启动时恢复剧集缓存：启动 DownloadManagers 服务，由它把上次未完成的下载重新排队。
 */
public class DownloadManager {

    private static DownloadManager instance;

    public static synchronized DownloadManager getInstace() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void onStartCommand(Context context) {
        if (context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        app.startService(new Intent(app, DownloadManagers.class));
    }
}
