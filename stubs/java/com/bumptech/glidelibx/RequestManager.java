// Stand-in for "glidelibx" (com.bumptech.glidelibx), a repackaged and modified Glide 3 that no
// registry serves (the served Glide 4 has another API and package).
// Starts requests for a model: a URL (GlideUrl) or a drawable resource id.
package com.bumptech.glidelibx;

import android.content.Context;

import com.bumptech.glidelibx.load.model.GlideUrl;

public class RequestManager {

    final Context context;
    final Glide glide;

    RequestManager(Context context, Glide glide) {
        this.context = context;
        this.glide = glide;
    }

    public DrawableTypeRequest<GlideUrl> load(GlideUrl url) {
        return new DrawableTypeRequest<>(this, url);
    }

    public DrawableTypeRequest<Integer> load(Integer resourceId) {
        return new DrawableTypeRequest<>(this, resourceId);
    }
}
