/*
 * Shows a dialog in which the user picks a month of a year, or a year from 20-year pages, and
 * reports the pick to a MonthYearSelectionInterface. picMonthAndYear builds the dialog. A
 * TextSwitcher header shows the current year or the visible year range, and tapping it toggles
 * between the month grid and the year grid. The mutable fields year, startYear and monthMode are
 * shared by the header and arrow handlers and by each TextViewAdapter, which reads them when built
 * and when rows are drawn. Picking a year returns to the month grid for that year. Picking a
 * month, or All when enabled, sends the result and closes the dialog.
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

public class MonthYearPicker {
    String selectedMonth;
    Activity activity;
    Dialog dialog;
    GridView monthGrid;
    GridView yearGrid;
    /**
     * The year whose months are shown and which is sent with a picked month. The arrows change it
     * by one in month mode.
     */
    int year;
    /**
     * First year of the visible 20-year page. ReturnYearArray reads it, so it must be set before a
     * year adapter is built.
     */
    int startYear;
    /**
     * True while the month grid is showing. TextViewAdapter reads it at construction and again
     * when drawing rows, so it must hold the mode an adapter is built for.
     */
    boolean monthMode = true;
    TextView cancelButton;
    TextView allButton;
    /**
     * When true, the dialog shows an All button that reports no month.
     */
    boolean showAll = false;
    /**
     * Each picker keeps its own listener, which receives the selections made in that picker.
     */
    MonthYearSelectionInterface selectionListener;


    /**
     * Starts in month mode with the given year. selectedMonth is highlighted when it equals one of
     * the three-letter names, such as "MAR".
     */
    public MonthYearPicker(Activity activity, int year, String selectedMonth,
                           MonthYearSelectionInterface selectionlistener) {
        this.activity = activity;
        this.year = year;
        this.startYear = year;
        this.selectedMonth = selectedMonth;
        selectionListener = selectionlistener;
    }

    /**
     * Same as the other constructor, but also chooses whether the All button is shown.
     */
    public MonthYearPicker(Activity activity, int year, String selectedMonth,
                           MonthYearSelectionInterface selectionlistener, boolean showAll) {
        this.activity = activity;
        this.year = year;
        this.startYear = year;
        this.selectedMonth = selectedMonth;
        selectionListener = selectionlistener;
        this.showAll = showAll;
    }

    /**
     * Twenty consecutive years from startYear: a startYear of 2021 gives 2021 through 2040.
     */
    private int[] ReturnYearArray() {
        int[] textViewValuesList = new int[20];
        for (int i = 0; i < 20; i++) {
            textViewValuesList[i] = startYear + i;
        }

        return textViewValuesList;
    }

    private String[] getMonthList() {
        String[] monthNames = { "JAN", "FEB", "MAR", "APR", "MAY", "JUN",
                "JUL", "AUG", "SEP", "OCT", "NOV", "DEC" };
        return monthNames;
    }

    /**
     * Maps a three-letter name from getMonthList to a two-digit string, so "MAR" gives "03". Any
     * other string falls through to "01".
     */
    public String getMonthNumber(String monthname)
    {
        String monthnumber = "01";
        switch(monthname)
        {
            case "JAN":
                monthnumber ="01";
                break;
            case "FEB":
                monthnumber ="02";
                break;
            case "MAR":
                monthnumber ="03";
                break;
            case "APR":
                monthnumber ="04";
                break;
            case "MAY":
                monthnumber ="05";
                break;
            case "JUN":
                monthnumber ="06";
                break;
            case "JUL":
                monthnumber ="07";
                break;
            case "AUG":
                monthnumber ="08";
                break;
            case "SEP":
                monthnumber ="09";
                break;
            case "OCT":
                monthnumber ="10";
                break;
            case "NOV":
                monthnumber ="11";
                break;
            case "DEC":
                monthnumber ="12";
                break;
        }
        return  monthnumber;
    }


    /**
     * Builds and shows a new dialog on each call. Wiring happens inside a try, so an exception
     * there is logged and the dialog is still shown.
     */
    public void picMonthAndYear() {

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.monthyearpicker);
        try {

            yearGrid = (GridView) dialog.findViewById(R.id.yeargrid);
            monthGrid = (GridView) dialog.findViewById(R.id.monthgrid);
            final TextSwitcher dateMonthTextView = (TextSwitcher) dialog
                    .findViewById(R.id.date_monthText);
            cancelButton = (TextView) dialog
                    .findViewById(R.id.cancelbutton_layout);
            allButton = (TextView) dialog
                    .findViewById(R.id.buttonAll);
            if (showAll) {
                allButton.setVisibility(View.VISIBLE);
            } else {
                allButton.setVisibility(View.GONE);
            }
            dateMonthTextView.setFactory(new ViewSwitcher.ViewFactory() {
                @Override
                public View makeView() {
                    TextView myText = new TextView(activity);
                    myText.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                    myText.setTextSize(24);
                    myText.setTextColor(Color.parseColor("#FFFFFF"));
                    return myText;
                }
            });

            cancelButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();

                }
            });
            // The month adapter has to be built while monthMode is true, since its constructor
            // loads only the month names in that mode.
            monthGrid.setAdapter(new TextViewAdapter(activity, dateMonthTextView, selectedMonth));
            // Aligns startYear to a 20-year page whose last year's two-digit part is a multiple of
            // 20. For 2024 the remainder is 4, giving 2024 - 4 + 1 = 2021, so the page runs 2021
            // to 2040. For 2040 the remainder is 0, giving 2040 - 19 = 2021 as well.
            if ((startYear % 100) % 20 == 0) {
                startYear = startYear - 19;
            } else {
                startYear = startYear - ((startYear % 100) % 20) + 1;
            }

            // setCurrentText shows the year without running the switcher's animations.
            dateMonthTextView.setCurrentText(String.valueOf(year));
            ImageButton back = (ImageButton) dialog
                    .findViewById(R.id.datemonthpicker_leftarrow);
            ImageButton forward = (ImageButton) dialog
                    .findViewById(R.id.datemonthpicker_rightarrow);
            // All reports a null selection with month 0 and closes the dialog.
            allButton.setOnClickListener(view -> {
                dateMonthTextView.setCurrentText(String.valueOf(year));
                selectionListener.SetMonthAndYear(null,0);
                dialog.cancel();
            });
            // The left arrow moves back one year in month mode, or back one 20-year page in year
            // mode.
            back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        TextView myText;
                        Animation aIn, anOut;
                        aIn = AnimationUtils.loadAnimation(activity,
                                R.anim.trans_right_in);
                        anOut = AnimationUtils.loadAnimation(activity,
                                R.anim.trans_right_out);
                        dateMonthTextView.setInAnimation(aIn);
                        dateMonthTextView.setOutAnimation(anOut);
                        String message;
                        if (monthMode) {
                            myText = (TextView) dateMonthTextView
                                    .getCurrentView();
                            // The year is read from the header's current text, then decremented
                            // and shown with the slide animation.
                            year = Integer.parseInt(myText.getText().toString());
                            message = String.valueOf(--year);
                            dateMonthTextView.setText(message);
                        } else {
                            myText = (TextView) dateMonthTextView
                                    .getCurrentView();
                            monthMode = false;
                            // The page start is parsed from the header text, so "2021 - 2040"
                            // gives 2021 and the new header reads "2001 - 2020".
                            startYear = Integer.parseInt(myText.getText()
                                    .toString().trim().split("-")[0].trim());
                            message = String.valueOf(startYear - 20) + " - "
                                    + String.valueOf(startYear - 1);
                            dateMonthTextView.setText(message);
                            // startYear is lowered before the adapter is built, because the
                            // adapter copies its years from startYear in its constructor.
                            startYear -= 20;
                            yearGrid.setAdapter(new TextViewAdapter(activity,
                                    dateMonthTextView, null));
                        }

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            // The right arrow mirrors the left one: one year ahead in month mode, one 20-year page
            // ahead in year mode.
            forward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        TextView myText;
                        Animation aIn, anOut;
                        aIn = AnimationUtils.loadAnimation(activity,
                                R.anim.trans_left_in);
                        anOut = AnimationUtils.loadAnimation(activity,
                                R.anim.trans_left_out);
                        dateMonthTextView.setInAnimation(aIn);
                        dateMonthTextView.setOutAnimation(anOut);
                        String message;
                        if (monthMode) {
                            myText = (TextView) dateMonthTextView
                                    .getCurrentView();
                            year = Integer.parseInt(myText.getText().toString());
                            message = String.valueOf(++year);
                            dateMonthTextView.setText(message);
                        } else {
                            // Advancing before building the adapter keeps grid and header in step.
                            // From a page starting at 2021, both become 2041 to 2060.
                            startYear += 20;
                            monthMode = false;
                            yearGrid.setAdapter(new TextViewAdapter(activity,
                                    dateMonthTextView, null));
                            message = String.valueOf(startYear) + " - "
                                    + String.valueOf(startYear + 19);
                            dateMonthTextView.setText(message);
                        }

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
            TextSwitcher mMonthyearText = (TextSwitcher) dialog
                    .findViewById(R.id.date_monthText);
            // Tapping the header toggles between the month and year grids. monthMode is changed
            // before each new adapter is built so the adapter loads the matching values.
            mMonthyearText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        if (monthMode) {
                            monthMode = false;
                            monthGrid.setVisibility(View.GONE);
                            yearGrid.setVisibility(View.VISIBLE);
                            // Same page alignment as at dialog setup, but based on the current
                            // year, so the page shown always contains that year.
                            if ((year % 100) % 20 == 0) {
                                startYear = year - 19;
                            } else {
                                startYear = year - ((year % 100) % 20) + 1;
                            }
                            yearGrid.setAdapter(new TextViewAdapter(activity,
                                    dateMonthTextView, null));
                            dateMonthTextView.setText(String
                                    .valueOf(startYear)
                                    + " - "
                                    + String.valueOf(startYear + 19));
                        } else {
                            monthMode = true;
                            monthGrid.setVisibility(View.VISIBLE);
                            yearGrid.setVisibility(View.GONE);
                            monthGrid
                                    .setAdapter(new TextViewAdapter(activity,
                                            dateMonthTextView, null));
                            // Back in month mode the header shows the year again. The new month
                            // adapter gets no selected month, so no row is highlighted.
                            dateMonthTextView.setText(String.valueOf(year));
                        }
                    } catch (Exception e) {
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
     * Grid adapter for either the twelve month names or a page of twenty years, chosen by
     * monthMode at construction. As an inner class it reads and updates the picker's year,
     * monthMode, grids, dialog and listener directly.
     */
    public class TextViewAdapter extends BaseAdapter {

        private Context context;
        private String[] monthValues = null;
        private int[] textViewValues;
        private TextSwitcher dateMonthTextView;
        private String monthSelected;

        public TextViewAdapter(Context context, TextSwitcher DateMonthTextView,
                               String monthselected) {
            this.context = context;
            this.monthSelected = monthselected;
            dateMonthTextView = DateMonthTextView;
            if (monthMode) {
                monthValues = getMonthList();
            } else {
                textViewValues = ReturnYearArray();
            }
        }

        /**
         * Twelve rows in month mode, twenty in year mode.
         */
        @Override
        public int getCount() {

            if (monthMode) {
                return monthValues.length;
            } else
                return textViewValues.length;
        }

        /**
         * Rows are identified by position through getItemId and the view tag; no item objects are
         * returned.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextViewAdapter.ViewHolder holder = null;
            LayoutInflater vi = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = new TextViewAdapter.ViewHolder();
            // Rows are filled and given click listeners each time they are shown. The position
            // is kept in the tag so the listener can find its row.
            try {
                if (convertView == null) {
                    convertView = vi.inflate(R.layout.monthgrid_itemlayout,
                            null);
                }
                    holder.label = (TextView) convertView
                            .findViewById(R.id.grid_item_label);
                    holder.layout = (LinearLayout) convertView
                            .findViewById(R.id.monthyeargridlayout);
                    // In month mode the row matching monthSelected gets the highlight color and
                    // the others are white; year rows are always white.
                    if (monthMode) {
                        holder.label.setText(monthValues[position]);
                        if (monthSelected != null
                                && monthSelected.equals(monthValues[position]))
                            holder.layout.setBackgroundColor(Color
                                    .parseColor("#E57008"));
                        else
                            holder.layout.setBackgroundColor(Color
                                    .parseColor("#ffffff"));
                    } else {
                        holder.label.setText(String
                                .valueOf(textViewValues[position]));
                        holder.layout.setBackgroundColor(Color
                                .parseColor("#ffffff"));
                    }
                    // Recycled rows get a fresh tag and listener here, so a click reports the
                    // position currently shown in that row.
                    convertView.setTag(position);
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A month click reports, for example, "MAR/2024" with month number 3
                            // (position 2 plus one), then closes the dialog.
                            int position = (Integer) v.getTag();
                            if (getPicker().monthMode) {
                                dateMonthTextView
                                        .setCurrentText(String.valueOf(year));
                                selectionListener.SetMonthAndYear(monthValues[position]+"/"+String.valueOf(year),(position + 1));
                                dialog.cancel();
                            } else {
                                // A year click switches back to the month grid for that year.
                                // monthMode is set before the month adapter is built so its
                                // constructor loads month names.
                                getPicker().monthMode = true;
                                yearGrid.setVisibility(View.GONE);
                                monthGrid.setVisibility(View.VISIBLE);
                                dateMonthTextView
                                        .setCurrentText(String
                                                .valueOf(textViewValues[position]));
                                year = textViewValues[position];
                                monthGrid.setAdapter(getPicker().new TextViewAdapter(activity, dateMonthTextView, null));

                            }
                        }

                    });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }


        /**
         * Gives the inner click listener access to the enclosing picker, whose fields it changes.
         */
        private final MonthYearPicker getPicker() {
            return MonthYearPicker.this;
        }

        class ViewHolder {
            TextView label;
            LinearLayout layout;

        }

    }

    /**
     * Receives either a "MMM/yyyy" string with the month number 1 to 12, or null with 0 from All.
     */
    public interface MonthYearSelectionInterface {
        void SetMonthAndYear(String selected, int selectedMonth);
    }
}
