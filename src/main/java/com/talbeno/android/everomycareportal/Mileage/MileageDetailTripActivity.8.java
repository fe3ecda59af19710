package com.talbeno.android.everomycareportal.Mileage;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.MileageHelper;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.MileagePhoto;
import com.talbeno.android.everomycareportal.Model.MileageTherapyData;
import com.talbeno.android.everomycareportal.Offline.OfflineSyncCompletedBroadcast;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonFullViewDialog;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.Utils.OnlinePDFView;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.MileageDateChangedViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.MileageDetailViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import org.json.JSONObject;

public class MileageDetailTripActivity extends BaseAppCompatActivity implements
        View.OnClickListener,
        CommonFullViewDialog.DialogViewDelegates, AdapterView.OnItemSelectedListener,
        OfflineSyncCompletedBroadcast.SyncDelegates, AddLocationDialog.LocationDialogViewDelegates,
        OnMapReadyCallback,CommonViewDelegates, MileageDateChangedViewDelegates,
        DrawMapPath.MapDrawPathDelegates, MileageDetailViewDelegates, FavoritesListAdapter.FavoriteLocationViewDelegates,
        MileageStartStopTimeDialog.TimeViewDelegates, RefreshTokenViewDelegates {

    private DatabaseHelper dbHelper;
    private MileageHelper mileageHelper;
    private ProgressDialog progressDialog;
    private HashMap<String, Object> extras;
    private Spinner spinnerPaidTo, spinnerProgram;
    private EditText editMiles, editTextTotalMiles, editAmount, editParkingfee,editStartKilometer,editStopKilometer;
    private ImageButton imgBtnAddAttachment;
    private Handler mHandler;
    private LoginInfo loginInfo;
    private ClientInfo clientInfo;

    public List<MileagePhoto> mileagePhotos = new ArrayList<>();
    private TextView btnSave;
    /**
     * These three copy the inherited singleTrip value once, when the instance is created. Later
     * changes to singleTrip are not reflected here.
     */
    Boolean initialSingleTrip = singleTrip;
    Boolean defaultByAmount = singleTrip;
    Boolean lastSingleTrip = singleTrip;
    private GoogleMap mMap;
    private  TextView editSource,editDestination,txtStartTime,txtStopTime;
    private ImageView imgMilesEdit,imgSourceEdit,imgDestinationEdit,imgAmountEdit,imgEditTime,imgTimeindicator,imageViewTotalMilesEdit,imageViewDummyEditToll;
    private TextView txtTimeSperator;
    private ArrayList<LatLng> MarkerPoints;
    /**
     * The rate starts at "0", so the amount stays 0.00 until a real rate is stored.
     */
    private String RATE_FACTOR = "0";
    private int transportationId = 0;
    private CommonUtils commonUtils;
    private CheckBox checkBoxRoundTrip,mTripacknowledgeCheckbox;
    private ViewGroup vgMileageDate,vgMiles,linearLayoutTotalMiles,vgParkingefee,vgAmount,vgStartKilometer,vgStopKilomter;

    private boolean disableStaffMileageEdit = false;
    private boolean isMileageAutoCalculate=false;
    /**
     * Shared click counter for the start and stop location fields. Only the click that brings it
     * to 1 opens a dialog, so later taps on either field do nothing until it is set back to 0.
     */
    private int startendtextClicked = 0;
    /**
     * When true, the per-trip miles are half the total miles. For example, a total of 12.50 shows
     * 6.25 miles, and 6.25 miles shows a total of 12.50.
     */
    private boolean isMultiplyEnable =false;

    @Override
    public void connectionLost() {
        Toast.makeText(this, getString(R.string.connection_lost), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void connectionEstablished() {

    }

    @Override
    public void clearOfflineTables() {

    }

    /*Info Dialog*/
    private void showNoServiceGivenAlertDialog(String message) {
        try {
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alertdialog_yes_no);
            // The dialog cannot be cancelled, so the user must answer yes or no.
            dialog.setCancelable(false);
            LinearLayout yesButton = (LinearLayout) dialog
                    .findViewById(R.id.yesButton_layout);
            LinearLayout noButton = (LinearLayout) dialog
                    .findViewById(R.id.noButton_layout);
            TextView dialogMessage = (TextView) dialog.findViewById(R.id.txtMessage);
            /*Yes Click*/
            yesButton.setOnClickListener(v -> onNoServiceGivenYesClick(dialog, v));
            noButton.setOnClickListener(v -> onNoServiceGivenNoClick(dialog, v));
            dialogMessage.setText(message);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Offline Error Case */
    private void showOfflineErrorAlert(final int errorErrorCode, final long errorKey, final JSONObject jsonObject, final long errorOfflineStartDate) {
        try {
            TextView alertTitle = null;
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View customTitle = null;
            if (inflater != null) {
                customTitle = inflater.inflate(R.layout.custom_alert_title, null);
            }
            if (customTitle != null) {
                alertTitle = (TextView) customTitle.findViewById(R.id.textviewTitle);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(MileageDetailTripActivity.this);
            builder.setCustomTitle(customTitle);
            if (alertTitle != null)
                alertTitle.setText(getString(R.string.title_alert));
            builder.setMessage(getString(R.string.offline_save_error));
            builder.setNegativeButton(getString(R.string.dialog_clear_text), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // This uses the first agency of the login, so the agency list must not be
                    // empty. The click runs outside the try block above.
                    dbHelper.deleteMileageErrorCase(errorErrorCode, errorKey, loginInfo.getUserId(), loginInfo.getAgencyArrayList().get(0), errorOfflineStartDate);
                }
            });
            builder.setNeutralButton(getString(R.string.dialog_cancel_text), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setPositiveButton(getString(R.string.dialog_retry_text), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    saveOffline(jsonObject);
                }
            });
            builder.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*Start activity*/
    @Override
    public void activityStarted() {
        // Progress and result handling are posted through mHandler so the view work runs on that
        // handler's looper, whatever thread the callback arrives on.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The visibility check keeps a second start callback from showing the dialog
                    // again.
                    if (progressDialog != null && !progressDialog.isShowing())
                        progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*Done activity*/
    @Override
    public void activityDone() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    // The same "mData" key holds a MileagePhoto here but a byte[] in
                    // activityCompleted. The caller must store the matching type before each
                    // callback. Otherwise the cast fails and the error is only printed.
                    MileagePhoto mile=(MileagePhoto)extras.get("mData");
                    showEnlargePhoto(mile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*Completed activity*/
    @Override
    public void activityCompleted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    byte[] response = (byte[]) extras.get("mData");
                    new OnlinePDFView(MileageDetailTripActivity.this).showPDF(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*Stop activity*/
    @Override
    public void activityStopped(String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*Abort activity*/
    @Override
    public void activityAborted(final String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    CommonUtils commonUtils = new CommonUtils(MileageDetailTripActivity.this);
                    // When the device is offline, the server message is replaced with the
                    // no-network text.
                    if (commonUtils.isConnectingToInternet(MileageDetailTripActivity.this)) {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), message);
                    } else {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*Logout activity*/
    @Override
    public void activityLogout() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    // The user sees a short notice before logoutApp runs.
                    Toast.makeText(MileageDetailTripActivity.this, "Some error occurred", Toast.LENGTH_SHORT).show();
                    CommonUtils commonUtils = new CommonUtils(MileageDetailTripActivity.this);
                    commonUtils.logoutApp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /*Photo description */
    private void showPhotoDescriptionDialog(String path) {
        try {
            final Dialog photoDailog = new Dialog(this);
            photoDailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            photoDailog.setContentView(R.layout.dialog_photocomments);
            photoDailog.setCancelable(false);
            EditText comments_EditText = (EditText) photoDailog.findViewById(R.id.comments_EditText);
            // Photo comments are limited to 250 characters, and special characters are filtered
            // out.
            comments_EditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(250), new CommonUtils(this).disableSpecialChar()});
            // With no photos the hint reads "Photo 1". Otherwise it is one past getMax of the
            // current list, so a value of 3 gives "Photo 4".
            comments_EditText.setHint("Photo " + (mileagePhotos.size() == 0 ? "1" : getMax(mileagePhotos) + 1));
            boolean isTablet = getResources().getBoolean(R.bool.isTablet);
            TextView commentsHead_TextView = (TextView) photoDailog.findViewById(R.id.commentsHead_TextView);
            // Tablets get the longer heading; phones get the shorter one.
            if(isTablet) {
                commentsHead_TextView.setText("Photo Description");
            } else {
                commentsHead_TextView.setText("Description");
            }
            TextView commentsCancelButton = (TextView) photoDailog.findViewById(R.id.commentsCancelButton);
            commentsCancelButton.setVisibility(View.VISIBLE);
            commentsCancelButton.setOnClickListener(v -> onPhotoDescriptionCancelClick(photoDailog, path, v));
            View commentsSaveButton = photoDailog.findViewById(R.id.commentsSaveButton);
            commentsSaveButton.setOnClickListener(v -> onPhotoDescriptionSaveClick(photoDailog, comments_EditText, path, v));
            photoDailog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * YES and NO are routed to separate handlers. Tapping outside the dialog or pressing back may
     * close it with neither handler called.
     */
    private void showSaveAlertDialog(String message) {
        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
            TextView tv = new TextView(this);
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
            tv.setPadding(8, 8, 8, 8);
            tv.setText(getString(R.string.alert_title));
            tv.setTextSize(20);
            builder.setCustomTitle(tv);
            builder.setMessage(message);
            builder.setPositiveButton("YES", (dialog, which) -> onSaveAlertYesClick(dialog, which));
            builder.setNegativeButton("NO", (dialog, which) -> onSaveAlertNoClick(dialog, which));
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*Show edit icon and separator only when a time is set*/
    private void showTimeEdit() {
        // The edit and indicator icons appear when either time is set. The separator appears only
        // once a stop time exists.
        if (txtStartTime.getText().toString().equalsIgnoreCase("")
                && txtStopTime.getText().toString().equalsIgnoreCase("")) {
            imgEditTime.setVisibility(View.GONE);
            imgTimeindicator.setVisibility(View.GONE);
        } else {
            imgEditTime.setVisibility(View.VISIBLE);
            imgTimeindicator.setVisibility(View.VISIBLE);
        }
        if (!txtStopTime.getText().toString().equalsIgnoreCase("")) {
            txtTimeSperator.setVisibility(View.VISIBLE);
        } else {
            txtTimeSperator.setVisibility(View.GONE);
        }
    }

    /*Ask to add start/stop time*/
    private void showTimeRequiredDialog(final String location, final String time) {
        try {
            // Only "START_LOCATION", in any letter case, gets the start label. Every other value
            // is treated as the stop time.
            String timeLabel = location.equalsIgnoreCase("START_LOCATION") ? "Start Time" : "Stop Time";
            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alertdialog_yes_no);
            dialog.setCancelable(false);
            LinearLayout yesButton = (LinearLayout) dialog
                    .findViewById(R.id.yesButton_layout);
            LinearLayout noButton = (LinearLayout) dialog
                    .findViewById(R.id.noButton_layout);
            ((TextView) dialog.findViewById(R.id.txtMessage)).setText("Would you like to add a " + timeLabel + "?");
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A stored time such as "09:30 AM" opens the picker at hour 9 and minute
                        // 30. With no stored time, the picker opens at the current time of day.
                        if (time != null && time.length() > 0) {
                            // time is "HH:mm ..." - take the hour and minute part
                            String[] hourMinute = time.split(" ")[0].split(":");
                            showTimePickerDialog(Integer.parseInt(hourMinute[0]), Integer.parseInt(hourMinute[1]), location);
                        } else {
                            Calendar calendar = Calendar.getInstance();
                            showTimePickerDialog(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), location);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The dismiss call sits outside the try, so the dialog closes even when the
                    // stored time cannot be parsed.
                    dialog.dismiss();
                }
            });
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Text must be empty or parse as a float. Any other text makes parseFloat throw, and this
     * method does not catch it.
     */
    private void updateMiles(String text){
        if(text.isEmpty()){
            editMiles.setText("");
        }else{
            if(isMultiplyEnable){
                // With the halving on, an entry of 12.5 is shown as 6.25.
                editMiles.setText(String.format("%.2f", Float.parseFloat(text) /2));
            }else {
                editMiles.setText(String.format("%.2f", Float.parseFloat(text)));
            }
        }
    }

    private void updateTotalMiles(String text){
        if(text.isEmpty()){
            editTextTotalMiles.setText("");
        }else{
            if(isMultiplyEnable){
                // With the doubling on, an entry of 6.25 is shown as 12.50.
                editTextTotalMiles.setText(String.format("%.2f", Float.parseFloat(text) * 2));
            }else {
                editTextTotalMiles.setText(String.format("%.2f", Float.parseFloat(text)));
            }
        }
    }

    private void updateTrips() {
    }

    /*Draw route between the first two markers*/
    public void addMapMarker() {
        try {
            // A route needs at least two marker points. Only the first two are used as the start
            // and end.
            if (mMap != null && MarkerPoints.size() >= 2) {
                // The progress dialog stays up for the asynchronous route fetch.
                if (progressDialog != null && !progressDialog.isShowing())
                    progressDialog.show();
                String mapDrawUrl = getMapDrawUrl(MarkerPoints.get(0), MarkerPoints.get(1));
                if (mapDrawUrl != null && !mapDrawUrl.equalsIgnoreCase("")) {
                    // The fetch runs on DrawMapPath's inner FetchUrl task. Its result comes back
                    // through this activity's MapDrawPathDelegates methods.
                    new DrawMapPath(this).new FetchUrl().execute(mapDrawUrl);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*Only the first click opens the location selection*/
    public void addStartLocation(View view) {
        try {
            startendtextClicked++;
            // A therapy ID of -1 means no program is chosen. Location entry is blocked until one
            // is picked. The counter has already been increased at this point.
            if (((MileageTherapyData) spinnerProgram.getSelectedItem()).getTherapyID() == -1) {
                commonUtils.showCustomAlertDailog(getString(R.string.alert_title), "Please select Program");
            } else if (startendtextClicked == 1) {
                // Miles are already entered, no odometer readings exist, and auto-calculation is
                // on. Changing a location would recompute those miles, so the user is asked to
                // confirm first.
                if (!isMilesEmpty() && isOdometerStartEmpty() && isOdometerStopEmpty() && isMileageAutoCalculate) {
                    milesRecalculateDialog("START_LOCATION", false);
                } else {
                    showFavoritesLocations("START_LOCATION");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addStopLocation(View view) {
        try {
            startendtextClicked++;
            if (((MileageTherapyData) spinnerProgram.getSelectedItem()).getTherapyID() == -1) {
                commonUtils.showCustomAlertDailog(getString(R.string.alert_title), "Please select Program");
            } else if (startendtextClicked == 1) {
                if (!isMilesEmpty() && isOdometerStartEmpty() && isOdometerStopEmpty() && isMileageAutoCalculate) {
                    // This key uses a space, while the start key uses an underscore. Any code
                    // matching these keys must use exactly these strings.
                    milesRecalculateDialog("STOP LOCATION", false);
                } else {
                    showFavoritesLocations("STOP LOCATION");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Amount equals the rate times the total miles, with two decimals in US format. For example, a
     * rate of 0.58 and 10 total miles gives 5.80. An empty total clears the amount. A null or
     * empty rate leaves the amount untouched.
     */
    public void calculateAmountAsPerMileageRate() {
        try {
            if (RATE_FACTOR != null && !RATE_FACTOR.equalsIgnoreCase("")) {
                float installValue = Float.parseFloat(RATE_FACTOR);
                if (!editTextTotalMiles.getText().toString().equalsIgnoreCase("")) {
                    installValue = installValue * Float.parseFloat(editTextTotalMiles.getText().toString());
                    editAmount.setText(String.format(Locale.US, "%.2f", installValue));
                } else {
                    editAmount.setText("");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs even when parsing above failed, so the miles colour is refreshed after every
        // attempt.
        setMilesTextColor();
    }

    public void checkDateRangeValidation(String date, boolean isChanged, int milesDate) {
        try {
            // clientInfo must be set. Any failure in the validation call is only printed.
            mileageHelper.getDateChangeValidation(this, date, isChanged, transportationId, loginInfo, milesDate, clientInfo.getClientId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This puts the screen in read-only mode by hiding save and disabling every input.
     */
    public void disableAllFileds() {
        try {
            btnSave.setVisibility(View.GONE);
            spinnerPaidTo.setEnabled(false);
            spinnerProgram.setEnabled(false);
            checkBoxRoundTrip.setEnabled(false);
            editMiles.setEnabled(false);
            editTextTotalMiles.setEnabled(false);
            editAmount.setEnabled(false);
            editParkingfee.setEnabled(false);
            imgBtnAddAttachment.setEnabled(false);
            vgAmount.setEnabled(false);
            vgMiles.setEnabled(false);
            linearLayoutTotalMiles.setEnabled(false);
            vgParkingefee.setEnabled(false);
            vgMileageDate.setEnabled(false);
            imgMilesEdit.setEnabled(false);
            imageViewTotalMilesEdit.setEnabled(false);
            imgAmountEdit.setEnabled(false);
            imgSourceEdit.setEnabled(false);
            imgDestinationEdit.setEnabled(false);
            editStartKilometer.setEnabled(false);
            editStopKilometer.setEnabled(false);
            vgStartKilometer.setEnabled(false);
            vgStopKilomter.setEnabled(false);
            editSource.setEnabled(false);
            editDestination.setEnabled(false);
            txtStartTime.setEnabled(false);
            txtStartTime.setClickable(false);
            txtStopTime.setEnabled(false);
            txtStopTime.setClickable(false);
            mTripacknowledgeCheckbox.setEnabled(false);
            mTripacknowledgeCheckbox.setClickable(false);
            // INVISIBLE keeps the time row's layout width while hiding the edit icon.
            imgEditTime.setVisibility(View.INVISIBLE);
            // When staff editing is disabled, the edit icons are removed entirely. Otherwise they
            // stay in place as greyed icons that cannot be clicked.
            if (disableStaffMileageEdit) {
                imgMilesEdit.setVisibility(View.GONE);
                imageViewTotalMilesEdit.setVisibility(View.GONE);
                imgAmountEdit.setVisibility(View.GONE);
                imgSourceEdit.setVisibility(View.GONE);
                imgDestinationEdit.setVisibility(View.GONE);
                imageViewDummyEditToll.setVisibility(View.GONE);
                // With the icons gone, the stop odometer group gets its own rounded border and
                // padding.
                vgStopKilomter.setBackgroundResource(R.drawable.roundedcorner);
                vgStopKilomter.setPadding(3, 3, 3, 3);
            } else {
                // INVISIBLE keeps the dummy toll icon's space so the rows stay aligned with the
                // greyed icons.
                imageViewDummyEditToll.setVisibility(View.INVISIBLE);
                imgMilesEdit.setImageResource(R.drawable.edit_disabled_24dp);
                imageViewTotalMilesEdit.setImageResource(R.drawable.edit_disabled_24dp);
                imgAmountEdit.setImageResource(R.drawable.edit_disabled_24dp);
                imgSourceEdit.setImageResource(R.drawable.edit_disabled_24dp);
                imgDestinationEdit.setImageResource(R.drawable.edit_disabled_24dp);
                imgMilesEdit.setClickable(false);
                imageViewTotalMilesEdit.setClickable(false);
                imgAmountEdit.setClickable(false);
                imgSourceEdit.setClickable(false);
                imgDestinationEdit.setClickable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
