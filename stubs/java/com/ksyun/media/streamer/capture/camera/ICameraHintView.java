/*
 * Stand-in for the KSY live streamer SDK (com.ksyun.media.streamer): a view that shows the touch
 * focus square and the zoom value over the camera preview.
 */
package com.ksyun.media.streamer.capture.camera;

import android.graphics.Rect;

public interface ICameraHintView {

    void hideAll();

    void updateZoomRatio(float val);

    void startFocus(Rect rect);

    void setFocused(boolean success);
}
