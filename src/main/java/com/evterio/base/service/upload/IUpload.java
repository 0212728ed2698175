package com.evterio.base.service.upload;

import org.jetbrains.annotations.Nullable;

import java.util.List;

/**
 * 文件上传服务: 图片可多张依次上传, 视频只传一个; 结果通过UploadStatusListener返回
 */
public interface IUpload {

    /**
     * 上传的资源类型
     */
    enum SrcType {
        IMAGE,
        VIDEO
    }

    /**
     * 上传结果
     */
    interface UploadStatusListener {

        /**
         * @param type 资源类型
         * @param urls 上传后的地址, 顺序同上传顺序
         */
        void onSuccess(@Nullable SrcType type, @Nullable List<String> urls);

        void onError(@Nullable SrcType type, @Nullable String errorMsg);
    }

    /**
     * 上传进度
     */
    interface UploadProgressListener {

        void onProgress(long currentBytes, long totalBytes, int percent);
    }

    /**
     * 开始上传
     *
     * @param type       资源类型
     * @param uploadList 本地文件路径
     */
    void upload(SrcType type, List<String> uploadList);

    void cancelUpload();

    /**
     * 只保留一个监听, 后加的替换先加的
     */
    void addUploadStatusListener(UploadStatusListener statusListener);

    void addUploadProgressListener(UploadProgressListener progressListener);
}
