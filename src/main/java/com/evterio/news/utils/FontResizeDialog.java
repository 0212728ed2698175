/*
 * Builds a font size picker in code: a title, a FontResizeView that reports level changes to the
 * given listener, and a done button that only dismisses the dialog.
 */
package com.evterio.news.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evterio.base.manager.sp.SpManager;
import com.evterio.news.widget.FontResizeView;

/**
 * 底部弹出的字号选择：选中的档（0 到 3）交给 listener，打开时选中上次保存的档
 * （txqc_commoninfo_textsize，默认 1 标准）。
 */
public class FontResizeDialog extends Dialog {

    /**
     * Kept as a field so show() can load the saved level into it each time the dialog opens.
     */
    private final FontResizeView mFontResizeView;

    public FontResizeDialog(Context context, FontResizeView.OnFontChangeListener listener) {
        super(context);
        // Must run before setContentView, because window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        float density = context.getResources().getDisplayMetrics().density;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        // 16dp in pixels, e.g. 48 px at density 3; the done button's top padding is half of that.
        int padding = (int) (16 * density);
        root.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(context);
        title.setText("字体大小");
        title.setTextColor(Color.parseColor("#333333"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        root.addView(title);

        mFontResizeView = new FontResizeView(context);
        mFontResizeView.setOnFontChangeListener(listener);
        root.addView(mFontResizeView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView done = new TextView(context);
        done.setText("完成");
        done.setGravity(Gravity.CENTER);
        done.setTextColor(Color.parseColor("#666666"));
        done.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        done.setPadding(0, padding / 2, 0, 0);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the dialog; the level is neither read nor saved here.
                dismiss();
            }
        });
        root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // The transparent window background leaves the white root as the only visible surface,
            // and bottom gravity with MATCH_PARENT width places it across the screen bottom.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
        }
    }

    @Override
    public void show() {
        // Reads the stored level on every show, so a level saved since the last opening is
        // reflected; 1 is used when nothing is stored.
        mFontResizeView.setFontLevel(SpManager.getInstance().get("txqc_commoninfo_textsize", 1));
        super.show();
    }
}
