/*
 * Stand-in for the KSY live streamer SDK (com.ksyun.media.streamer): the base of its GPU image
 * filters. A stand-in filter only remembers the render it was made for; nothing is drawn.
 */
package com.ksyun.media.streamer.filter.imgtex;

import com.ksyun.media.streamer.util.gles.GLRender;

public abstract class ImgTexFilterBase {

    /** Called when a filter cannot run on the device. */
    public interface OnErrorListener {
        void onError(ImgTexFilterBase filter, int errno);
    }

    protected final GLRender mGLRender;

    protected ImgTexFilterBase(GLRender glRender) {
        mGLRender = glRender;
    }
}
