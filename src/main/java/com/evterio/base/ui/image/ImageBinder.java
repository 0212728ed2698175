/*
 * Loads images into ImageViews, view backgrounds and callbacks through Glide, adding placeholders,
 * disk caching, crops, rounded or circular corners, blur and size hints. Each public entry point
 * builds a RequestOptions, often after checking isValidContextForGlide and
 * ProcessUtils.isMainProcess, then starts a Glide request. Results come back later through Glide
 * targets or listeners, which call the nested callback interfaces, mostly on the main thread. URLs
 * that UrlUtils.isGif flags are sent to the asGif loaders. Shared static state: defaultDrawable,
 * filled by saveUrlToDrawable and read as a placeholder by several binders; compressBitmap,
 * written by getCompressBitmap. The view-based loadUrl overloads tag the view with its URL to skip
 * repeat loads, then hand network URLs to loadDefault.
 */
package com.evterio.base.ui.image;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.bumptech.glide.request.transition.Transition;
import com.evterio.base.R;
import com.evterio.base.RippleApi;
import com.evterio.base.utils.DPUtils;
import com.evterio.base.utils.HandlerUtils;
import com.evterio.base.utils.ProcessUtils;
import com.evterio.base.utils.UrlUtils;
import com.evterio.base.utils.WorkThreadPool;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * Holds only static members; the private constructor below stops anyone from creating an instance.
 */
public class ImageBinder {

    /**
     * Null until saveUrlToDrawable finishes a load, and reset to null when that method gets an
     * empty URL; binders that read it use RippleApi's base default image while it is null.
     */
    private static Drawable defaultDrawable;
    /**
     * Written from inside a Glide callback in getCompressBitmap, so a caller reading the return
     * value may see the bitmap from an earlier call, or null, rather than the one just requested.
     */
    private static Bitmap compressBitmap = null;
    /**
     * Replaced on every getCompressBitmap call, so it holds only the most recent caller's
     * callback.
     */
    public static LoadImgCall mLoadImgCall = null;

    private ImageBinder() {
    }

    /**
     * Returns false for null and for an Activity that is destroyed or finishing. It returns true
     * for any other context, such as an Application context, whose lifetime does not end with a
     * screen. Glide.with refuses a destroyed Activity, which is why callers return early when this
     * is false.
     */
    public static boolean isValidContextForGlide(final Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            // Activity.isDestroyed exists only from API 17, so the whole check is skipped below
            // that level, and there any Activity, even a finishing one, counts as valid.
            return !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && (activity.isDestroyed() || activity.isFinishing()));
        }
        return true;
    }

    public static void bind(ImageView imageView, String imgUrl, int resId) {

        // GIFs go to the three-argument bindGifFromNet, which decodes them as animated GIFs
        // instead of a static first frame.
        if(UrlUtils.isGif(imgUrl)){
            bindGifFromNet(imageView, imgUrl, resId);
        }else{
            RequestOptions options = new RequestOptions();
            if(defaultDrawable == null) {
                options.placeholder(RippleApi.getInstance().getBaseDefaultImg());//占位符id
            }else{
                options.placeholder(RippleApi.getInstance().getBaseDefaultImg());
            }
            // RESOURCE stores the decoded, transformed result on disk rather than the downloaded
            // bytes, so a later request for the same URL with different transforms decodes the
            // source again.
            options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            // Unlike bindTabMenu and similar methods, this path does no context or process check
            // before calling Glide.with.
            Glide.with(imageView.getContext()).load(imgUrl).apply(options).into(imageView);

        }
    }


    /**
     * Reports completion on the main thread by posting through HandlerUtils. Both the failure and
     * the success path call loadImgSuccess with null, so the callback gets no bitmap either way.
     * resId serves as the placeholder while the request is running.
     */
    public static void bindCallBack(ImageView imageView, String imgUrl, int resId, LoadImgCall loadImgCall) {

        RequestOptions options = new RequestOptions();
        options.placeholder(resId);//占位符id
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(imageView.getContext()).load(imgUrl).apply(options).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                Log.e("ImageBinder", "--- failed:"+e.getMessage());

                HandlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        loadImgCall.loadImgSuccess(null);
                    }
                });
                // Returning false lets Glide carry on as normal, so it still shows an error
                // drawable if one is set, instead of treating the failure as handled.
                return false;
            }

            @Override
            public boolean onResourceReady(final Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                HandlerUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        loadImgCall.loadImgSuccess(null);
                    }
                });
                // Returning false lets Glide still put the drawable into imageView; the listener
                // only adds the callback.
                return false;
            }
        }).into(imageView);
    }

    /**
     * Any exception thrown while the request is built, for example by Glide.with, is printed and
     * swallowed, so callers never see it. GIFs go to the placeholder-free bindGifFromNet.
     */
    public static void bind(ImageView imageView, String imgUrl) {

        try {
            // With cross-fade enabled the old drawable fades out while the new one fades in,
            // rather than staying drawn underneath it.
            DrawableCrossFadeFactory factory =
                    new DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build();
            if(UrlUtils.isGif(imgUrl)) {
                ImageBinder.bindGifFromNet(imageView, imgUrl);
            }else{
                RequestOptions options = new RequestOptions();
                options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                Glide.with(imageView.getContext())
                        .load(imgUrl)
                        .apply(options)
                        .transition(DrawableTransitionOptions.withCrossFade(factory))
                        .into(imageView);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public static void bindTabMenu(ImageView imageView, String imgUrl, int resId) {

        // When the view's context is gone or the code runs outside the main process, the method
        // returns and the view keeps whatever it showed before.
        if (!ImageBinder.isValidContextForGlide(imageView.getContext()) || !ProcessUtils.isMainProcess()) {
            return;
        }
        RequestOptions options = new RequestOptions();
        options.placeholder(RippleApi.getInstance().getBaseDefaultImg()).diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        Glide.with(imageView.getContext()).load(imgUrl).apply(options).into(imageView);
    }


    /**
     * scorllType 11 picks a center-cropped load whose placeholder is the saved defaultDrawable, or
     * RippleApi's base image if none is saved. Any other value loads without a placeholder or
     * crop.
     */
    public static void bindToTarget(ImageView imageView, String imgUrl, int resId, int scorllType) {

        if (!ImageBinder.isValidContextForGlide(imageView.getContext()) || !ProcessUtils.isMainProcess()) {
            return;
        }
        RequestOptions options = new RequestOptions();
        if(scorllType == 11){
            if(defaultDrawable == null) {
                options.placeholder(RippleApi.getInstance().getBaseDefaultImg()).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            }else{
                options.placeholder(defaultDrawable).diskCacheStrategy(DiskCacheStrategy.RESOURCE);//占位符id
            }
            options.centerCrop();
            Glide.with(imageView.getContext()).load(imgUrl).apply(options).into(imageView);
        }else {
            options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(imageView.getContext()).load(imgUrl).apply(options).into(imageView);
        }
    }

    /**
     * Loads the URL as a bitmap only to measure it. The bitmap is never set on imageView; instead
     * updateImageViewWH receives a suggested display width, height and type. The caller has to
     * apply the size and load the image itself.
     */
    public static void bindToImageViewWH(ImageView imageView, String imgUrl, UpdateImageViewWH updateImageViewWH) {

        if (!ImageBinder.isValidContextForGlide(imageView.getContext()) || !ProcessUtils.isMainProcess()) {
            return;
        }
        RequestOptions options = new RequestOptions();
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(imageView.getContext()).asBitmap().load(imgUrl).apply(options).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                // Both bounds derive from the screen width. With a 1080 px screen,
                // twoThirdsScreenWidth = 720 and halfScreenWidth = 540, and the defaults are width 720
                // and height 540.
                int twoThirdsScreenWidth = DPUtils.getScreenWidth(imageView.getContext())*2/3;
                int halfScreenWidth = DPUtils.getScreenWidth(imageView.getContext())/2;
                // type stays 1 for wide images (ratio above 3) and for the fallback branches; the
                // two middle branches, ratio from 0 to 3, set it to 2.
                int type = 1;
                float bitmapWidth = resource.getWidth();
                float bitmapHeight = resource.getHeight();
                // Float division, so a 600 x 800 bitmap gives 0.75 rather than 0.
                float ratio = bitmapWidth/bitmapHeight;
                float width = twoThirdsScreenWidth;
                float height = halfScreenWidth;

                if (ratio < 0){
                    width = halfScreenWidth/3f;
                }else if (0 <= ratio && ratio <= 1){
                    type = 2;
                    width = halfScreenWidth*ratio;
                }else if (1 <= ratio && ratio <= 3){
                    type = 2;
                    width = halfScreenWidth;
                    height = halfScreenWidth/ratio;
                }else if (ratio > 3){
                    // Wider than 3:1 keeps width at twoThirdsScreenWidth and sets height to a
                    // third of it; on a 1080 px screen that is 720 x 240, type 1.
                    height = twoThirdsScreenWidth/3f;
                }else {
                    // 宽高比无效时使用原图尺寸
                    width = bitmapWidth;
                    height = bitmapHeight;
                }
                // The casts to int drop the fractions, so 405.6 would be reported as 405.
                updateImageViewWH.updateSuccessWH((int)width, (int)height, type);
            }
        });
    }

    public static void getImageWH(View imageView, String imgUrl, int dataWidth, int dataHeight, GetWHListener getWHListener) {

        // Known sizes skip the load and are reported at once, on the calling thread. Only one of
        // them has to be non-zero, so (0, 300) is reported exactly as given. A network load
        // happens only when both are 0.
        if(dataWidth != 0 || dataHeight != 0){
            getWHListener.getWHSuccess(dataWidth, dataHeight);
        }else {
            if (!ImageBinder.isValidContextForGlide(imageView.getContext()) || !ProcessUtils.isMainProcess()) {
                // In this early return the listener is never called, so a caller waiting on
                // getWHSuccess gets no answer.
                return;
            }
            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(imageView.getContext()).asBitmap().load(imgUrl).apply(options).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    // The no-argument SimpleTarget asks for the original size, so these are the
                    // decoded image's own pixel dimensions and do not depend on any view size.
                    getWHListener.getWHSuccess(resource.getWidth(), resource.getHeight());
                }
            });
        }
    }

    /**
     * Always loads and measures, with none of the context or main-process checks the five-argument
     * overload makes.
     */
    public static void getImageWH(View imageView, String imgUrl, GetWHListener getWHListener) {
            RequestOptions options = new RequestOptions();
            options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(imageView.getContext()).asBitmap().load(imgUrl).apply(options).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    getWHListener.getWHSuccess(resource.getWidth(), resource.getHeight());
                }
            });
    }

    /**
     * imgID is a resource id decoded as an animated GIF; RippleApi's base image is shown while it
     * loads.
     */
    public static void bindLocalGif(ImageView view, int imgID, int   resId) {

        if (!ImageBinder.isValidContextForGlide(view.getContext()) || !ProcessUtils.isMainProcess()) {
            return;
        }
        RequestOptions options = new RequestOptions();
        options.placeholder(RippleApi.getInstance().getBaseDefaultImg()).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(view.getContext()).asGif().load(imgID).apply(options).into(view);
    }

    /**
     * Both drawables come from the caller: placeImgid is shown while loading and errorImgId if the
     * load fails.
     */
    public static void bindImage(ImageView imageView, String imgUrl, int placeImgid, int errorImgId) {

        RequestOptions options = new RequestOptions();
        options.placeholder(placeImgid);//占位符id
        options.error(errorImgId);//错误时的图片
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(imageView.getContext()).load(imgUrl).apply(options).into(imageView);
    }


    /**
     * Crops to a circle with GlideCircleTransform; resid serves as both placeholder and error
     * image.
     */
    public static void bindShortCicleImg(ImageView imageView, String imgUrl, int resid) {
        RequestOptions options = new RequestOptions();
        options.placeholder(resid);//占位符id
        options.error(resid);//错误时的图片
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        options.transform(new GlideCircleTransform(imageView.getContext()));
        Glide.with(imageView.getContext()).load(imgUrl).apply(options).into(imageView);
    }

    /**
     * cicleRadius goes to both RoundedCornersTransform, with all four corners enabled, and
     * GlideRoundTransform. No placeholder or error image is set, so the view is blank until the
     * load finishes.
     */
    public static void bindAndCicle(ImageView imageView, String imgUrl, int cicleRadius) {
        RequestOptions options = new RequestOptions();
        RoundedCornersTransform transform = new RoundedCornersTransform(imageView.getContext(),cicleRadius);
        transform.setNeedCorner(true, true, true, true);
        options.transform(transform);
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .transform(new GlideRoundTransform(imageView.getContext(), cicleRadius))
                .fitCenter();
        Glide.with(imageView.getContext()).load(imgUrl).apply(options).into(imageView);

    }


    public static void bindRoundImageForWhere(ImageView imageView, String imgUrl, int resid, int cicleRadius, int where) {

        // GIF URLs skip the corner rounding and go to the animated loader.
        if(UrlUtils.isGif(imgUrl)){
            bindGifFromNet(imageView, imgUrl, resid);
        } else {

            RoundedCornersTransform transform = new RoundedCornersTransform(imageView.getContext(), cicleRadius);
            // where 0, 1, 3 and 4 choose fixed corner patterns for setNeedCorner, and 4 turns all
            // four corners on. Any other value, 2 included, turns every corner off.
            if (where == 0) {
                transform.setNeedCorner(true, false, true, false);
            } else if (where == 1) {
                transform.setNeedCorner(false, true, false, true);
            } else if (where == 3) {
                transform.setNeedCorner(true, true, false, false);
            } else if (where == 4) {
                transform.setNeedCorner(true, true, true, true);
            } else {
                transform.setNeedCorner(false, false, false, false);
            }
            RequestOptions options = new RequestOptions();
            if(defaultDrawable == null) {
                options.placeholder(RippleApi.getInstance().getBaseDefaultImg());//占位符id
            }else{
                options.placeholder(defaultDrawable);
            }
            options.transform(transform);
            // asBitmap decodes a single frame, so animated sources would show still here; GIFs
            // have already been sent to bindGifFromNet above. No disk cache strategy is set, so
            // Glide's default applies.
            Glide.with(imageView.getContext()).asBitmap().load(imgUrl).apply(options).into(imageView);
        }
    }

    public static void bindRoundImage(ImageView imageView, String imgUrl, int resid, int cicleRadius) {

        // GIF URLs lose the rounding and go to the animated loader with its own placeholder.
        if(UrlUtils.isGif(imgUrl)){
            bindGifFromNet(imageView, imgUrl, resid);
        }else{
            RequestOptions options = new RequestOptions();
            if(defaultDrawable == null) {
                options.placeholder(RippleApi.getInstance().getBaseDefaultImg());//占位符id
            }else{
                options.placeholder(defaultDrawable);
            }
            options.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .transform(new GlideRoundTransform(imageView.getContext(), cicleRadius));
            Glide.with(imageView.getContext()).load(imgUrl).apply(options).into(imageView);
        }
    }


    public static void bindCircleImage(ImageView imageView, String url, int drawableResId) {
        RequestOptions options = new RequestOptions();
        // Both the placeholder and the error image are RippleApi's base image.
        options.placeholder(RippleApi.getInstance().getBaseDefaultImg());//占位符id
        options.error(RippleApi.getInstance().getBaseDefaultImg());//错误时的图片
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        options.transform(new GlideCircleTransform(imageView.getContext()));
        Glide.with(imageView.getContext()).load(url).apply(options).into(imageView);

    }
    //加载视频封面图
    public static void bindThumbFromVideo(ImageView imageView, String imgUrl, int resId) {
        // Returns without loading when the context is gone or the code runs outside the main
        // process.
        if (!ImageBinder.isValidContextForGlide(imageView.getContext()) || !ProcessUtils.isMainProcess()) {
            return;
        }
        RequestOptions options = new RequestOptions();
        options.placeholder(RippleApi.getInstance().getBaseDefaultImg())//占位符id
                .diskCacheStrategy(DiskCacheStrategy.DATA);//缓存原始数据
        // thumbnail(1.0f) starts a parallel request for the same model at full target size, which
        // is shown first if it finishes before the main request.
        Glide.with(imageView.getContext()).load(imgUrl).apply(options).thumbnail(1.0f).into(imageView);
    }

    public static void bindGifFromNet(ImageView view, String imgUrl, int resId) {

        // Checked before Glide.with so that a destroyed Activity is never passed to it.
        if (!ImageBinder.isValidContextForGlide(view.getContext()) || !ProcessUtils.isMainProcess()) {
            return;
        }
        RequestOptions options = new RequestOptions();
        options.placeholder(RippleApi.getInstance().getBaseDefaultImg())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // asGif keeps the animation; a URL that does not decode as a GIF goes to onLoadFailed.
        Glide.with(view.getContext())
                .asGif()
                .load(imgUrl)
                .apply(options)
                .listener(new RequestListener<GifDrawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                        Log.e("ImageBinder", "--- failed:"+e.getMessage());
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Both outcomes are only logged, at error level even on success. Returning
                        // false leaves Glide to set the GIF or the failure state into the view.
                        Log.e("ImageBinder", "--- ready:"+resource);
                        return false;
                    }
                })
                .into(view);

    }

    public static void bindGifFromNet(ImageView view, String imgUrl) {

        if (!ImageBinder.isValidContextForGlide(view.getContext()) || !ProcessUtils.isMainProcess()) {
            return;
        }
        RequestOptions options = new RequestOptions();
        // No placeholder is set, so the view shows its previous content until the GIF arrives.
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(view.getContext()).asGif().load(imgUrl).apply(options).listener(new RequestListener<GifDrawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                Log.e("ImageBinder", "--- failed:"+e.getMessage());
                return false;
            }

            @Override
            public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                Log.e("ImageBinder", "--- ready:"+resource);
                return false;
            }
        }).into(view);
    }

    // 在工作线程中对图片做模糊处理，再回到主线程显示
    public static void loadImageBlurTransformation(final ImageView imageView, String url, int placeholder) {
        // The placeholder is the saved defaultDrawable when there is one, otherwise the caller's
        // placeholder id.
        final RequestOptions options = new RequestOptions();
        if(defaultDrawable == null) {
            options.placeholder(placeholder);//占位符id
        }else{
            options.placeholder(defaultDrawable);
        }
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        options.centerCrop().dontAnimate().centerCrop();
        // The bitmap arrives on the main thread. The blur is handed to WorkThreadPool so it does
        // not block the UI, and the result is posted back through HandlerUtils because views may
        // only be changed on the main thread.
        Glide.with(imageView.getContext()).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                WorkThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        // StackBlur gets radius 50. Its output, not the loaded bitmap, is what the
                        // view ends up showing.
                        final Bitmap newBitmap = StackBlur.blur(resource, 50);
                        HandlerUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(newBitmap);
                            }
                        });
                    }
                });
            }
        });

    }
    public static void bindRoundGifFromNet(ImageView view, String imgUrl, int defaultImg) {

        if (!ImageBinder.isValidContextForGlide(view.getContext()) || !ProcessUtils.isMainProcess()) {
            return;
        }
        RequestOptions options = new RequestOptions();
        // center-cropped animated GIF with RippleApi's base image as placeholder; no corner
        // transform is added here.
        options.centerCrop().placeholder(RippleApi.getInstance().getBaseDefaultImg()).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(view.getContext()).asGif().load(imgUrl).apply(options).into(view);


    }

    public static void pauseRequests(Context context) {
        // Skipped when the context is invalid or the code runs outside the main process.
        if (!ImageBinder.isValidContextForGlide(context) || !ProcessUtils.isMainProcess()) {
            return;
        }
        // Pausing and resumeRequests both use the context they are given, so pause and resume
        // act on the same requests when called with the same context.
        Glide.with(context).pauseRequests();
    }

    public static void resumeRequests(Context context) {
        // Unlike pauseRequests, this calls Glide.with without checking the context or process
        // first.
        Glide.with(context).resumeRequests();
    }


    public static void clear(ImageView view) {
        // Cancels any pending request for the view and lets Glide free the resource it had loaded
        // for it.
        Glide.with(view.getContext()).clear(view);
    }


    public static void bindLocalFile(ImageView imageView, String path, int placeholder) {
        RequestOptions options = new RequestOptions();
        options.placeholder(placeholder);//占位符id
        options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        Glide.with(imageView.getContext()).load("file://" + path).apply(options).into(imageView);
    }

    /**
     * Drawable 转 Bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // Intrinsic sizes are -1 for drawables without one, such as a plain color;
        // Bitmap.createBitmap then throws because width and height must be positive.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // An opaque drawable gets RGB_565, 2 bytes per pixel and no alpha; anything else gets
        // ARGB_8888 at 4 bytes. A 100 x 100 opaque drawable therefore takes 20,000 bytes instead
        // of 40,000.
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                drawable.getOpacity() != PixelFormat.OPAQUE? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // A drawable paints inside its bounds, so setting them to the full size makes it fill the
        // whole bitmap.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public interface LoadImgCall {
        /**
         * Called with a bitmap or with null; null signals failure in getCompressBitmap and comes
         * on every outcome in bindCallBack.
         */
        public void loadImgSuccess(Bitmap bitmap);
    }

    public interface UpdateImageViewWH {
        /**
         * width and height are pixel sizes; type is 1 or 2, as chosen by bindToImageViewWH's ratio
         * branches.
         */
        void updateSuccessWH(int width, int height, int type);
    }

    public interface GetWHListener {
        /**
         * Receives pixel sizes, either passed straight through from the caller or measured from
         * the decoded bitmap.
         */
        void getWHSuccess(int width, int height);
    }

    /**
     * For a null or empty URL the callback gets the app icon right away, on the calling thread.
     * Otherwise it gets a JPEG-recompressed copy later, or null on failure. The returned value is
     * just compressBitmap as it stands at return time.
     */
    public static Bitmap getCompressBitmap(final Context context, String imgUrl, LoadImgCall loadImgCall){
        mLoadImgCall = loadImgCall;
        if(imgUrl == null || imgUrl.length() < 1) {
            final BitmapDrawable bitmapDrawable = (BitmapDrawable) ContextCompat.getDrawable(context, R.mipmap.app_icon);
            if(loadImgCall != null){
                Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.app_icon);
                loadImgCall.loadImgSuccess(bitmap);
            }

        }else {
            Glide.with(context).asBitmap().load(imgUrl).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // A first pass at quality 100 gives the starting size; the loop below
                    // re-encodes only if that is over 150 KB.
                    resource.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    int quality = 90;
                    // Re-encodes at falling JPEG quality until the output is at most 150 KB. The
                    // qualities tried are 90, 80 and so on down to 10, because the loop stops once
                    // quality is 9 or less. For example, 400 KB at quality 100 leads to a retry at
                    // 90, then 80, and so on. If even quality 10 stays above 150 KB, that last
                    // encoding is used anyway.
                    while (baos.toByteArray().length / 1024 > 150 && quality > 9) {
                        // reset empties the buffer so that only the newest encoding is kept and
                        // measured.
                        baos.reset();
                        resource.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                        quality -= 10;
                    }
                    ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
                    // Decoding again gives a bitmap with the same width and height as resource. It
                    // uses the same memory; only the JPEG quality loss carries over, not the
                    // smaller byte size.
                    compressBitmap = BitmapFactory.decodeStream(isBm, null, null);
                    if(loadImgCall != null){
                        loadImgCall.loadImgSuccess(compressBitmap);
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // On failure the callback still runs, with null, so callers can tell it apart
                    // from success.
                    Log.d("qqq", "分享压缩失败==");
                    if(loadImgCall != null){
                        loadImgCall.loadImgSuccess(null);
                    }
                }
            });
        }

        // May still be null or a previous result, because the load above usually completes after
        // this line.
        return compressBitmap;
    }

    public static void saveUrlToDrawable(String imgUrl) {
        // An empty or null URL clears the saved drawable, so binders go back to RippleApi's base
        // image.
        if(TextUtils.isEmpty(imgUrl)){
            defaultDrawable = null;
        }else {
            RequestOptions options = new RequestOptions();
            // Uses RippleApi's context instead of a view's, so the request does not end with any
            // one Activity. defaultDrawable keeps its old value until this finishes, and a failed
            // load leaves it unchanged.
            Glide.with(RippleApi.getInstance().getContext()).load(imgUrl).apply(options).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                    defaultDrawable = resource;
                }
            });
        }
    }

    public static void bindToBg(final View view, String imgUrl) {

        RequestOptions options = new RequestOptions();
        options.placeholder(RippleApi.getInstance().getBaseDefaultImg()).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // Only onResourceReady is overridden, so the background changes only once the image is
        // ready; the placeholder and any failure never touch the view. The request runs under
        // RippleApi's context rather than the view's.
        Glide.with(RippleApi.getInstance().getContext()).asDrawable().load(imgUrl).apply(options).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                view.setBackground(resource);

            }
        });
    }

    public static void cutOutImage(final ImageView imageView, String imgUrl, int errorId, final int scorllType) {
        RequestOptions options = new RequestOptions();
        options.placeholder(RippleApi.getInstance().getBaseDefaultImg()).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // errorId plays no part in this request; the placeholder is RippleApi's base image.
        Glide.with(imageView.getContext()).asBitmap().load(imgUrl).apply(options).into(new SimpleTarget<Bitmap>() {

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                int bitMapW = resource.getWidth();
                int bitMapH = resource.getHeight();
                // Only cuts or scales when the bitmap exceeds the view in some dimension.
                // Otherwise it is shown as is. Type 11 needs the view already laid out, since
                // before layout its width and height are 0; until then the bitmap is shown as is.
                if((bitMapW > imageView.getWidth() || bitMapH > imageView.getHeight())
                        && (scorllType != 11 || (imageView.getWidth() > 0 && imageView.getHeight() > 0))){
                    // These are the laid-out sizes; type 11 reaches this point only when both are
                    // above 0.
                    int imageViewH = imageView.getHeight();
                    int imageViewW = imageView.getWidth();
                    int cutTopX = 0;
                    int cutTopY = 0;
                    Matrix matrix = new Matrix();
                    float scale = 1;
                    if(scorllType == 11) {
                        if (bitMapW > bitMapH) {
                            // Landscape: scaled to fit the view height, with the crop offset
                            // chosen to center the visible width. Bitmap 2000 x 1000 in a 500 x
                            // 400 view: scale 0.4, visible width 500 x 1000 / 400 = 1250, so
                            // cutTopX = (2000 - 1250) / 2 = 375.
                            scale = (float) imageViewH / bitMapH;
                            // The integer math divides by imageViewH, which is non-zero here
                            // because of the layout check above.
                            cutTopX = Math.max(0, (bitMapW - (imageViewW * bitMapH / imageViewH)) / 2);
                        } else if (bitMapW < bitMapH) {
                            // Portrait: scaled to fit the view width, with the top offset chosen
                            // to center the visible height. Bitmap 1000 x 2000 in a 400 x 500
                            // view: scale 0.4, visible height 500 x 1000 / 400 = 1250, so cutTopY
                            // = 375. Math.max keeps the offset at 0 when the view is relatively
                            // taller.
                            scale = (float) imageViewW / bitMapW;
                            cutTopY = Math.max(0, (bitMapH - (imageViewH * bitMapW / imageViewW)) / 2);
                        } else if (bitMapW == bitMapH) {
                            // A square bitmap is scaled to the view width and not cropped.
                            scale = (float) imageViewW / bitMapW;
                        }
                        matrix.postScale(scale, scale);
                    }else{
                        // Other scroll types halve both sides and never crop: 1200 x 800 becomes
                        // 600 x 400.
                        matrix.postScale(0.5f, 0.5f);
                    }
                    // The crop runs from the offset to the right and bottom edges, then the matrix
                    // scales it. The landscape example crops 1625 x 1000 and scales it to 650 x
                    // 400. filter true smooths the scaling.
                    resource = Bitmap.createBitmap(resource, cutTopX, cutTopY, bitMapW - cutTopX, bitMapH - cutTopY, matrix, true);
                    imageView.setImageBitmap(resource);
                }else{
                    imageView.setImageBitmap(resource);
                }

            }
        });

    }

    // 取视频第1秒处的帧作为封面，isClickable 为 true 时做模糊处理
    public static void loadCoverImage(final ImageView view, String url,int placeHolderId, final boolean isClickable){
        RequestOptions options = new RequestOptions();
        // The placeholder id also serves as the error image; frame picks the video frame to
        // decode, and centerCrop fits it to the view.
        options.placeholder(placeHolderId).error(placeHolderId).frame(1000000).centerCrop();
        Glide.with(view.getContext()).asBitmap().load(url).apply(options).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if(isClickable){
                    // The blurred frame is scaled down to a tenth and blurred with radius 5; the
                    // ImageView then enlarges it, which spreads the blur further.
                    Bitmap bitmap = rsBlur(view.getContext(),resource , 5, 0.1f);
                    view.setImageBitmap(bitmap);
                }else {
                    view.setImageBitmap(resource);
                }
            }
        });
    }

    private static Bitmap rsBlur(Context context, Bitmap source, int radius, float scale) {
        // Shrinking first cuts the blur cost; 1080 x 1920 at 0.1 becomes 108 x 192. A side that
        // rounds to 0, for example 4 px x 0.1, makes createScaledBitmap throw.
        Bitmap inputBmp = Bitmap.createScaledBitmap(source, Math.round(source.getWidth() * scale), Math.round(source.getHeight() * scale), false);
        RenderScript renderScript = RenderScript.create(context);
        Allocation input = Allocation.createFromBitmap(renderScript, inputBmp);
        Allocation output = Allocation.createTyped(renderScript, input.getType());
        // ScriptIntrinsicBlur accepts radii above 0 up to 25, and U8_4 is the four-byte-per-pixel
        // element the 8888 allocation expects.
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
        scriptIntrinsicBlur.setInput(input);
        scriptIntrinsicBlur.setRadius(radius);
        scriptIntrinsicBlur.forEach(output);
        // The blurred pixels are written back into the scaled bitmap, which is what gets returned;
        // destroy comes after the copy so the output is read before the RenderScript context is
        // released.
        output.copyTo(inputBmp);
        renderScript.destroy();
        return inputBmp;
    }

    public static void loadUrl(final String url, final Context context,final int[] override,final boolean disallowHardwareConfig, final GlideLoadListener listener){

        // An empty or null URL reports failure at once and starts no request.
        if(TextUtils.isEmpty(url))
        {
            if(listener!=null){
                listener.failed();
            }
            return;
        }
        GlideUrl glideUrl = null;
        // When the string resource open_image_refere is "1", each request carries a Referer header
        // whose value comes from img_referer_key.
        if ("1".equals(context.getResources().getString(R.string.open_image_refere))) {
            glideUrl = new GlideUrl(url, new LazyHeaders.Builder().addHeader("Referer", context.getResources().getString(R.string.img_referer_key)).build());
        } else {
            glideUrl = new GlideUrl(url);
        }
        final RequestManager requestManager = Glide.with(context);
        // priority is set twice and the later IMMEDIATE is what stays. ALL caches both the
        // downloaded data and the decoded result.
        RequestOptions requestOptions = new RequestOptions()
                .priority(Priority.HIGH)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.IMMEDIATE)
                .format(DecodeFormat.PREFER_ARGB_8888);

        // Fixed sizes apply only for a two-element array with both values positive, for example
        // {300, 200}; anything else leaves Glide's default sizing.
        if(override != null && override.length == 2 && override[0] > 0
                && override[1] > 0 ){
            requestOptions = requestOptions.override(override[0], override[1]);
        }
        // Hardware bitmaps cannot be drawn into a software Canvas or have their pixels read, so
        // this option keeps the result in normal memory.
        if(disallowHardwareConfig)
            requestOptions = requestOptions.disallowHardwareConfig();

        // submit() loads with no view attached, so the drawable reaches the caller only through
        // the listener.
        requestManager
                .asDrawable()
                .load(glideUrl)
                .apply(requestOptions)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        if(listener!=null){
                            listener.failed();
                        }
                        return false;
                    }

                    @SuppressLint("CheckResult")
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, final Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // On success the listener gets success() first and then success(resource).
                        if(listener!=null){
                            listener.success();
                        }
                        if(listener!=null){
                            listener.success(resource);
                        }
                        return false;
                    }
                })
                .submit();
    }

    public static void loadUrl(final String url, final Context context,final boolean disallowHardwareConfig, final GlideLoadListener listener){
        // Same load without fixed override sizes.
        loadUrl(url,context,null,disallowHardwareConfig,listener);
    }

    public static void loadUrl(final String url, final ImageView defaultTarget, final GlideLoadListener listener,Drawable errorDraw,boolean disallowHardwareConfig,boolean isCircle,final Transformation transformation,boolean verticalScroll){
        // Same load with center-inside fitting turned off.
        loadUrl(url,defaultTarget,listener,errorDraw,disallowHardwareConfig,isCircle,transformation,verticalScroll,false);
    }

    /**
     * 加载图片
     * @param isCircle 是否圆形
     * @param transformation 图片处理
     */
    public static void loadUrl(final String url, final ImageView defaultTarget, final GlideLoadListener listener,Drawable errorDraw,boolean disallowHardwareConfig,boolean isCircle,final Transformation transformation,boolean verticalScroll,boolean centerinside){

        // A null view returns without calling the listener.
        if(defaultTarget == null){
            return;
        }
        // isCircle starts the options from a CircleCrop bitmap transform; otherwise they start
        // empty.
        RequestOptions requestOptions= isCircle?RequestOptions.bitmapTransform(new CircleCrop()):new RequestOptions();
        requestOptions=requestOptions.format(DecodeFormat.PREFER_ARGB_8888);

        if(errorDraw!=null){
            // errorDraw is shown while loading, on failure, and as the fallback when the model is
            // null.
            requestOptions=requestOptions.placeholder(errorDraw).error(errorDraw).fallback(errorDraw);
        }

        if(transformation!=null){
            // Once a custom transformation is set, Glide no longer adds the crop implied by the
            // view's scale type on its own. That is why CENTER_CROP views get an explicit
            // CenterCrop before the custom transformation.
            if(defaultTarget.getScaleType() == ImageView.ScaleType.CENTER_CROP) {
                requestOptions= requestOptions.transforms(new CenterCrop(),transformation);
            }else {
                requestOptions= requestOptions.transforms(transformation);
            }
        }

        if(centerinside) {
            requestOptions = requestOptions.fitCenter();
        }
        // These options always use software bitmaps, whatever the caller passed.
        requestOptions = requestOptions.disallowHardwareConfig();

        // ""+ turns null into "null", so a null URL on a view with no tag counts as a match and
        // takes this branch. If the URL matches and is a network URL, nothing reloads and the
        // listener is not called. If it is not a network URL, it gets the error image and failed()
        // again.
        if((""+url).equals(""+defaultTarget.getTag(R.id.glide_itemview_id))) {
            if (!URLUtil.isNetworkUrl(url)) {
                if (errorDraw != null) {
                    Glide.with(defaultTarget).load(errorDraw).apply(requestOptions).into(defaultTarget);
                }
                if (listener != null) {
                    listener.failed();
                }
                return;
            }
            return;
        }
        // The tag is set before the scheme check, so a repeat call with the same non-network URL
        // goes through the matching branch above and still gets the error image and failed().
        defaultTarget.setTag(R.id.glide_itemview_id,url);

        // URLUtil.isNetworkUrl accepts only http and https URLs, so file paths and content URIs
        // end in failure here.
        if(!URLUtil.isNetworkUrl(url)){

            if(errorDraw!=null){
                Glide.with(defaultTarget).load(errorDraw).apply(requestOptions).into(defaultTarget);
            }
            if(listener!=null){
                listener.failed();
            }
            return;
        }
        loadDefault(defaultTarget,url,requestOptions,listener);
    }


    /**
     * Package-private so that loadUrl can pass in the options it has already built. Exceptions
     * from building the request are printed and swallowed.
     */
    static void loadDefault(final ImageView view, final String url, RequestOptions requestOptions, final GlideLoadListener listener){
        try{
            Glide.with(view).load(url)
                    .apply(requestOptions)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false after notifying lets Glide still show the error or
                            // fallback drawable set in requestOptions.
                            if(listener!=null){
                                listener.failed();
                            }
                            return false;
                        }

                        @SuppressLint("CheckResult")
                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, final Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // Same order as in the context-based loadUrl: success() first, then
                            // success(resource).
                            if(listener!=null){
                                listener.success();
                            }
                            if(listener!=null){
                                listener.success(resource);
                            }
                            return false;
                        }
                    })
                    .into(view);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    //   加载图片
    public static void loadGetDrawable(Context context, String imgUrl) {

        // Returns without loading when the context is invalid or the code runs outside the main
        // process.
        if(!ImageBinder.isValidContextForGlide(context) || !ProcessUtils.isMainProcess()){
            return;
        }
        RequestOptions options = new RequestOptions();
        options.centerCrop().diskCacheStrategy(DiskCacheStrategy.RESOURCE);

        // Nothing goes into a view; the center-cropped drawable is handed to
        // RippleApi.saveBaseDefaultImgDrawable.
        Glide.with(context).load(imgUrl).apply(options).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                RippleApi.getInstance().saveBaseDefaultImgDrawable(resource);
            }
        });
    }

    /**
     * For each load, failed() is called alone, or success() and then success(resource). Where a
     * load is skipped, such as a repeated network URL, none of them is called.
     */
    public interface GlideLoadListener {
        void failed();

        void success();
        void success(Drawable resource);

    }

    public static void bindMyImg(ImageView view, String imgUrl, int resId) {

        // Only the GIF branch checks the context and the process; the static branch calls
        // Glide.with directly.
        if(UrlUtils.isGif(imgUrl)){
            if (!ImageBinder.isValidContextForGlide(view.getContext()) || !ProcessUtils.isMainProcess()) {
                return;
            }
            RequestOptions options = new RequestOptions();
            options.placeholder(resId).diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(view.getContext())
                    .asGif()
                    .load(imgUrl)
                    .apply(options)
                    .listener(new RequestListener<GifDrawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                            Log.e("ImageBinder", "--- failed:"+e.getMessage());
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                            Log.e("ImageBinder", "--- ready:"+resource);
                            return false;
                        }
                    })
                    .into(view);
        } else {

            RequestOptions options = new RequestOptions();
            // In this branch resId is the placeholder; the GIF branch also uses resId rather than
            // RippleApi's base image.
            options.placeholder(resId);
            options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(view.getContext()).load(imgUrl).apply(options).into(view);
        }
    }

}
