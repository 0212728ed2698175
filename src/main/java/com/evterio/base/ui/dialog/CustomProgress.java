package com.evterio.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.R;

/**
 * 带文字的加载进度框
 */
public class CustomProgress extends Dialog {

    private AnimationDrawable animationDrawable;

    public CustomProgress(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (animationDrawable != null && hasFocus && !animationDrawable.isRunning()) {
            animationDrawable.start();
        }
    }

    /**
     * 设置提示文字，空文字时隐藏
     */
    public void setMessage(CharSequence message) {
        TextView txt = findViewById(R.id.message);
        if (txt == null) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            txt.setVisibility(View.GONE);
        } else {
            txt.setVisibility(View.VISIBLE);
            txt.setText(message);
        }
    }

    @Override
    public void dismiss() {
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        super.dismiss();
    }

    /**
     * 创建并显示进度框
     *
     * @param message        提示文字
     * @param cancelable     返回键能否取消
     * @param cancelListener 取消时回调，可为null
     */
    public static CustomProgress show(Context context, CharSequence message, boolean cancelable,
                                      DialogInterface.OnCancelListener cancelListener) {
        CustomProgress dialog = new CustomProgress(context, R.style.CommonDialog);
        dialog.setTitle("");
        dialog.setContentView(R.layout.base_custom_progress);
        ImageView spinner = dialog.findViewById(R.id.spinnerImageView);
        dialog.animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.spinner);
        spinner.setBackground(dialog.animationDrawable);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(cancelListener);
        dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // 背景稍微变暗，和普通加载框区分
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);
        dialog.show();
        return dialog;
    }
}
