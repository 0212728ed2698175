/*
 * Stand-in for the KSY live streamer SDK (com.ksyun.media.streamer): KSYStreamer captures the
 * camera and microphone, filters the picture and pushes it to an RTMP url. Pushing a live stream
 * is out of reach here: this stand-in keeps the settings it is given, records whether the preview
 * and the stream are "running", and answers the info callbacks a caller waits for (camera ready,
 * stream opened). Nothing is captured, drawn or sent.
 */
package com.ksyun.media.streamer.kit;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.ksyun.media.streamer.capture.CameraCapture;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterMgt;
import com.ksyun.media.streamer.filter.imgtex.ImgTexMixer;
import com.ksyun.media.streamer.util.gles.GLRender;

public class KSYStreamer {

    /** Info codes passed to OnInfoListener. */
    public static final int KSY_STREAMER_OPEN_STREAM_SUCCESS = 0;
    public static final int KSY_STREAMER_CAMERA_INIT_DONE = 1000;
    public static final int KSY_STREAMER_CAMERA_FACING_CHANGED = 1002;

    public interface OnInfoListener {
        void onInfo(int what, int msg1, int msg2);
    }

    public interface OnErrorListener {
        void onError(int what, int msg1, int msg2);
    }

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final GLRender mGLRender = new GLRender();
    private final ImgTexFilterMgt mFilterMgt = new ImgTexFilterMgt();
    private final ImgTexMixer mPreviewMixer = new ImgTexMixer();
    private final CameraCapture mCameraCapture = new CameraCapture();
    private OnInfoListener mOnInfoListener;
    private OnErrorListener mOnErrorListener;

    private String mUrl;
    private Object mDisplayPreview;
    private int mPreviewResolution;
    private int mTargetResolution;
    private float mPreviewFps;
    private float mTargetFps;
    private int mInitVideoKBitrate;
    private int mMaxVideoKBitrate;
    private int mMinVideoKBitrate;
    private int mAudioKBitrate;
    private int mEncodeMethod;
    private int mVideoEncodeProfile;
    private int mRotateDegrees;
    private int mCameraFacing = CameraCapture.FACING_FRONT;
    private boolean mFrontCameraMirror;
    private boolean mMuteAudio;
    private boolean mUseDummyAudioCapture;
    private boolean mEnableRepeatLastFrame = true;
    private boolean mTorchOn;
    private boolean mPreviewing;
    private boolean mStreaming;
    private boolean mPaused;
    private String mImageCapturePath;

    public KSYStreamer(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setDisplayPreview(GLSurfaceView view) {
        mDisplayPreview = view;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setPreviewResolution(int idx) {
        mPreviewResolution = idx;
    }

    public void setTargetResolution(int idx) {
        mTargetResolution = idx;
    }

    public void setPreviewFps(float fps) {
        mPreviewFps = fps;
    }

    public void setTargetFps(float fps) {
        mTargetFps = fps;
    }

    public void setVideoKBitrate(int initVideoKBitrate, int maxVideoKBitrate, int minVideoKBitrate) {
        mInitVideoKBitrate = initVideoKBitrate;
        mMaxVideoKBitrate = maxVideoKBitrate;
        mMinVideoKBitrate = minVideoKBitrate;
    }

    public void setAudioKBitrate(int kBitrate) {
        mAudioKBitrate = kBitrate;
    }

    public void setEncodeMethod(int encodeMethod) {
        mEncodeMethod = encodeMethod;
    }

    public int getVideoEncodeMethod() {
        return mEncodeMethod;
    }

    public void setVideoEncodeProfile(int profile) {
        mVideoEncodeProfile = profile;
    }

    public void setRotateDegrees(int degrees) {
        mRotateDegrees = degrees;
    }

    public void setCameraFacing(int facing) {
        mCameraFacing = facing;
        syncCamera();
    }

    public boolean isFrontCamera() {
        return mCameraFacing == CameraCapture.FACING_FRONT;
    }

    public void setFrontCameraMirror(boolean mirror) {
        mFrontCameraMirror = mirror;
    }

    public void setMuteAudio(boolean mute) {
        mMuteAudio = mute;
    }

    public void setUseDummyAudioCapture(boolean enable) {
        mUseDummyAudioCapture = enable;
    }

    public void setEnableRepeatLastFrame(boolean enable) {
        mEnableRepeatLastFrame = enable;
    }

    public GLRender getGLRender() {
        return mGLRender;
    }

    public ImgTexFilterMgt getImgTexFilterMgt() {
        return mFilterMgt;
    }

    public ImgTexMixer getImgTexPreviewMixer() {
        return mPreviewMixer;
    }

    public CameraCapture getCameraCapture() {
        return mCameraCapture;
    }

    public void startCameraPreview() {
        mPreviewing = true;
        syncCamera();
        info(KSY_STREAMER_CAMERA_INIT_DONE, 0, 0);
    }

    public void stopCameraPreview() {
        mPreviewing = false;
        mTorchOn = false;
        syncCamera();
    }

    public boolean isPreviewing() {
        return mPreviewing;
    }

    public void switchCamera() {
        mCameraFacing = mCameraFacing == CameraCapture.FACING_FRONT ? CameraCapture.FACING_BACK : CameraCapture.FACING_FRONT;
        mTorchOn = false;
        syncCamera();
        if (mPreviewing) {
            info(KSY_STREAMER_CAMERA_FACING_CHANGED, mCameraFacing, 0);
        }
    }

    /** The torch is only on the back camera, and only while previewing. */
    public boolean toggleTorch(boolean open) {
        if (open && (!mPreviewing || mCameraFacing != CameraCapture.FACING_BACK)) {
            return false;
        }
        mTorchOn = open;
        syncCamera();
        return true;
    }

    /** Starts pushing to the url; false when no url is set. */
    public boolean startStream() {
        if (mUrl == null || mUrl.isEmpty()) {
            return false;
        }
        if (!mStreaming) {
            mStreaming = true;
            info(KSY_STREAMER_OPEN_STREAM_SUCCESS, 0, 0);
        }
        return true;
    }

    public boolean stopStream() {
        boolean was = mStreaming;
        mStreaming = false;
        return was;
    }

    public boolean isStreaming() {
        return mStreaming;
    }

    /** Pushes a still picture instead of the camera (e.g. "assets://bg.jpg" while in background). */
    public void startImageCapture(String path) {
        mImageCapturePath = path;
    }

    public void stopImageCapture() {
        mImageCapturePath = null;
    }

    public void onResume() {
        mPaused = false;
    }

    public void onPause() {
        // Only a flag is set here; the SDK's onPause also pauses the camera and preview rendering.
        mPaused = true;
    }

    public void release() {
        mStreaming = false;
        mPreviewing = false;
        mTorchOn = false;
        syncCamera();
        mHandler.removeCallbacksAndMessages(null);
        mOnInfoListener = null;
        mOnErrorListener = null;
        mDisplayPreview = null;
    }

    private void syncCamera() {
        mCameraCapture.setState(mCameraFacing, mPreviewing, mTorchOn);
    }

    private void info(final int what, final int msg1, final int msg2) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                OnInfoListener l = mOnInfoListener;
                if (l != null) {
                    l.onInfo(what, msg1, msg2);
                }
            }
        });
    }
}
