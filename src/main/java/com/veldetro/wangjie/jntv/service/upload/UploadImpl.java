/*
 * Uploads either a batch of images, one file at a time, or a single video. It reports the outcome
 * to one status listener and progress to one progress listener. All state lives in the
 * process-wide singleton: the remaining image paths, the collected result URLs, a success counter,
 * and MAX_UPLOAD, the number of successes still expected. Every upload shares one response
 * callback, which tells a video reply from an image reply by a URL ending in mp4. Each image
 * success or failure starts the next file until the counter meets MAX_UPLOAD or every file has
 * failed. A new upload call overwrites the counters and lists that an earlier upload may still be
 * using.
 */
package com.veldetro.wangjie.jntv.service.upload;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.http.retrofit.defaultimp.ProgressCallback;
import com.evterio.base.service.upload.IUpload;
import com.evterio.base.upload.UploadUtils;
import com.evterio.usercenter.widget.timeselector.Utils.TextUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class UploadImpl implements IUpload {

    /**
     * onSuccess receives these list objects themselves, and the next upload call replaces them
     * with new lists rather than clearing them.
     */
    private List<String> mUploadImageList;
    private List<String> mUploadVideoList;

    private IUpload.UploadStatusListener uploadWf;
    private IUpload.UploadProgressListener progressWf;
    private List<String> files;
    private IUpload.SrcType currentUploadSrcType;

    /**
     * uploadCount counts successes in the current batch, and MAX_UPLOAD starts at the batch size
     * and drops by one per failure. The batch ends in success when the two are equal.
     */
    private int uploadCount = 0;
    private int MAX_UPLOAD = 0;
    private static final String IMAGE_CANCEL_TAG = "IMAGE_CANCEL_TAG";
    private static final String VIDEO_CANCEL_TAG = "VIDEO_CANCEL_TAG";

    private static final String TAG = "UploadImpl";


    /**
     * INSTANCE is created on the first getInstance call, and JVM class initialisation guarantees
     * it is created once.
     */
    private static class UploadImplHolder {
        public static final UploadImpl INSTANCE = new UploadImpl();
    }

    private UploadImpl() {
    }

    public static UploadImpl getInstance() {
        return UploadImplHolder.INSTANCE;
    }


    @Override
    public void upload(SrcType type, List<String> uploadList) {
        this.currentUploadSrcType = type;
        uploadCount = 0;
        MAX_UPLOAD = uploadList != null ? uploadList.size() : 0;
        if (type == SrcType.VIDEO) {
            mUploadVideoList = new ArrayList<>();
            // Only the first path is uploaded for video, so MAX_UPLOAD counts at most that one entry.
            MAX_UPLOAD = Math.min(MAX_UPLOAD, 1);
            // A null or empty list gives an empty path, and uploadVideo returns on that path
            // without sending anything or calling a listener.
            String videoPath = uploadList != null && uploadList.size() > 0 ? uploadList.get(0) : "";
            uploadVideo(videoPath);
        } else {
            this.files = uploadList != null ? new ArrayList<>(uploadList) : null;
            mUploadImageList = new ArrayList<>();
            startUploadImg();
        }
    }

    @Override
    public void cancelUpload() {
        // Only requests tagged for video are cancelled, and image uploads under IMAGE_CANCEL_TAG
        // keep running.
        DefaultHttpManager.getInstance().canncel(VIDEO_CANCEL_TAG);
    }

    private void startUploadImg() {
        // files is a copy of the caller's list and gets shrunk by remove(0), so a retry can pass
        // the same list again.
        if (files != null && files.size() > 0) {
            uploadImages(files.get(0));
        }
    }


    @Override
    public void addUploadStatusListener(UploadStatusListener statusListener) {
        // Replaces any earlier listener, since only one status listener is kept. The same holds
        // for the progress listener below.
        this.uploadWf = statusListener;
    }

    @Override
    public void addUploadProgressListener(UploadProgressListener progress) {
        this.progressWf = progress;
    }


    private DefaultHttpCallback defaultHttpCallback = new DefaultHttpCallback<String>() {
        @Override
        public void handleResponse(String response) {
            Log.d("上传返回", response);
            try {
                JSONObject object = new JSONObject(response);
                // A reply with status false goes to the same error path as a transport failure or
                // an unparsable body.
                if (object.getBoolean("status")) {
                    String url = object.getString("url");
                    if (url.toLowerCase().endsWith("mp4")){
                        mUploadVideoList.add(url);
                    }else{
                        // The image head is dropped before url is checked, so an empty url still
                        // uses up the file. That branch resets uploadCount, reports onError and
                        // ends the chain without changing MAX_UPLOAD.
                        files.remove(0);
                        if (TextUtils.isEmpty(url)) {
                            uploadCount = 0;
                            if (cheachWeakReferenceNotNull(uploadWf)) {
                                Log.d("上传", "上传失败1");
                                uploadWf.onError(currentUploadSrcType,"上传失败");
                            }
                            return;
                        }else{
                            mUploadImageList.add(url);
                        }

                    }
                    uploadCount++;
                    // Example: three images give MAX_UPLOAD 3, and success fires after the third
                    // uploadCount++. Any earlier error lowers MAX_UPLOAD, so success then fires
                    // after fewer uploads.
                    if (uploadCount == MAX_UPLOAD) {
                        if (cheachWeakReferenceNotNull(uploadWf)) {
                            if (currentUploadSrcType == SrcType.IMAGE) {
                                uploadWf.onSuccess(currentUploadSrcType, mUploadImageList);
                            } else {
                                uploadWf.onSuccess(currentUploadSrcType, mUploadVideoList);
                            }
                        }
                        uploadCount = 0;
                    } else {
                        startUploadImg();
                    }
                } else {
                    handleUploadError();
                }
            } catch (Exception e) {
                handleUploadError();
                Log.e(TAG, "upload success, but response parser error!:" + e.toString());
            }

        }

        @Override
        public void onResponseError(Throwable t) {
            handleUploadError();
            Log.e(TAG, "upload error, response error==" + JSON.toJSONString(t));
        }
    };

    private void uploadImages(String path) {
        UploadUtils.uploadFile(IMAGE_CANCEL_TAG, path, defaultHttpCallback, new ProgressCallback() {
            @Override
            public void transferred(long num, long total) {
                if (progressWf != null) {
                    // The third argument is the number of files already finished in this batch, so
                    // it is 1 while the second image is transferring.
                    progressWf.onProgress(num, total, uploadCount);
                }
            }
        });
    }

    private void handleUploadError() {
        // An image error skips the failed head of files and continues the image chain.
        MAX_UPLOAD = MAX_UPLOAD - 1;
        if (currentUploadSrcType == SrcType.IMAGE && files != null && files.size() > 0) {
            files.remove(0);
        }
        // Example: three images, and the second one fails. MAX_UPLOAD drops to 2 while uploadCount
        // is 1, so the third file starts, and when it succeeds onSuccess gets two URLs. If all
        // three fail, MAX_UPLOAD reaches 0 and onError fires once. A single failed video also goes
        // from 1 to 0 here.
        if (MAX_UPLOAD == 0 && cheachWeakReferenceNotNull(uploadWf)) {
            Log.d("上传", "上传失败2");
            uploadWf.onError(currentUploadSrcType, "上传失败");
        } else if (MAX_UPLOAD > 0 && currentUploadSrcType == SrcType.IMAGE) {
            // This is reached when the last file fails after earlier successes. For example, with
            // three images where only the third fails, the count of 2 equals the lowered
            // MAX_UPLOAD of 2, so onSuccess fires.
            if (uploadCount == MAX_UPLOAD) {
                if (cheachWeakReferenceNotNull(uploadWf)) {
                    uploadWf.onSuccess(currentUploadSrcType, mUploadImageList);
                }
                uploadCount = 0;
            } else {
                startUploadImg();
            }
        }
    }

    private void uploadVideo(String videoPath) {
        if (TextUtil.isEmpty(videoPath)) return;
        UploadUtils.uploadFile(VIDEO_CANCEL_TAG, videoPath, defaultHttpCallback, new ProgressCallback() {
            @Override
            public void transferred(long num, long total) {
                if (progressWf != null) {
                    progressWf.onProgress(num, total, uploadCount);
                }
            }
        });
    }

    /**
     * 检查对象是否为空
     *
     * @return true:不为空
     */
    private boolean cheachWeakReferenceNotNull(Object object) {
        return object != null;
    }
}
