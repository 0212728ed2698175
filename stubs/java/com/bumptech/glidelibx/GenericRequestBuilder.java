// Stand-in for "glidelibx" (com.bumptech.glidelibx), a repackaged and modified Glide 3 that no
// registry serves (the served Glide 4 has another API and package).
// The shared request: fetch the model (network URL with its headers, kept in the disk cache, or a
// drawable resource), decode it, apply bitmap transformations, then report to the listener and
// show it in the ImageView or hand it to the target.
package com.bumptech.glidelibx;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glidelibx.load.Transformation;
import com.bumptech.glidelibx.load.engine.DiskCacheStrategy;
import com.bumptech.glidelibx.load.model.GlideUrl;
import com.bumptech.glidelibx.load.resource.drawable.GlideDrawable;
import com.bumptech.glidelibx.load.resource.gif.GifDrawable;
import com.bumptech.glidelibx.request.RequestListener;
import com.bumptech.glidelibx.request.target.Target;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class GenericRequestBuilder<ModelType, ResourceType extends Drawable> {

    final RequestManager manager;
    final ModelType model;
    Drawable placeholder;
    int placeholderId;
    Drawable errorDrawable;
    int errorId;
    DiskCacheStrategy diskCacheStrategy = DiskCacheStrategy.RESULT;
    RequestListener<? super ModelType, ResourceType> listener;
    final List<Transformation<Bitmap>> transformations = new ArrayList<>();

    GenericRequestBuilder(RequestManager manager, ModelType model) {
        this.manager = manager;
        this.model = model;
    }

    /**
     * Decodes the fetched bytes into this request's resource type.
     */
    abstract ResourceType decode(byte[] bytes);

    /**
     * Wraps a decoded resource drawable into this request's resource type, or null if it cannot.
     */
    abstract ResourceType fromDrawable(Drawable drawable);

    public void into(final ImageView view) {
        if (placeholder != null) {
            view.setImageDrawable(placeholder);
        } else if (placeholderId != 0) {
            view.setImageResource(placeholderId);
        }
        final Request request = new Request();
        Glide.bind(view, request);
        final ImageViewTarget target = new ImageViewTarget(view);
        start(request, target);
    }

    /**
     * Runs the request for a target of the resource type.
     */
    void start(final Request request, final Target<ResourceType> target) {
        target.onLoadStarted(placeholder);
        manager.glide.executor.execute(new Runnable() {
            @Override
            public void run() {
                ResourceType resource = null;
                Exception error = null;
                try {
                    // There is no memory cache, so each load reads the disk cache or the network
                    // again, unlike Glide 3, which checks its memory caches first.
                    resource = load();
                    if (resource == null) {
                        error = new IOException("cannot decode " + model);
                    }
                } catch (Exception e) {
                    error = e;
                }
                final ResourceType result = resource;
                final Exception failure = error;
                manager.glide.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (request.cancelled) {
                            return;
                        }
                        deliver(result, failure, target);
                    }
                });
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void deliver(ResourceType result, Exception failure, Target<ResourceType> target) {
        RequestListener<ModelType, ResourceType> l = (RequestListener<ModelType, ResourceType>) listener;
        if (result != null) {
            if (l == null || !l.onResourceReady(result, model, target, false, true)) {
                // The animation argument is always null, and into sets no default transformation,
                // so an ImageView gets the result without Glide 3's crossfade or its scale-type
                // based crop.
                target.onResourceReady(result, null);
            }
        } else {
            if (l == null || !l.onException(failure, model, target, true)) {
                Drawable error = errorDrawable;
                if (error == null && errorId != 0) {
                    error = manager.context.getResources().getDrawable(errorId);
                }
                target.onLoadFailed(failure, error);
            }
        }
    }

    /**
     * Decodes at full size: the target's size is never asked for, whereas Glide 3 waits for the
     * target's size and downsamples to it.
     */
    private ResourceType load() throws IOException {
        if (model instanceof Integer) {
            Drawable drawable = manager.context.getResources().getDrawable((Integer) model);
            if (drawable instanceof BitmapDrawable && !transformations.isEmpty()) {
                Bitmap bitmap = transform(((BitmapDrawable) drawable).getBitmap());
                return decodedBitmap(bitmap);
            }
            return fromDrawable(drawable);
        }
        byte[] bytes = fetch((GlideUrl) model);
        return decode(bytes);
    }

    ResourceType decodedBitmap(Bitmap bitmap) {
        return null;
    }

    Bitmap transform(Bitmap bitmap) {
        Bitmap result = bitmap;
        for (Transformation<Bitmap> t : transformations) {
            result = t.transform(result, result.getWidth(), result.getHeight());
        }
        return result;
    }

    static Bitmap decodeBitmap(byte[] bytes) {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * Network bytes of the URL, from the disk cache when kept there.
     */
    byte[] fetch(GlideUrl url) throws IOException {
        File cached = cacheFile(manager.glide.cacheDir, url.toStringUrl());
        if (cached.isFile() && cached.length() > 0) {
            return readAll(new FileInputStream(cached));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toStringUrl()).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        for (Map.Entry<String, String> header : url.getHeaders().entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        try {
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode() + " " + url.toStringUrl());
            }
            byte[] bytes = readAll(connection.getInputStream());
            // Under RESULT, the default, this stores the source bytes keyed by the MD5 of the URL
            // alone; Glide 3's RESULT stores the transformed result under a key that also covers
            // size, transformations and signature.
            if (diskCacheStrategy != DiskCacheStrategy.NONE) {
                cached.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(cached)) {
                    out.write(bytes);
                }
            }
            return bytes;
        } finally {
            connection.disconnect();
        }
    }

    static File cacheFile(File dir, String url) {
        try {
            byte[] hash = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return new File(dir, hex.toString());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * A running request; clearing the view cancels it.
     */
    static final class Request {
        volatile boolean cancelled;

        void cancel() {
            cancelled = true;
        }
    }

    /**
     * Shows the result in the ImageView (the error drawable on failure).
     */
    final class ImageViewTarget implements Target<ResourceType> {
        final ImageView view;

        ImageViewTarget(ImageView view) {
            this.view = view;
        }

        @Override
        public void onLoadStarted(Drawable placeholder) {
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            if (errorDrawable != null) {
                view.setImageDrawable(errorDrawable);
            }
        }

        @Override
        public void onResourceReady(ResourceType resource, com.bumptech.glidelibx.request.animation.GlideAnimation<? super ResourceType> glideAnimation) {
            view.setImageDrawable(resource);
            if (resource instanceof GifDrawable) {
                ((GifDrawable) resource).start();
            }
        }
    }

    static GlideDrawable glideDrawable(android.content.res.Resources res, Bitmap bitmap) {
        return bitmap == null ? null : new GlideDrawable(res, bitmap);
    }
}
