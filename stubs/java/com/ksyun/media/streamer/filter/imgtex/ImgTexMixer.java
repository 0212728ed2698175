/*
 * Stand-in for the KSY live streamer SDK (com.ksyun.media.streamer): the mixer of picture layers
 * for preview or output; only the per-layer mirror flags are kept.
 */
package com.ksyun.media.streamer.filter.imgtex;

public class ImgTexMixer {

    private final boolean[] mMirror = new boolean[8];

    public void setMirror(int idx, boolean mirror) {
        if (idx >= 0 && idx < mMirror.length) {
            mMirror[idx] = mirror;
        }
    }
}
