/*
 * Turns numeric chart axis positions into text labels by index: the value at position i shows the
 * label stored at i. Anything out of range, or not landing on a whole index, shows an empty
 * string. Labels come from either constructor or a later setValues call, and a null array is
 * stored as empty.
 */
package com.talbeno.android.everomycareportal.YearlyExpenditure;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.Collection;

public class IndexAxisValueFormatter implements IAxisValueFormatter
{
    private String[] mValues = new String[] {};
    private int mValueCount = 0;


    public IndexAxisValueFormatter() {

    }
    public IndexAxisValueFormatter(Collection<String> values) {
        if (values != null)  {
            String[] vals = new String[values.size()];
            values.toArray(vals);
            setValues(vals);
        }
    }

    public IndexAxisValueFormatter(String[] values) {
        if (values != null) {
            setValues(values);
        }
    }


    @Override
    public String getFormattedValue(float value, AxisBase axis) {

        int index = Math.round(value);

        // Rounding and truncating must agree. For example, 1.3 gives label 1, but 1.7 rounds to 2
        // and truncates to 1, so it gives an empty string.
        if (index < 0 || index >= mValueCount || index != (int)value) {
            return "";
        } else {
            return mValues[index];
        }
    }

    public String[] getValues() {
        return mValues;
    }

    public void setValues(String[] values) {
        if (values == null) {
            values = new String[] {};
        }
        this.mValues = values;
        this.mValueCount = values.length;
    }

}
