/*
 * A RadioButton whose icon, text colour and background each switch between checked and unchecked
 * versions given in XML. initCustomDrawable reads the attributes, updateEffDrawable builds
 * state-list drawables from them, and invalidateDrawable applies everything. The icon is set
 * either as the radio button itself or on one side of the text, as drawablePosition says.
 * drawable_2 holds that icon: drawableStateChanged pushes the current state into it and setTint
 * recolours it. Each constructor also applies the app's Arabic text mode and its font when one is
 * set.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.ixnevex.assembly.app.ExceptionApplication;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assemblyl.R;

public class RadioButtonX extends RadioButton {

    /**
     * drawableType values: 0 uses the radio button slot, 1 to 4 a text side; 1 is shared with
     * TAG_TWO_NAVIGATION.
     */
    public static final int defaultButton = 0;

    public static final int TAG_TWO_NAVIGATION = 1;

    public static final int left = 1;

    public static final int top = 2;

    public static final int right = 3;

    public static final int bottom = 4;

    protected StateListDrawable bgDrawable;
    public Drawable checkedBgDrawable, uncheckedBgDrawable;
    public Drawable checkedDrawable, uncheckedDrawable;
    /**
     * A negative attribute id in a state set matches when that state is absent, so this means
     * unchecked.
     */
    public final static int[] STATE_UNCHECKED = new int[]{-android.R.attr.state_checked};
    public final static int[] STATE_CHECKED = new int[]{android.R.attr.state_checked};
    public final static int[][] TINT_STATE_BASE = new int[][]{STATE_CHECKED, STATE_UNCHECKED};

    /**
     * Both colours default to black, so the text colour changes only if the XML sets them.
     */
    public int uncheckedTextColor = Color.BLACK, checkedTextColor = Color.BLACK;

    public int drawableType;

    /**
     * Combined checked and unchecked icon; it stays null unless both icons were given.
     */
    protected Drawable drawable_2;

    /**
     * The font is applied only when the application class holds one.
     */
    public void updateArabicTextDirection(Context context) {
        Utility.setArabicTxtMode(this, context);
        if (ExceptionApplication.fontFace != null) {
            setTypeface(ExceptionApplication.fontFace);
        }
    }

    /**
     * No drawables are built here: the icon, colours and background stay RadioButton's own until
     * updateEffDrawable is called.
     */
    public RadioButtonX(Context context) {
        super(context);
        drawableType = 0;
        updateArabicTextDirection(context);
    }

    public RadioButtonX(Context context, AttributeSet attrs) {
        super(context, attrs);
        drawableType = 0;
        initCustomDrawable(context, attrs);
    }

    public RadioButtonX(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        drawableType = 0;
        initCustomDrawable(context, attrs);
    }

    protected void initCustomDrawable(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RadioButtonX);
        // If the attributes cannot be read, the drawables are skipped, but the Arabic mode and
        // font are still applied.
        if (array != null) {
            checkedDrawable = array.getDrawable(R.styleable.RadioButtonX_checkedDrawable);
            uncheckedDrawable = array.getDrawable(R.styleable.RadioButtonX_uncheckedDrawable);
            checkedTextColor = array.getColor(R.styleable.RadioButtonX_checkedTextColor, Color.BLACK);
            uncheckedTextColor = array.getColor(R.styleable.RadioButtonX_uncheckedTextColor, Color.BLACK);

            uncheckedBgDrawable = array.getDrawable(R.styleable.RadioButtonX_uncheckedBgDrawable);
            checkedBgDrawable = array.getDrawable(R.styleable.RadioButtonX_checkedBgDrawable);
            drawableType = array.getInt(R.styleable.RadioButtonX_drawablePosition, 0);
            array.recycle();
            updateEffDrawable();
        }
        updateArabicTextDirection(context);
    }

    public void updateEffDrawable() {
        // Built only when both icons exist; otherwise drawable_2 keeps its earlier value.
        if (uncheckedDrawable != null && checkedDrawable != null) {
            StateListDrawable drawable = new StateListDrawable();
            // The callback lets the drawable ask this view to redraw, and verifyDrawable accepts
            // it.
            drawable.setCallback(this);
            drawable.addState(STATE_CHECKED, this.checkedDrawable);
            drawable.addState(STATE_UNCHECKED, this.uncheckedDrawable);
            drawable_2 = drawable;
            drawable_2.invalidateSelf();
        }
        // A missing background becomes transparent, so the background state list always holds both
        // states.
        if (checkedBgDrawable == null) {
            checkedBgDrawable = new ColorDrawable(0);
        }
        if (uncheckedBgDrawable == null) {
            uncheckedBgDrawable = new ColorDrawable(0);
        }
        StateListDrawable bgDrawable = new StateListDrawable();
        bgDrawable.addState(STATE_CHECKED, checkedBgDrawable);
        bgDrawable.addState(STATE_UNCHECKED, uncheckedBgDrawable);
        this.bgDrawable = bgDrawable;

        invalidateDrawable();
        invalidate();
    }

    protected void invalidateDrawable() {
        ColorStateList buttonTextColor = new ColorStateList(new int[][]{RadioButtonX.STATE_CHECKED, RadioButtonX.STATE_UNCHECKED}, new int[]{checkedTextColor, uncheckedTextColor});
        setTextColor(buttonTextColor);
        if (drawableType == defaultButton) {
            setButtonDrawable(drawable_2);
        } else {
            // For a side position, the radio button's own icon is replaced by R.drawable.trans so
            // only the side icon shows; a drawableType outside 1 to 4 places no icon.
            setButtonDrawable(getResources().getDrawable(R.drawable.trans));
            switch (drawableType) {
                case left:
                    // The relative setter treats left and right as start and end, so they swap in
                    // right-to-left layouts.
                    setCompoundDrawablesRelativeWithIntrinsicBounds(drawable_2, null, null, null);
                    break;
                case top:
                    setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable_2, null, null);
                    break;
                case right:
                    setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable_2, null);
                    break;
                case bottom:
                    setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, drawable_2);
                    break;
            }

        }
        setBackgroundDrawable(bgDrawable);
    }

    /**
     * The icon gets the current state before super runs, so it follows checked changes wherever it
     * is placed.
     */
    @Override
    protected void drawableStateChanged() {
        if (drawable_2 != null && drawable_2.isStateful()) {
            drawable_2.setState(getDrawableState());
            drawable_2.invalidateSelf();
        }
        super.drawableStateChanged();
        invalidate();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == drawable_2 || super.verifyDrawable(who);
    }

    /**
     * Recolours the icon, then reapplies text colour, icon and background: setTint(red, gray)
     * gives a red icon when checked and gray otherwise.
     */
    public void setTint(int checkedColor, int unCheckColor) {
        ColorStateList list = new ColorStateList(TINT_STATE_BASE, new int[]{checkedColor, unCheckColor});
        drawable_2 = Utility.tintDrawable(list, drawable_2);
        invalidateDrawable();
    }

    /**
     * The colour list names only the checked state.
     */
    public void setTint(int checkedColor) {
        ColorStateList list = new ColorStateList(new int[][]{STATE_CHECKED}, new int[]{checkedColor});
        drawable_2 = Utility.tintDrawable(list, drawable_2);
        invalidateDrawable();
    }

}
