/*
 * Static helpers around the system DownloadManager that share two pieces of state: the single
 * registered receiver, held in a static field, and the id of the latest enqueued download, stored
 * through SpManager. downloadApk enqueues the file and records its id. When a completion broadcast
 * arrives, the receiver compares its id with the stored one, and installApk checks the download's
 * status before starting the installer. The receiver must already be registered when the download
 * finishes; otherwise the completion is missed and nothing is installed.
 */
package com.evterio.base.utils.update;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.evterio.base.manager.sp.SpManager;

/**
 * 安装包下载：用系统 DownloadManager 下载到应用自己的外部下载目录，下载完成后打开安装界面。
 * 下载完成的广播由 registerBroadcast 注册的接收器处理（HomeActivity 中注册/注销）。
 */
public class DownloadApk {
    private static final String TAG = "DownloadApk";
    private static final String KEY_DOWNLOAD_ID = "APK_DOWNLOAD_ID";
    private static final String APK_MIME = "application/vnd.android.package-archive";

    private static BroadcastReceiver receiver;

    public static void registerBroadcast(Context context) {
        if (context == null) {
            return;
        }
        // Unregistering first keeps at most one receiver, so repeated calls do not stack
        // receivers.
        unregisterBroadcast(context);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context ctx, Intent intent) {
                if (intent == null || !DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                    return;
                }
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                SpManager spManager = SpManager.getInstance();
                // Only the most recently enqueued download installs; completions of older or
                // unrelated downloads, or having no stored id (default -1), are ignored.
                if (id == -1 || spManager == null || id != spManager.get(KEY_DOWNLOAD_ID, -1L)) {
                    return;
                }
                installApk(ctx, id);
            }
        };
        ContextCompat.registerReceiver(context, receiver,
                new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE), ContextCompat.RECEIVER_EXPORTED);
    }

    public static void unregisterBroadcast(Context context) {
        if (context == null || receiver == null) {
            return;
        }
        // Unregistering with a context the receiver was not registered on throws; that is ignored
        // and the field is still cleared.
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // 未注册过
        }
        receiver = null;
    }

    /**
     * 开始下载安装包，返回下载任务 id，失败时返回 -1
     */
    public static long downloadApk(Context context, String url, String title) {
        if (context == null || TextUtils.isEmpty(url)) {
            return -1;
        }
        try {
            DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            if (dm == null) {
                return -1;
            }
            // A millisecond timestamp gives each download its own file name, so a new download
            // never overwrites an earlier file.
            String fileName = "update_" + System.currentTimeMillis() + ".apk";
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setTitle(TextUtils.isEmpty(title) ? fileName : title);
            request.setMimeType(APK_MIME);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            // The file goes to the app's own external files directory, under its Downloads folder.
            request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName);
            long id = dm.enqueue(request);
            SpManager spManager = SpManager.getInstance();
            if (spManager != null) {
                // Overwrites any earlier id, so from now on only this download triggers
                // installation.
                spManager.set(KEY_DOWNLOAD_ID, id);
            }
            return id;
        } catch (Exception e) {
            Log.e(TAG, "download failed: " + url, e);
            return -1;
        }
    }

    private static void installApk(Context context, long id) {
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (dm == null) {
            return;
        }
        Cursor cursor = null;
        try {
            cursor = dm.query(new DownloadManager.Query().setFilterById(id));
            // No row for the id means nothing is installed.
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
            // Any status other than successful is logged, and nothing is installed.
            if (status != DownloadManager.STATUS_SUCCESSFUL) {
                Log.e(TAG, "download not successful, status=" + status);
                return;
            }
        } catch (Exception e) {
            Log.e(TAG, "query download failed", e);
            return;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        Uri uri = dm.getUriForDownloadedFile(id);
        if (uri == null) {
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(uri, APK_MIME);
        // NEW_TASK is needed since the context comes from the broadcast receiver and need not be
        // an activity; the read grant lets the installer open the download's URI.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(install);
        } catch (Exception e) {
            Log.e(TAG, "open installer failed", e);
        }
    }
}
