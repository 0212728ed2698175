/*
 * Sets up a live room: title, cover image and category, with a camera preview and a beauty filter
 * running through KSYStreamer behind the form. On start, initData asks the presenter for any
 * existing room. getCheckRoomSuccess or createRoomSuccess then stores the room id, name, push URL
 * and review status, and updateUiByCheckStatus locks or unlocks the form and relabels the
 * next-step button. Tapping next step has three outcomes. It can upload the picked cover and then
 * call createLive. It can reuse the reviewed cover URL. Once the status is "pass", it opens the
 * camera preview screen with the stored room data. The lifecycle handlers switch the streamer
 * between the camera and a still background image.
 */
package com.evterio.live;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.ProgressCallback;
import com.evterio.base.mvp.base.BaseActivity;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.upload.UploadUtils;
import com.evterio.live.model.ClassifyInfo;
import com.evterio.live.model.LabelBean;
import com.evterio.live.model.LiveInfo;
import com.evterio.live.model.MultiCamera;
import com.evterio.live.mvp.CreateLiveRoomConst;
import com.evterio.live.mvp.CreateLiveRoomPresenter;
import com.evterio.live.utils.LiveToastUtil;
import com.evterio.live.widget.ClassifyListDialog;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterBase;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 类描述：创建直播间界面
 */
public class CreateLiveRoomActivity extends BaseActivity<CreateLiveRoomPresenter> implements ActivityCompat.OnRequestPermissionsResultCallback, View.OnClickListener, CreateLiveRoomConst.CreateLiveRoomView {

    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    protected static final int PERMISSION_REQUEST_CAMERA_AUDIOREC = 0x01;

    //用作摄像头数据源的Streamer
    protected KSYStreamer mStreamer;
    //显示预览的GLSurfaceView
    protected GLSurfaceView mGLSurfaceView;
    private LinearLayout topLayout;
    /**
     * Still image the streamer captures in place of the camera while the activity is paused.
     */
    protected String mBgImagePath = "assets://bg.jpg";

    private ImageView back;
    private TextView classifySelect;
    private ImageView addPic;
    private ImageView coverImage;
    private EditText inputTitle;
    private TextView changeCover;
    private TextView nextStep;
    private ImageView checkingImg;
    private RelativeLayout nextStepLayout;

    /**
     * Cover selection; only the first entry is used. After getCheckRoomSuccess it may hold one
     * LocalMedia whose path is the server image URL, so the "no cover" check in onClick passes.
     */
    private List<LocalMedia> mPhotoList;
    /**
     * Backup of mPhotoList taken while the gallery is open. It is restored when the picker returns
     * without RESULT_OK and dropped after a successful pick.
     */
    private List<LocalMedia> mTempList;

    /**
     * Category chosen in ClassifyListDialog; while null, createLive sends no label object.
     */
    private ClassifyInfo selectedClassify;

    private String roomId;
    private String roomName;
    private String streamUrl;
    /**
     * Cover URL of a room that is under review or passed. When set, onClick skips the "no cover
     * selected" check, and createLive reuses it whenever needUploadImg is false.
     */
    private String preCheckingImgUrl;

    /**
     * 审核状态
     * refuse 审核拒绝
     * check 审核中
     * pass 审核通过
     */
    private String checkStatus;
    //是否需要重新上传图片了
    private boolean needUploadImg = true;

    /**
     * 打开创建直播间页面
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, CreateLiveRoomActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.live_activity_createliveroom_activity;
    }

    @Override
    protected void initView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The streamer must exist before setDisplayPreview and enableBeautyFilter below, and
        // before the resume/pause handlers, because all of them dereference it.
        mStreamer = new KSYStreamer(this);
        topLayout = findViewById(R.id.topLayout);
        StatusBarUtil.setPaddingSmart(this, topLayout);
        mGLSurfaceView = (GLSurfaceView)findViewById(R.id.gl_surface_view);

        back = findViewById(R.id.back);
        addPic = findViewById(R.id.addPic);
        coverImage = findViewById(R.id.coverImage);
        inputTitle = findViewById(R.id.inputTitle);
        classifySelect = findViewById(R.id.classifySelect);
        changeCover = findViewById(R.id.changeCover);
        nextStep = findViewById(R.id.nextStep);
        checkingImg = findViewById(R.id.checkingImg);
        nextStepLayout = findViewById(R.id.nextStepLayout);

        back.setOnClickListener(this);
        classifySelect.setOnClickListener(this);
        addPic.setOnClickListener(this);
        changeCover.setOnClickListener(this);
        nextStep.setOnClickListener(this);
        // The preview surface and filter are configured here; the camera itself is only started
        // later through handleOnResume.
        setDisplayPreview();
        enableBeautyFilter();

        inputTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initData() {
        // The result arrives in getCheckRoomSuccess, which sets the checkStatus that the next-step
        // button depends on.
        mPresenter.getCheckRoom();
    }

    protected void setDisplayPreview() {
        mStreamer.setDisplayPreview(mGLSurfaceView);
    }

    @Override
    protected CreateLiveRoomPresenter createPresenter() {
        return new CreateLiveRoomPresenter();
    }

    /**
     * Undoes handleOnPause: it drops the still-image source, restarts the camera once permissions
     * allow, and switches back to real audio.
     */
    protected void handleOnResume() {
        mStreamer.onResume();
        mStreamer.stopImageCapture();
        startCameraPreviewWithPermCheck();
        mStreamer.setUseDummyAudioCapture(false);
    }

    /**
     * While paused the camera preview is stopped, and the streamer is fed the background image and
     * dummy audio instead.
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
        // Called after super.onDestroy; the streamer must not be used after this release.
        mStreamer.release();
    }

    /**
     * 使用美颜滤镜效果
     */
    protected void enableBeautyFilter() {
        // The listener is registered before setFilter below, so an error while loading that filter
        // falls back to filter 0.
        mStreamer.getImgTexFilterMgt().setOnErrorListener(new ImgTexFilterBase.OnErrorListener() {
            @Override
            public void onError(ImgTexFilterBase filter, int errno) {
                //如果加载filter时发生错误，则切换回滤镜类型为none的filter
                mStreamer.getImgTexFilterMgt().setFilter(mStreamer.getGLRender(), 0);
            }
        });

        //切换到美颜滤镜
        mStreamer.getImgTexFilterMgt().setFilter(mStreamer.getGLRender(), 26);
    }

    //动态权限申请
    protected void startCameraPreviewWithPermCheck() {
        // The preview starts directly only when both CAMERA and RECORD_AUDIO are already granted;
        // otherwise it waits for the permission result.
        int cameraPerm = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        int audioPerm = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        if (cameraPerm != PackageManager.PERMISSION_GRANTED
                || audioPerm != PackageManager.PERMISSION_GRANTED) {
            // Below API 23 no request is made in this branch, so the camera preview is not
            // started.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Storage and phone-state permissions are requested together with camera and
                // audio. The answer comes back in onRequestPermissionsResult under this request
                // code.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                        PERMISSION_REQUEST_CAMERA_AUDIOREC);
            }
        } else {
            mStreamer.startCameraPreview();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CAMERA_AUDIOREC:
                // Only the first entry, CAMERA, decides whether the preview starts here.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mStreamer.startCameraPreview();
                } else {
                    Toast.makeText(getApplicationContext(), "No CAMERA or AudioRecord permission", Toast.LENGTH_LONG).show();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.classifySelect) {
            ClassifyListDialog classify = new ClassifyListDialog(this);
            // The current label text lets the dialog mark the preselected category; the user's
            // choice comes back through classifyOnclickListener.
            classify.setPreSelectedClassify(classifySelect.getText().toString());
            classify.getLiveSorts();
            classify.setOnclickListener(classifyOnclickListener);
            classify.show();
        } else if (id == R.id.addPic || id == R.id.changeCover) {
            // The current selection is saved so a cancelled pick can be restored in
            // onActivityResult. Request code 1 here matches case 1 there.
            mTempList = mPhotoList;
            mPhotoList = null;
            PictureSelector.create(CreateLiveRoomActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .maxSelectNum(1)
                    .selectionMedia(mPhotoList)
                    .forResult(1);
        } else if (id == R.id.nextStep) {
            // The form can be submitted only while the status is still unknown or "refuse";
            // "check" matches no branch, so tapping does nothing.
            if (TextUtils.isEmpty(checkStatus) || "refuse".equals(checkStatus)) {
                if (TextUtils.isEmpty(inputTitle.getText().toString().trim())) {
                    showToast("未输入直播间名称");
                    return;
                }
                // A reviewed cover URL stands in for a locally picked image.
                if (TextUtils.isEmpty(preCheckingImgUrl) ) {
                    if (mPhotoList == null || mPhotoList.size() == 0) {
                        showToast("未选择封面");
                        return;
                    }
                }
                // needUploadImg is true after a new pick and false after updateUiByCheckStatus
                // sees "refuse". Example: the user picks a photo, so uploadThumb runs, and
                // createLive is called only after the upload succeeds.
                if (needUploadImg) {
                    uploadThumb();
                } else {
                    createLive(preCheckingImgUrl);
                }
            } else if ("pass".equals(checkStatus)) {
                // Uses the room id, name and push URL stored from the latest server response.
                LiveCameraPreviewActivity.startActivity(this, roomId, roomName, streamUrl);
            }
        }
    }

    private void uploadThumb() {
        // Uploads the first selected file under "live_room_thumb". The response JSON carries
        // "status" and "url", and on success the returned url goes to createLive. Upload progress
        // is ignored.
        UploadUtils.uploadFile("live_room_thumb", mPhotoList.get(0).getPath(), new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String response) {
                JSONObject object = JSON.parseObject(response);
                boolean status = object.getBoolean("status");
                if (status) {
                    String url = object.getString("url");
                    createLive(url);
                } else {
                    showToast("上传缩略图失败");
                }
            }

            @Override
            public void onResponseError(Throwable e) {
                showToast("上传缩略图异常");
                e.printStackTrace();
            }
        }, new ProgressCallback() {
            @Override
            public void transferred(long written, long total) {

            }
        });
    }

    /**
     * Builds the create request with the cover URL, title, a fixed "portrait" view type, a start
     * time one hour ahead and an optional label. The presenter sends it, and createRoomSuccess
     * handles the reply.
     */
    private void createLive(String listImg) {
        JSONObject object = new JSONObject();
        object.put("listImg", listImg);
        object.put("roomName", inputTitle.getText().toString());
        object.put("viewType", "portrait");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // The start time is now plus 3,600,000 ms. Example: 14:20 on the device gives "yyyy-MM-dd
        // 15:20", formatted in the default time zone at minute precision.
        long time = new Date().getTime() + 60 * 60 * 1000;
        String dateStr = format.format(time);
        object.put("startTime", dateStr);
        if (selectedClassify != null) {
            JSONObject label = new JSONObject();
            label.put("labelId", selectedClassify.id);
            label.put("labelName", selectedClassify.name);
            object.put("label", label);
        }
        mPresenter.createRoom(object.toString());
    }

    /**
     * Closes the dialog and records the choice, which later supplies labelId and labelName in
     * createLive.
     */
    private ClassifyListDialog.ClassifyOnclickListener classifyOnclickListener = new ClassifyListDialog.ClassifyOnclickListener() {

        @Override
        public void onClick(Dialog dialog, ClassifyInfo info) {
            dialog.dismiss();
            classifySelect.setText(info.name);
            selectedClassify = info;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK restores the selection saved before the gallery opened.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 图片选择
                case 1:
                    // 图片选择结果回调
                    mPhotoList = PictureSelector.obtainMultipleResult(data);

                    // A non-empty pick shows the local file as the cover, forces an upload on the
                    // next submit, and discards the backup.
                    if (mPhotoList != null && mPhotoList.size() > 0) {
                        needUploadImg = true;
                        addPic.setVisibility(View.GONE);
                        coverImage.setVisibility(View.VISIBLE);
                        coverImage.setImageBitmap(BitmapFactory.decodeFile(mPhotoList.get(0).getPath()));
                        changeCover.setVisibility(View.VISIBLE);
                        mTempList = null;
                    }
                    Log.e("TAG", "onActivityResult:" + mPhotoList.size());
                    break;
            }
        } else {
            mPhotoList = mTempList;
        }
    }

    /**
     * Used when the room is under review or passed, so the title, category and cover can't be
     * edited.
     */
    private void unenableChangeLiveInfo() {
        inputTitle.setEnabled(false);
        classifySelect.setEnabled(false);
        changeCover.setVisibility(View.GONE);
        addPic.setEnabled(false);
    }

    private void enableChangeLiveInfo() {
        inputTitle.setEnabled(true);
        classifySelect.setEnabled(true);
        // changeCover is hidden in both modes; only a new pick in onActivityResult shows it again.
        changeCover.setVisibility(View.GONE);
        addPic.setEnabled(true);
    }

    @Override
    public void createRoomSuccess(LiveInfo data) {
        // A null response leaves the stored room data and the UI unchanged.
        if (data != null) {
            checkStatus = data.getCheckStatus();
            roomId = data.getLiveRoomId();
            roomName = data.getRoomName();
            streamUrl = data.getPushStream();

            // The form is locked after creation whatever status comes back; only the button
            // styling follows that status.
            updateUiByCheckStatus(false);
        }
    }

    @Override
    public void getCheckRoomSuccess(LiveInfo data) {
        checkStatus  = data.getCheckStatus();
        String liveStatus = data.getLiveStatus();
        roomId = data.getLiveRoomId();
        roomName = data.getRoomName();
        List<MultiCamera> lives = data.getLives();
        // The push URL comes from the first camera entry; without entries, streamUrl keeps its
        // previous value.
        if (lives != null && lives.size() > 0) {
            streamUrl = lives.get(0).getPushStream();
        }
        boolean enableChangeLiveInfo = true;
        // The room is shown and locked only if it is under review or passed and its live status is
        // neither "end" nor "back". Otherwise the status is forced to "refuse" to reopen the form.
        // Example: "check" with "end" becomes "refuse".
        if (("check".equals(checkStatus) || "pass".equals(checkStatus))
                && !"end".equals(liveStatus) && !"back".equals(liveStatus)) {
            // The title is applied through post, so it is set on a later pass of the UI thread
            // queue.
            inputTitle.post(new Runnable() {
                @Override
                public void run() {
                    inputTitle.setText(roomName);
                }
            });
            coverImage.setVisibility(View.VISIBLE);

            preCheckingImgUrl = data.getListImg();
            ImageBinder.bind(coverImage, data.getListImg(), R.drawable.base_oblong_default_img);
            enableChangeLiveInfo = false;
            // A placeholder LocalMedia holding the server URL makes the cover checks in onClick
            // see a selection.
            if (mPhotoList == null) {
                mPhotoList = new ArrayList<>();
            } else {
                mPhotoList.clear();
            }
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath(data.getListImg());
            mPhotoList.add(localMedia);

            List<LabelBean> labels = data.getLabel();
            if (labels != null && labels.size() > 0) {
                LabelBean labelBean = labels.get(0);
                classifySelect.setText(labelBean.getLabelName());
            }
        } else {
            checkStatus = "refuse";
        }

        updateUiByCheckStatus(enableChangeLiveInfo);
    }

    /**
     * Toggles editability first, then styles the next-step button by checkStatus. Any status other
     * than "check" or "refuse", such as "pass", gets the preview label.
     */
    private void updateUiByCheckStatus(boolean enableChangeLiveInfo) {
        if (enableChangeLiveInfo) {
            enableChangeLiveInfo();
        } else {
            unenableChangeLiveInfo();
        }
        if ("check".equals(checkStatus)) {
            nextStep.setText("直播审核中");
            nextStep.setTextColor(Color.parseColor("#ccffd32e"));
            nextStepLayout.setBackgroundResource(R.drawable.live_createlive_nextstep_checking_bg);
            checkingImg.setVisibility(View.VISIBLE);
        } else if ("refuse".equals(checkStatus)) {
            // After a refusal the cover is re-uploaded only if the user picks a new image, since
            // onActivityResult sets needUploadImg back to true.
            needUploadImg = false;
            nextStep.setText("下一步，提交审核");
            nextStep.setTextColor(getResources().getColor(R.color.color_FFFFFF));
            nextStepLayout.setBackgroundResource(R.drawable.live_createlive_nextstep_normal_bg);
            checkingImg.setVisibility(View.GONE);
        } else {
            nextStep.setText("预览画面");
            nextStep.setTextColor(getResources().getColor(R.color.color_FFFFFF));
            nextStepLayout.setBackgroundResource(R.drawable.live_createlive_nextstep_normal_bg);
            checkingImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void showToast(String msg) {
        LiveToastUtil.showToast(this, msg);
    }
}
