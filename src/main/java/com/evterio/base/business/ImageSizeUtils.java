/*
 * Appends a server-side resize and quality query to image URLs, sizing by screen width when a
 * fraction is given.
 */
package com.evterio.base.business;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.evterio.base.RippleApi;

public class ImageSizeUtils {
    public static final int TYPE_MIN = 1;
    public static final int TYPE_MAX = 3;
    public static final int TYPE_MIDDLE = 2;

    /**
     * The target width is screen width × 0.6 × srcWidth, truncated: a 1080-pixel screen with
     * srcWidth 0.5 gives w_324. A URL that already has "?" is returned unchanged so existing
     * parameters are not doubled; null and empty URLs are also returned unchanged.
     */
    public static String loadedImageSize(String url, double srcWidth) {
        int dw = (int) (getWindowWidth() * 0.6 * srcWidth);
        if (!TextUtils.isEmpty(url) && ! url.contains("?")) {
            url = url + "?x-image-process=image/resize,w_" + dw + "/quality,Q_60";
        }

        return url;
    }

    public static String loadOtherImg(String imgUrl, int type) {
        if (!TextUtils.isEmpty(imgUrl) && !imgUrl.contains("?")) {
            if (type == 0) {
                imgUrl = imgUrl + "?x-image-process=image/resize,w_300,h_300/quality,Q_60";
            } else {
                imgUrl = imgUrl + "?x-image-process=image/resize,w_300,h_300/quality,Q_60";
            }
        }

        Log.d("qqqqqqq","newUrl=" + imgUrl);
        return imgUrl;
    }

    public static String getLoadedImageSize(String url, int type) {
        return url;
    }

    //获取屏幕的宽度
    public static int getWindowWidth() {
        // Queried on every call through the context held by RippleApi, so it follows the current
        // default display.
        WindowManager wm = (WindowManager) RippleApi.getInstance().getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        return width;
    }
}
