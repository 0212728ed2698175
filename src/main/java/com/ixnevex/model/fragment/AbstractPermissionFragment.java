/*
 * Requests missing runtime permissions in every onCreate and then judges the answer. Must and
 * normal permissions are merged without duplicates, and only those not yet granted are requested,
 * in a single call. On the result, only a denied must permission triggers someOnePermissionDenied;
 * denials of normal permissions are ignored.
 */
package com.ixnevex.model.fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 创建时申请权限的 Fragment 基类：必需权限(getMustPermissons)与一般权限(getNormalPermissons)中
 * 未授予的一并申请；必需权限有一个被拒绝就调用 someOnePermissionDenied，一般权限被拒绝不影响。
 */
public abstract class AbstractPermissionFragment extends BaseFragment {

    /**
     * Results carrying any other request code are ignored, so subclasses can run their own
     * permission requests under different codes.
     */
    private static final int REQUEST_PERMISSIONS = 0x11;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> need = new ArrayList<>();
        // Runs after super.onCreate, so BaseFragment has already called initArgs before
        // permissions are checked.
        for (String permission : concat(getMustPermissons(), getNormalPermissons())) {
            if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                need.add(permission);
            }
        }
        // When everything is already granted, no request is made and someOnePermissionDenied is
        // never called.
        if (!need.isEmpty()) {
            requestPermissions(need.toArray(new String[0]), REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS) {
            return;
        }
        List<String> must = Arrays.asList(getMustPermissons());
        // Bounded by both arrays so a length mismatch between them cannot overrun either one.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED && must.contains(permissions[i])) {
                someOnePermissionDenied();
                // Stops at the first denied must permission, so the callback fires at most once
                // per result.
                return;
            }
        }
    }

    private static List<String> concat(String[] a, String[] b) {
        // Keeps the must permissions first in their own order, then appends normal ones not
        // already present; for example, [A,B] and [B,C] give [A,B,C].
        List<String> all = new ArrayList<>(Arrays.asList(a));
        for (String s : b) {
            if (!all.contains(s)) {
                all.add(s);
            }
        }
        return all;
    }

    /**
     * @return 必需的权限
     */
    @NonNull
    public abstract String[] getMustPermissons();

    /**
     * @return 一般的权限
     */
    @NonNull
    public abstract String[] getNormalPermissons();

    /**
     * 有必需权限被拒绝
     */
    public abstract void someOnePermissionDenied();
}
