/*
 * Callbacks for one share to a platform: when it starts, then success, an error with its cause, or
 * cancel.
 */
package com.evterio.share.listener;

import com.evterio.base.service.share.IShare;

/**
 * 单次分享的结果回调(UMengShareApi.setListener)
 */
public interface ShareListener {

    void startShare(IShare.Platform platform);

    void onSuccess(IShare.Platform platform);

    void onError(IShare.Platform platform, Throwable t);

    void onCancel(IShare.Platform platform);
}
