/*
 * Shows a year's spending as a bar chart with one bar per month that had any spending, or an
 * empty-records message when none did. onCreateView inflates the layout. onActivityCreated then
 * reads the "MONTHDATALIST" and "TOTALBUDGET" arguments, drops months whose spend text is null,
 * "null" or not above zero, rounds the budget, and calls setMonthChart only if months remain.
 * setMonthChart builds the bars, labels the x axis with month names through
 * IndexAxisValueFormatter, styles the axes and installs BarChartCustomRenderer, which draws each
 * value label on its side using the fragment's textSize.
 */
package com.talbeno.android.everomycareportal.YearlyExpenditure;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.talbeno.android.everomycareportal.Model.YearlyExpenditureMonthListData;
import com.talbeno.android.everomycareportal.R;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.Iterator;

public class YearlyExpenditureChartFragment extends Fragment {

    View rootView;
    BarChart barChart;
    Activity activity;

    /**
     * Whole-dollar budget from the "TOTALBUDGET" argument, rounded up to a multiple of ten in
     * onActivityCreated.
     */
    int totalBudget;
    float textSize;

    private ArrayList<YearlyExpenditureMonthListData> monthDataList;

    /**
     * Each month becomes one entry with x equal to its list index, y equal to its parsed spend,
     * and the text "$ " plus the raw spend as entry data, which the value formatter later shows.
     * It builds a new list on every call.
     */
    private ArrayList<BarEntry> getBarEntryArrayList() {
        ArrayList<BarEntry> barArrayList = new ArrayList<BarEntry>();
        for (int i = 0; i < monthDataList.size(); i++) {
            barArrayList.add(new BarEntry(i, Float.parseFloat(monthDataList.get(i).getMonthtotalSpendYearToDate()), "$ " + monthDataList.get(i).getMonthtotalSpendYearToDate()));
        }
        return barArrayList;
    }

    /**
     * Month names are kept in list order, so the name at index i matches the bar at x = i.
     */
    private ArrayList<String> getXAxisValues() {

        ArrayList<String> xAxis = new ArrayList<>();
        try {
            for (YearlyExpenditureMonthListData objMonthList : monthDataList) {
                xAxis.add(objMonthList.getMonth());
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return xAxis;
    }

    public static YearlyExpenditureChartFragment newInstance() {
        YearlyExpenditureChartFragment fragment = new YearlyExpenditureChartFragment();
        return fragment;
    }

    private void setMonthChart() {
        try {
            // The data set label is the first month's year; the caller only reaches here with at
            // least one month.
            BarDataSet barDataSet1 = new BarDataSet(getBarEntryArrayList(), monthDataList.get(0).getYear());
            ArrayList<String> xAxis = getXAxisValues();
            XAxis xAxis1 = barChart.getXAxis();
            // One label per bar, with a granularity of 1, keeps labels on whole indices;
            // IndexAxisValueFormatter blanks anything between them.
            xAxis1.setLabelCount(getBarEntryArrayList().size());
            xAxis1.setGranularityEnabled(true);
            xAxis1.setGranularity(1f);

            xAxis1.setValueFormatter(new IndexAxisValueFormatter(xAxis));

            BarData data = new BarData(barDataSet1);

            barChart.setData(data);

            // Bar values show the entry data string, for example "$ 250.5", instead of the plotted
            // float.
            barChart.getBarData().setValueFormatter(new IValueFormatter() {
                @Override
                public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
                    return entry.getData().toString();
                }
            });
            barDataSet1.setColor(activity.getResources().getColor(R.color.bar_color));
            barChart.animateY(1000);
            barChart.getXAxis().setPosition(XAxis.XAxisPosition.BOTTOM);

            barChart.getDescription().setEnabled(false);
            barChart.getLegend().setEnabled(false);
            barChart.setTouchEnabled(false);
            barChart.setBorderWidth(12f);
            barChart.setBorderColor(Color.BLACK);
            YAxis leftYAxis = barChart.getAxisLeft();
            YAxis rightYAxis = barChart.getAxisRight();
            leftYAxis.setAxisMinimum(0);
            xAxis1.setDrawGridLines(false);
            xAxis1.setAxisLineWidth(2f);
            xAxis1.setTextSize(12f);
            xAxis1.setTextColor(Color.BLACK);
            xAxis1.setAxisLineColor(Color.BLACK);
            xAxis1.setLabelRotationAngle(-90);
            barChart.getAxisRight().setEnabled(false);
            rightYAxis.setDrawGridLines(true);
            leftYAxis.setDrawGridLines(true);
            leftYAxis.setTextColor(Color.BLACK);
            leftYAxis.setAxisLineWidth(2f);
            leftYAxis.setGridLineWidth(1f);
            leftYAxis.setGridColor(activity.getResources().getColor(R.color.disabled_row_color));
            leftYAxis.setAxisLineColor(Color.BLACK);
            leftYAxis.setTextSize(12f);
            // Left axis labels are "$" joined to the float, so 500 shows as "$500.0".
            class YAxisValueFormatter implements IAxisValueFormatter {
                @Override
                public String getFormattedValue(float val, AxisBase axis) {
                    return "$" + val;
                }
            }
            leftYAxis.setValueFormatter(new YAxisValueFormatter());

            // The bar width follows the month count: 1 gives 0.09, 2 gives 0.20, 3 or 4 give 0.30,
            // and 5 or more keep BarData's default width.
            if (getBarEntryArrayList().size() == 1) {
                data.setBarWidth(0.09f);
            } else {
                if (getBarEntryArrayList().size() <= 2) {
                    data.setBarWidth(0.20f);
                } else {
                    if (getBarEntryArrayList().size() <= 4) {
                        data.setBarWidth(0.30f);
                    }
                }

            }
            // Leaves 35 percent headroom above the tallest bar for the upright value text.
            leftYAxis.setSpaceTop(35f);
            barChart.setDrawValueAboveBar(true);
            barDataSet1.setDrawValues(true);
            barChart.setFitBars(true);
            // The renderer is replaced after the data is set, so the next invalidate draws through
            // drawValue below.
            barChart.setRenderer(new BarChartCustomRenderer(barChart, barChart.getAnimator(), barChart.getViewPortHandler()));

            barChart.invalidate();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try {
            activity = getActivity();
            // The value text size is the dimension in pixels, as the paint takes it.
            // BarChartCustomRenderer uses it for every value label.
            textSize = activity.getResources().getDimension(R.dimen.chartamnt_textsize);
            barChart = (BarChart) rootView.findViewById(R.id.barchart);
            if (getArguments() != null) {
                monthDataList = getArguments().getParcelableArrayList("MONTHDATALIST");
                // Bundle.getFloat gives 0 when the key is absent; the result is then rounded to
                // the nearest whole dollar.
                totalBudget = Math.round(getArguments().getFloat("TOTALBUDGET"));
                // Removing through the iterator avoids a ConcurrentModificationException. Entries
                // with a null total, or the text "null" that the parser gives for one, are removed
                // as well.
                for (Iterator<YearlyExpenditureMonthListData> iterator = monthDataList.iterator(); iterator.hasNext(); ) {
                    YearlyExpenditureMonthListData objMonthList = iterator.next();
                    // Text that is not a number makes parseFloat throw, which the outer catch
                    // prints, skipping the rest of the setup.
                    if (objMonthList.getMonthtotalSpendYearToDate() == null || objMonthList.getMonthtotalSpendYearToDate().equalsIgnoreCase("null") || Float.parseFloat(objMonthList.getMonthtotalSpendYearToDate()) <= 0) {
                        iterator.remove(); // Drop months with no spending
                    }
                }
            }
            // Round the budget up to the next multiple of ten
            if (totalBudget % 10 > 0) {
                // For example, 123 has remainder 3, so 7 is added to give 130; 120 stays as it is.
                totalBudget = totalBudget + (10 - totalBudget % 10);
            }
            // Without arguments monthDataList stays null, so this check throws and the catch
            // prints it.
            if (monthDataList.size() > 0) {
                TextView txtempty = rootView.findViewById(R.id.EmptyRecordsTextView);
                txtempty.setVisibility(View.GONE);
                barChart.setVisibility(View.VISIBLE);
                setMonthChart();
            } else {
                barChart.setVisibility(View.GONE);
                TextView txtempty = rootView.findViewById(R.id.EmptyRecordsTextView);
                txtempty.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            rootView = inflater.inflate(R.layout.yearlyexpenditure_chartfragment, container, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return rootView;
    }

    /**
     * An inner class, so drawValue can read the fragment's current textSize when it draws.
     */
    public class BarChartCustomRenderer extends BarChartRenderer {

        public BarChartCustomRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
            super(chart, animator, viewPortHandler);
        }

        // Draws each bar value rotated vertically above the bar
        @Override
        public void drawValue(Canvas c, IValueFormatter formatter, float value, Entry entry, int dataSetIndex, float x, float y, int color) {
            try {
                mValuePaint.setColor(color);
                mValuePaint.setTextSize(textSize);
                // Saving before rotating and restoring afterwards confines the rotation to this
                // one label.
                c.save();
                // Turns the canvas 90 degrees counter-clockwise about the value anchor, so the
                // text runs upward.
                c.rotate(-90f, x, y);
                // The offsets apply in the rotated frame: adding 50 to x starts the text 50 pixels
                // above the anchor, and adding 10 to y shifts it 10 pixels right.
                c.drawText(formatter.getFormattedValue(value, entry, dataSetIndex, mViewPortHandler), x + 50f, y + 10f, mValuePaint);
                c.restore();
            } catch (Exception ex) {
                ex.printStackTrace();
            }


        }
    }


}
