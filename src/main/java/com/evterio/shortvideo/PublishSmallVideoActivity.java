/*
 * Collects title, text, place and name for one short video, reads the video's size, length and a
 * first-frame cover from the content URI passed in the "videoData" extra, and hands it all to the
 * IShortVideoPublish service. onCreate must run initTitle before initData, because initData draws
 * the cover frame into ivBg. After a submit, the service's compress callbacks drive one dialog and
 * PublishEvent messages drive the end state. A cover picked in ChoosePicActivity replaces the
 * extracted frame. A successful send returns result code 12 to the caller, which it uses to
 * refresh its list.
 */
package com.evterio.shortvideo;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.evterio.base.business.MainColorUtils;
import com.evterio.base.event.PublishEvent;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.publish.CompressProgress;
import com.evterio.base.service.shortvideo.IShortVideoPublish;
import com.evterio.base.service.shortvideo.ShortVideoPublishInfo;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.dialog.CommonLoadingDialog;
import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.TimeUtils;
import com.evterio.shortvideo.detail.ChoosePicActivity;
import com.evterio.shortvideo.publish.PublishConstant;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.EasyPermissions;

/** * 短视频数据上传 */
public class PublishSmallVideoActivity extends BaseActivity implements PublishConstant.PublishView, View.OnClickListener, EasyPermissions.PermissionCallbacks {


    private EditText etTitle;
    private EditText etContent;
    /**
     * Opens ChoosePicActivity so the user can choose a cover other than the extracted frame.
     */
    private TextView chooseVideoAlbum;//选择封面
    private ImageView locationChoose;
    private EditText etLocation;
    private EditText etNickName;
    private Button btSubmit;
    private ImageView ivBg;

    /**
     * Content URI of the chosen or recorded video, read from the launching Intent.
     */
    private Uri videoData;
    /**
     * Values passed as strings to ShortVideoPublishInfo: width and height in pixels, videoSize in
     * bytes, duration in whole seconds, and cover and videoPath as file-system paths.
     */
    private String videoPath, width, height, videoSize, duration, cover;
    /**
     * Shown from submit until the first compress progress update or the next PublishEvent.
     */
    private CommonLoadingDialog commonLoadingDialog;

    /**
     * Created on the first progress update and reused for later ones.
     */
    private CommonLoadingDialog loadingDialogCompress;
    /**
     * Set when the compress dialog is dismissed, so later progress updates do not show it again;
     * reset on each submit.
     */
    private boolean isStoped = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apptxqcpublishsmallvideo);
        EventBus.getDefault().register(this);
        // Views must be bound before initData sets the cover bitmap on ivBg.
        initTitle();
        initData();
        commonLoadingDialog = new CommonLoadingDialog(PublishSmallVideoActivity.this);
        commonLoadingDialog.setCancelable(false);
        commonLoadingDialog.setMessage("发布中...");

    }

    private void initTitle() {
        RelativeLayout commonTitle = findViewById(R.id.mTitileBar);
        etTitle = findViewById(R.id.titleEdit);
        etContent = findViewById(R.id.editContent);
        locationChoose = findViewById(R.id.locationChoose);
        etLocation = findViewById(R.id.location);
        etNickName = findViewById(R.id.nickName);
        btSubmit = findViewById(R.id.submitForm);
        ivBg = findViewById(R.id.videoImage);
        chooseVideoAlbum = findViewById(R.id.chooseVideoAlbum);
        commonTitle.setVisibility(View.GONE);
        Toolbar toolbar = findViewById(R.id.toolbar);
        commonTitle.setBackgroundColor(ContextCompat.getColor(PublishSmallVideoActivity.this, R.color.white));
        TextView title = findViewById(R.id.title);
        title.setTextColor(MainColorUtils.getMainTextColor(this));
        title.setText("发布小视频");
        TextView rightText = findViewById(R.id.rightText);
        rightText.setVisibility(View.GONE);
        toolbar.setVisibility(View.GONE);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        StatusBarUtil.immersive(this);
        StatusBarUtil.setPaddingSmart(this, commonTitle);
        btSubmit.setOnClickListener(this);
        locationChoose.setOnClickListener(this);
        chooseVideoAlbum.setOnClickListener(this);
    }

    private void initData() {
        videoData = getIntent() != null ? (Uri) getIntent().getParcelableExtra("videoData") : null;
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        media.setDataSource(this, videoData);
        width = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        height = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        // Duration metadata is in milliseconds and integer division drops the remainder, so 45300
        // ms becomes "45".
        duration = (Integer.valueOf(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION))) / 1000 + "";
        // With no time argument this returns a frame near the start, used as the default cover.
        Bitmap bitmap = media.getFrameAtTime();
        ivBg.setImageBitmap(bitmap);
        // Saves the frame into the MediaStore image table and returns its content URI as a string,
        // so it can be turned into a file path for upload.
        String path = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap, "smallvideo" + TimeUtils.getCurrentTimeForLong(), "description");
        cover = getRealPathFromURI(Uri.parse(path), MediaStore.Images.Media.DATA);
        videoPath = getRealPathFromURI(videoData, MediaStore.Images.Media.DATA);
        // videoSize stays empty when the URI does not resolve to a file path, rather than using
        // the length of a missing file.
        if(!TextUtils.isEmpty(videoPath)){
            File file = new File(videoPath);
            videoSize = file.length() + "";
        }else {
            videoSize="";
        }


        Log.d("qqqq", "保存aaaa=" + cover);

    }

    /**
     * Resolves a content URI to the value of one named column, such as the MediaStore file path.
     * The query reads the first row only. Any exception, for example a null cursor or an unknown
     * column, leaves the result null. The cursor is closed in every case.
     */
    public String getRealPathFromURI(Uri uri, String string) {
        String path = null;
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri, null, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow(string);
            cursor.moveToFirst();
            path = cursor.getString(column_index);
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void showToast(String message) {

    }

    @Override
    public void showError(String message) {

    }

    @Override
    public void onClick(View v) {
        // Builds the publish info from the form and the values found in initData, then starts the
        // upload through the service.
        if (v == btSubmit) {
            String title = etTitle.getText().toString();
            String content = etContent.getText().toString();
            ShortVideoPublishInfo shortVideoPublishInfo = new ShortVideoPublishInfo();
            shortVideoPublishInfo.setTitle(title);
            shortVideoPublishInfo.setContent(content);
            // Address is only set when the field has text other than spaces, but the untrimmed
            // text is what gets stored.
            if (!TextUtils.isEmpty(etLocation.getText().toString().trim())) {
                shortVideoPublishInfo.setAddress(etLocation.getText().toString());
            }
            shortVideoPublishInfo.setName(etNickName.getText().toString());
            shortVideoPublishInfo.setCover(cover);
            shortVideoPublishInfo.setVideoPath(videoPath);
            shortVideoPublishInfo.setDuration(duration);
            shortVideoPublishInfo.setWidth(width);
            shortVideoPublishInfo.setHeight(height);
            shortVideoPublishInfo.setVideoSize(videoSize);
            Log.d("qqq", "ShortVideoPublishInfo==" + shortVideoPublishInfo.toString());
            commonLoadingDialog.show();
            // A new submit clears the stop flag, so the compress dialog can be shown again for
            // this attempt.
            isStoped = false;
            IService.getService(IShortVideoPublish.class).publish(shortVideoPublishInfo);
            // The listener is registered after publish starts and replaces any listener from an
            // earlier submit.
            IService.getService(IShortVideoPublish.class).setCopressProgressListener(new CompressProgress() {
                @Override
                public void updateProgress(int progress) {
                    // The first progress update swaps the generic publishing dialog for the
                    // compress dialog.
                    if (commonLoadingDialog != null && commonLoadingDialog.isShowing()) {
                        commonLoadingDialog.dismiss();
                    }

                    if (loadingDialogCompress == null) {
                        loadingDialogCompress = new CommonLoadingDialog(PublishSmallVideoActivity.this);
                        loadingDialogCompress.setCancelable(false);
                        // Any dismiss of this dialog, including the one in the PublishEvent
                        // failure path, marks the attempt stopped and tells the service to stop
                        // compressing.
                        loadingDialogCompress.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                isStoped = true;
                                IService.getService(IShortVideoPublish.class).setCopressStop();
                            }
                        });
                    }

                    // 100 means compression is done and the upload is running; lower values show
                    // the percent, e.g. 42 gives a 42% compress message.
                    if (progress == 100) {
                        loadingDialogCompress.setMessage("正在上传");
                    } else {
                        loadingDialogCompress.setMessage("压缩视频:" + progress + "%");
                    }
                    if (!loadingDialogCompress.isShowing()) {
                        // After a stop, late progress updates must not bring the dialog back.
                        if (isStoped) {
                            loadingDialogCompress.dismiss();
                        } else {
                            loadingDialogCompress.show();
                        }
                    }
                }
            });
        } else if (locationChoose == v) {

        } else if (chooseVideoAlbum == v) {
            Intent intent = new Intent(PublishSmallVideoActivity.this, ChoosePicActivity.class);
            intent.putExtra("videoPath", videoPath);
            // Request code 2; the result comes back in onActivityResult as the "path" extra.
            startActivityForResult(intent, 2);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Subscribe
    public void onEventMainThread(PublishEvent event) {
        // Every event closes the publishing dialog first, whatever its type.
        commonLoadingDialog.dismiss();
        if (event.getType() == PublishEvent.TYPE_SEND) {
            if (event.isSendSuccess()) {
                // Result code 12 is what ShortVideoActivity checks to reload its list.
                setResult(12);
                finish();
            } else {
                // Closing the compress dialog here also fires its dismiss listener, which stops
                // compression.
                if (loadingDialogCompress != null && loadingDialogCompress.isShowing()) {
                    loadingDialogCompress.dismiss();
                }
                if (event.isGoLogin()) {
                    Router.launchLoginActivity(this);
                }
            }
        } else {
            // Any event other than TYPE_SEND clears the location field.
            etLocation.setText("");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters here to match the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts any request code; only RESULT_OK with data counts, so a cancelled cover pick
        // keeps the current cover.
        if (data != null && resultCode == RESULT_OK) {
            Log.d("======", "=========" + data.getExtras().get("path"));
            cover = (String) data.getExtras().get("path");
            ImageBinder.bind(ivBg, cover);
        }
    }
}
