/*
 * An ImageView that loads its picture from a URL through the shared ImageLoader and reduces the
 * outcome to success or failure for the listener given to setLoadingListener. The listener field
 * is read when each callback fires, so it can be set after load is called; with no listener set,
 * results are dropped.
 */
package com.ixnevex.appfactory.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 启动广告图：加载网络图片并显示，结果回调 setLoadingListener 设置的监听
 */
public class FaceBookImage extends ImageView {

    private FaceBookImgLoadingListener loadingListener;

    public FaceBookImage(Context context) {
        super(context);
    }

    public FaceBookImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FaceBookImage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLoadingListener(FaceBookImgLoadingListener loadingListener) {
        this.loadingListener = loadingListener;
    }

    public void load(String url) {
        // ImageLoader must already be initialized, as ExceptionApplication.initGlobal does.
        // displayImage loads asynchronously and calls back later.
        ImageLoader.getInstance().displayImage(url, this, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadingListener == null) {
                    return;
                }
                // A completion with a null bitmap still counts as a failure, so onComplete fires
                // only when there is an image.
                if (loadedImage != null) {
                    loadingListener.onComplete();
                } else {
                    loadingListener.loadFailed();
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (loadingListener != null) {
                    loadingListener.loadFailed();
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                // A cancelled load is reported as a failure too, so the listener sees only its two
                // outcomes.
                if (loadingListener != null) {
                    loadingListener.loadFailed();
                }
            }
        });
    }
}
