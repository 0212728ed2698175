/*
 * Stand-in for the KSY live streamer SDK (com.ksyun.media.streamer): touch handling on the camera
 * preview. A tap shows the focus square on the hint view (there is no camera to focus, so it is
 * reported as not focused); pinch zoom is not stood in.
 */
package com.ksyun.media.streamer.capture.camera;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.ksyun.media.streamer.capture.CameraCapture;

public class CameraTouchHelper implements View.OnTouchListener {

    private CameraCapture mCameraCapture;
    private ICameraHintView mCameraHintView;

    public void setCameraCapture(CameraCapture cameraCapture) {
        mCameraCapture = cameraCapture;
    }

    public void setCameraHintView(ICameraHintView view) {
        mCameraHintView = view;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mCameraHintView != null) {
            int r = Math.min(view.getWidth(), view.getHeight()) / 12;
            int x = (int) event.getX();
            int y = (int) event.getY();
            mCameraHintView.startFocus(new Rect(x - r, y - r, x + r, y + r));
            mCameraHintView.setFocused(mCameraCapture != null && mCameraCapture.isPreviewing());
        }
        return true;
    }
}
