/*
 * Shows a centered, undimmed dialog with a message and two buttons. The left button only dismisses
 * the dialog, while the caller supplies the right button's text and click handler. The message can
 * be set directly, or built from a string resource with the user name and time tinted grey. The
 * width is fixed in show(), after the window has been shown.
 */
package com.evterio.live.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.evterio.base.utils.DPUtils;
import com.evterio.live.R;

public class CommonStyleDialog extends Dialog {

    private Context context;

    private TextView leftButton;
    private TextView rightButton;
    private TextView tipMessage;

    public CommonStyleDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The layout is inflated with no parent and then becomes the whole content view, which
        // must happen before the findViewById calls below.
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.live_commonstyle_dialog, null, false);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // Setting a zero dim amount and clearing both flags leaves the screen behind the dialog
        // undimmed and unblurred.
        layoutParams.dimAmount = 0;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        setContentView(dialogView);

        tipMessage = findViewById(R.id.tipMessage);
        leftButton = findViewById(R.id.leftButton);
        rightButton = findViewById(R.id.rightButton);

        // Only the left button gets a default handler. The right button does nothing until
        // setRightButtonOnclickListener is called.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void setRightButtonText(String text) {
        rightButton.setText(text);
    }

    public void setRightButtonOnclickListener(View.OnClickListener onClickListener) {
        rightButton.setOnClickListener(onClickListener);
    }

    public void setTipMessage(CharSequence message) {
        tipMessage.setText(message);
    }

    /**
     * Formats the resource with both values, then tints each value grey from its first indexOf
     * match in the formatted text. EXCLUSIVE_INCLUSIVE means text inserted right after a value
     * would take on its colour.
     */
    public void setTipMessage(String userName, String time) {
        String tipMessage = context.getResources().getString(R.string.live_forbiden_user_text_model, userName, time);
        SpannableStringBuilder spanText = new SpannableStringBuilder(tipMessage);
        spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#6B6B6B")),
                tipMessage.indexOf(userName), tipMessage.indexOf(userName) + userName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spanText.setSpan(new ForegroundColorSpan(Color.parseColor("#6B6B6B")),
                tipMessage.indexOf(time), tipMessage.indexOf(time) + time.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        this.tipMessage.setText(spanText);
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        // Only the width is overridden, to 282.5dp converted to pixels. The height stays as the
        // window already has it.
        layoutParams.width = DPUtils.dp2px(getContext(), 282.5f);
        getWindow().setAttributes(layoutParams);
    }

}
