/*
 * A bottom-docked comment input dialog. It opens the soft keyboard on show, sends the text when
 * the IME Send action fires, and reports whatever text is left when it closes. The constructor
 * inflates the views and applies skin colours. show() runs the window layout, because it is only
 * applied after super.show(). The one OnTextSendListener gets both onTextSend and dismiss, so a
 * caller can keep a draft of unsent text.
 */
package com.evterio.live.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.SkinUtils;
import com.evterio.live.R;

public class LiveCommentDialog extends AppCompatDialog {
   private Context mContext ;

    private LinearLayout mLayout;
    private EditText commentContent;
    private OnTextSendListener mOnTextSendListener;

    public LiveCommentDialog(Context context, int theme) {
        super(context, theme);
        mContext = context;
        // This animation is replaced by ANIMATION_STYLE once setLayout runs from show().
        getWindow().setWindowAnimations(R.style.main_menu_animstyle);
        init();
    }

    public void setHint(String hint) {
        commentContent.setHint(hint);
    }

    private void init() {
        setContentView(R.layout.live_comment_dialog);
        mLayout = (LinearLayout) findViewById(R.id.editTextLayout);
        commentContent = (EditText) findViewById(R.id.commentContent);
        // With horizontal scrolling off and three max lines, long comments wrap and grow to at
        // most three lines instead of scrolling sideways.
        commentContent.setHorizontallyScrolling(false);
        commentContent.setMaxLines(3);
        commentContent.requestFocus();
        commentContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Send action is consumed. Other actions return false so the EditText
                // handles them itself. Sending does not clear the field or close the dialog.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (mOnTextSendListener != null) {
                        mOnTextSendListener.onTextSend(commentContent.getText()
                                .toString());
                    }
                    return true;
                }
                return false;
            }
        });

        this.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // A repeat count of 0 reacts only to the first event of a held Back key. Returning
                // false still lets the dialog's default Back handling run.
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getRepeatCount() == 0) {
                    dismiss();
                }
                return false;
            }
        });
        setSkinColor();
    }

    /**
     * Full display width at the bottom, no dim, and a transparent background make the input bar
     * look like part of the screen.
     */
    private void setLayout() {
        final WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.dimAmount = 0f;
        getWindow().setWindowAnimations(R.style.ANIMATION_STYLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

        params.width = getWindow().getWindowManager().getDefaultDisplay()
                .getWidth();
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        // The keyboard request is posted 100ms later so it happens after the window has been laid
        // out and attached; showSoftInput called earlier may have no effect.
        HandlerUtils.postDelay(new Runnable() {
            @Override
            public void run() {
                showSoftKeyboard(commentContent);
            }
        }, 100);
    }

    public void setmOnTextSendListener(OnTextSendListener mOnTextSendListener) {
        this.mOnTextSendListener = mOnTextSendListener;
    }

    /**
     * Every close path (Back key, programmatic dismiss, or touching outside, if the theme allows
     * it) comes through here. The listener gets the current text, which is empty if nothing was
     * typed.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (mOnTextSendListener != null) {
            mOnTextSendListener.dismiss(commentContent.getText().toString());
        }
    }

    @Override
    public void show() {
        super.show();
        // Layout has to come after super.show() because the window attributes and soft-input
        // request act on the window that show() sets up.
        setLayout();
    }

    public interface OnTextSendListener {
        public void onTextSend(String msg);

        /**
         * Called with the text still in the box when the dialog closes, whether or not it was
         * sent.
         */
        public void dismiss(String currentText);
    }

    public void showSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Focus is requested before showSoftInput because the input method attaches only to a
        // focused view.
        view.requestFocus();
        imm.showSoftInput(view, 0);
    }

    private void setSkinColor() {
        SkinUtils.setViewColor(mLayout, R.color.color_2D2931, R.color.color_FFFFFF);
        SkinUtils.setViewBackgroud(commentContent, R.drawable.live_comment_dialog_text_bg, R.drawable.live_bg_round_blackf8);

        // The hint and text colours are set by hand because setViewColor and setViewBackgroud
        // cover only the container and field background. The dark skin uses a light text colour
        // and the light skin a dark one.
        if (SkinUtils.isBlack()) {
            commentContent.setHintTextColor(getContext().getResources().getColor(R.color.color_ADADAD));
            commentContent.setTextColor(getContext().getResources().getColor(R.color.color_FFFFFF));
        } else {
            commentContent.setHintTextColor(getContext().getResources().getColor(R.color.color_802d2931));
            commentContent.setTextColor(getContext().getResources().getColor(R.color.color_2D2931));
        }
    }
}
