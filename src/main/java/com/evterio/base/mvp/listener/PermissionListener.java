package com.evterio.base.mvp.listener;

import java.util.List;

/**
 * 运行时权限申请结果
 */
public interface PermissionListener {

    /**
     * 全部权限已授予
     */
    void onGranted();

    /**
     * 有权限被拒绝
     *
     * @param deniedPermissions 被拒绝的权限
     */
    void onDenied(List<String> deniedPermissions);
}
