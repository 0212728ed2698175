/*
 * Uploads a local file by handing it to the shared DefaultHttpManager, together with the caller's
 * request tag, result callback and progress callback.
 */
package com.evterio.base.upload;

import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.http.retrofit.defaultimp.ProgressCallback;
import com.evterio.base.onair.OnAirConsts;

/**
 * 文件上传。
 * POST publicUrl() + "api/upload/v1/uploadFile" + appCode()，multipart 表单：
 * "fileName"="filename"，"file"=文件（application/octet-stream）。
 * 返回 {"status":true, "url":"文件地址"}。
 * requestTag 用于 DefaultHttpManager.canncel(requestTag) 取消上传。
 */
public class UploadUtils {

    /**
     * The URL is rebuilt on every call, so it follows whatever OnAirConsts returns at that moment.
     * The app code is appended straight after the path with no separator.
     */
    private static String uploadUrl() {
        return OnAirConsts.publicUrl() + "api/upload/v1/uploadFile" + OnAirConsts.appCode();
    }

    public static void uploadFile(String requestTag, String filePath, DefaultHttpCallback<String> callback,
                                  ProgressCallback progressCallback) {
        // The third argument is passed as null. The request tag given here is the one the caller
        // later uses to cancel this upload.
        DefaultHttpManager.getInstance().uploadFile(requestTag, uploadUrl(), null, filePath, callback, progressCallback);
    }
}
