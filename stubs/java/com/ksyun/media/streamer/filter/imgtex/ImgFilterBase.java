/*
 * Stand-in for the KSY live streamer SDK (com.ksyun.media.streamer): a single-input image filter.
 */
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

public abstract class ImgFilterBase extends ImgTexFilterBase {

    protected ImgFilterBase(GLRender glRender) {
        super(glRender);
    }
}
