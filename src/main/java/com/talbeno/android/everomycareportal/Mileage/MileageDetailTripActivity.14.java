package com.talbeno.android.everomycareportal.Mileage;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.Mileage;
import com.talbeno.android.everomycareportal.Model.MileagePhoto;
import com.talbeno.android.everomycareportal.Model.MileageTherapyData;
import com.talbeno.android.everomycareportal.Model.MileageTrip;
import com.talbeno.android.everomycareportal.Model.MileageVendorData;
import com.talbeno.android.everomycareportal.Offline.OfflineSyncCompletedBroadcast;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CheckPermissions;
import com.talbeno.android.everomycareportal.Utils.CommonFullViewDialog;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.MileageDateChangedViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.MileageDetailViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;
import com.google.android.gms.maps.OnMapReadyCallback;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import org.json.JSONObject;

public class MileageDetailTripActivity extends BaseAppCompatActivity
        implements View.OnClickListener, CommonFullViewDialog.DialogViewDelegates, AdapterView.OnItemSelectedListener,
        OfflineSyncCompletedBroadcast.SyncDelegates, AddLocationDialog.LocationDialogViewDelegates,
        OnMapReadyCallback, CommonViewDelegates, MileageDateChangedViewDelegates, DrawMapPath.MapDrawPathDelegates, MileageDetailViewDelegates, FavoritesListAdapter.FavoriteLocationViewDelegates, MileageStartStopTimeDialog.TimeViewDelegates, RefreshTokenViewDelegates {
    private CommonUtils commonUtils;
    private Spinner spinnerProgram, spinnerPaidTo;
    private String txtDate;
    private EditText editMiles, editAmount;
    private TextView txtStartTime, txtStopTime, txtDuration, txtMileageDate, txtMonthYear;
    private LoginInfo loginInfo;
    private DatabaseHelper dbHelper;
    private ProgressDialog progressDialog;
    private String am_pm = "";
    private float autoMiles;
    private Double roundTripAutoMiles;
    private Mileage mileage;
    private MileageTrip mileageTrip;
    private Handler mHandler;
    private String[] imgActions = {"Take photo", "Choose from Gallery", "Cancel"};
    public List<MileagePhoto> mileagePhotos = new ArrayList<>();
    private CheckBox checkBoxRoundTrip;
    private String selectedDate;
    private int mCurrentAPIVersion;
    private String invoiceDate;
    /**
     * Held as text and parsed as a float when the amount is worked out. It starts at "0", so the
     * amount is 0.00 until a rate is set.
     */
    private String RATE_FACTOR = "0";
    Boolean initialSingleTrip = singleTrip;
    Boolean singleTripSnapshot = singleTrip;
    private Boolean editFirstLoad = singleTrip;
    private int isMilesAutomatic;
    private boolean isMileageAutoCalculate = false;
    private boolean isParentInvocie = false;
    private boolean isFromDateChange = false;


    public void saveOffline(JSONObject JsonObj) {
        try {
            // When an existing record is saved again, its old offline rows are removed first so
            // the same mapping id is not stored twice.
            if (mileage != null && mileage.getMappingId() != 0) {
                dbHelper.deleteMileageDetailsifExist(mileage.getMappingId(), loginInfo.getUserId(), loginInfo.getAgencyArrayList().get(0));
            }
            long row_id = dbHelper.insertMileageSaveJSONData(JsonObj.toString(), loginInfo.getUserId(), loginInfo.getAgencyArrayList().get(0));
            // When the JSON row cannot be inserted, nothing else is written and the screen stays
            // open.
            if (row_id == -1) {
                Toast.makeText(this, "Offline insertion error", Toast.LENGTH_SHORT).show();
            } else {
                MileageTherapyData mileageTherapyData = (MileageTherapyData) spinnerProgram.getSelectedItem();
                MileageVendorData mileageVendorData = (MileageVendorData) spinnerPaidTo.getSelectedItem();

                // Both ids are read after the JSON row is inserted. The JSON is then rewritten
                // with the mapping id, so the mileage, image and trip rows below all point at the
                // same record.
                int maxid = dbHelper.getMileageJsonId();
                int mappingId = dbHelper.getMileageMappingId();
                //update mapping id here
                JSONObject jsonObj1 = getSaveJSONWithMappingId(mappingId);
                dbHelper.updateSaveJSONData(jsonObj1.toString(), "" + mappingId, loginInfo.getUserId(), loginInfo.getAgencyArrayList().get(0));

                long insertMileageData = dbHelper.insertMileageData(JsonObj, isMilesAutomatic, loginInfo.getUserId(), loginInfo.getAgencyArrayList().get(0), row_id, mileageTherapyData.getTherapyType(), mileageVendorData.getDisplayName(), mappingId, txtDate);
                ArrayList<Long> mileageImages = dbHelper.insertMileageImages(mileagePhotos, loginInfo.getUserId(), loginInfo.getAgencyArrayList().get(0), maxid, insertMileageData, mappingId);
                Boolean isImageInserted = true;
                // A single image row that returns -1 marks the whole image insert as failed.
                for (int i = 0; i < mileageImages.size(); i++) {
                    if (mileageImages.get(i) == -1)
                        isImageInserted = false;
                }
                long insertTripDetails = dbHelper.insertTripDetails(mileageTrip, loginInfo.getUserId(), loginInfo.getAgencyArrayList().get(0), maxid, insertMileageData, mappingId);

                // Failure of the mileage row or of any image row shows the offline error alert.
                // The screen goes back to the list either way.
                if (insertMileageData == -1 || !isImageInserted) {
                    showOfflineErrorAlert(mappingId, insertMileageData, JsonObj, insertTripDetails);
                } else {
                    Toast.makeText(this, "Data saved offline", Toast.LENGTH_SHORT).show();
                }
                gotoListScreen(null);
            }
        } catch (Exception e) {
            // After an exception the save button is re-enabled so the user can try again.
            enableSaveButton();
            e.printStackTrace();
        }
    }


    public void showCalenderDialog() {
        try {
            int mYear;
            int mMonth;
            int mDay;
            // txtDate is read as MM-dd-yyyy: month, then day, then year. An empty value opens the
            // picker on today.
            String strDate = txtDate.trim();
            if (strDate.equals("")) {
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

            } else {
                String[] strSplitDateString;

                strSplitDateString = strDate.split("-");
                mYear = Integer.parseInt(strSplitDateString[2]);
                mMonth = Integer.parseInt(strSplitDateString[0]);
                // Calendar months start at 0, so the stored month 03 becomes 2.
                mMonth = mMonth - 1;
                mDay = Integer.parseInt(strSplitDateString[1]);
            }
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    try {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, monthOfYear, dayOfMonth);
                        // Under a parent invoice, a trip date later than the invoice date is
                        // rejected. Any other date is applied straight to the screen and the
                        // amount is recalculated.
                        if (isParentInvocie) {
                            if (commonUtils.compareDate(commonUtils.convertDatetoString(calendar), invoiceDate)) {
                                commonUtils.showCustomAlertDailog(getString(R.string.alert_title), "Trip Date should not be greater than invoice date");
                            } else {
                                selectedDate = commonUtils.convertDateforWebcall(calendar.getTime());
                                String[] dateSplit = new CommonUtils(MileageDetailTripActivity.this).convertDatetoMileageFormat(selectedDate).split("-");
                                txtMileageDate.setText("" + dateSplit[0]);
                                txtMonthYear.setText("" + dateSplit[1]);
                                txtDate = new CommonUtils(MileageDetailTripActivity.this).convertDateForMobile(selectedDate);
                                enableSaveButton();
                                calculateAmountAsPerMileageRate();
                            }
                        } else {
                            // Without a parent invoice, future dates are refused. Past and current
                            // dates go through the range check for the selected program before
                            // being applied.
                            if (!commonUtils.compareDate(new Date(), calendar.getTime())) {
                                isFromDateChange = true;
                                selectedDate = commonUtils.convertDateforWebcall(calendar.getTime());

                                int therapyId = 0;
                                if (spinnerProgram != null) {
                                    therapyId = ((MileageTherapyData) spinnerProgram.getSelectedItem()).getTherapyID();
                                }
                                checkDateRangeValidation(selectedDate, false, therapyId);
                            } else {
                                commonUtils.showCustomAlertDailog(getString(R.string.alert_title), "Can't select future date");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, mYear, mMonth, mDay);
            // On Jelly Bean and older, the calendar view is hidden so only the spinner date fields
            // are shown.
            if (mCurrentAPIVersion <= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                datePickerDialog.getDatePicker().setCalendarViewShown(false);
            }
            datePickerDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showCaptureDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Upload Image");

            builder.setItems(imgActions, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int in) {
                    if (imgActions[in].equalsIgnoreCase("Take photo")) {
                        // Request codes 1003 (camera) and 1004 (gallery) tell the two choices
                        // apart when the permission result comes back. Without permission, nothing
                        // opens from this tap.
                        if (new CheckPermissions(MileageDetailTripActivity.this).hasCameraStoragePermission(1003)) {
                            onAddnewPhoto_Click();
                        }
                    } else if (imgActions[in].equalsIgnoreCase("Choose from Gallery")) {
                        if (new CheckPermissions(MileageDetailTripActivity.this).hasCameraStoragePermission(1004)) {
                            chooseGallery();//gallery
                        }
                    } else {
                        dialog.dismiss();
                    }
                }
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showCustomAlertDailog(String title, String message) {
        try {
            final Dialog dialogconformationcmts = new Dialog(this);
            dialogconformationcmts.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogconformationcmts.setContentView(R.layout.dialog_custom_alertdialog);
            TextView txtTitle = dialogconformationcmts.findViewById(R.id.commentsHead_TextView);
            LinearLayout layoutOk = dialogconformationcmts.findViewById(R.id.okbutton_layout);
            TextView txtMessage = dialogconformationcmts.findViewById(R.id.txtMessage);
            txtTitle.setText(title);
            layoutOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogconformationcmts.dismiss();
                    // Pressing OK closes this activity as well as the dialog.
                    finish();

                }
            });
            txtMessage.setText(message);
            dialogconformationcmts.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showDistance() {
        // The distance result is handled through mHandler rather than inline, since it dismisses a
        // dialog and writes to views.
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    // While editFirstLoad is true, a distance result only closes the progress
                    // dialog and leaves the loaded miles and amount untouched.
                    if (editFirstLoad) {
                        return;
                    }

                    HashMap<String, HashMap<String, String>> distteimeLst = getDistanceTimeExtras();
                    HashMap<String, String> disttime = distteimeLst.get("DistanceTime");
                    isMileageAutoCalculate = false;
                    if (disttime != null) {
                        if (disttime.get("distance") != null && !disttime.get("distance").equalsIgnoreCase("")) {
                            String distValue = "0";
                            float fValue = 0;
                            // The provider's distance text ends in a unit that is read from its
                            // last two characters. " mi" and " km" drop three characters, " m" and
                            // "ft" drop two, and thousands commas are removed. Any other unit
                            // leaves distValue at "0".
                            if (disttime.get("distance").substring(disttime.get("distance").length() - 2).equalsIgnoreCase("mi")) {
                                distValue = disttime.get("distance").substring(0, disttime.get("distance").length() - 3);
                                distValue = distValue.replaceAll(",", "");
                            } else if (disttime.get("distance").substring(disttime.get("distance").length() - 2).equalsIgnoreCase("km")) {
                                try {
                                    fValue = Float.parseFloat(disttime.get("distance").substring(0, disttime.get("distance").length() - 3).replaceAll(",", ""));
                                    // Kilometres are divided into miles, e.g. "12.5 km" gives 12.5
                                    // / 1.609344 = "7.77".
                                    distValue = String.format("%.2f", fValue / 1.609344);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (disttime.get("distance").substring(disttime.get("distance").length() - 2).equalsIgnoreCase(" m")) {
                                try {
                                    fValue = Float.parseFloat(disttime.get("distance").substring(0, disttime.get("distance").length() - 2).replaceAll(",", ""));
                                    // Metres are scaled to miles, e.g. "800 m" gives 800 *
                                    // 0.00062137 = "0.50".
                                    distValue = String.format("%.2f", fValue * 0.00062137);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (disttime.get("distance").substring(disttime.get("distance").length() - 2).equalsIgnoreCase("ft")) {
                                try {
                                    // The trailing space left after dropping "ft" is ignored by
                                    // Float.parseFloat. For example, "500 ft" gives 500 *
                                    // 0.00018939 = "0.09".
                                    fValue = Float.parseFloat(disttime.get("distance").substring(0, disttime.get("distance").length() - 2).replaceAll(",", ""));
                                    distValue = String.format("%.2f", fValue * 0.00018939);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            try {
                                // The route distance overwrites the miles field only when an
                                // odometer reading is missing. With both readings present, it is
                                // kept in autoMiles and roundTripAutoMiles for comparison and the
                                // entered miles stay as they are.
                                if (isOdometerStartEmpty() || isOdometerStopEmpty()) {
                                    editMiles.setText(distValue);
                                    // Amount is rate times one-way miles, doubled for a round
                                    // trip. For example, rate 0.58 and 10 miles gives 5.80, or
                                    // 11.60 round trip.
                                    double totalAmount = Float.parseFloat(RATE_FACTOR) * Float.parseFloat(editMiles.getText().toString());
                                    if (checkBoxRoundTrip.isChecked()) {
                                        totalAmount = totalAmount * 2;
                                    }
                                    updateTotalMiles(editMiles.getText().toString());
                                    editAmount.setText(String.format("%.2f", totalAmount));
                                    if (!editMiles.getText().toString().equalsIgnoreCase("")) {
                                        autoMiles = Float.parseFloat(editMiles.getText().toString());
                                        roundTripAutoMiles = Double.parseDouble(editMiles.getText().toString());
                                    }
                                    // This flag is set only when the miles were filled from the
                                    // route. It is cleared before each parse, so a failed or
                                    // unit-less result leaves it false.
                                    isMileageAutoCalculate = true;

                                } else {
                                    autoMiles = Float.parseFloat(distValue);
                                    roundTripAutoMiles = (double) autoMiles;
                                }
                                setMilesTextColor();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void startTimeSet(int hourOfDay, int minute) {
        setTimetoTextview(hourOfDay, minute, "START");
    }

    @Override
    public void stopTimeSet(int hourOfDay, int minute) {
        setTimetoTextview(hourOfDay, minute, "STOP");
    }

    @Override
    public void timeSetCancel() {

    }


    public void showTimePickerDialog(final int hr, int mnt, final String from) {
        try {
            int hour = hr;
            int minute = mnt;

            // Converts the shown 12-hour value to the 24-hour value the picker expects, using the
            // AM/PM of the last pick. For example, 12 AM becomes 0 and 3 PM becomes 15.
            if (am_pm.equals("AM") && hour == 12) {
                hour -= 12;
            } else if (am_pm.equals("PM")) {
                hour += 12;
            }

            TimePickerDialog timePickerDialog = new TimePickerDialog(
                    MileageDetailTripActivity.this, new TimePickerDialog.OnTimeSetListener() {

                @Override
                public void onTimeSet(TimePicker timePicker,
                                      int selectedHour, int selectedMinute) {
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.HOUR_OF_DAY, selectedHour);
                    cal.set(Calendar.MINUTE, selectedMinute);
                    try {
                        // The chosen time is moved onto the trip date, so the stored start or stop
                        // timestamp carries that date rather than today's.
                        if ((txtDate != null && !txtDate.equalsIgnoreCase(""))) {
                            //Split date part

                            String[] splitDate = txtDate.split("-");
                            int shiftDate = Integer.parseInt(splitDate[1]);
                            int shiftMonth = Integer.parseInt(splitDate[0]);
                            int shiftYear = Integer.parseInt(splitDate[2]);
                            cal.set(Calendar.DATE, shiftDate);
                            //sets calendar time/date
                            cal.set(Calendar.MONTH, shiftMonth - 1);//Month start with 0
                            cal.set(Calendar.YEAR, shiftYear);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }


                    // AM/PM comes from the calendar after the date is set, and it is kept for the
                    // next time the picker opens.
                    if (cal.get(Calendar.AM_PM) == Calendar.AM) {
                        am_pm = "AM";
                    } else {
                        am_pm = "PM";
                    }


                    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy hh:mm a", Locale.getDefault());
                    String time = sdf.format(cal.getTime());
                    String[] strSplitDate = time.split(" ");
                    String sMinute, sHour;

                    // The hour is taken from the "hh" field of the formatted text, so 15:05 is
                    // shown as "03".
                    sHour = strSplitDate[1].substring(0, strSplitDate[1].indexOf(':'));

                    if (Integer.parseInt(sHour) < 10) {
                        sHour = "" + sHour;
                    }

                    // Minutes are padded to two digits, e.g. 5 becomes "05".
                    if (selectedMinute < 10) {
                        sMinute = "0" + selectedMinute;
                    } else {
                        sMinute = String.valueOf(selectedMinute);
                    }

                    sHour += ":";
                    String completeTime = sHour + sMinute + " " + am_pm;
                    String selectedDate = commonUtils.getDateTime(cal);
                    // Only "START_LOCATION" sets the start time. Every other value of from sets
                    // the stop time.
                    if (from.equalsIgnoreCase("START_LOCATION")) {
                        txtStartTime.setText(completeTime);
                        mileageTrip.setStartTimeOfTrip(selectedDate);
                    } else {
                        txtStopTime.setText(completeTime);
                        mileageTrip.setStopTimeOfTrip(selectedDate);
                    }

                    showTimeEdit();


                    // Duration is recomputed from both shown times after either one changes.
                    txtDuration.setText(getDuration(txtStartTime.getText().toString(), txtStopTime.getText().toString()));
                    enableSaveButton();
                }
            }, hour, minute, false);
            if (from.equalsIgnoreCase("START_LOCATION")) {
                timePickerDialog.setTitle("Start Time");
            } else {
                timePickerDialog.setTitle("Stop Time");
            }

            timePickerDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
