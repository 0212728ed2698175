/*
 * Builds a titleless two-button prompt dialog with a message and dims the screen behind it.
 * Callers set the message and button texts, either as strings or resource ids, and attach click
 * listeners straight to the buttons. The dialog adds no dismiss logic of its own, so a button
 * listener must call dismiss to close it on a tap.
 */
package com.evterio.base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.evterio.base.R;

/**
 * 提醒对话框
 */
public class CommonDialog extends Dialog {
    private View.OnClickListener leftButtonClickListener;
    private View.OnClickListener rightButtonClickListener;
    private TextView dialogTitle;
    private TextView tipMessage;
    private TextView leftButton;
    private TextView rightButton;


    public CommonDialog(Context context) {
        // Defaults to the shared CommonDialog style that the other dialogs here also use.
        this(context, R.style.CommonDialog);
    }

    public CommonDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Must come before setContentView, because window features cannot be requested once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.febase_common_dialog_layout);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // dimAmount only takes effect together with FLAG_DIM_BEHIND, which is added below; 0.7
        // darkens the background by 70%.
        lp.dimAmount = 0.7f;
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // The views exist only after setContentView, so the lookups run last.
        initView();

    }

    private void initView() {
        dialogTitle = findViewById(R.id.rightButton);
        tipMessage = findViewById(R.id.tipMessage);
        leftButton = findViewById(R.id.leftButton);
        rightButton = findViewById(R.id.rightButton);

    }

    public void setLeftButtonText(String leftButtonText) {
        this.leftButton.setText(leftButtonText);
    }

    public void setLeftButtonText(@StringRes int leftButtonTextId) {
        this.leftButton.setText(leftButtonTextId);
    }

    public void setRightButtonText(String rightButtonText) {
        this.rightButton.setText(rightButtonText);
    }

    public void setRightButtonText(@StringRes int rightButtonTextId) {
        this.rightButton.setText(rightButtonTextId);
    }

    public void setMessage(@StringRes int messageId) {
        tipMessage.setText(messageId);
    }

    public void setMessage(String message) {
        tipMessage.setText(message);
    }

    /**
     * Replaces any earlier listener, and the dialog stays open after the click unless the listener
     * dismisses it.
     */
    public void setLeftButtonClickListener(View.OnClickListener leftButtonClickListener) {
        this.leftButtonClickListener = leftButtonClickListener;
        this.leftButton.setOnClickListener(leftButtonClickListener);
    }

    public void setRightButtonClickListener(View.OnClickListener rightButtonClickListener) {
        this.rightButtonClickListener = rightButtonClickListener;
        this.rightButton.setOnClickListener(rightButtonClickListener);
    }
}
