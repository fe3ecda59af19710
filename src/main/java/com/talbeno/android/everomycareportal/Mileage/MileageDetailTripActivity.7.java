package com.talbeno.android.everomycareportal.Mileage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.annotation.NonNull;
import com.talbeno.android.everomycareportal.Helper.MileageHelper;
import com.talbeno.android.everomycareportal.Helper.MileageJSONParser;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.Mileage;
import com.talbeno.android.everomycareportal.Model.MileagePhoto;
import com.talbeno.android.everomycareportal.Model.MileageTrip;
import com.talbeno.android.everomycareportal.Offline.OfflineSyncCompletedBroadcast;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonFullViewDialog;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.Utils.ZoomImageView;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.MileageDateChangedViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.MileageDetailViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.MileageUploadServiceApi;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;

public class MileageDetailTripActivity extends BaseAppCompatActivity implements View.OnClickListener, CommonFullViewDialog.DialogViewDelegates,AdapterView.OnItemSelectedListener, OfflineSyncCompletedBroadcast.SyncDelegates,AddLocationDialog.LocationDialogViewDelegates,OnMapReadyCallback,CommonViewDelegates,MileageDateChangedViewDelegates,DrawMapPath.MapDrawPathDelegates ,MileageDetailViewDelegates,FavoritesListAdapter.FavoriteLocationViewDelegates ,MileageStartStopTimeDialog.TimeViewDelegates,RefreshTokenViewDelegates
{

    private TextView labelMilesCalculateStatus;
    private String txtDate;
    private TextView txtMileageDate;
    private TextView txtMonthYear;
    private TextView txtStartTime;
    private TextView txtStopTime;
    private TextView txtDuration;
    private int isMilesAutomatic;
    private LinearLayout vgAdjustReason;
    private TextView txtAutoMiles;
    private EditText editMiles;
    private String am_pm = "";
    public List<MileagePhoto> mileagePhotos = new ArrayList<>();
    private float autoMiles;
    private CheckBox mTripacknowledgeCheckbox;

    private CommonUtils commonUtils;
    private MileageHelper mileageHelper;
    /**
     * All three flags start from the same singleTrip value.
     */
    Boolean initialSingleTrip = singleTrip;
    Boolean defaultByAmount = singleTrip;
    Boolean singleTripSnapshot = singleTrip;

    private ProgressDialog progressDialog;
    private boolean launchpadClicked = false;
    private boolean isMileageAutoCalculate = false;
    private boolean isParentInvocie = false;




    /**
     * The dialog cannot be dismissed without choosing, so one of the two handlers always runs.
     */
    private void roundtripDialog(boolean myCallback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MileageDetailTripActivity.this,AlertDialog.THEME_HOLO_LIGHT);
        final TextView tvTitle = new TextView(MileageDetailTripActivity.this);
        tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        int padding = 8;
        tvTitle.setPadding(padding, padding, padding, padding);
        tvTitle.setText(getString(R.string.alert_title));

        tvTitle.setTextSize(20f);

        builder.setCustomTitle(tvTitle);

        builder.setMessage(getString(R.string.roundtrip_on));

        builder.setPositiveButton("Yes",(dialogInterface, which) -> onRoundtripYesClicked(dialogInterface, which));

        builder.setNegativeButton("No",(dialogInterface, which) -> onRoundtripNoClicked(dialogInterface, which));
        AlertDialog alert = builder.show();
        alert.setCancelable(false);
        // The message view exists only after show(), so it is looked up after the dialog is shown.
        TextView messageText = alert.findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);
    }

    /**
     * Miles count as automatic only when autoMiles is non-zero, the entered value equals it, and
     * both odometer fields are empty. With autoMiles 12.5, entered "12.5" and empty odometers, the
     * label shows and isMilesAutomatic is 1. Entering 13 shows the adjust-reason group with 12.5.
     */
    private void setMilesTextColor() {
        try {
            float odometerMiles = 0.0f;

            // Empty text counts as 0 miles. Non-numeric text throws before any view or flag
            // changes, so the previous state stays.
            if (!(editMiles.getText().toString().equalsIgnoreCase(""))) {
                odometerMiles = Float.parseFloat(editMiles.getText().toString());
            }
            // Zero autoMiles means no calculated value, so the reason group is hidden and the
            // miles are treated as manual.
            if (autoMiles == 0.0 || (odometerMiles == autoMiles && isOdometerStartEmpty() && isOdometerStopEmpty())) {
                vgAdjustReason.setVisibility(View.GONE);
                if (autoMiles != 0.0) {
                    labelMilesCalculateStatus.setVisibility(View.VISIBLE);
                    editMiles.setTextColor(getResources().getColor(R.color.miles_auto_text));
                    isMilesAutomatic = 1;
                    isMileageAutoCalculate = true;
                } else {
                    labelMilesCalculateStatus.setVisibility(View.GONE);
                    editMiles.setTextColor(getResources().getColor(R.color.text_black));
                    isMilesAutomatic = 0;
                    isMileageAutoCalculate = false;
                }
            } else {
                vgAdjustReason.setVisibility(View.VISIBLE);
                txtAutoMiles.setText(String.valueOf(autoMiles));
                editMiles.setTextColor(getResources().getColor(R.color.text_black));
                labelMilesCalculateStatus.setVisibility(View.GONE);
                isMilesAutomatic = 0;
                isMileageAutoCalculate = false;
            }

        } catch (Resources.NotFoundException nfe) {
            nfe.printStackTrace();
        } catch (NumberFormatException nfe) {
            nfe.printStackTrace();
        }
    }

    /**
     * Sets the start or stop time for the trip's date, updates its label and the trip, then
     * recalculates the duration. txtDate is read as month-day-year; if it is missing or fails to
     * parse, the calendar keeps today's date with the chosen time.
     */
    private void setTimetoTextview(int hour, int minute, String type) {
        try {
            Calendar calender = java.util.Calendar.getInstance();
            calender.set(java.util.Calendar.HOUR_OF_DAY, hour);
            calender.set(java.util.Calendar.MINUTE, minute);
            try {
                if (txtDate != null && !txtDate.equalsIgnoreCase("")) {
                    String[] dateArr = txtDate.split("-");
                    int day = Integer.parseInt(dateArr[1]);
                    int month = Integer.parseInt(dateArr[0]);
                    int year = Integer.parseInt(dateArr[2]);
                    calender.set(Calendar.DATE, day);
                    // Calendar months count from 0, so month 3 from the text is stored as 2.
                    calender.set(Calendar.MONTH, month-1);
                    calender.set(Calendar.YEAR, year);
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
            // AM_PM 0 means AM. The marker is taken from the calendar, not the formatter, so the
            // label is always "AM" or "PM" whatever the default locale prints.
            if (calender.get(Calendar.AM_PM) == 0) {
                am_pm = "AM";
            } else {
                am_pm = "PM";
            }
            SimpleDateFormat sdf_ = new SimpleDateFormat("MM-dd-yyyy hh:mm a", Locale.getDefault());
            // The pattern has spaces, so index 1 is the "hh:mm" part. Hour 14 becomes "02" in
            // 12-hour form.
            String strTime = (sdf_.format(calender.getTime())).split(" ")[1];
            String tempHr = strTime.substring(0, strTime.indexOf(':'));
            String timeToSet = (Integer.parseInt(tempHr) < 10) ? "" + tempHr : tempHr;
            // Pads the minute to two digits. Hour 14 and minute 5 give "02:05 PM".
            timeToSet = timeToSet + ":" + ((minute < 10) ? "0" + minute : String.valueOf(minute)) + " " + am_pm;

            String dtTime = commonUtils.getDateTime(calender);
            // Only "START" (any case) sets the start time; any other type sets the stop time.
            if (type.equalsIgnoreCase("START")) {
                txtStartTime.setText(timeToSet);
                mileageTrip.setStartTimeOfTrip(dtTime);
            } else {
                txtStopTime.setText(timeToSet);
                mileageTrip.setStopTimeOfTrip(dtTime);
            }
            showTimeEdit();
            // The duration is read back from both labels, so the label above must be set before
            // this call.
            String hrsText = getDuration(txtStartTime.getText().toString(), txtStopTime.getText().toString());

            txtDuration.setText(hrsText);
            enableSaveButton();
        }
        catch (Exception e){
            e.printStackTrace();
        }


    }
    /**
     * The checkbox shows only when both the trip approval flag and the category flag are 1. A null
     * or empty message keeps the current text.
     */
    private void setTripAttestationData(String Message,int isCheckboxChecked){

        if(isIndividualTripApprovalRequired == 1 && categoryTripacknowledgeFlag == 1 ){
            mTripacknowledgeCheckbox.setVisibility(View.VISIBLE);
        }else{
            mTripacknowledgeCheckbox.setVisibility(View.GONE);
        }
        if(Message != null && !Message.isEmpty()){
            mTripacknowledgeCheckbox.setText(Message);
        }
        // Only a value of 1 changes the checked state. Any other value leaves it unchanged.
        if(isCheckboxChecked == 1){
            mTripacknowledgeCheckbox.setChecked(true);
        }
    }

    /**
     * Three-way prompt for unsaved data. It cannot be cancelled, so one button must be pressed.
     * Only the No handler receives keyValue.
     */
    private void showBackButtonAlerts(String keyValue) {

        final Dialog dialog;
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialog_threebuttons);
        dialog.setCancelable(false);
        LinearLayout yesButtonLayout = (LinearLayout) dialog.findViewById(R.id.yesButton_layout);
        LinearLayout noButtonLayout = (LinearLayout) dialog.findViewById(R.id.noButton_layout);
        LinearLayout cancelButtonLayout = (LinearLayout) dialog.findViewById(R.id.cancelButton_layout);
        TextView txtMessage = (TextView) dialog.findViewById(R.id.txtMessage);
        yesButtonLayout.setOnClickListener(view -> onBackAlertYesClicked(dialog, view));

        noButtonLayout.setOnClickListener(view -> onBackAlertNoClicked(keyValue, dialog, view));

        cancelButtonLayout.setOnClickListener(view -> onBackAlertCancelClicked(dialog, view));

        txtMessage.setText("There is unsaved data on this page. Would you like to save this entry before going back?");
        dialog.show();
    }

    /**
     * Asks before applying a new date. Choosing No leaves the date and amount unchanged.
     */
    private void showDateChangeWarning(String strWarningMessage, final String date) {
        try {
            final Dialog dialog = new Dialog(MileageDetailTripActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alertdialog_yes_no);
            dialog.setCancelable(false);

            LinearLayout yesButtonLayout = (LinearLayout) dialog.findViewById(R.id.yesButton_layout);
            LinearLayout noButtonLayout = (LinearLayout) dialog.findViewById(R.id.noButton_layout);
            TextView txtMessage = (TextView) dialog.findViewById(R.id.txtMessage);

            txtMessage.setText(strWarningMessage + ". Do you want to proceed?");

            yesButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    String processedDate = new CommonUtils(MileageDetailTripActivity.this).convertDatetoMileageFormat(date);
                    // The mileage-format date splits on "-": the first part fills the day label,
                    // the second the month/year label.
                    String arr1[] = processedDate.split("-");
                    txtMileageDate.setText(arr1[0] + "");
                    txtMonthYear.setText(arr1[1] + "");
                    // txtDate is kept in the mobile format that setTimetoTextview parses as
                    // month-day-year.
                    txtDate = new CommonUtils(MileageDetailTripActivity.this).convertDateForMobile(date);
                    enableSaveButton();
                    // The amount is recalculated after the date changes so it matches the new
                    // date.
                    calculateAmountAsPerMileageRate();
                }
            });
            noButtonLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * YES continues through checkTokenExpiry. NO only closes the dialog.
     */
    private void showEditRejectedStatusDataAlert(String alertTitle) {

        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(MileageDetailTripActivity.this, AlertDialog.THEME_HOLO_LIGHT);
            TextView tvTitle = new TextView(MileageDetailTripActivity.this);
            tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
            int padding = 8;
            tvTitle.setPadding(padding, padding, padding, padding);
            tvTitle.setText(getString(R.string.alert_title));

            tvTitle.setTextSize(20f);
            builder.setCustomTitle(tvTitle);
            builder.setMessage(alertTitle);
            builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    checkTokenExpiry();
                }
            });
            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showEnlargePhoto(MileagePhoto mileagePhoto){
        try {
            final Dialog dialog = new Dialog(this, R.style.Theme_NoTitle);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.enlarge_photo);
            dialog.setCancelable(true);
            ZoomImageView imageView = (ZoomImageView) dialog.findViewById(R.id.enlarged_ImageView);
            Bitmap bitmap;
            // DocumentNoteID 0 means the photo bytes are held locally and decoded here. Any other
            // ID uses the bitmap already on the photo.
            if(mileagePhoto.DocumentNoteID == 0)
            {
                byte[] bitLogo = mileagePhoto.Photo;
                bitmap = BitmapFactory.decodeByteArray(bitLogo, 0, bitLogo.length);
            }
            else
            {
                bitmap = mileagePhoto.ImageBitmap;
            }
            imageView.setImageBitmap(bitmap);
            // if button is clicked, close the custom dialog
            dialog.findViewById(R.id.enlarge_backBtn).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                }
            });

            dialog.findViewById(R.id.enlarge_backBtn).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    dialog.dismiss();
                }
            });
            final TextView descripitontext;
            descripitontext = (TextView) dialog.findViewById(R.id.enlargeimageTextView);
            descripitontext.setText(mileagePhoto.ImageDescription);

            descripitontext.setMovementMethod(new ScrollingMovementMethod());

            // Keep touches in the description when its text does not fit, so it can scroll
            descripitontext.setOnTouchListener((v, event) -> {
                // Visible lines are the inner height divided by the line height, using integer
                // division. With height 200, padding 20 and line height 36, 5 lines fit. If the
                // count differs, the parent stops intercepting so the text can scroll. Returning
                // false lets the text view still handle the touch.
                if ((descripitontext.getHeight() - descripitontext.getTotalPaddingTop() - descripitontext.getTotalPaddingBottom()) / descripitontext.getLineHeight() !=
                        descripitontext.getLineCount()) {
                    descripitontext.getParent().requestDisallowInterceptTouchEvent(true);
                }
                return false;
            });
            dialog.show();
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Uploads the trip JSON with its local photos as one multipart call. The progress dialog is
     * shown only if it exists and is not already showing.
     */
    private void requestUploadImages(final JSONObject jsonObject) {

        try{

            if(progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }

            // The array has one slot per photo, but only local-file photos fill theirs. The other
            // slots stay null.
            MultipartBody.Part[] fileArrayToUpload = new MultipartBody.Part[mileagePhotos.size()];

            for(int i =0;i< mileagePhotos.size();i++){

                if(mileagePhotos.get(i).localfile) {
                    File file = new File(mileagePhotos.get(i).ImgUrl);
                    RequestBody requestFile = RequestBody.create(MediaType.parse("image"), file);

                    // MultipartBody.Part is used to send also the actual file name
                    MultipartBody.Part imageToUpload = MultipartBody.Part.createFormData("file", mileagePhotos.get(i).ImageDescription + ".JPEG", requestFile);
                    fileArrayToUpload[i] = imageToUpload;
                }
            }

            OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS);
            httpClient.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // Every request carries the bearer token and the first agency, so the agency
                    // list must not be empty here.
                    Request request1 = request.newBuilder().addHeader("Authorization", "Bearer " + loginInfo.getAccessToken())
                            .addHeader("X-Agency",loginInfo.getAgencyArrayList().get(0)).build();
                    return chain.proceed(request1);
                }
            });
            OkHttpClient client = httpClient.build();

            RequestBody comment = RequestBody.create(MediaType.parse("text/plain"), jsonObject.toString());



            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://api.portal.example/api/Mileage/")
                    .client(client)
                    .build();
            MileageUploadServiceApi service = retrofit.create(MileageUploadServiceApi.class);

            Call<ResponseBody> call = service.uploadSurvey(fileArrayToUpload, comment);

            call.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull retrofit2.Response<ResponseBody> response) {
                    // On 200 the body's "success" flag decides the outcome. False shows a retry
                    // dialog with the server message and returns without leaving the screen.
                    if (response.code() == 200) {
                        ArrayList<Mileage> mileageArrayList = null;
                        try {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            JSONObject jsonObj = new JSONObject(response.body().string());
                            boolean isSuccess = jsonObj.getBoolean("success");
                            if (isSuccess) {
                                if(mileagePhotos != null && !mileagePhotos.isEmpty())
                                {
                                    // The wording depends on isParentInvocie; the count is the
                                    // number of photos in the list.
                                    if(isParentInvocie) {
                                        Toast.makeText(MileageDetailTripActivity.this, "Trip saved with " + mileagePhotos.size() + " attachements", Toast.LENGTH_SHORT).show();
                                    }else {
                                        Toast.makeText(MileageDetailTripActivity.this, "Transportation saved with " + mileagePhotos.size() + " attachements", Toast.LENGTH_SHORT).show();
                                    }
                                }else{
                                    Toast.makeText(MileageDetailTripActivity.this, getString(R.string.image_upload_sucess), Toast.LENGTH_SHORT).show();
                                }
                                mileageArrayList = new MileageJSONParser().getMileageList(jsonObj.toString());
                            } else {
                                String strErrorMsg = jsonObj.getString("message");
                                offlinesaveRetryDialog(strErrorMsg, jsonObject);
                                return;
                            }
                        } catch (JSONException jsonException) {
                            // On a JSON or read error the alert is shown, and navigation below
                            // still runs with a null list.
                            jsonException.printStackTrace();
                            commonUtils.showCustomAlertDailog(getString(R.string.alert_title), jsonException.getMessage().toString());
                        } catch (IOException e) {
                            e.printStackTrace();
                            commonUtils.showCustomAlertDailog(getString(R.string.alert_title), e.getMessage().toString());
                        }

                        // launchpadClicked chooses the launch screen over the list screen once the
                        // save is done.
                        if(launchpadClicked){
                            gotoLaunchScreen();
                        }else {
                            gotoListScreen(mileageArrayList);
                        }

                    } else if (response.code() == 401) {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        CommonUtils commonUtils = new CommonUtils(MileageDetailTripActivity.this);
                        commonUtils.logoutApp();
                    } else {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Without a connection the entry is kept offline. When online, a retry
                        // dialog shows only if the response has a message. Otherwise only the
                        // progress dialog is dismissed.
                        if (!commonUtils.isConnectingToInternet()) {
                            saveOffline(jsonObject);
                        } else if (response.message() != null && !response.message().isEmpty()){
                            offlinesaveRetryDialog(response.message().toString(),jsonObject);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        String strErrMsg = t.getMessage().toString();
                        // Same offline/online split as a non-200 response. Any exception while
                        // handling this falls back to the generic HTTP error retry dialog.
                        if (!commonUtils.isConnectingToInternet()) {
                            saveOffline(jsonObject);
                        } else if (strErrMsg != null && !strErrMsg.isEmpty()){
                            offlinesaveRetryDialog(strErrMsg,jsonObject);
                        }
                    } catch (Exception e) {
                        offlinesaveRetryDialog(getString(R.string.http_error),jsonObject);
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            e.printStackTrace();
            commonUtils.showCustomAlertDailog(getString(R.string.alert_title), e.getMessage().toString());
        }
    }

    private void showFavoritesLocations(String searchKey){
        mileageHelper.getFavoritesLocation(this.clientInfo.getClientId(), this.loginInfo, searchKey);
    }
    private GoogleMap mMap;
    private MileageTrip mileageTrip;
    private ArrayList<LatLng> MarkerPoints;
    private LoginInfo loginInfo;
    private ClientInfo clientInfo;
    private int isIndividualTripApprovalRequired = 0;
    private int categoryTripacknowledgeFlag = 0;
    private Bitmap bitmap = null;
    /**
     * Draws start and stop markers for the trip. Nothing is drawn while mMap is null.
     */
    private void showGoogleMap(MileageTrip trip){
        try {
            if (mMap != null){
                // Clear markers left from an earlier trip
                if (MarkerPoints.size() > 0) {
                    MarkerPoints.clear();
                    mMap.clear();
                }
                // Start  point of the mileageDetailTrip
                if (trip.getStartLatitude() != 0.0 && trip.getStartLongitude() != 0.0)
                {
                    LatLng point = new LatLng(trip.getStartLatitude(), trip.getStartLongitude());
                    MarkerOptions options = new MarkerOptions();
                    options.position(point);
                    options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_GREEN));
                    mMap.addMarker(options);
                    MarkerPoints.add(point);
                }
                // Stop point of the mileageDetailTrip
                if (trip.getStopLatitude() != 0.0 && trip.getStopLongitude() != 0.0) {
                    LatLng point = new LatLng(trip.getStopLatitude(), trip.getStopLongitude());
                    MarkerOptions options = new MarkerOptions();
                    options.position(point);
                    options.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED));
                    mMap.addMarker(options);
                    MarkerPoints.add(point);
                }
                // MarkerPoints now holds zero, one or two points, start first.
                addMapMarker();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

}
