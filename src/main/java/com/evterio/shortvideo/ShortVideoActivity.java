/*
 * Hosts the short-video list fragment and starts publishing a new video. The "PageType" extra sets
 * the fragment's mode and which header views show. Publishing needs a login and then the home
 * permissions, and on Android 11 or later also all-files access, before a bottom sheet offers the
 * camera or the album. A returned video longer than 60 seconds is rejected. A shorter one is sent
 * to PublishSmallVideoActivity, and its result code 12 reloads the list from page one. Permission
 * results go through EasyPermissions to the two callback methods.
 */
package com.evterio.shortvideo;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evterio.base.arouter.AroutePath;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.router.Router;
import com.evterio.base.service.IService;
import com.evterio.base.service.userdata.IUserData;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.ui.statusbar.StatusBarUtil;
import com.evterio.base.utils.PermissionUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.shortvideo.focuslist.ShortVideoListFragment;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

/** * 短视频发现广场 */
@Route(path = AroutePath.SHORT_VIDEO_ACTIVITY)
public class ShortVideoActivity extends BaseActivity implements  EasyPermissions.PermissionCallbacks {


    private ImageView ivSend;
    private ShortVideoListFragment shortVideoListFragment;
    private EditText etSearch;
    /**
     * Column id from the launching extras, passed to the fragment in the default and search modes;
     * stays empty when absent.
     */
    public String lanmuId="";
    /**
     * Null when the Intent carries no extras; "MyShortVideo" and "search" select the other two
     * modes.
     */
    private String mPageType;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sv_activity_list_layout);

        Bundle bundle = getIntent().getExtras();
        if (bundle !=  null){
            mPageType = bundle.getString("PageType");
            lanmuId = bundle.getString("lanmuId", "");
        }
        // Each mode creates the fragment with a different numeric type; only search and the
        // default mode pass lanmuId.
        if (mPageType != null && "MyShortVideo".equals(mPageType)) {
            shortVideoListFragment = ShortVideoListFragment.newInstance(19, "");
        } else if(mPageType != null && "search".equals(mPageType)){
            shortVideoListFragment = ShortVideoListFragment.newInstance(20, lanmuId);
        }else{
            shortVideoListFragment = ShortVideoListFragment.newInstance(17, lanmuId);
        }

        // After recreation the fragment manager has already restored the fragment, so it is reused
        // instead of adding a second one, and the instance just created is dropped.
        if (savedInstanceState != null && getSupportFragmentManager().findFragmentById(R.id.container) instanceof ShortVideoListFragment) {
            shortVideoListFragment = (ShortVideoListFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        } else {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, shortVideoListFragment)
                    .commitAllowingStateLoss();
        }

        initTitle();
    }

    private void initTitle() {
        etSearch = findViewById(R.id.editText);
        RelativeLayout commonTitle = findViewById(R.id.commonTitle);
        commonTitle.setVisibility(View.GONE);
        Toolbar toolbar = findViewById(R.id.toolbar);
        commonTitle.setBackgroundColor(ContextCompat.getColor(ShortVideoActivity.this, R.color.white));
        ivSend = findViewById(R.id.publishVideo);
        TextView title = findViewById(R.id.title);
        title.setTextColor(MainColorUtils.getMainTextColor(this));
        if ("MyShortVideo".equals(mPageType)) {
            title.setText("我的小视频");
            etSearch.setVisibility(View.GONE);
            ivSend.setVisibility(View.GONE);
        } else {
            title.setText("小视频");
        }
        // Runs after the title branch, so search mode shows the search box even though the default
        // title branch ran.
        if(mPageType != null && "search".equals(mPageType)){
            etSearch.setVisibility(View.VISIBLE);
            ivSend.setVisibility(View.GONE);
            etSearch.setFocusable(true);
            etSearch.setFocusableInTouchMode(true);
            etSearch.requestFocus();
        }
        TextView rightText = findViewById(R.id.rightText);
        rightText.setVisibility(View.GONE);

        toolbar.setNavigationOnClickListener(view -> {
            finish();
        });
        StatusBarUtil.immersive(this);
        StatusBarUtil.setPaddingSmart(this, commonTitle);
        ivSend.setOnClickListener(view -> {
            // Login is checked before permissions; a guest is sent to login and no permission
            // prompt appears.
            if (IService.getService(IUserData.class).isLogined()){
                if (EasyPermissions.hasPermissions(this, PermissionUtils.getHomePermission2())) {
                    showChooseDialog();

                } else {
                    // Request code 1111; the outcome arrives through onRequestPermissionsResult
                    // and then onPermissionsGranted or onPermissionsDenied.
                    EasyPermissions.requestPermissions(new PermissionRequest.Builder(this, 1111, PermissionUtils.getHomePermission2())
                            .setRationale("没有相关权限，是否允许权限申请？")
                            .setPositiveButtonText("同意")
                            .setNegativeButtonText("拒绝")
                            .build());
                }

            }else {
                Router.launchLoginActivity(this);
            }

        });

        /***
         * 搜索视频
         */
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Only the IME search action passes the keyword to the fragment; returning false
            // leaves the key's default handling in place.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                /**
                 * 监听回车搜索回调
                 */
                shortVideoListFragment.setKeywords(etSearch.getText().toString());
            }
            return false;
        });
    }

    /**
     * 选择选择视频弹框
     */

    private void showChooseDialog() {

        // Full-screen sheet with a transparent status bar; on API levels below 21 the status bar
        // is made translucent instead.
        BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.ProgressDialogStyle) {
            @Override
            protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                if (getWindow() != null && getWindow().getAttributes() != null) {
                    WindowManager.LayoutParams indow_params = getWindow().getAttributes();
                    indow_params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    indow_params.height = WindowManager.LayoutParams.MATCH_PARENT;
                    getWindow().setAttributes(indow_params);
                    setTranslucentStatus();

                }
            }

            protected void setTranslucentStatus() {
                if (Build.VERSION.SDK_INT >= 21) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    getWindow().setStatusBarColor(Color.TRANSPARENT);
                } else {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                }
            }

        };

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_choose_view, null, false);
        TextView tvCamera = view.findViewById(R.id.tv_camera);
        tvCamera.setOnClickListener(view1 -> {
            // Type 0 means camera and 1 means album; the sheet closes whether or not the action
            // can start at once.
            checkStorageManagerPermission(0);
            dialog.dismiss();
        });
        TextView tvAlbum = view.findViewById(R.id.tv_album);
        tvAlbum.setOnClickListener(view12 -> {
            checkStorageManagerPermission(1);
            dialog.dismiss();
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * On Android 11 or later, without all-files access the user is only sent to the settings
     * screen and the camera or album is not opened in this pass, so it must be chosen again on
     * return. Older versions go straight to the action.
     */
    private void checkStorageManagerPermission(int type) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (!Environment.isExternalStorageManager()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(false);
                builder.setMessage("本程序需要您同意允许访问所有文件权限");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                        startActivity(intent);
                    }
                });


                builder.show();
            } else {
                if (type == 0) {
                    startCamera();
                } else {
                    startAlbum();
                }
            }

        } else {
            if (type == 0) {
                startCamera();
            } else {
                startAlbum();
            }
        }
    }


    private void startCamera() {
        Intent captureVideo = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        captureVideo.addCategory(Intent.CATEGORY_DEFAULT);
        // The camera limit is in seconds and matches the 60-second check in onActivityResult.
        captureVideo.putExtra(android.provider.MediaStore.EXTRA_DURATION_LIMIT, 60);
        startActivityForResult(captureVideo, 2);
    }

    private void startAlbum() {
        Intent albumIntent = new Intent(Intent.ACTION_PICK);
        albumIntent.setType("video/*");
        albumIntent.addCategory(Intent.CATEGORY_DEFAULT);
        // Request code 1 marks an album pick, and 2 marks a camera capture.
        startActivityForResult(albumIntent, 1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1 and 2 both carry a video URI in data and share the length check.
        if (requestCode == 1 || requestCode == 2) {
            if (resultCode == RESULT_OK && data != null) {
                Uri uri = data.getData();
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                media.setDataSource(this, uri);
                String durationMs = media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                // Missing duration metadata gives null and is rejected; otherwise the millisecond
                // value is cut to whole seconds, so 60999 ms becomes 60 and passes, while 61000 ms
                // becomes 61 and fails.
                String duration = durationMs == null ? null : (Integer.valueOf(durationMs)) / 1000 + "";
                if (duration == null || Integer.valueOf(duration) > 60) {
                    ToastUtils.show("请选择60s以内的视频上传");
                } else {
                    Intent intent = new Intent(ShortVideoActivity.this, PublishSmallVideoActivity.class);
                    intent.putExtra("videoData", data.getData());
                    // Reuses request code 1, but the publish screen returns 12 or a cancel, never
                    // RESULT_OK, so its result does not re-enter the length check above.
                    startActivityForResult(intent, 1);
                }
            }
        }
        // 发布成功后刷新列表
        if (resultCode == 12){
            // Resets to the first page before reloading so the new video shows at the top.
            shortVideoListFragment.setPageNum(1);
            shortVideoListFragment.requestData();
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The callback can fire when only some permissions were granted, so the full set is
        // checked again before the sheet opens.
        if (EasyPermissions.hasPermissions(this, PermissionUtils.getHomePermission2())) {
            showChooseDialog();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        //权限被永久拒绝的情况下
        if (EasyPermissions.somePermissionPermanentlyDenied(this, Arrays.asList(PermissionUtils.getHomePermission2()))) {
            new AppSettingsDialog.Builder(this)
                    .setTitle("权限提示")
                    .setRationale("没有相关权限，是否允许权限申请？")
                    .setNegativeButton("拒绝")
                    .setPositiveButton("前往设置")
                    .build().show();
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so EasyPermissions can call onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
