/*
 * Stand-in for the KSY live streamer SDK (com.ksyun.media.streamer): the "pro" beauty filter with
 * grind (smoothing), whiten and ruddy ratios. The ratios are kept; no image is processed.
 */
package com.ksyun.media.streamer.filter.imgtex;

import android.content.Context;

import com.ksyun.media.streamer.util.gles.GLRender;

public class ImgBeautyProFilter extends ImgFilterBase {

    private final int mType;
    private float mGrindRatio = 0.3f;
    private float mWhitenRatio = 0.3f;
    /** -1..1, 0 is neutral. */
    private float mRuddyRatio = 0f;

    public ImgBeautyProFilter(GLRender glRender, Context context, int type) {
        super(glRender);
        mType = type;
    }

    public float getGrindRatio() {
        return mGrindRatio;
    }

    public void setGrindRatio(float ratio) {
        mGrindRatio = ratio;
    }

    public float getWhitenRatio() {
        return mWhitenRatio;
    }

    public void setWhitenRatio(float ratio) {
        mWhitenRatio = ratio;
    }

    public float getRuddyRatio() {
        return mRuddyRatio;
    }

    public void setRuddyRatio(float ratio) {
        mRuddyRatio = ratio;
    }
}
