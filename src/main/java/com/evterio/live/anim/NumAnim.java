/*
 * Plays a short pulse on a number view. The view is scaled from 1.6 times down to normal size with
 * an overshoot. The last animator is kept so that starting a new pulse first stops the one still
 * running.
 */
package com.evterio.live.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.OvershootInterpolator;

public class NumAnim {

    //记录属性动画
    private Animator lastAnimator = null;

    /**
     * 开启数字变化动画
     *
     * @param tvNum 展示数字的View
     */
    public void start(final View tvNum) {
        //如果数字还在跳动 停止数字跳动动画 开启新动画
        if (lastAnimator != null) {
            // Listeners are removed first, so stopping the old set below runs none of its
            // callbacks.
            lastAnimator.removeAllListeners();
            // end() jumps the old set to its final values, which are a scale of 1.0, so the view
            // is not left half-scaled before the new pulse starts at 1.6.
            lastAnimator.end();
            lastAnimator.cancel();
        }
        //礼物数量动态变大变小（先放大到1.6倍 再缩小回原来）
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(tvNum, "scaleX", 1.6f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(tvNum, "scaleY", 1.6f, 1.0f);
        AnimatorSet animatorSet = new AnimatorSet();//组合动画
        // The set is saved here so the next start() call can find it and stop it.
        lastAnimator = animatorSet;
        animatorSet.setDuration(400);//设置动画时间
        animatorSet.setInterpolator(new OvershootInterpolator()); //设置插值器
        animatorSet.playTogether(scaleX, scaleY);//设置动画
        animatorSet.start();//启动动画
    }
}
