/*
 * Stand-in for the KSY live streamer SDK (com.ksyun.media.streamer): a colour-effect filter picked
 * by its effect id. Only the id is kept.
 */
package com.ksyun.media.streamer.filter.imgtex;

import android.content.Context;

import com.ksyun.media.streamer.util.gles.GLRender;

public class ImgBeautySpecialEffectsFilter extends ImgFilterBase {

    private final int mEffectId;

    public ImgBeautySpecialEffectsFilter(GLRender glRender, Context context, int effectId) {
        super(glRender);
        mEffectId = effectId;
    }
}
