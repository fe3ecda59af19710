/*
 * Shows a dialog that lets the user pick a year from a grid of twenty, paging back or forward
 * twenty years at a time with the arrow buttons. picMonthAndYear builds the dialog and sets the
 * page start, and the TextSwitcher header shows the current range. Each TextViewAdapter copies the
 * current startYear into its grid when it is constructed, so startYear must be updated before a
 * new adapter is made. Tapping a cell stores the year, reports it to the listener as a string and
 * cancels the dialog.
 */
package com.talbeno.android.everomycareportal.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.talbeno.android.everomycareportal.R;

public class YearOnlyPicker
{
    /**
     * Callback through which the picked year is delivered as its decimal string.
     */
    public interface YearOnlyPickerListener
    {
        public void SetYear(String year);
    }

    Dialog dialog;
    /**
     * Each picker reports to the listener passed to its own constructor.
     */
    YearOnlyPickerListener yearListener;
    GridView yearGrid;
    Activity activity;
    LinearLayout cancelButtonLayout;
    /**
     * Year first shown in the header and the one reported after a pick; it also anchors the first
     * page.
     */
    int selectedYear;
    /**
     * First year of the visible page. It is read each time a new adapter is built and is moved by
     * the arrows.
     */
    int startYear;
    public YearOnlyPicker(Activity activity,int selectedYear,YearOnlyPickerListener yearListener)
    {
        this.activity=activity;
        this.selectedYear=selectedYear;
        this.startYear=selectedYear;
        this.yearListener=yearListener;
    }

    /**
     * Returns the 20 consecutive years beginning at startYear
     * @return
     */
    private int[] ReturnYearArray() {
        int[] yearRangeArray = new int[20];
        for (int i = 0; i < 20; i++)
        {
            yearRangeArray[i] = startYear + i;
        }
        return yearRangeArray;
    }


    /**
     * Each call builds a fresh dialog and recomputes the page from selectedYear, so reopening
     * after a pick starts on the page that holds the picked year.
     */
    public void picMonthAndYear() {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.yearonly_picker);
        try {
            yearGrid = (GridView) dialog.findViewById(R.id.yeargrid);
            final TextSwitcher monthText = (TextSwitcher) dialog.findViewById(R.id.date_monthText);
            cancelButtonLayout = (LinearLayout) dialog.findViewById(R.id.cancelbutton_layout);
            monthText.setFactory(new ViewSwitcher.ViewFactory() {
                public View makeView() {
                    TextView myText = new TextView(activity);
                    myText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    myText.setTextSize(24);
                    myText.setTextColor(Color.parseColor("#FFFFFF"));
                    return myText;
                }
            });
            cancelButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            if(startYear%100%20==0) {
                startYear = (startYear - (19));
            }
            else
            {
                startYear = (startYear-(startYear%100)%20+1);
            }
            // The header first shows the selected year; the setText call below then swaps in the
            // page range.
            monthText.setCurrentText(String.valueOf(selectedYear));
            ImageButton leftButton = (ImageButton) dialog.findViewById(R.id.datemonthpicker_leftarrow);
            ImageButton rightButton = (ImageButton) dialog.findViewById(R.id.datemonthpicker_rightarrow);
            // Pages are aligned so each ends on a year whose last two digits are a multiple of 20.
            // For 2024: 24 % 20 = 4, so start = 2024 - 4 + 1 = 2021 and the page is 2021-2040. For
            // 2020 the remainder is 0, so start = 2001 and the page is 2001-2020.
            if (selectedYear % 100 % 20 == 0) {
                startYear = (selectedYear - (19));
            } else {
                startYear = (selectedYear - (selectedYear % 100) % 20 + 1);
            }
            yearGrid.setAdapter(new TextViewAdapter(activity, monthText,null));
            monthText.setText(String.valueOf(startYear) + " - " + String.valueOf(startYear+19));
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        Animation in = AnimationUtils.loadAnimation(activity, R.anim.trans_right_in);
                        Animation out = AnimationUtils.loadAnimation(activity, R.anim.trans_right_out);
                        monthText.setInAnimation(in);
                        monthText.setOutAnimation(out);
                        TextView tmpText = (TextView) monthText.getCurrentView();
                        String temp=tmpText.getText().toString().trim();
                        // The current page start is parsed back from the header text rather than
                        // taken from startYear. For example, "2021 - 2040" splits on "-" to give
                        // "2021", so the new header reads "2001 - 2020".
                        startYear=Integer.parseInt(temp.split("-")[0].trim());
                        monthText.setText(String.valueOf(startYear-20) + " - " + String.valueOf(startYear-1));
                        // startYear changes before the new adapter is built because the adapter
                        // reads it in its constructor.
                        startYear=startYear-20;
                        yearGrid.setAdapter(new TextViewAdapter(activity, monthText,null));
                    }
                    catch (NumberFormatException e)
                    {
                        e.printStackTrace();
                    }
                    catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            });
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        Animation in = AnimationUtils.loadAnimation(activity, R.anim.trans_left_in);
                        Animation out = AnimationUtils.loadAnimation(activity, R.anim.trans_left_out);

                        monthText.setInAnimation(in);
                        monthText.setOutAnimation(out);
                        // Forward paging uses startYear itself: 2021 becomes 2041, and the grid
                        // shows 2041-2060.
                        startYear=startYear+20;
                        yearGrid.setAdapter(new TextViewAdapter(activity, monthText,null));
                        monthText.setText(String.valueOf(startYear) + " - " + String.valueOf(startYear+19));
                    }
                    catch (NumberFormatException e)
                    {
                        e.printStackTrace();
                    }
                    catch (Exception e) {

                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
    }



    /**
     * Grid adapter over one page of years. The year array is fixed when the adapter is created, so
     * paging replaces the whole adapter.
     */
    public class TextViewAdapter extends BaseAdapter
    {
        private Context context;
        private TextSwitcher dateMonthTextView;
        private int[] textViewValues=null;
        private String monthSelected;
        private String[] monthValues=null;
        public TextViewAdapter(Context context,TextSwitcher dateMonthTextView,String monthSelected){
            this.context=context;
            this.monthSelected=monthSelected;
            this.dateMonthTextView=dateMonthTextView;
            textViewValues= ReturnYearArray();
        }
        @Override
        public int getCount() {
            return textViewValues.length;
        }

        @Override
        public Object getItem(int position) {
            // There are no item objects; cells read years straight from textViewValues by
            // position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View gridView = null;
            // The holder only collects views during inflation; the cell's tag stores its position
            // instead.
            ViewHolder holder = new ViewHolder();
            if(convertView == null)
            {
                try {

                    gridView = inflater.inflate(R.layout.monthgrid_itemlayout, null);
                    holder.label = (TextView) gridView.findViewById(R.id.grid_item_label);
                    holder.layout=(LinearLayout)gridView.findViewById(R.id.monthyeargridlayout);
                    holder.label.setText(String.valueOf(textViewValues[position]));
                    holder.layout.setBackgroundColor(Color.parseColor("#ffffff"));
                    // The click listener reads this tag, so a tapped cell maps back to its year in
                    // textViewValues.
                    gridView.setTag((Integer) position);
                    gridView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            int itemPosition = (Integer) v.getTag();
                            // The header shows the picked year, selectedYear keeps it for the next
                            // opening, and the listener receives it before the dialog is
                            // cancelled.
                            dateMonthTextView.setCurrentText(String.valueOf(textViewValues[itemPosition]));
                            selectedYear=textViewValues[itemPosition];
                            yearListener.SetYear(String.valueOf(selectedYear));
                            dialog.cancel();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            else
            {
                // A reused cell keeps its earlier click listener; updating the label and the tag
                // makes that listener report this position's year.
                gridView = (View) convertView;
                ((TextView) gridView.findViewById(R.id.grid_item_label)).setText(String.valueOf(textViewValues[position]));
                gridView.setTag((Integer) position);
            }
            return gridView;
        }

        class ViewHolder
        {
            TextView label;
            LinearLayout layout;
        }
    }
}
