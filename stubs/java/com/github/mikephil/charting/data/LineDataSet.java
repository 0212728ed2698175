/*
 * Stand-in for MPAndroidChart (com.github.mikephil.charting, v3.1 API; not served by a registry):
 * LineDataSet, the entries of one line with its drawing settings.
 */
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet implements ILineDataSet {

    public enum Mode {
        LINEAR,
        STEPPED,
        CUBIC_BEZIER,
        HORIZONTAL_BEZIER
    }

    private List<Entry> mValues;
    private final String mLabel;
    private float mYMin = Float.MAX_VALUE;
    private float mYMax = -Float.MAX_VALUE;
    private float mXMin = Float.MAX_VALUE;
    private float mXMax = -Float.MAX_VALUE;

    private Mode mMode = Mode.LINEAR;
    private int mColor = Color.rgb(140, 234, 255);
    private int mCircleColor = Color.rgb(140, 234, 255);
    private int mCircleHoleColor = Color.WHITE;
    private int mHighLightColor = Color.rgb(255, 187, 115);
    private boolean mHighlightEnabled = true;
    private float mHighlightLineWidth = 0.5f;
    private DashPathEffect mHighlightDashPathEffect;
    private boolean mDrawCircles = true;
    private float mCircleRadius = 8f;
    private float mLineWidth = 2.5f;
    private boolean mDrawFilled;
    private Drawable mFillDrawable;
    private int mFillColor = Color.rgb(140, 234, 255);
    private boolean mDrawValues = true;
    private int mValueTextColor = Color.BLACK;
    private float mValueTextSize = 17f;
    private ValueFormatter mValueFormatter;
    private boolean mVisible = true;

    public LineDataSet(List<Entry> yVals, String label) {
        mLabel = label;
        mValues = yVals == null ? new ArrayList<Entry>() : yVals;
        calcMinMax();
    }

    public void setValues(List<Entry> values) {
        mValues = values == null ? new ArrayList<Entry>() : values;
        calcMinMax();
    }

    @Override
    public void calcMinMax() {
        mYMin = Float.MAX_VALUE;
        mYMax = -Float.MAX_VALUE;
        mXMin = Float.MAX_VALUE;
        mXMax = -Float.MAX_VALUE;
        for (Entry e : mValues) {
            mYMin = Math.min(mYMin, e.getY());
            mYMax = Math.max(mYMax, e.getY());
            mXMin = Math.min(mXMin, e.getX());
            mXMax = Math.max(mXMax, e.getX());
        }
    }

    @Override
    public int getEntryCount() {
        return mValues.size();
    }

    @Override
    public Entry getEntryForIndex(int index) {
        return mValues.get(index);
    }

    @Override
    public float getYMin() {
        return mYMin;
    }

    @Override
    public float getYMax() {
        return mYMax;
    }

    @Override
    public float getXMin() {
        return mXMin;
    }

    @Override
    public float getXMax() {
        return mXMax;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    @Override
    public Mode getMode() {
        return mMode;
    }

    public void setColor(int color) {
        mColor = color;
    }

    @Override
    public int getColor() {
        return mColor;
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
    }

    @Override
    public int getCircleColor(int index) {
        // Ignores the index and gives one color for all circles, while MPAndroidChart keeps a list
        // of colors and indexes it modulo its size.
        return mCircleColor;
    }

    /**
     * Never drawn; circles here have no hole.
     */
    public void setCircleHoleColor(int color) {
        mCircleHoleColor = color;
    }

    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    public void setHighlightLineWidth(float width) {
        mHighlightLineWidth = width;
    }

    public void enableDashedHighlightLine(float lineLength, float spaceLength, float phase) {
        mHighlightDashPathEffect = new DashPathEffect(new float[]{lineLength, spaceLength}, phase);
    }

    public void setDrawCircles(boolean enabled) {
        mDrawCircles = enabled;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return mDrawCircles;
    }

    public void setCircleRadius(float radius) {
        mCircleRadius = radius;
    }

    @Override
    public float getCircleRadius() {
        return mCircleRadius;
    }

    public void setLineWidth(float width) {
        mLineWidth = width;
    }

    @Override
    public float getLineWidth() {
        return mLineWidth;
    }

    public void setDrawFilled(boolean filled) {
        mDrawFilled = filled;
    }

    @Override
    public boolean isDrawFilledEnabled() {
        return mDrawFilled;
    }

    public void setFillDrawable(Drawable drawable) {
        mFillDrawable = drawable;
    }

    @Override
    public Drawable getFillDrawable() {
        return mFillDrawable;
    }

    public void setFillColor(int color) {
        mFillColor = color;
        mFillDrawable = null;
    }

    @Override
    public int getFillColor() {
        return mFillColor;
    }

    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    public void setValueTextColor(int color) {
        mValueTextColor = color;
    }

    @Override
    public int getValueTextColor() {
        return mValueTextColor;
    }

    public void setValueTextSize(float size) {
        mValueTextSize = size;
    }

    @Override
    public float getValueTextSize() {
        return mValueTextSize;
    }

    public void setValueFormatter(ValueFormatter f) {
        mValueFormatter = f;
    }

    @Override
    public ValueFormatter getValueFormatter() {
        // Null when unset; MPAndroidChart returns a default formatter instead.
        return mValueFormatter;
    }

    @Override
    public boolean isVisible() {
        // Always true: this stub has no setVisible, unlike MPAndroidChart.
        return mVisible;
    }
}
