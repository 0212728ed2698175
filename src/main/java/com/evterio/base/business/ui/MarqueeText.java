/*
 * Text view that scrolls its single line endlessly; the constructor fixes the settings a marquee
 * needs.
 */
package com.evterio.base.business.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 跑马灯TextView
 * 跑马灯只在获得焦点或选中时滚动，所以一直报告有焦点
 */
public class MarqueeText extends AppCompatTextView {

    public MarqueeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 means repeat forever.
        setMarqueeRepeatLimit(-1);
    }

    // Always report focus so the marquee keeps scrolling
    @Override
    public boolean isFocused() {
        return true;
    }
}
