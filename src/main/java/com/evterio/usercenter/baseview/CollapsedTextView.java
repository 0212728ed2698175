/*
 * Each click flips expanded and reapplies the line limit and ellipsizing through applyState. Every
 * setText call clears the flag first, so new content always starts collapsed.
 */
package com.evterio.usercenter.baseview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 可以收起、展开的文字：默认最多显示 COLLAPSED_LINES 行，点击展开全文，再点收起
 */
public class CollapsedTextView extends AppCompatTextView {

    private static final int COLLAPSED_LINES = 4;
    private boolean expanded;
    /**
     * TextView 的构造过程中就会调 setText，那时这里的状态还没准备好
     */
    private boolean ready;

    public CollapsedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public CollapsedTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The setText calls made inside the superclass constructor skipped applyState, so it runs
        // once here to make the view start collapsed.
        ready = true;
        applyState();
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                applyState();
            }
        });
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // 换了内容时回到收起状态
        if (ready) {
            expanded = false;
            applyState();
        }
        super.setText(text, type);
    }

    private void applyState() {
        if (expanded) {
            // Integer.MAX_VALUE removes the line limit, and a null ellipsize drops the trailing
            // ellipsis.
            setMaxLines(Integer.MAX_VALUE);
            setEllipsize(null);
        } else {
            setMaxLines(COLLAPSED_LINES);
            setEllipsize(TextUtils.TruncateAt.END);
        }
    }
}
