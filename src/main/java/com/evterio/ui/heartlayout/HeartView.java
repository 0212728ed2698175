/*
 * Floats heart images from the bottom centre of the view to a random point on its top edge.
 * addFavor picks a random registered drawable and adds an ImageView for it. It then plays a 300 ms
 * pop-in followed by a 2.5 s flight along a cubic Bézier curve that fades out, and removes the
 * view when both animations have ended. randomPoint supplies the control points, one in the lower
 * half of the view and one in the upper half, so each heart follows a different path.
 */
package com.evterio.ui.heartlayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 点赞飘心：每次 addFavor 从底部中间冒出一颗心（从已添加的图片里随机选一张），
 * 沿随机的贝塞尔曲线飘到顶部并渐隐，结束后移除
 */
public class HeartView extends FrameLayout {

    /**
     * 出现（放大）动画时长
     */
    private static final long ENTER_DURATION = 300L;
    /**
     * 飘动动画时长
     */
    private static final long FLOAT_DURATION = 2500L;

    /**
     * Drawable resource ids; index 0 is the default image that setDefaultFavor replaces.
     */
    private final List<Integer> likeImages = new ArrayList<>();
    private final Random random = new Random();

    public HeartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 只显示飘心，不拦截点击
        setClickable(false);
    }

    /**
     * 添加一张可选的心形图片
     */
    public void addLikeImage(int drawableRes) {
        likeImages.add(drawableRes);
    }

    /**
     * 设置默认图片（第一张），如切换皮肤时替换
     */
    public void setDefaultFavor(int drawableRes) {
        if (likeImages.isEmpty()) {
            likeImages.add(drawableRes);
        } else {
            likeImages.set(0, drawableRes);
        }
    }

    /**
     * 飘一颗心；没有图片或控件还没有尺寸时不飘
     */
    public void addFavor() {
        // Positions are worked out from the view's current size, so nothing floats before the
        // first layout.
        if (likeImages.isEmpty() || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int res = likeImages.get(random.nextInt(likeImages.size()));
        Drawable drawable = ContextCompat.getDrawable(getContext(), res);
        if (drawable == null) {
            return;
        }
        // Set to at least 1 so that drawables with no intrinsic size, which report -1, still give
        // usable positions.
        int imageWidth = Math.max(drawable.getIntrinsicWidth(), 1);
        int imageHeight = Math.max(drawable.getIntrinsicHeight(), 1);

        final ImageView heart = new ImageView(getContext());
        heart.setImageDrawable(drawable);
        addView(heart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        // Example: a 300x600 view and a 60x60 image give a start of (120, 540) and an end x
        // between 0 and 239 at y 0.
        PointF start = new PointF((getWidth() - imageWidth) / 2f, getHeight() - imageHeight);
        // The Math.max with 1 keeps the bound for nextInt positive when the image is as wide as
        // the view.
        PointF end = new PointF(random.nextInt(Math.max(getWidth() - imageWidth, 1)), 0);
        heart.setX(start.x);
        heart.setY(start.y);

        AnimatorSet enter = new AnimatorSet();
        enter.playTogether(
                ObjectAnimator.ofFloat(heart, View.ALPHA, 0.2f, 1f),
                ObjectAnimator.ofFloat(heart, View.SCALE_X, 0.2f, 1f),
                ObjectAnimator.ofFloat(heart, View.SCALE_Y, 0.2f, 1f));
        enter.setDuration(ENTER_DURATION);
        enter.setInterpolator(new AccelerateDecelerateInterpolator());

        // The lower-half point is control1, which pulls the curve near the start, and the
        // upper-half point is control2, which pulls it near the end.
        ValueAnimator floating = ValueAnimator.ofObject(new BezierEvaluator(randomPoint(2), randomPoint(1)), start, end);
        floating.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF p = (PointF) animation.getAnimatedValue();
                heart.setX(p.x);
                heart.setY(p.y);
                // The alpha falls linearly from fully opaque to fully transparent over the flight.
                heart.setAlpha(1 - animation.getAnimatedFraction());
            }
        });
        floating.setInterpolator(new LinearInterpolator());
        floating.setDuration(FLOAT_DURATION);

        AnimatorSet all = new AnimatorSet();
        all.playSequentially(enter, floating);
        all.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the heart here stops finished hearts from building up as children.
                removeView(heart);
            }
        });
        all.start();
    }

    /**
     * 控制点：part 为 2 时在下半部，为 1 时在上半部
     */
    private PointF randomPoint(int part) {
        float x = random.nextInt(Math.max(getWidth(), 1));
        // For a height of 600, part 2 gives a y from 300 to 599 and part 1 gives a y from 0 to
        // 299.
        float y = random.nextInt(Math.max(getHeight() / 2, 1)) + (part == 2 ? getHeight() / 2f : 0);
        return new PointF(x, y);
    }

    /**
     * 三阶贝塞尔曲线估值器
     */
    private static class BezierEvaluator implements TypeEvaluator<PointF> {
        private final PointF control1;
        private final PointF control2;

        BezierEvaluator(PointF control1, PointF control2) {
            this.control1 = control1;
            this.control2 = control2;
        }

        @Override
        public PointF evaluate(float t, PointF start, PointF end) {
            float u = 1 - t;
            // At t = 0 this returns start and at t = 1 it returns end; at t = 0.5 the four weights
            // are 1/8, 3/8, 3/8 and 1/8.
            float x = u * u * u * start.x + 3 * u * u * t * control1.x + 3 * u * t * t * control2.x + t * t * t * end.x;
            float y = u * u * u * start.y + 3 * u * u * t * control1.y + 3 * u * t * t * control2.y + t * t * t * end.y;
            return new PointF(x, y);
        }
    }
}
