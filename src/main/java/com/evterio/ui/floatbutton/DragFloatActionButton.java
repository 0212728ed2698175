/*
 * A floating action button that can be dragged inside its parent and snaps to the nearer side when
 * released. onTouchEvent tracks raw screen coordinates. Once the finger moves past the touch slop,
 * it moves the button by each step's change through moveBy, which keeps it inside the parent, and
 * on release it calls attachToEdge. A touch that never passes the slop goes to the superclass, so
 * it acts as a normal click.
 */
package com.evterio.ui.floatbutton;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * 可拖动的悬浮按钮：手指拖动时跟随移动（不超出父布局），松手后吸附到较近的左/右边；
 * 没有拖动时按普通点击处理
 */
public class DragFloatActionButton extends FloatingActionButton {

    /**
     * The system distance a finger may move before a touch counts as a drag.
     */
    private final int touchSlop;

    private float downRawX;
    private float downRawY;
    private float lastRawX;
    private float lastRawY;
    private boolean isDrag = false;

    public DragFloatActionButton(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float rawX = event.getRawX();
        float rawY = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                isDrag = false;
                downRawX = lastRawX = rawX;
                downRawY = lastRawY = rawY;
                // Stops a scrolling parent from taking over the gesture while it may still turn
                // into a drag. The parent is allowed to intercept again on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Movement on either axis counts: with a slop of 8 px, a 9 px move on x alone
                // starts the drag. lastRaw still holds the down point at this moment, so the first
                // step also moves the distance the finger has already covered.
                if (!isDrag && (Math.abs(rawX - downRawX) > touchSlop || Math.abs(rawY - downRawY) > touchSlop)) {
                    isDrag = true;
                }
                if (isDrag) {
                    moveBy(rawX - lastRawX, rawY - lastRawY);
                    lastRawX = rawX;
                    lastRawY = rawY;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                // The up event is consumed without calling super, so no click is delivered after a
                // drag.
                if (isDrag) {
                    // 拖动结束不算点击
                    setPressed(false);
                    attachToEdge();
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 平移，限制在父布局内
     */
    private void moveBy(float dx, float dy) {
        View parent = (View) getParent();
        float x = getX() + dx;
        float y = getY() + dy;
        if (parent != null) {
            // Keeps the whole button inside the parent: for a 1080 px parent and a 168 px button,
            // x stays between 0 and 912.
            x = Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
            y = Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
        }
        setX(x);
        setY(y);
    }

    /**
     * 吸附到较近的一边（保留原有的左右外边距）
     */
    private void attachToEdge() {
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        int leftMargin = 0;
        int rightMargin = 0;
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp instanceof ViewGroup.MarginLayoutParams) {
            leftMargin = ((ViewGroup.MarginLayoutParams) lp).leftMargin;
            rightMargin = ((ViewGroup.MarginLayoutParams) lp).rightMargin;
        }
        float centerX = getX() + getWidth() / 2f;
        // The side is chosen by comparing the button's centre with half the parent's width. Only x
        // is animated, so the button keeps the height it was dragged to. Example: a parent 1080
        // wide, a button 168 wide and a right margin of 32 give 880 on the right side.
        float targetX = centerX < parent.getWidth() / 2f ? leftMargin : parent.getWidth() - getWidth() - rightMargin;
        animate().x(targetX).setDuration(200).start();
    }
}
