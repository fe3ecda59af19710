// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart v3.0.x), which no registry serves here:
// only the members the app calls; a plain holder of what it is given, nothing is drawn.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    protected IAxisValueFormatter mAxisValueFormatter;
    protected int mLabelCount = 6;
    protected boolean mGranularityEnabled;
    protected float mGranularity = 1f;
    protected boolean mDrawGridLines = true;
    protected float mAxisLineWidth = 1f;
    protected int mAxisLineColor = 0xFF808080;
    protected float mGridLineWidth = 1f;
    protected int mGridColor = 0xFF808080;
    protected Float mAxisMinimum;

    public void setValueFormatter(IAxisValueFormatter f) {
        mAxisValueFormatter = f;
    }

    public IAxisValueFormatter getValueFormatter() {
        return mAxisValueFormatter;
    }

    /**
     * Stored as given, unlike the library, which clamps the count to between 2 and 25.
     */
    public void setLabelCount(int count) {
        mLabelCount = count;
    }

    public void setGranularityEnabled(boolean enabled) {
        mGranularityEnabled = enabled;
    }

    public void setGranularity(float granularity) {
        mGranularity = granularity;
        mGranularityEnabled = true;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public void setAxisLineWidth(float width) {
        mAxisLineWidth = width;
    }

    public void setAxisLineColor(int color) {
        mAxisLineColor = color;
    }

    public void setGridLineWidth(float width) {
        mGridLineWidth = width;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public void setAxisMinimum(float min) {
        mAxisMinimum = min;
    }
}
