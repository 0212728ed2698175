package com.evterio.shortvideo.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evterio.base.utils.DPUtils;
import com.evterio.shortvideo.R;

/**
 * 盖在小视频上的点击层: 单击回调oneClick(暂停 / 继续), 双击回调doubleClick(点赞),
 * 双击时在手指位置冒出一颗心并放大淡出。
 */
public class AddLoveView extends RelativeLayout {

    /**
     * 心形图片的边长(dp)
     */
    private static final int HEART_SIZE_DP = 90;

    private ClickCallBack clickCallBack;
    private final GestureDetector gestureDetector;

    public AddLoveView(Context context) {
        this(context, null);
    }

    public AddLoveView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AddLoveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (clickCallBack != null) {
                    clickCallBack.oneClick();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                showHeart(e.getX(), e.getY());
                if (clickCallBack != null) {
                    clickCallBack.doubleClick();
                }
                return true;
            }
        });
    }

    public void setOnClickListener(ClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * 以(x, y)为中心加一颗心, 放大淡出后移除
     */
    private void showHeart(float x, float y) {
        int size = DPUtils.dp2px(HEART_SIZE_DP);
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.drawable.sv_shortvideo_liked_icon);
        LayoutParams lp = new LayoutParams(size, size);
        lp.leftMargin = (int) x - size / 2;
        lp.topMargin = (int) y - size / 2;
        addView(heart, lp);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(
                ObjectAnimator.ofFloat(heart, "scaleX", 0.6f, 1.4f),
                ObjectAnimator.ofFloat(heart, "scaleY", 0.6f, 1.4f),
                ObjectAnimator.ofFloat(heart, "alpha", 1f, 0f));
        set.setDuration(600);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(heart);
            }
        });
        set.start();
    }
}
