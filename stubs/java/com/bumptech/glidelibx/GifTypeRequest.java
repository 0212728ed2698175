// Stand-in for "glidelibx" (com.bumptech.glidelibx), a repackaged and modified Glide 3 that no
// registry serves (the served Glide 4 has another API and package).
// Request for an animated GIF (GifDrawable).
package com.bumptech.glidelibx;

import android.graphics.drawable.Drawable;

import com.bumptech.glidelibx.load.engine.DiskCacheStrategy;
import com.bumptech.glidelibx.load.resource.gif.GifDrawable;
import com.bumptech.glidelibx.request.RequestListener;

public class GifTypeRequest<ModelType> extends GenericRequestBuilder<ModelType, GifDrawable> {

    GifTypeRequest(RequestManager manager, ModelType model) {
        super(manager, model);
    }

    public GifTypeRequest<ModelType> listener(RequestListener<? super ModelType, GifDrawable> requestListener) {
        this.listener = requestListener;
        return this;
    }

    public GifTypeRequest<ModelType> diskCacheStrategy(DiskCacheStrategy strategy) {
        this.diskCacheStrategy = strategy;
        return this;
    }

    public GifTypeRequest<ModelType> placeholder(Drawable drawable) {
        this.placeholder = drawable;
        return this;
    }

    public GifTypeRequest<ModelType> placeholder(int resourceId) {
        this.placeholderId = resourceId;
        return this;
    }

    public GifTypeRequest<ModelType> error(Drawable drawable) {
        this.errorDrawable = drawable;
        return this;
    }

    public GifTypeRequest<ModelType> error(int resourceId) {
        this.errorId = resourceId;
        return this;
    }

    @Override
    GifDrawable decode(byte[] bytes) {
        return GifDrawable.decode(manager.context.getResources(), bytes);
    }

    @Override
    GifDrawable fromDrawable(Drawable drawable) {
        // Always null, so asGif on a resource id always ends in onLoadFailed with an IOException;
        // Glide 3 decodes a GIF resource opened as a stream.
        return null;
    }
}
