/*
 * Connects a NumKeyBoardView to one EditText at a time. The constructor loads the key layout and
 * installs listener. onKey turns key codes into edits to the attached field's text at its
 * selection, while the done and cancel codes go to the callbacks instead. attachTo changes the
 * target field and keeps the system soft keyboard from showing for it.
 */
package com.evterio.ui.numberkeyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.evterio.ui.R;

/**
 * 数字键盘：把 NumKeyBoardView 的按键输入到当前关联的输入框（0-9、小数点、删除），
 * "完成"回调 OnOkClick，"取消"回调 onCancelClick
 */
public class KeyboardUtil {

    private final Context context;
    private final NumKeyBoardView keyboardView;
    private EditText editText;
    private OnOkClick onOkClick;
    private onCancelClick onCancelClick;

    public KeyboardUtil(Context context, NumKeyBoardView keyboardView) {
        this.context = context;
        this.keyboardView = keyboardView;
        Keyboard keyboard = new Keyboard(context, R.xml.ui_number_keyboard);
        keyboardView.setKeyboard(keyboard);
        keyboardView.setEnabled(true);
        keyboardView.setPreviewEnabled(false);
        // listener is set by a field initializer, so it already has a value when the constructor
        // body runs, even though it is declared below.
        keyboardView.setOnKeyboardActionListener(listener);
    }

    private final KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            // Done and cancel are handled before the null check on editText, so they work even
            // when no field is attached.
            if (primaryCode == Keyboard.KEYCODE_DONE) {
                if (onOkClick != null) {
                    onOkClick.onOkClick();
                }
                return;
            }
            if (primaryCode == Keyboard.KEYCODE_CANCEL) {
                if (onCancelClick != null) {
                    onCancelClick.onCancellClick();
                }
                return;
            }
            if (editText == null) {
                return;
            }
            Editable editable = editText.getText();
            // A selection index is -1 when the field has no selection, so it is raised to 0. The
            // min and max calls below handle a selection made from right to left.
            int start = Math.max(editText.getSelectionStart(), 0);
            int end = Math.max(editText.getSelectionEnd(), 0);
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                // Delete removes the selected range, or else the one character before the cursor;
                // at position 0 with nothing selected it does nothing.
                if (start != end) {
                    editable.delete(Math.min(start, end), Math.max(start, end));
                } else if (start > 0) {
                    editable.delete(start - 1, start);
                }
            } else {
                // Any other code is taken as a UTF-16 character. It replaces the selection, or is
                // inserted at the cursor when nothing is selected.
                editable.replace(Math.min(start, end), Math.max(start, end), String.valueOf((char) primaryCode));
            }
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    };

    /**
     * 关联输入框：之后的按键输入到这个输入框，并且不弹出系统输入法
     */
    public void attachTo(EditText editText) {
        this.editText = editText;
        // Stops focus from opening the system keyboard, and the hide call closes one that is
        // already open.
        editText.setShowSoftInputOnFocus(false);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * 显示数字键盘
     */
    public void showKeyboard() {
        keyboardView.setVisibility(View.VISIBLE);
    }

    public void setOnOkClick(OnOkClick onOkClick) {
        this.onOkClick = onOkClick;
    }

    public void setOnCancelClick(onCancelClick onCancelClick) {
        this.onCancelClick = onCancelClick;
    }

    public interface OnOkClick {
        void onOkClick();
    }

    public interface onCancelClick {
        void onCancellClick();
    }
}
