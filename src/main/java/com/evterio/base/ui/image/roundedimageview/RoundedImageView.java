/*
 * Image view whose drawing is clipped to a rounded rectangle or an oval covering the whole view,
 * with an optional stroked border. Radius, border width, border color and the oval flag come from
 * XML attributes. Only the border has setters, and each one invalidates only when the value
 * changes. onDraw reuses one path, one rect and one paint across draws, rebuilding the clip from
 * the current size every time.
 */
package com.evterio.base.ui.image.roundedimageview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.annotation.DimenRes;
import androidx.appcompat.widget.AppCompatImageView;

import com.evterio.base.R;

/**
 * 圆角（或椭圆）ImageView，可带描边
 * 属性：riv_corner_radius、riv_border_width、riv_border_color、riv_oval
 */
public class RoundedImageView extends AppCompatImageView {

    private float mCornerRadius;
    private float mBorderWidth;
    private int mBorderColor = Color.BLACK;
    private boolean mIsOval;

    private final Path mClipPath = new Path();
    private final RectF mRect = new RectF();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyle, 0);
        mCornerRadius = a.getDimension(R.styleable.RoundedImageView_riv_corner_radius, 0);
        mBorderWidth = a.getDimension(R.styleable.RoundedImageView_riv_border_width, 0);
        mBorderColor = a.getColor(R.styleable.RoundedImageView_riv_border_color, Color.BLACK);
        mIsOval = a.getBoolean(R.styleable.RoundedImageView_riv_oval, false);
        a.recycle();
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderColor(int color) {
        if (mBorderColor == color) {
            return;
        }
        mBorderColor = color;
        invalidate();
    }

    /**
     * 描边宽度取自尺寸资源
     */
    public void setBorderWidth(@DimenRes int resId) {
        setBorderWidth(getResources().getDimension(resId));
    }

    public void setBorderWidth(float width) {
        if (mBorderWidth == width) {
            return;
        }
        mBorderWidth = width;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no radius, no oval and no border, drawing skips the clip entirely.
        if (mCornerRadius <= 0 && !mIsOval && mBorderWidth <= 0) {
            super.onDraw(canvas);
            return;
        }
        mRect.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        if (mIsOval) {
            mClipPath.addOval(mRect, Path.Direction.CW);
        } else {
            mClipPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
        }
        // The clip is saved and restored around the image, so the border drawn afterwards is not
        // clipped.
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (mBorderWidth > 0) {
            // 描边整体收进视图内半个线宽，避免外侧一半被裁掉
            float half = mBorderWidth / 2f;
            // For a 4 px border on a 100 px view the rect runs from 2 to 98, so the stroke spans
            // exactly 0 to 100.
            mRect.set(half, half, getWidth() - half, getHeight() - half);
            mBorderPaint.setColor(mBorderColor);
            mBorderPaint.setStrokeWidth(mBorderWidth);
            if (mIsOval) {
                canvas.drawOval(mRect, mBorderPaint);
            } else {
                // Shrinking the radius by half the stroke keeps the border's curve concentric with
                // the clip, so radius 10 and border 4 give 8. The value floors at 0 when the
                // border is wider than twice the radius.
                float r = Math.max(0, mCornerRadius - half);
                canvas.drawRoundRect(mRect, r, r, mBorderPaint);
            }
        }
    }
}
