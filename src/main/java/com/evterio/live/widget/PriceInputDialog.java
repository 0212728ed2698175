/*
 * A bottom dialog for entering a current price and an original price with a custom number
 * keyboard, NumKeyBoardView, driven by KeyboardUtil. Touching either field moves the keyboard to
 * that field. The keyboard's OK key checks that both fields are filled and then passes them to
 * MakeSureOnclickListener. show() widens the window, opens the keyboard and focuses the
 * current-price field.
 */
package com.evterio.live.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import com.evterio.live.R;
import com.evterio.ui.numberkeyboard.KeyboardUtil;
import com.evterio.ui.numberkeyboard.NumKeyBoardView;

public class PriceInputDialog extends Dialog {
    private EditText currentCost;
    private EditText originalCost;
    private NumKeyBoardView keyboard_view;
    private KeyboardUtil keyboardUtil;
    private MakeSureOnclickListener listener;
    private Context context;

    public PriceInputDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.live_price_input_dialog, null, false);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = 0f;
        getWindow().setWindowAnimations(R.style.ANIMATION_STYLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        // Clearing both focus flags lets the dialog window take focus and take part in
        // input-method handling, so the fields can be focused and edited.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        setContentView(layout);
        currentCost = (EditText) findViewById(R.id.currentCost);
        originalCost = (EditText) findViewById(R.id.originalCost);
        keyboard_view = (NumKeyBoardView) findViewById(R.id.keyboard_view);
        // Both keyboard callbacks below are set in the constructor, before any show().
        keyboardUtil = new KeyboardUtil(context, keyboard_view);
        keyboardUtil.setOnOkClick(new KeyboardUtil.OnOkClick() {
            @Override
            public void onOkClick() {
                String cost = currentCost.getText().toString().trim();
                String oldCost = originalCost.getText().toString().trim();
                // The current price is checked before the original price, so when both are empty
                // only the current-price toast appears. Values are trimmed first, so input made
                // only of spaces counts as empty.
                if (TextUtils.isEmpty(cost)) {
                    Toast.makeText(context, "未输入商品价格", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(oldCost)) {
                    Toast.makeText(context, "未输入商品原价", Toast.LENGTH_SHORT).show();
                } else {
                    // The dialog closes only after the listener has been called with the two
                    // trimmed strings. With no listener set, OK leaves the dialog open.
                    if (listener != null) {
                        listener.onClick(cost, oldCost);
                        PriceInputDialog.this.dismiss();
                    }
                }
            }
        });
        keyboardUtil.setOnCancelClick(new KeyboardUtil.onCancelClick() {
            @Override
            public void onCancellClick() {
                PriceInputDialog.this.dismiss();
            }
        });

        currentCost.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false after attaching lets the EditText still handle the touch
                // normally, placing the cursor and taking focus.
                keyboardUtil.attachTo(currentCost);
                return false;
            }
        });

        originalCost.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                keyboardUtil.attachTo(originalCost);
                return false;
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Width is set after super.show() so it applies to the window that show() sets up.
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = getWindow().getWindowManager().getDefaultDisplay().getWidth();
        getWindow().setAttributes(params);

        keyboardUtil.showKeyboard();
        // The field is made focusable in code before requestFocus, so focus can land there even if
        // the layout left it unfocusable.
        currentCost.setFocusable(true);
        currentCost.setFocusableInTouchMode(true);
        currentCost.requestFocus();
        keyboardUtil.attachTo(currentCost);
    }

    @Override
    public void dismiss() {
        // Focus is cleared on both fields so neither keeps focus once the dialog is gone; show()
        // focuses the current-price field again next time.
        super.dismiss();
        currentCost.clearFocus();
        originalCost.clearFocus();
    }

    public void setListener(MakeSureOnclickListener listener) {
        this.listener = listener;
    }

    public interface MakeSureOnclickListener {
        void onClick(String cost, String oldCost);
    }
}
