/*
 * Adds a background fill behind the inherited default picture. setDefaultRes paints
 * defaultBackGroundColor under it, and onLoadingComplete turns the background transparent once a
 * real bitmap arrives. Both overrides run the parent logic first and then adjust only the
 * background color.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * 网络图片：显示默认图(加载中/失败)时以 defaultBackGroundColor 铺底，图片加载完成后去掉底色
 */
public class NetImageViewX extends NetImageView {

    /**
     * 默认图的底色
     */
    public int defaultBackGroundColor = Color.TRANSPARENT;

    public NetImageViewX(Context context) {
        super(context);
    }

    public NetImageViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetImageViewX(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setDefaultRes() {
        super.setDefaultRes();
        // The fill is applied only when openDefaultRes is set and either loaded or
        // whenLoadedReloadShowPlace is false. In every other case the existing background is left
        // untouched.
        if (openDefaultRes && (!loaded || !whenLoadedReloadShowPlace)) {
            setBackgroundColor(defaultBackGroundColor);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, android.view.View view, android.graphics.Bitmap loadedImage) {
        super.onLoadingComplete(imageUri, view, loadedImage);
        // When isDispose is set, the background keeps whatever color it had.
        if (!isDispose) {
            setBackgroundColor(Color.TRANSPARENT);
        }
    }
}
