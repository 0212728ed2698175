/*
 * Assorted stateless helpers: number parsing, drawable tinting, phone number checking, camera
 * detection, a two-button dialog and a jump to the system notification settings. Each method
 * checks its input for null or empty first and returns a neutral value or does nothing instead of
 * throwing.
 */
package com.evterio.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.drawable.DrawableCompat;

import java.util.regex.Pattern;

public class Utility {

    /**
     * Compiled once and reused. The anchors make the whole trimmed string match, so 12 digits or
     * embedded spaces fail.
     */
    private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * 字符串转 int；为空或不能解析时返回 0。
     */
    public static int strToInt(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        try {
            // Leading and trailing spaces are allowed. Values beyond the int range, such as
            // "3000000000", throw and give 0.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * 给图标着色，返回着色后的 (可变副本) Drawable；null 返回 null。
     */
    public static Drawable tintDrawable(int color, Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        // mutate gives this drawable its own state, so drawables sharing the same resource
        // elsewhere keep their color. wrap lets the tint apply on older platform versions.
        Drawable wrapped = DrawableCompat.wrap(drawable.mutate());
        DrawableCompat.setTint(wrapped, color);
        return wrapped;
    }

    /**
     * 大陆手机号：1 开头，第二位 3-9，共 11 位数字。
     */
    public static boolean isMobileNO(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }
        return MOBILE_PATTERN.matcher(mobiles.trim()).matches();
    }

    /**
     * 设备是否有摄像头
     */
    public static boolean haveCamera(Context context) {
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        // FEATURE_CAMERA_ANY covers any camera, front or external included, and FEATURE_CAMERA,
        // the rear camera, is checked as well.
        return pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
                || pm.hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    /**
     * 两个按钮的提示框
     */
    public static void showMessage(Context context, String title, String msg, String okText, String cancelText,
                                   DialogInterface.OnClickListener okListener,
                                   DialogInterface.OnClickListener cancelListener, boolean cancelable) {
        if (context == null) {
            return;
        }
        // The dialog is built and shown immediately, so the Context must be able to host a dialog,
        // normally an Activity. A null listener makes the button simply dismiss.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(okText, okListener)
                .setNegativeButton(cancelText, cancelListener)
                .setCancelable(cancelable)
                .show();
    }

    /**
     * 打开本应用的通知设置；老系统上打开应用详情
     */
    public static void jumpNotificationSetting(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        // Android 8.0 added a per-app notification settings screen, addressed by a package name
        // extra. Older versions open the app details page through a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        }
        try {
            // A device without a matching settings screen throws here; the exception is caught and
            // only printed.
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
