/*
 * In every constructor, applies the app-wide font from ExceptionApplication.fontFace when one is
 * set, then passes the view and context to Utility.setArabicTxtMode.
 */
package com.ixnevex.assembly.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.ixnevex.assembly.app.ExceptionApplication;
import com.ixnevex.assembly.util.Utility;

/**
 * 输入框：使用本系的自定义字体，从右向左书写的语言下右对齐
 */
public class EditTextX extends AppCompatEditText {

    public EditTextX(Context context) {
        super(context);
        init(context);
    }

    public EditTextX(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EditTextX(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // A null font keeps the default typeface. The font is read only at construction, so later
        // changes to fontFace do not affect existing views.
        if (ExceptionApplication.fontFace != null) {
            setTypeface(ExceptionApplication.fontFace);
        }
        Utility.setArabicTxtMode(this, context);
    }
}
