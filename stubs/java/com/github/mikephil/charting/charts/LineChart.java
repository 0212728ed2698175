/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.1 API; not served by a registry):
 * LineChart draws its line data sets on a Canvas: left-axis labels and grid lines, the x axis line
 * with a label (through the axis formatter) under each point, each line (straight or cubic),
 * its optional fill and its circles; without data it shows the "no data" text. Touch, zoom,
 * highlighting, the legend and animations are not stood in (animateX draws at once).
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class LineChart extends View {

    private static final String LOG_TAG = "MPAndroidChart";

    private LineData mData;
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    /**
     * Never drawn: this stub has no right axis, while MPAndroidChart draws a right axis with
     * labels by default.
     */
    private final YAxis mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private final Description mDescription = new Description();
    private final Legend mLegend = new Legend();
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();

    private boolean mLogEnabled;
    private String mNoDataText = "No chart data available.";
    private int mNoDataTextColor = Color.rgb(247, 189, 51);
    private boolean mDrawGridBackground;
    private int mGridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean mDrawBorders;
    private int mBorderColor = Color.BLACK;
    private float mBorderWidth = 1f;
    /**
     * Stored but never read in this stub, and the same goes for the drag, scale, double-tap,
     * highlight and deceleration flags below; in MPAndroidChart these flags control how the chart
     * responds to touch.
     */
    private boolean mTouchEnabled = true;
    private boolean mDragEnabled = true;
    private boolean mScaleEnabled = true;
    private boolean mDoubleTapToZoomEnabled = true;
    private boolean mHighlightPerDragEnabled = true;
    private boolean mDragDecelerationEnabled = true;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        // Does not recompute the data's ranges, unlike MPAndroidChart, whose setData calls
        // notifyDataSetChanged; here the ranges come from LineData's constructor or from an
        // explicit notify.
        mData = data;
        if (mLogEnabled) {
            Log.i(LOG_TAG, "Data is set.");
        }
        invalidate();
    }

    public LineData getData() {
        return mData;
    }

    /** Recomputes the ranges after the data changed; call invalidate() to redraw. */
    public void notifyDataSetChanged() {
        if (mData != null) {
            mData.notifyDataChanged();
        }
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public void setLogEnabled(boolean enabled) {
        mLogEnabled = enabled;
    }

    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public void setNoDataTextColor(int color) {
        mNoDataTextColor = color;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    public void setDrawBorders(boolean enabled) {
        mDrawBorders = enabled;
    }

    public void setBorderColor(int color) {
        mBorderColor = color;
    }

    public void setBorderWidth(float width) {
        mBorderWidth = width;
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        mDoubleTapToZoomEnabled = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    public void setDragDecelerationEnabled(boolean enabled) {
        mDragDecelerationEnabled = enabled;
    }

    /** Animations are not stood in: the chart is drawn complete. */
    public void animateX(int durationMillis) {
        invalidate();
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private boolean hasEntries() {
        return mData != null && mData.getEntryCount() > 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasEntries()) {
            if (mNoDataText != null && !mNoDataText.isEmpty()) {
                mTextPaint.setColor(mNoDataTextColor);
                mTextPaint.setTextSize(dp(12));
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mTextPaint);
            }
            return;
        }

        // value ranges
        float xMin = mXAxis.isAxisMinCustom() ? mXAxis.getAxisMinimum() : mData.getXMin();
        float xMax = mXAxis.isAxisMaxCustom() ? mXAxis.getAxisMaximum() : mData.getXMax();
        if (xMax <= xMin) {
            xMax = xMin + 1;
        }
        float yMin = mAxisLeft.isAxisMinCustom() ? mAxisLeft.getAxisMinimum() : mData.getYMin();
        float yMax = mAxisLeft.isAxisMaxCustom() ? mAxisLeft.getAxisMaximum() : mData.getYMax();
        float space = Math.abs(yMax - yMin) * 0.1f;
        if (!mAxisLeft.isAxisMaxCustom()) {
            yMax += space;
        }
        if (!mAxisLeft.isAxisMinCustom()) {
            yMin -= space;
        }
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }

        // content rectangle
        boolean leftLabels = mAxisLeft.isEnabled() && mAxisLeft.isDrawLabelsEnabled();
        boolean xLabels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled();
        mTextPaint.setTextSize(dp(mAxisLeft.getTextSize()));
        float leftOffset = dp(10);
        if (leftLabels) {
            float w = Math.max(mTextPaint.measureText(label(mAxisLeft.getValueFormatter(), yMax)),
                    mTextPaint.measureText(label(mAxisLeft.getValueFormatter(), yMin)));
            // The minimum width is compared as a raw number, while the maximum below is converted
            // from dp; MPAndroidChart converts both from dp.
            w = Math.max(w, mAxisLeft.getMinWidth());
            w = Math.min(w, dp(mAxisLeft.getMaxWidth()));
            leftOffset += w;
        }
        mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
        float bottomOffset = dp(10) + (xLabels ? mTextPaint.getTextSize() + dp(4) : 0);
        mViewPortHandler.restrainViewPort(leftOffset, dp(10), dp(10), bottomOffset, getWidth(), getHeight());
        RectF content = mViewPortHandler.getContentRect();

        if (mDrawGridBackground) {
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColor(mGridBackgroundColor);
            canvas.drawRect(content, mPaint);
        }

        // left axis grid and labels
        if (mAxisLeft.isEnabled()) {
            int count = mAxisLeft.getLabelCount();
            mTextPaint.setTextSize(dp(mAxisLeft.getTextSize()));
            mTextPaint.setColor(mAxisLeft.getTextColor());
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            for (int i = 0; i < count; i++) {
                // Values are spaced evenly from yMin to yMax, so a count of 6 over -1..11 gives
                // steps of 2.4; MPAndroidChart rounds the step to a readable interval instead.
                float value = yMin + (yMax - yMin) * i / (count - 1);
                float y = py(value, yMin, yMax, content);
                if (mAxisLeft.isDrawGridLinesEnabled()) {
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setStrokeWidth(dp(0.5f));
                    mPaint.setColor(mAxisLeft.getGridColor());
                    canvas.drawLine(content.left, y, content.right, y, mPaint);
                }
                if (mAxisLeft.isDrawLabelsEnabled()) {
                    canvas.drawText(label(mAxisLeft.getValueFormatter(), value), content.left - dp(4),
                            y + mTextPaint.getTextSize() / 3f, mTextPaint);
                }
            }
            if (mAxisLeft.isDrawAxisLineEnabled()) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(dp(mAxisLeft.getAxisLineWidth()));
                mPaint.setColor(mAxisLeft.getAxisLineColor());
                canvas.drawLine(content.left, content.top, content.left, content.bottom, mPaint);
            }
        }

        // x axis line and a label under each point of the first data set
        if (mXAxis.isEnabled()) {
            if (mXAxis.isDrawAxisLineEnabled()) {
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(dp(mXAxis.getAxisLineWidth()));
                mPaint.setColor(mXAxis.getAxisLineColor());
                canvas.drawLine(content.left, content.bottom, content.right, content.bottom, mPaint);
            }
            // Puts a label at every x of the first data set, below the bottom edge, ignoring the
            // axis position and label count; MPAndroidChart places labels at computed intervals
            // and on top by default.
            if (xLabels && mData.getDataSetCount() > 0) {
                ILineDataSet first = mData.getDataSetByIndex(0);
                mTextPaint.setTextSize(dp(mXAxis.getTextSize()));
                mTextPaint.setColor(mXAxis.getTextColor());
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                for (int i = 0; i < first.getEntryCount(); i++) {
                    float value = first.getEntryForIndex(i).getX();
                    String text = mXAxis.getValueFormatter() != null
                            ? mXAxis.getValueFormatter().getAxisLabel(value, mXAxis) : label(null, value);
                    canvas.drawText(text, px(value, xMin, xMax, content),
                            content.bottom + dp(4) + mTextPaint.getTextSize(), mTextPaint);
                }
            }
        }

        // the lines
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            if (!set.isVisible() || set.getEntryCount() == 0) {
                continue;
            }
            buildPath(set, xMin, xMax, yMin, yMax, content);
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(mPath);
                Entry last = set.getEntryForIndex(set.getEntryCount() - 1);
                Entry firstEntry = set.getEntryForIndex(0);
                fill.lineTo(px(last.getX(), xMin, xMax, content), content.bottom);
                fill.lineTo(px(firstEntry.getX(), xMin, xMax, content), content.bottom);
                fill.close();
                Drawable drawable = set.getFillDrawable();
                if (drawable != null) {
                    canvas.save();
                    canvas.clipPath(fill);
                    drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
                    drawable.draw(canvas);
                    canvas.restore();
                } else {
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(set.getFillColor());
                    mPaint.setAlpha(85);
                    canvas.drawPath(fill, mPaint);
                    mPaint.setAlpha(255);
                }
            }
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(set.getLineWidth()));
            mPaint.setColor(set.getColor());
            canvas.drawPath(mPath, mPaint);

            // Circles are drawn solid with no hole, unlike MPAndroidChart's default white hole.
            if (set.isDrawCirclesEnabled()) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    float x = px(e.getX(), xMin, xMax, content);
                    float y = py(e.getY(), yMin, yMax, content);
                    mPaint.setStyle(Paint.Style.FILL);
                    mPaint.setColor(set.getCircleColor(i));
                    canvas.drawCircle(x, y, dp(set.getCircleRadius()), mPaint);
                }
            }
            if (set.isDrawValuesEnabled()) {
                mTextPaint.setTextSize(dp(set.getValueTextSize()));
                mTextPaint.setColor(set.getValueTextColor());
                mTextPaint.setTextAlign(Paint.Align.CENTER);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    ValueFormatter f = set.getValueFormatter();
                    String text = f != null ? f.getFormattedValue(e.getY(), e, s, mViewPortHandler) : label(null, e.getY());
                    canvas.drawText(text, px(e.getX(), xMin, xMax, content),
                            py(e.getY(), yMin, yMax, content) - dp(6), mTextPaint);
                }
            }
        }

        if (mDrawBorders) {
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(dp(mBorderWidth));
            mPaint.setColor(mBorderColor);
            canvas.drawRect(content, mPaint);
        }

        if (mDescription.isEnabled() && mDescription.getText() != null) {
            mTextPaint.setTextSize(dp(mDescription.getTextSize()));
            mTextPaint.setColor(mDescription.getTextColor());
            mTextPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(mDescription.getText(), getWidth() - dp(10), getHeight() - dp(4), mTextPaint);
        }
    }

    private void buildPath(ILineDataSet set, float xMin, float xMax, float yMin, float yMax, RectF content) {
        mPath.reset();
        float prevX = 0;
        float prevY = 0;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            float x = px(e.getX(), xMin, xMax, content);
            float y = py(e.getY(), yMin, yMax, content);
            if (i == 0) {
                mPath.moveTo(x, y);
            } else if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER || set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER) {
                float midX = (prevX + x) / 2f;
                mPath.cubicTo(midX, prevY, midX, y, x, y);
            } else if (set.getMode() == LineDataSet.Mode.STEPPED) {
                mPath.lineTo(x, prevY);
                mPath.lineTo(x, y);
            } else {
                mPath.lineTo(x, y);
            }
            prevX = x;
            prevY = y;
        }
    }

    private static float px(float value, float min, float max, RectF content) {
        return content.left + (value - min) / (max - min) * content.width();
    }

    private static float py(float value, float min, float max, RectF content) {
        return content.bottom - (value - min) / (max - min) * content.height();
    }

    private static String label(ValueFormatter formatter, float value) {
        if (formatter != null) {
            return formatter.getFormattedValue(value);
        }
        return value == (long) value ? String.valueOf((long) value) : String.format(java.util.Locale.US, "%.1f", value);
    }
}
