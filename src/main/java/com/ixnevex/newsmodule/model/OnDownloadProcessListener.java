/*
 * Callback that reports one download's speed, percentage and state in a single call.
 */
package com.ixnevex.newsmodule.model;

/**
 * 下载进度回调：id 为下载项 id，speed 为字节/秒，pro 为已下载的百分比，state 为下载状态。
 */
public interface OnDownloadProcessListener {
    void onProcess(String id, long speed, long pro, String state);
}
