/*
 * Shows a titleless loading dialog with a frame-animated spinner and an optional message. The
 * animation is loaded at construction, started in show and stopped in dismiss, so it runs only
 * while the dialog is visible. The message line is hidden in show when its text is empty.
 */
package com.evterio.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.R;

/**
 * 加载弹框
 */
public class CommonLoadingDialog extends Dialog {

    private TextView message;
    private ImageView spinnerImageView;

    private AnimationDrawable animationDrawable;


    public CommonLoadingDialog(Context context) {
        this(context, R.style.CommonDialog);
    }

    public CommonLoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mc_common_loading_dialog);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // A dim of zero keeps the background undarkened even though FLAG_DIM_BEHIND is set.
        lp.dimAmount = 0.f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        initView();
        // Runs after initView because it needs spinnerImageView.
        setXmlFrameAnim(context);

    }

    private void setXmlFrameAnim(Context context) {
        // The spinner drawable must be an animation list, or this cast throws ClassCastException.
        animationDrawable = (AnimationDrawable) context.getResources().getDrawable(R.drawable.spinner);
        spinnerImageView.setBackground(animationDrawable);
    }

    @Override
    public void show() {
        // Visibility is decided only here, so setMessage must come before show. Text changed while
        // the dialog is showing does not change the visibility until the next show.
        if (message != null) {

            if (TextUtils.isEmpty(message.getText().toString())) {
                message.setVisibility(View.GONE);
            } else {
                message.setVisibility(View.VISIBLE);
            }
        }
        if (animationDrawable != null) {
            // Avoids restarting an animation that is still running from an earlier show.
            if (!animationDrawable.isRunning()) {
                animationDrawable.start();
            }
        }
        super.show();

    }

    @Override
    public void dismiss() {
        if (animationDrawable != null) {
            if (animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
        super.dismiss();
    }

    private void initView() {
        message = findViewById(R.id.message);
        spinnerImageView = findViewById(R.id.spinnerImageView);

    }

    public void setMessage(String message) {
        this.message.setText(message);
    }
}
