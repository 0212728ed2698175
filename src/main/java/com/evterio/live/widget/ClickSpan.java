/*
 * Clickable text span that passes taps to an optional listener. Before doing so it clears the
 * TextView's highlight colour, and it draws its text without the default underline.
 */
package com.evterio.live.widget;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class ClickSpan extends ClickableSpan {

    private ClickListener clickListener;

    public ClickSpan(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(@NonNull View view) {
        // A transparent highlight stops the tapped range from being painted in the selection
        // colour; a host that is not a TextView skips this step.
        if(view instanceof TextView) {
            ((TextView) view).setHighlightColor(Color.TRANSPARENT);
        }
        if(clickListener != null) clickListener.onClick(view);
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        ds.setUnderlineText(false);
    }

    public interface ClickListener {
        void onClick(View view);
    }

}
