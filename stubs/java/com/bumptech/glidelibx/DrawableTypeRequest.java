// Stand-in for "glidelibx" (com.bumptech.glidelibx), a repackaged and modified Glide 3 that no
// registry serves (the served Glide 4 has another API and package).
// Request for a model that can be loaded as a still image, as a GIF (asGif) or as the source
// file only (downloadOnly).
package com.bumptech.glidelibx;

import com.bumptech.glidelibx.load.model.GlideUrl;
import com.bumptech.glidelibx.request.RequestFutureTarget;

import java.io.File;

public class DrawableTypeRequest<ModelType> extends DrawableRequestBuilder<ModelType> {

    DrawableTypeRequest(RequestManager manager, ModelType model) {
        super(manager, model);
    }

    public GifTypeRequest<ModelType> asGif() {
        return new GifTypeRequest<>(manager, model);
    }

    /**
     * Fetches the source into the disk cache and hands the cached file to the target.
     */
    public <Y extends RequestFutureTarget<?, File>> Y downloadOnly(final Y target) {
        target.onLoadStarted(null);
        manager.glide.executor.execute(new Runnable() {
            @Override
            public void run() {
                File file = null;
                Exception error = null;
                try {
                    // Only a GlideUrl model works here: any other model fails with a
                    // ClassCastException that reaches onLoadFailed, whereas Glide 3 downloads any
                    // model it can open as a stream.
                    GlideUrl url = (GlideUrl) model;
                    fetch(url);
                    file = cacheFile(manager.glide.cacheDir, url.toStringUrl());
                } catch (Exception e) {
                    error = e;
                }
                final File result = file;
                final Exception failure = error;
                manager.glide.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) {
                            target.onResourceReady(result, null);
                        } else {
                            target.onLoadFailed(failure, null);
                        }
                    }
                });
            }
        });
        return target;
    }
}
