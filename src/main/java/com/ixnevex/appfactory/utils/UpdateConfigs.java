/*
 * Drives the app-update prompt for an activity. isNeedUpdate compares the server version string
 * with the installed versionName. The caller then shows either forceUpdate, whose only button
 * opens the download link and finishes the activity, or updateInfo, where both buttons continue
 * through the listener. The dialogs cannot be cancelled, so a button is the only way out, and
 * links open through an ACTION_VIEW intent.
 */
package com.ixnevex.appfactory.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.ixnevex.appfactory.R;

/**
 * 版本更新：比较服务端配置的版本号与本应用的版本号；需要更新时弹框，更新即在浏览器中打开下载地址
 */
public class UpdateConfigs {
    private static final String TAG = "UpdateConfigs";

    /**
     * 可选更新时选择"以后再说"
     */
    public interface OnContinueListener {
        void onContinue();
    }

    /**
     * The activity supplies the package info, hosts the dialogs and starts the browser; on a
     * forced update it is also the activity that gets finished.
     */
    private final Activity activity;

    public UpdateConfigs(Activity activity) {
        this.activity = activity;
    }

    /**
     * @return 服务端版本号比本应用新
     */
    public boolean isNeedUpdate(String serverVersion) {
        if (TextUtils.isEmpty(serverVersion)) {
            return false;
        }
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            // A missing package or any other failure reads as no update needed, so a failed check
            // never shows a dialog.
            return compareVersion(serverVersion, info.versionName) > 0;
        } catch (Exception e) {
            Log.w(TAG, "version: " + e);
            return false;
        }
    }

    /**
     * 强制更新：只能去更新(打开下载地址并退出)
     */
    public void forceUpdate(final String url) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.update_title)
                .setMessage(R.string.update_force_message)
                .setCancelable(false)
                .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openUrl(url);
                        activity.finish();
                    }
                })
                .show();
    }

    /**
     * 可选更新：去更新，或以后再说(继续 listener)
     */
    public void updateInfo(final OnContinueListener listener, final String url) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.update_title)
                .setMessage(R.string.update_message)
                .setCancelable(false)
                .setPositiveButton(R.string.update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener continues even after the user chooses to update, so the
                        // flow goes on while the browser opens.
                        openUrl(url);
                        if (listener != null) {
                            listener.onContinue();
                        }
                    }
                })
                .setNegativeButton(R.string.update_later, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onContinue();
                        }
                    }
                })
                .show();
    }

    private void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            Log.w(TAG, "open " + url + ": " + e);
        }
    }

    /**
     * 按点分的各段数字比较，如 "1.10" 比 "1.9" 新
     */
    static int compareVersion(String a, String b) {
        // Missing trailing segments count as 0, so "1.0" equals "1". A null b is treated as empty:
        // it splits to one empty segment, which parses as 0.
        String[] pa = a.trim().split("\\.");
        String[] pb = (b == null ? "" : b.trim()).split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            // Example: "1.10" against "1.9" compares 1 with 1, then 10 with 9 at index 1, and
            // returns 1 without looking at any later segments.
            int va = i < pa.length ? parse(pa[i]) : 0;
            int vb = i < pb.length ? parse(pb[i]) : 0;
            if (va != vb) {
                return va > vb ? 1 : -1;
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            // Non-digits are dropped first, so "2-beta" reads as 2 and "rc" becomes empty and
            // reads as 0. A segment too long for an int also throws here and reads as 0.
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
