// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart v3.0.x), which no registry serves here:
// only the members the app calls; a plain view that keeps what it is given, no chart is drawn.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

public class PieChart extends Chart<PieData> {
    private boolean mDrawHole = true;
    private float mHoleRadius = 50f;
    private float mTransparentCircleRadius = 55f;
    private int mHoleColor = 0xFFFFFFFF;
    private CharSequence mCenterText = "";
    private Typeface mCenterTextTypeface;
    private float mCenterTextSize;
    private boolean mUsePercentValues;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isDrawHoleEnabled() {
        return mDrawHole;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        mDrawHole = enabled;
    }

    public void setHoleRadius(float percent) {
        mHoleRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        mTransparentCircleRadius = percent;
    }

    /**
     * MPAndroidChart hands this color to its pie renderer's hole paint, but this stub only stores
     * it in a field, and nothing here reads that field.
     */
    public void setHoleColor(int color) {
        mHoleColor = color;
    }

    public CharSequence getCenterText() {
        return mCenterText;
    }

    public void setCenterText(CharSequence text) {
        mCenterText = text == null ? "" : text;
    }

    public void setCenterTextTypeface(Typeface t) {
        mCenterTextTypeface = t;
    }

    public void setCenterTextSizePixels(float sizePixels) {
        mCenterTextSize = sizePixels;
    }

    public void setUsePercentValues(boolean enabled) {
        mUsePercentValues = enabled;
    }
}
