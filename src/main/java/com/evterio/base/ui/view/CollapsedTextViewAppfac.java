/*
 * Text view whose line limit is chosen on every setText from the public mIsExpanded flag: expanded
 * shows all lines with no ellipsis, collapsed shows three lines ending in an ellipsis. Changing
 * the flag alone has no effect until the text is set again.
 */
package com.evterio.base.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 可折叠的文字：收起时最多显示 COLLAPSED_LINES 行，末尾省略
 * 列表复用时调用方先把 mIsExpanded 置回 false 再 setText
 */
public class CollapsedTextViewAppfac extends AppCompatTextView {

    private static final int COLLAPSED_LINES = 3;

    /**
     * 是否展开，setText 时按它决定显示行数
     */
    public boolean mIsExpanded = false;

    public CollapsedTextViewAppfac(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CollapsedTextViewAppfac(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // super constructor calls setText before the field initialisers have run; mIsExpanded is
        // false then, which is the collapsed default anyway.
        if (mIsExpanded) {
            setMaxLines(Integer.MAX_VALUE);
            setEllipsize(null);
        } else {
            setMaxLines(COLLAPSED_LINES);
            setEllipsize(TextUtils.TruncateAt.END);
        }
        // The limits are set before the text so the new text is laid out under them.
        super.setText(text, type);
    }
}
