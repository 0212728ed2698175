package com.evterio.base.http.retrofit.defaultimp;

/**
 * 上传进度回调
 */
public interface ProgressCallback {

    /**
     * @param written 已写出的字节数
     * @param total   总字节数
     */
    void transferred(long written, long total);
}
