/*
 * A wait box built entirely in code: a horizontal row holding a spinning ProgressBar and one line
 * of text, on a white card with rounded corners. The text is supplied as a string resource through
 * updateText.
 */
package com.evterio.usercenter.baseview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 带转圈和一行文字的等待框（获取验证码、保存等）
 */
public class SimpleDialog extends Dialog {

    private final TextView textView;

    public SimpleDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 16dp converted to pixels. It is used for the padding and the gap before the text, and
        // halved it gives the 8dp corner radius.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(pad / 2f);
        layout.setBackground(bg);
        layout.addView(new ProgressBar(context));
        textView = new TextView(context);
        textView.setTextColor(0xff333333);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setPadding(pad, 0, 0, 0);
        layout.addView(textView);
        setContentView(layout);
        if (getWindow() != null) {
            // A transparent window background leaves only the rounded card visible, without the
            // default window frame behind it.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
    }

    public void updateText(int resId) {
        textView.setText(resId);
    }
}
