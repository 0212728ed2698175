/*
 * Runs the anchor's portrait live-broadcast screen: it builds a stream configuration from the
 * launch intent, applies it to a KSYStreamer, shows the camera preview and pushes the stream to
 * the given URL. initView sets everything up in order: it creates the streamer, reads the config,
 * builds the UI and control fragment, applies settings in config() and starts streaming when
 * mAutoStart is set. The fragment's callbacks act on the shared streamer, and beauty and colour
 * filters share its filter manager, with preFilter and beautyProFilter recording what is
 * installed. Lifecycle callbacks swap the live camera for a background image with dummy audio, and
 * streamer errors lead to an encoder fallback and a delayed restart.
 */
package com.evterio.live;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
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
import com.evterio.live.fragments.VerticalAnchorAllFunsFragment;
import com.evterio.live.model.LiveConfig;
import com.evterio.live.utils.FilterUtils;
import com.evterio.live.widget.BeautyDialog;
import com.evterio.live.widget.CameraHintView;
import com.evterio.live.widget.VerticalLiveRoomHeaderLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ksyun.media.streamer.capture.CameraCapture;
import com.ksyun.media.streamer.capture.camera.CameraTouchHelper;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautyProFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterBase;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterMgt;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.ksyun.media.streamer.util.device.DeviceInfo;
import com.ksyun.media.streamer.util.device.DeviceInfoTools;

import java.util.List;

public class VerticalAnchorRoomActivity extends FullScreenBaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Tag used for every log line written by this activity.
     */
    public static final String TAG = "BaseCameraActivity";

    /**
     * Request code that onRequestPermissionsResult matches; results for any other code are
     * ignored.
     */
    protected final static int PERMISSION_REQUEST_CAMERA_AUDIOREC = 1;
    /**
     * Created in initView and released in onDestroy; every other method dereferences it without a
     * null check, so none of them may run before initView.
     */
    protected KSYStreamer mStreamer;
    protected GLSurfaceView mGLSurfaceView;
    protected CameraHintView mCameraHintView;

    /**
     * Built once from the intent extras and read by config(); the encoder fallback in
     * handleEncodeError changes the streamer directly and leaves this object as it was.
     */
    protected BaseStreamConfig mConfig;

    /**
     * Image that handleOnPause pushes in place of camera frames while the activity is in the
     * background.
     */
    protected String mBgImagePath = "assets://bg.jpg";// 后台预览背景图片路径

    /**
     * Set by handleEncodeError once the hardware encoder has reported an error.
     */
    protected boolean mHWEncoderUnsupported; // 硬件编码不支持标志
    private VerticalAnchorAllFunsFragment funsFragment;
    protected FrameLayout mAnchorAllFuns;
    private String roomId;
    private String roomName;
    private String streamUrl;
    /**
     * Assigned in getConfig and never null afterwards, because a missing extra is replaced with a
     * default LiveConfig.
     */
    private LiveConfig liveConfig;
    // 软件编码不支持标志
    protected boolean mSWEncoderUnsupported;


    /**
     * Toggled only by onFlashClick; the fragment's flash action calls toggleTorch directly and
     * leaves this flag unchanged.
     */
    protected boolean mIsFlashOpened;
    /**
     * True after startStream and false after stopStream; onStartStreamClick uses it to pick the
     * action.
     */
    protected boolean mStreaming;

    /**
     * The extra keys must match the ones read in getConfig and initUI; liveConfig travels as a
     * Parcelable under "LIVE_CONFIG".
     */
    public static void startActivity(Context context, String roomId, String roomName, String streamUrl, LiveConfig liveConfig) {
        Intent intent = new Intent(context, VerticalAnchorRoomActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("roomName", roomName);
        intent.putExtra("streamUrl", streamUrl);
        intent.putExtra("LIVE_CONFIG", liveConfig);
        context.startActivity(intent);
    }

    /**
     * Expects a non-null bundle, since getString is called on it directly. It also fills the
     * liveConfig field as a side effect, and initView reads that field right after this returns.
     */
    protected BaseStreamConfig getConfig(Bundle bundle) {
        String url = bundle.getString("streamUrl");
        liveConfig = bundle.getParcelable("LIVE_CONFIG");
        if (liveConfig == null) {
            liveConfig = new LiveConfig();
        }

        BaseStreamConfig config = new BaseStreamConfig();
        config.mUrl = url;
        config.mFrameRate = 15;
        config.mVideoKBitrate = 800;
        config.mAudioKBitrate = 48;
        if (liveConfig.isBack() == false) {
            config.mCameraFacing = CameraCapture.FACING_FRONT;
        } else {
            config.mCameraFacing = CameraCapture.FACING_BACK;
        }
        config.mTargetResolution = 3;
        config.mOrientation = 1;
        // The encoder method depends on device info: 2 when the device reports H.264 hardware
        // encoding, otherwise 3.
        if (isHw264EncoderSupported()) {
            config.mEncodeMethod = 2; // 启用h264硬编
        } else {
            config.mEncodeMethod = 3; // 当前芯片硬编码不支持则使用x264编码
        }
        config.mAutoStart = true;
        return config;
    }

    /**
     * Returns true only when device info is available and its encode_h264 value equals 1; a null
     * info or any other value gives false.
     */
    protected boolean isHw264EncoderSupported() {
        boolean ret = false;
        DeviceInfo deviceInfo = DeviceInfoTools.getInstance().getDeviceInfo();
        if (deviceInfo != null) {
            Log.i(TAG, "deviceInfo:" + deviceInfo.printDeviceInfo());
            if (deviceInfo.encode_h264 == 1) {
                ret = true;
            }
        }
        return ret;
    }

    /*
     * 播放推流配置类
     */
    public static class BaseStreamConfig {
        public String mUrl; // 推流地址
        public int mOrientation;
        public int mTargetResolution; // 推流分辨率
        /**
         * Holds a CameraCapture facing constant, chosen in getConfig from liveConfig.isBack().
         */
        public int mCameraFacing;
        public float mFrameRate; //推流Fps设置
        public int mVideoKBitrate; //视频码率设置
        public int mAudioKBitrate;
        public int mEncodeMethod; // 硬/软编设置
        public boolean mAutoStart;

        /**
         * Gson parses into the runtime class and returns a new instance; the object it is called
         * on is not modified.
         */
        public BaseStreamConfig fromJson(String json) {
            Gson gson = new GsonBuilder().create();
            return gson.fromJson(json, this.getClass());
        }

        public String toJson() {
            Gson gson = new GsonBuilder().create();
            return gson.toJson(this);
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.live_anchor_room_activity;
    }

    @Override
    protected void initView() {
        // The order matters: initUI hands mStreamer to the fragment, and config() reads mConfig,
        // liveConfig, the views and the fragment, so the streamer and config must exist before
        // both.
        mStreamer = new KSYStreamer(this);
        mConfig = getConfig(getIntent().getExtras());
        // These defaults come from liveConfig; createBeautyFilter overwrites them with the
        // filter's own ratios when it builds a filter.
        defaultDermabrasionProgress = liveConfig.getDermabrasionProgress();
        defaultSkinwhiteningProgress = liveConfig.getSkinwhiteningProgress();
        defaultRuddyProgress = liveConfig.getRuddyProgress();
        initUI();
        config();

        // Applied once at start-up, with the same effect as the fragment's onMirror(true).
        switchMirror(true);
        // getConfig always sets mAutoStart to true, so streaming begins as soon as setup ends.
        if (mConfig.mAutoStart) {
            startStream();
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    protected void setDisplayPreview() {
        mStreamer.setDisplayPreview(mGLSurfaceView);
    }

    private void switchMirror(boolean isMirror) {
        mStreamer.getImgTexPreviewMixer().setMirror(0, !isMirror);
        mStreamer.setFrontCameraMirror(isMirror);
    }

    /**
     * 设置是否静音
     */
    private void setMute(boolean isMute) {
        mStreamer.setMuteAudio(isMute);
    }

    /**
     * 设置镜像
     */
    private void setMirror(boolean isMirror) {
        mStreamer.getImgTexPreviewMixer().setMirror(0, !isMirror);
        mStreamer.setFrontCameraMirror(isMirror);
    }

    protected void initUI() {
        mGLSurfaceView = (GLSurfaceView) findViewById(R.id.gl_surface_view);
        mCameraHintView = (CameraHintView) findViewById(R.id.mCameraHintView);
        mAnchorAllFuns = (FrameLayout) findViewById(R.id.mAnchorAllFuns);
        // When the intent exists but lacks an extra, getStringExtra returns null rather than these
        // fallbacks.
        roomId = getIntent() != null ? getIntent().getStringExtra("roomId") : "";
        roomName = getIntent() != null ? getIntent().getStringExtra("roomName") : "直播间";
        // After the activity is recreated, the fragment manager may already hold the fragment in
        // this container; reusing it avoids adding a second copy. Both paths call setStreamer
        // because each initView creates a new streamer.
        if (getSupportFragmentManager().findFragmentById(R.id.mAnchorAllFuns) instanceof VerticalAnchorAllFunsFragment) {
            funsFragment = (VerticalAnchorAllFunsFragment) getSupportFragmentManager().findFragmentById(R.id.mAnchorAllFuns);
            funsFragment.setStreamer(mStreamer);
        } else {
            funsFragment = VerticalAnchorAllFunsFragment.getInstance(roomId, roomName, false);
            funsFragment.setStreamer(mStreamer);
            // commitAllowingStateLoss lets the add go through even when it happens after the state
            // has been saved.
            getSupportFragmentManager().beginTransaction().add(R.id.mAnchorAllFuns, funsFragment).commitAllowingStateLoss();
        }
        funsFragment.setElementOnclickListener(new VerticalLiveRoomHeaderLayout.ElementOnclickListener() {
            @Override
            public void onClose() {
                // quit stops the stream before finishing; onDestroy then releases the streamer.
                quit();
            }

            @Override
            public void focusClick() {

            }
        });
        funsFragment.setOnCameraActionClickListener(new VerticalAnchorAllFunsFragment.OnCameraActionClickListener() {
            @Override
            public void onCameraTurn() {
                mStreamer.switchCamera();
            }

            @Override
            public void onBeauty() {
                // The dialog is created once and reused. createBeautyFilter runs before
                // setDefaultProgress so that the defaults come from the filter's ratios, and
                // updateProgress restores the last values the user set.
                if (beautyDialog == null) {
                    beautyDialog = new BeautyDialog(VerticalAnchorRoomActivity.this);
                }
                beautyDialog.setBeautyListener(beautyListener);
                createBeautyFilter();
                beautyDialog.setDefaultProgress(defaultDermabrasionProgress, defaultSkinwhiteningProgress, defaultRuddyProgress);
                beautyDialog.updateProgress(dermabrasionProgress, skinwhiteningProgress, ruddyProgress);
                beautyDialog.show();
            }

            @Override
            public void onFlashlampOpen(boolean open) {
                mStreamer.toggleTorch(open);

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
            public void onPause(boolean isStop) {
                // Pauses or resumes only the streamer. It does not swap in the background image or
                // dummy audio the way handleOnPause does.
                if (isStop) {
                    mStreamer.onPause();
                } else {
                    mStreamer.onResume();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the fragment's closeLive alone decides how leaving works.
        funsFragment.closeLive();
    }

    /**
     * The default values seed the dialog's reset position; the other three hold the last progress
     * the user applied and are set only in updateBeautySettings.
     */
    private int defaultDermabrasionProgress = 0;
    private int defaultSkinwhiteningProgress = 0;
    private int defaultRuddyProgress = 0;
    private int dermabrasionProgress = 0;
    private int skinwhiteningProgress = 0;
    private int ruddyProgress = 0;
    //美颜对话框
    private BeautyDialog beautyDialog;
    //美颜滤镜
    private ImgBeautyProFilter beautyProFilter;
    //美颜是否打开
    private boolean isBeautyOpened = false;

    /**
     * Switching off drops the filter before enableBeautyFilter(false) rebuilds the chain. A later
     * switch-on builds a fresh filter at its own default ratios, and the stored progress reaches
     * it only when setBeautyProgress is called again.
     */
    private BeautyDialog.BeautyListener beautyListener = new BeautyDialog.BeautyListener() {
        @Override
        public void openBeauty(boolean isOpen) {
            if (isOpen) {
                //开启美颜
                createBeautyFilter();
            } else {
                //关闭美颜时，将美颜滤镜置空
                beautyProFilter = null;
            }
            enableBeautyFilter(isOpen);
        }

        @Override
        public void setBeautyProgress(int dermabrasion, int skinwhitening, int ruddy) {
            updateBeautySettings(dermabrasion, skinwhitening, ruddy);
        }
    };

    /**
     * 创建美颜滤镜
     */
    private void createBeautyFilter() {
        // Builds a filter only while none exists. Ratios become slider values: a grind ratio of
        // 0.4 gives 40, and a ruddy ratio of -0.2 gives -0.2*50+50 = 40; the int cast truncates
        // any fraction.
        if (beautyProFilter == null) {
            beautyProFilter = new ImgBeautyProFilter(mStreamer.getGLRender(), this, 3);
            defaultDermabrasionProgress = (int) (beautyProFilter.getGrindRatio() * 100);
            defaultSkinwhiteningProgress = (int) (beautyProFilter.getWhitenRatio() * 100);
            defaultRuddyProgress = (int) (beautyProFilter.getRuddyRatio() * 50 + 50);
        }
    }

    /**
     * The colour filter last installed by setFilter; enableBeautyFilter puts it back after
     * clearing the chain.
     */
    private ImgFilterBase preFilter;

    /**
     * Replacing the previous colour filter in place keeps its position relative to the beauty
     * filter; without a previous one, the new filter either starts the chain or is appended to it.
     */
    private void setFilter(String filterName) {
        ImgFilterBase filter = FilterUtils.getFilter(this, filterName, mStreamer.getGLRender());
        if (preFilter != null) {
            //如果已经有滤镜了，就直接将之前的滤镜替换掉就可以了
            mStreamer.getImgTexFilterMgt().replaceFilter(preFilter, filter);
        } else {
            //如果没有滤镜，就添加新滤镜
            if (mStreamer.getImgTexFilterMgt().getFilter() == null) {
                //先直接设置滤镜
                mStreamer.getImgTexFilterMgt().setFilter(filter);
            } else {
                //将新滤镜添加进去
                mStreamer.getImgTexFilterMgt().addFilter(filter);
            }
        }
        preFilter = filter;
    }

    /**
     * Must run after initUI, because it uses mGLSurfaceView, mCameraHintView and funsFragment, all
     * of which initUI assigns.
     */
    protected void config() {
        // 设置推流地址
        if (!TextUtils.isEmpty(mConfig.mUrl)) {
            mStreamer.setUrl(mConfig.mUrl);
        }
        mStreamer.setPreviewResolution(mConfig.mTargetResolution);
        mStreamer.setTargetResolution(mConfig.mTargetResolution);
        mStreamer.setEncodeMethod(mConfig.mEncodeMethod);
        // 设置硬编的编码方式
        if (mConfig.mEncodeMethod == 2) {
            mStreamer.setVideoEncodeProfile(1);
        }
        // A frame rate of zero or less leaves the streamer's preview and target fps unchanged.
        if (mConfig.mFrameRate > 0) {
            mStreamer.setPreviewFps(mConfig.mFrameRate);
            mStreamer.setTargetFps(mConfig.mFrameRate);
        }
        // 码率设置，注意根据应用场景设置，设置过高会导致推流卡顿和预览卡顿
        if (mConfig.mVideoKBitrate > 0) {
            // 直接设置视频码率
            mStreamer.setVideoKBitrate(mConfig.mVideoKBitrate * 3 / 4, mConfig.mVideoKBitrate, mConfig.mVideoKBitrate / 4);
        }
        if (mConfig.mAudioKBitrate > 0) {
            // 设置音频码率
            mStreamer.setAudioKBitrate(mConfig.mAudioKBitrate);
        }
        // 竖屏推流
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // A rotation of 0 matches the portrait orientation requested on the line above.
        mStreamer.setRotateDegrees(0);
        // 设置前后摄像头
        mStreamer.setCameraFacing(mConfig.mCameraFacing);
        // 开启调焦支持
        CameraTouchHelper cameraTouchHelper = new CameraTouchHelper();
        cameraTouchHelper.setCameraCapture(mStreamer.getCameraCapture());
        if (mGLSurfaceView != null) {
            mGLSurfaceView.setOnTouchListener(cameraTouchHelper);
        }
        mCameraHintView.setVisibility(View.VISIBLE);
        cameraTouchHelper.setCameraHintView(mCameraHintView);

        setDisplayPreview();

        // OnInfoListener()用于获取连接状态以及出错原因等事件消息
        mStreamer.setOnInfoListener(mOnInfoListener);
        // OnErrorListener()用于获取错误事件
        mStreamer.setOnErrorListener(mOnErrorListener);
        // 关闭重复推送最后一帧
         mStreamer.setEnableRepeatLastFrame(false);
        // The filter must exist before enableBeautyFilter, which adds beautyProFilter, and before
        // updateBeautySettings, which returns early while the filter is null.
        if (liveConfig.isBeautyOpen()) {
            beautyDialog = new BeautyDialog(this);
            createBeautyFilter();
            enableBeautyFilter(liveConfig.isBeautyOpen());
            updateBeautySettings(liveConfig.getDermabrasionProgress(), liveConfig.getSkinwhiteningProgress(), liveConfig.getRuddyProgress());
        }
        // The fragment is given the name so its UI can show it. This runs after the beauty setup
        // with preFilter still null, so a non-empty chain gets the colour filter appended after
        // the beauty filter.
        if (liveConfig.isFilterOpen()) {
            funsFragment.setPreFilterName(liveConfig.getFilterName());
            setFilter(liveConfig.getFilterName());
        }

    }

    /**
     * The progress values are kept so the dialog can show them again; they reach the filter only
     * while beauty is on (beautyProFilter is null after it has been switched off).
     */
    private void updateBeautySettings(int dermabrasion, int skinwhitening, int ruddy) {
        this.dermabrasionProgress = dermabrasion;
        this.skinwhiteningProgress = skinwhitening;
        this.ruddyProgress = ruddy;
        if (beautyProFilter == null) {
            return;
        }
        // Progress is divided by 100 to get a ratio: 40 becomes 0.4.
        beautyProFilter.setGrindRatio(dermabrasion / 100.0f);
        beautyProFilter.setWhitenRatio(skinwhitening / 100.0f);
        // Maps slider progress 0..100 onto a ruddy ratio of -1..1. For example, 0 gives -1, 50
        // gives 0 and 100 gives 1. createBeautyFilter maps a ratio r back to r*50+50.
        beautyProFilter.setRuddyRatio((ruddy / 50.0f) - 1.0f);
    }

    /**
     * Undoes handleOnPause. The camera preview starts only after the permission check passes,
     * either here or later in onRequestPermissionsResult.
     */
    protected void handleOnResume() {
        mStreamer.onResume(); //调用mStreamer的onResume()接口
        mStreamer.stopImageCapture(); //停止后台推图片
        startCameraPreviewWithPermCheck(); //开启摄像头预览
        mStreamer.setUseDummyAudioCapture(false); //关闭dummy模式
    }

    /**
     * The stream keeps running in the background, carrying the background image and empty audio in
     * place of the camera and microphone.
     */
    protected void handleOnPause() {
        mStreamer.onPause(); // 调用mStreamer的onPause()接口
        mStreamer.stopCameraPreview(); //暂停摄像头预览
        mStreamer.startImageCapture(mBgImagePath); //开启后台推图片
        mStreamer.setUseDummyAudioCapture(true); //开启dummy模式，后台推流采集的是空buff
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
        mStreamer.release();
    }

    /**
     * The flag is set as soon as startStream is called; whether the connection opens is reported
     * later through onStreamerInfo.
     */
    protected void startStream() {
        mStreamer.startStream();
        mStreaming = true;
    }

    protected void stopStream() {
        mStreamer.stopStream();
        mStreaming = false;
    }
    //开启或关闭美颜
    protected void enableBeautyFilter(boolean isEnable) {
        //设置滤镜的错误监听
        mStreamer.getImgTexFilterMgt().setOnErrorListener(new ImgTexFilterMgt.OnErrorListener() {
            @Override
            public void onError(ImgTexFilterBase filter, int errno) {
                Toast.makeText(getApplicationContext(), "当前机型不支持该滤镜",
                        Toast.LENGTH_SHORT).show();
                mStreamer.getImgTexFilterMgt().setFilter(mStreamer.getGLRender(), 0);
            }
        });
        if (isEnable) {
            // The chain is rebuilt only on an off-to-on change. It is cleared, the colour filter
            // is restored if one exists, and the beauty filter then starts the chain or is
            // appended after the colour filter.
            if (!isBeautyOpened) {
                //将美颜滤镜设为空
                mStreamer.getImgTexFilterMgt().setFilter(mStreamer.getGLRender(), 0);
                if (preFilter != null) {
                    mStreamer.getImgTexFilterMgt().setFilter(preFilter);
                }
                List<ImgFilterBase> filters = mStreamer.getImgTexFilterMgt().getFilter();
                if (filters == null || filters.size() == 0) {
                    //如果没有滤镜，就添加美颜滤镜
                    mStreamer.getImgTexFilterMgt().setFilter(beautyProFilter);
                } else {
                    //如果有其它滤镜，就将美颜滤镜加入
                    mStreamer.getImgTexFilterMgt().addFilter(beautyProFilter);
                }
            }
        } else {
            //将美颜滤镜设为空
            mStreamer.getImgTexFilterMgt().setFilter(mStreamer.getGLRender(), 0);
            if (preFilter != null) {
                mStreamer.getImgTexFilterMgt().setFilter(preFilter);
            }
        }
        isBeautyOpened = isEnable;
    }

    /**
     * Toggles between stopping and starting the stream according to mStreaming.
     */
    protected void onStartStreamClick() {
        if (mStreaming) {
            stopStream();
        } else {
            startStream();
        }
    }

    /**
     * Flips the torch and keeps mIsFlashOpened in step with it.
     */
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
     * Only logs, except for 3001, which also shows a toast. For 3002 and 3003, msg1 is divided by
     * 1000 before logging, so 800000 is logged as 800.
     */
    protected void onStreamerInfo(int what, int msg1, int msg2) {
        Log.d(TAG, "OnInfo: " + what + " msg1: " + msg1 + " msg2: " + msg2);
        switch (what) {
            case 0:
                Log.d(TAG, "KSY_STREAMER_OPEN_STREAM_SUCCESS");
                break;
            case 3001:
                Log.d(TAG, "KSY_STREAMER_FRAME_SEND_SLOW " + msg1 + "ms");
                Toast.makeText(getApplicationContext(), "Network not good!", Toast.LENGTH_SHORT).show();
                break;
            case 3002:
                Log.d(TAG, "BW raise to " + msg1 / 1000 + "kbps");
                break;
            case 3003:
                Log.d(TAG, "BW drop to " + msg1 / 1000 + "kpbs");
                break;
            case 1000:
                Log.d(TAG, "KSY_STREAMER_CAMERA_INIT_DONE");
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

    /**
     * Two codes switch the encoder and restart the stream, four stop the camera preview without
     * restarting, two are ignored, and every other code restarts the stream.
     */
    protected void onStreamerError(int what, int msg1, int msg2) {
        Log.e(TAG, "streaming error: what=" + what + " msg1=" + msg1 + " msg2=" + msg2);
        switch (what) {
            // 编码器出错，切换编码方式后重新推流
            case -1004:
            case -1003: {
                handleEncodeError();
                reStreaming(what);
            }
            break;
            // 摄像头错误，停止预览
            case -2007:
            case -2006:
            case -2002:
            case -2001: {
                mStreamer.stopCameraPreview();
                break;
            }
            case -2005:
            case -2003:
                break;
            default: {
                reStreaming(what);
            }
        }
    }

    /**
     * 重连
     *
     * @param errorCode  状态码
     */
    protected void reStreaming(int errorCode) {
        // Stops immediately. startStream runs 1000 ms later through HandlerUtils, unless the room
        // was left or destroyed in between (its streamer is released then).
        stopStream();
        int delayMillis = 1000;
        HandlerUtils.postDelay(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing() && !isDestroyed()) {
                    startStream();
                }
            }
        }, delayMillis);
    }

    // 编码出错后降级到软编码
    protected void handleEncodeError() {
        // Fallback ladder: method 2 goes to 3, or to 1 once software encoding has also failed, and
        // method 3 goes to 1. Any other method is left unchanged, so reStreaming retries with that
        // same method.
        int encodeMethod = mStreamer.getVideoEncodeMethod();
        if (encodeMethod == 2) {
            // 硬件编码器不支持时，可设置使用软件编码器
            mHWEncoderUnsupported = true;
            if (mSWEncoderUnsupported) {
                mStreamer.setEncodeMethod(1);
                Log.e(TAG, "Got HW encoder error, switch to SOFTWARE_COMPAT mode");
            } else {
                mStreamer.setEncodeMethod(3);
                Log.e(TAG, "Got HW encoder error, switch to SOFTWARE mode");
            }
        } else if (encodeMethod == 3) {
            // 软件编码器不支持时，尝试软件兼容模式
            mSWEncoderUnsupported = true;
            mStreamer.setEncodeMethod(1);
            Log.e(TAG, "Got SW encoder error, switch to SOFTWARE_COMPAT mode");
        }
    }


    // 使用RunTimePermission，并检查打开所需要权限
    protected void startCameraPreviewWithPermCheck() {
        // Only camera and audio are checked, but on API 23 and later five permissions are
        // requested together. On older versions a denial shows a message and the preview is not
        // started.
        int cameraPerm = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int audioPerm = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        if (cameraPerm != PackageManager.PERMISSION_GRANTED
                || audioPerm != PackageManager.PERMISSION_GRANTED) {
            if (Build.VERSION.SDK_INT >= 23) {
                ActivityCompat.requestPermissions(this, new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE
                }, PERMISSION_REQUEST_CAMERA_AUDIOREC);
            } else {
                Log.e(TAG, "No CAMERA or AudioRecord permission, please check");
                Toast.makeText(getApplicationContext(), "No CAMERA or AudioRecord permission, please check", Toast.LENGTH_LONG).show();
            }
        } else {
            mStreamer.startCameraPreview();
        }
    }

    // 获得所需的权限之后的callback
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 仅处理摄像机和录音的权限请求
        if (requestCode == PERMISSION_REQUEST_CAMERA_AUDIOREC) {
            // The decision rests on the first result, which matches CAMERA, the first permission
            // in the request array.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                mStreamer.startCameraPreview();
            } else {
                Log.e(TAG, "No CAMERA or AudioRecord permission");
                Toast.makeText(getApplicationContext(), "No CAMERA or AudioRecord permission", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * The listeners are kept in fields so config() can register them; they pass events to the
     * overridable onStreamerInfo and onStreamerError.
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

    /**
     * The stream stops before finish, so no data is sent while the activity is being torn down.
     */
    private void quit() {
        stopStream();
        finish();
    }
}
