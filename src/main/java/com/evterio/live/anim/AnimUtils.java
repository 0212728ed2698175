/*
 * Loads the two gift animations, one to play on entry and one on exit, from animation resources
 * and casts each to the type its resource root is expected to have.
 */
package com.evterio.live.anim;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import com.evterio.live.R;

public class AnimUtils {

    /**
     * 入场动画
     *
     * @param context 上下文
     * @return 入场动画
     */
    public static Animation getInAnimation(Context context) {
        // The R.anim.live_gift_in resource must have a translate root, or this cast throws
        // ClassCastException.
        return (TranslateAnimation) AnimationUtils.loadAnimation(context, R.anim.live_gift_in);
    }

    /**
     * 出场动画
     *
     * @param context 上下文
     * @return 出场动画
     */
    public static AnimationSet getOutAnimation(Context context) {
        // The R.anim.live_gift_out resource must have a set root, because the result is cast to
        // AnimationSet.
        return (AnimationSet) AnimationUtils.loadAnimation(context, R.anim.live_gift_out);
    }

}
