/*
 * Runs a landscape camera broadcast: it reads the room id, room name, stream URL and a LiveConfig
 * from the intent, builds a BaseStreamConfig, applies it to a KSYStreamer and, because auto-start
 * is set, begins pushing at once. A HorizontalAnchorAllFunsFragment overlays the controls, and its
 * callbacks drive camera switching, torch, mute, mirror, pause, colour filter and beauty. The
 * colour filter (preFilter) and the beauty filter (beautyProFilter) share the streamer's one
 * filter manager, so setFilter and enableBeautyFilter each rebuild that chain with the other in
 * mind. On pause the camera and microphone are swapped for a still image and dummy audio. Streamer
 * errors stop the stream and retry after a delay, changing encoder first on encoder errors.
 */
package com.evterio.live;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.evterio.base.mvp.persenter.BasePresenter;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.live.fragments.HorizontalAnchorAllFunsFragment;
import com.evterio.live.model.LiveConfig;
import com.evterio.live.utils.FilterUtils;
import com.evterio.live.widget.BeautyDialog;
import com.evterio.live.widget.CameraHintView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ksyun.media.streamer.capture.CameraCapture;
import com.ksyun.media.streamer.capture.camera.CameraTouchHelper;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautyProFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterBase;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.ksyun.media.streamer.util.device.DeviceInfo;
import com.ksyun.media.streamer.util.device.DeviceInfoTools;

/**
 * 横版直播间
 */
public class HorizontalAnchorRommActivity extends FullScreenBaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {


    /**
     * The extra keys used here must match those read back in getLayoutId and getConfig.
     */
    public static void startActivity(Context context, String roomId, String roomName, String streamUrl, LiveConfig liveConfig) {
        Intent intent = new Intent(context, HorizontalAnchorRommActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("roomName", roomName);
        intent.putExtra("streamUrl", streamUrl);
        intent.putExtra("LIVE_CONFIG",liveConfig);
        context.startActivity(intent);
    }





    /**
     * Request code sent with the permission request and matched in onRequestPermissionsResult.
     */
    protected static final int PERMISSION_REQUEST_CAMERA_AUDIOREC = 1;
    public static final String TAG = "BaseCameraActivity";
    // UI references.
    protected GLSurfaceView mGLSurfaceView;
    protected FrameLayout mAnchorAllFuns;
    protected CameraHintView mCameraHintView;
    /**
     * Set by startStream and cleared by stopStream; onStartStreamClick uses it to choose between
     * them.
     */
    protected boolean mStreaming;
    /**
     * Tracked only by onFlashClick; the fragment's torch callback sets the torch directly and
     * leaves this flag as it is.
     */
    protected boolean mIsFlashOpened;
    protected BaseStreamConfig mConfig;
    protected KSYStreamer mStreamer;
    /**
     * Sticky flags set by handleEncodeError; once the software encoder has failed, a later
     * hardware failure goes straight to method 1.
     */
    protected boolean mSWEncoderUnsupported;
    protected boolean mHWEncoderUnsupported;

    /**
     * Still image streamed in place of the camera while the activity is paused.
     */
    protected String mBgImagePath = "assets://bg.jpg";

    /**
     * Values shown in the beauty dialog; they start from liveConfig and are overwritten with the
     * filter's own defaults whenever createBeautyFilter builds a new filter.
     */
    private int defaultDermabrasionProgress = 0;
    private int defaultSkinwhiteningProgress = 0;
    private int defaultRuddyProgress = 0;
    private BeautyDialog beautyDialog;
    private ImgBeautyProFilter beautyProFilter;
    /**
     * Last values passed to updateBeautySettings.
     */
    private int dermabrasionProgress = 0;
    private int skinwhiteningProgress = 0;
    private int ruddyProgress = 0;
    /**
     * Guards enableBeautyFilter(true) so a second call does not add the beauty filter again.
     */
    private boolean isBeautyOpened = false;
    private HorizontalAnchorAllFunsFragment funsFragment;
    private String roomId, roomName;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    /**
     * 设置各种配置参数
     *
     * @param bundle
     * @return
     */
    protected BaseStreamConfig getConfig(Bundle bundle) {
        String url = bundle.getString("streamUrl");
        // Sets the liveConfig field as a side effect, and initView reads it right after. A missing
        // extra falls back to a default LiveConfig, so later reads never meet null.
        liveConfig = bundle.getParcelable("LIVE_CONFIG");
        if(liveConfig == null){
            liveConfig = new LiveConfig();
        }
        BaseStreamConfig config = new BaseStreamConfig();
        config.mUrl = url;
        // Fixed values. In config() the 800 kbps video rate becomes setVideoKBitrate(600, 800,
        // 200).
        config.mFrameRate = 15.0f;
        config.mVideoKBitrate = 800;
        config.mAudioKBitrate = 48;
        // 1: front camera, 0: back camera
        if(!liveConfig.isBack()){
            config.mCameraFacing = CameraCapture.FACING_FRONT;
        }else {
            config.mCameraFacing = CameraCapture.FACING_BACK;
        }
        config.mTargetResolution = 3;
        // Orientation 0 makes config() rotate the image by 90 degrees, and it is always 0 here.
        config.mOrientation = 0;
        // The same method numbers are checked again in handleEncodeError, whose logs call 2
        // hardware and 3 software.
        if (isHw264EncoderSupported()) {
            config.mEncodeMethod = 2;
        } else {
            config.mEncodeMethod = 3;
        }
        // Makes initView call startStream as soon as setup ends.
        config.mAutoStart = true;

        return config;
    }

    protected boolean isHw264EncoderSupported() {
        DeviceInfo deviceInfo = DeviceInfoTools.getInstance().getDeviceInfo();
        // A null device info or any encode_h264 value other than 1 counts as unsupported.
        if (deviceInfo != null) {
            Log.i(TAG, "deviceInfo:" + deviceInfo.printDeviceInfo());
            if (deviceInfo.encode_h264 == 1) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
         // The room id and name are read here so that initUI can pass them to the fragment.
         roomId = getIntent().getStringExtra("roomId");
         roomName = getIntent().getStringExtra("roomName");
        return R.layout.live_horizontal_anchor_room_activity;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        mStreamer = new KSYStreamer(this);
        Bundle intent = getIntent().getExtras();
        // getConfig has to run before the next three lines, because it is what assigns liveConfig.
        mConfig = getConfig(intent);
        defaultDermabrasionProgress = liveConfig.getDermabrasionProgress();
        defaultSkinwhiteningProgress = liveConfig.getSkinwhiteningProgress();
        defaultRuddyProgress = liveConfig.getRuddyProgress();
        //初始化ui相关
        initUI();
        //根据参数配置
        config();
        //设置是先镜像
        switchMirror(true);
        if (mConfig.mAutoStart) {
            startStream();
        }
    }

    protected void setDisplayPreview() {
        mStreamer.setDisplayPreview(mGLSurfaceView);
    }

    /**
     * Same effect as setMirror. Layer 0 of the preview mixer always gets the opposite of the
     * front-camera mirror flag.
     */
    private void switchMirror(boolean mirror){
        mStreamer.getImgTexPreviewMixer().setMirror(0, !mirror);
        mStreamer.setFrontCameraMirror(mirror);
    }

    private void setMute(boolean isMute){
        mStreamer.setMuteAudio(isMute);
    }

    private void setMirror(boolean isMirror){
        mStreamer.getImgTexPreviewMixer().setMirror(0,!isMirror);
        mStreamer.setFrontCameraMirror(isMirror);
    }
    /**
     * 初始化ui相关
     */
    protected void initUI() {
        mGLSurfaceView = (GLSurfaceView) findViewById(R.id.gl_surface_view);
        mCameraHintView = findViewById(R.id.mCameraHintView);
        mAnchorAllFuns = findViewById(R.id.mAnchorAllFuns);
        // Reuses a fragment already in the container, as after recreation, instead of adding a
        // second one; commitAllowingStateLoss does not throw if state was already saved.
        if (getSupportFragmentManager().findFragmentById(R.id.mAnchorAllFuns) instanceof HorizontalAnchorAllFunsFragment) {
            funsFragment = (HorizontalAnchorAllFunsFragment) getSupportFragmentManager().findFragmentById(R.id.mAnchorAllFuns);
        } else {
            funsFragment = HorizontalAnchorAllFunsFragment.getInstance(roomId,roomName,true);
            getSupportFragmentManager().beginTransaction().add(R.id.mAnchorAllFuns,funsFragment).commitAllowingStateLoss();
        }
        funsFragment.setBackOnclickListener(this::quit);
        funsFragment.setOnCameraActionClickListener(new HorizontalAnchorAllFunsFragment.OnCameraActionClickListener() {
            @Override
            public void onCameraTurn() {
                mStreamer.switchCamera();
            }

            @Override
            public void onBeauty() {
                // A new dialog is built on every tap, and the field keeps the latest one so
                // updateBeautySettings can push progress to it.
                beautyDialog = new BeautyDialog(HorizontalAnchorRommActivity.this);
                beautyDialog.setLand(true);
                beautyDialog.setBeautyListener(new BeautyDialog.BeautyListener() {
                    @Override
                    public void openBeauty(boolean isOpen) {
                        if (isOpen) {
                            createBeautyFilter();
                        } else {
                            // Dropping the reference makes updateBeautySettings skip it and the
                            // next open build a fresh filter; enableBeautyFilter(false) below
                            // removes the old one from the chain.
                            beautyProFilter = null;
                        }

                        enableBeautyFilter(isOpen);
                    }

                    @Override
                    public void setBeautyProgress(int dermabrasion, int skinwhitening, int ruddy) {
                        updateBeautySettings(dermabrasion, skinwhitening, ruddy);
                    }
                });
                // These are liveConfig's values unless createBeautyFilter has since replaced them
                // with the filter's defaults.
                beautyDialog.setDefaultProgress(defaultDermabrasionProgress, defaultSkinwhiteningProgress, defaultRuddyProgress);
                beautyDialog.show();
            }

            @Override
            public void onFlashlampOpen(boolean isOpen) {
                mStreamer.toggleTorch(isOpen);
            }

            @Override
            public void onMute(boolean isMute) {
                setMute(isMute);
            }

            @Override
            public void onFilter(String filterName) {
                setFilter(filterName);
            }

            @Override
            public void onMirror(boolean isMirror) {
                setMirror(isMirror);
            }

            @Override
            public void onPause(boolean isPause) {
                // The flag selects whether the streamer is paused or resumed.
                if (isPause) {
                    mStreamer.onPause();
                } else {
                    mStreamer.onResume();
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The back key does not finish the activity itself; it hands closing over to the fragment.
        funsFragment.closeLive();
    }

    /**
     * Last colour filter chosen; enableBeautyFilter puts it back each time it rebuilds the chain.
     */
    private ImgFilterBase preFilter;
    private LiveConfig liveConfig;


    /**
     * Only the filter applied last is tracked. A later call swaps it in place instead of stacking
     * another one. When enableBeautyFilter clears the filter chain, preFilter is reset so the next
     * filter is added anew.
     */
    private void setFilter(String filterName) {
        // Trace: the first call on an empty chain sets the filter; if beauty is already there, it
        // is appended after it; every later call swaps out the previous colour filter.
        ImgFilterBase filter = FilterUtils.getFilter(this, filterName, mStreamer.getGLRender());
        if (preFilter != null) {
            mStreamer.getImgTexFilterMgt().replaceFilter(preFilter, filter);
        } else {
            if (mStreamer.getImgTexFilterMgt().getFilter() == null) {
                mStreamer.getImgTexFilterMgt().setFilter(filter);
            } else {
                mStreamer.getImgTexFilterMgt().addFilter(filter);
            }
        }
        preFilter = filter;
    }

    /**
     * 根据配置动态赋值
     */
    protected void config() {
        // With a null or empty URL the streamer URL is left unset.
        if (!TextUtils.isEmpty(mConfig.mUrl)) {
            mStreamer.setUrl(mConfig.mUrl);
        }

        // Preview and output share one resolution value.
        mStreamer.setPreviewResolution(mConfig.mTargetResolution);
        mStreamer.setTargetResolution(mConfig.mTargetResolution);

        mStreamer.setEncodeMethod(mConfig.mEncodeMethod);
        // A rate or bitrate of zero or below skips the call and leaves the streamer's own setting.
        if (mConfig.mFrameRate > 0) {
            mStreamer.setPreviewFps(mConfig.mFrameRate);
            mStreamer.setTargetFps(mConfig.mFrameRate);
        }
        if (mConfig.mVideoKBitrate > 0) {
            // Passes three-quarters, the full value and a quarter of the video bitrate; integer
            // division truncates, so 802 gives 601, 802 and 200.
            mStreamer.setVideoKBitrate(mConfig.mVideoKBitrate * 3 / 4,
                    mConfig.mVideoKBitrate, mConfig.mVideoKBitrate / 4);
        }

        if (mConfig.mAudioKBitrate > 0) {
            mStreamer.setAudioKBitrate(mConfig.mAudioKBitrate);
        }

        if (mConfig.mOrientation == 0) {
            mStreamer.setRotateDegrees(90);
        }

        mStreamer.setCameraFacing(mConfig.mCameraFacing);
        // The touch helper acts on the camera capture through touches on the preview and shows
        // feedback in the hint view.
        CameraTouchHelper cameraTouchHelper = new CameraTouchHelper();
        cameraTouchHelper.setCameraCapture(mStreamer.getCameraCapture());
        if (mGLSurfaceView != null) {
            mGLSurfaceView.setOnTouchListener(cameraTouchHelper);
        }

        // mCameraHintView is used without a null check, unlike mGLSurfaceView above.
        mCameraHintView.setVisibility(View.VISIBLE);
        cameraTouchHelper.setCameraHintView(mCameraHintView);
        setDisplayPreview();
        mStreamer.setOnInfoListener(mOnInfoListener);
        mStreamer.setOnErrorListener(mOnErrorListener);
        mStreamer.setEnableRepeatLastFrame(false);

        //美颜相关
        if(liveConfig.isBeautyOpen()){
            // Order matters: the filter must exist before enableBeautyFilter adds it, and only
            // then can updateBeautySettings push ratios into it.
            createBeautyFilter();
            enableBeautyFilter(liveConfig.isBeautyOpen());
            updateBeautySettings(liveConfig.getDermabrasionProgress(), liveConfig.getSkinwhiteningProgress(), liveConfig.getRuddyProgress());
        }
        //默认滤镜
        if(liveConfig.isFilterOpen()){
            // Runs after beauty is set up, so the colour filter is appended behind the beauty
            // filter; the fragment is told the name for its own use.
            funsFragment.setPreFilterName(liveConfig.getFilterName());
            setFilter(liveConfig.getFilterName());
        }
    }

    /**
     * Progress values 0..100 become ratios, e.g. 30 gives 0.3 for grind and whiten. Ruddy is
     * centred: 50 gives 0, 0 gives -1, 100 gives 1. They reach the filter only while beauty is on
     * (beautyProFilter is null after it has been switched off).
     */
    private void updateBeautySettings(int dermabrasion, int skinwhitening, int ruddy) {
        dermabrasionProgress = dermabrasion;
        skinwhiteningProgress = skinwhitening;
        ruddyProgress = ruddy;

        if (beautyProFilter != null) {
            beautyProFilter.setGrindRatio(dermabrasion / 100.0f);
            beautyProFilter.setWhitenRatio(skinwhitening / 100.0f);
            beautyProFilter.setRuddyRatio((ruddy / 50.0f) - 1.0f);
        }
        // the dialog only exists once the user has opened it
        if (beautyDialog != null) {
            beautyDialog.updateProgress(dermabrasion, skinwhitening, ruddy);
        }
    }

    private void createBeautyFilter() {
        // A filter is built only when none exists; after openBeauty(false) clears it, the next
        // open builds a new one.
        if (beautyProFilter == null) {
            beautyProFilter = new ImgBeautyProFilter(mStreamer.getGLRender(), this, 3);
            // 获取默认配置
            defaultDermabrasionProgress = (int) (beautyProFilter.getGrindRatio() * 100);
            defaultSkinwhiteningProgress = (int) (beautyProFilter.getWhitenRatio() * 100);
            defaultRuddyProgress = (int) (beautyProFilter.getRuddyRatio() * 50 + 50);

        }
    }

    /**
     * Undoes handleOnPause: the background image stops, the real microphone returns, and the
     * camera preview starts only once permissions are granted.
     */
    protected void handleOnResume() {
        mStreamer.onResume();
        mStreamer.stopImageCapture();
        startCameraPreviewWithPermCheck();
        mStreamer.setUseDummyAudioCapture(false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Keeps the streamer alive with a still image and dummy audio rather than stopping the stream.
     */
    protected void handleOnPause() {
        mStreamer.onPause();
        mStreamer.stopCameraPreview();
        mStreamer.startImageCapture(mBgImagePath);
        mStreamer.setUseDummyAudioCapture(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        handleOnResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        handleOnPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Released after super.onDestroy. A pending retry from reStreaming checks isDestroyed, so
        // it does not touch the released streamer.
        mStreamer.release();
    }

    protected void startStream() {
        mStreamer.startStream();
        mStreaming = true;
    }

    protected void stopStream() {
        mStreamer.stopStream();
        mStreaming = false;
    }

    protected void enableBeautyFilter(boolean isOpenStatus) {
        // 滤镜出错时提示并移除滤镜
        mStreamer.getImgTexFilterMgt().setOnErrorListener(new ImgFilterBase.OnErrorListener() {
            @Override
            public void onError(ImgTexFilterBase filter, int errno) {
                Toast.makeText(getApplicationContext(), "当前机型不支持该滤镜", Toast.LENGTH_SHORT).show();
                mStreamer.getImgTexFilterMgt().setFilter(mStreamer.getGLRender(), 0);
            }
        });
        if (isOpenStatus) {
            if (!isBeautyOpened) {
                // 先移除之前的滤镜，避免重复添加滤镜。
                mStreamer.getImgTexFilterMgt().setFilter(mStreamer.getGLRender(), 0);
                if (preFilter != null) {
                    mStreamer.getImgTexFilterMgt().setFilter(preFilter);
                }
                if (mStreamer.getImgTexFilterMgt().getFilter() == null) {
                    mStreamer.getImgTexFilterMgt().setFilter(beautyProFilter);
                } else {
                    mStreamer.getImgTexFilterMgt().addFilter(beautyProFilter);
                }
            }
        } else {
            // 移除滤镜
            mStreamer.getImgTexFilterMgt().setFilter(mStreamer.getGLRender(), 0);
            if (preFilter != null) {
                mStreamer.getImgTexFilterMgt().setFilter(preFilter);
            }
        }
        // The closed branch clears the chain and puts back only the colour filter.
        isBeautyOpened = isOpenStatus;
    }

    protected void onStartStreamClick() {
        // Toggles according to mStreaming, which only startStream and stopStream change.
        if (mStreaming) {
            stopStream();
        } else {
            startStream();
        }
    }

    protected void onFlashClick() {
        if (mIsFlashOpened) {
            mStreamer.toggleTorch(false);
            mIsFlashOpened = false;
        } else {
            mStreamer.toggleTorch(true);
            mIsFlashOpened = true;
        }
    }

    /**
     * Both listeners pass events on to the overridable onStreamerInfo and onStreamerError.
     */
    private KSYStreamer.OnInfoListener mOnInfoListener = new KSYStreamer.OnInfoListener() {
        @Override
        public void onInfo(int what, int msg1, int msg2) {
            onStreamerInfo(what, msg1, msg2);
        }
    };

    private KSYStreamer.OnErrorListener mOnErrorListener = new KSYStreamer.OnErrorListener() {
        @Override
        public void onError(int what, int msg1, int msg2) {
            onStreamerError(what, msg1, msg2);
        }
    };

    protected void onStreamerInfo(int what, int msg1, int msg2) {
        Log.d(TAG, "OnInfo: " + what + " msg1: " + msg1 + " msg2: " + msg2);
        // Codes are logged under the names given in the log strings; only the slow-send code also
        // shows a toast.
        switch (what) {
            case 1000:
                Log.d(TAG, "KSY_STREAMER_CAMERA_INIT_DONE");
                break;
            case 0:
                Log.d(TAG, "KSY_STREAMER_OPEN_STREAM_SUCCESS");
                break;
            case 3001:
                Log.d(TAG, "KSY_STREAMER_FRAME_SEND_SLOW " + msg1 + "ms");
                Toast.makeText(getApplicationContext(), "Network not good!", Toast.LENGTH_SHORT).show();
                break;
            case 3002:
                // msg1 is divided by 1000 before logging, so 850000 is logged as 850.
                Log.d(TAG, "BW raise to " + msg1 / 1000 + "kbps");
                break;
            case 3003:
                Log.d(TAG, "BW drop to " + msg1 / 1000 + "kpbs");
                break;
            case 1002:
                Log.d(TAG, "KSY_STREAMER_CAMERA_FACING_CHANGED");
                break;
            case 2000:
                Log.d(TAG, "The set preview view size changed to: " + msg1 + "x" + msg2);
                break;
            default:
                break;
        }
    }

    protected void onStreamerError(int what, int msg1, int msg2) {
        Log.e(TAG, "streaming error: what=" + what + " msg1=" + msg1 + " msg2=" + msg2);
        // Camera errors stop the preview and do not retry; -2003 and -2005 are ignored; encoder
        // errors switch encoder and then retry; every other code retries as it is.
        switch (what) {
            // camera errors
            case -2001:
            case -2002:
            case -2006:
            case -2007:
                mStreamer.stopCameraPreview();
                break;
            case -2003:
            case -2005:
                return;
            // encoder errors: switch encode method, then retry
            case -1003:
            case -1004:
                handleEncodeError();
                reStreaming(what);
                break;
            default:
                reStreaming(what);
                break;
        }
    }

    /**
     * Stops now and restarts after 1000 ms, unless the room was left or destroyed in between. An
     * error during the retry goes back through onStreamerError, so failures can loop.
     */
    protected void reStreaming(int what) {
        // stopStream also clears mStreaming before the delayed restart.
        stopStream();
        HandlerUtils.postDelay(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing() && !isDestroyed()) {
                    startStream();
                }
            }
        }, 1000);
    }

    protected void handleEncodeError() {
        // 当编码出现问题时，尝试更换编码方式
        int encodeMethod = mStreamer.getVideoEncodeMethod();
        if (encodeMethod == 2) {
            mHWEncoderUnsupported = true;
            if (mSWEncoderUnsupported) {
                mStreamer.setEncodeMethod(1);
                Log.e(TAG, "Got HW encoder error, switch to SOFTWARE_COMPAT mode");
                return;
            }
            mStreamer.setEncodeMethod(3);
            Log.e(TAG, "Got HW encoder error, switch to SOFTWARE mode");
        } else if (encodeMethod == 3) {
            mSWEncoderUnsupported = true;
            mStreamer.setEncodeMethod(1);
            Log.e(TAG, "Got SW encoder error, switch to SOFTWARE_COMPAT mode");
        }
    }

    protected void startCameraPreviewWithPermCheck() {
        int cameraPerm = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int audioPerm = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        // Camera and microphone must both be granted, or nothing starts here.
        if (cameraPerm != PackageManager.PERMISSION_GRANTED
                || audioPerm != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Storage and phone-state permissions are requested together with the two checked
                // ones.
                String[] permissions = new String[5];
                permissions[0] = Manifest.permission.CAMERA;
                permissions[1] = Manifest.permission.RECORD_AUDIO;
                permissions[2] = Manifest.permission.READ_EXTERNAL_STORAGE;
                permissions[3] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                permissions[4] = Manifest.permission.READ_PHONE_STATE;
                ActivityCompat.requestPermissions(this, permissions, PERMISSION_REQUEST_CAMERA_AUDIOREC);
            } else {
                String msg = "No CAMERA or AudioRecord permission, please check";
                Log.e(TAG, msg);
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        } else {
            mStreamer.startCameraPreview();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CAMERA_AUDIOREC) {
            // Only grantResults[0], the camera entry, decides, so a refused microphone still lets
            // the preview start.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mStreamer.startCameraPreview();
            } else {
                String msg = "No CAMERA or AudioRecord permission";
                Log.e(TAG, msg);
                Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        }
    }
    private void quit() {
        // Stops pushing before finishing, so the stream is closed before the activity goes away.
        stopStream();
        this.finish();
    }

    /**
     * 保存直播流各种配置
     */
    public static class BaseStreamConfig {
        public String mUrl;
        public float mFrameRate;
        public int mVideoKBitrate;
        public int mAudioKBitrate;
        public int mEncodeMethod;
        public int mTargetResolution;
        public int mCameraFacing;
        public int mOrientation;
        public boolean mAutoStart;

        public BaseStreamConfig fromJson(String json) {
            Gson gson = new GsonBuilder().create();
            // fromJson leaves this instance untouched and returns a new object of its runtime
            // class, so a subclass instance yields a subclass.
            return gson.fromJson(json, this.getClass());
        }

        public String toJson() {
            Gson gson = new GsonBuilder().create();
            return gson.toJson(this);
        }


    }
}
