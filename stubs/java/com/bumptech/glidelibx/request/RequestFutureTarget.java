// Stand-in for "glidelibx" (com.bumptech.glidelibx), a repackaged and modified Glide 3 that no
// registry serves (the served Glide 4 has another API and package).
// A target whose result can also be waited for with get(); subclasses may override the callbacks
// (calling super).
package com.bumptech.glidelibx.request;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.bumptech.glidelibx.request.animation.GlideAnimation;
import com.bumptech.glidelibx.request.target.Target;

import java.util.concurrent.ExecutionException;

public class RequestFutureTarget<T, R> implements Target<R> {

    private final Handler mainHandler;
    private final int width;
    private final int height;
    private R resource;
    private Exception exception;
    private boolean done;

    public RequestFutureTarget(Handler mainHandler, int width, int height) {
        this.mainHandler = mainHandler;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
    }

    @Override
    public synchronized void onLoadFailed(Exception e, Drawable errorDrawable) {
        exception = e;
        done = true;
        notifyAll();
    }

    @Override
    public synchronized void onResourceReady(R resource, GlideAnimation<? super R> glideAnimation) {
        this.resource = resource;
        done = true;
        notifyAll();
    }

    /**
     * Waits for the result (not on the main thread).
     */
    public synchronized R get() throws InterruptedException, ExecutionException {
        // There is no main-thread check: Glide 3 throws IllegalArgumentException when get is
        // called on the main thread, while here it waits.
        while (!done) {
            wait();
        }
        if (exception != null) {
            throw new ExecutionException(exception);
        }
        return resource;
    }
}
