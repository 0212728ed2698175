/*
 * Builds an undimmed, animated bottom-right dialog holding three radio buttons. The dialog
 * registers itself as the checked-change listener for all of them and converts the checked button
 * into a duration in seconds. The user id passed to the callback is whatever setFansId stored
 * last, or null if it was never called. The width follows the landscape flag as read in show().
 */
package com.evterio.live.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.evterio.base.utils.DPUtils;
import com.evterio.live.R;

/**
 * Bottom-right chooser for how long a fan is muted; each radio button that becomes checked
 * is reported at once to the listener with the stored fansId.
 */
public class ForbiddenTimeChooseDialog extends Dialog implements CompoundButton.OnCheckedChangeListener {

    private Context context;
    private RadioButton forbidden30M;
    private RadioButton forbidden120M;
    private RadioButton forbiddenForever;

    /**
     * Read only in show(), so setLand has to be called before show() to change the width.
     */
    private boolean isLand = false;

    private ForbiddenTimeClickListener forbiddenTimeClickListener;
    private String fansId;

    public ForbiddenTimeChooseDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
        //设置无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.live_forbiddentime_choose_dialog, null, false);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        layoutParams.dimAmount = 0;
        getWindow().setWindowAnimations(R.style.ANIMATION_STYLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        setContentView(dialogView);

        forbidden30M = findViewById(R.id.forbidden30M);
        forbidden120M = findViewById(R.id.forbidden120M);
        forbiddenForever = findViewById(R.id.forbiddenForever);

        // All three buttons share this one handler, which tells them apart by reference.
        forbidden30M.setOnCheckedChangeListener(this);
        forbidden120M.setOnCheckedChangeListener(this);
        forbiddenForever.setOnCheckedChangeListener(this);
    }

    public void setLand(boolean land) {
        isLand = land;
    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        // Portrait takes the full display width; landscape takes 357dp.
        if(!isLand)
            layoutParams.width = display.getWidth();
        else
            layoutParams.width = DPUtils.dp2px(context, 357f);
        getWindow().setAttributes(layoutParams);
    }

    /**
     * Fires for both checking and unchecking; only the button that gains its check is reported,
     * so switching between buttons sends a single callback.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (!isChecked) return;
        // -1 stays for any button other than the two timed ones, so forbiddenForever reports -1.
        // The 30-minute button reports 30*60 = 1800 and the 120-minute button reports 120*60 =
        // 7200.
        int showTime = -1;
        if(buttonView == forbidden30M) showTime = 30 * 60;
        else if (buttonView == forbidden120M) showTime = 120 * 60;
        if(forbiddenTimeClickListener != null) forbiddenTimeClickListener.onClickTime(fansId, showTime);
    }

    public void setForbiddenTimeClickListener(ForbiddenTimeClickListener forbiddenTimeClickListener) {
        this.forbiddenTimeClickListener = forbiddenTimeClickListener;
    }

    public void setFansId(String fansId) {
        this.fansId = fansId;
    }

    public interface ForbiddenTimeClickListener {
        void onClickTime(String userId, int time);
    }
}
