/*
 * Sets up a live broadcast before it starts: it shows the camera preview through a KSYStreamer,
 * and lets the user pick orientation, camera, beauty levels, a filter, push mode and at most one
 * share platform. Each pick is kept in fields, and the start button asks LiveRoomPresenter to
 * start the room. When startLiveSuccess reports success with no share platform picked, the fields
 * go into a LiveConfig for MyLiveManagerActivity. The streamer is created in initView and bound to
 * the GLSurfaceView, pushes a still image with dummy audio while paused, and is released in
 * onDestroy. Toggling beauty rebuilds the filter chain from preFilter and beautyProFilter.
 */
package com.evterio.live;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.evterio.base.mvp.base.BaseActivity;
import com.evterio.base.mvp.inject.InjectPresenter;
import com.evterio.base.service.share.IShare;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.CopyUtils;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.live.model.LiveConfig;
import com.evterio.live.mvp.LiveRoomConst;
import com.evterio.live.mvp.LiveRoomPresenter;
import com.evterio.live.mvp.UpdateLiveRoomConst;
import com.evterio.live.mvp.UpdateLiveRoomPresenter;
import com.evterio.live.utils.FilterUtils;
import com.evterio.live.widget.BeautyDialog;
import com.evterio.live.widget.CommonStyleDialog;
import com.evterio.live.widget.FiltersListDialog;
import com.evterio.live.widget.LiveShareTipPopupwindow;
import com.evterio.live.widget.PrepareGoodsListDialog;
import com.ksyun.media.streamer.filter.imgtex.ImgBeautyProFilter;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterBase;
import com.ksyun.media.streamer.kit.KSYStreamer;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the view for its own LiveRoomPresenter and for the injected UpdateLiveRoomPresenter, so
 * startLiveSuccess and updateRoomSuccess both arrive here.
 */
public class LiveCameraPreviewActivity extends BaseActivity<LiveRoomPresenter> implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener, LiveRoomConst.LiveRoomView, UpdateLiveRoomConst.UpdateLiveRoomView {
    public static final String TAG = LiveCameraPreviewActivity.class.getSimpleName();

    private LinearLayout topLayout;
    protected GLSurfaceView mGLSurfaceView;
    private ImageView back;
    private TextView startLive;
    private ImageView screenOrientation;
    private LinearLayout screenLayout;
    private LinearLayout cameraLayout;
    private LinearLayout beautyLayout;
    private LinearLayout filterLayout;
    private LinearLayout goodsList;
    private RadioButton phonePushFlow;
    private RadioButton devicePushFlow;
    private ImageView copyLink;
    private CheckBox shareFriendCircle;
    private CheckBox shareWechat;
    private CheckBox shareQQ;
    private CheckBox shareSina;
    protected KSYStreamer mStreamer;
    /**
     * Still image pushed in place of camera frames while the activity is paused; see
     * handleOnPause.
     */
    protected String mBgImagePath = "assets://bg.jpg";// 后台时的推流图片
    protected boolean mIsLandscape = false;
    private BeautyDialog beautyDialog;
    /**
     * The three defaults stay 0 until createBeautyFilter reads them from a new ImgBeautyProFilter;
     * they seed the beauty dialog.
     */
    private int defaultDermabrasionProgress = 0;//默认磨皮预设值
    private int defaultSkinwhiteningProgress = 0;//默认美白预设值
    private int defaultRuddyProgress = 0;//默认红润预设值
    /**
     * Last values from the beauty dialog on the 0–100 scale, passed on through LiveConfig even
     * when beauty is off.
     */
    private int dermabrasionProgress = 0;//当前磨皮值
    private int skinwhiteningProgress = 0;//当前美白值
    private int ruddyProgress = 0;//当前红润值
    /**
     * Starts true and only changes when the camera button is pressed, when it is read back from
     * the streamer.
     */
    private boolean isFont = true;
    /**
     * Guards enableBeautyFilter: while true, a second enable does not add beautyProFilter again.
     */
    private boolean isBeautyOpened = false;
    private boolean isFilterOpened = false;
    /**
     * Null until the filter list reports a choice; an empty name there means no filter.
     */
    private String currentFilterName;

    private String roomId;
    private String roomName;
    private String streamUrl;

    /**
     * The three extras are read back under the same keys in getLayoutId.
     */
    public static void startActivity(Context context, String roomId, String roomName, String streamUrl) {
        Intent intent = new Intent(context, LiveCameraPreviewActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("roomName", roomName);
        intent.putExtra("streamUrl", streamUrl);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        // Fields are filled here because initView calls getLayoutId before views are built; a
        // missing extra still gives null, since the fallback strings apply only when there is no
        // intent.
        roomId = getIntent() != null ? getIntent().getStringExtra("roomId") : "";
        roomName = getIntent() != null ? getIntent().getStringExtra("roomName") : "直播间";
        streamUrl = getIntent() != null ? getIntent().getStringExtra("streamUrl") : "";
        return R.layout.live_activity_camera_preview;
    }

    @Override
    protected void initView() {
        setContentView(getLayoutId());
        // The streamer must exist before setDisplayPreview at the end of this method and before
        // onResume drives it.
        mStreamer = new KSYStreamer(this);
        topLayout = (LinearLayout) findViewById(R.id.topLayout);
        // 通过工具类适配状态栏高度
        StatusBarUtil.setPaddingSmart(this, topLayout);
        mGLSurfaceView = (GLSurfaceView) findViewById(R.id.gl_surface_view);
        back = (ImageView) findViewById(R.id.back);
        startLive = (TextView) findViewById(R.id.startLive);
        screenOrientation = (ImageView) findViewById(R.id.screenOrientation);
        screenLayout = (LinearLayout) findViewById(R.id.screenLayout);
        cameraLayout = (LinearLayout) findViewById(R.id.cameraLayout);
        goodsList = (LinearLayout) findViewById(R.id.goodsList);
        beautyLayout = (LinearLayout) findViewById(R.id.beautyLayout);
        filterLayout = (LinearLayout) findViewById(R.id.filterLayout);
        phonePushFlow = (RadioButton) findViewById(R.id.phonePushFlow);
        devicePushFlow = (RadioButton) findViewById(R.id.devicePushFlow);
        copyLink = (ImageView) findViewById(R.id.copyLink);
        shareFriendCircle = (CheckBox) findViewById(R.id.shareFriendCircle);
        shareWechat = (CheckBox) findViewById(R.id.shareWechat);
        shareQQ = (CheckBox) findViewById(R.id.shareQQ);
        shareSina = (CheckBox) findViewById(R.id.shareSina);

        // Runs before any listener is attached, so it only toggles this box; onClick does not run,
        // sharePlatform stays NONE and no tip popup appears.
        shareFriendCircle.performClick();

        copyLink.setOnClickListener(this);
        back.setOnClickListener(this);
        screenLayout.setOnClickListener(this);
        cameraLayout.setOnClickListener(this);
        goodsList.setOnClickListener(this);
        beautyLayout.setOnClickListener(this);
        phonePushFlow.setOnClickListener(this);
        devicePushFlow.setOnClickListener(this);
        filterLayout.setOnClickListener(this);
        shareFriendCircle.setOnClickListener(this);
        shareWechat.setOnClickListener(this);
        shareQQ.setOnClickListener(this);
        shareSina.setOnClickListener(this);
        startLive.setOnClickListener(this);
        setDisplayPreview();
    }

    protected void setDisplayPreview() {
        mStreamer.setDisplayPreview(mGLSurfaceView);
    }

    @Override
    protected LiveRoomPresenter createPresenter() {
        return new LiveRoomPresenter();
    }

    @Override
    protected void initData() {

    }

    protected void handleOnResume() {
        mStreamer.onResume();
        // The still-image push started on pause is stopped before the camera comes back, and real
        // audio then replaces the dummy track.
        mStreamer.stopImageCapture();
        // The preview starts here only if both permissions are already granted; otherwise it
        // starts later from onRequestPermissionsResult.
        startCameraPreviewWithPermCheck();
        mStreamer.setUseDummyAudioCapture(false);
    }

    protected void handleOnPause() {
        mStreamer.onPause();
        // The camera stops and the background image is pushed with dummy audio in its place.
        mStreamer.stopCameraPreview();
        //后台推静态图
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
        // After release the streamer is not used again; a new activity creates its own in
        // initView.
        mStreamer.release();
    }

    /**
     * The error listener resets the filter chain to index 0 when the device cannot run a filter.
     * Enabling or disabling the beauty filter resets the chain and puts back a filter chosen from
     * the filter list; enabling then adds beautyProFilter.
     */
    protected void enableBeautyFilter(boolean isEnable) {
        // The error listener is set again on each call; on a filter error it clears the chain to
        // index 0, which drops beauty and preFilter together.
        mStreamer.getImgTexFilterMgt().setOnErrorListener(new ImgTexFilterBase.OnErrorListener() {//不支持当前机型
            @Override
            public void onError(ImgTexFilterBase filter, int errno) {
                Toast.makeText(getApplicationContext(), "当前机型不支持该滤镜", Toast.LENGTH_SHORT).show();
                mStreamer.getImgTexFilterMgt().setFilter(mStreamer.getGLRender(), 0);
            }
        });
        if (isEnable) {
            if (!isBeautyOpened) {
                // Clearing first stops beautyProFilter from being stacked twice; preFilter goes
                // back first, then beautyProFilter is set alone on an empty chain or added next to
                // it.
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
            // Disabling leaves only the chosen list filter, or an empty chain if none was picked.
            mStreamer.getImgTexFilterMgt().setFilter(mStreamer.getGLRender(), 0);
            if (preFilter != null) {
                mStreamer.getImgTexFilterMgt().setFilter(preFilter);
            }
        }
        isBeautyOpened = isEnable;
    }

    protected static final int PERMISSION_REQUEST_CAMERA_AUDIOREC = 1;

    protected void startCameraPreviewWithPermCheck() {
        int cameraPerm = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int audioPerm = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        if (cameraPerm != PackageManager.PERMISSION_GRANTED
                || audioPerm != PackageManager.PERMISSION_GRANTED) {
            // Below Android M nothing is requested and the preview is not started by this method.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // CAMERA comes first in this array, which onRequestPermissionsResult relies on
                // when it reads index 0.
                ActivityCompat.requestPermissions(this,
                        new String[]{
                                Manifest.permission.CAMERA,
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_PHONE_STATE,
                        },
                        PERMISSION_REQUEST_CAMERA_AUDIOREC);
            }
        } else {
            mStreamer.startCameraPreview();
        }
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode,
            String permissions[],
            int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CAMERA_AUDIOREC: {
                // Only the first result, CAMERA, decides; a denied RECORD_AUDIO alone still lets
                // the preview start.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mStreamer.startCameraPreview();
                } else {
                    Toast.makeText(getApplicationContext(),
                            "No CAMERA or AudioRecord permission",
                            Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }

    private ImgBeautyProFilter beautyProFilter;

    private void createBeautyFilter() {
        // Built once and kept until beauty is switched off, which nulls it so the next build reads
        // fresh defaults.
        if (beautyProFilter == null) {
            beautyProFilter = new ImgBeautyProFilter(mStreamer.getGLRender(), this, 3);
            defaultDermabrasionProgress = (int) (beautyProFilter.getGrindRatio() * 100);
            defaultSkinwhiteningProgress = (int) (beautyProFilter.getWhitenRatio() * 100);
            // Ruddy ratio runs from -1 to 1 and maps to 0–100: ratio 0 gives 0*50+50 = 50, ratio
            // -1 gives 0; setBeautyProgress reverses this.
            defaultRuddyProgress = (int) (beautyProFilter.getRuddyRatio() * 50 + 50);
        }
    }

    @Override
    public void onClick(final View v) {

        if (v == screenLayout) {
            // Toggles between portrait at 0 degrees and landscape at 90, and the selected state of
            // the orientation icon follows the flag.
            if (mIsLandscape == false) {
                mIsLandscape = true;
                mStreamer.setRotateDegrees(90);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                mIsLandscape = false;
                mStreamer.setRotateDegrees(0);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            screenOrientation.setSelected(mIsLandscape);
        } else if (v == cameraLayout) {
            mStreamer.switchCamera();
            // The flag follows isFrontCamera, and jumpAnchorLiveRoom relies on that when it
            // passes !isFont as the back-camera flag.
            isFont = mStreamer.isFrontCamera();
        } else if (v == beautyLayout) {
            // The dialog is built once, so setLand takes the orientation only at that moment, not
            // after later rotations.
            if (beautyDialog == null) {
                beautyDialog = new BeautyDialog(this);
                beautyDialog.setLand(mIsLandscape);
                beautyDialog.setBeautyListener(beautyListener);
            }

            // Runs before setDefaultProgress so the defaults come from a filter rather than the
            // initial zeros.
            createBeautyFilter();
            beautyDialog.setDefaultProgress(defaultDermabrasionProgress, defaultSkinwhiteningProgress, defaultRuddyProgress);

            beautyDialog.show();
        } else if (v == goodsList) {
            // A new goods dialog is built on each tap, using the current orientation.
            PrepareGoodsListDialog prepareGoodsListDialog = new PrepareGoodsListDialog(v.getContext());
            prepareGoodsListDialog.setLand(mIsLandscape);
            prepareGoodsListDialog.show();
        } else if (v == back) {
            finish();
        } else if (v == phonePushFlow) {
            // The two push-mode buttons clear each other when one is checked;
            // phonePushFlow.isChecked() is what jumpAnchorLiveRoom passes on.
            if (phonePushFlow.isChecked()) {
                devicePushFlow.setChecked(false);
            }
        } else if (v == devicePushFlow) {
            if (devicePushFlow.isChecked()) {
                phonePushFlow.setChecked(false);
            }
        } else if (v == shareFriendCircle) {
            // Each share box clears the other three and sets sharePlatform; the popup then resets
            // it to NONE if the tapped box ended up unchecked.
            shareWechat.setChecked(false);
            shareQQ.setChecked(false);
            shareSina.setChecked(false);
            sharePlatform = IShare.Platform.WECHAT_CIRCLE;
            showShareOpenOrClosePopupwindow(shareFriendCircle, "朋友圈");
        } else if (v == shareWechat) {
            shareFriendCircle.setChecked(false);
            shareQQ.setChecked(false);
            shareSina.setChecked(false);
            sharePlatform = IShare.Platform.WECHAT;
            showShareOpenOrClosePopupwindow(shareWechat, "微信");
        } else if (v == shareQQ) {
            shareFriendCircle.setChecked(false);
            shareWechat.setChecked(false);
            shareSina.setChecked(false);
            sharePlatform = IShare.Platform.QQ;
            showShareOpenOrClosePopupwindow(shareQQ, "QQ");
        } else if (v == shareSina) {
            shareFriendCircle.setChecked(false);
            shareWechat.setChecked(false);
            shareQQ.setChecked(false);
            sharePlatform = IShare.Platform.SINA;
            showShareOpenOrClosePopupwindow(shareSina, "微博");
        } else if (v == copyLink) {
            // A new dialog is built on each tap; its right button dismisses it, copies the same
            // text it shows, then toasts.
            CommonStyleDialog commonStyleDialog = new CommonStyleDialog(v.getContext());
            commonStyleDialog.setRightButtonText("复制链接");
            commonStyleDialog.setTipMessage("https://www.baidu.com");
            commonStyleDialog.setRightButtonOnclickListener(new View.OnClickListener() {
                @Override
                public void onClick(View rightButton) {
                    commonStyleDialog.dismiss();
                    CopyUtils.copy(rightButton.getContext(), "https://www.baidu.com");
                    Toast.makeText(rightButton.getContext(), "复制成功", Toast.LENGTH_SHORT).show();
                }
            });
            commonStyleDialog.show();
        } else if (v == startLive) {
            // Only roomId is sent; the result comes back through startLiveSuccess.
            Map<String, String> map = new HashMap<>();
            map.put("roomId", roomId);
            mPresenter.startLive(map);
        } else if (v == filterLayout) {
            // A new filter list is built on each tap; choices come back through
            // filterChangeListener.
            FiltersListDialog filtersListDialog = new FiltersListDialog(this);
            filtersListDialog.setFilterChangeListener(filterChangeListener);
            filtersListDialog.show();
        }
    }

    private FiltersListDialog.FilterChangeListener filterChangeListener = new FiltersListDialog.FilterChangeListener() {
        @Override
        public void onChange(String name) {
            // Null or empty name marks filters off, but setFilter still runs with that name.
            isFilterOpened = !TextUtils.isEmpty(name);
            currentFilterName = name;
            setFilter(name);
        }
    };
    private ImgFilterBase preFilter;

    private void setFilter(final String name) {
        // FilterUtils builds the filter for the name on the streamer's GL renderer.
        ImgFilterBase filter = FilterUtils.getFilter(this, name, mStreamer.getGLRender());
        // Replacing keeps the previous list filter's place in the chain, so the beauty filter is
        // left alone.
        if (preFilter != null) {
            mStreamer.getImgTexFilterMgt().replaceFilter(preFilter, filter);
        } else {
            if (mStreamer.getImgTexFilterMgt().getFilter() == null) {
                mStreamer.getImgTexFilterMgt().setFilter(filter);
            } else {
                mStreamer.getImgTexFilterMgt().addFilter(filter);
            }
        }
        // Remembered so the next pick replaces it and enableBeautyFilter can put it back after
        // clearing the chain.
        preFilter = filter;
    }

    private BeautyDialog.BeautyListener beautyListener = new BeautyDialog.BeautyListener() {
        @Override
        public void openBeauty(boolean isEnableBeauty) {
            if (isEnableBeauty) {//开启美颜
                createBeautyFilter();
            } else {//关闭美颜
                // Nulling makes the next enable build a new filter through createBeautyFilter.
                beautyProFilter = null;
            }
            enableBeautyFilter(isEnableBeauty);
        }

        @Override
        public void setBeautyProgress(int dermabrasionProgress, int skinwhiteningProgress, int ruddyProgress) {
            // Stored before the null check, so values reach LiveConfig even while no beauty filter
            // exists.
            LiveCameraPreviewActivity.this.dermabrasionProgress = dermabrasionProgress;
            LiveCameraPreviewActivity.this.skinwhiteningProgress = skinwhiteningProgress;
            LiveCameraPreviewActivity.this.ruddyProgress = ruddyProgress;
            if (beautyProFilter != null) {
                // Grind and whiten map 0–100 to 0–1 (60 gives 0.6); ruddy maps 0–100 to -1–1, so
                // 75 gives 75/50 - 1 = 0.5.
                beautyProFilter.setGrindRatio((dermabrasionProgress) / 100.0f);
                beautyProFilter.setWhitenRatio((skinwhiteningProgress) / 100.0f);
                beautyProFilter.setRuddyRatio(((ruddyProgress) / 50.0f) - 1.0f);
            }
            beautyDialog.updateProgress(dermabrasionProgress, skinwhiteningProgress, ruddyProgress);
        }
    };

    private LiveShareTipPopupwindow popupwindow;
    /**
     * Stays NONE unless a share box is left checked; startLiveSuccess branches on it.
     */
    private IShare.Platform sharePlatform = IShare.Platform.NONE;

    private void showShareOpenOrClosePopupwindow(CheckBox shareBox, String shareName) {
        if (popupwindow != null) {
            popupwindow.dismiss();
            popupwindow = null;
        }
        HandlerUtils.clear();
        // Read after the click has already toggled the box, so it holds the new state.
        boolean isChecked = shareBox.isChecked();
        String message = (isChecked ? "已开启" : "已关闭") + shareName + "分享";
        if (!isChecked) {
            sharePlatform = IShare.Platform.NONE;
        }
        popupwindow = new LiveShareTipPopupwindow(this);
        // The first entry of the result is taken as the popup width; the second and third are
        // subtracted from the y offset below.
        int[] measure = popupwindow.setMessage(message);
        int[] location = new int[2];
        shareBox.getLocationInWindow(location);
        // Centres the popup above the box: a box at x 200 with width 60 and popup width 100 gives
        // 200 + 30 - 50 = 180; y is the box top minus the second and third measures minus 10.
        popupwindow.showAtLocation(shareBox, Gravity.NO_GRAVITY,
                location[0] + shareBox.getWidth() / 2 - measure[0] / 2,
                location[1] - measure[1] - measure[2] - 10);
        // popupDismiss closes the popup 3000 ms later unless a newer tap has already replaced it.
        HandlerUtils.postDelay(popupDismiss, 3000);
    }

    /**
     * Checks for null because the popup may already be gone, dismissed and nulled by a newer tap.
     */
    private Runnable popupDismiss = new Runnable() {
        @Override
        public void run() {
            if (popupwindow != null) {
                popupwindow.dismiss();
                popupwindow = null;
            }
        }
    };

    @InjectPresenter
    private UpdateLiveRoomPresenter updateLiveRoomPresenter;

    @Override
    public void startLiveSuccess(boolean success) {
        if (success) {
            // With no share platform the anchor room opens at once; otherwise doShare runs
            // instead.
            if (sharePlatform == IShare.Platform.NONE) {
                jumpAnchorLiveRoom();
            } else {
                doShare();
            }
        } else {
            showToast("开启直播失败");
        }
    }

    private void doShare() {

    }

    @Override
    public void updateRoomSuccess(boolean success) {
        if (success) {
            // On success it sends the same startLive request as the start button, so the flow ends
            // in startLiveSuccess.
            Map<String, String> map = new HashMap<>();
            map.put("roomId", roomId);
            mPresenter.startLive(map);
        } else {
            showToast("开启直播失败");
        }
    }

    private void jumpAnchorLiveRoom() {
        LiveConfig liveConfig = new LiveConfig();
        // isFont true means front camera, so the back flag is its negation.
        liveConfig.setBack(!isFont);//后置
        liveConfig.setBeautyOpen(isBeautyOpened);
        liveConfig.setDermabrasionProgress(dermabrasionProgress);
        liveConfig.setSkinwhiteningProgress(skinwhiteningProgress);
        liveConfig.setRuddyProgress(ruddyProgress);
        liveConfig.setFilterOpen(isFilterOpened);
        liveConfig.setFilterName(currentFilterName);
        // The push mode comes from phonePushFlow only; when neither button is checked this passes
        // false, the same as devicePushFlow.
        MyLiveManagerActivity.startActivity(this, roomId, roomName, phonePushFlow.isChecked(), mIsLandscape, streamUrl, liveConfig);
    }
}
