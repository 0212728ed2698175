/*
 * Lets the user pick one of three beauty effects, or none, and tune the chosen effect with a
 * single shared SeekBar, reporting each change to a BeautyListener. currentPosition decides which
 * of the three stored progress values the bar edits: 0 is none, 1 is dermabrasion, 2 is
 * skinwhitening and 3 is ruddy. The other two values are left as they are. The caller seeds both
 * the reset defaults and the current values with setDefaultProgress, and may overwrite the current
 * values with updateProgress. Every report passes all three values together to setBeautyProgress.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evterio.base.ui.image.roundedimageview.RoundedImageView;
import com.evterio.base.utils.DPUtils;
import com.evterio.live.R;

public class BeautyDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private RoundedImageView noneImage;
    private FrameLayout dermabrasionLayout;
    private FrameLayout skinwhiteningLayout;
    private FrameLayout ruddyLayout;
    private TextView none;
    private TextView dermabrasionText;
    private TextView skinwhiteningText;
    private TextView ruddyText;
    private SeekBar progress;
    private LinearLayout progressLayout;
    private TextView reset;

    /**
     * This selects which effect the shared SeekBar edits. Only the values 0 to 3 are used, and 0
     * means no effect.
     */
    private int currentPosition = 0;

    /**
     * These are the values the reset button restores. They are set only through
     * setDefaultProgress.
     */
    private int defaultDermabrasionProgress = 0;
    private int defaultSkinwhiteningProgress = 0;
    private int defaultRuddyProgress = 0;


    /**
     * These are the current values of the effects. They survive switching between effects, so
     * returning to an effect puts the bar back at its stored value.
     */
    private int dermabrasionProgress = 0;
    private int skinwhiteningProgress = 0;
    private int ruddyProgress = 0;

    private BeautyListener beautyListener;

    private boolean isLand = false;

    public BeautyDialog(Context context) {
        super(context, R.style.DialogStyle);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.live_beauty_dialog, null, false);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM|Gravity.RIGHT;
        lp.dimAmount = 0f;
        getWindow().setWindowAnimations(R.style.ANIMATION_STYLE);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND
                | WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        setContentView(layout);

        noneImage = findViewById(R.id.noneImage);
        dermabrasionLayout = findViewById(R.id.dermabrasionLayout);
        skinwhiteningLayout = findViewById(R.id.skinwhiteningLayout);
        ruddyLayout = findViewById(R.id.ruddyLayout);
        none = findViewById(R.id.none);
        dermabrasionText = findViewById(R.id.dermabrasionText);
        skinwhiteningText = findViewById(R.id.skinwhiteningText);
        ruddyText = findViewById(R.id.ruddyText);
        progressLayout = findViewById(R.id.progressLayout);
        progress = findViewById(R.id.progress);
        reset = findViewById(R.id.reset);

        noneImage.setOnClickListener(this);
        dermabrasionLayout.setOnClickListener(this);
        skinwhiteningLayout.setOnClickListener(this);
        ruddyLayout.setOnClickListener(this);
        reset.setOnClickListener(this);

        progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean fromUser) {
                // Bar moves made in code by setProgress are ignored, so selecting an effect or
                // resetting does not report twice; the reset path calls the listener itself.
                if(!fromUser) {
                    return;
                }
                // Only the selected effect's value changes.
                if(currentPosition == 1) {
                    dermabrasionProgress = i;
                }else if(currentPosition == 2) {
                    skinwhiteningProgress = i;
                }else if(currentPosition == 3) {
                    ruddyProgress = i;
                }
                // For example, with values 30, 20 and 10, dermabrasion selected and the bar
                // dragged to 70, the listener receives 70, 20 and 10.
                if(beautyListener != null) {
                    beautyListener.setBeautyProgress(dermabrasionProgress, skinwhiteningProgress, ruddyProgress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    public void setLand(boolean land) {
        isLand = land;
    }

    public void setDefaultProgress(int defaultDermabrasionProgress, int defaultSkinwhiteningProgress, int defaultRuddyProgress) {
        this.defaultDermabrasionProgress = defaultDermabrasionProgress;
        this.defaultSkinwhiteningProgress = defaultSkinwhiteningProgress;
        this.defaultRuddyProgress = defaultRuddyProgress;
        // The current values start equal to the defaults, so a reset right after this call changes
        // nothing.
        dermabrasionProgress = this.defaultDermabrasionProgress;
        skinwhiteningProgress = this.defaultSkinwhiteningProgress;
        ruddyProgress = this.defaultRuddyProgress;
    }

    /**
     * This does not move the bar; a new value appears when its effect is next selected through
     * setBeautySettings.
     */
    public void updateProgress(int dermabrasionProgress, int skinwhiteningProgress, int ruddyProgress) {
        this.dermabrasionProgress = dermabrasionProgress;
        this.skinwhiteningProgress = skinwhiteningProgress;
        this.ruddyProgress = ruddyProgress;
    }

    @Override
    public void show() {
        super.show();
        //设置对话框宽度
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        WindowManager wm = window.getWindowManager();
        Display d = wm.getDefaultDisplay();  //为获取屏幕宽、高
        // isLand must be set before show(), because the width is chosen only here.
        if(!isLand) {
            wlp.width = d.getWidth();   //宽度按照屏幕大小
        }else {
            wlp.width = DPUtils.dp2px(context, 357f);
        }
        getWindow().setAttributes(wlp);
    }

    private void setBeautySettings(int position) {
        currentPosition = position;
        // Every highlight is cleared first, so only the option handled by the branch below looks
        // selected.
        unSelectedAll();
        if(position == 0) {
            noneImage.setBorderWidth(R.dimen.live_channel_img_border_width);
            noneImage.setBorderColor(context.getResources().getColor(R.color.color_61F2F7));
            none.setTextColor(context.getResources().getColor(R.color.color_61F2F7));
        }else if(position == 1) {
            dermabrasionLayout.setSelected(true);
            dermabrasionText.setTextColor(context.getResources().getColor(R.color.color_61F2F7));
            // The bar takes the stored value of the newly selected effect. This change is not
            // fromUser, so the SeekBar listener reports nothing.
            progress.setProgress(dermabrasionProgress);
        }else if(position == 2) {
            skinwhiteningLayout.setSelected(true);
            skinwhiteningText.setTextColor(context.getResources().getColor(R.color.color_61F2F7));
            progress.setProgress(skinwhiteningProgress);
        }else if(position == 3) {
            ruddyLayout.setSelected(true);
            ruddyText.setTextColor(context.getResources().getColor(R.color.color_61F2F7));
            progress.setProgress(ruddyProgress);
        }

        // INVISIBLE rather than GONE keeps the bar's space, so the layout does not shift when
        // switching to none.
        progressLayout.setVisibility(position==0 ? View.INVISIBLE : View.VISIBLE);
        if(beautyListener != null) {
            // This is sent on every selection, including when the same option is tapped again: any
            // effect sends true, and none sends false.
            beautyListener.openBeauty(position==0 ? false : true);
        }
    }

    private void unSelectedAll() {
        noneImage.setBorderWidth(R.dimen.live_channel_img_border_width);
        noneImage.setBorderColor(context.getResources().getColor(R.color.translucence));
        none.setTextColor(context.getResources().getColor(R.color.color_FFFFFF));

        dermabrasionLayout.setSelected(false);
        dermabrasionText.setTextColor(context.getResources().getColor(R.color.color_FFFFFF));

        skinwhiteningLayout.setSelected(false);
        skinwhiteningText.setTextColor(context.getResources().getColor(R.color.color_FFFFFF));

        ruddyLayout.setSelected(false);
        ruddyText.setTextColor(context.getResources().getColor(R.color.color_FFFFFF));
    }

    public void setBeautyListener(BeautyListener beautyListener) {
        this.beautyListener = beautyListener;
    }

    @Override
    public void onClick(View v) {
        if(v == noneImage) {
            setBeautySettings(0);
        }else if(v == dermabrasionLayout) {
            setBeautySettings(1);
        }else if(v == skinwhiteningLayout) {
            setBeautySettings(2);
        }else if(v == ruddyLayout) {
            setBeautySettings(3);
        }else if(v == reset) {
            // Only the selected effect is reset. With none selected no value changes, but the
            // listener below still receives the unchanged three. For example, with defaults 30, 20
            // and 10 and dermabrasion at 70, a reset at position 1 sets dermabrasion back to 30
            // and reports 30, 20 and 10.
            if(currentPosition == 1) {
                dermabrasionProgress = defaultDermabrasionProgress;
                progress.setProgress(dermabrasionProgress);
            }else if(currentPosition == 2) {
                skinwhiteningProgress = defaultSkinwhiteningProgress;
                progress.setProgress(skinwhiteningProgress);
            }else if(currentPosition == 3) {
                ruddyProgress = defaultRuddyProgress;
                progress.setProgress(ruddyProgress);
            }
            if(beautyListener != null) {
                beautyListener.setBeautyProgress(dermabrasionProgress, skinwhiteningProgress, ruddyProgress);
            }
        }
    }

    /**
     * The caller implements this: openBeauty learns whether any effect is selected, and
     * setBeautyProgress receives all three values after each change.
     */
    public interface BeautyListener {
        public void openBeauty(boolean open);

        public void setBeautyProgress(int dermabrasionProgress, int skinwhiteningProgress, int ruddyProgress);
    }
}
