// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.render): no registry serves it.
// The render layer as a TextureView, sized from the video size and GSYVideoType's show type;
// it can grab the current frame as a cover bitmap.
package com.shuyu.gsyvideoplayer.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.shuyu.gsyvideoplayer.utils.GSYVideoType;

public class GSYRenderView {

    /**
     * 测量时要用到的视频参数
     */
    public interface VideoParams {
        int getCurrentVideoWidth();

        int getCurrentVideoHeight();

        int getVideoSarNum();

        int getVideoSarDen();
    }

    private RenderTextureView mShowView;

    public void addView(Context context, ViewGroup textureViewContainer, int rotate,
                        TextureView.SurfaceTextureListener listener, VideoParams videoParams) {
        // This stub always uses a TextureView, while the library picks a SurfaceView or GL view
        // when GSYVideoType's render type asks for one.
        mShowView = new RenderTextureView(context, videoParams);
        mShowView.setSurfaceTextureListener(listener);
        mShowView.setRotation(rotate);
        if (textureViewContainer instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            textureViewContainer.addView(mShowView, params);
        } else if (textureViewContainer instanceof FrameLayout) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            textureViewContainer.addView(mShowView, params);
        } else {
            textureViewContainer.addView(mShowView);
        }
    }

    public View getShowView() {
        return mShowView;
    }

    public void requestLayout() {
        if (mShowView != null) {
            mShowView.requestLayout();
        }
    }

    public int getWidth() {
        return mShowView != null ? mShowView.getWidth() : 0;
    }

    public int getHeight() {
        return mShowView != null ? mShowView.getHeight() : 0;
    }

    public void setRotation(float rotation) {
        if (mShowView != null) {
            mShowView.setRotation(rotation);
        }
    }

    public void onResume() {
        requestLayout();
    }

    /**
     * 截取当前画面做封面；画面还没有时返回 null
     */
    public Bitmap initCover() {
        if (mShowView == null || !mShowView.isAvailable()) {
            return null;
        }
        int width = mShowView.getWidth();
        int height = mShowView.getHeight();
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        return mShowView.getBitmap(bitmap);
    }

    private static class RenderTextureView extends TextureView {
        private final VideoParams mVideoParams;

        RenderTextureView(Context context, VideoParams videoParams) {
            super(context);
            mVideoParams = videoParams;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int videoWidth = mVideoParams.getCurrentVideoWidth();
            int videoHeight = mVideoParams.getCurrentVideoHeight();
            int sarNum = mVideoParams.getVideoSarNum();
            int sarDen = mVideoParams.getVideoSarDen();
            if (sarNum > 0 && sarDen > 0) {
                videoWidth = videoWidth * sarNum / sarDen;
            }
            // This stub ignores rotation when measuring, while the library's measurer swaps the
            // video's width and height at 90 or 270 degrees.
            int parentWidth = MeasureSpec.getSize(widthMeasureSpec);
            int parentHeight = MeasureSpec.getSize(heightMeasureSpec);
            int showType = GSYVideoType.getShowType();
            if (videoWidth <= 0 || videoHeight <= 0 || parentWidth <= 0 || parentHeight <= 0
                    || showType == GSYVideoType.SCREEN_MATCH_FULL) {
                setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
                return;
            }
            // Here any show type other than these falls back to the video's own aspect, while the
            // library's measurer also knows further ratios such as 18:9.
            float aspect;
            if (showType == GSYVideoType.SCREEN_TYPE_16_9) {
                aspect = 16f / 9f;
            } else if (showType == GSYVideoType.SCREEN_TYPE_4_3) {
                aspect = 4f / 3f;
            } else {
                aspect = (float) videoWidth / videoHeight;
            }
            float parentAspect = (float) parentWidth / parentHeight;
            int width;
            int height;
            boolean crop = showType == GSYVideoType.SCREEN_TYPE_FULL;
            // 适应：以较紧的一边为准；裁剪：以较松的一边为准
            if ((aspect > parentAspect) != crop) {
                width = parentWidth;
                height = Math.round(parentWidth / aspect);
            } else {
                height = parentHeight;
                width = Math.round(parentHeight * aspect);
            }
            setMeasuredDimension(width, height);
        }
    }
}
