/*
 * Stand-in for the KSY live streamer SDK (com.ksyun.media.streamer): the camera source. There is
 * no camera here; it only records which camera is chosen and whether the preview runs.
 */
package com.ksyun.media.streamer.capture;

public class CameraCapture {

    public static final int FACING_BACK = 0;
    public static final int FACING_FRONT = 1;

    int mFacing = FACING_FRONT;
    boolean mPreviewing;
    boolean mTorchOn;

    public boolean isPreviewing() {
        return mPreviewing;
    }

    /** Used by the stand-in streamer to record its state. */
    public void setState(int facing, boolean previewing, boolean torchOn) {
        mFacing = facing;
        mPreviewing = previewing;
        mTorchOn = torchOn;
    }
}
