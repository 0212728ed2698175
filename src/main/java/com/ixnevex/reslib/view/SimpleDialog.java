/*
 * Builds a loading dialog in code. A centered vertical layout with a translucent rounded
 * background holds a spinner above a text line, and the text is set through updateText.
 */
package com.ixnevex.reslib.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixnevex.model.R;

/**
 * 等待框：转圈与一行提示文字
 */
public class SimpleDialog extends Dialog {

    private final TextView textView;

    public SimpleDialog(Context context) {
        super(context, R.style.loadingDialogStyle);
        // Converts 16dp to pixels for the screen density; at density 2.0 this is 32 px, and both
        // the corner radius and the gap above the text use half of it.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(padding, padding, padding, padding);
        GradientDrawable bg = new GradientDrawable();
        // ARGB colour: alpha 0xcc, about 80 percent opaque, over black.
        bg.setColor(0xcc000000);
        bg.setCornerRadius(padding / 2f);
        content.setBackground(bg);
        content.addView(new ProgressBar(context));
        textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setPadding(0, padding / 2, 0, 0);
        content.addView(textView);
        setContentView(content);
        // A touch outside the dialog does not close it.
        setCanceledOnTouchOutside(false);
    }

    public void updateText(int resId) {
        // Takes a string resource id, not text; the line stays empty until this is called.
        textView.setText(resId);
    }
}
