/*
 * Lets the standard keyboard view draw all keys, then paints over the done key with a background
 * colour and a centred label in colours taken from resources. onDraw looks up that key by its
 * first code on every redraw, so it also finds the key on a keyboard set later.
 */
package com.evterio.ui.numberkeyboard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.evterio.ui.R;

import java.util.List;

/**
 * 数字键盘视图：在系统键盘视图的基础上，把"完成"键画成醒目的底色
 */
public class NumKeyBoardView extends KeyboardView {

    private final Paint keyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect bounds = new Rect();

    public NumKeyBoardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NumKeyBoardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        keyPaint.setColor(ContextCompat.getColor(context, R.color.ui_keyboard_ok_bg));
        textPaint.setColor(ContextCompat.getColor(context, R.color.ui_keyboard_ok_text));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(getResources().getDimension(R.dimen.ui_keyboard_text_size));
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Keyboard keyboard = getKeyboard();
        if (keyboard == null) {
            return;
        }
        List<Keyboard.Key> keys = keyboard.getKeys();
        for (Keyboard.Key key : keys) {
            // Only keys whose first code is done are painted over; all other keys keep the default
            // look.
            if (key.codes != null && key.codes.length > 0 && key.codes[0] == Keyboard.KEYCODE_DONE) {
                // Key positions are relative to the keyboard area, so the view's padding is added
                // to them.
                int left = getPaddingLeft() + key.x;
                int top = getPaddingTop() + key.y;
                canvas.drawRect(left, top, left + key.width, top + key.height, keyPaint);
                // A key with no text label gets only the coloured background.
                if (key.label != null) {
                    String label = key.label.toString();
                    textPaint.getTextBounds(label, 0, label.length(), bounds);
                    // The baseline sits half the text height below the key's centre. Example: a
                    // 120 px key with text bounds 40 px high puts the baseline at top + 80, so the
                    // text covers roughly top + 40 to top + 80.
                    canvas.drawText(label, left + key.width / 2f, top + (key.height + bounds.height()) / 2f, textPaint);
                }
            }
        }
    }
}
