/*
 * Plays an enter or leave animation on a view. playOn records the direction and calls start. start
 * cancels the previous AnimatorSet, builds a new one, resets the view's transform, adds alpha and
 * translationY animators for that direction, and then applies the interpolator, the delay and a
 * forwarding listener before starting. The chainable setters return this and only affect plays
 * that begin after they are called. Leaving slides the view down by 250 dp while it fades out at
 * the end, and entering runs the same keyframes in reverse.
 */
package com.evterio.share.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.Interpolator;

public class ShareLeaveAnim {

    private AnimatorListener listener;
    private long delay;
    private Interpolator interpolator;
    private long duration = 250;
    /**
     * A fresh set is created for each play, after the previous one is cancelled.
     */
    private AnimatorSet animatorSet = new AnimatorSet();
    /**
     * Chooses between the leave and enter keyframe sets; playOn writes it before every start.
     */
    private boolean isLeave = false;

    public interface AnimatorListener {

        void onAnimationStart(Animator animation);

        void onAnimationRepeat(Animator animation);

        void onAnimationEnd(Animator animation);

        void onAnimationCancel(Animator animation);
    }

    public ShareLeaveAnim() {
        this.duration = 250;
    }

    private void setAnimation(View view) {
        // Display density turns 250 dp into pixels. On a density of 3, w * 250 is 750 px.
        float w = view.getContext().getResources().getDisplayMetrics().density;
        if (isLeave) {
            // Four alpha keyframes split the duration into three equal intervals (1→1, 1→1, 1→0),
            // so the fade happens only in the last third. Three translationY keyframes split it in
            // half: the first half moves 100 px, a value not scaled by density, and the second
            // half moves to the full offset.
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(view, "alpha", new float[]{1f, 1f, 1f, 0f}),
                    ObjectAnimator.ofFloat(view, "translationY", new float[]{0f, 100, w * 250}));

        } else {
            // This mirrors the leave set: the view fades in during the first third, and it moves
            // from the full offset to 100 px in the first half and to 0 in the second.
            animatorSet.playTogether(
                    ObjectAnimator.ofFloat(view, "alpha", new float[]{0f, 1f, 1f, 1f}),
                    ObjectAnimator.ofFloat(view, "translationY", new float[]{w * 250, 100, 0}));

        }
    }

    private void start(View view) {
        // Cancelling stops the old set from still driving the same view properties. If the old set
        // was running, its forwarding listener reports a cancel and an end.
        animatorSet.cancel();
        animatorSet = new AnimatorSet();
        // Clearing leftover alpha, scale, translation and rotation from an interrupted play keeps
        // those values from offsetting the new animation.
        reset(view);
        setAnimation(view);
        duration = 250;
        animatorSet.setDuration(duration);
        if (interpolator != null) {
            animatorSet.setInterpolator(interpolator);
        }
        // A delay of zero or less is ignored, so the set starts without delay.
        if (delay > 0) animatorSet.setStartDelay(delay);
        if (listener != null) {
            // A forwarding listener is added to the fresh set on every start.
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    listener.onAnimationStart(animation);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    listener.onAnimationRepeat(animation);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    listener.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    listener.onAnimationCancel(animation);
                }
            });
        }
        animatorSet.start();
    }

    /**
     * This restores the identity transform and full opacity, including scale and rotation, which
     * these animations never change.
     */
    private static void reset(View view) {
        view.setAlpha(1);
        view.setScaleX(1);
        view.setScaleY(1);
        view.setTranslationX(0);
        view.setTranslationY(0);
        view.setRotation(0);
        view.setRotationY(0);
        view.setRotationX(0);
    }

    public ShareLeaveAnim duration(long duration) {
        this.duration = duration;
        return this;
    }

    public ShareLeaveAnim delay(long delay) {
        this.delay = delay;
        return this;
    }

    public ShareLeaveAnim interpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public ShareLeaveAnim listener(AnimatorListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * true plays the leave animation and false plays the enter animation; each call restarts from
     * a reset view.
     */
    public void playOn(View target, boolean isLeave) {
        this.isLeave = isLeave;
        start(target);
    }
}
