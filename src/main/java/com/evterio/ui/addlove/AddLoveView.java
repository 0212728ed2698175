/*
 * Frame layout that consumes every touch and sorts each ACTION_DOWN by the time since the previous
 * down. A first down posts singleClick to run after the double-tap timeout. A second down inside
 * that window removes the pending single click, spawns a heart at the touch point and reports
 * doubleClick. Each heart is a temporary ImageView child that is removed when its animation
 * finishes.
 */
package com.evterio.ui.addlove;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.evterio.ui.R;

import java.util.Random;

/**
 * 双击点赞：单击回调 oneClick；双击（及之后的连续点击）在点击处冒出一颗心并回调 doubleClick
 */
public class AddLoveView extends FrameLayout {

    /**
     * 两次点击间隔在此之内算双击
     */
    private static final long DOUBLE_CLICK_TIME = ViewConfiguration.getDoubleTapTimeout();

    private ClickCallBack clickCallBack;
    /**
     * Uptime of the last counted down; 0 means no click is pending, and singleClick restores 0
     * after it fires.
     */
    private long lastDownTime = 0;
    private final Random random = new Random();

    private final Runnable singleClick = new Runnable() {
        @Override
        public void run() {
            lastDownTime = 0;
            if (clickCallBack != null) {
                clickCallBack.oneClick();
            }
        }
    };

    public AddLoveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddLoveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Overloads View.setOnClickListener rather than replacing it, since it takes a ClickCallBack.
     */
    public void setOnClickListener(ClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            long now = SystemClock.uptimeMillis();
            // Example with timeout T: downs at 0, 0.5T and 0.9T give a doubleClick for each later
            // down and no oneClick; a lone down fires oneClick T after it.
            if (lastDownTime > 0 && now - lastDownTime < DOUBLE_CLICK_TIME) {
                removeCallbacks(singleClick);
                // 连续点击时每次都算双击
                lastDownTime = now;
                addLove(event.getX(), event.getY());
                if (clickCallBack != null) {
                    clickCallBack.doubleClick();
                }
            } else {
                lastDownTime = now;
                postDelayed(singleClick, DOUBLE_CLICK_TIME);
            }
        }
        // Returning true for every action keeps the rest of the gesture on this view, so the views
        // beneath it do not receive these touches.
        return true;
    }

    /**
     * 在 (x, y) 处冒出一颗心：随机倾斜，先缩小落定，再上飘放大渐隐，结束后移除
     */
    private void addLove(float x, float y) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.ui_add_love_heart);
        if (drawable == null) {
            return;
        }
        // Falls back to the dimension resource when the drawable has no intrinsic width, and to a
        // square when only the height is missing.
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : getResources().getDimensionPixelSize(R.dimen.ui_add_love_size);
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : width;
        final ImageView love = new ImageView(getContext());
        love.setImageDrawable(drawable);
        addView(love, new LayoutParams(width, height));
        // Places the heart so its bottom centre sits on the touch; for example, a 60 by 60 heart
        // at (200, 500) gets x 170 and y 440.
        love.setX(x - width / 2f);
        love.setY(y - height);
        // nextInt(61) yields 0 to 60, giving a tilt between -30 and 30 degrees.
        love.setRotation(random.nextInt(61) - 30);

        AnimatorSet appear = new AnimatorSet();
        appear.playTogether(
                ObjectAnimator.ofFloat(love, View.SCALE_X, 1.3f, 1f),
                ObjectAnimator.ofFloat(love, View.SCALE_Y, 1.3f, 1f),
                ObjectAnimator.ofFloat(love, View.ALPHA, 0f, 1f));
        appear.setDuration(150);

        AnimatorSet fly = new AnimatorSet();
        // Rises by twice the height while growing to 1.8 times its size and fading out.
        fly.playTogether(
                ObjectAnimator.ofFloat(love, View.TRANSLATION_Y, love.getY(), love.getY() - height * 2),
                ObjectAnimator.ofFloat(love, View.SCALE_X, 1f, 1.8f),
                ObjectAnimator.ofFloat(love, View.SCALE_Y, 1f, 1.8f),
                ObjectAnimator.ofFloat(love, View.ALPHA, 1f, 0f));
        fly.setStartDelay(300);
        fly.setDuration(600);

        AnimatorSet all = new AnimatorSet();
        // Timeline: 150 ms appear, a 300 ms pause, then a 600 ms flight, so each heart lives about
        // 1050 ms before it is removed.
        all.playSequentially(appear, fly);
        all.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(love);
            }
        });
        all.start();
    }
}
