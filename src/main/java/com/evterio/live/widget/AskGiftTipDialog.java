/*
 * Shows a borderless dialog anchored to the bottom of the screen, with an avatar and a name set
 * through setAnchorInfo. Taps on the send-gift image are forwarded to a SendGiftOnclickListener
 * supplied by the caller. The constructor prepares the window with no title and no background
 * dimming, and show() stretches the window to the full display width each time the dialog appears.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.ui.image.ImageBinder;
import com.evterio.base.ui.image.roundedimageview.RoundedImageView;
import com.evterio.live.R;

public class AskGiftTipDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private SendGiftOnclickListener sendGiftOnclickListener;
    private RoundedImageView anchorHeadImg;
    private TextView anchorName;
    private ImageView sendGift;

    public AskGiftTipDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
        // This must run before setContentView below, because Android rejects a window feature
        // request once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.live_askgift_dialog, null, false);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM;
        lp.dimAmount = 0f;
        getWindow().setWindowAnimations(R.style.ANIMATION_STYLE);
        // Together with the zero dimAmount, this leaves whatever is behind the dialog neither
        // dimmed nor blurred.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND
                | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        setContentView(layout);

        anchorHeadImg = findViewById(R.id.anchorHeadImg);
        anchorName = findViewById(R.id.anchorName);
        sendGift = findViewById(R.id.sendGift);
        sendGift.setOnClickListener(this);

    }

    public void setAnchorInfo(String avatar, String nickName) {
        // The avatar URL goes to ImageBinder together with the default head drawable.
        ImageBinder.bind(anchorHeadImg, avatar, R.drawable.base_head_default_icon);
        anchorName.setText(nickName);
    }

    @Override
    public void show() {
        super.show();
        //设置宽度为屏宽
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        WindowManager wm = window.getWindowManager();
        Display d = wm.getDefaultDisplay();  //为获取屏幕宽、高
        // The width is written after super.show(), so the window already exists when its
        // attributes are updated.
        wlp.width = d.getWidth();   //宽度按照屏幕大小
        getWindow().setAttributes(wlp);
    }

    @Override
    public void onClick(View v) {
        if(v == sendGift) {
            // With no listener set, a tap on the gift image does nothing, and the dialog stays
            // open in both cases.
            if(sendGiftOnclickListener != null) {
                sendGiftOnclickListener.onClick();
            }
        }
    }

    public interface SendGiftOnclickListener {
        public void onClick();
    }

    public void setSendGiftOnclickListener(SendGiftOnclickListener sendGiftOnclickListener) {
        this.sendGiftOnclickListener = sendGiftOnclickListener;
    }
}
