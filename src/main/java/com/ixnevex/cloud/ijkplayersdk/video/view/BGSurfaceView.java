/*
 * A SurfaceView that is layered above the video's surface with a transparent pixel format, so the
 * frames beneath stay visible.
 */
package com.ixnevex.cloud.ijkplayersdk.video.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.SurfaceView;

/**
 * 盖在视频画面上的透明层(启动视频)
 */
public class BGSurfaceView extends SurfaceView {

    public BGSurfaceView(Context context) {
        super(context);
        setZOrderMediaOverlay(true);
        getHolder().setFormat(PixelFormat.TRANSPARENT);
    }
}
