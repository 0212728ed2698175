// Stand-in for "glidelibx" (com.bumptech.glidelibx), a repackaged and modified Glide 3 that no
// registry serves (the served Glide 4 has another API and package).
// Where a request's result goes.
package com.bumptech.glidelibx.request.target;

import android.graphics.drawable.Drawable;

import com.bumptech.glidelibx.request.animation.GlideAnimation;

public interface Target<R> {

    void onLoadStarted(Drawable placeholder);

    void onLoadFailed(Exception e, Drawable errorDrawable);

    void onResourceReady(R resource, GlideAnimation<? super R> glideAnimation);
}
