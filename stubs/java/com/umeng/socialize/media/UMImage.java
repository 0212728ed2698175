// Stand-in for Umeng share (com.umeng.socialize.media): no registry serves it. An image to share,
// from a Bitmap, a drawable resource or a URL.
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

public class UMImage {
    public Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

    private Bitmap mBitmap;
    private int mResId;
    private String mUrl;

    public UMImage(Context context, Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public UMImage(Context context, int resId) {
        mResId = resId;
    }

    public UMImage(Context context, String url) {
        mUrl = url;
    }
}
