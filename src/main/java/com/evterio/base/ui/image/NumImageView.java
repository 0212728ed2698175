package com.evterio.base.ui.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 右上角带数字角标的ImageView（点赞数、评论数、阅读数）
 */
public class NumImageView extends AppCompatImageView {

    private String mNum = "";
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public NumImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        mBgPaint.setColor(Color.parseColor("#F23636"));
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextSize(9 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * 显示角标文字，如 "12"
     */
    public void showPoint(String num) {
        mNum = num == null ? "" : num;
        invalidate();
    }

    public void hidePoint() {
        mNum = "";
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (TextUtils.isEmpty(mNum)) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float padding = 3 * density;
        Paint.FontMetrics fm = mTextPaint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float height = textHeight + 2;
        // 宽度至少等于高度，一位数时是圆点，位数多时拉成胶囊形
        float width = Math.max(height, mTextPaint.measureText(mNum) + padding * 2);
        float right = getWidth();
        mRect.set(right - width, 0, right, height);
        canvas.drawRoundRect(mRect, height / 2, height / 2, mBgPaint);
        float baseline = mRect.centerY() - (fm.ascent + fm.descent) / 2;
        canvas.drawText(mNum, mRect.centerX(), baseline, mTextPaint);
    }
}
