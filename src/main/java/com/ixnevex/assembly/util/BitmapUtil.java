/*
 * Scales bitmaps and renders views into bitmaps.
 */
package com.ixnevex.assembly.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.view.View;

/**
 * 图片处理
 */
public class BitmapUtil {

    /**
     * 缩放到 w x h
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int w, int h) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // The x and y factors are separate, so the aspect ratio is not kept. For example, a
        // 200x100 bitmap zoomed to 100x100 scales x by 0.5 and y by 1.0.
        matrix.postScale((float) w / width, (float) h / height);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * 把控件画到 container 上(控件按 container 的大小布局，白底)
     *
     * @param view      要画的控件
     * @param container 目标图片
     * @return container
     */
    public static Bitmap convertViewToBitmap(View view, Bitmap container) {
        // The view is laid out at the bitmap's size without a measure pass. The white fill makes
        // any transparent areas of the view opaque.
        view.layout(0, 0, container.getWidth(), container.getHeight());
        Canvas canvas = new Canvas(container);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return container;
    }
}
