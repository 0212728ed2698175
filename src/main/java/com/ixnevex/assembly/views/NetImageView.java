/*
 * An ImageView that loads a remote image by URL and shows a placeholder while loading and after a
 * failure. Still images go through Universal Image Loader and GIFs through Glide. load picks the
 * route: URLs that start with "http" are fetched, provided they end in a known image extension
 * when checkFilesuffix is on; any other URL only shows the placeholder. The view listens to both
 * loaders, and Glide's callbacks feed the same onLoadingFailed and onLoadingComplete paths. A GIF
 * with a single frame is handed back to Universal Image Loader. isDispose, which is cleared on
 * attach and may be set on detach, blocks new loads and drops late results, while completeListener
 * hears of success or failure.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.annotation.CallSuper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glidelibx.GifTypeRequest;
import com.bumptech.glidelibx.Glide;
import com.bumptech.glidelibx.load.engine.DiskCacheStrategy;
import com.bumptech.glidelibx.load.model.GlideUrl;
import com.bumptech.glidelibx.load.model.LazyHeaders;
import com.bumptech.glidelibx.load.resource.gif.GifDrawable;
import com.bumptech.glidelibx.request.RequestListener;
import com.bumptech.glidelibx.request.target.Target;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixnevex.assemblyl.R;

import java.util.Locale;

public class NetImageView extends ImageView implements ImageLoadingListener, RequestListener<GlideUrl, GifDrawable> {
    /**
     * Reference to the last bitmap delivered to onLoadingComplete; only the reference is held.
     */
    protected Bitmap loadedBitmap;
    protected String TAG;
    protected String JPG, JPEG, PNG, GIF, BMP;
    public String imageUrl;
    public Drawable defaultDrawable;
    public int defaultRes;
    /**
     * Counters reset to zero by load and by the completion callbacks.
     */
    int erroTimes, maxErrorTime;
    int cancelTimes;
    /**
     * Set on detach only under the conditions in onDetachedFromWindow, and cleared on attach;
     * while true, load does nothing and onLoadingComplete ignores results.
     */
    protected boolean isDispose;
    public boolean isRecyclerViewUse;
    public boolean needPlaceImgStartLoading;
    public boolean onfailedOpenPlaceHolder;
    protected boolean isGif;
    public boolean checkFilesuffix;
    /**
     * Milliseconds passed to postInvalidateDelayed whenever an image is set, so by default the
     * view draws once more 2 seconds later.
     */
    protected int delayCallTime;
    public ScaleType loadCompleteScaleType;
    public ScaleType loadingScaleType;
    public boolean openDefaultRes;
    public boolean whenDisopsedClear;// 如果不允许回收  则不调用dispose方法
    /**
     * When true, setDefaultRes leaves the current image alone once loaded is true, so reloading a
     * cached image does not flash the placeholder.
     */
    public boolean whenLoadedReloadShowPlace;
    /**
     * True after a bitmap arrives, or at load time when the URL is already in the disk cache;
     * false for empty or non-http URLs.
     */
    public boolean loaded;
    private Context mContext;

    /**
     * Callbacks for a delivered bitmap (onComplete) or for a failure or cancellation (loadFailed).
     */
    public interface ImgLoadingComplete {
        void loadFailed();

        void onComplete();
    }

    public ImgLoadingComplete completeListener;

    /**
     * Every constructor sets the same defaults, but only those taking attrs read the XML
     * placeholder. A view built in code shows no placeholder until defaultDrawable or defaultRes
     * is set and setDefaultRes is called.
     */
    public NetImageView(Context context) {
        super(context);
        TAG = NetImageView.class.getName();
        JPG = "jpg";
        JPEG = "jpeg";
        PNG = "png";
        GIF = "gif";
        BMP = "bmp";
        imageUrl = null;
        erroTimes = 0;
        maxErrorTime = 10;
        cancelTimes = 0;
        isDispose = false;
        isRecyclerViewUse = false;
        needPlaceImgStartLoading = true;
        onfailedOpenPlaceHolder = true;
        isGif = false;
        checkFilesuffix = false;
        delayCallTime = 2000;
        loadCompleteScaleType = ScaleType.CENTER_CROP;
        loadingScaleType = ScaleType.CENTER_CROP;
        openDefaultRes = true;
        whenDisopsedClear = false;// 如果不允许回收  则不调用dispose方法
        whenLoadedReloadShowPlace = true;
        loaded = false;
        mContext = context;
    }

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TAG = NetImageView.class.getName();
        JPG = "jpg";
        JPEG = "jpeg";
        PNG = "png";
        GIF = "gif";
        BMP = "bmp";
        imageUrl = null;
        erroTimes = 0;
        maxErrorTime = 10;
        cancelTimes = 0;
        isDispose = false;
        isRecyclerViewUse = false;
        needPlaceImgStartLoading = true;
        onfailedOpenPlaceHolder = true;
        isGif = false;
        checkFilesuffix = false;
        delayCallTime = 2000;
        loadCompleteScaleType = ScaleType.CENTER_CROP;
        loadingScaleType = ScaleType.CENTER_CROP;
        openDefaultRes = true;
        whenDisopsedClear = false;// 如果不允许回收  则不调用dispose方法
        whenLoadedReloadShowPlace = true;
        loaded = false;

        mContext = context;

        getDefaltRes(context, attrs);
    }

    public NetImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TAG = NetImageView.class.getName();
        JPG = "jpg";
        JPEG = "jpeg";
        PNG = "png";
        GIF = "gif";
        BMP = "bmp";
        imageUrl = null;
        erroTimes = 0;
        maxErrorTime = 10;
        cancelTimes = 0;
        isDispose = false;
        isRecyclerViewUse = false;
        needPlaceImgStartLoading = true;
        onfailedOpenPlaceHolder = true;
        isGif = false;
        checkFilesuffix = false;
        delayCallTime = 2000;
        loadCompleteScaleType = ScaleType.CENTER_CROP;
        loadingScaleType = ScaleType.CENTER_CROP;
        openDefaultRes = true;
        whenDisopsedClear = false;// 如果不允许回收  则不调用dispose方法
        whenLoadedReloadShowPlace = true;
        loaded = false;

        mContext = context;

        getDefaltRes(context, attrs);
    }

    /**
     * Reads the placeholder from XML, as a drawable or as an int resource id where 0 means none,
     * then shows it.
     */
    protected void getDefaltRes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NetImageView);
        defaultDrawable = array.getDrawable(R.styleable.NetImageView_defaultDrawable);
        defaultRes = array.getInt(R.styleable.NetImageView_defaultRes, 0);
        array.recycle();

        setDefaultRes();
    }

    @CallSuper
    public void setDefaultRes() {
        // Shown only when openDefaultRes is on and either nothing has loaded or
        // whenLoadedReloadShowPlace is off; with loaded true and whenLoadedReloadShowPlace true,
        // the call changes nothing.
        if (openDefaultRes && (!loaded || !whenLoadedReloadShowPlace)) {
            if (defaultDrawable != null) {
                setImageDrawable(defaultDrawable);
            } else if (defaultRes > 0) {
                disposeDrawable();
                defaultDrawable = getResources().getDrawable(defaultRes);
                if (defaultDrawable != null) {
                    setImageDrawable(defaultDrawable);// 默认图也留出来用于失败时复用
                }
            }

            // The loading scale type applies while the placeholder is shown; calling super skips
            // any subclass override.
            super.setScaleType(loadingScaleType);
            requestLayout();
        }
    }

    /**
     * Stretches the bitmap to 360 by 177 dp, scaling each axis on its own, so the aspect ratio is
     * not kept. At density 2, a 1080x540 bitmap becomes 720x354 px.
     */
    public Bitmap zoomImg(Bitmap bm) {
        // 获得图片的宽高
        int width = bm.getWidth();
        int height = bm.getHeight();
        // 计算缩放比例
        float scaleWidth = ((float) dip2px(mContext, 360)) / width;
        float scaleHeight = ((float) dip2px(mContext, 177)) / height;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);
        // 得到新的图片
        Bitmap newbm = Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
        return newbm;

    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating: 177 dp at density 1.5 gives
     * 265.5 + 0.5 = 266.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Uses this view as its own listener so the placeholder, failure and completion handling below
     * apply.
     */
    public void load(String imageUrl) {
        erroTimes = 0;
        cancelTimes = 0;
        this.imageUrl = imageUrl;
        load(imageUrl, this);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        if (needPlaceImgStartLoading) {
            setDefaultRes();
        }
    }

    /**
     * Reached for Universal Image Loader failures and, through onException, for Glide failures,
     * where failReason is null.
     */
    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        Log.d(TAG, "" + failReason);
        erroTimes = 0;
        if (onfailedOpenPlaceHolder) {
            setDefaultRes();
        }

        if (completeListener != null) {
            completeListener.loadFailed();
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // Loaded bitmaps are shared with ImageLoader's memory cache and the other views showing
        // the same image, so none is recycled here.
        if (isDispose) {
            // A result arriving after the view was disposed is not kept by it.
        } else {
            // The previous bitmap is let go before the new one replaces it.
            disposeLoadedBitmap();
            loadedBitmap = loadedImage;

            if (completeListener != null) {
                completeListener.onComplete();
            }
            cancelTimes = 0;
            postInvalidateDelayed(delayCallTime);

            // The drawing cache is turned off only when the scale type is CENTER.
            setWillNotCacheDrawing(getScaleType() == ScaleType.CENTER);

            requestLayout();
            invalidate();

            // From here on setDefaultRes respects whenLoadedReloadShowPlace.
            loaded = true;
        }
    }

    /**
     * A cancellation is reported to completeListener as a failure, but the placeholder is not put
     * back.
     */
    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        Log.d(TAG, "onLoadingCancelled:" + imageUri);
        if (completeListener != null) {
            completeListener.loadFailed();
        }
    }

    public void load(String imageUrl, ImageLoadingListener loadListener) {
        isGif = false;
        erroTimes = 0;
        cancelTimes = 0;
        this.imageUrl = imageUrl;
        if (!isDispose) {// 已销毁的View不再加载图片

            // 判断一次本地的缓存
            if (!TextUtils.isEmpty(this.imageUrl) && imageUrl.toLowerCase(Locale.getDefault()).startsWith("http")) {
                boolean isRightFilesuffix = true;

                // The disk cache lookup only sets loaded, so setDefaultRes can skip the
                // placeholder for an image already on disk.
                boolean isCached = (ImageLoader.getInstance().getDiskCache().get(imageUrl) != null && ImageLoader
                        .getInstance().getDiskCache().get(imageUrl).length() > 0);
                loaded = isCached;

                // With checkFilesuffix on, a URL that ends in any other way, for example ".webp"
                // or a query string after the extension, is not fetched and only shows the
                // placeholder.
                if (checkFilesuffix) {// 根据后缀名
                    if (imageUrl.toLowerCase(Locale.getDefault()).endsWith(BMP)
                            || imageUrl.toLowerCase(Locale.getDefault()).endsWith(JPEG)
                            || imageUrl.toLowerCase(Locale.getDefault()).endsWith(JPG)
                            || imageUrl.toLowerCase(Locale.getDefault()).endsWith(PNG)
                            || imageUrl.toLowerCase(Locale.getDefault()).endsWith(GIF)) {
                        isRightFilesuffix = true;
                        isGif = imageUrl.toLowerCase(Locale.getDefault()).endsWith(GIF);
                    } else {
                        isRightFilesuffix = false;
                    }
                } else {
                    isGif = imageUrl.toLowerCase(Locale.getDefault()).endsWith(GIF);
                }

                if (!TextUtils.isEmpty(this.imageUrl) && imageUrl.toLowerCase(Locale.getDefault()).startsWith("http") && isRightFilesuffix) {
                    if (!isGif) {

                        // Clears any Glide request on this view so a GIF from an earlier load
                        // cannot later cover the still image.
                        Glide.clear(this);

                        ImageLoader.getInstance().displayImage(this.imageUrl, this, loadListener);
                    } else {
                        // Likewise, a pending Universal Image Loader task is cancelled so it
                        // cannot cover the GIF.
                        ImageLoader.getInstance().cancelDisplayTask(this);
                        GlideUrl glideUrl = null;
                        // A Referer header, whose value comes from img_referer_key, is added only
                        // when the open_image_refere string resource equals "1".
                        if ("1".equals(mContext.getResources().getString(R.string.open_image_refere))) {
                            glideUrl = new GlideUrl(imageUrl, new LazyHeaders.Builder()
                                    .addHeader("Referer", mContext.getResources().getString(R.string.img_referer_key))
                                    .build());
                        } else {
                            glideUrl = new GlideUrl(imageUrl);
                        }
                        GifTypeRequest<GlideUrl> builder = Glide.with(mContext)
                                .load(glideUrl)
                                .asGif();
                        // Glide uses the placeholder for both loading and error, preferring
                        // defaultDrawable to defaultRes; with neither, it gets none.
                        if (defaultDrawable != null) {
                            builder.placeholder(defaultDrawable);
                            builder.error(defaultDrawable);
                        } else if (defaultRes > 0) {
                            builder.placeholder(defaultRes);
                            builder.error(defaultRes);
                        }
                        // SOURCE keeps the original GIF data in Glide's disk cache.
                        builder.listener(this)
                                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                                .into(this);
                    }
                } else {
                    setDefaultRes();
                }
            } else {
                loaded = false;
                setDefaultRes();
            }
        }
    }

    /**
     * Any exception thrown while ImageView draws is swallowed, so that frame is skipped instead of
     * crashing.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        try {
            super.onDraw(canvas);
        } catch (Exception e) {

        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * Reattaching clears isDispose so a reused view can load again.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isDispose = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // whenDisopsedClear defaults to false, so by default nothing is released on detach.
        if (whenDisopsedClear && Build.VERSION.SDK_INT < Build.VERSION_CODES.N && !isRecyclerViewUse) {// 仅在 Android 7.0 以下且不在 RecyclerView 中时释放图片资源
            disposeLoadedBitmap();
            setImageBitmap(null);
            // isDispose is set before the drawables are detached so a load finishing afterwards
            // is not kept by onLoadingComplete.
            isDispose = true;
            // The placeholder is dropped too; after reattach, setDefaultRes decodes defaultRes
            // again, or shows nothing if only an XML drawable had been given.
            disposeDrawable();
            Drawable d = getBackground();
            if (d != null) {
                d.setCallback(null);
                unscheduleDrawable(d);
            }
            if (getDrawable() != null) {
                getDrawable().setCallback(null);
                unscheduleDrawable(getDrawable());
            }
            // Both loaders' pending work for this view is cancelled.
            ImageLoader.getInstance().cancelDisplayTask(this);
            Glide.clear(this);
        }
    }

    /**
     * Detaches the placeholder's callback so it no longer refers to this view, unschedules its
     * animation, then forgets it.
     */
    protected void disposeDrawable() {
        if (defaultDrawable != null) {
            defaultDrawable.setCallback(null);
            unscheduleDrawable(defaultDrawable);
        }
        defaultDrawable = null;
    }

    protected void disposeLoadedBitmap() {
        // Only the reference goes: the memory cache and other views still hold the bitmap.
        loadedBitmap = null;
    }

    /**
     * A Glide failure becomes onLoadingFailed with a null reason; returning false lets Glide still
     * apply its error drawable.
     */
    @Override
    public boolean onException(Exception e, GlideUrl file, Target<GifDrawable> target, boolean isFirstResource) {
        onLoadingFailed(file.toStringUrl(), this, null);
        return false;
    }

    /**
     * An animated GIF with more than one frame is left to Glide by returning false, and its first
     * frame goes through onLoadingComplete for state and listener. A single-frame GIF is reloaded
     * from imageUrl by Universal Image Loader, with this view as the listener.
     */
    @Override
    public boolean onResourceReady(GifDrawable drawable, GlideUrl file, Target<GifDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
        GifDrawable.GifState drawableState = (GifDrawable.GifState) drawable.getConstantState();
        if (null != drawableState && null != drawableState.getGifHeader() && drawableState.getGifHeader().getNumFrames() > 1) {// 是动图才交给gif加载器加载
            onLoadingComplete(imageUrl, this, drawable.getFirstFrame());
        } else {// 不是动图的情况,归入net加载器
            Glide.clear(this);
            ImageLoader.getInstance().displayImage(imageUrl, this, this);
            // Handled: Glide does not set its drawable over the one the net loader shows.
            return true;
        }
        return false;
    }

    /**
     * Every image set, whether a placeholder or from either loader, requests a layout and
     * schedules a redraw after delayCallTime.
     */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        requestLayout();
        postInvalidateDelayed(delayCallTime);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        requestLayout();
        postInvalidateDelayed(delayCallTime);
    }
}
