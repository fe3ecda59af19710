/*
 * Lets the user pick a start time and a stop time on two tabs that share one TimePicker, and
 * reports them to a TimeViewDelegates. Each tab's time is kept as text, and picker changes update
 * the text of the selected tab. Switching tabs first reports the picker's time for the tab being
 * left, then loads the new tab's text into the picker. Done reports the selected tab's time and
 * closes, Cancel only closes, and Next/Previous switches tabs. setTime preloads both texts and
 * selects a tab tagged "OnLoad", which suppresses the report for that switch.
 */
package com.talbeno.android.everomycareportal.Mileage;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TimePicker;

import com.talbeno.android.everomycareportal.R;
import com.google.android.material.tabs.TabLayout;

import java.util.Calendar;

public class MileageStartStopTimeDialog extends Dialog implements View.OnClickListener {

    Context context;
    private TimeViewDelegates timeViewDelegates;
    private TabLayout tabLayout;
    private Button btnCancel, btnDone, btnNext;
    private TimePicker timePicker;
    /**
     * Set from the last parsed time text. An empty value means the hour is already in 24-hour form
     * and setTimePicker leaves it unchanged.
     */
    private String am_pm = "";
    /**
     * Each tab's time is stored as "H:M" or "H:M AM/PM". onTimeChanged writes 24-hour times
     * without zero padding, so 9:05 PM is stored as "21:5".
     */
    private String startTime = "", stopTime = "";
    private String startLabel = "START", stopLabel = "STOP";

    public MileageStartStopTimeDialog(Context context, TimeViewDelegates timeViewDelegates) {
        super(context);
        this.context = context;
        this.timeViewDelegates = timeViewDelegates;
    }

    private void initialization() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayoutTime);
        btnCancel = (Button) findViewById(R.id.btnCancel);
        btnDone = (Button) findViewById(R.id.addnewSubmitButton);
        btnNext = (Button) findViewById(R.id.btnNext);
        timePicker = (TimePicker) findViewById(R.id.timepicker);
    }

    /**
     * Applies am_pm, read from the shown time, before setting: "PM" adds 12 (3 becomes 15, 12
     * stays 12), and "AM" turns 12 into 0.
     */
    private void setTimePicker(int startHour, int startMinute) {
        if (am_pm.equals("AM") && startHour == 12) {
            startHour -= 12;
        } else if (am_pm.equals("PM") && startHour != 12) {
            startHour += 12;
        }
        timePicker.setIs24HourView(false);
        timePicker.setCurrentHour(startHour);
        timePicker.setCurrentMinute(startMinute);
    }

    private void toggleTab(int currentPossition) {
        // Selects the other tab and tags it "OnToggle". Any tag other than "OnLoad" makes
        // onTabSelected report the tab being left.
        if (currentPossition == 0)
            tabLayout.getTabAt(1).setTag("OnToggle").select();
        else
            tabLayout.getTabAt(0).setTag("OnToggle").select();


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.addnewSubmitButton:
                // Only the selected tab's time is reported here, because the other tab's time was
                // reported when the user left it.
                int currentHour = timePicker.getCurrentHour();
                int currentMinute = timePicker.getCurrentMinute();
                if (tabLayout.getSelectedTabPosition() == 0)
                    timeViewDelegates.startTimeSet(currentHour, currentMinute);
                else
                    timeViewDelegates.stopTimeSet(currentHour, currentMinute);
                // falls through to dismiss the dialog
            case R.id.btnCancel:
                dismiss();
                break;
            case R.id.btnNext:
                toggleTab(tabLayout.getSelectedTabPosition());
                break;
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_startstoptime);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        initialization();
        // The tabs are added before the tab listener exists, so TabLayout's automatic selection of
        // the first added tab, Start, fires no callback.
        tabLayout.addTab(tabLayout.newTab().setText("Start Time"));
        tabLayout.addTab(tabLayout.newTab().setText("Stop Time"));
        tabLayout.setTabTextColors(context.getResources().getColor(R.color.label_grey), context.getResources().getColor(R.color.white));
        btnDone.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        // Each picker change is saved for the selected tab, so that switching back reloads it.
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker timePicker, int startHour, int startMinute) {
                if (tabLayout.getSelectedTabPosition() == 0)
                    startTime = startHour + ":" + startMinute;
                else
                    stopTime = startHour + ":" + startMinute;
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                // These values are read before the picker is reloaded, so they are still the time
                // of the tab being left.
                int startHour = timePicker.getCurrentHour();
                int startMinute = timePicker.getCurrentMinute();
                String timeLine;
                int hour;
                int minute;
                // "OnLoad" comes from setTime. Only the button text changes, so loaded values are
                // not reported back to the delegate. A tag stays on its tab until the tab is
                // unselected or toggleTab or setTime overwrites it.
                if (tab.getTag() != null && tab.getTag().toString().equalsIgnoreCase("OnLoad")) {
                    if (tab.getPosition() == 0)
                        btnNext.setText(context.getString(R.string.next));
                    else
                        btnNext.setText(context.getString(R.string.previous));
                } else {
                    // Selecting Start means Stop was left, so that time goes to stopTimeSet, and
                    // the reverse for Stop. For example, on Start at 9:15, Next selects Stop,
                    // calls startTimeSet(9, 15), and then loads stopTime into the picker.
                    if (tab.getPosition() == 0) {
                        btnNext.setText(context.getString(R.string.next));
                        timeViewDelegates.stopTimeSet(startHour, startMinute);
                    } else {
                        btnNext.setText(context.getString(R.string.previous));
                        timeViewDelegates.startTimeSet(startHour, startMinute);
                    }
                }
                // This runs for "OnLoad" selections too, so the picker always shows the newly
                // selected tab's stored time.
                if (tabLayout.getSelectedTabPosition() == 0)
                    timeLine = startTime;
                else
                    timeLine = stopTime;
                if (timeLine != null && timeLine.length() > 0) {
                    // The part after the first space is taken as AM/PM, so "9:30 PM" gives 9, 30
                    // and PM. A value with no ":" or with non-numbers throws.
                    String[] selectedTime = timeLine.split(" ");
                    am_pm = selectedTime.length > 1 ? selectedTime[1].toUpperCase() : "";
                    String timeStr = selectedTime[0];
                    String[] hrs = timeStr.split(":");
                    hour = Integer.parseInt(hrs[0]);
                    minute = Integer.parseInt(hrs[1]);
                } else {
                    // With no stored time the current time is used, and am_pm is cleared so the
                    // hour is taken as 24-hour.
                    Calendar calendar = Calendar.getInstance();
                    am_pm = "";
                    hour = calendar.get(Calendar.HOUR_OF_DAY);
                    minute = calendar.get(Calendar.MINUTE);
                }
                setTimePicker(hour, minute);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Clearing the tag means a later plain tap on this tab reports normally.
                tab.setTag(null);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Must run after the dialog is created, since tabLayout and timePicker are looked up in
     * onCreate. The picker is loaded from the text of the tab selected now. Then the tab named by
     * label is selected, with "START" in any case choosing Start and anything else choosing Stop.
     * If that tab is already selected, select() does not call onTabSelected.
     */
    public void setTime(String label, String startTime, String stopTime) {
        this.startTime = startTime;
        this.stopTime = stopTime;
        String timeLine;
        if (tabLayout.getSelectedTabPosition() == 0)
            timeLine = startTime;
        else
            timeLine = stopTime;
        int hour, minute;
        if (timeLine != null && timeLine.length() > 0) {
            String[] selectedTime = timeLine.split(" ");
            am_pm = selectedTime.length > 1 ? selectedTime[1].toUpperCase() : "";
            String timeStr = selectedTime[0];
            String[] hrs = timeStr.split(":");
            hour = Integer.parseInt(hrs[0]);
            minute = Integer.parseInt(hrs[1]);
        } else {
            Calendar calendar = Calendar.getInstance();
            am_pm = "";
            hour = calendar.get(Calendar.HOUR_OF_DAY);
            minute = calendar.get(Calendar.MINUTE);
        }

        setTimePicker(hour, minute);
        TabLayout.Tab tabToSelect = label.equalsIgnoreCase(startLabel) ? tabLayout.getTabAt(0) : tabLayout.getTabAt(1);
        // The "OnLoad" tag makes onTabSelected reload the picker without reporting the preloaded
        // values back.
        tabToSelect.setTag("OnLoad").select();
    }

    public interface TimeViewDelegates {
        void startTimeSet(int hour, int minute);

        void stopTimeSet(int hour, int minute);

        void timeSetCancel();
    }
}
