/*
 * Base activity that asks for permissions as soon as it is created. The subclass lists the
 * permissions, the system answers in onRequestPermissionsResult, and the base class calls exactly
 * one of the two outcome methods. The abstract methods are package-private, so only subclasses in
 * this package can implement them.
 */
package com.ixnevex.appfactory.activity.home;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.ixnevex.model.activity.FragmentActivityCustomSystemBar;

/**
 * 启动时申请权限的页面基类：getPermissons 给出还需授予的权限，全部授予后调用 allPermissionAllowed，
 * 有一个被拒绝就调用 someOnePermissionDenied。
 */
public abstract class AbsPermissionActivity extends FragmentActivityCustomSystemBar {

    /**
     * Tags this class's own request so other permission results are not treated as its answer.
     */
    private static final int REQUEST_PERMISSIONS = 0x10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getPermissons();
        // With nothing to request, no system dialog appears and the allowed path runs at once,
        // inside onCreate.
        if (permissions == null || permissions.length == 0) {
            allPermissionAllowed();
        } else {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results for other request codes are left to the superclass and other handlers.
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        // 没有得到结果(申请被打断)也按拒绝处理
        boolean allGranted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            allPermissionAllowed();
        } else {
            someOnePermissionDenied();
        }
    }

    /**
     * @return 还需要授予的权限
     */
    abstract String[] getPermissons();

    /**
     * 有权限被拒绝
     */
    abstract void someOnePermissionDenied();

    /**
     * 全部权限已授予
     */
    abstract void allPermissionAllowed();
}
