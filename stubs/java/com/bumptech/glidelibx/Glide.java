// Stand-in for "glidelibx" (com.bumptech.glidelibx), a repackaged and modified Glide 3 that no
// registry serves (the served Glide 4 has another API and package).
// Entry point: with(context) gives the request manager; requests load on a background thread and
// deliver on the main thread. Source files of network images are kept in the disk cache directory
// <cacheDir>/image_manager_disk_cache/, named by the lowercase hex MD5 of the URL.
package com.bumptech.glidelibx;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Glide {

    private static Glide glide;
    private static final int TAG_KEY = 0x7f0e0001 ^ 0x6c6c;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    final ExecutorService executor = Executors.newFixedThreadPool(3);
    final File cacheDir;

    private Glide(Context context) {
        cacheDir = new File(context.getApplicationContext().getCacheDir(), "image_manager_disk_cache");
    }

    public static synchronized Glide get(Context context) {
        if (glide == null) {
            glide = new Glide(context);
        }
        return glide;
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context, get(context));
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    /**
     * Cancels the request running for the view, if any.
     */
    public static void clear(View view) {
        Object request = view.getTag(TAG_KEY);
        if (request instanceof GenericRequestBuilder.Request) {
            ((GenericRequestBuilder.Request) request).cancel();
        }
        // Only stops delivery: the fetch keeps running and the view keeps its drawable, while
        // Glide 3's clear also shows the placeholder.
        view.setTag(TAG_KEY, null);
    }

    static void bind(View view, GenericRequestBuilder.Request request) {
        clear(view);
        view.setTag(TAG_KEY, request);
    }
}
