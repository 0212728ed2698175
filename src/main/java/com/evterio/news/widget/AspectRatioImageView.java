/*
 * An image view that sizes itself to a width:height ratio and draws its image clipped to a rounded
 * rectangle, optionally blurred and tinted. The ratio, corner radii, blur and overlay come from
 * XML attributes at construction or from the public setters. parseAspectRatio turns the ratio text
 * into aspectRatioPoint, which onMeasure and onDraw both need before they do their own work.
 * onSizeChanged rebuilds the padded bounds and the clip path that onDraw draws into. The blur runs
 * through RenderScript on a copy scaled to at most 600 px a side, and it is cached until a new
 * radius, a new drawable or detachment clears it.
 */
package com.evterio.news.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import com.evterio.news.R;

public class AspectRatioImageView extends AppCompatImageView {

    // Default values
    private static final String DEFAULT_ASPECT_RATIO = "16:9";  // 默认宽高比例
    private static final float DEFAULT_CORNER_RADIUS = 0f;
    private static final float DEFAULT_BLUR_RADIUS = 0f;     // 默认模糊程度，0f为无模糊效果
    private static final float DEFAULT_OVERLAY_ALPHA = 0f;


    // Aspect ratio properties
    private String aspectRatio = DEFAULT_ASPECT_RATIO;
    /**
     * Holds the parsed ratio, with x as the width part and y as the height part. It stays null
     * until parseAspectRatio or the two-float setter runs, and while it is null the view measures
     * and draws as a plain image view.
     */
    private PointF aspectRatioPoint;

    // Corner radius properties for each corner
    private float topLeftRadius = DEFAULT_CORNER_RADIUS;
    private float topRightRadius = DEFAULT_CORNER_RADIUS;
    private float bottomLeftRadius = DEFAULT_CORNER_RADIUS;
    private float bottomRightRadius = DEFAULT_CORNER_RADIUS;

    // Blur properties
    private float blurRadius = DEFAULT_BLUR_RADIUS;
    /**
     * Blur result is computed once and reused until cleared; a new drawable clears it.
     */
    private Bitmap blurredBitmap;

    // Overlay properties
    private float overlayAlpha = DEFAULT_OVERLAY_ALPHA;
    private int overlayColor = Color.argb(127, 0, 0, 0);  // 默认半透明黑色

    // Drawing related
    private Path clipPath;
    /**
     * The content area inside the padding, in view coordinates; it is refreshed only from
     * onSizeChanged.
     */
    private RectF bounds;
    private BitmapShader bitmapShader;
    private Paint overlayPaint;
    /**
     * A red 4 px stroke used for the outline and centre cross that are drawn while debugMode is
     * on.
     */
    private Paint debugPaint;

    // Debug mode
    private boolean debugMode = false;

    public AspectRatioImageView(Context context) {
        super(context);
        // With no attributes, parseAttributes returns at once, so aspectRatioPoint stays null
        // until a setter is called.
        init(context, null);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        clipPath = new Path();
        bounds = new RectF();
        overlayPaint = new Paint();
        debugPaint = new Paint();
        debugPaint.setColor(Color.RED);
        debugPaint.setStyle(Paint.Style.STROKE);
        debugPaint.setStrokeWidth(4f);

        parseAttributes(context, attrs);
        // This is set after the superclass constructor has applied the XML attributes, so it
        // replaces any scale type given in the layout.
        setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    private void parseAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) return;

        // The array must be recycled, and the finally block does this even if one of the getters
        // throws.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView);
        try {
            // Aspect ratio
            aspectRatio = typedArray.getString(R.styleable.AspectRatioImageView_aspectRatio1);
            if (aspectRatio == null || aspectRatio.isEmpty()) {
                aspectRatio = DEFAULT_ASPECT_RATIO;
            }

            // Corner radius
            float defaultCornerRadius = typedArray.getDimension(R.styleable.AspectRatioImageView_cornerRadius1, DEFAULT_CORNER_RADIUS);
            topLeftRadius = typedArray.getDimension(R.styleable.AspectRatioImageView_topLeftRadius1, defaultCornerRadius);
            topRightRadius = typedArray.getDimension(R.styleable.AspectRatioImageView_topRightRadius1, defaultCornerRadius);
            bottomLeftRadius = typedArray.getDimension(R.styleable.AspectRatioImageView_bottomLeftRadius1, defaultCornerRadius);
            bottomRightRadius = typedArray.getDimension(R.styleable.AspectRatioImageView_bottomRightRadius1, defaultCornerRadius);

            // Blur radius
            blurRadius = typedArray.getFloat(R.styleable.AspectRatioImageView_blurRadius1, DEFAULT_BLUR_RADIUS);

            // Overlay properties
            overlayAlpha = typedArray.getFloat(R.styleable.AspectRatioImageView_overlayAlpha1, DEFAULT_OVERLAY_ALPHA);
            overlayColor = typedArray.getColor(R.styleable.AspectRatioImageView_overlayColor, overlayColor);
        } finally {
            typedArray.recycle();
        }

        // This runs even when the ratio attribute was absent, so an inflated view without it gets
        // 16:9.
        parseAspectRatio();
    }

    private void parseAspectRatio() {
        // "4:3" gives (4, 3). Text without a colon gives 16:9, as does a colon form whose parts
        // are not numbers. Text that splits into other than two parts, such as "1:2:3", leaves
        // aspectRatioPoint as it was.
        if (aspectRatio.contains(":")) {
            String[] parts = aspectRatio.split(":");
            if (parts.length == 2) {
                try {
                    float width = Float.parseFloat(parts[0]);
                    float height = Float.parseFloat(parts[1]);
                    aspectRatioPoint = new PointF(width, height);
                } catch (NumberFormatException e) {
                    // Fallback to default if parsing fails
                    aspectRatioPoint = new PointF(16, 9);
                    Log.e("AspectRatioImageView", "Invalid aspect ratio format. Using 16:9", e);
                }
            }
        } else {
            // No colon - default to 16:9
            aspectRatioPoint = new PointF(16, 9);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The first pass measures the image normally; its result is then replaced by the spec
        // width and a height derived from the ratio.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (aspectRatioPoint == null) {
            return;
        }

        // The width is the spec size, not the measured width, so under AT_MOST the view takes the
        // full available width.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height;

        // Height is always derived from the width and the aspect ratio
        if (getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            // Both branches compute width times the height part over the width part, so 1080 wide
            // at 16:9 gives 607. resolveSize keeps that value under UNSPECIFIED, caps it under
            // AT_MOST and replaces it with the spec size under EXACTLY.
            height = resolveSize((int) (width * (aspectRatioPoint.y / aspectRatioPoint.x)), heightMeasureSpec);
        } else {
            height = resolveSize((int) (width / (aspectRatioPoint.x / aspectRatioPoint.y)), heightMeasureSpec);
        }

        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bounds must be updated first, because the clip path is built from them.
        updateBounds();
        updateClipPath();
    }

    private void updateBounds() {
        bounds.set(
                getPaddingLeft(),
                getPaddingTop(),
                getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom()
        );
    }

    private void updateClipPath() {
        clipPath.reset();

        // Path.addRoundRect takes x,y radius pairs clockwise from the top-left corner. That puts
        // bottom-right before bottom-left here, unlike the parameter order of setCornerRadii.
        float[] radii = new float[]{
                topLeftRadius, topLeftRadius,
                topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius,
                bottomLeftRadius, bottomLeftRadius
        };

        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (aspectRatioPoint == null) {
            super.onDraw(canvas);
            return;
        }

        Drawable drawable = getDrawable();
        if (drawable == null) {
            super.onDraw(canvas);
            return;
        }

        try {
            // Draw the image with blur and overlay effects
            canvas.clipPath(clipPath);

            // A BitmapDrawable hands back its own bitmap, while any other drawable is rendered
            // into a new bitmap on every draw.
            Bitmap bitmap = getBitmapFromDrawable(drawable);

            // Apply blur if needed
            if (blurRadius > 0 && blurredBitmap == null) {
                blurredBitmap = applyBlur(bitmap, blurRadius);
            }

            // Draw the blurred or original image
            if (blurredBitmap != null) {
                // 用模糊后的图像创建BitmapShader并绘制到指定区域
                bitmapShader = new BitmapShader(blurredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                // The shader maps the blurred bitmap 1:1 from the canvas origin, and CLAMP repeats
                // its edge pixels past its size.
                Paint p = new Paint();
                p.setAntiAlias(true);
                p.setShader(bitmapShader);
                canvas.drawRect(bounds, p);
            } else {
                // Without blur, the normal ImageView drawing paints the image with the CENTER_CROP
                // scale, inside the clip.
                super.onDraw(canvas);
            }

            // Apply overlay if alpha > 0
            if (overlayAlpha > 0) {
                // setAlpha after setColor replaces the colour's own alpha, so only overlayAlpha
                // decides the transparency; 0.5 gives 127.
                int alpha = (int) (overlayAlpha * 255);
                overlayPaint.setColor(overlayColor);
                overlayPaint.setAlpha(alpha);
                canvas.drawRect(bounds, overlayPaint);
            }

            // Draw debug overlay if enabled
            if (debugMode) {
                canvas.drawRect(bounds, debugPaint);

                // Draw cross in center
                float centerX = bounds.centerX();
                float centerY = bounds.centerY();
                // Each arm of the cross reaches 20 px either way from the centre of the padded
                // bounds.
                canvas.drawLine(centerX - 20, centerY, centerX + 20, centerY, debugPaint);
                canvas.drawLine(centerX, centerY - 20, centerX, centerY + 20, debugPaint);
            }

        } catch (Exception e) {
            // Any failure is logged and the plain ImageView drawing is used instead. One example
            // is createBitmap rejecting a drawable that has no intrinsic size.
            Log.e("AspectRatioImageView", "Drawing error", e);
            super.onDraw(canvas);
        }
    }

    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) return null;

        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }

        Bitmap bitmap = Bitmap.createBitmap(
                drawable.getIntrinsicWidth(),
                drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888
        );
        Canvas canvas = new Canvas(bitmap);
        // The bounds are set to the whole bitmap so that the drawable fills it when drawn.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    private Bitmap applyBlur(Bitmap input) {
        return applyBlur(input, blurRadius);
    }

    private Bitmap applyBlur(Bitmap input, float radius) {
        // 降低输入图像分辨率
        Bitmap scaledBitmap = scaleDownBitmap(input);

        // A new RenderScript context is created for each blur and destroyed in the finally block,
        // along with the allocations and the script.
        RenderScript renderScript = RenderScript.create(getContext());
        Allocation inputAllocation = null;
        Allocation outputAllocation = null;
        ScriptIntrinsicBlur scriptIntrinsicBlur = null;
        try {
        inputAllocation = Allocation.createFromBitmap(renderScript, scaledBitmap);
        outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());

        scriptIntrinsicBlur = ScriptIntrinsicBlur.create(
                renderScript,
                Element.U8_4(renderScript)
        );
        scriptIntrinsicBlur.setRadius(radius);  // 注意API限制，最大为25
        scriptIntrinsicBlur.setInput(inputAllocation);
        // This blurs every pixel of the input allocation into the output allocation, which has the
        // same type.
        scriptIntrinsicBlur.forEach(outputAllocation);

        Bitmap output = Bitmap.createBitmap(
                scaledBitmap.getWidth(),
                scaledBitmap.getHeight(),
                scaledBitmap.getConfig()
        );

        outputAllocation.copyTo(output);

        return output;
        } finally {
            // 释放资源
            if (inputAllocation != null) inputAllocation.destroy();
            if (outputAllocation != null) outputAllocation.destroy();
            if (scriptIntrinsicBlur != null) scriptIntrinsicBlur.destroy();
            renderScript.destroy();
        }
    }

    /**
     * 降低输入图像分辨率
     */
    private Bitmap scaleDownBitmap(Bitmap input) {
        // 确定目标大小
        final int targetSize = 600;

        // 计算缩放比例
        int width = input.getWidth();
        int height = input.getHeight();
        // 1200x800 gives scale 0.5 and a 600x400 result. An image within 600 on both sides is
        // returned as it is, without a copy.
        float scale = Math.min(targetSize / (float)width, targetSize / (float)height);

        // 如果图像已经足够小，则不需要缩放
        if (width <= targetSize && height <= targetSize) {
            return input;
        }

        // 计算新尺寸
        int newWidth = Math.round(width * scale);
        int newHeight = Math.round(height * scale);

        return Bitmap.createScaledBitmap(input, newWidth, newHeight, true);
    }

    // Public API

    /**
     * Set the aspect ratio of this image view
     * @param aspectRatio aspect ratio in format "width:height"
     */
    public void setAspectRatio(String aspectRatio) {
        this.aspectRatio = aspectRatio;
        parseAspectRatio();
        // requestLayout runs onMeasure again with the new ratio, and invalidate redraws the view.
        requestLayout();
        invalidate();
    }

    /**
     * Set the aspect ratio of this image view
     * @param aspectRatioWidth aspect ratio width value
     * @param aspectRatioHeight aspect ratio height value
     */
    public void setAspectRatio(float aspectRatioWidth, float aspectRatioHeight) {
        // This sets the point directly and leaves the aspectRatio text unchanged.
        this.aspectRatioPoint = new PointF(aspectRatioWidth, aspectRatioHeight);
        requestLayout();
        invalidate();
    }

    /**
     * Set the corner radius for all corners
     * @param radius radius in pixels
     */
    public void setCornerRadius(float radius) {
        this.topLeftRadius = radius;
        this.topRightRadius = radius;
        this.bottomLeftRadius = radius;
        this.bottomRightRadius = radius;
        // The path is rebuilt from the current bounds. Before the first layout those bounds are
        // empty, and onSizeChanged rebuilds the path once a size is known.
        updateClipPath();
        invalidate();
    }

    /**
     * Set individual corner radii
     * @param topLeft top left corner radius in pixels
     * @param topRight top right corner radius in pixels
     * @param bottomLeft bottom left corner radius in pixels
     * @param bottomRight bottom right corner radius in pixels
     */
    public void setCornerRadii(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        this.topLeftRadius = topLeft;
        this.topRightRadius = topRight;
        this.bottomLeftRadius = bottomLeft;
        this.bottomRightRadius = bottomRight;
        updateClipPath();
        invalidate();
    }

    /**
     * Set the blur radius
     * @param radius blur radius (0-25)
     */
    public void setBlurRadius(float radius) {
        // A value within 0.01 of the current radius is ignored. Any other value is clamped to
        // 0..25, drops the cached blur and redraws. A radius of 0 turns the blur off, because
        // onDraw blurs only when the radius is positive.
        if (Math.abs(this.blurRadius - radius) > 0.01f) {
            this.blurRadius = Math.max(0, Math.min(radius, 25)); // RenderScript limits to 25
            clearBlurredBitmap();
            invalidate();
        }
    }

    /**
     * Set the overlay alpha
     * @param alpha alpha value (0.0-1.0)
     */
    public void setOverlayAlpha(float alpha) {
        this.overlayAlpha = alpha;
        invalidate();
    }

    /**
     * Set the overlay color
     * @param color overlay color
     */
    public void setOverlayColor(int color) {
        this.overlayColor = color;
        invalidate();
    }

    /**
     * Clear cached blurred bitmap
     */
    public void clearBlurredBitmap() {
        // Recycling frees the cached pixels, and the isRecycled check lets this be called
        // repeatedly.
        if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
            blurredBitmap.recycle();
        }
        blurredBitmap = null;
    }

    /**
     * Enable or disable debug mode
     * @param enable true to enable debug drawing
     */
    public void setDebugMode(boolean enable) {
        this.debugMode = enable;
        invalidate();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // The cached blur belongs to the previous image.
        clearBlurredBitmap();
        super.setImageDrawable(drawable);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // This frees the cached blur; if the view is attached again, the next draw computes it
        // anew.
        clearBlurredBitmap();
    }

    /**
     * Helper method to convert dp to pixels
     * @param context context
     * @param dp value in dp
     * @return value in pixels
     */
    public static float dpToPx(Context context, float dp) {
        // The value is scaled by display density, so 8 dp at density 2.0 gives 16 px.
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.getResources().getDisplayMetrics()
        );
    }
}
