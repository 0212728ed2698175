/*
 * Shows an app update prompt with release notes, an update button and a close icon. setForceStatus
 * switches between an optional update that can be closed and a forced one that cannot, and swaps
 * the background image to match. updateStatus flips the button between its idle look and its
 * downloading look. The caller supplies the update action itself through setUpdateLisenter.
 */
package com.evterio.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.R;

/**
 * 版本更新弹框
 */
public class UpdateVersionDialog extends Dialog {
    private TextView tvContent;
    private TextView tvUpdate;
    private FrameLayout mFrameLayout;
    private ImageView ivClose;

    public UpdateVersionDialog(Context context) {
        this(context, R.style.CommonDialog);
    }

    public UpdateVersionDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.febase_update_version_layout);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.dimAmount = 0.7f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        initView();
        // Runs after initView so that ivClose exists.
        setListener();
    }

    private void setListener() {
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void initView() {
        mFrameLayout = findViewById(R.id.fl_dialog);
        tvContent = findViewById(R.id.tv_update_content);
        tvUpdate = findViewById(R.id.tv_update);
        ivClose = findViewById(R.id.iv_update_close);
    }

    public void setForceStatus(String itemStatus) {
        // "1".equals(...) also copes with null, and any value other than "1", null included, takes
        // the forced branch.
        if ("1".equals(itemStatus)) {
            //1、非强制更新
            setCanceledOnTouchOutside(true);
            setCancelable(true);
            mFrameLayout.setBackgroundResource(R.mipmap.iv_dialog_unforce_update);
            ivClose.setVisibility(View.VISIBLE);
        } else {
            //强制更新
            setCanceledOnTouchOutside(false);
            // The back key and outside taps no longer close the dialog, and the close icon is
            // hidden, so the dialog has no built-in way left to close itself.
            setCancelable(false);
            mFrameLayout.setBackgroundResource(R.mipmap.iv_dialog_force_update);
            ivClose.setVisibility(View.GONE);
        }
    }

    public void setMessage(String message) {
        tvContent.setText(message);
    }

    public void setUpdateLisenter(View.OnClickListener listener) {
        this.tvUpdate.setOnClickListener(listener);
    }

    /**
     * true shows the selected background with the downloading label, and false restores the update
     * label. Only the look changes; the click listener stays attached.
     */
    public void updateStatus(boolean isDownload) {
        if (isDownload) {
            tvUpdate.setBackgroundResource(R.mipmap.iv_dialog_update_select);
            tvUpdate.setText("下载中");
        } else {
            tvUpdate.setBackgroundResource(R.mipmap.iv_dialog_update_unselect);
            tvUpdate.setText("更新");
        }
    }
}
