/*
 * Styles and handles taps on a range of text built from an HTML tag. Drawing reads underline and
 * bold from the TagAttribute, and a tap on a clickable attribute passes its href to the listener.
 */
package com.evterio.live.utils.span;

import android.graphics.Color;
import android.os.Parcel;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class ContentSpan extends ClickableSpan {
    private static final int APP_URL_SPAN = 100000;
    private TagAttribute entity;
    private OnclickListener onclickListener;
    public ContentSpan(TagAttribute entity, OnclickListener onclickListener) {
        this.entity = entity;
        this.onclickListener = onclickListener;
    }

    /**
     * Restores only the attribute from the parcel. The listener stays null, so a span built this
     * way styles its text but reports no taps.
     */
    protected ContentSpan(Parcel in) {
        entity = in.readParcelable(TagAttribute.class.getClassLoader());
    }

    public TagAttribute getEntity() {
        return entity;
    }

    public void setEntity(TagAttribute entity) {
        this.entity = entity;
    }

    @Override
    public void onClick(View widget) {
        Log.i("info", "click");
        // Span-tag attributes are always built non-clickable, so taps on them do nothing. The
        // entity must not be null here.
        if(entity.isCanClick()) {
            ((TextView) widget).setHighlightColor(Color.TRANSPARENT);
            if (onclickListener != null) {
                onclickListener.onClick(entity.getHref());
            }
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // Super is not called, so ClickableSpan's link color and default underline are not applied
        // and the text keeps the paint's normal color.
        ds.bgColor = Color.TRANSPARENT;
        ds.setUnderlineText(entity.isShowUnderline());
        ds.setFakeBoldText(entity.isBold());
    }

}
