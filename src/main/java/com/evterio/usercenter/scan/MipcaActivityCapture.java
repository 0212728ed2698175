/*
 * Lets the user pick one image from the gallery, reads a QR code from it and acts on the text it
 * finds. The tap on the album button opens the picker, and onActivityResult receives the chosen
 * path. It passes the path to decodeImage, whose decoder reports back through a callback into
 * handleResult. handleResult writes the text into tvResult, then opens a web page for http(s)
 * links or shows a dialog for anything else. The only state kept is the result TextView.
 */
package com.evterio.usercenter.scan;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evterio.base.router.Router;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;
import com.evterio.usercenter.utils.zbarutils.LocalImageDecodeZBar;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

/**
 * 扫一扫：从相册选一张含二维码的图片，用 LocalImageDecodeZBar 识别；
 * 识别出网址时用网页打开，其他内容弹框显示。
 */
public class MipcaActivityCapture extends BaseActivity {

    /**
     * Passed to forResult and checked again in onActivityResult, so only this activity's own
     * gallery pick is handled there.
     */
    private static final int REQUEST_CODE_ALBUM = 100;

    private TextView tvResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_activity_capture);
        initTitle("扫一扫");
        tvResult = findViewById(R.id.tv_scan_result);
        findViewById(R.id.tv_scan_album).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Limits the gallery to images and single selection, so the result list holds at
                // most the one image that decodeImage needs.
                PictureSelector.create(MipcaActivityCapture.this)
                        .openGallery(PictureMimeType.ofImage())
                        .selectionMode(PictureConfig.SINGLE)
                        .forResult(REQUEST_CODE_ALBUM);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick (RESULT_CANCELED) or some other request's result returns here without
        // decoding anything.
        if (requestCode != REQUEST_CODE_ALBUM || resultCode != RESULT_OK) {
            return;
        }
        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
        // A null or empty selection is ignored, so get(0) below never runs on an empty list.
        if (selectList == null || selectList.isEmpty()) {
            return;
        }
        // Single selection mode means the first entry is the only one.
        decodeImage(selectList.get(0).getPath());
    }

    /**
     * 识别图片里的二维码，结果回到主线程
     */
    public void decodeImage(String path) {
        // The decode runs through execute(path), and the callback hands the text to handleResult;
        // a null or empty result means no code was found.
        new LocalImageDecodeZBar(new LocalImageDecodeZBar.LocalDecodeResult() {
            @Override
            public void localImageResult(String result) {
                handleResult(result);
            }
        }).execute(path);
    }

    private void handleResult(String result) {
        // Null and "" both count as "no code", which is shown in the result view and as a toast.
        if (TextUtils.isEmpty(result)) {
            tvResult.setText("未发现二维码");
            ToastUtils.show("未发现二维码");
            return;
        }
        tvResult.setText(result);
        if (result.startsWith("http://") || result.startsWith("https://")) {
            Bundle bundle = new Bundle();
            bundle.putString("WEB_URL", result);
            Router.launchWebViewActivity(this, bundle, true);
        } else {
            // Plain text such as a product number is only displayed; a null button listener just
            // closes the dialog.
            new AlertDialog.Builder(this)
                    .setTitle("扫描结果")
                    .setMessage(result)
                    .setPositiveButton("确定", null)
                    .show();
        }
    }
}
