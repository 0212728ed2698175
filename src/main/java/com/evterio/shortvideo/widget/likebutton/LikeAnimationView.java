/*
 * Image view that defaults to the liked-heart drawable and replays a scale-in pop on start(),
 * cancelling any running set first and again on detach.
 */
package com.evterio.shortvideo.widget.likebutton;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

import com.evterio.shortvideo.R;

/**
 * 已点赞的心, start()播放一次弹出动画(缩小后弹回原大小)
 */
public class LikeAnimationView extends AppCompatImageView {

    private AnimatorSet animatorSet;

    public LikeAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LikeAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // A drawable given in XML is kept; the default only fills an empty view.
        if (getDrawable() == null) {
            setImageResource(R.drawable.sv_shortvideo_liked_icon);
        }
    }

    /**
     * 播放点赞动画; 正在播放时从头再来
     */
    public void start() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        animatorSet = new AnimatorSet();
        // Scales from 0.2 to 1 over 400 ms; the overshoot tension of 3 carries it past full size
        // before it settles.
        animatorSet.playTogether(
                ObjectAnimator.ofFloat(this, "scaleX", 0.2f, 1f),
                ObjectAnimator.ofFloat(this, "scaleY", 0.2f, 1f));
        animatorSet.setInterpolator(new OvershootInterpolator(3f));
        animatorSet.setDuration(400);
        animatorSet.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling here stops the animator from driving scale on a view that has left the
        // window.
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }
}
