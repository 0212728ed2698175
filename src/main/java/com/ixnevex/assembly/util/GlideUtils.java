/*
 * Loads images through Glide, adding a Referer header when the open_image_refere string resource
 * is "1". The Context overloads download the source file into Glide's cache without showing it and
 * report through GlideLoadListener. The ImageView overloads display the image and report through a
 * request listener. hasCached checks for a cached file without loading anything. An empty URL
 * reports failure at once and starts no request.
 */
package com.ixnevex.assembly.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glidelibx.DrawableTypeRequest;
import com.bumptech.glidelibx.Glide;
import com.bumptech.glidelibx.load.engine.DiskCacheStrategy;
import com.bumptech.glidelibx.load.model.GlideUrl;
import com.bumptech.glidelibx.load.model.LazyHeaders;
import com.bumptech.glidelibx.load.resource.drawable.GlideDrawable;
import com.bumptech.glidelibx.request.RequestFutureTarget;
import com.bumptech.glidelibx.request.RequestListener;
import com.bumptech.glidelibx.request.animation.GlideAnimation;
import com.bumptech.glidelibx.request.target.Target;
import com.ixnevex.assemblyl.R;

import java.io.File;

public class GlideUtils {
    /**
     * Fire-and-forget prefetch with no callback.
     */
    public static void loadUrl(String url, Context context){
        loadUrl(url, context, null);
    }
    public static void loadUrl(String url, Context context,GlideLoadListener listener){
        // Failure is reported synchronously on the caller's thread, before any Glide work.
        if(TextUtils.isEmpty(url)){
            if(null != listener){
                listener.failed();
            }
            return;
        }
        GlideUrl glideUrl;
        // The header choice and the Referer value both come from resources, so they can differ per
        // build without code changes.
        if("1".equals(context.getResources().getString(R.string.open_image_refere))) {
            glideUrl = new GlideUrl(url, new LazyHeaders.Builder()
                    .addHeader("Referer", context.getResources().getString(R.string.img_referer_key))
                    .build());
        } else {
            glideUrl = new GlideUrl(url);
        }

            // Integer.MIN_VALUE for both sizes matches Glide's original-size marker, so the
            // download is not resized.
            RequestFutureTarget target = new RequestFutureTarget<GlideUrl, File>(Glide.get(context).getMainHandler(), Integer.MIN_VALUE, Integer.MIN_VALUE) {
                @Override
                public synchronized void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {
                    // super runs first, so the future holds its result before the listener hears
                    // of it; the callbacks stay synchronized like the future methods they
                    // override.
                    super.onResourceReady(resource, glideAnimation);
                    if(null != listener){
                        listener.success();
                    }
                }

                @Override
                public synchronized void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    if(null != listener){
                        listener.failed();
                    }
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                }
            };
        GlideUrl finalGlideUrl = glideUrl;
        // The request is started on Glide's main handler, because starting a request into a target
        // must happen on the main thread; this lets the method be called from any thread.
        Glide.get(context)
                    .getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Glide.with(context)
                            .load(finalGlideUrl)
                            .downloadOnly(target);
                }
            });
    }
    /**
     * 加载图片
     */
    public static void loadUrl(String url, ImageView imageView){
        // Displays the image with no callback.
        loadUrl(url, imageView, null);
    }
    public static void loadUrl(String url, ImageView imageView,GlideLoadListener listener) {
        if(TextUtils.isEmpty(url)) {
            if(null != listener){
                listener.failed();
            }
            return;
        }
        GlideUrl glideUrl;
        DrawableTypeRequest request;
        // Both branches build the same load; only the URL model differs, by the optional header.
        if("1".equals(imageView.getContext().getResources().getString(R.string.open_image_refere))) {
            glideUrl = new GlideUrl(url, new LazyHeaders.Builder()
                    .addHeader("Referer", imageView.getContext().getResources().getString(R.string.img_referer_key))
                    .build());
            request = Glide.with(imageView.getContext())
                    .load(glideUrl);
        } else {
            glideUrl = new GlideUrl(url);
            request = Glide.with(imageView.getContext())
                    .load(glideUrl);
        }
        // Both callbacks return false, so Glide still does its normal handling: it sets the
        // drawable, or the error image, into the view after the listener is told.
        request.listener(new RequestListener<GlideUrl, GlideDrawable>() {


                    @Override
                    public boolean onException(Exception e, GlideUrl model, Target<GlideDrawable> target, boolean isFirstResource) {
                        if(null != listener){
                            listener.failed();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, GlideUrl model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                        if(null != listener){
                            listener.success();
                        }
                        return false;
                    }
                })
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(imageView);

    }


    /**
     * Returns true only when Utility resolves a cache file for the URL and FileUtil reports it
     * usable; it never triggers a download.
     */
    public static boolean hasCached(String url, Context context){
        File file = Utility.getGlideCacheFilePath(context,url);
        if(FileUtil.isFileEnable(file)){
            return true;
        } else return false;
    }



    /**
     * Callback for both loadUrl families: exactly one method is expected per call, and failed may
     * arrive synchronously for an empty URL.
     */
    public interface GlideLoadListener{
        void success();
        void failed();
    }
}
