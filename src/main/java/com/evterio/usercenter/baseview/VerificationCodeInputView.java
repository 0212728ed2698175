/*
 * A four-digit code entry made of two layers in a FrameLayout: a row of fixed-size boxes
 * underneath, and a full-size EditText on top with transparent text, background and cursor. The
 * EditText takes all touches and keyboard input. Its afterTextChanged passes the whole text to
 * showCode, which redraws every box and picks one listener callback by comparing the new length
 * with lastLength.
 */
package com.evterio.usercenter.baseview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 验证码输入框：一排 CODE_LENGTH 个格子，每格显示一位；
 * 上面盖一个透明的输入框收键盘输入。每次输入或删除都回调监听，填满时回调 inputCompleteAll。
 */
public class VerificationCodeInputView extends FrameLayout {

    private static final int CODE_LENGTH = 4;

    public interface InputCompleteListener {
        /**
         * 输入了一位，还没填满
         */
        void inputComplete();

        /**
         * 删除了一位
         */
        void deleteContent();

        /**
         * 所有格子都填满了
         */
        void inputCompleteAll();
    }

    /**
     * One box per digit; box i always shows character i of the EditText's text, or nothing.
     */
    private final TextView[] boxes = new TextView[CODE_LENGTH];
    private final EditText editText;
    private InputCompleteListener inputCompleteListener;
    /**
     * The text length seen by the previous showCode call, used to tell a deletion from an
     * insertion.
     */
    private int lastLength;

    public VerificationCodeInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationCodeInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout boxLayout = new LinearLayout(context);
        boxLayout.setOrientation(LinearLayout.HORIZONTAL);
        boxLayout.setGravity(Gravity.CENTER);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextColor(0xff1a1a1a);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setStroke((int) density, 0xffcccccc);
            bg.setCornerRadius(4 * density);
            box.setBackground(bg);
            // Each box is 48dp square with 8dp margins on both sides, so the row is 4 × 64 = 256dp
            // wide.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (48 * density), (int) (48 * density));
            lp.leftMargin = (int) (8 * density);
            lp.rightMargin = (int) (8 * density);
            boxLayout.addView(box, lp);
            boxes[i] = box;
        }
        addView(boxLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        editText = new EditText(context);
        // Digits only. The LengthFilter keeps the text at CODE_LENGTH characters or fewer, so
        // showCode never sees more than four.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setTextColor(Color.TRANSPARENT);
        editText.setCursorVisible(false);
        editText.setContentDescription("验证码");
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                showCode(s.toString());
            }
        });
        // Added after the box row so it sits on top and receives the touches that open the
        // keyboard.
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void showCode(String code) {
        for (int i = 0; i < CODE_LENGTH; i++) {
            // Every box is rewritten on each change, so deleting the last digit clears its box
            // without any separate bookkeeping.
            boxes[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
        }
        int length = code.length();
        if (inputCompleteListener != null) {
            // The checks run in this order. Reaching four characters calls inputCompleteAll. A
            // text shorter than before calls deleteContent. Anything else, including an equal
            // length, calls inputComplete. Typing 1, 2, 3, 4 gives three inputComplete calls and
            // then inputCompleteAll, and one backspace after that gives deleteContent.
            if (length >= CODE_LENGTH) {
                inputCompleteListener.inputCompleteAll();
            } else if (length < lastLength) {
                inputCompleteListener.deleteContent();
            } else {
                inputCompleteListener.inputComplete();
            }
        }
        // Updated even when there is no listener, so a listener set later still compares against
        // the real previous length.
        lastLength = length;
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    /**
     * 已输入的验证码
     */
    public String getTextContent() {
        return editText.getText().toString();
    }
}
