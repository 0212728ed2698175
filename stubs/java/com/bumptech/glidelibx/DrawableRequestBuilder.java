// Stand-in for "glidelibx" (com.bumptech.glidelibx), a repackaged and modified Glide 3 that no
// registry serves (the served Glide 4 has another API and package).
// Request for a still image (GlideDrawable).
package com.bumptech.glidelibx;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glidelibx.load.Transformation;
import com.bumptech.glidelibx.load.engine.DiskCacheStrategy;
import com.bumptech.glidelibx.load.resource.drawable.GlideDrawable;
import com.bumptech.glidelibx.request.RequestListener;

public class DrawableRequestBuilder<ModelType> extends GenericRequestBuilder<ModelType, GlideDrawable> {

    DrawableRequestBuilder(RequestManager manager, ModelType model) {
        super(manager, model);
    }

    public DrawableRequestBuilder<ModelType> listener(RequestListener<? super ModelType, GlideDrawable> requestListener) {
        this.listener = requestListener;
        return this;
    }

    public DrawableRequestBuilder<ModelType> diskCacheStrategy(DiskCacheStrategy strategy) {
        this.diskCacheStrategy = strategy;
        return this;
    }

    @SafeVarargs
    public final DrawableRequestBuilder<ModelType> bitmapTransform(Transformation<Bitmap>... bitmapTransformations) {
        for (Transformation<Bitmap> t : bitmapTransformations) {
            transformations.add(t);
        }
        return this;
    }

    @Override
    GlideDrawable decode(byte[] bytes) {
        Bitmap bitmap = decodeBitmap(bytes);
        return bitmap == null ? null : glideDrawable(manager.context.getResources(), transform(bitmap));
    }

    @Override
    GlideDrawable decodedBitmap(Bitmap bitmap) {
        return glideDrawable(manager.context.getResources(), bitmap);
    }

    @Override
    GlideDrawable fromDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return glideDrawable(manager.context.getResources(), ((BitmapDrawable) drawable).getBitmap());
        }
        return GlideDrawable.wrap(manager.context.getResources(), drawable);
    }
}
