/*
 * Runs one version check per call: an optional loading dialog, an asynchronous request carrying
 * the local version, then handling of the reply inside a Runnable posted through HandlerUtils. The
 * reply decides between showing the update dialog and finishing at once. Either way, once a reply
 * or error arrives, onCheckFinish is reached, directly or when the update dialog is dismissed. The
 * loading dialog is kept in a field so both the success and the error path can dismiss it.
 */
package com.evterio.base.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.pm.PackageInfoCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.RippleApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.onair.OnAirConsts;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.ui.dialog.UpdateVersionDialog;
import com.evterio.base.utils.update.DownloadApk;

import java.util.HashMap;
import java.util.Map;

/**
 * 检查新版本。
 * GET publicUrl() + "api/xy/app/v1/checkVersion" + appCode()，参数 platform=android、versionName、versionCode（本机）；
 * 返回 {code:0, data:{versionCode:int, versionName, downloadUrl, content, forceStatus}}，
 * data.versionCode 大于本机版本号即有新版本，forceStatus 为 "1" 时可以不更新。
 * 有新版本时弹出 UpdateVersionDialog，点击后用 DownloadApk 下载；
 * 没有新版本、请求失败或更新框关闭后，宿主实现了 UpdatePermissionCallback 时回调 checkPhoneStatePermission()。
 */
public class onAirUpdateVersion {

    public interface UpdatePermissionCallback {
        void checkPhoneStatePermission();
    }

    private final Activity activity;
    private CommonLoadingDialog loadingDialog;

    public onAirUpdateVersion(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param showToast   没有新版本时提示"已是最新版本"（设置页手动检查）
     * @param showLoading 检查时显示加载框
     */
    public void CheckUpdateVersion(final boolean showToast, boolean showLoading) {
        // Without an activity nothing is requested and onCheckFinish is never called.
        if (activity == null) {
            return;
        }
        if (showLoading && !activity.isFinishing()) {
            loadingDialog = new CommonLoadingDialog(activity);
            loadingDialog.show();
        }
        // Read once and captured by the callback, so the value compared with the reply is the same
        // one that was sent; it is 0 when the package info cannot be read.
        final long localCode = getLocalVersionCode();
        Map<String, String> params = new HashMap<>();
        params.put("platform", "android");
        params.put("versionName", ApplicationUtils.getVersionName(activity));
        params.put("versionCode", String.valueOf(localCode));
        String url = OnAirConsts.publicUrl() + "api/xy/app/v1/checkVersion" + OnAirConsts.appCode();
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(final String data) {
                HandlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        // The loading dialog is dismissed before any toast or update dialog
                        // appears.
                        dismissLoading();
                        handleResult(data, localCode, showToast);
                    }
                });
            }

            @Override
            public void onResponseError(Throwable throwable) {
                Logger.e("onAirUpdateVersion", "check version failed: " + throwable);
                HandlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        if (showToast && !activity.isFinishing()) {
                            Toast.makeText(activity, "检查更新失败", Toast.LENGTH_SHORT).show();
                        }
                        onCheckFinish();
                    }
                });
            }
        });
    }

    private void handleResult(String data, long localCode, boolean showToast) {
        // A parse exception, a non-zero code or missing data all leave info null and are treated
        // exactly like being up to date, including the toast.
        JSONObject info = null;
        try {
            JSONObject result = JSON.parseObject(data);
            if (result != null && result.getIntValue("code") == 0) {
                info = result.getJSONObject("data");
            }
        } catch (Exception e) {
            Logger.e("onAirUpdateVersion", "parse version failed: " + e);
        }
        // Example: a reply versionCode of 120 against a local 118 opens the dialog; 118 or less,
        // an empty downloadUrl or a finishing activity does not.
        if (info == null || info.getLongValue("versionCode") <= localCode
                || TextUtils.isEmpty(info.getString("downloadUrl")) || activity.isFinishing()) {
            if (showToast && !activity.isFinishing()) {
                Toast.makeText(activity, "已是最新版本", Toast.LENGTH_SHORT).show();
            }
            onCheckFinish();
            return;
        }
        showUpdateDialog(info.getString("downloadUrl"), info.getString("content"), info.getString("forceStatus"));
    }

    private void showUpdateDialog(final String downloadUrl, String content, String forceStatus) {
        final UpdateVersionDialog dialog = new UpdateVersionDialog(activity);
        dialog.setMessage(content);
        dialog.setForceStatus(forceStatus);
        dialog.setUpdateLisenter(new View.OnClickListener() {
            // Per-dialog flag: after the first click further clicks do nothing, so one dialog
            // enqueues at most one download.
            private boolean started;

            @Override
            public void onClick(View v) {
                if (started) {
                    return;
                }
                started = true;
                dialog.updateStatus(true);
                // The returned download id is not used here; installing on completion depends on
                // DownloadApk's receiver being registered.
                DownloadApk.downloadApk(activity, downloadUrl, RippleApi.getInstance().getAppName());
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                // Runs whichever way the dialog closes, so the permission callback always follows
                // the update prompt.
                onCheckFinish();
            }
        });
        dialog.show();
    }

    private void onCheckFinish() {
        if (activity instanceof UpdatePermissionCallback && !activity.isFinishing()) {
            ((UpdatePermissionCallback) activity).checkPhoneStatePermission();
        }
    }

    private void dismissLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            // Cleared so a second call does nothing.
            loadingDialog = null;
        }
    }

    private long getLocalVersionCode() {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            // getLongVersionCode includes the major part on newer platforms, so the comparison
            // uses the full value.
            return PackageInfoCompat.getLongVersionCode(info);
        } catch (Exception e) {
            return 0;
        }
    }
}
