/*
 * Draws a small rounded red counter label and attaches it to the top-right corner of another view.
 * init gives the badge FrameLayout params with END|TOP gravity, white bold 10sp text, padding and
 * a rounded background, then sets a count of 0 so it starts hidden. The overridden setText decides
 * visibility on every text change, so setBadgeCount and setHideOnNull both go through it.
 * setTargetView places the badge over the target, either in the target's existing FrameLayout
 * parent or in a new FrameLayout that takes the target's place.
 */
package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 角标：贴在目标控件右上角显示数字（评论数、点赞数）。
 * setTargetView 把目标放进一个 FrameLayout（目标的父布局已是 FrameLayout 时直接加入），
 * 文字为空或为 "0" 时隐藏。
 */
public class BadgeView extends AppCompatTextView {

    /**
     * When true, setText hides the badge for null, blank or "0" text, compared after trimming.
     */
    protected boolean hideOnNull = true;

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    protected void init() {
        // A freshly built view normally has no params yet, so this gives it FrameLayout params
        // whose END|TOP gravity puts it in the top-right corner of any FrameLayout it joins;
        // setBadgeGravity later casts to this type.
        if (!(getLayoutParams() instanceof FrameLayout.LayoutParams)) {
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.END | Gravity.TOP);
            setLayoutParams(layoutParams);
        }
        setTextColor(Color.WHITE);
        setTypeface(getTypeface(), android.graphics.Typeface.BOLD);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setPadding(dip2Px(5), dip2Px(1), dip2Px(5), dip2Px(1));
        setBackground(9, Color.parseColor("#d3321b"));
        setGravity(Gravity.CENTER);
        setHideOnNull(true);
        setBadgeCount(0);
    }

    public void setBackground(int dipRadius, int badgeColor) {
        // The cast is required: without it the call would resolve to this same int overload and
        // recurse forever.
        setBackground((float) dipRadius, badgeColor);
    }

    public void setBackground(float dipRadius, int badgeColor) {
        // Example: 9 dip at density 2.0 gives 18 px for every corner; RoundRectShape takes eight
        // values, an x and a y radius for each corner.
        int radius = dip2Px(dipRadius);
        float[] radiusArray = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        RoundRectShape roundRect = new RoundRectShape(radiusArray, null, null);
        ShapeDrawable bgDrawable = new ShapeDrawable(roundRect);
        bgDrawable.getPaint().setColor(badgeColor);
        setBackground(bgDrawable);
    }

    public boolean isHideOnNull() {
        return hideOnNull;
    }

    public void setHideOnNull(boolean hideOnNull) {
        this.hideOnNull = hideOnNull;
        // Re-applies the current text so visibility follows the new flag at once.
        setText(getText());
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (isHideOnNull() && (text == null || text.toString().trim().length() == 0 || "0".equals(text.toString().trim()))) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
        super.setText(text, type);
    }

    public void setBadgeCount(int count) {
        setText(String.valueOf(count));
    }

    public Integer getBadgeCount() {
        // Returns null for null text and for non-numeric text such as "99+"; a hidden badge still
        // reads back as 0.
        if (getText() == null) {
            return null;
        }
        try {
            return Integer.valueOf(getText().toString());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public void setBadgeGravity(int gravity) {
        // Throws ClassCastException if the badge's params were replaced with a type other than
        // FrameLayout.LayoutParams.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = gravity;
        setLayoutParams(params);
    }

    /**
     * 把角标贴到 target 上；target 还没有父布局时不做任何事。
     */
    public void setTargetView(View target) {
        // The badge is detached from any earlier target first, so when the new target is null or
        // has no parent the badge simply ends up detached.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (target == null) {
            return;
        }
        ViewParent targetParent = target.getParent();
        // A FrameLayout already stacks its children, so the badge is added after the target and
        // drawn over it using its own END|TOP params.
        if (targetParent instanceof FrameLayout) {
            ((FrameLayout) targetParent).addView(this);
        } else if (targetParent instanceof ViewGroup) {
            ViewGroup parentContainer = (ViewGroup) targetParent;
            // Example: the target sits at index 2 of a LinearLayout; it is removed and the new
            // FrameLayout is inserted at index 2 with the target's old params, so the surrounding
            // layout is unchanged; the target then fills the container and the badge, added last,
            // sits on top.
            int groupIndex = parentContainer.indexOfChild(target);
            parentContainer.removeView(target);
            FrameLayout badgeContainer = new FrameLayout(getContext());
            ViewGroup.LayoutParams parentLayoutParams = target.getLayoutParams();
            badgeContainer.setLayoutParams(parentLayoutParams);
            target.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            parentContainer.addView(badgeContainer, groupIndex, parentLayoutParams);
            badgeContainer.addView(target);
            badgeContainer.addView(this);
        }
    }

    protected int dip2Px(float dip) {
        // Adds 0.5 to round to the nearest pixel: 9 dip at density 1.5 is 13.5, giving 14 px.
        return (int) (dip * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
}
