/*
 * Lets a user create or edit one mileage entry holding a single trip for an individual, either as
 * a standalone transportation record or, when the caller passes PARENT_INVOICE, as a trip inside
 * an invoice. Per-trip miles, total miles (doubled for a round trip), amount and odometer fields
 * recalculate each other through text watchers, and focus listeners set flags that pick which
 * field drives the others so the updates do not loop. Start and stop places come from favorites or
 * a location dialog, and the route drawn on the map supplies automatic miles through showDistance.
 * Saving runs validation and a budget check, refreshes the token on a worker thread, then uploads
 * JSON and photos as a multipart request, stores the entry offline, or returns the built Mileage
 * to an invoice caller. Helper callbacks post their UI work through mHandler.
 */
package com.talbeno.android.everomycareportal.Mileage;

import com.talbeno.android.everomycareportal.Helper.WebserviceUrls;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.MileageHelper;
import com.talbeno.android.everomycareportal.Helper.SDSHelper;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.InvoiceVendorInfo;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.Mileage;
import com.talbeno.android.everomycareportal.Model.MileageDateChange;
import com.talbeno.android.everomycareportal.Model.MileageIndividual_FavoritesLocation;
import com.talbeno.android.everomycareportal.Model.MileagePhoto;
import com.talbeno.android.everomycareportal.Model.MileageReferentialData;
import com.talbeno.android.everomycareportal.Model.MileageTherapyData;
import com.talbeno.android.everomycareportal.Model.MileageTrip;
import com.talbeno.android.everomycareportal.Model.MileageVendorData;
import com.talbeno.android.everomycareportal.Model.SDSBudgetProgram;
import com.talbeno.android.everomycareportal.Model.SDSInvoice;
import com.talbeno.android.everomycareportal.Offline.OfflineSyncCompletedBroadcast;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonFullViewDialog;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.Utils.CustomListview;
import com.talbeno.android.everomycareportal.Utils.DeletePdfAsynk;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.MileageDateChangedViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.MileageDetailViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import android.content.res.Resources;
import android.os.Build;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;
import java.io.ByteArrayOutputStream;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.talbeno.android.everomycareportal.HomeActivity;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.widget.CompoundButton;
import androidx.activity.result.ActivityResult;
import java.io.IOException;
import android.text.method.ScrollingMovementMethod;
import android.widget.Toast;
import androidx.annotation.NonNull;
import com.talbeno.android.everomycareportal.Helper.MileageJSONParser;
import com.talbeno.android.everomycareportal.Utils.ZoomImageView;
import com.talbeno.android.everomycareportal.ViewDelegates.MileageUploadServiceApi;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;
import java.util.Calendar;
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
import retrofit2.Call;
import retrofit2.Retrofit;
import android.text.InputFilter;
import com.talbeno.android.everomycareportal.Utils.OnlinePDFView;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;
import java.io.FileOutputStream;
import android.annotation.SuppressLint;
import android.view.inputmethod.InputMethodManager;
import androidx.core.content.FileProvider;
import com.talbeno.android.everomycareportal.Offline.OfflineMapping;
import android.os.Bundle;
import android.text.Html;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.talbeno.android.everomycareportal.GlobalData;
import com.talbeno.android.everomycareportal.Utils.DecimalDigitFilter;
import com.google.android.gms.maps.SupportMapFragment;
import android.util.Log;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import com.talbeno.android.everomycareportal.SettingsScreen;
import com.talbeno.android.everomycareportal.Utils.CheckPermissions;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.os.AsyncTask;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import com.talbeno.android.everomycareportal.Utils.ImageCompression;
import com.talbeno.android.everomycareportal.Utils.RealPathUtils;

public class MileageDetailTripActivity extends BaseAppCompatActivity implements View.OnClickListener, CommonFullViewDialog.DialogViewDelegates, AdapterView.OnItemSelectedListener, OfflineSyncCompletedBroadcast.SyncDelegates, AddLocationDialog.LocationDialogViewDelegates, OnMapReadyCallback, CommonViewDelegates, MileageDateChangedViewDelegates, DrawMapPath.MapDrawPathDelegates, MileageDetailViewDelegates, FavoritesListAdapter.FavoriteLocationViewDelegates, MileageStartStopTimeDialog.TimeViewDelegates, RefreshTokenViewDelegates {

    /**
     * The same two literals appear inline throughout as location tags passed to dialogs, helpers
     * and callbacks; the stop tag contains a space rather than an underscore, so any comparison
     * must use that exact text.
     */
    private static final String START_LOCATION = "START_LOCATION";
    private static final String STOP_LOCATION = "STOP LOCATION";
    private ClientInfo clientInfo;
    private DatabaseHelper dbHelper;
    private LoginInfo loginInfo;
    private CommonUtils commonUtils;
    private ImageView userImageview;
    private TextView txtName;
    /**
     * Entry date as month-day-year text separated by dashes; setTimetoTextview,
     * showTimePickerDialog and showCalenderDialog split it on the dashes, and commonUtils converts
     * it for web calls and display.
     */
    private String txtDate;
    private TextView txtMonthYear;
    private TextView txtMileageDate;
    private TextView txtStartStopTime;
    private TextView txtComments;
    private TextView txtDuration;
    private TextView txtOtherDetails;
    private EditText editTextTotalMiles;
    private CheckBox checkBoxRoundTrip;
    private TextView editSource;
    private TextView editDestination;
    private EditText editStartKilometer;
    private TextView labelMilesCalculateStatus;
    private EditText editStopKilometer;
    private EditText editParkingfee;
    private EditText editAdjustReason;
    private LinearLayout vgAdjustReason;
    private ViewGroup vgAmount;
    private TextView btnSave;
    private ScrollView scrollView;
    ActivityResultLauncher<Intent> photoCaptureLauncher;
    private Mileage mileage;
    private CheckBox mTripacknowledgeCheckbox;
    /**
     * Trip attestation applies only when both flags are 1: the agency-wide flag read from
     * GlobalData in onCreate and the per-program flag taken from the selected program or, for
     * invoice trips, from the intent.
     */
    private int isIndividualTripApprovalRequired = 0;
    private int categoryTripacknowledgeFlag = 0;
    SDSHelper sdsHelper;
    /**
     * Shared AM/PM marker: callers parse it from the shown time just before showTimePickerDialog
     * converts the hour to 24-hour form, and the time-set handlers overwrite it with the half of
     * the day that was picked.
     */
    private String am_pm = "";
    /**
     * Choices listed by showCaptureDialog; its click handler compares the chosen text with these
     * exact strings, so renaming one here needs the same change there.
     */
    private String[] imgActions = {"Take photo", "Choose from Gallery", "Cancel"};
    private ImageButton imgBtnAddAttachment;
    private ViewGroup vgPhotoLayout;
    /**
     * Attachments currently on the form, both loaded from the server and captured here. ID numbers
     * them for the default Photo n caption, and DocumentNoteID 0 marks a photo that was never
     * uploaded.
     */
    public List<MileagePhoto> mileagePhotos = new ArrayList<MileagePhoto>();
    /**
     * Both add-photo paths refuse a new attachment once mileagePhotos holds this many.
     */
    private int PHOTO_LIMIT = 4;
    private CustomListview customTrips;
    private TextView txtNoTrips;
    private File mPhotoresultingFile = null;
    /**
     * Paths of image files this screen wrote; removeCapturedImagesIfExist deletes them when the
     * user discards, or after an online save.
     */
    private ArrayList<String> imageCapturedList;
    private EditText editMiles;
    private EditText editAmount;
    /**
     * Per-mile rate kept as text, first from referential data and then from each date-change
     * result. Every calculation parses it again and treats null or empty as no rate; for example
     * rate 0.5 and 20 total miles give an amount of 10.00.
     */
    private String RATE_FACTOR = "0";
    private ImageView imgMilesEdit, imgAmountEdit;
    private ViewGroup vgMiles, linearLayoutTotalMiles;
    private ImageView imgSourceEdit, imgDestinationEdit;
    private ImageView imgTimeindicator, imgEditTime;
    private TextView txtAutoMiles;
    private ViewGroup vgStartKilometer, vgStopKilomter;

    private ViewGroup vgParkingefee, vgMileageDate;
    /**
     * Passed to the trips screen; roundTrip is replaced from that screen's result, and updateTrips
     * ticks the round trip box from it.
     */
    private Boolean singleTrip = false;
    private Boolean roundTrip = false;
    private ProgressDialog progressDialog;

    private ImageView imageViewTotalMilesEdit;
    private ImageView imageViewDummyEditToll;
    private MileageTrip mileageTrip;
    private Spinner spinnerPaidTo;
    private Spinner spinnerProgram;
    /**
     * Counts program and paid-to selection events. Events fired while adapters are first set keep
     * it below 2, so onItemSelected re-validates the date only for later selections, and enables
     * save only above 2.
     */
    private int spinnerInitialSetCount = 0;
    private OfflineSyncCompletedBroadcast offlineSyncCompletedBroadcast;
    private MileageReferentialData referentialData;
    /**
     * transportationId identifies the saved record in every request body; offlineSyncDone replaces
     * it with the synced id when an offline entry with this mappingId has been uploaded.
     */
    private int transportationId = 0;
    private int mappingId = 0;
    /**
     * The three focus flags name the field the user is typing in: initialSingleTrip for per-trip
     * miles, defaultByAmount for amount and singleTripSnapshot for total miles. Each focus
     * listener sets its own flag and clears the other two, and each text watcher recalculates only
     * while its own field is the source, so values it writes into the other fields do not bounce
     * back.
     */
    Boolean initialSingleTrip = false;
    Boolean defaultByAmount = false;
    /**
     * True while updateTrips sets the round trip box, so onRoundTripChecked skips its prompts and
     * recalculation for that change; onRoundTripChecked clears it on every call.
     */
    Boolean editLoadingFlag = false;
    /**
     * Set once the attestation text has been placed; onAttestationChecked enables save only after
     * that.
     */
    Boolean attestationShown = false;
    Boolean singleTripSnapshot = false;
    /**
     * Favorites picked or edited during this session; when the favorites list is fetched again,
     * fetched entries with the same non-zero favorite id are replaced by these local versions.
     */
    private ArrayList<MileageIndividual_FavoritesLocation> tempFavoritesLocationList;
    private ArrayList<MileageIndividual_FavoritesLocation> favoritesLocationArrayList;
    private MileageFavoritesLocationDialog favoritesLocationDialog;
    /**
     * True when the amount, not miles, was entered last. Validation resets it from defaultByAmount
     * and then demands an attachment, and the budget check counts the amount instead of miles
     * times rate.
     */
    private Boolean byAmount = false;
    private Boolean reciptEditDialogShown = false;
    /**
     * Route-based miles after any round trip doubling, rounded to two decimals when taken from the
     * form.
     */
    private Double roundTripAutoMiles;
    /**
     * True while an existing entry loads, so showDistance keeps the saved miles instead of
     * replacing them with the route distance; opening a location dialog or the favorites list
     * clears it.
     */
    private Boolean editFirstLoad = false;
    /**
     * From the DISABLE_EDIT intent extra; when set the whole form is read-only and the edit icons
     * are hidden rather than greyed.
     */
    private boolean disableStaffMileageEdit = false;
    /**
     * Trips removed from the entry, sent as mileageTripDeleteList; onCreate starts it empty.
     */
    private ArrayList<MileageTrip> deleteTripList;
    /**
     * Set when the user taps the launchpad, so a save that follows, online or offline, ends on the
     * home screen instead of returning a result to the list.
     */
    private boolean launchpadClicked = false;
    /**
     * True when miles come from the drawn route rather than from the user; location edits then ask
     * before recalculating, and ticking round trip offers to double the route miles.
     */
    private boolean isMileageAutoCalculate = false;

    /**
     * Set when the entry is locked by status, program or invoice; the comment dialog and
     * attachment delete buttons read it to stay read-only.
     */
    private boolean isFieldsDisabled = false;
    private boolean isParentInvocie = false;
    /**
     * Row index supplied by the caller and echoed in the result; -1 is the default and, for
     * invoice trips, also selects the intent's attestation settings in onCreate.
     */
    private int edit_Position = -1;
    private MileageHelper mileageHelper;
    private int receiptId = 0;
    private MileageDateChange mileageDateChange;
    /**
     * Counts taps on the start or stop place so only the first opens anything; callbacks reset it
     * to 0 when the favorites fetch ends, the recalculation prompt appears or the user goes back.
     */
    private int startendtextClicked = 0;
    /**
     * Rejection notes longer than this are cut to this many characters with a View More link that
     * opens the full text.
     */
    private int CHARACTER_LENGTH = 60;
    private boolean isFromDateChange = false;
    /**
     * Photos removed from the form; only those with a non-zero DocumentNoteID end up in the delete
     * list sent on save.
     */
    private ArrayList<MileagePhoto> deletePhotoLst;
    private SDSInvoice sdsInvoice;
    private SDSBudgetProgram invoiceSelectedProgram;
    private InvoiceVendorInfo invoiceVendorInfo;
    AddLocationDialog startLocationDialog;
    AddLocationDialog stopLocationDialog;
    private TextView txtStartTime;
    private TextView txtTimeSperator;
    private TextView txtStopTime;
    private String selectedDate;
    private String notes;

    private TextView textViewMultiplyX;
    private TextView textViewMultiply2;
    private Handler mHandler;
    private GoogleMap mMap;
    /**
     * Start and stop points currently on the map, start first; addMapMarker routes between entries
     * 0 and 1 and drawPolylines fits the camera to all of them.
     */
    private ArrayList<LatLng> MarkerPoints;
    private int mCurrentAPIVersion;
    /**
     * When false for one load pass, the saved entry's attestation text and tick are shown instead
     * of the program's; it is set back to true right after.
     */
    private boolean showTripAttestationFromTherapy = true;
    /**
     * isMilesAutomatic is 1 when the miles shown equal the route miles in autoMiles with no
     * odometer readings; both values go into the saved trip. autoMiles of 0 means no route
     * distance is known.
     */
    private int isMilesAutomatic;
    private float autoMiles;
    /**
     * When true the total miles field is twice the per-trip miles: updateTotalMiles doubles and
     * updateMiles halves. enableMultiply and disableMultiply switch it together with the x2 label.
     */
    private boolean isMultiplyEnable = false;
    /**
     * From referential data: 1 opens a time picker right after a favorite place is picked, any
     * other value asks first whether to add a time.
     */
    private int isTimeRequired = 0;
    /**
     * Set when the user declined doubling route miles for a round trip; the box stays ticked, the
     * multiplier stays off and later recalculations neither double nor halve the miles.
     */
    private boolean isAutoMilesRoundTripNo = false;
    /**
     * Set when the entry's or invoice's program had to be appended because the offered list lacks
     * it; onSaveButton_Click refuses to save while that program is selected.
     */
    private boolean isProgramDisable = false;
    private String invoiceDate;
    /**
     * These result maps are handed to helpers through the getExtra, getDateExtras,
     * getDistanceTimeExtras and getFavoritesExtras overrides; the callbacks then read the result
     * under mData, or under DistanceTime for the route.
     */
    private HashMap<String, Object> favoritesExtras;

    /**
     * Written by GetPathAsync on its worker thread and read by onPhotoSave, so a saved photo's
     * bytes come from the most recent GetPathAsync run.
     */
    private File tempImageCompressFile = null;
    private Bitmap bitmap = null;
    /**
     * Request codes that onRequestPermissionsResult switches on to resume the camera or the
     * gallery after the user answers the permission prompt.
     */
    private static final int CAMERA_PERMISSION_REQUEST = 1003;
    private static final int GALLERY_PERMISSION_REQUEST = 1004;
    private HashMap<String, Object> extras;
    private HashMap<String, Object> dateExtras;
    private HashMap distanceTimeExtras;
    ActivityResultLauncher<Intent> amountResultLauncher;
    ActivityResultLauncher<Intent> addLocationLauncher;

    /**
     * Recalculates miles and amount from the total miles entered.
     */
    TextWatcher milesTextWatcher = new TextWatcher() {

        public void afterTextChanged(Editable s) {
        }

        public void beforeTextChanged(CharSequence s, int start,
                                      int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start,
                                  int before, int count) {
            // A non-empty change enables save only while one of the three focus flags is set, so
            // text written before any field was focused leaves the form unchanged.
            try {
                if ((defaultByAmount || initialSingleTrip || singleTripSnapshot) && s.length() != 0) {
                    enableSaveButton();
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                return;
            }

            // Total miles drive the others only when the total field was focused last. Example:
            // rate 0.5 and a total of 30 give amount 15.00, and per-trip miles 15.00 when the x2
            // multiplier is on. With isAutoMilesRoundTripNo the total is copied into per-trip
            // miles unchanged.
            if (!initialSingleTrip && !defaultByAmount && singleTripSnapshot) {
                try {
                    // Typing a mileage means the entry is no longer by amount.
                    byAmount = false;
                    if (RATE_FACTOR != null && !RATE_FACTOR.equalsIgnoreCase("")) {
                        float ratefactor = Float.parseFloat(RATE_FACTOR);
                        if (!s.toString().equalsIgnoreCase("")) {
                            float miles = Float.parseFloat(s.toString());
                            float resultAmount = ratefactor * miles;
                            if (!isAutoMilesRoundTripNo) {
                                updateMiles(s.toString());
                            } else {
                                editMiles.setText(s.toString());
                            }

                            editAmount.setText(String.format("%.2f", resultAmount));
                        } else {
                            editAmount.setText("");
                            editMiles.setText("");
                        }
                    } else {
                        // Without a rate no amount can be derived, so it is blanked.
                        editAmount.setText("");
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            try {
                // setMilesTextColor compares the per-trip miles with autoMiles to mark them
                // automatic or show the adjustment reason row.
                setMilesTextColor();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    };
    Boolean lastSingleTrip = singleTrip;

    /**
     * The three launchers are registered while the activity is constructed, which satisfies the
     * AndroidX rule that registration happen before the activity starts. amountResultLauncher
     * carries gallery picks to onGalleryResult, photoCaptureLauncher camera captures to
     * onCameraResult, and addLocationLauncher the trips screen's result to onTripResult.
     */
    public MileageDetailTripActivity() {
        // Constructor for MileageDetailTripActivity
        amountResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onGalleryResult
        );
        photoCaptureLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onCameraResult
        );

        addLocationLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onTripResult
        );
    }

    /**
     * Builds a Mileage object from the current form values.
     */
    private Mileage addMileageValues(int mMappingId) {
        // Used by saveAction for invoice trips, which return this object to the caller instead of
        // posting it. saveAction builds the save JSON first, and getTripsJSON inside it copies the
        // form into mileageTrip, so the single trip attached below carries current values.
        Mileage mMileage = new Mileage();
        try {
            mMileage.setSaveEditDone(true);
            mMileage.setTransportationID(mMappingId);
            mMileage.setMappingId(0);
            mMileage.setTransportationDate(txtDate);
            mMileage.setComment(txtComments.getText().toString());
            mMileage.setNoteTitleID(0);
            // The attestation is stored whenever both flags are 1; onSaveButton_Click already
            // stops when the box is unticked in that case.
            if (isIndividualTripApprovalRequired == 1 && categoryTripacknowledgeFlag == 1) {
                mMileage.setTripAttestation(mTripacknowledgeCheckbox.getText().toString());
                mMileage.setIsTripAcknowledged(1);
            } else {
                mMileage.setTripAttestation("");
                mMileage.setIsTripAcknowledged(0);
            }

            // Program and vendor come from the selected spinner objects; a missing selection
            // leaves the Mileage defaults.
            MileageTherapyData mMileageTherapyData = (MileageTherapyData) spinnerProgram.getSelectedItem();
            if (mMileageTherapyData != null) {
                mMileage.setTherapyID(mMileageTherapyData.getTherapyID());
                mMileage.setTherapyType(mMileageTherapyData.getTherapyType());
            }

            MileageVendorData mMileageVendorData = (MileageVendorData) spinnerPaidTo.getSelectedItem();
            if (mMileageVendorData != null) {
                mMileage.setVendorId(mMileageVendorData.getVendorID());
                mMileage.setVendorName(mMileageVendorData.getDisplayName());
            }
            mMileage.setTotalMiles(!editTextTotalMiles.getText().toString().equalsIgnoreCase("") ? Float.parseFloat(editTextTotalMiles.getText().toString()) : 0);
            mMileage.setAutomatic(isMilesAutomatic);
            mMileage.setAutoMiles(autoMiles);
            mMileage.setMileageClientID(clientInfo.getClientId());
            // The entry holds exactly one trip, the shared mileageTrip object.
            ArrayList<MileageTrip> trips = new ArrayList<>();
            trips.add(mileageTrip);
            mMileage.setMileageTripList(trips);


            // A new list holding the same photo objects, so later additions or removals in
            // mileagePhotos do not change the returned attachment list.
            ArrayList<MileagePhoto> tempMileagePhotos = new ArrayList<>(mileagePhotos);
            mMileage.setAttachmentList(tempMileagePhotos);
            mMileage.setDeletedAttachmentList(deletePhotoLst);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mMileage;
    }

    /**
     * Placeholder row shown while there are no attachments; onPhotoSave clears the layout before
     * adding the first real photo row, and the layout is made unclickable while the placeholder
     * shows.
     */
    private void addNoAttachmentView(ViewGroup mViewGroup) {
        try {
            TextView txtViewReceipt = new TextView(this);
            txtViewReceipt.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.label_text_size));
            txtViewReceipt.setText("No attachments");
            txtViewReceipt.setPadding(10, 10, 10, 10);
            txtViewReceipt.setTextColor(Color.parseColor("#000000"));
            mViewGroup.addView(txtViewReceipt);

            mViewGroup.setClickable(false);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Adds one attachment row and wires its delete button, thumbnail and caption. The photo is
     * stored as the row's tag and the delete button's tag, and the row itself under
     * R.string.tagposition, which alertinDeletePhoto reads back; locked forms disable the delete
     * button.
     */
    private void addPhotoToView(MileagePhoto photo) {
        try {
            LayoutInflater inflater = (LayoutInflater) this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater != null) {
                final RelativeLayout relativeLayout = (RelativeLayout) inflater.inflate(R.layout.row_recipt_img, null);

                ImageView imageView_Receipt = (ImageView) relativeLayout.findViewById(R.id.thumpnailImageView);
                TextView textViewImage = (TextView) relativeLayout.findViewById(R.id.textViewImage);
                ImageButton imageViewDelete = (ImageButton) relativeLayout.findViewById(R.id.imageViewDelete);

                textViewImage.setText(photo.ImageDescription);
                if (isFieldsDisabled || disableStaffMileageEdit) {
                    imageViewDelete.setEnabled(false);
                }
                // The type comes from the last three characters of fileName: PDF shows an icon,
                // anything else the thumbnail bytes, or a placeholder image when there are none.
                // Photos without a file name go straight to the thumbnail check.
                if (photo.fileName != null && !photo.fileName.equalsIgnoreCase("")) {
                    String type = photo.fileName.substring(photo.fileName.length() - 3).trim();
                    if (type.toUpperCase().equalsIgnoreCase("PDF")) {
                        imageView_Receipt.setImageResource(R.drawable.pdf_icon);
                    } else {
                        if (photo.ThumbnailImage == null) {
                            imageView_Receipt.setImageResource(R.drawable.no_image);
                        } else {
                            Bitmap bmp = BitmapFactory.decodeByteArray(photo.ThumbnailImage, 0, photo.ThumbnailImage.length);
                            imageView_Receipt.setImageBitmap(bmp);
                        }
                    }
                } else {
                    if (photo.ThumbnailImage == null) {
                        imageView_Receipt.setImageResource(R.drawable.no_image);
                    } else {
                        Bitmap bmp = BitmapFactory.decodeByteArray(photo.ThumbnailImage, 0, photo.ThumbnailImage.length);
                        imageView_Receipt.setImageBitmap(bmp);
                    }
                }

                imageViewDelete.setTag(photo);
                imageViewDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        alertinDeletePhoto(v);
                    }
                });

                imageView_Receipt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        on_Photorow_Click(relativeLayout);
                    }
                });
                textViewImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        on_Photorow_Click(relativeLayout);
                    }
                });
                View receiptRow = relativeLayout.findViewById(R.id.mileage_photolist_View);
                receiptRow.setVisibility(View.INVISIBLE);

                // the previously last row gets its separator back
                int childcount = vgPhotoLayout.getChildCount();
                View itemLayout;
                if (childcount > 0) {
                    itemLayout = vgPhotoLayout.getChildAt(childcount - 1).findViewById(R.id.mileage_photolist_View);
                    itemLayout.setVisibility(View.VISIBLE);
                }

                // The row tag is what on_Photorow_Click reads to find the photo to open.
                relativeLayout.setTag(photo);
                imageViewDelete.setTag(R.string.tagposition, relativeLayout);

                vgPhotoLayout.addView(relativeLayout);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Confirms and removes one attachment row. The photo and its row come from the delete button's
     * two tags set in addPhotoToView; the dialog cannot be cancelled, only answered.
     */
    private void alertinDeletePhoto(final View v) {
        try {
            final Dialog dialog = new Dialog(MileageDetailTripActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alertdialog_yes_no);
            dialog.setCancelable(false);
            LinearLayout buttonYes = (LinearLayout) dialog.findViewById(R.id.yesButton_layout);
            LinearLayout buttonNo = (LinearLayout) dialog.findViewById(R.id.noButton_layout);
            TextView txtMessage = (TextView) dialog.findViewById(R.id.txtMessage);
            buttonYes.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View paramView) {
                    try {
                        // The separator of the row being removed is hidden first so it does not
                        // flash while the row is taken out.
                        MileagePhoto photo = (MileagePhoto) v.getTag();

                        View imageItemContainer = (View) v.getTag(R.string.tagposition);
                        View itemLayout = imageItemContainer.findViewById(R.id.mileage_photolist_View);
                        itemLayout.setVisibility(View.INVISIBLE);

                        // A local file behind the photo is deleted in the background; a server
                        // attachment without a local file is only listed for deletion.
                        if (photo.ImgUrl != null) {
                            File file = new File(photo.ImgUrl);
                            if (file.exists()) {
                                DeletePdfAsynk deleteAsyncTask = new DeletePdfAsynk(new File(photo.ImgUrl));
                                deleteAsyncTask.execute();
                            }
                        }

                        vgPhotoLayout.removeView(imageItemContainer);
                        mileagePhotos.remove(photo);
                        // deletePhotoLst keeps the photo so getDeleteAttachmentsJSON can send its
                        // DocumentNoteID; photos created on this screen have id 0 and are left out
                        // there.
                        deletePhotoLst.add(photo);

                        // the new last row has no separator
                        int childcount = vgPhotoLayout.getChildCount();
                        View itemLayout1;
                        if (childcount > 0) {
                            itemLayout1 = vgPhotoLayout.getChildAt(childcount - 1).findViewById(R.id.mileage_photolist_View);
                            itemLayout1.setVisibility(View.INVISIBLE);
                            if (mileagePhotos.size() == 0) {
                                addNoAttachmentView(vgPhotoLayout);
                            }
                            scrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    scrollView.fullScroll(View.FOCUS_DOWN);
                                }
                            });
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        dialog.dismiss();
                        // Runs whether or not removal threw: the dialog closes and the removal
                        // counts as an unsaved change.
                        enableSaveButton();
                    }
                }
            });

            buttonNo.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View paramView) {
                    dialog.dismiss();
                }
            });
            txtMessage.setText(getString(R.string.msg_delete_attachment));
            dialog.show();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Colors the amount and toll/parking boxes from the SDS budget check. Over budget, the amount
     * box turns red unless the amount is empty or this is an invoice trip, and when toll and
     * parking fees are active the fee box turns red if it holds a value. Within budget the boxes
     * return to normal, or the amount box takes the disabled look when the miles group is
     * disabled.
     */
    private void checkAmountValid() {
        if (!isBudgetValidationOk()) {
            if (!isAmountEmpty() && !isParentInvocie) {
                vgAmount.setBackgroundResource(R.drawable.roundedcorner_red);

            } else {
                vgAmount.setBackgroundResource(R.drawable.roundedcorner);
            }
            // setBackgroundResource replaces the view's padding with the drawable's own, so
            // padding is set again after every background change in this class.
            vgAmount.setPadding(8, 8, 8, 8);
            if (!referentialData.getMileageTollAndParkingFeeActive().equalsIgnoreCase("true")) {
                return;
            }
            if (isParkingFeeEmpty()) {
                vgParkingefee.setBackgroundResource(R.drawable.roundedcorner);
            } else {
                vgParkingefee.setBackgroundResource(R.drawable.roundedcorner_red);
            }
        } else {
            // The miles group's enabled state, not the amount field's, decides the disabled look.
            if (!vgMiles.isEnabled()) {
                vgAmount.setBackgroundResource(R.drawable.roundedcorner_disabled);
            } else {
                vgAmount.setBackgroundResource(R.drawable.roundedcorner);
            }
            vgAmount.setPadding(8, 8, 8, 8);

            if (referentialData.getMileageTollAndParkingFeeActive().equalsIgnoreCase("true")) {
                vgParkingefee.setBackgroundResource(R.drawable.roundedcorner);
            }
        }
        vgParkingefee.setPadding(8, 8, 8, 8);
    }

    /**
     * Save checks for invoice trips; returns false after showing one alert. Required-field gaps
     * are collected into one HTML list, while the later checks stop at the first failure. Unlike
     * checkValidation it reads the total miles field and does not require a program.
     */
    private Boolean checkInvoiceMileageValidation() {
        boolean isValidated = true;
        try {
            // An adjustment reason is needed when miles exceed the route miles by more than the
            // allowed percent. Example: variance 10, route miles 20 and round trip ticked give a
            // limit of 40 + 4 = 44, so 45 total miles with the reason row shown and empty are
            // refused. A non-numeric variance is logged and the check skipped.
            if (referentialData != null && referentialData.getMilesPercentVariant() != null && !referentialData.getMilesPercentVariant().equalsIgnoreCase("")) {
                try {
                    double valueP = Double.parseDouble(referentialData.getMilesPercentVariant());
                    String strMilesValue = editTextTotalMiles.getText().toString().isEmpty() ? "0" : editTextTotalMiles.getText().toString();
                    double totalMiles = Double.parseDouble(strMilesValue);
                    double autoMiles1 = checkBoxRoundTrip.isChecked() ? autoMiles * 2 : autoMiles;
                    double vary5 = (valueP * autoMiles1) / 100;
                    if (editAdjustReason.isShown() && totalMiles > (autoMiles1 + vary5)) {
                        if (editAdjustReason.getText().toString().isEmpty()) {
                            commonUtils.showCustomAlertDailog(getString(R.string.alert_title), "Please enter Reason for auto miles adjustment");
                            return false;
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            String tempValidationMsg = "";
            // byAmount is reset from the amount focus flag, so the attachment rule applies only
            // when the amount field was edited last.
            byAmount = defaultByAmount;

            //Miles Calculation
            Double totAmount = 0.0, parking = 0.0, totalMiles = 0.0;
            if (!editTextTotalMiles.getText().toString().equalsIgnoreCase("")) {
                totalMiles = Double.parseDouble(editTextTotalMiles.getText().toString());
            } else {
                totalMiles = 0.0;
            }
            if (!editAmount.getText().toString().equalsIgnoreCase("")) {
                totAmount = Double.parseDouble(editAmount.getText().toString());
            } else {
                totAmount = 0.0;
            }

            if (!editParkingfee.getText().toString().equalsIgnoreCase("")) {
                parking = Double.parseDouble(editParkingfee.getText().toString());

            } else {
                parking = 0.0;
            }

            // Zero values are shown as blank fields before the emptiness checks below.
            if (totalMiles == 0.0) editMiles.setText("");
            if (totAmount == 0.0) editAmount.setText("");

            //validation
            if (byAmount) {
                if (mileagePhotos == null || mileagePhotos.isEmpty()) {
                    commonUtils.showHtmlAlertDailog(getString(R.string.alert_title), "Please include an Attachment in order to proceed");
                    return false;
                }
            }

            // A paid-to whose display name is Select counts as nothing chosen.
            if (((MileageVendorData) spinnerPaidTo.getSelectedItem()).getDisplayName().equalsIgnoreCase("Select")) {
                tempValidationMsg = tempValidationMsg + "Paid to.<br>";
            }

            //Source and destination validations
            if (editSource.getText().toString().equalsIgnoreCase("") && !editDestination.getText().toString().equalsIgnoreCase("")) {
                tempValidationMsg = tempValidationMsg + "Start Location.<br>";
            }
            if (!editSource.getText().toString().equalsIgnoreCase("") && editDestination.getText().toString().equalsIgnoreCase("")) {
                tempValidationMsg = tempValidationMsg + "Stop Location.<br>";
            }
            // With no toll/parking fee, the trip needs both places; a fee on its own can stand
            // without them.
            if (parking == 0.0 && editSource.getText().toString().equalsIgnoreCase("") && editDestination.getText().toString().equalsIgnoreCase("")) {
                tempValidationMsg = tempValidationMsg + " Start Location & Stop Location. <br>";
            }
            // Odometer readings must come in pairs.
            if (isOdometerStartEmpty() && !isOdometerStopEmpty()) {
                tempValidationMsg = tempValidationMsg + "Start Odometer.<br>";
            }
            if (!isOdometerStartEmpty() && isOdometerStopEmpty()) {
                tempValidationMsg = tempValidationMsg + "Stop Odometer.<br>";
            }

            if (txtComments.getText().toString().trim().equalsIgnoreCase("")) {
                tempValidationMsg = tempValidationMsg + "Purpose of visit.<br>";
            }
            // At least one of miles, amount or toll/parking fee must be non-zero.
            if (parking == 0.0 && (isMilesEmpty() && isAmountEmpty())) {
                isValidated = false;
                tempValidationMsg = tempValidationMsg + "miles, amount/toll parking fee.<br>";
            }

            if (!tempValidationMsg.equalsIgnoreCase("")) {
                isValidated = false;
                tempValidationMsg = "Please complete the following fields in order to proceed <br><br>" + tempValidationMsg;
                commonUtils.showHtmlAlertDailog(getString(R.string.alert_title), tempValidationMsg);
            } else {
                // These run only when no field was missing: a non-zero odometer reading needs its
                // place, the start time may not be after the stop time, and the start odometer may
                // not exceed a non-zero stop odometer.
                double mOdoStart = editStartKilometer.getText().toString().equalsIgnoreCase("") ? 0.0 : Double.parseDouble(editStartKilometer.getText().toString());
                double mOdoStop = editStopKilometer.getText().toString().equalsIgnoreCase("") ? 0.0 : Double.parseDouble(editStopKilometer.getText().toString());
                if (mOdoStart != 0.0 && editSource.getText().toString().equalsIgnoreCase("")) {
                    commonUtils.showCustomAlertDailog(getString(R.string.alert_title), "Please fill Start Location");
                    return false;
                }
                if (mOdoStop != 0.0 && editDestination.getText().toString().equalsIgnoreCase("")) {
                    commonUtils.showCustomAlertDailog(getString(R.string.alert_title), "Please fill Stop Location");
                    return false;
                }
                // Times are compared only when both are set; either one empty skips the order
                // check.
                String startTimeOfTrip = mileageTrip.getStartTimeOfTrip();
                String stopTimeOfTrip = mileageTrip.getStopTimeOfTrip();
                if (startTimeOfTrip != null && stopTimeOfTrip != null) {
                    if (!startTimeOfTrip.equalsIgnoreCase("") && !stopTimeOfTrip.equalsIgnoreCase("")) {
                        if (!isFromDateSmaller(startTimeOfTrip, stopTimeOfTrip)) {
                            commonUtils.showCustomAlertDailog(getString(R.string.alert_title), "Trip start time should be prior to trip end time.");
                            return false;
                        }
                    }
                }
                if (mOdoStop != 0.0 && mOdoStart > mOdoStop) {
                    commonUtils.showCustomAlertDailog(getString(R.string.alert_title), "Odometer start shouldn't be greater than Odometer stop");
                    return false;
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isValidated;
    }

    /**
     * Save checks for standalone entries; returns true when saving may go on at once. A false
     * return follows either an alert or a confirmation whose YES goes straight to
     * checkTokenExpiry, skipping the checks after that point. Miles here are the per-trip miles
     * field, not the total.
     */
    private Boolean checkValidation() {
        boolean isValidated = true;
        try {
            // A spinner selection whose display name is Select counts as nothing chosen; the casts
            // assume both spinners hold the adapters set in onCreate or fillEditData.
            String therapyName = ((MileageTherapyData) spinnerProgram.getSelectedItem()).daTherapyName;
            String paidToName = ((MileageVendorData) spinnerPaidTo.getSelectedItem()).getDisplayName();
            if (referentialData != null && referentialData.getMilesPercentVariant() != null && !referentialData.getMilesPercentVariant().equalsIgnoreCase("")) {
                try {
                    double valueP = Double.parseDouble(referentialData.getMilesPercentVariant());
                    String strMilesValue = editTextTotalMiles.getText().toString().isEmpty() ? "0" : editTextTotalMiles.getText().toString();
                    double totalMiles = Double.parseDouble(strMilesValue);
                    double autoMiles1 = checkBoxRoundTrip.isChecked() ? autoMiles * 2 : autoMiles;
                    double vary5 = (valueP * autoMiles1) / 100;
                    if (editAdjustReason.isShown() && totalMiles > (autoMiles1 + vary5)) {
                        if (editAdjustReason.getText().toString().isEmpty()) {
                            commonUtils.showCustomAlertDailog(getString(R.string.alert_title), "Please enter Reason for auto miles adjustment");
                            return false;
                        }
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            String tempValidationMsg = "";
            // byAmount is reset from the amount focus flag, so the attachment rule below applies
            // only when amount was edited last.
            byAmount = defaultByAmount;
            //Miles Calculation
            Double miles = 0.0, totAmount = 0.0, parking = 0.0;
            if (!editMiles.getText().toString().equalsIgnoreCase("")) {
                miles = Double.parseDouble(editMiles.getText().toString());
            } else {
                miles = 0.0;
            }
            if (!editAmount.getText().toString().equalsIgnoreCase("")) {
                totAmount = Double.parseDouble(editAmount.getText().toString());
            } else {
                totAmount = 0.0;
            }
            if (!editParkingfee.getText().toString().equalsIgnoreCase("")) {
                parking = Double.parseDouble(editParkingfee.getText().toString());
            } else {
                parking = 0.0;
            }
            if (miles == 0.0) editMiles.setText("");
            if (totAmount == 0.0) editAmount.setText("");
            // only a parking fee was entered
            if (miles == 0.0 && totAmount == 0.0 && parking != 0.0) {
                if (parking == 0.0 && isOdometerStartEmpty() && !editSource.getText().toString().equals("")) {  // validate miles/odometer
                    isValidated = false;
                    tempValidationMsg = "Please complete the following fields in order to proceed <br><br>" + "miles, amount/toll parking fee.<br>";
                } else {
                    // A toll/parking fee with no miles or amount needs Paid to, Program and
                    // purpose of visit, but no places.
                    if (paidToName.equalsIgnoreCase("Select")) {
                        tempValidationMsg = tempValidationMsg + "Paid to.<br>";
                    }
                    if (therapyName.equalsIgnoreCase("Select")) {
                        tempValidationMsg = tempValidationMsg + "Program.<br>";
                    }
                    if (txtComments.getText().toString().trim().equalsIgnoreCase("")) {
                        tempValidationMsg = tempValidationMsg + "Purpose of visit.<br>";
                    }
                    if (tempValidationMsg.equalsIgnoreCase("")) {
                        // Places and a start odometer without a stop odometer ask for confirmation
                        // instead of failing; YES continues to the token check and save.
                        if (!editSource.getText().toString().equalsIgnoreCase("") && !editDestination.getText().toString().equalsIgnoreCase("")
                                && !editStartKilometer.getText().toString().equalsIgnoreCase("")
                                && editStopKilometer.getText().toString().equalsIgnoreCase("")) {
                            showSaveAlertDialog("Are you sure to continue without Odometer Stop?");
                            return false;
                        }
                    } else {
                        isValidated = false;
                        tempValidationMsg = "Please complete the following fields in order to proceed <br><br>" + tempValidationMsg;
                    }
                }
            } else {
                // An entry by amount needs at least one attachment.
                if (byAmount) {
                    if (mileagePhotos == null || mileagePhotos.isEmpty()) {
                        commonUtils.showHtmlAlertDailog(getString(R.string.alert_title), "Please include an Attachment in order to proceed");
                        return false;
                    }
                }
                // Miles or amount may be missing only when a start odometer reading exists.
                if (miles == 0.0 && totAmount == 0.0 && isOdometerStartEmpty()) {  // validate miles/odometer
                    tempValidationMsg = tempValidationMsg + "Miles/Amount.<br>";
                }
                if (paidToName.equalsIgnoreCase("Select")) {
                    tempValidationMsg = tempValidationMsg + "Paid to.<br>";
                }
                if (therapyName.equalsIgnoreCase("Select")) {
                    tempValidationMsg = tempValidationMsg + "Program.<br>";
                }
                // Without odometer readings both places are required; with both readings, a
                // missing place is named on its own or together.
                if (isOdometerStartEmpty() && isOdometerStopEmpty()) {
                    if (editSource.getText().toString().equalsIgnoreCase("")) {
                        tempValidationMsg = tempValidationMsg + "Start Location.<br>";
                    }
                    if (editDestination.getText().toString().equalsIgnoreCase("")) {
                        tempValidationMsg = tempValidationMsg + "Stop Location.<br>";
                    }
                }
                // Both readings present: each missing place is reported, or both together.
                if (!isOdometerStartEmpty() && !isOdometerStopEmpty()) {

                    if (editSource.getText().toString().equalsIgnoreCase("") && editDestination.getText().toString().equalsIgnoreCase("")) {
                        tempValidationMsg = tempValidationMsg + "Start Location & Stop Location.<br>";
                    } else if (editSource.getText().toString().equalsIgnoreCase("") && !editDestination.getText().toString().equalsIgnoreCase("")) {
                        tempValidationMsg = tempValidationMsg + "Start Location.<br>";
                    } else if (!editSource.getText().toString().equalsIgnoreCase("") && editDestination.getText().toString().equalsIgnoreCase("")) {
                        tempValidationMsg = tempValidationMsg + "Stop Location.<br>";
                    }
                }

                if (txtComments.getText().toString().trim().equalsIgnoreCase("")) {
                    tempValidationMsg = tempValidationMsg + "Purpose of visit.<br>";
                }
                if (!tempValidationMsg.equalsIgnoreCase("")) {
                    isValidated = false;
                    tempValidationMsg = "Please complete the following fields in order to proceed <br><br>" + tempValidationMsg;
                } else {
                    // Reached only with no missing field: time order, odometer order and the
                    // stop-odometer confirmation are checked in that order, each stopping at its
                    // first failure.
                    String startTimeOfTrip = mileageTrip.getStartTimeOfTrip();
                    String stopTimeOfTrip = mileageTrip.getStopTimeOfTrip();
                    if (startTimeOfTrip != null && stopTimeOfTrip != null) {
                        if (!startTimeOfTrip.equalsIgnoreCase("") && !stopTimeOfTrip.equalsIgnoreCase("")) {
                            if (!isFromDateSmaller(startTimeOfTrip, stopTimeOfTrip)) {
                                commonUtils.showCustomAlertDailog(getString(R.string.alert_title), "Trip start time should be prior to trip end time.");
                                return false;
                            }
                        }
                    }
                    double mOdoStart = editStartKilometer.getText().toString().equalsIgnoreCase("") ? 0.0 : Double.parseDouble(editStartKilometer.getText().toString());
                    double mOdoStop = editStopKilometer.getText().toString().equalsIgnoreCase("") ? 0.0 : Double.parseDouble(editStopKilometer.getText().toString());
                    if (mOdoStop != 0.0 && mOdoStart > mOdoStop) {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), "Odometer start shouldn't be greater than Odometer stop");
                        return false;
                    }

                    // Same confirmation as in the parking-only branch.
                    if (!editSource.getText().toString().equalsIgnoreCase("") && !editDestination.getText().toString().equalsIgnoreCase("")
                            && !editStartKilometer.getText().toString().equalsIgnoreCase("")
                            && editStopKilometer.getText().toString().equalsIgnoreCase("")) {
                        showSaveAlertDialog("Are you sure to continue without Odometer Stop?");
                        return false;
                    }
                }
            }
            // The collected list of missing fields is shown in one HTML alert.
            if (!tempValidationMsg.equalsIgnoreCase("")) {
                isValidated = false;
                commonUtils.showHtmlAlertDailog(getString(R.string.alert_title), tempValidationMsg);
                return isValidated;
            }
            // These also run after a successful parking-only pass: a non-zero odometer reading
            // needs its place.
            double mOdoStart = editStartKilometer.getText().toString().equalsIgnoreCase("") ? 0.0 : Double.parseDouble(editStartKilometer.getText().toString());
            double mOdoStop = editStopKilometer.getText().toString().equalsIgnoreCase("") ? 0.0 : Double.parseDouble(editStopKilometer.getText().toString());
            if (mOdoStart != 0.0 && editSource.getText().toString().equalsIgnoreCase("")) {
                commonUtils.showCustomAlertDailog(getString(R.string.alert_title), "Please fill Start Location");
                return false;
            }
            if (mOdoStop != 0.0 && editDestination.getText().toString().equalsIgnoreCase("")) {
                commonUtils.showCustomAlertDailog(getString(R.string.alert_title), "Please fill Stop Location");
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isValidated;
    }


    /**
     * Runs the token check on a new worker thread; CheckTokenExpiry reports through the
     * refreshToken callbacks, which post to mHandler before touching views. refreshTokenDone is
     * where the save actually continues.
     */
    private void checkTokenExpiry() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                CheckTokenExpiry checkTokenExpiry = new CheckTokenExpiry(MileageDetailTripActivity.this, MileageDetailTripActivity.this);
                checkTokenExpiry.checkTokenTime();
            }
        }).start();
    }

    /**
     * Opens an image picker; the result comes back through amountResultLauncher to
     * onGalleryResult. From KitKat ACTION_OPEN_DOCUMENT is used, otherwise ACTION_GET_CONTENT,
     * both filtered to images.
     */
    private void chooseGallery() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                amountResultLauncher.launch(intent);
            } else {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
                amountResultLauncher.launch(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * JPEG at quality 25, kept as the photo's stored bytes and shown by showEnlargePhoto; returns
     * null if compression throws.
     */
    private byte[] compressBitmap(Bitmap bitmap) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 25, bos);
            byte[] bitmapdata = bos.toByteArray();
            return bitmapdata;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Scales to exactly 64 by 64 pixels without filtering and without keeping the aspect ratio,
     * then JPEG quality 25; addPhotoToView decodes these bytes for the row thumbnail.
     */
    private byte[] createThumbnail(Bitmap bitmap) {
        try {
            int hgt = 64;
            int wdt = 64;
            Bitmap resizedbitmap = Bitmap.createScaledBitmap(bitmap, hgt, wdt, false);

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            resizedbitmap.compress(Bitmap.CompressFormat.JPEG, 25, bos);
            byte[] bitmapdata = bos.toByteArray();
            return bitmapdata;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Locks the stop place until a start place has text; the source text watcher in onCreate calls
     * this and enableDestination.
     */
    private void disableDestination() {
        editDestination.setEnabled(false);
        editDestination.setBackgroundResource(R.drawable.roundedcorner_disabled);
        // Padding is 7dp converted with the system density, for example 14 pixels at density 2.0,
        // and reapplied because the new background resets it.
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        float paddingDpValue = 7.0f;
        float pixelPaddingDpValue = paddingDpValue * dm.density;
        int pixelPaddingValue = (int) pixelPaddingDpValue;
        editDestination.setPadding(pixelPaddingValue, pixelPaddingValue, pixelPaddingValue, pixelPaddingValue);
    }

    /**
     * Locks per-trip miles, total miles and amount with the disabled look; the odometer watchers
     * call it together with enableMiles as readings change.
     */
    private void disableMiles() {
        editMiles.setEnabled(false);
        editTextTotalMiles.setEnabled(false);
        editAmount.setEnabled(false);

        vgMiles.setEnabled(false);
        linearLayoutTotalMiles.setEnabled(false);
        vgAmount.setEnabled(false);

        vgMiles.setBackgroundResource(R.drawable.roundedcorner_disabled);
        linearLayoutTotalMiles.setBackgroundResource(R.drawable.roundedcorner_disabled);
        vgAmount.setBackgroundResource(R.drawable.roundedcorner_disabled);

        vgAmount.setPadding(8, 8, 8, 8);
        vgMiles.setPadding(8, 8, 8, 8);
        linearLayoutTotalMiles.setPadding(8, 8, 8, 8);
    }

    /**
     * Same lock as disableMiles in a different call order; used when miles come from the route,
     * when both odometer readings exist on load, or for a new entry's places.
     */
    private void disableMilesAmount() {
        vgMiles.setBackgroundResource(R.drawable.roundedcorner_disabled);
        linearLayoutTotalMiles.setBackgroundResource(R.drawable.roundedcorner_disabled);
        vgAmount.setBackgroundResource(R.drawable.roundedcorner_disabled);
        vgMiles.setEnabled(false);
        linearLayoutTotalMiles.setEnabled(false);
        vgAmount.setEnabled(false);
        editMiles.setEnabled(false);
        editTextTotalMiles.setEnabled(false);
        editAmount.setEnabled(false);

        vgAmount.setPadding(8, 8, 8, 8);
        vgMiles.setPadding(8, 8, 8, 8);
        linearLayoutTotalMiles.setPadding(8, 8, 8, 8);
    }

    /**
     * Greys the x2 label, shows 1 and turns off doubling in updateTotalMiles and halving in
     * updateMiles. It does not rewrite the fields, so callers set the totals afterwards.
     */
    private void disableMultiply() {
        textViewMultiplyX.setTextColor(Color.parseColor("#B1BCBE"));
        textViewMultiply2.setTextColor(Color.parseColor("#B1BCBE"));
        isMultiplyEnable = false;
        textViewMultiply2.setText("1");
    }

    /**
     * Locks both odometer boxes and both fields.
     */
    private void disableOdometer() {
        vgStopKilomter.setBackgroundResource(R.drawable.roundedcorner_disabled);
        vgStartKilometer.setBackgroundResource(R.drawable.roundedcorner_disabled);
        vgStartKilometer.setPadding(3, 3, 3, 3);
        vgStopKilomter.setPadding(3, 3, 3, 3);
        vgStopKilomter.setEnabled(false);
        vgStartKilometer.setEnabled(false);
        editStartKilometer.setEnabled(false);
        editStopKilometer.setEnabled(false);
    }

    /**
     * Greys only the stop box but disables both odometer fields; onClick re-enables the start
     * field when the user taps its box.
     */
    private void disableOdometerStop() {
        vgStopKilomter.setBackgroundResource(R.drawable.roundedcorner_disabled);
        vgStopKilomter.setPadding(3, 3, 3, 3);
        vgStopKilomter.setEnabled(false);
        editStartKilometer.setEnabled(false);
        editStopKilometer.setEnabled(false);
    }

    /**
     * Initial state for a new entry: miles, total, amount and stop odometer stay locked until
     * places or readings unlock them. Only the stop box gets the disabled background; the start
     * box keeps its normal look.
     */
    private void disableOdometer_Miles() {
        vgMiles.setBackgroundResource(R.drawable.roundedcorner_disabled);
        linearLayoutTotalMiles.setBackgroundResource(R.drawable.roundedcorner_disabled);
        vgAmount.setBackgroundResource(R.drawable.roundedcorner_disabled);
        vgStopKilomter.setBackgroundResource(R.drawable.roundedcorner_disabled);
        vgStartKilometer.setPadding(3, 3, 3, 3);
        vgStopKilomter.setPadding(3, 3, 3, 3);
        vgMiles.setEnabled(false);
        linearLayoutTotalMiles.setEnabled(false);
        vgAmount.setEnabled(false);
        vgStopKilomter.setEnabled(false);
        editMiles.setEnabled(false);
        editTextTotalMiles.setEnabled(false);
        editAmount.setEnabled(false);
        editStopKilometer.setEnabled(false);
        vgAmount.setPadding(8, 8, 8, 8);
        vgMiles.setPadding(8, 8, 8, 8);
        linearLayoutTotalMiles.setPadding(8, 8, 8, 8);
    }

    /**
     * A disabled save button is what back and launchpad navigation read as no unsaved changes.
     */
    private void disableSaveButton() {
        try {
            btnSave.setClickable(false);
            btnSave.setEnabled(false);
            btnSave.setTextColor(Color.parseColor("#AEB0B3"));
            btnSave.setBackgroundResource(R.drawable.savebtn_pressed);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown from the miles and amount pencils. Confirming clears both odometer readings, which
     * through their watchers clears miles and amount, then refreshes the pencils, re-enables the
     * odometers and restores the x2 multiplier when round trip is ticked.
     */
    private void editMilesDialog() {
        android.app.AlertDialog.Builder adb = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
        TextView title = new TextView(this);
        title.setGravity(Gravity.CENTER_HORIZONTAL);
        title.setPadding(8, 8, 8, 8);
        title.setText(getString(R.string.alert_title));
        title.setTextSize(20);
        adb.setCustomTitle(title);
        adb.setMessage(getString(R.string.editmile_dialog));
        adb.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Clearing the start reading first means the start watcher sees an incomplete pair
                // and blanks miles and amount before the stop reading is cleared.
                editStartKilometer.setText("");
                editStopKilometer.setText("");
                enableSaveButton();
                enableDisableMilesAmountEditbtn();
                enableOdometer();
                if (checkBoxRoundTrip.isChecked()) {
                    enableMultiply();
                }
                isAutoMilesRoundTripNo = false;
            }
        });

        adb.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = adb.show();
        alertDialog.setCancelable(false);
        TextView messageTextView = (TextView) alertDialog.findViewById(android.R.id.message);
        messageTextView.setGravity(Gravity.CENTER);
    }

    /**
     * Counterpart of disableDestination, with the same 7dp padding.
     */
    private void enableDestination() {
        editDestination
                .setEnabled(true);
        editDestination
                .setBackgroundResource(R.drawable.roundedcorner);
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        int padding_in_dp = (int) (scale * 7.0F);
        editDestination.setPadding(
                padding_in_dp,
                padding_in_dp,
                padding_in_dp,
                padding_in_dp);
    }

    /**
     * Each place's pencil is active only when that place has text; onSourceEdit and
     * onDestinationEdit then open the location dialog in edit mode.
     */
    private void enableDisableEditbtn() {
        if (editSource.getText().toString().equalsIgnoreCase("")) {
            imgSourceEdit
                    .setImageResource(R.drawable.edit_disabled_24dp);
            imgSourceEdit
                    .setEnabled(false);
            imgSourceEdit.setClickable(false);
        } else {
            imgSourceEdit
                    .setImageResource(R.drawable.edit_active_24dp);
            imgSourceEdit
                    .setEnabled(true);
            imgSourceEdit.setClickable(true);
        }
        if (editDestination.getText().toString().equalsIgnoreCase("")) {
            imgDestinationEdit
                    .setImageResource(R.drawable.edit_disabled_24dp);
            imgDestinationEdit
                    .setEnabled(false);
            imgDestinationEdit.setClickable(false);
        } else {
            imgDestinationEdit
                    .setImageResource(R.drawable.edit_active_24dp);
            imgDestinationEdit
                    .setEnabled(true);
            imgDestinationEdit.setClickable(true);
        }
    }

    /* Method to set visibilty for Miles & Amount edit Icon */
    private void enableDisableMilesAmountEditbtn() {
        // A pencil is inactive while its field is editable and holds a value, and active when the
        // field is locked or empty, offering editMilesDialog to unlock it. The total miles pencil
        // follows the per-trip miles field.
        if (editMiles.isEnabled() && !isMilesEmpty()) {
            imgMilesEdit
                    .setImageResource(R.drawable.edit_disabled_24dp);
            imgMilesEdit
                    .setEnabled(false);
            imgMilesEdit.setClickable(false);
            imageViewTotalMilesEdit
                    .setImageResource(R.drawable.edit_disabled_24dp);
            imageViewTotalMilesEdit
                    .setEnabled(false);
            imageViewTotalMilesEdit.setClickable(false);

        } else {
            imgMilesEdit
                    .setImageResource(R.drawable.edit_active_24dp);
            imgMilesEdit
                    .setEnabled(true);
            imgMilesEdit.setClickable(true);
            imageViewTotalMilesEdit
                    .setImageResource(R.drawable.edit_active_24dp);
            imageViewTotalMilesEdit
                    .setEnabled(true);
            imageViewTotalMilesEdit.setClickable(true);
        }

        if (editAmount.isEnabled() && !isAmountEmpty()) {
            imgAmountEdit
                    .setImageResource(R.drawable.edit_disabled_24dp);
            imgAmountEdit
                    .setEnabled(false);
            imgAmountEdit.setClickable(false);
        } else {
            imgAmountEdit
                    .setImageResource(R.drawable.edit_active_24dp);
            imgAmountEdit
                    .setEnabled(true);
            imgAmountEdit.setClickable(true);
        }

    }

    /**
     * Unlocks the three miles and amount fields; the odometer watchers call it as readings change.
     */
    private void enableMiles() {
        editMiles.setEnabled(true);
        editTextTotalMiles.setEnabled(true);
        editAmount.setEnabled(true);
        vgMiles.setEnabled(true);
        linearLayoutTotalMiles.setEnabled(true);
        vgAmount.setEnabled(true);
        vgMiles.setBackgroundResource(R.drawable.roundedcorner);
        linearLayoutTotalMiles.setBackgroundResource(R.drawable.roundedcorner);
        vgAmount.setBackgroundResource(R.drawable.roundedcorner);
        vgAmount.setPadding(8, 8, 8, 8);
        vgMiles.setPadding(8, 8, 8, 8);
        linearLayoutTotalMiles.setPadding(8, 8, 8, 8);
    }

    /**
     * Unlocks miles, total and amount; used when miles cannot be derived from the places.
     */
    private void enableMilesAmount() {
        vgMiles.setBackgroundResource(R.drawable.roundedcorner);
        linearLayoutTotalMiles.setBackgroundResource(R.drawable.roundedcorner);
        vgAmount.setBackgroundResource(R.drawable.roundedcorner);
        vgMiles.setEnabled(true);
        linearLayoutTotalMiles.setEnabled(true);
        vgAmount.setEnabled(true);
        editMiles.setEnabled(true);
        editTextTotalMiles.setEnabled(true);
        editAmount.setEnabled(true);
        vgAmount.setPadding(8, 8, 8, 8);
        vgMiles.setPadding(8, 8, 8, 8);
        linearLayoutTotalMiles.setPadding(8, 8, 8, 8);
    }

    /**
     * Turns on doubling: from now on updateTotalMiles writes twice and updateMiles half the value
     * given, so 12.5 per-trip miles show a total of 25.00.
     */
    private void enableMultiply() {
        textViewMultiplyX
                .setTextColor(Color.parseColor("#000000"));
        textViewMultiply2.setTextColor(Color.parseColor("#000000"));
        isMultiplyEnable = true;
        textViewMultiply2.setText("2");
    }

    /**
     * Unlocks both odometer boxes and fields; called once both places exist or a reading is
     * loaded.
     */
    private void enableOdometer() {
        vgStopKilomter.setBackgroundResource(R.drawable.roundedcorner);
        vgStartKilometer.setBackgroundResource(R.drawable.roundedcorner);
        vgStartKilometer.setPadding(3, 3, 3, 3);
        vgStopKilomter.setPadding(3, 3, 3, 3);
        vgStopKilomter.setEnabled(true);
        vgStartKilometer.setEnabled(true);
        editStartKilometer.setEnabled(true);
        editStopKilometer.setEnabled(true);
    }

    /**
     * Unlocks the stop reading once a start reading exists.
     */
    private void enableOdometerStop() {
        vgStopKilomter.setBackgroundResource(R.drawable.roundedcorner);
        vgStopKilomter.setPadding(3, 3, 3, 3);
        vgStopKilomter.setEnabled(true);
        editStopKilometer.setEnabled(true);
    }

    /**
     * Marks the form as changed: back and launchpad taps ask to save while the button is enabled,
     * clickable and shown.
     */
    private void enableSaveButton() {
        try {
            btnSave.setClickable(true);
            btnSave.setEnabled(true);
            btnSave.setTextColor(Color.WHITE);
            btnSave.setBackgroundResource(R.drawable.save_cusbtn_selector);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads an existing entry into the form. The text watchers, focus listeners and round trip
     * listener are attached in onCreate only after this method returns, so none of the writes
     * below triggers a recalculation.
     */
    private void fillEditData(Mileage mileageEdit) {
        try {
            // editFirstLoad keeps the route distance drawn for the loaded places from replacing
            // the saved miles in showDistance.
            editFirstLoad = true;
            editLoadingFlag = true;
            transportationId = mileageEdit.getTransportationID();
            mappingId = mileageEdit.getMappingId();
            // load header data
            String str[] = commonUtils.convertDateForMileagedisplay(mileageEdit.getTransportationDate()).split("-");
            // The display date string is split on its dash: the first part fills the day view and
            // the second the month-year view.
            txtMileageDate.setText("" + str[0]);
            txtMonthYear.setText("" + str[1]);
            txtDate = mileageEdit.getTransportationDate();
            txtComments.setText(mileageEdit.getComment());
            // Only the first trip of the entry is edited; the rest of the screen shares this
            // object.
            mileageTrip = mileageEdit.getMileageTripList().get(0);
            checkBoxRoundTrip.setChecked(mileageTrip.getRoundTrip());


            // Saved trip times are converted to local time once here; getTripsJSON converts them
            // back for the web call.
            if (this.mileageTrip.getStartTimeOfTrip() != null && !this.mileageTrip.getStartTimeOfTrip().equalsIgnoreCase("")) {
                this.mileageTrip.setStartTimeOfTrip(commonUtils.convertDateTimetoLocal(mileageTrip.getStartTimeOfTrip()));
            }
            if (this.mileageTrip.getStopTimeOfTrip() != null && !this.mileageTrip.getStopTimeOfTrip().equalsIgnoreCase("")) {
                this.mileageTrip.setStopTimeOfTrip(commonUtils.convertDateTimetoLocal(mileageTrip.getStopTimeOfTrip()));
            }

            // A place shows its nickname when it has one, else its street.
            if (mileageTrip.getStartTrip() != null && !mileageTrip.getStartTrip().equalsIgnoreCase("")) {
                editSource.setText(mileageTrip.getStartTrip());
            } else {
                editSource.setText(mileageTrip.getStartStreet());
            }
            if (mileageTrip.getStopTrip() != null && !mileageTrip.getStopTrip().equalsIgnoreCase("")) {
                editDestination.setText(mileageTrip.getStopTrip());
            } else {
                editDestination.setText(mileageTrip.getStopStreet());
            }
            // Without a saved time the label shows 00:00, which onFavoritesLocationClick later
            // reads as no time.
            if (this.mileageTrip.getStartTimeOfTrip() != null && !this.mileageTrip.getStartTimeOfTrip().equalsIgnoreCase("")) {
                //time
                String timestr = commonUtils.convertDatetimefromWebtoTime(this.mileageTrip.getStartTimeOfTrip());
                txtStartTime.setText(timestr);

            } else {
                txtStartTime.setText("00:00");
            }
            if (this.mileageTrip.getStopTimeOfTrip() != null && !this.mileageTrip.getStopTimeOfTrip().equalsIgnoreCase("")) {
                //time
                String timestr = commonUtils.convertDatetimefromWebtoTime(this.mileageTrip.getStopTimeOfTrip());
                txtStopTime.setText(timestr);
            } else {
                txtStopTime.setText("00:00");
            }
            if (!txtStartTime.getText().toString().equalsIgnoreCase("") && !txtStopTime.getText().toString().equalsIgnoreCase(""))
                txtDuration.setText(getDuration(txtStartTime.getText().toString(), txtStopTime.getText().toString()));
            showTimeEdit();
            // Invoice trips select the saved program from referential data; standalone entries
            // instead get a paid-to list holding only the saved vendor, and their program list
            // arrives later from the date-change callback.
            if (isParentInvocie) {
                int pos = getProgramPosition(mileageEdit.getTherapyID(), referentialData.getMileageTherapyList());
                if (pos != -1)
                    spinnerProgram.setSelection(pos);
            } else {
                // vendor
                ArrayList<MileageVendorData> vendorDataLst = new ArrayList<>();
                MileageVendorData vendorData = new MileageVendorData();
                vendorData.setVendorID(mileageEdit.getVendorId());
                vendorData.setDisplayName(mileageEdit.getVendorName());
                vendorDataLst.add(vendorData);
                if (vendorDataLst.size() > 0) {
                    VendorAdapter ed = new VendorAdapter(vendorDataLst, MileageDetailTripActivity.this);
                    spinnerPaidTo.setAdapter(ed);
                }
            }

            // odometer
            DecimalFormat df = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
            // Readings are rounded to two decimals with dot separators so Double.valueOf can read
            // them back, for example 1234.567 becomes 1234.57; zero readings leave the fields
            // empty.
            double startODeometer = Double.valueOf(df.format(mileageTrip.getStartOdometer()));
            double stopOdometer = Double.valueOf(df.format(mileageTrip.getStopOdometer()));

            if (mileageTrip.getStartOdometer() != 0)
                editStartKilometer.setText(String.valueOf(startODeometer));
            if (mileageTrip.getStopOdometer() != 0)
                editStopKilometer.setText(String.valueOf(stopOdometer));

            // Lock steps run in order and later ones override earlier ones: both places unlock
            // odometers and miles, both odometer readings then lock miles and amount again, and
            // saved route miles finally lock them.
            if (!editSource.getText().toString().equalsIgnoreCase("") && !editDestination.getText().toString().equalsIgnoreCase("")) {
                enableOdometer();
                enableMilesAmount();
            } else {
                disableOdometerStop();
                disableMilesAmount();
            }
            // No readings lock the stop box; both readings lock the miles; one reading leaves both
            // odometer fields open.
            if (isOdometerStartEmpty() && isOdometerStopEmpty()) {
                disableOdometerStop();
            } else if (!isOdometerStartEmpty() && !isOdometerStopEmpty()) {
                enableOdometer();
                disableMilesAmount();
            } else {
                enableOdometer();
            }


            // The stop place is editable only when a start place is present.
            if (!editSource.getText().toString().equalsIgnoreCase("")) {
                enableDestination();
            } else {
                disableDestination();
            }
            // miles
            editMiles.setText(String.valueOf(mileageTrip.getMiles()));
            editAmount.setText(String.valueOf(mileageTrip.getAmount()));
            // Total miles are first built from the saved miles; the round trip handling below may
            // halve the per-trip value and rebuild the total.
            updateTotalMiles(editMiles.getText().toString());
            // Toll and parking fee entry follows the agency setting, compared as the text true.
            if (referentialData.getMileageTollAndParkingFeeActive().equalsIgnoreCase("true")) {
                editParkingfee.setEnabled(true);
                vgParkingefee.setEnabled(true);
                vgParkingefee.setBackgroundResource(R.drawable.roundedcorner);
            } else {
                vgParkingefee.setBackgroundResource(R.drawable.roundedcorner_disabled);
                editParkingfee.setEnabled(false);
                vgParkingefee.setEnabled(false);
            }
            vgParkingefee.setPadding(8, 8, 8, 8);
            // Saved automatic miles start locked; hand-entered ones start editable.
            if (mileageEdit.getAutomatic() == 1) {
                isMileageAutoCalculate = true;
            } else {
                isMileageAutoCalculate = false;
            }

            if (!isMileageAutoCalculate) {
                enableMilesAmount();
            } else {
                disableMilesAmount();
            }
            // Lock rules, first match wins: staff edit disabled; a standalone entry whose status
            // is set and is not draft, previously rejected or document attached; an invoice
            // program that is not editable; an invoice that is not editable. Standalone entries
            // still check the date with the server, which also loads the program list.
            if (disableStaffMileageEdit) {
                disableAllFileds();
                if (!isParentInvocie) {
                    selectedDate = commonUtils.convertDateForWebCall(txtDate);
                    checkDateRangeValidation(selectedDate, true, mileageEdit.getTherapyID());
                }
            } else if (!isParentInvocie && (mileageEdit.getStatus() != null && !mileageEdit.getStatus().trim().equalsIgnoreCase("") && !mileageEdit.getStatus().equalsIgnoreCase(getString(R.string.draft))
                    && !mileageEdit.getStatus().equalsIgnoreCase(getString(R.string.previously_rejected))
                    && !mileageEdit.getStatus().equalsIgnoreCase(getString(R.string.document_attached)))) {
                disableAllFileds();
                isFieldsDisabled = true;
                selectedDate = commonUtils.convertDateForWebCall(txtDate);
                checkDateRangeValidation(selectedDate, true, mileageEdit.getTherapyID());
            } else if (invoiceSelectedProgram != null && invoiceSelectedProgram.getIsEditable() == 0) {
                disableAllFileds();
                isFieldsDisabled = true;
            } else if (isParentInvocie && sdsInvoice != null && !(sdsInvoice.getIsEdit() == 1)) {
                disableAllFileds();
                isFieldsDisabled = true;
            } else {
                if (!isParentInvocie) {
                    selectedDate = commonUtils.convertDateForWebCall(txtDate);
                    checkDateRangeValidation(selectedDate, true, mileageEdit.getTherapyID());
                    enableDisableMilesAmountEditbtn();
                } else {
                    enableDisableMilesAmountEditbtn();
                }
                enableDisableEditbtn();
            }
            editLoadingFlag = false;
            // autoMiles is restored before the round trip checks and setMilesTextColor below
            // compare against it.
            autoMiles = mileageEdit.getAutoMiles();
            editAdjustReason.setText(mileageTrip.getAdjustmentReason());
            // load photo
            if (mileageEdit.getAttachmentList() != null && !mileageEdit.getAttachmentList().isEmpty()) {
                // Attachment IDs are renumbered 1 to n so new photos continue from the highest and
                // default captions do not clash.
                mileagePhotos = mileageEdit.getAttachmentList();
                for (int i = 0; i < mileagePhotos.size(); i++) {
                    mileagePhotos.get(i).ID = i + 1;
                }
                for (MileagePhoto mileagePhoto : mileageEdit.getAttachmentList()) {
                    addPhotoToView(mileagePhoto);
                }
            }
            // roundTripAutoMiles is doubled only when the saved miles are exactly twice the route
            // miles, for example route 12.5 and saved 25 give 25.0.
            if (autoMiles != 0 && mileageTrip.getRoundTrip() && autoMiles * 2 == mileageTrip.getMiles())
                roundTripAutoMiles = Double.valueOf(autoMiles * 2);
            else
                roundTripAutoMiles = Double.valueOf(autoMiles);

            // A round trip saved with automatic miles that were not doubled, and no odometer
            // readings, means the user declined doubling. Otherwise saved miles are a total and
            // are halved back to per-trip miles, so 30 becomes 15 while the total shows 30.00.
            if (mileageTrip.getRoundTrip()) {
                if (mileageEdit.getAutomatic() == 1 && autoMiles != 0 && autoMiles * 2 != mileageTrip.getMiles() && isOdometerStartEmpty() && isOdometerStopEmpty()) {
                    isAutoMilesRoundTripNo = true;
                    disableMultiply();
                } else {
                    enableMultiply();
                    double miles = (double) mileageTrip.getMiles();
                    miles = miles / 2;
                    mileageTrip.setMiles((float) miles);
                }
            } else {
                disableMultiply();
            }
            // Fields are written again after the halving, and the total is rebuilt with the
            // multiplier chosen above.
            editMiles.setText(String.valueOf(mileageTrip.getMiles()));
            editAmount.setText(String.valueOf(mileageTrip.getAmount()));
            editParkingfee.setText(String.valueOf(mileageTrip.getTollAndParkingFee()));
            updateTotalMiles(editMiles.getText().toString());
            setMilesTextColor();
            // Saved automatic miles override the color check: the adjustment reason row hides, the
            // automatic label shows and isMilesAutomatic is set.
            if (mileageEdit.getAutomatic() == 1) {
                vgAdjustReason.setVisibility(View.GONE);
                labelMilesCalculateStatus.setVisibility(View.VISIBLE);
                editMiles.setTextColor(getResources().getColor(R.color.miles_auto_text));
                isMilesAutomatic = 1;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Always an empty array; new photo files travel as multipart parts in requestUploadImages
     * instead.
     */
    private JSONArray getAttachmentListJSON() {
        return new JSONArray();
    }


    /**
     * One documentNoteID object per removed server attachment; photos with id 0 were never
     * uploaded and are skipped.
     */
    private JSONArray getDeleteAttachmentsJSON() {
        JSONArray deleteAttachmentsArray = new JSONArray();
        JSONObject obj = null;
        try {
            for (int i = 0; i < deletePhotoLst.size(); i++) {
                if (deletePhotoLst.get(i).DocumentNoteID != 0) {
                    obj = new JSONObject();
                    try {
                        obj.put("documentNoteID", deletePhotoLst.get(i).DocumentNoteID);
                        deleteAttachmentsArray.put(obj);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return deleteAttachmentsArray;
    }

    /**
     * One mileageTripID object per removed trip; empty unless deleteTripList was filled.
     */
    private JSONArray getDeleteTripJSON() {
        JSONArray deleteTripArray = new JSONArray();
        JSONObject obj = null;
        for (int i = 0; i < deleteTripList.size(); i++) {
            obj = new JSONObject();
            try {
                obj.put("mileageTripID", deleteTripList.get(i).getMileageTripID());
                deleteTripArray.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();

            }

        }
        return deleteTripArray;

    }

    /**
     * Duration between two 12-hour times parsed with hh:mm a on the same default date. Example:
     * 09:00 AM to 10:30 AM gives 1 hrs 30 min. Text that does not parse is logged and an empty
     * string returned.
     */
    private String getDuration(String start, String end) {
        Date d1 = null;
        Date d2 = null;
        String duration = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a");
        try {
            d1 = simpleDateFormat.parse(start);
            d2 = simpleDateFormat.parse(end);

            // Days are removed first; two times parsed onto one date stay under a day apart.
            long difference = d2.getTime() - d1.getTime();
            long days = difference / (1000 * 60 * 60 * 24);
            long hours = (difference - (1000 * 60 * 60 * 24 * days)) / (1000 * 60 * 60);
            long min = (difference - (1000 * 60 * 60 * 24 * days) - (1000 * 60 * 60 * hours)) / (1000 * 60);
            // A stop time before the start gives negative parts: 10:30 AM to 09:00 AM is -90
            // minutes, so hours -1 and minutes -30, shown as - 1 hrs 30 min.
            if ((int) hours >= 0 && (int) min >= 0) {
                duration = "" + (int) hours + " hrs " + (int) min + " min";
            } else {
                // negative duration: show absolute values with a leading minus
                hours = (hours < 0 ? -hours : hours);
                min = (min < 0 ? -min : min);
                duration = "- " + (int) hours + " hrs " + (int) min + " min";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return duration;
    }


    /**
     * Builds the favorite-address save list: one object for each end of the trip flagged as a
     * favorite. userID is numeric when the login has one, else an empty string.
     */
    private JSONArray getFavoritesArray(String sysUserId) {
        JSONArray favoriteArray = new JSONArray();
        JSONObject obj = null;
        String startLat, startLog, stopLat, stopLog;
        // Coordinates are sent as text, with 0 for a missing one.
        startLat = (mileageTrip.getStartLatitude() != 0) ? String.valueOf(mileageTrip.getStartLatitude()) : "0";
        startLog = (mileageTrip.getStartLongitude() != 0) ? String.valueOf(mileageTrip.getStartLongitude()) : "0";
        stopLat = (mileageTrip.getStopLatitude() != 0) ? String.valueOf(mileageTrip.getStopLatitude()) : "0";
        stopLog = (mileageTrip.getStopLongitude() != 0) ? String.valueOf(mileageTrip.getStopLongitude()) : "0";
        if (mileageTrip.isStartFavorites()) {
            obj = new JSONObject();
            try {
                obj.put("mileageFavouriteID", mileageTrip.getStartFavoriteId());
                if (loginInfo.getUserId() != null && !loginInfo.getUserId().equalsIgnoreCase("")) {
                    obj.put("userID", Integer.parseInt(loginInfo.getUserId()));
                } else {
                    obj.put("userID", "");
                }
                obj.put("address", mileageTrip.getStartStreet());
                obj.put("nickName", mileageTrip.getStartTrip());
                obj.put("apt", mileageTrip.getStartState());
                obj.put("city", mileageTrip.getStartCity());
                obj.put("state", mileageTrip.getStartState());
                obj.put("zip", mileageTrip.getStartPostalCode());
                obj.put("latitude", startLat);
                obj.put("longitude", startLog);
                obj.put("clientID", clientInfo.getClientId());
                obj.put("sysUserID", sysUserId);
                obj.put("Street", mileageTrip.getStartStreet());
                obj.put("AddressVerified", mileageTrip.getStartLocationAddressVerified());
                favoriteArray.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (mileageTrip.isStopFavorites()) {
            obj = new JSONObject();
            try {
                obj.put("mileageFavouriteID", mileageTrip.getStopFavoritesId());
                if (loginInfo.getUserId() != null && !loginInfo.getUserId().equalsIgnoreCase("")) {
                    obj.put("userID", Integer.parseInt(loginInfo.getUserId()));
                } else {
                    obj.put("userID", "");
                }
                obj.put("address", mileageTrip.getStopStreet());
                obj.put("nickName", mileageTrip.getStopTrip());
                obj.put("apt", mileageTrip.getStopState());
                obj.put("city", mileageTrip.getStopCity());
                obj.put("state", mileageTrip.getStopState());
                obj.put("zip", mileageTrip.getStopPostalCode());
                obj.put("latitude", stopLat);
                obj.put("longitude", stopLog);
                obj.put("clientID", clientInfo.getClientId());
                obj.put("sysUserID", sysUserId);
                obj.put("Street", mileageTrip.getStopStreet());
                obj.put("AddressVerified", mileageTrip.getStopLocationAddressVerified());
                favoriteArray.put(obj);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return favoriteArray;
    }

    /**
     * Builds a driving directions request to the Directions web service in JSON, from origin and
     * destination lat,lng pairs and the key from CommonUtils. Returns null if anything throws,
     * which addMapMarker treats as nothing to draw.
     */
    private String getMapDrawUrl(LatLng src, LatLng dest) {
        String url = null;
        try {
            String key;
            CommonUtils commonUtils = new CommonUtils(MileageDetailTripActivity.this);
            key = commonUtils.getGoogleApiKey();
            // Origin of route
            String str_origin = "origin=" + src.latitude + "," + src.longitude;
            // Destination of route
            String str_dest = "destination=" + dest.latitude + "," + dest.longitude;
            String sensor = "sensor=false";
            //mode
            String mode = "mode=driving";
            // Building the parameters to the web service
            String parameters = str_origin + "&" + str_dest + "&" + sensor + "&" + mode;
            // Output format
            String output = "json";
            // Building the url to the web service
            url = "https://maps.googleapis.com/maps/api/directions/" + output + "?" + parameters + "&key=" + key;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return url;
    }


    /**
     * Index of the program with the given id, or -1 when it is absent; a null list also gives -1
     * through the caught exception. Positions include any Select entry already in the list.
     */
    private int getProgramPosition(int id, ArrayList<MileageTherapyData> therapyDataList) {
        try {
            for (int i = 0; i < therapyDataList.size(); i++) {
                if (therapyDataList.get(i).getTherapyID() == id)
                    return i;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return -1;
    }

    /**
     * Request body for the online save, wrapped as inputMode. mappingID is 0 here; saveOffline
     * builds the same body with its offline mapping id through getSaveJSONWithMappingId.
     */
    private JSONObject getSaveJSON() {
        // sysUserID is the first agency and the user name joined by a backslash; the same text
        // goes into the favorites list.
        String strUserName = loginInfo.getAgencyArrayList().get(0) + "\\" + loginInfo.getUserName();

        JSONObject requestJSON = new JSONObject();
        JSONObject inputModeJSON = new JSONObject();
        try {
            String convertedDate = null;
            // An empty entry date sends a null transportationDate.
            if (!txtDate.equalsIgnoreCase("")) {
                convertedDate = commonUtils.convertDateForWebCall(txtDate);
            }

            inputModeJSON.put("mappingID", 0);
            inputModeJSON.put("transportationID", transportationId);
            // receiptID is the invoice's receipt id set in onCreate, 0 for standalone entries.
            inputModeJSON.put("receiptID", receiptId);
            inputModeJSON.put("clientID", clientInfo.getClientId());

            if (loginInfo.getUserId() != null && !loginInfo.getUserId().equalsIgnoreCase("")) {
                inputModeJSON.put("userID", Integer.parseInt(loginInfo.getUserId()));
            } else {
                inputModeJSON.put("userID", "");
            }
            inputModeJSON.put("transportationDate", convertedDate);

            // miles is the total miles, so a round trip sends twice the per-trip value; an empty
            // field sends the text 0.
            if (!editTextTotalMiles.getText().toString().equalsIgnoreCase("")) {
                inputModeJSON.put("miles", Float.parseFloat(editTextTotalMiles.getText().toString()));
            } else {
                inputModeJSON.put("miles", "0");
            }
            inputModeJSON.put("comment", txtComments.getText().toString());
            // Every entry from this screen is sent with the INDIVIDUAL source.
            inputModeJSON.put("mileageSource", "INDIVIDUAL");
            // getSelectedItemId returns the adapter's getItemId, which is the therapy or vendor
            // id, 0 for a Select entry.
            inputModeJSON.put("therapyID", spinnerProgram.getSelectedItemId());
            inputModeJSON.put("paidToID", spinnerPaidTo.getSelectedItemId());
            inputModeJSON.put("sysUserID", strUserName);
            // enterdBy is Last, First only when both names are present.
            if (loginInfo.getLastName() != null && !loginInfo.getLastName().isEmpty() && loginInfo.getFirstName() != null && !loginInfo.getFirstName().isEmpty()) {
                inputModeJSON.put("enterdBy", loginInfo.getLastName() + ", " + loginInfo.getFirstName());
            } else {
                inputModeJSON.put("enterdBy", "");
            }
            inputModeJSON.put("siteId", 0);
            // The attestation is sent only when it applies and is ticked; otherwise an empty text
            // and 0.
            if (isIndividualTripApprovalRequired == 1 && categoryTripacknowledgeFlag == 1 && mTripacknowledgeCheckbox.isChecked()) {
                inputModeJSON.put("tripAttestation", mTripacknowledgeCheckbox.getText().toString());
                inputModeJSON.put("isTripAcknowledged", 1);
            } else {
                inputModeJSON.put("tripAttestation", "");
                inputModeJSON.put("isTripAcknowledged", 0);
            }
            //MileageTrip Object
            {
                // getTripsJSON also copies the form into mileageTrip, which saveOffline later
                // stores.
                inputModeJSON.put("mileageTripList", getTripsJSON());

            }

            //Attachments
            inputModeJSON.put("mileageAttachmentList", getAttachmentListJSON());

            //Deleting Attachments
            inputModeJSON.put("mileageAttachmentDeleteList", getDeleteAttachmentsJSON());

            // Delete mileage trip list
            inputModeJSON.put("mileageTripDeleteList", getDeleteTripJSON());

            //Favorite Locations
            inputModeJSON.put("mileageFavouriteAddressSaveList", getFavoritesArray(strUserName));


            requestJSON.put("inputMode", inputModeJSON);

        } catch (JSONException e) {
            enableSaveButton();
            e.printStackTrace();
        }
        return requestJSON;
    }

    /**
     * Same body as getSaveJSON but with the offline mapping id; userID and miles are left out when
     * empty instead of being sent as blanks.
     */
    private JSONObject getSaveJSONWithMappingId(int mappingId) {
        String strUserName = loginInfo.getAgencyArrayList().get(0) + "\\" + loginInfo.getUserName();

        String enterdBy = "";
        if (loginInfo.getLastName() != null && !loginInfo.getLastName().isEmpty() && loginInfo.getFirstName() != null && !loginInfo.getFirstName().isEmpty())
            enterdBy = loginInfo.getLastName() + ", " + loginInfo.getFirstName();

        JSONObject requestJSON = new JSONObject();
        JSONObject inputModeJSON = new JSONObject();
        try {
            String convertedDate = null;
            if (!txtDate.equalsIgnoreCase("")) {
                convertedDate = commonUtils.convertDateForWebCall(txtDate);
            }

            inputModeJSON.put("mappingID", mappingId);
            inputModeJSON.put("transportationID", transportationId);
            inputModeJSON.put("receiptID", receiptId);
            inputModeJSON.put("clientID", clientInfo.getClientId());

            // Missing user id: the key is omitted rather than sent as an empty string.
            if (loginInfo.getUserId() != null && !loginInfo.getUserId().equalsIgnoreCase(""))
                inputModeJSON.put("userID", Integer.parseInt(loginInfo.getUserId()));

            inputModeJSON.put("transportationDate", convertedDate);

            if (!editTextTotalMiles.getText().toString().equalsIgnoreCase(""))
                inputModeJSON.put("miles", Float.parseFloat(editTextTotalMiles.getText().toString()));

            inputModeJSON.put("comment", txtComments.getText().toString());
            inputModeJSON.put("mileageSource", "INDIVIDUAL");
            inputModeJSON.put("therapyID", spinnerProgram.getSelectedItemId());
            inputModeJSON.put("paidToID", spinnerPaidTo.getSelectedItemId());
            inputModeJSON.put("sysUserID", strUserName);
            inputModeJSON.put("enterdBy", enterdBy);
            inputModeJSON.put("siteId", 0);
            if (isIndividualTripApprovalRequired == 1 && categoryTripacknowledgeFlag == 1 && mTripacknowledgeCheckbox.isChecked()) {
                inputModeJSON.put("tripAttestation", mTripacknowledgeCheckbox.getText().toString());
                inputModeJSON.put("isTripAcknowledged", 1);
            } else {
                inputModeJSON.put("tripAttestation", "");
                inputModeJSON.put("isTripAcknowledged", 0);
            }
            //MileageTrip Object
            {
                inputModeJSON.put("mileageTripList", getTripsJSON());
            }

            //Attachments
            inputModeJSON.put("mileageAttachmentList", getAttachmentListJSON());

            //Deleting Attachments
            inputModeJSON.put("mileageAttachmentDeleteList", getDeleteAttachmentsJSON());

            // Delete mileage trip list
            inputModeJSON.put("mileageTripDeleteList", getDeleteTripJSON());

            //Favorite Locations
            inputModeJSON.put("mileageFavouriteAddressSaveList", getFavoritesArray(strUserName));


            requestJSON.put("inputMode", inputModeJSON);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestJSON;
    }

    /**
     * Target file for a compressed image in the app's external files directory: a new timestamped
     * name when flag is true (gallery picks), else the source file's own name. Returns null when
     * the directory is unavailable.
     */
    private File getTempImageCompressFile(String strImageName, boolean flag) {
        File file = null;
        try {
            File mediaStorageDir = getExternalFilesDir(null);
            if (flag) {
                file = new File(mediaStorageDir.getPath() + "/" + System.currentTimeMillis() + "_image.jpg");
            } else {
                file = new File(mediaStorageDir.getPath() + "/" + strImageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }


    /**
     * Builds the one-element trip array and, as a side effect, writes the form's fee, round trip
     * flag, odometers, miles, amount, manual flags, byAmount, automatic data and adjustment reason
     * into mileageTrip.
     */
    private JSONArray getTripsJSON() {
        // trip JSONArray
        JSONArray tripJSONArray = new JSONArray();
        // Round trip comes from the checkbox, not from the roundTrip field.
        Boolean roundTrip = checkBoxRoundTrip.isChecked();
        float tollAndParkingfee;

        if (!editParkingfee.getText().toString().equalsIgnoreCase("")) {
            tollAndParkingfee = Float.parseFloat(editParkingfee.getText().toString());
        } else {
            tollAndParkingfee = 0;
        }

        // An empty fee field is stored and sent as 0.
        mileageTrip.setTollAndParkingFee(tollAndParkingfee);
        mileageTrip.setRoundTrip(roundTrip);
        int startIsManual = 0;
        int stopIsManual = 0;
        int stateSequence = 0;
        String startTime;
        String stopTime;

        JSONObject tripJSON = new JSONObject();
        try {
            // Null or empty times are normalised to empty strings both in the trip and in the
            // request; set times are converted to the web format.
            if (mileageTrip.getStopTimeOfTrip() == null || mileageTrip.getStopTimeOfTrip().equalsIgnoreCase("")) {
                stopTime = "";
                mileageTrip.setStopTimeOfTrip("");
            } else {
                stopTime = commonUtils.convertDateTimeForWebCall(mileageTrip.getStopTimeOfTrip());
            }
            if (mileageTrip.getStartTimeOfTrip() == null || mileageTrip.getStartTimeOfTrip().equalsIgnoreCase("")) {
                startTime = "";
                mileageTrip.setStartTimeOfTrip("");
            } else {
                startTime = commonUtils.convertDateTimeForWebCall(mileageTrip.getStartTimeOfTrip());
            }

            // Empty odometer fields become the text 0, which is parsed into the trip and sent as
            // text.
            String sstartMiles = "0";
            if (!editStartKilometer.getText().toString().equalsIgnoreCase("")) {
                sstartMiles = editStartKilometer.getText().toString();
            }
            String sstopMiles = "0";
            if (!editStopKilometer.getText().toString().equalsIgnoreCase("")) {
                sstopMiles = editStopKilometer.getText().toString();
            }
            mileageTrip.setStartOdometer(Float.parseFloat(sstartMiles));
            mileageTrip.setStopOdometer(Float.parseFloat(sstopMiles));
            // The trip stores the total miles, so fillEditData halves a round trip's value when it
            // loads again.
            if (!editTextTotalMiles.getText().toString().equalsIgnoreCase("")) {
                float miles = Float.parseFloat(editTextTotalMiles.getText().toString());
                tripJSON.put("miles", miles);
                mileageTrip.setMiles(miles);
            } else {
                tripJSON.put("miles", 0);
                mileageTrip.setMiles(0);
            }

            if (!editAmount.getText().toString().equalsIgnoreCase("")) {
                float enteredAmount = Float.parseFloat(editAmount.getText().toString());
                tripJSON.put("amount", enteredAmount);
                mileageTrip.setAmount(enteredAmount);
            } else {
                tripJSON.put("amount", 0);
                mileageTrip.setAmount(0);
            }

            // A place counts as manual when either coordinate is non-zero; both must be 0 for
            // false. The & evaluates both comparisons, with the same result as &&.
            if (mileageTrip.getStartLatitude() == 0.0 & mileageTrip.getStartLongitude() == 0.0) {
                mileageTrip.setStartIsManual(false);
            } else {
                mileageTrip.setStartIsManual(true);
                startIsManual = 1;
            }
            if (mileageTrip.getStopLatitude() == 0.0 & mileageTrip.getStopLongitude() == 0.0) {
                mileageTrip.setStopIsManual(false);
            } else {
                mileageTrip.setStopIsManual(true);
                stopIsManual = 1;
            }
            // Automatic flags travel with the trip so fillEditData can restore the automatic label
            // and the round trip decision.
            mileageTrip.setByAmount(byAmount);
            mileageTrip.setAutomatic(isMilesAutomatic);
            mileageTrip.setAutoMiles(autoMiles);
            String adjustmentReason = "";
            // The reason is sent only while its row is actually on screen; isShown also requires
            // every parent to be visible.
            if (vgAdjustReason.isShown()) {
                adjustmentReason = editAdjustReason.getText().toString();
            }
            mileageTrip.setAdjustmentReason(adjustmentReason);

            //Trip
            tripJSON.put("byAmount", byAmount);
            // mileageTripID 0 for a new trip; an edit keeps the loaded id.
            tripJSON.put("mileageTripID", mileageTrip.getMileageTripID());
            tripJSON.put("transportationID", transportationId);
            tripJSON.put("tripComment", txtComments.getText().toString());

            tripJSON.put("startIsManual", startIsManual);
            tripJSON.put("startTrip", mileageTrip.getStartTrip());
            tripJSON.put("startTimeOfTrip", startTime);
            tripJSON.put("startLatitude", mileageTrip.getStartLatitude());
            tripJSON.put("startLongitude", mileageTrip.getStartLongitude());
            tripJSON.put("startStreet", mileageTrip.getStartStreet());
            tripJSON.put("startCity", mileageTrip.getStartCity());
            tripJSON.put("startState", mileageTrip.getStartState());
            tripJSON.put("startPostalCode", mileageTrip.getStartPostalCode());

            tripJSON.put("stopIsManual", stopIsManual);
            tripJSON.put("stopTrip", mileageTrip.getStopTrip());
            tripJSON.put("stopTimeOfTrip", stopTime);
            tripJSON.put("stopLatitude", mileageTrip.getStopLatitude());
            tripJSON.put("stopLongitude", mileageTrip.getStopLongitude());
            tripJSON.put("stopStreet", mileageTrip.getStopStreet());
            tripJSON.put("stopCity", mileageTrip.getStopCity());
            tripJSON.put("stopState", mileageTrip.getStopState());
            tripJSON.put("stopPostalCode", mileageTrip.getStopPostalCode());

            tripJSON.put("roundtrip", roundTrip);
            // tripSequence is always 0, since the entry holds one trip.
            tripJSON.put("tripSequence", stateSequence);
            tripJSON.put("tollAndParkingFee", tollAndParkingfee);

            // startMiles and stopMiles carry the odometer text, not parsed numbers.
            tripJSON.put("startMiles", sstartMiles);
            tripJSON.put("stopMiles", sstopMiles);
            tripJSON.put("automatic", isMilesAutomatic);
            tripJSON.put("autoMiles", autoMiles);
            tripJSON.put("adjustmentReason", adjustmentReason);

            tripJSONArray.put(tripJSON);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tripJSONArray;
    }


    /**
     * Index of the vendor in the paid-to adapter, or -1 when it is missing or no adapter is set.
     */
    private int getVendorPosition(int vendorID) {
        try {
            VendorAdapter vendorAdapter = (VendorAdapter) spinnerPaidTo.getAdapter();
            if (vendorAdapter != null) {
                for (int i = 0; i < vendorAdapter.getCount(); i++) {
                    if (vendorAdapter.getItem(i).getVendorID() == vendorID)
                        return i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Leaves for the home screen with the individual and the dashboard enabled, clearing
     * activities above it. Captured images are deleted only for standalone entries and only when
     * online; offline, the files stay on disk.
     */
    private void gotoLaunchScreen() {
        if (!isParentInvocie) {
            // delete all the files once clicked ok / save
            if (commonUtils.isConnectingToInternet(MileageDetailTripActivity.this)) {
                removeCapturedImagesIfExist();
            }
        }
        // FLAG_ACTIVITY_CLEAR_TOP brings back an existing home screen instead of stacking a new
        // one on top.
        Intent launchIntent = new Intent(MileageDetailTripActivity.this, HomeActivity.class);
        launchIntent.putExtra("INDIVIDUAL", clientInfo).putExtra("ENABLE_DASHBOARD", "TRUE");
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(launchIntent);
        finish();
    }

    /**
     * Returns RESULT_OK to the list: NEW MILEAGE is true when no entry was passed in,
     * EDIT_POSITION echoes the caller's index, MILEAGE carries the first saved entry when there is
     * one, and IS SAVE is true.
     */
    private void gotoListScreen(ArrayList<Mileage> mileageSelected) {
        try {
            boolean isNewMileage = false;

            if (mileage == null) {
                isNewMileage = true;
            }
            if (!isParentInvocie) {
                // delete all the files once clicked ok / save
                if (commonUtils.isConnectingToInternet(MileageDetailTripActivity.this)) {
                    removeCapturedImagesIfExist();
                }
            }
            Intent intentex = new Intent();
            intentex.putExtra("NEW MILEAGE", isNewMileage);
            intentex.putExtra("EDIT_POSITION", edit_Position);
            // selected mileage
            if (mileageSelected != null && !mileageSelected.isEmpty()) {
                intentex.putExtra("MILEAGE", mileageSelected.get(0));
            }
            // mileage is submitted or not
            intentex.putExtra("IS SAVE", true);
            // Invoice callers read the Mileage built by addMileageValues from the MILEAGE extra.
            setResult(RESULT_OK, intentex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The screen finishes even when building the result throws.
        finish();
    }

    /**
     * Binds every view field; it must run before any other method touches them, and onCreate calls
     * it right after reading the intent.
     */
    private void initialization() {
        try {
            //initialization
            vgMileageDate = (ViewGroup) findViewById(R.id.linearDate);
            txtName = (TextView) findViewById(R.id.user_name);
            txtOtherDetails = (TextView) findViewById(R.id.other_details);
            txtStartTime = (TextView) findViewById(R.id.txtStartTime);
            txtStopTime = (TextView) findViewById(R.id.txtStopTime);
            userImageview = (ImageView) findViewById(R.id.user_icon_imageView);
            spinnerPaidTo = (Spinner) findViewById(R.id.paid_to_spinner);
            spinnerProgram = (Spinner) findViewById(R.id.spinnerProgram);
            editMiles = (EditText) findViewById(R.id.editTextMiles);
            editAmount = (EditText) findViewById(R.id.modeedittext_Amount);
            txtMileageDate = (TextView) findViewById(R.id.txtMileageDate);
            txtMonthYear = (TextView) findViewById(R.id.txtMonthYear);
            txtComments = (TextView) findViewById(R.id.comment_edittext);
            vgPhotoLayout = (ViewGroup) findViewById(R.id.mileagePhotosLinearLayout);

            editParkingfee = (EditText) findViewById(R.id.editParkingfee);
            editSource = (TextView) findViewById(R.id.editSource);
            editDestination = (TextView) findViewById(R.id.editDestination);
            customTrips = (CustomListview) findViewById(R.id.listviewTrips);
            txtNoTrips = (TextView) findViewById(R.id.textviewNoTrips);
            btnSave = (TextView) findViewById(R.id.attendance_savebutton);

            scrollView = (ScrollView) findViewById(R.id.scrollviewLayout);

            txtDuration = (TextView) findViewById(R.id.txtDuration);
            checkBoxRoundTrip = (CheckBox) findViewById(R.id.checkBoxRoundTrip);
            vgAmount = (ViewGroup) findViewById(R.id.linearAmount);
            vgParkingefee = (ViewGroup) findViewById(R.id.linearParkingfee);
            vgMiles = (ViewGroup) findViewById(R.id.linearLayoutMiles);
            linearLayoutTotalMiles = (ViewGroup) findViewById(R.id.linearLayoutTotalMiles);
            imgBtnAddAttachment = (ImageButton) findViewById(R.id.imgBtnAddAttachments);
            editStartKilometer = (EditText) findViewById(R.id.edittext_startOdometer);
            editStopKilometer = (EditText) findViewById(R.id.edittext_stopOdometer);
            vgStartKilometer = (ViewGroup) findViewById(R.id.linearStartMetre);
            vgStopKilomter = (ViewGroup) findViewById(R.id.linearStopMetre);
            imgMilesEdit = (ImageView) findViewById(R.id.imgMilesEdit);
            imageViewTotalMilesEdit = (ImageView) findViewById(R.id.imageViewTotalMilesEdit);
            imgAmountEdit = (ImageView) findViewById(R.id.imgAmountEdit);
            imgSourceEdit = (ImageView) findViewById(R.id.imgSourceEdit);
            imgDestinationEdit = (ImageView) findViewById(R.id.imgDestinationEdit);
            imgEditTime = (ImageView) findViewById(R.id.imgTimeEdit);
            imageViewDummyEditToll = (ImageView) findViewById(R.id.imageViewDummyEditToll);
            txtTimeSperator = (TextView) findViewById(R.id.txtTimeseperator);
            imgTimeindicator = (ImageView) findViewById(R.id.imgTimeindicator);
            labelMilesCalculateStatus = (TextView) findViewById(R.id.label_miles_calculate);
            vgAdjustReason = (LinearLayout) findViewById(R.id.linearAdjustentReason);
            txtAutoMiles = (TextView) findViewById(R.id.txtAutoMiles);
            editAdjustReason = (EditText) findViewById(R.id.editAdjustmentReason);
            editTextTotalMiles = (EditText) findViewById(R.id.editTextTotalMiles);
            textViewMultiplyX = (TextView) findViewById(R.id.textViewMultiplyX);
            textViewMultiply2 = (TextView) findViewById(R.id.textViewMultiply2);
            mTripacknowledgeCheckbox = (CheckBox) findViewById(R.id.checkBoxOtpsTripAcknowledge);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty means blank, 0 or 0.0 text; values such as 0.00 count as non-empty.
     */
    private boolean isAmountEmpty() {
        return editAmount.getText().toString().equalsIgnoreCase("") || editAmount.getText().toString().equalsIgnoreCase("0") || editAmount.getText().toString().equalsIgnoreCase("0.0");
    }
    
    /**
     * Budget check that applies only to SDS programs other than Select. Used = per-trip miles x
     * rate, or the amount when byAmount, plus the parking fee; available = annual cost minus
     * receipt balance. Example: cost 1000, balance 900, editing a trip saved at 50 gives 150
     * available; 100 miles at 0.5 plus 10 parking use 60, so it passes. Any failure to compute
     * counts as passing.
     */
    private boolean isBudgetValidationOk() {
        double budgetUsed = 0;// to check budget is exceed or not
        try {
            double rateFactor = 0;
            if (RATE_FACTOR != null && !RATE_FACTOR.equalsIgnoreCase("")) {
                rateFactor = Double.parseDouble(RATE_FACTOR);
            }
            MileageTherapyData therapyData = (MileageTherapyData) spinnerProgram.getSelectedItem();
            // Therapy id 0 is the Select entry, which has no budget.
            if (therapyData.getTherapyID() != 0) {
                // to check is sds program
                if (therapyData.getIsSDSProgram() == 1) {
                    double parkingFee = 0;
                    if (!editParkingfee.getText().toString().equalsIgnoreCase("")) {
                        parkingFee = Double.parseDouble(editParkingfee.getText().toString());
                    }
                    // By-amount entries count a non-zero amount; an amount of 0 counts nothing.
                    if (!byAmount && !editMiles.getText().toString().equalsIgnoreCase("")) {
                        budgetUsed = Double.parseDouble(editMiles.getText().toString()) * rateFactor;
                    } else if (byAmount && !editAmount.getText().toString().equalsIgnoreCase("") && (Double.parseDouble(editAmount.getText().toString()) != 0)) {
                        budgetUsed = Double.parseDouble(editAmount.getText().toString());
                    }
                    budgetUsed = budgetUsed + parkingFee;
                    double budgetAvailable = therapyData.getAnnualCost() - therapyData.getReceiptBalance();
                    // When editing, the trip's saved amount is added back to what is available.
                    if (mileage != null) {
                        budgetAvailable = budgetAvailable + (double) mileage.getMileageTripList().get(0).getAmount();
                    }
                    if (budgetUsed <= budgetAvailable) {
                        return true;
                    } else {
                        return false;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }
    /**
     * Compares two trip times in MM-dd-yyyy HH:mm:ss.SSS form; equal times pass. Unparsable text
     * returns false, so callers show the start-before-end alert.
     */
    private Boolean isFromDateSmaller(String fromDate, String toDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss.SSS");
        try {
            if (sdf.parse(fromDate).after(sdf.parse(toDate))) {
                return Boolean.FALSE;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return Boolean.FALSE;
        }
        return Boolean.TRUE;
    }
    /**
     * Same blank, 0 or 0.0 rule as isAmountEmpty.
     */
    private boolean isMilesEmpty() {
        return editMiles.getText().toString().equalsIgnoreCase("") || editMiles.getText().toString().equalsIgnoreCase("0") || editMiles.getText().toString().equalsIgnoreCase("0.0");
    }
    /**
     * Same emptiness rule; a missing reading is what lets route miles fill the miles field in
     * showDistance.
     */
    private boolean isOdometerStartEmpty() {
        return editStartKilometer.getText().toString().equalsIgnoreCase("") || editStartKilometer.getText().toString().equalsIgnoreCase("0") || editStartKilometer.getText().toString().equalsIgnoreCase("0.0");
    }
    private boolean isOdometerStopEmpty() {
        return editStopKilometer.getText().toString().equalsIgnoreCase("") || editStopKilometer.getText().toString().equalsIgnoreCase("0") || editStopKilometer.getText().toString().equalsIgnoreCase("0.0");
    }
    /**
     * Same emptiness rule, used by checkAmountValid for the fee box color.
     */
    private boolean isParkingFeeEmpty() {
        return editParkingfee.getText().toString().equalsIgnoreCase("") || editParkingfee.getText().toString().equalsIgnoreCase("0") || editParkingfee.getText().toString().equalsIgnoreCase("0.0");
    }

    /**
     * Posted after a camera result so scrolling runs once the layout has settled.
     */
    private void scrollAfterCamera() {
        	scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }

    /**
     * Handles the camera result for mPhotoresultingFile, the file onAddnewPhoto_Click asked the
     * camera to write. A cancelled capture does nothing. Out of memory shows this activity's own
     * alert, whose OK also finishes the activity.
     */
    private void onCameraResult(ActivityResult result) {
        	if (result.getResultCode() == RESULT_OK) {
            	if (mPhotoresultingFile.exists()) {
                	try {
                    	// Decoding at sample size 2 reads half the width and height, a quarter of
                    	// the pixels, in RGB_565 to limit memory.
                    	final BitmapFactory.Options options = new BitmapFactory.Options();
                    	options.inSampleSize = 2;
                    	options.inJustDecodeBounds = false;
                    	options.inPreferredConfig = Bitmap.Config.RGB_565;
                    	options.inDither = true;
                    	//check orientation
                    	Bitmap bitmap = BitmapFactory.decodeFile(mPhotoresultingFile.getPath(), options);
                    	ExifInterface exif = new ExifInterface(mPhotoresultingFile.getPath());
                    	int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    	Matrix matrix = new Matrix();
                    	// EXIF orientations 6, 3 and 8 rotate by 90, 180 and 270 degrees; any
                    	// other value leaves the image as is.
                    	if (orientation == 6) matrix.postRotate(90);
                    	else if (orientation == 3) matrix.postRotate(180);
                    	else if (orientation == 8) matrix.postRotate(270);
                    	bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    	if (bitmap != null) {
                        	// GetPathAsync is started with the file's path, which it compresses
                        	// and then asks a caption for.
                        	GetPathAsync pathAsync = new GetPathAsync(null, mPhotoresultingFile.getPath());
                        	pathAsync.execute();
                    	}
                	} catch (IOException e) {
                    	e.printStackTrace();
                	} catch (OutOfMemoryError e) {
                    	e.printStackTrace();
                    	showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.out_of_memory));
                	}
            	}
            	// The scroll is posted for every successful result, even when the file is missing.
            	scrollView.post(this::scrollAfterCamera);
        	}
    }

    private void scrollAfterGallery() {
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
    }

    /**
     * A picked image's URI goes to GetPathAsync, which resolves it to a file, compresses it and
     * then asks for a caption; a cancelled pick does nothing.
     */
    private void onGalleryResult(ActivityResult result) {
        	if (result.getResultCode() == RESULT_OK) {
            	Intent data = result.getData();
            	try {
                	Uri selectedImageUri = data.getData();
                	GetPathAsync pathAsync = new GetPathAsync(selectedImageUri, null);
                	pathAsync.execute();
                	scrollView.post(this::scrollAfterGallery);
            	} catch (OutOfMemoryError e) {
                	e.printStackTrace();
                	showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.out_of_memory));
            	}
        	}
    }

    /**
     * Takes the first trip and the round trip flag returned by the trips screen, shows or hides
     * the no-trips text, refreshes the list height and redraws through updateTrips.
     */
    private void onTripResult(ActivityResult result) {
    	if (result.getResultCode() == RESULT_OK) {
    		Intent data = result.getData();
    		if (data != null) {
    			try {
    				if (data.getExtras() != null) {
    					roundTrip = data.getExtras().getBoolean("ROUND TRIP");
    					ArrayList<MileageTrip> trips = (ArrayList<MileageTrip>) data.getExtras().get("LOCATION DETAILS");
    					// The returned trip replaces mileageTrip, so every later save and map
    					// update uses it.
    					mileageTrip = trips.get(0);
    					if (mileageTrip != null) {
    						txtNoTrips.setVisibility(View.GONE);
    					} else {
    						txtNoTrips.setVisibility(View.VISIBLE);
    					}
    					CommonUtils commonUtils = new CommonUtils(MileageDetailTripActivity.this);
    					// The list height is set from its rows so it lays out fully inside the
    					// scroll view.
    					commonUtils.setListViewHeight(customTrips);
    					updateTrips();
    					enableSaveButton();
    				}
    			} catch (Exception e) {
    				e.printStackTrace();
    			}
    		}
    	}
    }

    /**
     * Opens the full rejection notes; onCreate attaches this only when they were cut to
     * CHARACTER_LENGTH.
     */
    private void onNotesClick(View view) {
    	if (mileage.getNotes().length() > CHARACTER_LENGTH) {
    		CommonFullViewDialog cfvD = new CommonFullViewDialog(MileageDetailTripActivity.this, MileageDetailTripActivity.this, mileage.getNotes(), getString(R.string.comment), true);
    		cfvD.show();
    	}
    }

    /**
     * Gaining focus makes per-trip miles the source; any focus change clears the other two flags
     * while leaving initialSingleTrip as it was.
     */
    private void onMilesFocusChange(View view, boolean hasFocus) {
    	if (hasFocus) {
    		initialSingleTrip = Boolean.TRUE;
    	}
    	singleTripSnapshot = defaultByAmount = Boolean.FALSE;
    }

    /**
     * Gaining focus makes total miles the source for milesTextWatcher; any focus change clears the
     * other two flags.
     */
    private void onOdometerFocusChange(View view, boolean hasFocus) {
    	if (hasFocus) {
    		singleTripSnapshot = Boolean.TRUE;
    	}
    	initialSingleTrip = defaultByAmount = Boolean.FALSE;
    }

    /**
     * Gaining focus makes amount the source, which validation also turns into byAmount; any focus
     * change clears the other two flags.
     */
    private void onAmountFocusChange(View view, boolean hasFocus) {
    	if (hasFocus) {
    		defaultByAmount = Boolean.TRUE;
    	}
    	singleTripSnapshot = initialSingleTrip = Boolean.FALSE;
    }

    /**
     * Called for round trip changes when an odometer reading is missing. While editLoadingFlag is
     * set nothing is checked; the flag is cleared at the end of every call.
     */
    private void onRoundTripChecked(CompoundButton compoundButton, boolean b) {
    	if (!editLoadingFlag) {
    		// Without miles or amount a tick is undone and an alert asks for them.
    		if (isMilesEmpty() && isAmountEmpty()) {
    			if (b) {
    				compoundButton.setChecked(!b);
    			}
    			commonUtils.showCustomAlertDailog(getString(R.string.title_alert), "Please fill Miles/Amount");
    			disableMultiply();
    		} else {
    			enableSaveButton();
    			// Changes made by code, such as unticking when a place changes, stop here after
    			// enabling save; only a user press recalculates.
    			if (!compoundButton.isPressed()) return;
    			// Route miles with no odometers: ticking asks whether to double them, unticking
    			// drops the multiplier and resets the total and amount to the one-way miles, so
    			// 12.50 miles at rate 0.6 give 7.50.
    			if (isOdometerStartEmpty() && isOdometerStopEmpty() && isMileageAutoCalculate) {
    				if (b) roundtripDialog(b);
    				else {
    					disableMultiply();
    					if (RATE_FACTOR != null && !editMiles.getText().toString().equalsIgnoreCase("")) {
    						float mileage = Float.parseFloat(editMiles.getText().toString());
    						roundTripAutoMiles = Double.parseDouble(String.format("%.2f", mileage));
    						editTextTotalMiles.setText(String.format("%.2f", mileage));
    						float mileageRate = 0;
    						if (!RATE_FACTOR.equalsIgnoreCase("")) {
    							mileageRate = Float.parseFloat(RATE_FACTOR);
    						}
    						editAmount.setText(String.format("%.2f", (double) mileage * mileageRate));
    						setMilesTextColor();
    						updateMiles(editTextTotalMiles.getText().toString());
    					}
    				}
    			} else {
    				// Miles entered by hand keep the total and split it. Ticking turns on x2, so a
    				// total of 20 becomes 10.00 per-trip miles; unticking turns it off and
    				// per-trip miles become the full total. Without isAutoMilesRoundTripNo the
    				// amount is always total times rate.
    				double totalmileage = 0;
    				totalmileage = Double.parseDouble(editMiles.getText().toString());
    				// roundTripAutoMiles doubles only when there are no odometer readings.
    				if (b && !isAutoMilesRoundTripNo) {
    					if (isOdometerStartEmpty() && isOdometerStopEmpty()) {
    						roundTripAutoMiles = Double.parseDouble(String.format("%.2f", totalmileage * 2));
    					} else {
    						roundTripAutoMiles = Double.parseDouble(String.format("%.2f", totalmileage));
    					}
    					enableMultiply();
    				} else {
    					roundTripAutoMiles = Double.parseDouble(String.format("%.2f", totalmileage));
    					disableMultiply();
    				}
    				// The total is read before updateMiles rewrites the per-trip value from it.
    				if (RATE_FACTOR != null) {
    					float mileage = 0;
    					if (!RATE_FACTOR.equalsIgnoreCase("")) {
    						mileage = Float.parseFloat(RATE_FACTOR);
    					}
    					double totalMilesMulti = 0;
    					if (!editTextTotalMiles.getText().toString().isEmpty()) {
    						totalMilesMulti = Double.parseDouble(editTextTotalMiles.getText().toString());
    					}
    					double milesMulti;
    					if (!isAutoMilesRoundTripNo) {
    						if (b) {
    							milesMulti = totalMilesMulti / 2;
    							editMiles.setText(String.format("%.2f", milesMulti));
    						} else {
    							milesMulti = totalMilesMulti;
    							editMiles.setText(String.format("%.2f", milesMulti));
    						}
    					}

    					double amountMulti = totalMilesMulti * mileage;
    					editAmount.setText(String.format("%.2f", amountMulti));
    				}
    				// The user is always asked to check the recalculated values.
    				commonUtils.showCustomAlertDailog(getString(R.string.title_alert), "Please verify Miles/Amount");
    				setMilesTextColor();
    				updateMiles(editTextTotalMiles.getText().toString());
    			}
    		}
    	}
    	editLoadingFlag = Boolean.FALSE;
    }

    /**
     * Enables save for an attestation tick, but only once attestationShown is set.
     */
    private void onAttestationChecked(CompoundButton compoundButton, boolean b) {
    	if (attestationShown) {
    		enableSaveButton();
    	}
    }

    /**
     * Confirms doubling route miles: total = miles x 2 and amount = total x rate, so 12.5 miles at
     * 0.6 give 25.00 and 15.00; updateMiles then rewrites per-trip miles by halving the total.
     */
    private void onRoundTripYes(DialogInterface dialog, int which) {
    	try {
    		isAutoMilesRoundTripNo = false;
    		enableMultiply();
    		double totalMilesMulti = Double.parseDouble(editMiles.getText().toString());
    		totalMilesMulti = totalMilesMulti * 2;
    		editTextTotalMiles.setText(String.format("%.2f", totalMilesMulti));
    		roundTripAutoMiles = Double.parseDouble(String.format("%.2f", totalMilesMulti));
    		editTextTotalMiles.setText(String.format("%.2f", totalMilesMulti));
    		float mileage = 0;
    		if (RATE_FACTOR != null && !RATE_FACTOR.equalsIgnoreCase("")) {
    			mileage = Float.parseFloat(RATE_FACTOR);
    		}
    		double amountMulti = totalMilesMulti * mileage;
    		editAmount.setText(String.format("%.2f", amountMulti));
    		setMilesTextColor();
    		updateMiles(editTextTotalMiles.getText().toString());
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

    /**
     * Keeps the route miles single while the box stays ticked; isAutoMilesRoundTripNo stops later
     * recalculations from doubling or halving them.
     */
    private void onRoundTripNo(DialogInterface dialog, int which) {
    	dialog.dismiss();
    	isAutoMilesRoundTripNo = true;
    	if (!editMiles.getText().toString().isEmpty()) {
    		roundTripAutoMiles = Double.parseDouble(editMiles.getText().toString());
    	}
    }

    /**
     * YES in the unsaved-data prompt runs the normal save path with all its checks.
     */
    private void onBackAlertSave(Dialog dialog, View v) {
    	dialog.dismiss();
    	onSaveButton_Click(null);
    }

    /**
     * NO discards: captured files are deleted and the screen closes, after starting the home
     * screen when the prompt came from the launchpad. No result is set here.
     */
    private void onBackAlertAction(String strMessage, Dialog dialog, View v) {
    	try {
    		if (strMessage.equalsIgnoreCase(getString(R.string.go_to_launchpad))) {
    			removeCapturedImagesIfExist();
    			Intent intent_home = new Intent(MileageDetailTripActivity.this, HomeActivity.class)
    					.putExtra("INDIVIDUAL", clientInfo)
    					.putExtra("ENABLE_DASHBOARD", "TRUE")
    					.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    			startActivity(intent_home);
    		} else {
    			removeCapturedImagesIfExist();
    			dialog.dismiss();
    		}

    		finish();
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	}
    }

    private static void onBackAlertDismiss(Dialog dialog, View v) {
    	dialog.dismiss();
    }

    /**
     * Confirming the service-given warning saves with no further checks.
     */
    private void onNoServiceSave(Dialog dialog, View v) {
    	try {
    		dialog.dismiss();
    		saveAction();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

    private static void onNoServiceDismiss(Dialog dialog, View v) {
    	dialog.dismiss();
    }

    /**
     * Discards a captured or compressed image: the file behind the dialog is deleted in the
     * background and focus moves off the number fields to the photo area.
     */
    private void onPhotoCancel(Dialog addDocumentDialog, String imagepath, View v) {
    	if (addDocumentDialog.isShowing())
    		addDocumentDialog.dismiss();
    	editMiles.clearFocus();
    	editTextTotalMiles.clearFocus();
    	editParkingfee.clearFocus();
    	vgPhotoLayout.requestFocus();
    	if (imagepath!=null && new File(imagepath).exists()) {
    		DeletePdfAsynk deletePdfAsynk = new DeletePdfAsynk(new File(imagepath));
    		deletePdfAsynk.execute();
    	}
    }

    /**
     * Adds the image from GetPathAsync as a new local attachment: ID continues from the highest,
     * an empty caption takes the hint Photo n, and the file path is kept both on the photo for
     * upload and in imageCapturedList for cleanup.
     */
    private void onPhotoSave(Dialog dialog, EditText etPhotoDescription, String imagepath, View v) {
        dialog.dismiss();
        MileagePhoto mileagePhoto = new MileagePhoto();
        String strDesc = etPhotoDescription.getText().toString().trim();
        // getMax gives the highest existing ID, so three photos numbered 1 to 3 make this one 4.
        mileagePhoto.ID = getMax(mileagePhotos) + 1;
        mileagePhoto.ImageDescription = strDesc.equals("") ? etPhotoDescription.getHint().toString() : strDesc;
        // bitmap is the field GetPathAsync filled for this image; onPhotoSave must run after that
        // task has finished.
        mileagePhoto.Photo = compressBitmap(bitmap);
        mileagePhoto.ThumbnailImage = createThumbnail(bitmap);
        mileagePhoto.DocumentNoteID = 0;
        mileagePhoto.ImgUrl = imagepath;
        mileagePhoto.localfile = true;
        // The first real attachment removes the No attachments placeholder.
        if (mileagePhotos == null || mileagePhotos.size() == 0) {
            vgPhotoLayout.removeAllViews();
        }
        mileagePhotos.add(mileagePhoto);
        // Registered for deletion when the user leaves, since the upload reads the file from this
        // path.
        imageCapturedList.add(imagepath);
        addPhotoToView(mileagePhoto);
        enableSaveButton();
        editMiles.clearFocus();
        editTextTotalMiles.clearFocus();
        editParkingfee.clearFocus();
        vgPhotoLayout.requestFocus();
    }

    /**
     * YES on a confirmation continues to the token check and then the save.
     */
    private void onSaveAlertConfirm(DialogInterface dialog, int which) {
    	dialog.dismiss();
        checkTokenExpiry();
    }

    private static void onSaveAlertDismiss(DialogInterface dialog, int which) {
    	dialog.dismiss();
    }

    /**
     * Warns that changing a place recalculates route miles. YES opens the location dialog in edit
     * mode when mileageTripCal is true, otherwise the favorites list for that end; NO keeps the
     * place.
     */
    private void milesRecalculateDialog(final String value, final boolean mileageTripCal) {
    	try {
    		AlertDialog.Builder additionalBuilder = new AlertDialog.Builder(this, 3);
    		TextView additionalTitle = new TextView(this);
    		additionalTitle.setGravity(Gravity.CENTER_HORIZONTAL);
    		additionalTitle.setPadding(8, 8, 8, 8);
    		additionalTitle.setText(getString(R.string.alert_title));
    		additionalTitle.setTextSize(20);
    		additionalBuilder.setCustomTitle(additionalTitle);
    		String strMsg;
    		if (value.equalsIgnoreCase("START_LOCATION")) {
    			strMsg = "Changing the starting point will recalculate the miles, Are you sure to continue ?";
			} else {
				strMsg = "Changing the destination will recalculate the miles, Are you sure to continue ?";
			}
    		additionalBuilder.setMessage(strMsg);
    		additionalBuilder.setPositiveButton("Yes",
    				new DialogInterface.OnClickListener() {
    					@Override
    					public void onClick(DialogInterface dialog, int id) {
    						// The stop tag must match STOP LOCATION with its space; any other tag
    						// without mileageTripCal goes to the favorites list.
    						if (mileageTripCal && value.equalsIgnoreCase("START_LOCATION")) {
    							gotoStartLocation(mileageTripCal);
    						} else if (mileageTripCal && value.equalsIgnoreCase("STOP LOCATION")) {
    							gotoStopLocation(mileageTripCal);
    						} else {
    							showFavoritesLocations(value);
    						}
    					}
    				});
    		additionalBuilder.setNegativeButton("No",
    				new DialogInterface.OnClickListener() {
    					@Override
    					public void onClick(DialogInterface dialog, int id) {
    						dialog.dismiss();
    					}
    				});
    		AlertDialog additionalDialog = additionalBuilder.show();
    		additionalDialog.setCancelable(false);
    		TextView textView = additionalDialog.findViewById(android.R.id.message);
    		textView.setGravity(Gravity.CENTER);
    		// The tap counter is reset as soon as the prompt shows, so another tap can open it
    		// again.
    		startendtextClicked = 0;
    	} catch (Exception ex) {
    		ex.printStackTrace();
    	}
    }

    /**
     * Deletes every file this screen recorded and empties the list.
     */
    private void removeCapturedImagesIfExist() {
    	try {
    		if (imageCapturedList.size() > 0) {
    			// Walking from the end keeps remove(j) from shifting entries not yet visited.
    			for (int j = imageCapturedList.size() - 1; j >= 0; j--) {
    				File fl = new File(imageCapturedList.get(j));
    				if (fl.exists()) {
    					fl.delete();
    				}
    				imageCapturedList.remove(j);
    			}
    		}
    		File photoFolderDir = getExternalFilesDir(null);
    		File folder = new File(photoFolderDir + File.separator + "Mycareportal");
    		if (!folder.exists()) {
    			folder.delete();
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

    /**
     * Makes the number fields unfocusable so none grabs focus or the keyboard when dialogs close
     * or the screen loads; onClick makes a field focusable again when the user taps it or its box.
     */
    private void removeFocusFromEditTexts() {
    	try {
    		editAmount.setFocusable(false);
            editAmount.setFocusableInTouchMode(false);
            editMiles.setFocusable(false);
            editMiles.setFocusableInTouchMode(false);
            editTextTotalMiles.setFocusable(false);
            editTextTotalMiles.setFocusableInTouchMode(false);
            editParkingfee.setFocusable(false);
            editParkingfee.setFocusableInTouchMode(false);
            editStartKilometer.setFocusable(false);
            editStopKilometer.setFocusable(false);
            vgPhotoLayout.requestFocus();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }




    /**
     * Asks whether route miles should be doubled for the round trip; YES goes to onRoundTripYes
     * and NO to onRoundTripNo, and the dialog cannot be cancelled.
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

        builder.setPositiveButton("Yes",(dialogInterface, which) -> onRoundTripYes(dialogInterface, which));

        builder.setNegativeButton("No",(dialogInterface, which) -> onRoundTripNo(dialogInterface, which));
        AlertDialog alert = builder.show();
        alert.setCancelable(false);
        TextView messageText = alert.findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);
    }

    /**
     * Decides whether the per-trip miles count as automatic. Route 12.5, miles 12.5 and no
     * odometer readings: automatic, label shown. Miles 14 with route 12.5: the reason row shows
     * 12.5 and the miles are manual. Route 0: manual, with no reason row.
     */
    private void setMilesTextColor() {
        try {
            float odometerMiles = 0.0f;

            if (!(editMiles.getText().toString().equalsIgnoreCase(""))) {
                odometerMiles = Float.parseFloat(editMiles.getText().toString());
            }
            // Any odometer reading makes the miles manual even when they equal the route miles.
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
                // Manual miles that differ from the route show the route value next to the
                // adjustment reason field.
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
     * Writes a time picked in MileageStartStopTimeDialog onto the entry date. The trip stores
     * commonUtils' date-time text, the label shows the 12-hour time and the duration is refreshed.
     * type START writes the start time; any other value writes the stop time.
     */
    private void setTimetoTextview(int hour, int minute, String type) {
        try {
            Calendar calender = java.util.Calendar.getInstance();
            calender.set(java.util.Calendar.HOUR_OF_DAY, hour);
            calender.set(java.util.Calendar.MINUTE, minute);
            try {
                // A malformed entry date is logged and the calendar keeps today's date.
                if (txtDate != null && !txtDate.equalsIgnoreCase("")) {
                    String[] dateArr = txtDate.split("-");
                    int day = Integer.parseInt(dateArr[1]);
                    int month = Integer.parseInt(dateArr[0]);
                    int year = Integer.parseInt(dateArr[2]);
                    calender.set(Calendar.DATE, day);
                    calender.set(Calendar.MONTH, month-1);
                    calender.set(Calendar.YEAR, year);
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
            if (calender.get(Calendar.AM_PM) == 0) {
                am_pm = "AM";
            } else {
                am_pm = "PM";
            }
            // The label takes the hour as hh formats it plus the minute and AM/PM, so 21:05 shows
            // 09:05 PM.
            SimpleDateFormat sdf_ = new SimpleDateFormat("MM-dd-yyyy hh:mm a", Locale.getDefault());
            String strTime = (sdf_.format(calender.getTime())).split(" ")[1];
            String tempHr = strTime.substring(0, strTime.indexOf(':'));
            String timeToSet = (Integer.parseInt(tempHr) < 10) ? "" + tempHr : tempHr;
            timeToSet = timeToSet + ":" + ((minute < 10) ? "0" + minute : String.valueOf(minute)) + " " + am_pm;

            // The stored text uses the full date and time, so getTripsJSON can convert it for the
            // web call.
            String dtTime = commonUtils.getDateTime(calender);
            if (type.equalsIgnoreCase("START")) {
                txtStartTime.setText(timeToSet);
                mileageTrip.setStartTimeOfTrip(dtTime);
            } else {
                txtStopTime.setText(timeToSet);
                mileageTrip.setStopTimeOfTrip(dtTime);
            }
            showTimeEdit();
            String hrsText = getDuration(txtStartTime.getText().toString(), txtStopTime.getText().toString());

            txtDuration.setText(hrsText);
            enableSaveButton();
        }
        catch (Exception e){
            e.printStackTrace();
        }


    }
    /**
     * Shows the attestation box only when both flags are 1. An empty message keeps the previous
     * text, and a flag of 0 never unticks the box.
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
        if(isCheckboxChecked == 1){
            mTripacknowledgeCheckbox.setChecked(true);
        }
    }

    /**
     * Three-way prompt for unsaved data: save, discard or stay. keyValue decides in
     * onBackAlertAction whether discarding goes to the home screen.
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
        yesButtonLayout.setOnClickListener(view -> onBackAlertSave(dialog, view));

        noButtonLayout.setOnClickListener(view -> onBackAlertAction(keyValue, dialog, view));

        cancelButtonLayout.setOnClickListener(view -> onBackAlertDismiss(dialog, view));

        txtMessage.setText("There is unsaved data on this page. Would you like to save this entry before going back?");
        dialog.show();
    }

    /**
     * The server warned about the picked date but allows it: YES applies the date to the header
     * and txtDate, marks the form changed and recomputes the amount at the new rate; NO keeps the
     * previous date.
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
                    // date is in the web format; it is converted once for display and once into
                    // txtDate's month-day-year text.
                    String processedDate = new CommonUtils(MileageDetailTripActivity.this).convertDatetoMileageFormat(date);
                    String arr1[] = processedDate.split("-");
                    txtMileageDate.setText(arr1[0] + "");
                    txtMonthYear.setText(arr1[1] + "");
                    txtDate = new CommonUtils(MileageDetailTripActivity.this).convertDateForMobile(date);
                    enableSaveButton();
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
     * Yes/no prompt whose YES goes on to the token check and the save.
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

    /**
     * Full-screen zoomable view of an attachment with its caption. The dialog can be cancelled
     * with back as well as with its back button.
     */
    private void showEnlargePhoto(MileagePhoto mileagePhoto){
        try {
            final Dialog dialog = new Dialog(this, R.style.Theme_NoTitle);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.enlarge_photo);
            dialog.setCancelable(true);
            ZoomImageView imageView = (ZoomImageView) dialog.findViewById(R.id.enlarged_ImageView);
            Bitmap bitmap;
            // A new photo (DocumentNoteID 0) decodes its stored JPEG bytes; a server photo uses
            // the bitmap already on the object, which activityDone supplies.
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

            // The caption scrolls inside its own box when it is taller than the view.
            descripitontext.setMovementMethod(new ScrollingMovementMethod());

            // Keep touches in the description when its text does not fit, so it can scroll
            descripitontext.setOnTouchListener((v, event) -> {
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
     * Posts the save JSON as a plain text part plus each locally captured photo as a file part
     * named after its caption, to the mileage save URL with 60 second timeouts. Retrofit runs the
     * callbacks on the main thread on Android.
     */
    private void requestUploadImages(final JSONObject jsonObject) {

        try{

            // The progress dialog stays up until a response or failure arrives.
            if(progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }

            // The array has one slot per attachment; only slots for local photos are filled below.
            MultipartBody.Part[] fileArrayToUpload = new MultipartBody.Part[mileagePhotos.size()];

            for(int i =0;i< mileagePhotos.size();i++){

                if(mileagePhotos.get(i).localfile) {
                    File file = new File(mileagePhotos.get(i).ImgUrl);
                    RequestBody requestFile = RequestBody.create(MediaType.parse("image"), file);

                    // MultipartBody.Part is used to send also the actual file name
                    MultipartBody.Part imageToUpload = MultipartBody.Part.createFormData("file", mileagePhotos.get(i).ImageDescription + ".JPEG", requestFile);
                    // The file name sent is the caption plus .JPEG.
                    fileArrayToUpload[i] = imageToUpload;
                }
            }

            // A new client is built per save, with generous timeouts for image uploads.
            OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                    .readTimeout(60, TimeUnit.SECONDS)
                    .connectTimeout(60, TimeUnit.SECONDS);
            // Each request gets the bearer token and first agency as read at send time.
            httpClient.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    Request request1 = request.newBuilder().addHeader("Authorization", "Bearer " + loginInfo.getAccessToken())
                            .addHeader("X-Agency",loginInfo.getAgencyArrayList().get(0)).build();
                    return chain.proceed(request1);
                }
            });
            OkHttpClient client = httpClient.build();

            // The whole save body travels as one text part next to the files.
            RequestBody comment = RequestBody.create(MediaType.parse("text/plain"), jsonObject.toString());



            // The service interface supplies the path relative to this base URL.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(WebserviceUrls.SAVE_MILEAGE)
                    .client(client)
                    .build();
            MileageUploadServiceApi service = retrofit.create(MileageUploadServiceApi.class);

            Call<ResponseBody> call = service.uploadFiles(fileArrayToUpload, comment);

            call.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(@NonNull Call<ResponseBody> call, @NonNull retrofit2.Response<ResponseBody> response) {
                    // A 200 reply still carries a success flag in its JSON body.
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
                                    if(isParentInvocie) {
                                        Toast.makeText(MileageDetailTripActivity.this, "Trip saved with " + mileagePhotos.size() + " attachements", Toast.LENGTH_SHORT).show();
                                    }else {
                                        Toast.makeText(MileageDetailTripActivity.this, "Transportation saved with " + mileagePhotos.size() + " attachements", Toast.LENGTH_SHORT).show();
                                    }
                                }else{
                                    Toast.makeText(MileageDetailTripActivity.this, getString(R.string.image_upload_sucess), Toast.LENGTH_SHORT).show();
                                }
                                // The reply is parsed into mileage entries, and the first is
                                // returned to the list.
                                mileageArrayList = new MileageJSONParser().getMileageList(jsonObj.toString());
                            } else {
                                // success false from the server keeps the user here with retry,
                                // offline save or cancel.
                                String strErrorMsg = jsonObj.getString("message");
                                offlinesaveRetryDialog(strErrorMsg, jsonObject);
                                return;
                            }
                        } catch (JSONException jsonException) {
                            jsonException.printStackTrace();
                            commonUtils.showCustomAlertDailog(getString(R.string.alert_title), jsonException.getMessage().toString());
                        } catch (IOException e) {
                            e.printStackTrace();
                            commonUtils.showCustomAlertDailog(getString(R.string.alert_title), e.getMessage().toString());
                        }

                        // Only the unsuccessful-reply branch returns early; every other path
                        // through the 200 case reaches this navigation.
                        if(launchpadClicked){
                            gotoLaunchScreen();
                        }else {
                            gotoListScreen(mileageArrayList);
                        }

                    } else if (response.code() == 401) {
                        // 401 ends the session through logout.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        CommonUtils commonUtils = new CommonUtils(MileageDetailTripActivity.this);
                        commonUtils.logoutApp();
                    } else {
                        // Other HTTP errors save offline when there is no connection, else offer
                        // retry; an empty message shows nothing.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        if (!commonUtils.isConnectingToInternet()) {
                            saveOffline(jsonObject);
                        } else if (response.message() != null && !response.message().isEmpty()){
                            offlinesaveRetryDialog(response.message().toString(),jsonObject);
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Network failure follows the same offline-or-retry rule.
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        String strErrMsg = t.getMessage().toString();
                        if (!commonUtils.isConnectingToInternet()) {
                            saveOffline(jsonObject);
                        } else if (strErrMsg != null && !strErrMsg.isEmpty()){
                            offlinesaveRetryDialog(strErrMsg,jsonObject);
                        }
                    } catch (Exception e) {
                        // If reading the failure throws, the retry dialog shows a generic HTTP
                        // error instead.
                        offlinesaveRetryDialog(getString(R.string.http_error),jsonObject);
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){
            // Failures while building the request close the progress dialog and show the exception
            // message.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            e.printStackTrace();
            commonUtils.showCustomAlertDailog(getString(R.string.alert_title), e.getMessage().toString());
        }
    }

    /**
     * Fetches favorites for this individual; results arrive in mileageFavoritesParseDone with the
     * same START_LOCATION or STOP LOCATION tag, or in a parse error callback.
     */
    private void showFavoritesLocations(String searchKey){
        mileageHelper.getFavoritesLocation(this.clientInfo.getClientId(), this.loginInfo, searchKey);
    }
    /**
     * Redraws both trip markers, green for start and red for stop, and asks addMapMarker for the
     * route. A point with a zero latitude or longitude is skipped, so a route is drawn only when
     * both ends have coordinates.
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
                    // Points are appended in start-then-stop order, which addMapMarker relies on.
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
                // addMapMarker does nothing with fewer than two points.
                addMapMarker();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sync broadcast callback: only a toast is shown; the other connectivity callbacks do nothing
     * here.
     */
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
        // Used for the service-given warning: YES saves through saveAction, NO leaves the form
        // unchanged. The dialog cannot be cancelled.
        try {
            Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alertdialog_yes_no);
            dialog.setCancelable(false);
            LinearLayout yesButton = (LinearLayout) dialog
                    .findViewById(R.id.yesButton_layout);
            LinearLayout noButton = (LinearLayout) dialog
                    .findViewById(R.id.noButton_layout);
            TextView dialogMessage = (TextView) dialog.findViewById(R.id.txtMessage);
            /*Yes Click*/
            yesButton.setOnClickListener(v -> onNoServiceSave(dialog, v));
            noButton.setOnClickListener(v -> onNoServiceDismiss(dialog, v));
            dialogMessage.setText(message);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /* Offline Error Case */
    private void showOfflineErrorAlert(final int errorErrorCode, final long errorKey, final JSONObject jsonObject, final long errorOfflineStartDate) {
        // Shown when an offline insert failed: Clear deletes the partial rows for that mapping,
        // Cancel keeps them, Retry stores the JSON again through saveOffline.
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
            // The partial rows are identified by mapping id, row key, user, agency and the trip
            // row id.
            builder.setNegativeButton(getString(R.string.dialog_clear_text), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    dbHelper.deleteMileageErrorCase(errorErrorCode, errorKey, loginInfo.getUserId(), loginInfo.getAgencyArrayList().get(0), errorOfflineStartDate);
                }
            });
            builder.setNeutralButton(getString(R.string.dialog_cancel_text), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // Retry repeats the whole offline save, including a new mapping id.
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
        // Helper callbacks can arrive off the main thread, so each one posts its UI work to
        // mHandler, which was created on the main thread in onCreate.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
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
                    // The attachment fetched for viewing arrives in extras under mData as a
                    // MileagePhoto and is enlarged.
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
                    // Here mData holds the file bytes, shown in the online PDF viewer.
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
        // A stopped helper only closes the progress dialog; the message is not shown.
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
                    // The helper's message is shown when online, a no-network message otherwise.
                    CommonUtils commonUtils = new CommonUtils(MileageDetailTripActivity.this);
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
                    // A helper that needs a logout shows a short error and logs out.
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
        // Asks for a caption for the image at path; Save builds the attachment in onPhotoSave and
        // Cancel deletes the file in onPhotoCancel. The dialog cannot be cancelled otherwise.
        try {
            final Dialog photoDailog = new Dialog(this);
            photoDailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            photoDailog.setContentView(R.layout.dialog_photocomments);
            photoDailog.setCancelable(false);
            EditText comments_EditText = (EditText) photoDailog.findViewById(R.id.comments_EditText);
            // Captions are at most 250 characters with special characters filtered by CommonUtils.
            comments_EditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(250), new CommonUtils(this).disableSpecialChar()});
            // The hint names the next photo number, so Photo 3 when the highest ID is 2.
            comments_EditText.setHint("Photo " + (mileagePhotos.size() == 0 ? "1" : getMax(mileagePhotos) + 1));
            // Tablets get the longer heading.
            boolean isTablet = getResources().getBoolean(R.bool.isTablet);
            TextView commentsHead_TextView = (TextView) photoDailog.findViewById(R.id.commentsHead_TextView);
            if(isTablet) {
                commentsHead_TextView.setText("Photo Description");
            } else {
                commentsHead_TextView.setText("Description");
            }
            TextView commentsCancelButton = (TextView) photoDailog.findViewById(R.id.commentsCancelButton);
            commentsCancelButton.setVisibility(View.VISIBLE);
            commentsCancelButton.setOnClickListener(v -> onPhotoCancel(photoDailog, path, v));
            View commentsSaveButton = photoDailog.findViewById(R.id.commentsSaveButton);
            commentsSaveButton.setOnClickListener(v -> onPhotoSave(photoDailog, comments_EditText, path, v));
            photoDailog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirmation used for a budget overrun and for a missing stop odometer; YES continues to the
     * token check and save, NO leaves the form as it is.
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
            builder.setPositiveButton("YES", (dialog, which) -> onSaveAlertConfirm(dialog, which));
            builder.setNegativeButton("NO", (dialog, which) -> onSaveAlertDismiss(dialog, which));
            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*Show edit icon and separator only when a time is set*/
    private void showTimeEdit() {
        if (txtStartTime.getText().toString().equalsIgnoreCase("")
                && txtStopTime.getText().toString().equalsIgnoreCase("")) {
            imgEditTime.setVisibility(View.GONE);
            imgTimeindicator.setVisibility(View.GONE);
        } else {
            imgEditTime.setVisibility(View.VISIBLE);
            imgTimeindicator.setVisibility(View.VISIBLE);
        }
        // The separator depends on the stop time alone.
        if (!txtStopTime.getText().toString().equalsIgnoreCase("")) {
            txtTimeSperator.setVisibility(View.VISIBLE);
        } else {
            txtTimeSperator.setVisibility(View.GONE);
        }
    }

    /*Ask to add start/stop time*/
    private void showTimeRequiredDialog(final String location, final String time) {
        try {
            // location decides only the wording here and which time the picker writes afterwards.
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
                        // An existing time is reopened in the picker with its AM/PM; otherwise the
                        // current time is offered with am_pm cleared.
                        if (time != null && time.length() > 0) {
                            // time is "HH:mm ..." - take the hour and minute part
                            String[] hourMinute = time.split(" ")[0].split(":");
                            am_pm = time.split(" ").length > 1 ? time.split(" ")[1] : "";
                            showTimePickerDialog(Integer.parseInt(hourMinute[0]), Integer.parseInt(hourMinute[1]), location);
                        } else {
                            Calendar calendar = Calendar.getInstance();
                            am_pm = "";
                            showTimePickerDialog(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), location);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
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
     * Writes per-trip miles from a total: halved when the multiplier is on, so 25 gives 12.50,
     * else the same value to two decimals; empty text clears the field.
     */
    private void updateMiles(String text){
        if(text.isEmpty()){
            editMiles.setText("");
        }else{
            if(isMultiplyEnable){
                editMiles.setText(String.format("%.2f", Float.parseFloat(text) /2));
            }else {
                editMiles.setText(String.format("%.2f", Float.parseFloat(text)));
            }
        }
    }

    /**
     * Inverse of updateMiles: doubles per-trip miles into the total when the multiplier is on, so
     * 12.5 gives 25.00; empty text clears the total.
     */
    private void updateTotalMiles(String text){
        if(text.isEmpty()){
            editTextTotalMiles.setText("");
        }else{
            if(isMultiplyEnable){
                editTextTotalMiles.setText(String.format("%.2f", Float.parseFloat(text) * 2));
            }else {
                editTextTotalMiles.setText(String.format("%.2f", Float.parseFloat(text)));
            }
        }
    }

    /**
     * Shows the trip returned by the trips screen: its places, its start and stop times with the
     * duration (when both are set), the trips list and its round trip,
     * then the route and miles as a place picked on this screen does (the trips screen's places
     * carry no manual flags, so miles stay editable). The round trip is set as a
     * loaded entry's is (its total twice the one-way miles), so the empty miles don't untick it.
     */
    private void updateTrips() {
        editSource.setText(mileageTrip.getStartTrip());
        editDestination.setText(mileageTrip.getStopTrip());
        if (mileageTrip.getStartTimeOfTrip() != null && !mileageTrip.getStartTimeOfTrip().isEmpty()
                && mileageTrip.getStopTimeOfTrip() != null && !mileageTrip.getStopTimeOfTrip().isEmpty()) {
            txtStartTime.setText(commonUtils.getTimefromDateTime(mileageTrip.getStartTimeOfTrip()));
            txtStopTime.setText(commonUtils.getTimefromDateTime(mileageTrip.getStopTimeOfTrip()));
            txtDuration.setText(getDuration(txtStartTime.getText().toString(), txtStopTime.getText().toString()));
        }
        showTimeEdit();
        customTrips.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                new String[]{mileageTrip.getStartTrip() + " - " + mileageTrip.getStopTrip()}));
        editLoadingFlag = true;
        checkBoxRoundTrip.setChecked(roundTrip);
        if (roundTrip) enableMultiply(); else disableMultiply();
        editLoadingFlag = false;
        showRouteAndMiles();
    }

    /**
     * The route and miles of mileageTrip's places. Auto-calculation is on only when both ends are
     * manual; a null flag counts as not manual. Miles and amount stay editable only when they
     * cannot be derived from the locations. Without odometer readings, the miles and amount from
     * the previous destination are cleared and the total is recomputed from the empty value.
     */
    private void showRouteAndMiles() {
        if (mileageTrip.getStartIsManual() != null && mileageTrip.getStartIsManual() &&
                mileageTrip.getStopIsManual() != null && mileageTrip.getStopIsManual()) {
            isMileageAutoCalculate = true;
        } else {
            isMileageAutoCalculate = false;
        }
        if (!isMileageAutoCalculate) {
            enableMilesAmount();
        } else {
            disableMilesAmount();
        }
        // The route drawn here later reports its distance to showDistance, which fills miles when
        // an odometer reading is missing.
        showGoogleMap(mileageTrip);
        if (isOdometerStartEmpty() && isOdometerStopEmpty()) {
            editMiles.setText("");
            editAmount.setText("");
            updateTotalMiles(editMiles.getText().toString());
        }
    }

    /*Draw route between the first two markers*/
    public void addMapMarker() {
        try {
            if (mMap != null && MarkerPoints.size() >= 2) {
                // The progress dialog stays up until drawPolylines, drawPolylineError or
                // showDistance dismisses it.
                if (progressDialog != null && !progressDialog.isShowing())
                    progressDialog.show();
                String mapDrawUrl = getMapDrawUrl(MarkerPoints.get(0), MarkerPoints.get(1));
                if (mapDrawUrl != null && !mapDrawUrl.equalsIgnoreCase("")) {
                    // DrawMapPath fetches the route in the background and calls back into this
                    // activity through its delegate methods.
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
            // A therapy ID of 0 (the "Select" entry) means no program is chosen. Location entry
            // is blocked until one is picked; the counter is set back so the next tap opens it.
            if (((MileageTherapyData) spinnerProgram.getSelectedItem()).getTherapyID() == 0) {
                commonUtils.showCustomAlertDailog(getString(R.string.alert_title), "Please select Program");
                startendtextClicked = 0;
            } else if (startendtextClicked == 1) {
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

    /**
     * Stop-place counterpart of addStartLocation, with the same Select check and first-tap
     * counter.
     */
    public void addStopLocation(View view) {
        try {
            startendtextClicked++;
            if (((MileageTherapyData) spinnerProgram.getSelectedItem()).getTherapyID() == 0) {
                commonUtils.showCustomAlertDailog(getString(R.string.alert_title), "Please select Program");
                startendtextClicked = 0;
            } else if (startendtextClicked == 1) {
                if (!isMilesEmpty() && isOdometerStartEmpty() && isOdometerStopEmpty() && isMileageAutoCalculate) {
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
     * Amount = rate x total miles, written with dot decimals, so rate 0.655 and 20 total give
     * 13.10; an empty total clears the amount and a missing rate leaves it. Called after the date,
     * and so the rate, changes.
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
        setMilesTextColor();
    }

    /**
     * Asks the server whether the date is allowed for this entry and program; results return
     * through the date-change callbacks with the result in dateExtras. isChanged is passed on to
     * the helper unchanged.
     */
    public void checkDateRangeValidation(String date, boolean isChanged, int milesDate) {
        try {
            mileageHelper.getDateChangeValidation(this, date, isChanged, transportationId, loginInfo, milesDate, clientInfo.getClientId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the form read-only and hides save, which also means back navigation sees no unsaved
     * changes.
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
            imgEditTime.setVisibility(View.INVISIBLE);
            // With staff edit disabled the pencils are hidden; otherwise they stay visible but
            // grey and unclickable.
            if (disableStaffMileageEdit) {
                imgMilesEdit.setVisibility(View.GONE);
                imageViewTotalMilesEdit.setVisibility(View.GONE);
                imgAmountEdit.setVisibility(View.GONE);
                imgSourceEdit.setVisibility(View.GONE);
                imgDestinationEdit.setVisibility(View.GONE);
                imageViewDummyEditToll.setVisibility(View.GONE);
                vgStopKilomter.setBackgroundResource(R.drawable.roundedcorner);
                vgStopKilomter.setPadding(3, 3, 3, 3);
            } else {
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

    /**
     * A failed route fetch only closes the progress dialog; no line is drawn.
     */
    @Override
    public void drawPolylineError() {
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();
    }

    /**
     * Adds the route line and, once the map has loaded, moves the camera to fit every marker point
     * with no padding around the bounds.
     */
    @Override
    public void drawPolylines(final PolylineOptions options) {

        try {
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            if (mMap != null) {
                mMap.addPolyline(options);

                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                for (LatLng latLng : MarkerPoints) {
                    builder.include(latLng);
                }

                // Bounds need at least one point; addMapMarker ensures two before a route is
                // fetched.
                final CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(builder.build(), 0);
                mMap.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
                    @Override
                    public void onMapLoaded() {
                        mMap.animateCamera(cameraUpdate);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These getters hand the shared result maps to the helpers, which fill them before calling
     * back.
     */
    @Override
    public HashMap<String, Object> getDateExtras() {
        return dateExtras;
    }

    @Override
    public HashMap<String, HashMap<String, String>> getDistanceTimeExtras() {
        return distanceTimeExtras;
    }

    @Override
    public HashMap<String, Object> getExtra() {
        return extras;
    }

    @Override
    public HashMap<String, Object> getFavoritesExtras() {
        return favoritesExtras;
    }

    /**
     * Finds the invoice's program by name, not id, in the referential list, which already has
     * Select at position 0 when onCreate calls this; returns 0 when nothing matches.
     */
    public int getInvoiceSelectedProgramPosition() {

        try {
            if (invoiceSelectedProgram != null && referentialData!=null){
                ArrayList<MileageTherapyData> mileageTherapyList = referentialData.getMileageTherapyList();
                if (mileageTherapyList != null && !mileageTherapyList.isEmpty()) {
                    for (int i = 0; i<mileageTherapyList.size();i++) {
                        MileageTherapyData mileageTherapyData = mileageTherapyList.get(i);
                        if (mileageTherapyData.getDaTherapyName().equals(invoiceSelectedProgram.getPgmDaTherapyName())) {
                            return i;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Highest photo ID, 0 for an empty list; new photos take the next value.
     */
    public int getMax(List<MileagePhoto> list) {
        int id = 0;
        try {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).ID > id)
                    id = list.get(i).ID;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return id;
    }

    /**
     * Replaces the camera file with a JPEG at quality 25 named with a timestamp in the
     * Mycareportal folder, records it for cleanup and returns its path. A failed write is logged
     * and the path still returned.
     */
    public String getReducedImageSize(Bitmap imageBitmap) {
        if (mPhotoresultingFile != null
                && mPhotoresultingFile.exists()) {
            mPhotoresultingFile.delete();
        }
        String imagePath;
        String path = getExternalFilesDir(null) + File.separator + "Mycareportal";

        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdir();
        }
        String ImageName = "_recipt.jpg";
        File imageFile = new File(folder, System.currentTimeMillis() + ImageName);
        ByteArrayOutputStream imageStream = new ByteArrayOutputStream();
        // Quality 25 matches compressBitmap and createThumbnail.
        imageBitmap.compress(Bitmap.CompressFormat.JPEG, 25, imageStream);

        try {
            imageFile.createNewFile();
            FileOutputStream fileOutputStream = new FileOutputStream(
                    imageFile);
            fileOutputStream.write(imageStream.toByteArray());
            fileOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        imagePath = imageFile.getPath();
        imageCapturedList.add(imagePath);
        return imagePath;
    }

    /**
     * Opens a fresh start-place dialog each time with the current favorites and address rules.
     */
    public void gotoStartLocation(boolean isFromEdit) {
        try {
            startLocationDialog = new AddLocationDialog(this, this, getString(R.string.leaves_from), isTimeRequired, favoritesLocationArrayList, referentialData.getMileageCompleteAddressRequired());
            // For a trip that already has a start place, the dialog's buttons are disabled unless
            // the trip status is blank or draft, and isFromEdit prefills the fields.
            if (mileageTrip != null && ((mileageTrip.getStartTrip() != null && !mileageTrip.getStartTrip().equalsIgnoreCase("")) || (mileageTrip.getStartStreet() != null && !mileageTrip.getStartStreet().equalsIgnoreCase("")))) {
                if (startLocationDialog != null && !startLocationDialog.isShowing()) {
                    startLocationDialog.show();
                    if (mileageTrip != null && mileageTrip.getStatus() != null
                            && !mileageTrip.getStatus().trim().equalsIgnoreCase("")
                            && !mileageTrip.getStatus().toUpperCase().equalsIgnoreCase(getString(R.string.DRAFT))) {
                        startLocationDialog.disableButtons();
                    }
                    if (isFromEdit) {
                        startLocationDialog.setFieldValues(mileageTrip, isFromEdit);
                    }
                    enableSaveButton();
                }
            } else {
                if (startLocationDialog != null && !startLocationDialog.isShowing()) {
                    startLocationDialog.show();
                    enableSaveButton();
                }
            }
            // Clearing editFirstLoad lets the next route distance replace the miles.
            editFirstLoad = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stop-place counterpart of gotoStartLocation, checking the stop place and filling the stop
     * fields.
     */
    public void gotoStopLocation(boolean isFromEdit) {
        try {
            stopLocationDialog = new AddLocationDialog(this, this, getString(R.string.goes_to), isTimeRequired, favoritesLocationArrayList, referentialData.getMileageCompleteAddressRequired());
            if (mileageTrip != null && ((mileageTrip.getStopTrip() != null && !mileageTrip.getStopTrip().equalsIgnoreCase("")) || (mileageTrip.getStopStreet() != null && !mileageTrip.getStopStreet().equalsIgnoreCase("")))) {
                if (stopLocationDialog != null && !stopLocationDialog.isShowing()) {
                    stopLocationDialog.show();
                    if (mileageTrip != null && mileageTrip.getStatus() != null
                            && !mileageTrip.getStatus().trim().equalsIgnoreCase("")
                            && !mileageTrip.getStatus().toUpperCase().equalsIgnoreCase(getString(R.string.DRAFT))) {
                        stopLocationDialog.disableButtons();
                    }
                    if (isFromEdit) {
                        stopLocationDialog.setFieldValues(mileageTrip, isFromEdit);
                    }
                    enableSaveButton();
                }
            } else {
                if (stopLocationDialog != null && !stopLocationDialog.isShowing()) {
                    stopLocationDialog.show();
                    enableSaveButton();
                }
            }
            editFirstLoad = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Result of the date check made while the screen loads.
     */
    @Override
    public void mileageDateChangeOnLoadParseDone(final String selectedDate) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    mileageDateChange = (MileageDateChange) dateExtras.get("mData");
                    // The rate depends on the date, so it is replaced before any amount is
                    // recalculated below.
                    RATE_FACTOR = String.valueOf(mileageDateChange.getMileageRate());
                    ArrayList<MileageTherapyData> pgList = mileageDateChange.getMileageTherapyList();
                    // The entry's own program is appended when the server no longer offers it and
                    // marked disabled, so saving with it is refused.
                    if (mileage != null) {
                        int pos = getProgramPosition(mileage.getTherapyID(), pgList);
                        if (pos == -1) {
                            // Keep the trip's own program selectable even if it is no longer offered
                            MileageTherapyData mileageTherapyData = new MileageTherapyData();
                            mileageTherapyData.therapyType = mileage.getTherapyType();
                            mileageTherapyData.therapyID = mileage.getTherapyID();
                            mileageTherapyData.daTherapyName = mileage.getDaTherapyName();
                            pgList.add(mileageTherapyData);
                            isProgramDisable = true;
                        }
                    }
                    // Select goes to position 0, and the saved program is then selected without
                    // animation.
                    if (pgList != null && pgList.size() > 0) {
                        MileageTherapyData data = new MileageTherapyData();
                        data.daTherapyName = "Select";
                        pgList.add(0, data);

                        ProgramAdapter adapter = new ProgramAdapter(pgList,MileageDetailTripActivity.this);
                        spinnerProgram.setAdapter(adapter);

                        if (mileage != null) {
                            int pos = getProgramPosition(mileage.getTherapyID(), pgList);
                            if (pos != -1) {
                                spinnerProgram.setSelection(pos, false);
                                showTripAttestationFromTherapy = false;
                            }
                        }
                    } else {
                        ArrayList<MileageTherapyData> list = new ArrayList<>();
                        MileageTherapyData data = new MileageTherapyData();
                        data.daTherapyName = "Select";
                        list.add(data);
                        ProgramAdapter adapter = new ProgramAdapter(list,MileageDetailTripActivity.this);
                        spinnerProgram.setAdapter(adapter);
                    }

                    // The attestation comes from the program for new entries; on this first pass
                    // an edited entry shows its own saved text and tick.
                    MileageTherapyData selectedProgram = (MileageTherapyData) spinnerProgram.getSelectedItem();
                    if (mileageDateChange != null && selectedProgram != null) {
                        categoryTripacknowledgeFlag = selectedProgram.getIsTripAcknowledgmentRequired();
                        if (showTripAttestationFromTherapy || mileage == null) {
                            setTripAttestationData(selectedProgram.getTripAttestation(), 0);
                        } else {
                            setTripAttestationData(mileage.getTripAttestation(), mileage.getIsTripAcknowledged());
                        }
                    }
                    // From here on an attestation tick counts as an edit.
                    attestationShown = true;
                    showTripAttestationFromTherapy = true;
                    String str = mileageDateChange.getValidationMessage();
                    if (str != null && !str.equalsIgnoreCase("")) {
                        // proceed 0 means the date is not allowed and the form is locked;
                        // otherwise the user is asked to accept the warning.
                        if (mileageDateChange.getProceed() == 0) {
                            commonUtils.showCustomAlertDailog(getString(R.string.alert_title), mileageDateChange.getValidationMessage());
                            disableAllFileds();
                            isFieldsDisabled = true;

                        } else {
                            showDateChangeWarning(mileageDateChange.getValidationMessage(), selectedDate);
                        }
                    } else {
                        // No message: the date is applied and the amount recomputed at the new
                        // rate.
                        String[] dates = new CommonUtils(MileageDetailTripActivity.this).convertDatetoMileageFormat(selectedDate).split("-");
                        txtMileageDate.setText("" + dates[0]);
                        txtMonthYear.setText("" + dates[1]);
                        txtDate = new CommonUtils(MileageDetailTripActivity.this).convertDateForMobile(selectedDate);
                        calculateAmountAsPerMileageRate();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * A failed date check only closes the progress dialog; the previous date and rate stay.
     */
    @Override
    public void mileageDateChangeParseError(String errorMsg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {

                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }

    /**
     * Result of a date check after the user picked a date or a program.
     */
    @Override
    public void mileageDateChangedParseDone(final String selectedDate) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    mileageDateChange = (MileageDateChange) dateExtras.get("mData");
                    RATE_FACTOR = String.valueOf(mileageDateChange.getMileageRate());
                    // Only a picked date rebuilds the program list. Setting the counter to 1 makes
                    // the selection event from the new adapter count as initial, so it does not
                    // start another date check.
                    if (isFromDateChange){
                        spinnerInitialSetCount = 1;
                        ArrayList<MileageTherapyData> pgList = mileageDateChange.getMileageTherapyList();
                        if (mileage != null) {
                            int pos = getProgramPosition(mileage.getTherapyID(), pgList);
                            if (pos == -1) {
                                MileageTherapyData mileageTherapyData = new MileageTherapyData();
                                mileageTherapyData.therapyType = mileage.getTherapyType();
                                mileageTherapyData.therapyID = mileage.getTherapyID();
                                mileageTherapyData.daTherapyName = mileage.getDaTherapyName();
                                pgList.add(mileageTherapyData);
                                isProgramDisable = true;
                            }
                        }
                        if (pgList != null && pgList.size() > 0) {
                            MileageTherapyData data = new MileageTherapyData();
                            data.daTherapyName = "Select";
                            pgList.add(0, data);

                            ProgramAdapter adapter = new ProgramAdapter(pgList,MileageDetailTripActivity.this);
                            spinnerProgram.setAdapter(adapter);
                        } else {
                            ArrayList<MileageTherapyData> list = new ArrayList<>();
                            MileageTherapyData data = new MileageTherapyData();
                            data.daTherapyName = "Select";
                            list.add(data);
                            ProgramAdapter adapter = new ProgramAdapter(list,MileageDetailTripActivity.this);
                            spinnerProgram.setAdapter(adapter);
                        }
                    }


                    MileageTherapyData selectedProgram = (MileageTherapyData) spinnerProgram.getSelectedItem();
                    if (mileageDateChange != null && selectedProgram != null) {
                        categoryTripacknowledgeFlag = selectedProgram.getIsTripAcknowledgmentRequired();
                        // The attestation text follows the program while keeping the box's current
                        // tick.
                        int isTripAcknowledged = 0;
                        isTripAcknowledged = mTripacknowledgeCheckbox.isChecked() ? 1 : 0;
                        setTripAttestationData(selectedProgram.getTripAttestation(), isTripAcknowledged);
                    }
                    String str = mileageDateChange.getValidationMessage();
                    if (str != null && !str.equalsIgnoreCase("")) {

                        // Unlike the on-load result, a refused date here only alerts; the previous
                        // date stays and the form stays editable.
                        if (mileageDateChange.getProceed() == 0) {
                            commonUtils.showCustomAlertDailog(getString(R.string.alert_title), mileageDateChange.getValidationMessage());
                        } else {
                            showDateChangeWarning(mileageDateChange.getValidationMessage(), selectedDate);
                        }
                    } else {
                        // No message: the date is applied, the form marked changed and the amount
                        // recomputed at the new rate.
                        String[] dates = new CommonUtils(MileageDetailTripActivity.this).convertDatetoMileageFormat(selectedDate).split("-");
                        txtMileageDate.setText("" + dates[0]);
                        txtMonthYear.setText("" + dates[1]);
                        txtDate = new CommonUtils(MileageDetailTripActivity.this).convertDateForMobile(selectedDate);
                        enableSaveButton();
                        calculateAmountAsPerMileageRate();
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Removes a deleted favorite from the open list and from the session's local favorites.
     */
    @Override
    public void mileageFavoriteDeleteDone(final MileageIndividual_FavoritesLocation favoritesLocation) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                Toast.makeText(MileageDetailTripActivity.this, "Location removed from favorite list", Toast.LENGTH_SHORT).show();
                if (favoritesLocationDialog != null && favoritesLocationDialog.isShowing()) {
                    favoritesLocationDialog.refreshList(favoritesLocation);
                }
                if (tempFavoritesLocationList != null && !tempFavoritesLocationList.isEmpty() && tempFavoritesLocationList.contains(favoritesLocation))
                    tempFavoritesLocationList.remove(favoritesLocation);
            }
        });
    }

    /**
     * A failed favorites fetch resets the tap counter so the place can be tapped again.
     */
    @Override
    public void mileageFavoriteParseError(String errorMessage) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                startendtextClicked = 0;
            }
        });
    }

    /**
     * If favorites cannot be loaded for a place, the location dialog opens directly, in edit mode
     * when the start place has text.
     */
    @Override
    public void mileageFavoriteParseError(String errorMessage, final String txtAddressType) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                startendtextClicked = 0;
                if (txtAddressType.equalsIgnoreCase("START_LOCATION")) {
                    if (editSource.getText().toString().equalsIgnoreCase("")) {
                        gotoStartLocation(false);
                    } else {
                        gotoStartLocation(true);
                    }
                } else {
                    if (editSource.getText().toString().equalsIgnoreCase("")) {
                        gotoStopLocation(false);
                    } else {
                        gotoStopLocation(true);
                    }
                }
            }
        });
    }

    /**
     * Favorites fetched for one end of the trip.
     */
    @Override
    public void mileageFavoritesParseDone(final String txtAddressType) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    startendtextClicked = 0;
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    favoritesLocationArrayList = (ArrayList<MileageIndividual_FavoritesLocation>) favoritesExtras.get("mData");
                    // Local edits from this session replace fetched favorites with the same
                    // non-zero id, so the list shows them before they are saved.
                    if (tempFavoritesLocationList != null && !tempFavoritesLocationList.isEmpty() &&
                            favoritesLocationArrayList != null) {
                        for (int i = 0; i < favoritesLocationArrayList.size(); i++) {
                            for (MileageIndividual_FavoritesLocation fav : tempFavoritesLocationList
                            ) {
                                if (fav.getFavoriteId() != 0 && fav.getFavoriteId() ==
                                        favoritesLocationArrayList.get(i).getFavoriteId()) {
                                    favoritesLocationArrayList.set(i, fav);
                                }
                            }
                        }
                    }
                    // A non-empty list opens the favorites dialog; an empty one opens the location
                    // dialog directly.
                    if (favoritesLocationArrayList != null && !favoritesLocationArrayList.isEmpty()) {
                        editFirstLoad = false;
                        favoritesLocationDialog = new MileageFavoritesLocationDialog(MileageDetailTripActivity.this,
                                favoritesLocationArrayList, txtAddressType);
                        favoritesLocationDialog.show();
                    } else {
                        // Both branches check the start place's text to choose edit mode.
                        if (txtAddressType.equalsIgnoreCase("START_LOCATION")) {
                            if (editSource.getText().toString().equalsIgnoreCase("")) {
                                gotoStartLocation(false);
                            } else {
                                gotoStartLocation(true);
                            }
                        } else {
                            if (editSource.getText().toString().equalsIgnoreCase("")) {
                                gotoStopLocation(false);
                            } else {
                                gotoStopLocation(true);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the progress dialog while favorites load.
     */
    @Override
    public void mileageFavoritesParseStarted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        });
    }

    @Override
    public void mileageParseStarted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        });
    }

    /**
     * When the offline sync has uploaded the mileage entry saved with this screen's mappingId, the
     * server's data id becomes transportationId so later saves send it.
     */
    @Override
    public void offlineSyncDone(ArrayList<OfflineMapping> offlineMappingNewArrayList) {
        try {
            if (offlineMappingNewArrayList != null && !offlineMappingNewArrayList.isEmpty()) {
                for (int i = 0; i < offlineMappingNewArrayList.size(); i++) {
                    OfflineMapping mapping = offlineMappingNewArrayList.get(i);
                    if (mapping != null && mapping.getSync_module() != null &&
                            mapping.getSync_module().equalsIgnoreCase(getString(R.string.sync_mileage))
                            && mappingId == mapping.getMappingId()) {
                        transportationId = mapping.getDataId();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shown when the save fails online: Retry runs the full save again, Save offline stores the
     * JSON and leaves, Cancel stays on the form.
     */
    public void offlinesaveRetryDialog(String errorMessage, final JSONObject jsonObject) {
        try {
            final Dialog dialog = new Dialog(MileageDetailTripActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.save_retrydialogxml);
            dialog.setCancelable(false);
            TextView txtHead = (TextView) dialog.findViewById(R.id.commentsHead_TextView);
            LinearLayout retry = (LinearLayout) dialog.findViewById(R.id.retryButton_layout);
            LinearLayout saveoffline = (LinearLayout) dialog.findViewById(R.id.saveoffline_layout);
            LinearLayout cancel = (LinearLayout) dialog.findViewById(R.id.cancel_layout);
            TextView txtMessage = (TextView) dialog.findViewById(R.id.txtMessage);
            txtHead.setText(getString(R.string.title_alert));
            txtMessage.setText(errorMessage);
            retry.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Retry goes back through validation and the token refresh, not straight to
                    // the upload.
                    onSaveButton_Click(null);
                    dialog.dismiss();
                }
            });

            saveoffline.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // After storing offline, the screen goes to the launchpad or back to the list.
                    saveOffline(jsonObject);
                    if (launchpadClicked) {
                        gotoLaunchScreen();
                    } else {
                        gotoListScreen(null);
                    }
                    dialog.dismiss();
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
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
     * Starts the camera writing to a new timestamped file in the app's external files directory;
     * the result goes to onCameraResult. Reaching the photo limit shows an alert instead.
     */
    public void onAddnewPhoto_Click() {
        try {
            if (mileagePhotos.size() < PHOTO_LIMIT) {
                File path = this.getExternalFilesDir(null);
                if (path != null) {
                    if (!path.exists()) {
                        path.mkdir();
                    }
                    Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    mPhotoresultingFile = new File(path.toString() + "/" +
                            System.currentTimeMillis() + "_image.jpg");

                    // From Android N the file is shared through the app's FileProvider, because
                    // file URIs may not be passed to other apps there; older versions pass a file
                    // URI.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                        Uri imageUri = FileProvider.getUriForFile(
                                this,
                                getApplicationContext().getPackageName() + ".provider",
                                mPhotoresultingFile
                        );
                        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                        captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mPhotoresultingFile));
                    }
                    photoCaptureLauncher.launch(captureIntent);
                }
            } else {
                CommonUtils commonUtils = new CommonUtils(this);
                commonUtils.showCustomAlertDailog(getString(R.string.alert_title),
                        "You have reached the maximum photo limit");
            }
        } catch (Exception e) {
            CommonUtils commonUtils = new CommonUtils(this);
            commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.unexpectederror));
        }
    }

    /**
     * Entry from the attach button: offers camera or gallery while under the limit and moves focus
     * off the number fields.
     */
    public void onAddnewPhoto_Click(View view) {
        if (mileagePhotos.size() < PHOTO_LIMIT) {
            showCaptureDialog();
            removeFocusFromEditTexts();
        } else {
            CommonUtils commonUtils = new CommonUtils(this);
            commonUtils.showCustomAlertDailog(getString(R.string.alert_title),
                    "You have reached the maximum photo limit");
        }
    }

    /**
     * Amount pencil, handled by the same dialog as the miles pencil.
     */
    public void onAmountEdit(View view) {
        editMilesDialog();
    }

    /**
     * With unsaved changes (save enabled, clickable and shown) asks first; otherwise returns
     * RESULT_OK with IS SAVE false and NEW MILEAGE true when no entry was passed in.
     */
    public void onBackButton_Click(View v) {
        try {
            if (btnSave.isEnabled() && btnSave.isClickable() && btnSave.isShown()) {
                showBackButtonAlerts("LISTING");
            } else {
                boolean isMileage = false;
                if (mileage == null) {
                    isMileage = true;
                }
                Intent returnIntent = new Intent();
                returnIntent.putExtra("NEW MILEAGE", isMileage);
                returnIntent.putExtra("IS SAVE", false);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as onBackButton_Click, also resetting the place tap counter.
     */
    @Override
    public void onBackPressed() {
        try {
            if (btnSave.isEnabled() && btnSave.isClickable() && btnSave.isShown()) {
                showBackButtonAlerts("LISTING");
            } else {
                boolean isMileage = false;
                if (mileage == null) {
                    isMileage = true;
                }
                Intent returnIntent = new Intent();
                returnIntent.putExtra("NEW MILEAGE", isMileage);
                returnIntent.putExtra("IS SAVE", false);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
            startendtextClicked = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onCheckMemoDone(String errorMessage) {

    }

    /**
     * Taps on a number field or its box undo removeFocusFromEditTexts for that field: it becomes
     * focusable and enabled, takes focus, the keyboard is forced up and the cursor moves to the
     * end.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            switch (v.getId()) {
                case R.id.linearStartMetre:
                    editStartKilometer.setFocusable(true);
                    editStartKilometer.setFocusableInTouchMode(true);
                    editStartKilometer.setEnabled(true);
                    editStartKilometer.setClickable(true);
                    editStartKilometer.requestFocus();
                    if (imm != null)
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    editStartKilometer.setSelection(editStartKilometer.getText().length());
                    enableSaveButton();
                    break;
                case R.id.linearStopMetre:
                    editStopKilometer.setFocusable(true);
                    editStopKilometer.setFocusableInTouchMode(true);
                    editStopKilometer.setEnabled(true);
                    editStopKilometer.setClickable(true);
                    editStopKilometer.requestFocus();
                    if (imm != null)
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    editStopKilometer.setSelection(editStopKilometer.getText().length());
                    enableSaveButton();
                    break;
                // With a stop place set, start and stop times are edited together in
                // MileageStartStopTimeDialog, which reports back through startTimeSet and
                // stopTimeSet; otherwise an existing time reopens the plain picker.
                case R.id.txtStartTime:
                    try {
                        if (!editDestination.getText().toString().equalsIgnoreCase("")) {
                            MileageStartStopTimeDialog mMileageStartStopTimeDialog = new MileageStartStopTimeDialog(MileageDetailTripActivity.this,
                                    MileageDetailTripActivity.this);
                            mMileageStartStopTimeDialog.show();
                            mMileageStartStopTimeDialog.setTime("START", txtStartTime.getText().toString(),
                                    txtStopTime.getText().toString());
                        } else if (!txtStartTime.getText().toString().equalsIgnoreCase("")) {
                            String[] time = txtStartTime.getText().toString().split(" ")[0].split(":");
                            am_pm = txtStartTime.getText().toString().split(" ").length > 1 ? txtStartTime.getText().toString().split(" ")[1] : "";
                            showTimePickerDialog(Integer.parseInt(time[0]), Integer.parseInt(time[1]), "START_LOCATION");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case R.id.txtStopTime:
                    try {
                        if (!editDestination.getText().toString().equalsIgnoreCase("")) {
                            MileageStartStopTimeDialog mMileageStartStopTimeDialog = new MileageStartStopTimeDialog(MileageDetailTripActivity.this,
                                    MileageDetailTripActivity.this);
                            mMileageStartStopTimeDialog.show();
                            mMileageStartStopTimeDialog.setTime("STOP", txtStartTime.getText().toString(),
                                    txtStopTime.getText().toString());
                        } else if (!txtStopTime.getText().toString().equalsIgnoreCase("")) {
                            String[] time = txtStopTime.getText().toString().split(" ")[0].split(":");
                            am_pm = txtStopTime.getText().toString().split(" ").length > 1 ? txtStopTime.getText().toString().split(" ")[1] : "";
                            showTimePickerDialog(Integer.parseInt(time[0]), Integer.parseInt(time[1]), "STOP LOCATION");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Miles, fee, amount and total taps do not enable save by themselves; their text
                // watchers do once a value changes.
                case R.id.editTextMiles:
                case R.id.linearLayoutMiles:
                    editMiles.setFocusable(true);
                    editMiles.setFocusableInTouchMode(true);
                    editMiles.setEnabled(true);
                    editMiles.setClickable(true);
                    editMiles.requestFocus();
                    if (imm != null)
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    editMiles.setSelection(editMiles.getText().length());
                    break;
                case R.id.editParkingfee:
                case R.id.linearParkingfee:
                    editParkingfee.setFocusable(true);
                    editParkingfee.setFocusableInTouchMode(true);
                    editParkingfee.setEnabled(true);
                    editParkingfee.setClickable(true);
                    editParkingfee.requestFocus();
                    if (imm != null)
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    editParkingfee.setSelection(editParkingfee.getText().length());
                    break;
                case R.id.linearAmount:
                case R.id.modeedittext_Amount:
                    editAmount.setFocusable(true);
                    editAmount.setFocusableInTouchMode(true);
                    editAmount.setEnabled(true);
                    editAmount.setClickable(true);
                    editAmount.requestFocus();
                    if (imm != null)
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    editAmount.setSelection(editAmount.getText().length());
                    break;
                case R.id.linearLayoutTotalMiles:
                case R.id.editTextTotalMiles:
                    editTextTotalMiles.setFocusable(true);
                    editTextTotalMiles.setFocusableInTouchMode(true);
                    editTextTotalMiles.setEnabled(true);
                    editTextTotalMiles.setClickable(true);
                    editTextTotalMiles.requestFocus();
                    if (imm != null)
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                    editTextTotalMiles.setSelection(editTextTotalMiles.getText().length());
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The purpose of visit is edited in a full-view dialog and written back in onDialogDone;
     * read-only forms open it with its buttons disabled.
     */
    public void onCommentClick(View v) {
        try {
            CommonFullViewDialog mFullViewDialogs = new CommonFullViewDialog(MileageDetailTripActivity.this, MileageDetailTripActivity.this, txtComments.getText().toString(),
                    getString(R.string.description));
            mFullViewDialogs.show();
            if (isFieldsDisabled || disableStaffMileageEdit) {
                mFullViewDialogs.disableButtons();
            }
            removeFocusFromEditTexts();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attached to per-trip miles and parking fee: a change counts as an edit only when the field
     * itself has focus, so values written by code do not enable save, and every change re-runs the
     * budget coloring.
     */
    private class GenericTextWatcher implements TextWatcher {

        private View view;

        GenericTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i,
                                      int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1,
                                  int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Focus decides whether the change came from the user.
            if(view.isFocused()) {
                enableSaveButton();
            }
            checkAmountValid();
        }
    }

    /**
     * Call during Activity first loading
     * <p>Used to Inflate the Views
     * Instances of all classes initialised
     * Get the intent data,
     * Add listener to views</p>
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // Phones are held in portrait.
            new CommonUtils(this).setPORTRAITforMobile();
            setContentView(R.layout.activity_mileagedetail_new);
            // clientInfo and referentialData are read below without checks, so callers must supply
            // INDIVIDUAL_DETAILS and REFERENTIALDATA. MILEAGE is present only when editing, and
            // PARENT_INVOICE with its invoice, vendor, program and date extras marks an invoice
            // trip.
            if (getIntent() != null && getIntent().getExtras() != null) {
                clientInfo = getIntent().getParcelableExtra("INDIVIDUAL_DETAILS");
                mileage = getIntent().getParcelableExtra("MILEAGE");
                disableStaffMileageEdit = getIntent().getBooleanExtra("DISABLE_EDIT", false);
                referentialData = getIntent().getParcelableExtra("REFERENTIALDATA");
                isParentInvocie = getIntent().getBooleanExtra("PARENT_INVOICE", false);
                sdsInvoice = getIntent().getParcelableExtra("INVOICE_DETAILS");
                edit_Position = getIntent().getIntExtra("EDIT_POSITION", -1);
                invoiceDate = getIntent().getExtras().getString("INVOICE_DATE");
                invoiceVendorInfo = getIntent().getExtras().getParcelable("VENDOR DETAILS");
                invoiceSelectedProgram=getIntent().getExtras().getParcelable("SELECTED_PROGRAM");
                // The rate from referential data holds until a date-change result replaces it.
                if (referentialData != null)
                    RATE_FACTOR = referentialData.getMileageRate();
            }

            initialization();
            GlobalData globalData = (GlobalData) getApplicationContext();
            // Agency-wide attestation switch, one of the two flags the attestation needs.
            isIndividualTripApprovalRequired = globalData.isIndividualApprovalRequired;
            // Invoice trips are labelled as trips and start with 0:00 time labels; standalone
            // entries are labelled as transportation.
            if (isParentInvocie) {
                ((TextView) findViewById(R.id.screen_head_TextView)).setText(R.string.trip);
                ((TextView) findViewById(R.id.listscreen_header)).setText(R.string.trip);
                ((TextView) findViewById(R.id.labelTrips)).setText(R.string.trip_details);
                txtStartTime.setText("0:00");
                txtStopTime.setText("0:00");
            } else {
                ((TextView) findViewById(R.id.screen_head_TextView)).setText(R.string.transportation);
                ((TextView) findViewById(R.id.listscreen_header)).setText(R.string.transportation);
                ((TextView) findViewById(R.id.labelTrips)).setText(R.string.trips);
            }

            // Lists, maps and helpers are created before anything below uses them; mileageHelper
            // and sdsHelper report back through the delegate interfaces this activity implements.
            dbHelper = new DatabaseHelper(this);
            imageCapturedList = new ArrayList<>();
            MarkerPoints = new ArrayList<>();
            deletePhotoLst = new ArrayList<>();
            deleteTripList = new ArrayList<>();
            // The login read here supplies user id, agency, token and names for every request.
            loginInfo = dbHelper.getLoginInfo();
            commonUtils = new CommonUtils(this);
            mileageTrip = new MileageTrip();
            mHandler = new Handler();
            extras = new HashMap<>();
            distanceTimeExtras = new HashMap();
            dateExtras = new HashMap<>();
            favoritesExtras = new HashMap();
            tempFavoritesLocationList = new ArrayList<>();
            sdsHelper = new SDSHelper(MileageDetailTripActivity.this, this);
            mileageHelper = new MileageHelper(MileageDetailTripActivity.this, MileageDetailTripActivity.this, this, this);
            progressDialog = new ProgressDialog(this);
            // Read before the location dialogs, which take it as an argument.
            isTimeRequired=referentialData.getIsTimeRequired();
            // Both location dialogs are built once here and rebuilt each time gotoStartLocation or
            // gotoStopLocation opens one.
            stopLocationDialog = new AddLocationDialog(MileageDetailTripActivity.this, MileageDetailTripActivity.this, getString(R.string.goes_to), isTimeRequired, favoritesLocationArrayList,referentialData.getMileageCompleteAddressRequired());
            startLocationDialog = new AddLocationDialog(MileageDetailTripActivity.this, MileageDetailTripActivity.this, getString(R.string.leaves_from), isTimeRequired, favoritesLocationArrayList,referentialData.getMileageCompleteAddressRequired());
            progressDialog.setMessage(getString(R.string.progress_message));
            progressDialog.setCancelable(false);
            offlineSyncCompletedBroadcast = new OfflineSyncCompletedBroadcast();
            // Spinner changes go to onItemSelected and taps on fields and boxes to onClick.
            spinnerPaidTo.setOnItemSelectedListener(this);
            spinnerProgram.setOnItemSelectedListener(this);
            vgAmount.setOnClickListener(this);
            editAmount.setOnClickListener(this);
            vgParkingefee.setOnClickListener(this);
            editParkingfee.setOnClickListener(this);
            vgMiles.setOnClickListener(this);
            editMiles.setOnClickListener(this);
            linearLayoutTotalMiles.setOnClickListener(this);
            editTextTotalMiles.setOnClickListener(this);
            vgStartKilometer.setOnClickListener(this);
            vgStopKilomter.setOnClickListener(this);
            txtStartTime.setOnClickListener(this);
            txtStopTime.setOnClickListener(this);
            // Number fields accept at most two decimals and ten characters.
            editMiles.setFilters(new InputFilter[]{new DecimalDigitFilter(2), new InputFilter.LengthFilter(10)});
            editTextTotalMiles.setFilters(new InputFilter[]{new DecimalDigitFilter(2), new InputFilter.LengthFilter(10)});
            editAmount.setFilters(new InputFilter[]{new DecimalDigitFilter(2), new InputFilter.LengthFilter(10)});
            editParkingfee.setFilters(new InputFilter[]{new DecimalDigitFilter(2), new InputFilter.LengthFilter(10)});
            AppCompatTextView textView = findViewById(R.id.txtLoginUserName);
            textView.setText(loginInfo.getFullName());
            // Standalone edits show the status header with the current status in brackets when the
            // entry has one.
            if (!isParentInvocie && mileage != null) {

                if (mileage.getCurrentStatus() != null && !mileage.getCurrentStatus().isEmpty()) {
                    LinearLayout linearLayoutEnteredByTitle = findViewById(R.id.linearLayoutEnteredByTitle);
                    linearLayoutEnteredByTitle.setVisibility(View.VISIBLE);
                    TextView textViewStatus = findViewById(R.id.textViewStatus);
                    textViewStatus.setText(mileage.getStatus()+" ( "+mileage.getCurrentStatus()+" )" );
                } else {
                    LinearLayout linearLayoutEnteredByTitle = findViewById(R.id.linearLayoutEnteredByTitle);
                    linearLayoutEnteredByTitle.setVisibility(View.GONE);
                }
                notes = mileage.getNotes();
                if (mileage.getStatus() != null) {
                    // Rejected entries with notes show them; notes longer than CHARACTER_LENGTH
                    // are cut, so 75 characters show the first 60 plus a View More link that opens
                    // onNotesClick.
                    if (mileage.getStatus().toUpperCase().equalsIgnoreCase(getString(R.string.mileage_rejected_uppercase)) && notes != null && !notes.isEmpty()) {  // Rejected reason
                        ConstraintLayout constraintLayout = findViewById(R.id.constrainLayoutRejectedReason);
                        constraintLayout.setVisibility(View.VISIBLE);
                        if (notes.length() > CHARACTER_LENGTH) {
                            notes = notes.substring(0, CHARACTER_LENGTH);
                            notes = notes + "...";
                            TextView textView2 = findViewById(R.id.textViewRejectedReason);
                            textView2.setText(Html.fromHtml(notes + "<font color='red'> <u>View More</u></font>"));
                            textView2.setOnClickListener(this::onNotesClick);
                        } else {
                            TextView textViewStatus = findViewById(R.id.textViewRejectedReason);
                            textViewStatus.setText(notes);
                            textViewStatus.setClickable(false);
                        }
                    } else if (mileage.getStatus().toUpperCase().equalsIgnoreCase(getString(R.string.exported))) {
                        // Exported entries reuse the same panel for the exported batch number.
                        ConstraintLayout constraintLayout = findViewById(R.id.constrainLayoutRejectedReason);
                        constraintLayout.setVisibility(View.VISIBLE);
                        TextView header = findViewById(R.id.textViewRejectedReasonTitle);
                        header.setText(R.string.exported_batch_no);
                        TextView textViewStatus = findViewById(R.id.textViewRejectedReason);
                        textViewStatus.setText(String.valueOf(mileage.getExportedBatchNo()));
                    } else {
                        ConstraintLayout constraintLayout = findViewById(R.id.constrainLayoutRejectedReason);
                        constraintLayout.setVisibility(View.GONE);
                    }

                }
            } else {
                LinearLayout linearLayoutEnteredByTitle = findViewById(R.id.linearLayoutEnteredByTitle);
                linearLayoutEnteredByTitle.setVisibility(View.GONE);
            }
            // The invoice's receipt id is sent as receiptID in every save body.
            if(sdsInvoice!=null)
            {
                receiptId = sdsInvoice.getSdsReceiptID();
            }
            txtName.setText(clientInfo.getClientName());
            String clientGender = clientInfo.getClientAge() + " Years, " + clientInfo.getClientGender();
            txtOtherDetails.setText(clientGender);
            commonUtils.setUserImage(clientInfo.getClientGender(), clientInfo.getClientImage(), userImageview);
            // Invoice trips default to the invoice date, or to today when compareDate is true for
            // the invoice date against today; other entries default to today.
            if (invoiceDate != null && !invoiceDate.equalsIgnoreCase("") && isParentInvocie) {
                String currentDate = commonUtils.getCurrentDate();
                String dateToDisplay;
                if (commonUtils.compareDate(invoiceDate, currentDate)) {
                    dateToDisplay = commonUtils.convertDateForMileagedisplay(currentDate);
                    txtDate = currentDate;

                } else {
                    dateToDisplay = commonUtils.convertDateForMileagedisplay(invoiceDate);
                    txtDate = invoiceDate;
                }
                String[] splitDate = dateToDisplay.split("-");
                txtMileageDate.setText("" + splitDate[0]);
                txtMonthYear.setText("" + splitDate[1]);
            } else {
                txtDate = commonUtils.getCurrentDate();
                String[] splitDate = commonUtils.getCurrentDateMileage().split("-");
                txtMileageDate.setText("" + splitDate[0]);
                txtMonthYear.setText("" + splitDate[1]);
            }
            // Standalone entries choose the paid-to from the agency list, or see only a Select
            // placeholder when it is empty.
            if (!isParentInvocie) {
                ArrayList<MileageVendorData> mileageVendorDataLst = referentialData.getMileageVendorList();
                if (mileageVendorDataLst != null && mileageVendorDataLst.size() > 0) {
                    VendorAdapter vendorAdapter = new VendorAdapter(mileageVendorDataLst, this);
                    spinnerPaidTo.setAdapter(vendorAdapter);
                } else {
                    MileageVendorData vendorDataLst = new MileageVendorData();
                    vendorDataLst.setDisplayName("Select");
                    ArrayList<MileageVendorData> vendorAdaptersLst = new ArrayList<>();
                    vendorAdaptersLst.add(vendorDataLst);
                    VendorAdapter vendorAdapter = new VendorAdapter(vendorAdaptersLst, this);
                    spinnerPaidTo.setAdapter(vendorAdapter);
                }
            } else {
                if (invoiceVendorInfo != null) {
                    ArrayList<MileageVendorData> mileageVendorDataLst = new ArrayList<>();
                    MileageVendorData vendorDataLst = new MileageVendorData();
                    // Invoice trips get the single vendor from the invoice, using the other id for
                    // external vendors.
                    vendorDataLst.setVendorID(invoiceVendorInfo.getExternalVendorID() !=0 ? invoiceVendorInfo.getOtherId() : invoiceVendorInfo.getVendorId());
                    vendorDataLst.setDisplayName(invoiceVendorInfo.getVendorName());
                    vendorDataLst.setAddress(invoiceVendorInfo.getVendorAddressline1());
                    vendorDataLst.setCity(invoiceVendorInfo.getVendorCity());
                    vendorDataLst.setState(invoiceVendorInfo.getVendorState());
                    vendorDataLst.setZip(invoiceVendorInfo.getVendorZip());
                    mileageVendorDataLst.add(vendorDataLst);
                    if (mileageVendorDataLst.size() > 0) {
                        VendorAdapter vendorAdapter = new VendorAdapter(mileageVendorDataLst, this);
                        spinnerPaidTo.setAdapter(vendorAdapter);
                    }
                } else if (sdsInvoice != null) {
                    ArrayList<MileageVendorData> mileageVendorDataLst = new ArrayList<>();
                    MileageVendorData vendorDataLst = new MileageVendorData();
                    vendorDataLst.setVendorID(sdsInvoice.getVendorId());
                    vendorDataLst.setDisplayName(sdsInvoice.getVendorName());
                    mileageVendorDataLst.add(vendorDataLst);
                    if (mileageVendorDataLst.size() > 0) {
                        VendorAdapter vendorAdapter = new VendorAdapter(mileageVendorDataLst, this);
                        spinnerPaidTo.setAdapter(vendorAdapter);
                    }
                }
            }
            // Invoice program list: a saved or invoiced program missing from it is appended and
            // marked disabled, so saving with it is refused, and then Select goes first.
            if (isParentInvocie) {
                ArrayList<MileageTherapyData> mileageTherapyDataLst = referentialData.getMileageTherapyList();
                if(mileage != null)
                {
                    int position=getProgramPosition(mileage.getTherapyID(),mileageTherapyDataLst);
                    if(position==-1) // Program not in the list: add it and keep the program disabled
                    {
                        MileageTherapyData mileageTherapyData=new MileageTherapyData();
                        mileageTherapyData.therapyType = mileage.getTherapyType();
                        mileageTherapyData.therapyID = mileage.getTherapyID();
                        mileageTherapyData.daTherapyName = mileage.getDaTherapyName();
                        mileageTherapyDataLst.add(mileageTherapyData);
                        isProgramDisable=true;
                    }
                }
                else if (sdsInvoice != null)
                {
                    int position=getProgramPosition(sdsInvoice.getTherapyID(),mileageTherapyDataLst);
                    if(position==-1) // Program not in the list: add it and keep the program disabled
                    {
                        MileageTherapyData mileageTherapyData=new MileageTherapyData();
                        mileageTherapyData.therapyType = sdsInvoice.getTherapyType();
                        mileageTherapyData.therapyID = sdsInvoice.getTherapyID();
                        mileageTherapyData.daTherapyName = sdsInvoice.getDatherapyName();
                        mileageTherapyDataLst.add(mileageTherapyData);
                        isProgramDisable=true;
                    }
                }
                if (mileageTherapyDataLst != null && mileageTherapyDataLst.size() > 0) {
                    MileageTherapyData mileageTherapyData=new MileageTherapyData();
                    mileageTherapyData.daTherapyName = "Select";
                    mileageTherapyDataLst.add(0,mileageTherapyData);
                    ProgramAdapter programAdapter = new ProgramAdapter(mileageTherapyDataLst, this);
                    spinnerProgram.setAdapter(programAdapter);
                }
                else {
                    ArrayList<MileageTherapyData> mileageTherapyDataLstNew=new ArrayList<>();
                    MileageTherapyData mileageTherapyData=new MileageTherapyData();
                    mileageTherapyData.daTherapyName = "Select";
                    mileageTherapyDataLstNew.add(mileageTherapyData);
                    ProgramAdapter programAdapter = new ProgramAdapter(mileageTherapyDataLstNew, this);
                    spinnerProgram.setAdapter(programAdapter);
                }
            }
            // Edits load through fillEditData before any listener below is attached.
            if (mileage != null) {
                fillEditData(mileage);
                btnSave.setText("Save");
                if (isParentInvocie) {
                    // Invoice edits take the attestation flag from the intent and the text and
                    // tick from the saved entry.
                    categoryTripacknowledgeFlag = getIntent().getIntExtra("CATEGORYACK_REQUIRED_FLAG", 0);
                    setTripAttestationData(mileage.getTripAttestation(), mileage.getIsTripAcknowledged());
                    attestationShown = true;
                }
            } else {
                // New entries start with the stop place, odometers and miles locked until places
                // or readings unlock them.
                btnSave.setText("Save");
                disableDestination();
                disableOdometer_Miles();
                enableDisableMilesAmountEditbtn();
                enableDisableEditbtn();
                selectedDate = commonUtils.convertDateForWebCall(txtDate);
                // Standalone entries check today's date with the server, which also fills the
                // program list; invoice trips already have theirs.
                if (!isParentInvocie) {
                    checkDateRangeValidation(selectedDate, true, 0);
                } else {
                    attestationShown = true;
                }
                showTimeEdit();
                // The toll and parking fee box follows the agency setting.
                if (referentialData.getMileageTollAndParkingFeeActive().equalsIgnoreCase("true")) {
                    editParkingfee.setEnabled(true);
                    vgParkingefee.setEnabled(true);
                    vgParkingefee.setBackgroundResource(R.drawable.roundedcorner);
                    vgParkingefee.setPadding(8, 8, 8, 8);
                } else {
                    vgParkingefee.setBackgroundResource(R.drawable.roundedcorner_disabled);
                    editParkingfee.setEnabled(false);
                    vgParkingefee.setEnabled(false);
                    vgParkingefee.setPadding(8, 8, 8, 8);
                }
            }
            if (mileagePhotos.size() == 0) {
                addNoAttachmentView(vgPhotoLayout);
            }
            // Focus listeners set the source flags; losing focus with empty per-trip miles
            // refreshes the pencil icons.
            editMiles.setOnFocusChangeListener((view, b) -> {
                onMilesFocusChange(view, b);
                if (b)
                    updateMiles(editMiles.getText().toString().trim());
                else if (editMiles.getText().toString().isEmpty()) {
                    enableDisableMilesAmountEditbtn();
                }
            });

            editTextTotalMiles.setOnFocusChangeListener((view, b) -> {
                onOdometerFocusChange(view, b);
                if (b)
                    updateTotalMiles(editTextTotalMiles.getText().toString().trim());
                else if (editMiles.getText().toString().isEmpty()) {
                    enableDisableMilesAmountEditbtn();
                }
            });
            editAmount.setOnFocusChangeListener((view, b) -> {
                onAmountFocusChange(view, b);
                if (b)
                    updateMiles(editMiles.getText().toString().trim());
                else if (editMiles.getText().toString().isEmpty()) {
                    enableDisableMilesAmountEditbtn();
                }
            });

            // Per-trip miles watcher. When miles are the source, amount = rate x miles, doubled
            // for a ticked round trip unless doubling was declined, so 10 miles at 0.5 give 10.00
            // with round trip; the total follows through updateTotalMiles.
            editMiles.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (charSequence.length() != 0) {
                        enableSaveButton();
                    }
                    // Any miles edit clears the automatic state, and setMilesTextColor below
                    // decides it again.
                    isMileageAutoCalculate = false;
                    if (initialSingleTrip && !defaultByAmount && !singleTripSnapshot) {
                        try {
                            if (RATE_FACTOR != null && !RATE_FACTOR.equalsIgnoreCase("")) {
                                float rateFactor = Float.parseFloat(RATE_FACTOR);
                                if (!charSequence.toString().equalsIgnoreCase("")) {
                                    float number = rateFactor * Float.parseFloat(charSequence.toString());
                                    if (checkBoxRoundTrip.isChecked() && !isAutoMilesRoundTripNo) {
                                        number = 2 * number;
                                    }
                                    editAmount.setText(String.format("%.2f", number));
                                } else {
                                    editAmount.setText("");
                                }
                            } else {
                                editAmount.setText("");
                            }
                            updateTotalMiles(charSequence.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    setMilesTextColor();
                }

                @Override
                public void afterTextChanged(Editable charSequence) {

                }
            });
            // Total miles watcher, defined as a field.
            editTextTotalMiles.addTextChangedListener(milesTextWatcher);
            // Amount watcher. When amount is the source, total miles = amount / rate and per-trip
            // miles follow, so amount 15 at rate 0.6 gives 25.00 total; a zero rate clears the
            // miles.
            editAmount.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    if (!initialSingleTrip && defaultByAmount && !reciptEditDialogShown && mileagePhotos.isEmpty()) {
                        reciptEditDialogShown = true;
                    }

                    if (charSequence.length() != 0 && editAmount.isFocused()) {
                        enableSaveButton();
                    }
                    try {
                        if (!initialSingleTrip && defaultByAmount && !singleTripSnapshot) {
                            if (RATE_FACTOR != null && !RATE_FACTOR.equalsIgnoreCase("")) {
                                float rateFactor = Float.parseFloat(RATE_FACTOR);
                                if (!charSequence.toString().equalsIgnoreCase("") && rateFactor != 0) {
                                    float factor = rateFactor;
                                    float miles = Float.parseFloat(charSequence.toString()) / factor;
                                    editTextTotalMiles.setText(String.format("%.2f", miles));
                                    updateMiles(editTextTotalMiles.getText().toString());
                                } else {
                                    editTextTotalMiles.setText("");
                                    updateMiles("");
                                }
                            } else {
                                editMiles.setText("");
                                updateMiles("");
                            }
                        }
                        // Every amount change re-runs the budget coloring.
                        checkAmountValid();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable charSequence) {

                }
            });


            // Start odometer watcher: with both readings it derives miles and amount; with a
            // missing reading it clears them.
            editStartKilometer.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    try {
                        if (isOdometerStopEmpty()) {
                            //Stop Odometer---Empty
                            disableMiles();
                        } else {
                            enableMiles();
                        }
                        if (!isOdometerStartEmpty() && !isOdometerStopEmpty()) {
                            isAutoMilesRoundTripNo = false;
                            // odometerMiles holds stop minus start, halved
                            // when round trip is checked. For example, start 1000 and stop 1050
                            // give 50.00 miles, or 25.00 with round trip, written in Locale.US
                            // format so the dot separator parses back.
                            float odometerMiles = Float.parseFloat(editStopKilometer.getText().toString()) - Float.parseFloat(editStartKilometer.getText().toString());
                            if (checkBoxRoundTrip.isChecked()) {
                                odometerMiles = odometerMiles / 2;
                                enableMultiply();
                            }
                            editMiles.setText(String.format(Locale.US, "%.2f", odometerMiles));
                            byAmount = false;
                            isMileageAutoCalculate = false;
                            updateTotalMiles(editMiles.getText().toString());
                            //  Mileage Amount
                            if (RATE_FACTOR != null && !RATE_FACTOR.equalsIgnoreCase("")) {
                                float rateFactor = Float.parseFloat(RATE_FACTOR);
                                float total = rateFactor * Float.parseFloat(editTextTotalMiles.getText().toString());
                                editAmount.setText(String.format(Locale.US, "%.2f", total));

                            }
                        } else {
                            editMiles.setText("");
                            editAmount.setText("");
                            updateTotalMiles(editMiles.getText().toString());
                        }
                        enableDisableMilesAmountEditbtn();
                        // The stop box unlocks only once a start reading exists.
                        if (!isOdometerStartEmpty()) {
                            enableOdometerStop();
                        } else {
                            disableOdometerStop();
                        }
                    } catch (NumberFormatException ne) {
                        ne.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable charSequence) {

                }

            });


            // Stop odometer watcher: the same derivation as the start watcher, so start 1000 and
            // stop 1050 give 50.00 miles, and amount = rate x total miles.
            editStopKilometer.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    try {
                        if (!isOdometerStartEmpty() && !isOdometerStopEmpty()) {
                            disableMiles();
                        } else {
                            enableMiles();
                        }
                        if (!isOdometerStartEmpty() && !isOdometerStopEmpty()) {
                            isAutoMilesRoundTripNo = false;
                            float odometerMiles = Float.parseFloat(editStopKilometer.getText().toString()) - Float.parseFloat(editStartKilometer.getText().toString());
                            if (checkBoxRoundTrip.isChecked()) {
                                odometerMiles = odometerMiles / 2;
                                enableMultiply();
                            }
                            editMiles.setText(String.format(Locale.US, "%.2f", odometerMiles));
                            byAmount = false;
                            isMileageAutoCalculate = false;
                            updateTotalMiles(editMiles.getText().toString());
                            //  Mileage Amount
                            if (RATE_FACTOR != null && !RATE_FACTOR.equalsIgnoreCase("")) {
                                float rateFactor = Float.parseFloat(RATE_FACTOR);
                                float total = rateFactor * Float.parseFloat(editTextTotalMiles.getText().toString());
                                editAmount.setText(String.format(Locale.US, "%.2f", total));

                            }
                        } else {
                            editMiles.setText("");
                            editAmount.setText("");
                            updateTotalMiles(editMiles.getText().toString());
                        }
                        enableDisableMilesAmountEditbtn();

                    } catch (NumberFormatException ne) {
                        ne.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable charSequence) {

                }
            });

            // Toggling round trip recomputes miles from the odometers, halved when checked and
            // full when unchecked. Focus moves to the stop odometer with the cursor at its end.
            // Without both readings onRoundTripChecked doubles or restores the route's miles.
            checkBoxRoundTrip.setOnCheckedChangeListener((compoundButton, b) -> {
                if (isOdometerStartEmpty() || isOdometerStopEmpty()) {
                    onRoundTripChecked(compoundButton, b);
                }
                if (b) {
                    if (!isOdometerStartEmpty() && !isOdometerStopEmpty()) {
                        float odometerMiles = Float.parseFloat(editStopKilometer.getText().toString()) - Float.parseFloat(editStartKilometer.getText().toString());
                        odometerMiles = odometerMiles / 2;
                        editMiles.setText(String.format(Locale.US, "%.2f", odometerMiles));
                        byAmount = false;
                        isMileageAutoCalculate = false;
                        editStopKilometer.setSelection(editStopKilometer.getText().length());
                        editStopKilometer.requestFocus();
                        updateTotalMiles(editMiles.getText().toString());
                        enableMultiply();
                    }
                } else {
                    if (!isOdometerStartEmpty() && !isOdometerStopEmpty()) {
                        float odometerMiles = Float.parseFloat(editStopKilometer.getText().toString()) - Float.parseFloat(editStartKilometer.getText().toString());
                        editMiles.setText(String.format(Locale.US, "%.2f", odometerMiles));
                        byAmount = false;
                        isMileageAutoCalculate = false;
                        editStopKilometer.setSelection(editStopKilometer.getText().length());
                        editStopKilometer.requestFocus();
                        updateTotalMiles(editMiles.getText().toString());
                        enableMultiply();
                    }
                }
                // Budget coloring is refreshed after every round trip change.
                checkAmountValid();
            });

            // The stop place can only be chosen once a start place has text.
            editSource.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (charSequence.toString().equalsIgnoreCase("")) {
                        disableDestination();
                    } else {
                        enableDestination();
                    }
                }

                @Override
                public void afterTextChanged(Editable charSequence) {

                }
            });

            /*For Trip Attestation*/
            mTripacknowledgeCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // An unticked attestation box shows an error marker.
                if (isChecked) {
                    mTripacknowledgeCheckbox.setError(null);
                } else {
                    mTripacknowledgeCheckbox.setError("");
                }
            });
            mCurrentAPIVersion = android.os.Build.VERSION.SDK_INT;
            // add TextChange listener to editText
            editMiles.addTextChangedListener(new GenericTextWatcher(editMiles));
            // Parking fee changes use the same watcher as miles, so typing a fee marks the form
            // changed.
            editParkingfee.addTextChangedListener(new GenericTextWatcher(editParkingfee));
            // The form starts unchanged: save stays disabled until an edit, pick or dialog enables
            // it.
            disableSaveButton();
            // Invoice trips cannot change program or paid-to; the program comes from the invoice's
            // selection.
            if (isParentInvocie) {
                spinnerProgram.setEnabled(false);
                spinnerPaidTo.setEnabled(false);
                spinnerProgram.setBackgroundResource(R.drawable.roundedcorner_disabled);
                spinnerPaidTo.setBackgroundResource(R.drawable.roundedcorner_disabled);
                if(invoiceSelectedProgram!=null){
                    int selectedItemPosition =getInvoiceSelectedProgramPosition();
                    spinnerProgram.setSelection(selectedItemPosition);
                }

                // New invoice trips take their attestation flag and text from the intent.
                if (edit_Position == -1) {
                    categoryTripacknowledgeFlag = getIntent().getIntExtra("CATEGORYACK_REQUIRED_FLAG", 0);
                    setTripAttestationData(getIntent().getStringExtra("TRIPATTESTATION_TEXT"), 0);
                }
            }
            // The map loads asynchronously and calls onMapReady.
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(MileageDetailTripActivity.this);

            // Focus is kept off the number fields so the keyboard does not open on arrival.
            removeFocusFromEditTexts();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the date picker only when connected.
     */
    public void onDatePickerClick(View view) {
        if (commonUtils.isConnectingToInternet()){
            showCalenderDialog();
        }
    }

    /**
     * Stop-place pencil: route miles with no odometer readings ask before recalculating; otherwise
     * the dialog opens in edit mode directly.
     */
    public void onDestinationEdit(View view) {
        if (!isMilesEmpty() && isOdometerStartEmpty() && isOdometerStopEmpty() && isMileageAutoCalculate) {
            milesRecalculateDialog("STOP LOCATION", true);
        } else {
            gotoStopLocation(true);
        }
    }

    /**
     * Pairs with the registration in onResume; unregistering a receiver that was never registered
     * throws, which is caught here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            unregisterReceiver(offlineSyncCompletedBroadcast);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The full-view comment dialog's text becomes the purpose of visit and marks the form changed.
     */
    @Override
    public void onDialogDone(String notes) {
        try {
            txtComments.setText(notes);
            enableSaveButton();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDialogDismiss() {

    }

    /**
     * Opens the trips screen with the current trip; its result returns through addLocationLauncher
     * to onTripResult.
     */
    public void onEditTripsClick(View view) {
        try {
            Intent intent = new Intent(MileageDetailTripActivity.this, AddLocationActivity.class);
            intent.putExtra("SINGLE_TRIP", singleTrip);
            intent.putExtra("ROUND_TRIP", roundTrip);
            intent.putExtra("MILEAGE", mileageTrip);
            addLocationLauncher.launch(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes on the server; mileageFavoriteDeleteDone updates the lists afterwards.
     */
    @Override
    public void onFavoritesDeleteClick(MileageIndividual_FavoritesLocation item) {
        mileageHelper.deleteFavoritesLocation(item, loginInfo);
    }

    /**
     * Editing a favorite: route miles are dropped, the place is copied into the trip as in
     * onFavoritesLocationClick, then the location dialog opens in edit mode prefilled with the
     * favorite.
     */
    @Override
    public void onFavoritesEditClick(String locationType,
                                     boolean isFavorites,
                                     MileageIndividual_FavoritesLocation item) {
        autoMiles = 0;
        roundTripAutoMiles = 0.0;
        if (isOdometerStartEmpty() && isOdometerStopEmpty()) {
            editMiles.setText("");
            editAmount.setText("");
        }
        setMilesTextColor();
        if (favoritesLocationDialog != null && favoritesLocationDialog.isShowing()) {
            favoritesLocationDialog.dismiss();
        }
        // Picking a start place also resets both time labels to 00:00.
        if (locationType.equalsIgnoreCase("START_LOCATION")) {
            txtStartTime.setText("00:00");
            txtStopTime.setText("00:00");
            showTimeEdit();
            String description;
            if (item.getNickName() != null && !item.getNickName().equalsIgnoreCase("")) {
                description = item.getNickName();
            } else {
                description = item.getAddress();
            }
            editSource.setText(description);
            mileageTrip.setStartTrip(item.getNickName());
            mileageTrip.setStartStreet(item.getAddress());
            mileageTrip.setStartCity(item.getCity());
            mileageTrip.setStartState(item.getState());
            mileageTrip.setStartPostalCode(item.getZip());
            mileageTrip.setStartLatitude(item.getLatitude());
            mileageTrip.setStartLongitude(item.getLongitude());
            mileageTrip.setStartFavoriteId(item.getFavoriteId());
            mileageTrip.setStartLocationAddressVerified(item.getAddressVerified());
            mileageTrip.setStartFavorites(false);
            // The place counts as manual when both coordinates are non-zero; the favorite flag is
            // then set from isFavorites.
            mileageTrip.setStartIsManual(item.getLatitude() != 0 && item.getLongitude() != 0);
            mileageTrip.setStartFavorites(isFavorites);

            //Launch gotostart location
            gotoStartLocation(true);
            if (startLocationDialog != null && startLocationDialog.isShowing()) {
                startLocationDialog.editFavorite(item);
            }

        } else {
            String description;
            if (item.getNickName() != null && !item.getNickName().equalsIgnoreCase("")) {
                description = item.getNickName();
            } else {
                description = item.getAddress();
            }
            editDestination.setText(description);
            mileageTrip.setStopTrip(item.getNickName());
            mileageTrip.setStopStreet(item.getAddress());
            mileageTrip.setStopCity(item.getCity());
            mileageTrip.setStopState(item.getState());
            mileageTrip.setStopPostalCode(item.getZip());
            mileageTrip.setStopLatitude(item.getLatitude());
            mileageTrip.setStopLongitude(item.getLongitude());
            mileageTrip.setStopFavoritesId(item.getFavoriteId());
            mileageTrip.setStopLocationAddressVerified(item.getAddressVerified());
            mileageTrip.setStopFavorites(false);
            mileageTrip.setStopIsManual(item.getLatitude() != 0 && item.getLongitude() != 0);
            mileageTrip.setStopFavorites(isFavorites);

            //Launch gotostop location
            gotoStopLocation(true);
            if (stopLocationDialog != null && stopLocationDialog.isShowing()) {
                stopLocationDialog.editFavorite(item);
            }

        }

    }

    /**
     * A favorite picked for one end of the trip. Route miles are forgotten and, without odometer
     * readings, miles, amount and total are cleared before the new route is drawn.
     */
    @Override
    public void onFavoritesLocationClick(String locationType, MileageIndividual_FavoritesLocation item, boolean isFavAddress) {
        String startStopTime = null;
        autoMiles = 0;
        roundTripAutoMiles = 0.0;
        if (isOdometerStartEmpty() && isOdometerStopEmpty()) {
            editMiles.setText("");
            editAmount.setText("");
            updateTotalMiles(editMiles.getText().toString());
        }
        setMilesTextColor();
        if (favoritesLocationDialog != null && favoritesLocationDialog.isShowing()) {
            favoritesLocationDialog.dismiss();
        }
        try {
            // Picking a start place resets both times to 00:00, as onFavoritesEditClick does.
            if (locationType.equalsIgnoreCase("START_LOCATION")) {
                txtStartTime.setText("00:00");
                txtStopTime.setText("00:00");
                showTimeEdit();
                String description;
                if (item.getNickName() != null && !item.getNickName().equalsIgnoreCase("")) {
                    description = item.getNickName();
                } else {
                    description = item.getAddress();
                }
                editSource.setText(description);
                mileageTrip.setStartTrip(item.getNickName());
                mileageTrip.setStartStreet(item.getAddress());
                mileageTrip.setStartCity(item.getCity());
                mileageTrip.setStartState(item.getState());
                mileageTrip.setStartPostalCode(item.getZip());
                mileageTrip.setStartLatitude(item.getLatitude());
                mileageTrip.setStartLongitude(item.getLongitude());
                mileageTrip.setStartFavoriteId(item.getFavoriteId());
                mileageTrip.setStartLocationAddressVerified(item.getAddressVerified());
                mileageTrip.setStartFavorites(isFavAddress);
                // 00:00 in the label means no time, so the picker then offers the current time.
                startStopTime = txtStartTime.getText().toString().equalsIgnoreCase("00:00") ? null : txtStartTime.getText().toString().trim();
                // The place counts as manual when both coordinates are non-zero.
                mileageTrip.setStartIsManual(item.getLatitude() != 0 && item.getLongitude() != 0);

            } else {
                String description;
                if (item.getNickName() != null && !item.getNickName().equalsIgnoreCase("")) {
                    description = item.getNickName();
                } else {
                    description = item.getAddress();
                }
                editDestination.setText(description);
                mileageTrip.setStopTrip(item.getNickName());
                mileageTrip.setStopStreet(item.getAddress());
                mileageTrip.setStopCity(item.getCity());
                mileageTrip.setStopState(item.getState());
                mileageTrip.setStopPostalCode(item.getZip());
                mileageTrip.setStopLatitude(item.getLatitude());
                mileageTrip.setStopLongitude(item.getLongitude());
                mileageTrip.setStopFavoritesId(item.getFavoriteId());
                mileageTrip.setStopLocationAddressVerified(item.getAddressVerified());
                mileageTrip.setStopFavorites(isFavAddress);
                startStopTime = txtStopTime.getText().toString().equalsIgnoreCase("00:00") ? null : txtStopTime.getText().toString().trim();
                mileageTrip.setStopIsManual(item.getLatitude() != 0 && item.getLongitude() != 0);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        // A required time opens the picker right away; otherwise the user is asked whether to add
        // one.
        try {
            //Check time required
            if (isTimeRequired == 1) {
                //Default time is null
                if (startStopTime != null && startStopTime.length() > 0) {
                    // The part before the first space is read as hour and minute, the part after
                    // it as AM/PM. For example, "09:30 AM" gives 9, 30 and AM.
                    String[] timeParts = startStopTime.split(" ")[0].split(":");
                    am_pm = startStopTime.split(" ").length > 1 ? startStopTime.split(" ")[1] : "";
                    showTimePickerDialog(Integer.parseInt(timeParts[0]), Integer.parseInt(timeParts[1]), locationType);
                } else {
                    Calendar mcurrentTime = Calendar.getInstance();
                    am_pm = "";
                    showTimePickerDialog(mcurrentTime.get(Calendar.HOUR_OF_DAY), mcurrentTime.get(Calendar.MINUTE), locationType);
                }
            } else {
                if (locationType.equalsIgnoreCase("START_LOCATION")) {
                    showTimeRequiredDialog("START_LOCATION", startStopTime);
                } else {
                    showTimeRequiredDialog("STOP LOCATION", startStopTime);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Odometers unlock once both places exist; miles and amount lock when both ends are
            // manual, since the route then supplies them.
            showGoogleMap(mileageTrip);
            enableSaveButton();
            if (!editSource.getText().toString().equalsIgnoreCase("") && !editDestination.getText().toString().equalsIgnoreCase("")) {
                enableOdometer();
            }
            if (mileageTrip.getStopIsManual() != null && mileageTrip.getStopIsManual() != null) {
                if (mileageTrip.getStartIsManual() && mileageTrip.getStopIsManual()) {
                    disableMilesAmount();
                } else {
                    enableMilesAmount();
                }
            } else {
                disableMilesAmount();
            }

            enableDisableMilesAmountEditbtn();
            enableDisableEditbtn();

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Spinner selections. A program change after the initial events re-checks the date with that
     * program and refreshes budget coloring; selection counts above 2 enable save.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try{
            switch (parent.getId()) {
                case R.id.paid_to_spinner:
                    Log.i("TAG", "Paid to");
                    break;
                case R.id.spinnerProgram:
                    MileageTherapyData mileageTherapyData = (MileageTherapyData) spinnerProgram.getItemAtPosition(position);

                    // Initial events from setting adapters keep the counter below 2 and skip the
                    // server check.
                    if (spinnerInitialSetCount >= 2){
                        isFromDateChange = false;
                        checkAmountValid();
                        checkDateRangeValidation(selectedDate,false, mileageTherapyData.getTherapyID());
                    }

                    // A program that is not editable for this individual, other than Select, shows
                    // the discharge message and hides save, locking the form when editing.
                    if (!isParentInvocie && mileageTherapyData != null && !mileageTherapyData.getDaTherapyName().equalsIgnoreCase("select") &&
                            mileageTherapyData.getIsEditable()==0) {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), clientInfo.getDischargeBufferDaysMsg());
                        btnSave.setVisibility(View.GONE);
                        if (mileage != null){
                            disableAllFileds();
                            isFieldsDisabled = true;
                        }
                    } else {
                        btnSave.setVisibility(View.VISIBLE);
                    }
                    break;
            }
            // The counter grows on every event, including those from the paid-to spinner.
            spinnerInitialSetCount++;
            if (spinnerInitialSetCount > 2) {
                enableSaveButton();
            }
        } catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Remembers the launchpad so a save from the prompt ends on the home screen; without unsaved
     * changes it goes there directly.
     */
    public void onLaunchpadClick(View view) {
        try {
            launchpadClicked = true;
            if (btnSave.isEnabled() && btnSave.isClickable() && btnSave.isShown()) {
                showBackButtonAlerts(getString(R.string.go_to_launchpad));
            } else {
                startActivity(new Intent(MileageDetailTripActivity.this, HomeActivity.class).putExtra("INDIVIDUAL", clientInfo).
                        putExtra("ENABLE_DASHBOARD", "TRUE").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A start place confirmed in the location dialog is copied into the trip, shown, and the route
     * and miles are redrawn.
     */
    @Override
    public void onLocationDialogDoneClick_Start(HashMap<String, String> getDetails,
                                                boolean isFavoritesAddress, boolean isCurrentLoc) {
        try {
            // A new place starts as a one-way trip.
            checkBoxRoundTrip.setChecked(false);

            if (favoritesLocationDialog != null && favoritesLocationDialog.isShowing()) {
                favoritesLocationDialog.dismiss();
            }
            // Keys returned by the dialog: isManual, Description, Address, City, State, Zip,
            // StartStopTime, AddressVerified, Latitude and Longitude; missing coordinates become
            // 0.
            boolean isManual = getDetails.get("isManual").equalsIgnoreCase("TRUE");

            mileageTrip.setStartTrip(getDetails.get("Description"));
            mileageTrip.setStartStreet(getDetails.get("Address"));
            mileageTrip.setStartCity(getDetails.get("City"));
            mileageTrip.setStartState(getDetails.get("State"));
            mileageTrip.setStartPostalCode(getDetails.get("Zip"));
            mileageTrip.setStartTimeOfTrip(getDetails.get("StartStopTime"));
            mileageTrip.setStartFavorites(isFavoritesAddress);
            mileageTrip.setStartIsManual(isManual);
            if (getDetails.get("AddressVerified") != null && !getDetails.get("AddressVerified").isEmpty()) {
                mileageTrip.setStartLocationAddressVerified(Integer.parseInt(getDetails.get("AddressVerified")));
            } else {
                mileageTrip.setStartLocationAddressVerified(0);
            }

            if (getDetails.get("Latitude") != null && !getDetails.get("Latitude").equalsIgnoreCase("")) {
                mileageTrip.setStartLatitude(Double.parseDouble(getDetails.get("Latitude")));
            } else {
                mileageTrip.setStartLatitude((double) 0);
            }

            if (getDetails.get("Longitude") != null && !getDetails.get("Longitude").equalsIgnoreCase("")) {
                mileageTrip.setStartLongitude(Double.parseDouble(getDetails.get("Longitude")));
            } else {
                mileageTrip.setStartLongitude((double) 0);
            }

            // An empty description shows the address instead.
            if (getDetails.get("Description").equalsIgnoreCase("")) {
                editSource.setText(getDetails.get("Address"));
            } else {
                editSource.setText(getDetails.get("Description"));
            }

            //set time data
            String startTime = (mileageTrip.getStartTimeOfTrip() == null ? "" : mileageTrip.getStartTimeOfTrip());
            String endTime = (mileageTrip.getStopTimeOfTrip() == null ? "" : mileageTrip.getStopTimeOfTrip());

            // Times are shown and the duration refreshed only when both ends have a time.
            if (!startTime.equalsIgnoreCase("") && !endTime.equalsIgnoreCase("")) {
                String sTime = commonUtils.getTimefromDateTime(mileageTrip.getStartTimeOfTrip());
                String eTime = commonUtils.getTimefromDateTime(mileageTrip.getStopTimeOfTrip());
                txtStartTime.setText(sTime);
                txtStopTime.setText(eTime);

                String duration = getDuration(sTime, eTime);
                txtDuration.setText(duration);
            }

            // A favorite address is kept in tempFavoritesLocationList so the next favorites fetch
            // shows this version.
            if (isFavoritesAddress) {
                try {
                    MileageIndividual_FavoritesLocation favoritesLocation = new MileageIndividual_FavoritesLocation();
                    favoritesLocation.setNickName(mileageTrip.getStartTrip());
                    favoritesLocation.setAddress(mileageTrip.getStartStreet());
                    favoritesLocation.setCity(mileageTrip.getStartCity());
                    favoritesLocation.setState(mileageTrip.getStartState());
                    favoritesLocation.setApt(mileageTrip.getStartState());
                    favoritesLocation.setZip(mileageTrip.getStartPostalCode());
                    favoritesLocation.setLatitude(mileageTrip.getStartLatitude());
                    favoritesLocation.setLongitude(mileageTrip.getStartLongitude());
                    favoritesLocation.setClientId(clientInfo.getClientId());
                    favoritesLocation.setFavoriteId(mileageTrip.getStartFavoriteId());
                    favoritesLocation.setIndividualName(clientInfo.getClientName());
                    favoritesLocation.setFavoriteAddress(isFavoritesAddress);
                    favoritesLocation.setUserId(Integer.parseInt(loginInfo.getUserId()));
                    favoritesLocation.setAddressVerified(mileageTrip.getStartLocationAddressVerified());

                    tempFavoritesLocationList.add(favoritesLocation);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            showTimeEdit();

            // showRouteAndMiles decides the miles lock from both manual flags and redraws the map.
            showRouteAndMiles();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stop counterpart of onLocationDialogDoneClick_Start.
     */
    @Override
    public void onLocationDialogDoneClick_Stop(HashMap<String, String> individualLocation, boolean fromFavorites, boolean isVerified) {
        try {
            checkBoxRoundTrip.setChecked(false);
            if (favoritesLocationDialog != null && favoritesLocationDialog.isShowing()) {
                favoritesLocationDialog.dismiss();
            }
            boolean stopIsManual = individualLocation.get("isManual").equalsIgnoreCase("TRUE");
            mileageTrip.setStopTrip(individualLocation.get("Description"));
            mileageTrip.setStopStreet(individualLocation.get("Address"));
            mileageTrip.setStopCity(individualLocation.get("City"));
            mileageTrip.setStopState(individualLocation.get("State"));
            mileageTrip.setStopPostalCode(individualLocation.get("Zip"));
            mileageTrip.setStopTimeOfTrip(individualLocation.get("StartStopTime"));
            mileageTrip.setStopFavorites(fromFavorites);
            mileageTrip.setStopIsManual(stopIsManual);
            if (individualLocation.get("AddressVerified") == null || individualLocation.get("AddressVerified").isEmpty()) {
                mileageTrip.setStopLocationAddressVerified(0);
            } else {
                mileageTrip.setStopLocationAddressVerified(Integer.parseInt(individualLocation.get("AddressVerified")));
            }
            // Here a missing coordinate leaves the previous stop value in the trip.
            if (individualLocation.get("Latitude") != null && !individualLocation.get("Latitude").equalsIgnoreCase("")) {
                mileageTrip.setStopLatitude(Double.parseDouble(individualLocation.get("Latitude")));
            }
            if (individualLocation.get("Longitude") != null && !individualLocation.get("Longitude").equalsIgnoreCase("")) {

                mileageTrip.setStopLongitude(Double.parseDouble(individualLocation.get("Longitude")));
            }
            if (individualLocation.get("Description").equalsIgnoreCase("")) {
                editDestination.setText(individualLocation.get("Address"));

            } else {
                editDestination.setText(individualLocation.get("Description"));
            }
            String starttime = mileageTrip.getStartTimeOfTrip() == null ? "" : mileageTrip.getStartTimeOfTrip();
            String stoptime = mileageTrip.getStopTimeOfTrip() == null ? "" : mileageTrip.getStopTimeOfTrip();
            if (!starttime.equalsIgnoreCase("") && !stoptime.equalsIgnoreCase("")) {
                String starttimeafter = commonUtils.getTimefromDateTime(mileageTrip.getStartTimeOfTrip());
                String stoptimeafter = commonUtils.getTimefromDateTime(mileageTrip.getStopTimeOfTrip());
                txtStartTime.setText(starttimeafter);
                txtStopTime.setText(stoptimeafter);
                txtDuration.setText(getDuration(starttimeafter, stoptimeafter));
            }
            // The stop favorite is recorded without an individual name.
            if (fromFavorites) {
                try {
                    MileageIndividual_FavoritesLocation favoritesLocation = new MileageIndividual_FavoritesLocation();
                    favoritesLocation.setNickName(mileageTrip.getStopTrip());
                    favoritesLocation.setAddress(mileageTrip.getStopStreet());
                    favoritesLocation.setCity(mileageTrip.getStopCity());
                    favoritesLocation.setState(mileageTrip.getStopState());
                    favoritesLocation.setApt(mileageTrip.getStopState());
                    favoritesLocation.setZip(mileageTrip.getStopPostalCode());
                    favoritesLocation.setLatitude(mileageTrip.getStopLatitude());
                    favoritesLocation.setLongitude(mileageTrip.getStopLongitude());
                    favoritesLocation.setClientId(clientInfo.getClientId());
                    favoritesLocation.setFavoriteId(mileageTrip.getStopFavoritesId());
                    favoritesLocation.setIndividualName("");
                    favoritesLocation.setFavoriteAddress(fromFavorites);
                    favoritesLocation.setUserId(Integer.parseInt(loginInfo.getUserId()));
                    favoritesLocation.setAddressVerified(mileageTrip.getStopLocationAddressVerified());
                    tempFavoritesLocationList.add(favoritesLocation);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            showTimeEdit();
            showRouteAndMiles();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

    }

    /**
     * Starts with a placeholder marker at 0,0 at zoom 8 with zoom controls, then draws the current
     * trip.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        try {
            mMap = googleMap;
            LatLng sydney = new LatLng(0, 0);
            mMap.addMarker(new MarkerOptions().position(sydney).title(""));
            mMap.moveCamera(CameraUpdateFactory.newLatLng(sydney));
            mMap.animateCamera(CameraUpdateFactory.zoomTo(8));
            mMap.getUiSettings().setZoomControlsEnabled(true);
            if (mileageTrip != null)
                showGoogleMap(mileageTrip);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void onMilesEdit(View v) {
        editMilesDialog();
    }

    /**
     * Opens settings for the mileage module with the individual.
     */
    public void onNavigationClick(View v) {

        Intent settingsActivity = new Intent(this, SettingsScreen.class);
        settingsActivity.putExtra("CLASS", "MILEAGE");
        settingsActivity.putExtra("INDIVIDUAL", clientInfo);
        startActivity(settingsActivity);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onOfflineSave(String status) {

    }

    /**
     * Any flag other than START_LOCATION opens the stop dialog; both open empty.
     */
    @Override
    public void onOtherClick(String flag) {
        if (flag != null) {
            if (flag.equalsIgnoreCase("START_LOCATION")) {
                gotoStartLocation(false);
            } else {
                gotoStopLocation(false);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Resumes the camera or the gallery when the first three permission results are all granted;
     * otherwise names the denied permission in a dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        String permission = null;
        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST:
                try {
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED
                            && grantResults[1] == PackageManager.PERMISSION_GRANTED
                            && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                        onAddnewPhoto_Click();
                    } else {
                        permission = new CheckPermissions(this).getPermissionName(permissions, grantResults);
                        new CheckPermissions(this).permissionDenyDialog(this, permission);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case GALLERY_PERMISSION_REQUEST:
                try {
                    if (grantResults.length > 0
                            && grantResults[0] == PackageManager.PERMISSION_GRANTED
                            && grantResults[1] == PackageManager.PERMISSION_GRANTED
                            && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                        chooseGallery();
                    } else {
                        permission = new CheckPermissions(this).getPermissionName(permissions, grantResults);
                        new CheckPermissions(this).permissionDenyDialog(this, permission);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Listens for connectivity changes and offline sync completion, which calls offlineSyncDone.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            intentFilter.addAction(GlobalData.SYNC_COMPLETED);
            registerReceiver(offlineSyncCompletedBroadcast, intentFilter);
            offlineSyncCompletedBroadcast.setSyncDelegates(this);
            // Focus is parked on the photo area so no number field opens the keyboard on return.
            editMiles.clearFocus();
            editTextTotalMiles.clearFocus();
            editParkingfee.clearFocus();
            vgPhotoLayout.requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Save entry point. Checks run in order: a disabled program, the attestation tick, the budget
     * rule, then checkValidation or checkInvoiceMileageValidation; passing leads to
     * checkTokenExpiry and from there to saveAction.
     */
    public void onSaveButton_Click(View view) {
        try {
            MileageTherapyData therapyObj = (MileageTherapyData) spinnerProgram.getSelectedItem();
            int programID = therapyObj.therapyID;
            // A program appended only because it is no longer offered cannot be saved.
            if ((mileage != null && programID == mileage.getTherapyID()) || (sdsInvoice != null && programID == sdsInvoice.getTherapyID())) {
                if (isProgramDisable) {
                    commonUtils.showCustomAlertDailog(getString(R.string.alert_title),"Can't Save, Program disabled, Please choose another program.");
                    return;
                }
            }
            // When attestation applies, the box must be ticked.
            if (isIndividualTripApprovalRequired == 1 && categoryTripacknowledgeFlag == 1 && !mTripacknowledgeCheckbox.isChecked()) {
                commonUtils.showCustomAlertDailog(getString(R.string.alert_title),getString(R.string.tripacknowledge_checkboxmsg));
                return;
            }


            // Within budget, or msgAction not 0, or an invoice trip, proceeds. Over budget with
            // msgAction 1 on a standalone entry validates and then asks for confirmation.
            if (isBudgetValidationOk() || (referentialData.getMsgAction() != 0) || isParentInvocie) {
                if (!isBudgetValidationOk() && (referentialData.getMsgAction() == 1)) {
                    if (!isParentInvocie) {
                        if (isParentInvocie ? checkInvoiceMileageValidation() : checkValidation()) {
                            showSaveAlertDialog("Amount exceed budget amount. Do you want to continue?");
                        }
                        return;
                    }
                }
                if (isParentInvocie ? checkInvoiceMileageValidation() : checkValidation()) {
                    checkTokenExpiry();


                }
            } else {
                // Over budget with msgAction 0 on an SDS program shows the remaining budget and
                // stops; annual cost 1000, balance 900 and a saved trip of 50 show 150.
                MileageTherapyData therapyData = (MileageTherapyData) spinnerProgram.getSelectedItem();
                if (therapyData.getTherapyID() != 0) {
                    if (therapyData.getIsSDSProgram() == 1) {
                        double BudgetAmount = therapyData.getAnnualCost() - (therapyData.getReceiptBalance());
                        if (mileage != null)
                            BudgetAmount += mileage.getMileageTripList().get(0).getAmount();
                        try {
                            String budgetAmountFormmat = commonUtils.getFormattedAmount(String.valueOf(BudgetAmount));
                            commonUtils.showCustomAlertDailog(getString(R.string.alert_title), "Amount Should not be greater than the budget amount " + budgetAmountFormmat);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return;
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * Start-place pencil, mirroring onDestinationEdit.
     */
    public void onSourceEdit(View v) {
        if (!isMilesEmpty() && isOdometerStartEmpty() && isOdometerStopEmpty() && isMileageAutoCalculate) {
            milesRecalculateDialog("START_LOCATION", true);
        } else {
            gotoStartLocation(true);
        }

    }


    /**
     * Existing text is read as "h:mm AM" using the first space-separated token, and the second as
     * AM/PM. Empty text uses the current time. A parse failure is logged and no picker opens.
     */
    public void onStarttimeClick(View view) {
        try {
            String txtstarttime = txtStartTime.getText().toString().trim();
            int hour = 0, min = 0;
            if (txtstarttime.length() > 0) {
                String time = txtstarttime.split(" ")[0];
                am_pm = txtstarttime.split(" ").length > 1 ? txtstarttime.split(" ")[1] : "";
                String[] strTime = time.split(":");
                if (strTime[0] == "0:00")
                    strTime[1] = "AM";
                hour = Integer.parseInt(strTime[0]);
                min = Integer.parseInt(strTime[1]);
            } else {
                Calendar c = Calendar.getInstance();
                am_pm = "";
                hour = c.get(Calendar.HOUR_OF_DAY);
                min = c.get(Calendar.MINUTE);
            }

            showTimePickerDialog(hour, min, "From");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Stop-time counterpart of onStarttimeClick, opening the picker tagged To.
     */
    public void onStoptimeClick(View view) {
        try {
            String txtstoptime = txtStopTime.getText().toString().trim();
            int hour = 0, min = 0;
            if (txtstoptime.length() > 0) {
                String time = txtstoptime.split(" ")[0];
                am_pm = txtstoptime.split(" ").length > 1 ? txtstoptime.split(" ")[1] : "";
                String[] strTime = time.split(":");
                if (strTime[0] == "0:00")
                    strTime[1] = "AM";
                hour = Integer.parseInt(strTime[0]);
                min = Integer.parseInt(strTime[1]);
            } else {
                Calendar c = Calendar.getInstance();
                am_pm = "";
                hour = c.get(Calendar.HOUR_OF_DAY);
                min = c.get(Calendar.MINUTE);
            }

            showTimePickerDialog(hour, min, "To");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens an attachment. Viewing needs a connection. Server files with a document id are fetched
     * through sdsHelper and shown in activityDone or activityCompleted; local photos and server
     * ones without an id enlarge directly.
     */
    public void on_Photorow_Click(View view) {
        try {
            MileagePhoto photoObj = (MileagePhoto) view.getTag();
            if (photoObj != null) {
                if (!new CommonUtils(this).isConnectingToInternet()) {
                    new CommonUtils(this).showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.internetError));
                    return;
                } else {
                    // The extension is the last three characters of the file name.
                    if (!photoObj.localfile) {
                        if (photoObj.fileName != null && !photoObj.fileName.equalsIgnoreCase("")) {
                            String extn = photoObj.fileName.substring(photoObj.fileName.length() - 3);
                            if (!(photoObj.DocumentNoteID == 0))
                                sdsHelper.getPdfView(loginInfo.getAccessToken(), photoObj.DocumentNoteID, extn, photoObj,loginInfo.getAgencyArrayList().get(0));
                            else
                                showEnlargePhoto(photoObj);
                        }
                    } else {
                        showEnlargePhoto(photoObj);
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Online failures offer logout; offline shows a no-network message.
     */
    @Override
    public void refreshTokenAborted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CommonUtils commonUtils = new CommonUtils(MileageDetailTripActivity.this);
                    if (commonUtils.isConnectingToInternet(MileageDetailTripActivity.this))
                        commonUtils.showRefreshLogoutDialog(getString(R.string.http_error));
                    else
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The token is valid, so the save continues here on the main thread.
     */
    @Override
    public void refreshTokenDone() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Service-given check from the last date result: stop blocks with an alert,
                    // warning asks first, any other status saves.
                    if (!isParentInvocie && mileageDateChange != null && !mileageDateChange.getServiceGivenValidationMsg().isEmpty()) {
                        if (mileageDateChange.getServiceGivenStatus().equalsIgnoreCase("stop")) {
                            commonUtils.showCustomAlertDailog(getString(R.string.alert_title), mileageDateChange.getServiceGivenValidationMsg());
                        } else if (mileageDateChange.getServiceGivenStatus().equalsIgnoreCase("warning")) {
                            showNoServiceGivenAlertDialog(mileageDateChange.getServiceGivenValidationMsg());
                        } else {
                            saveAction();
                        }
                    } else {
                        saveAction();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the error with the logout choice.
     */
    @Override
    public void refreshTokenError(final String error) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CommonUtils utils = new CommonUtils(MileageDetailTripActivity.this);
                    utils.showRefreshLogoutDialog(error);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the progress dialog while the token refreshes.
     */
    @Override
    public void refreshTokenStarted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null) {
                        progressDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Drops a favorite from both the fetched and the session lists.
     */
    @Override
    public void removeFavoriteLocation(MileageIndividual_FavoritesLocation favoritesLocation) {
        if (favoritesLocation != null) {
            if (favoritesLocationArrayList != null && !favoritesLocationArrayList.isEmpty() && favoritesLocationArrayList.contains(favoritesLocation)) {
                favoritesLocationArrayList.remove(favoritesLocation);
            }
            if (tempFavoritesLocationList != null && !tempFavoritesLocationList.isEmpty() && tempFavoritesLocationList.contains(favoritesLocation)) {
                tempFavoritesLocationList.remove(favoritesLocation);
            }
        }
    }

    /**
     * The save JSON is always built first, which also copies the form into mileageTrip. Standalone
     * entries upload it and disable save while the request runs; invoice trips return the entry to
     * the caller without any request.
     */
    public void saveAction(){
        try {
            JSONObject param = getSaveJSON();
            if(!isParentInvocie) {
                requestUploadImages(param);
                disableSaveButton();
            } else {
                ArrayList<Mileage> mileageList = new ArrayList<>();
                mileageList.add(addMileageValues(transportationId));
                gotoListScreen(mileageList);
            }
        } catch (Exception e) {
            enableSaveButton();
            e.printStackTrace();
        }
    }


    /**
     * Stores the entry in the local database for later sync, then returns to the list.
     */
    public void saveOffline(JSONObject JsonObj) {
        try {
            // An entry that already has an offline copy replaces it.
            if (mileage != null && mileage.getMappingId() != 0) {
                dbHelper.deleteMileageDetailsifExist(mileage.getMappingId(), loginInfo.getUserId(), loginInfo.getAgencyArrayList().get(0));
            }
            // A failed insert of the JSON row only shows a toast and stays on the form.
            long row_id = dbHelper.insertMileageSaveJSONData(JsonObj.toString(), loginInfo.getUserId(), loginInfo.getAgencyArrayList().get(0));
            if (row_id == -1) {
                Toast.makeText(this, "Offline insertion error", Toast.LENGTH_SHORT).show();
            } else {
                MileageTherapyData mileageTherapyData = (MileageTherapyData) spinnerProgram.getSelectedItem();
                MileageVendorData mileageVendorData = (MileageVendorData) spinnerPaidTo.getSelectedItem();

                int maxid = dbHelper.getMileageJsonId();
                int mappingId = dbHelper.getMileageMappingId();
                //update mapping id here
                JSONObject jsonObj1 = getSaveJSONWithMappingId(mappingId);
                // The JSON is stored again with the new mapping id; offlineSyncDone later matches
                // sync results by this id.
                dbHelper.updateSaveJSONData(jsonObj1.toString(), "" + mappingId, loginInfo.getUserId(), loginInfo.getAgencyArrayList().get(0));

                // The mileage row keeps the program type, paid-to name and entry date for the
                // offline list.
                long insertMileageData = dbHelper.insertMileageData(JsonObj, isMilesAutomatic, loginInfo.getUserId(), loginInfo.getAgencyArrayList().get(0), row_id, mileageTherapyData.getTherapyType(), mileageVendorData.getDisplayName(), mappingId, txtDate);
                // Each photo insert returns its row id, -1 on failure.
                ArrayList<Long> mileageImages = dbHelper.insertMileageImages(mileagePhotos, loginInfo.getUserId(), loginInfo.getAgencyArrayList().get(0), maxid, insertMileageData, mappingId);
                Boolean isImageInserted = true;
                for (int i = 0; i < mileageImages.size(); i++) {
                    if (mileageImages.get(i) == -1)
                        isImageInserted = false;
                }
                // The trip is stored from mileageTrip, which getTripsJSON already filled from the
                // form.
                long insertTripDetails = dbHelper.insertTripDetails(mileageTrip, loginInfo.getUserId(), loginInfo.getAgencyArrayList().get(0), maxid, insertMileageData, mappingId);

                // A failed mileage or image insert offers clear or retry; either way the screen
                // then returns to the list.
                if (insertMileageData == -1 || !isImageInserted) {
                    showOfflineErrorAlert(mappingId, insertMileageData, JsonObj, insertTripDetails);
                } else {
                    Toast.makeText(this, "Data saved offline", Toast.LENGTH_SHORT).show();
                }
                gotoListScreen(null);
            }
        } catch (Exception e) {
            enableSaveButton();
            e.printStackTrace();
        }
    }


    /**
     * Opens a date picker on the current entry date, or today when it is empty.
     */
    public void showCalenderDialog() {
        try {
            int mYear;
            int mMonth;
            int mDay;
            // txtDate is split as month, day, year; the picker wants a zero-based month.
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
                mMonth = mMonth - 1;
                mDay = Integer.parseInt(strSplitDateString[1]);
            }
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    try {
                        Calendar calendar = Calendar.getInstance();
                        calendar.set(year, monthOfYear, dayOfMonth);
                        // Invoice trips apply the date locally if it is not after the invoice
                        // date. Standalone entries refuse future dates and otherwise ask the
                        // server, with isFromDateChange set so the result rebuilds the program
                        // list.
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
            // On Jelly Bean and older the calendar part of the picker is hidden.
            if (mCurrentAPIVersion <= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                datePickerDialog.getDatePicker().setCalendarViewShown(false);
            }
            datePickerDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Camera and gallery each check permissions first; the request code routes a granted result
     * back through onRequestPermissionsResult.
     */
    public void showCaptureDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Upload Image");

            builder.setItems(imgActions, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int in) {
                    if (imgActions[in].equalsIgnoreCase("Take photo")) {
                        if (new CheckPermissions(MileageDetailTripActivity.this).hasCameraStoragePermission(CAMERA_PERMISSION_REQUEST)) {
                            onAddnewPhoto_Click();
                        }
                    } else if (imgActions[in].equalsIgnoreCase("Choose from Gallery")) {
                        if (new CheckPermissions(MileageDetailTripActivity.this).hasCameraStoragePermission(GALLERY_PERMISSION_REQUEST)) {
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

    /**
     * This activity's own alert: OK also closes the screen. onCameraResult and onGalleryResult use
     * it for out-of-memory errors; other alerts go through commonUtils.
     */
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
                    finish();

                }
            });
            txtMessage.setText(message);
            dialogconformationcmts.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Route distance from DrawMapPath, read from distanceTimeExtras under DistanceTime.
     */
    @Override
    public void showDistance() {
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null) {
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                    // While an edit loads, the saved miles are kept.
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
                            // Distance text ends in its unit: mi drops the last three characters
                            // and commas, so 1,234 mi gives 1234; km is divided by 1.609344, so
                            // 16.1 km gives 10.00; m is multiplied by 0.00062137, so 500 m gives
                            // 0.31; ft by 0.00018939, so 800 ft gives 0.15.
                            if (disttime.get("distance").substring(disttime.get("distance").length() - 2).equalsIgnoreCase("mi")) {
                                distValue = disttime.get("distance").substring(0, disttime.get("distance").length() - 3);
                                distValue = distValue.replaceAll(",", "");
                            } else if (disttime.get("distance").substring(disttime.get("distance").length() - 2).equalsIgnoreCase("km")) {
                                try {
                                    fValue = Float.parseFloat(disttime.get("distance").substring(0, disttime.get("distance").length() - 3).replaceAll(",", ""));
                                    distValue = String.format("%.2f", fValue / 1.609344);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (disttime.get("distance").substring(disttime.get("distance").length() - 2).equalsIgnoreCase(" m")) {
                                try {
                                    fValue = Float.parseFloat(disttime.get("distance").substring(0, disttime.get("distance").length() - 2).replaceAll(",", ""));
                                    distValue = String.format("%.2f", fValue * 0.00062137);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (disttime.get("distance").substring(disttime.get("distance").length() - 2).equalsIgnoreCase("ft")) {
                                try {
                                    fValue = Float.parseFloat(disttime.get("distance").substring(0, disttime.get("distance").length() - 2).replaceAll(",", ""));
                                    distValue = String.format("%.2f", fValue * 0.00018939);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // With an odometer reading missing, the route distance becomes the
                            // per-trip miles and the amount is rate x miles, doubled for a round
                            // trip. The miles watcher clears isMileageAutoCalculate as the text is
                            // set, so it is set true again afterwards.
                            try {
                                if (isOdometerStartEmpty() || isOdometerStopEmpty()) {
                                    editMiles.setText(distValue);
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
                                    isMileageAutoCalculate = true;

                                } else {
                                    // With both readings, only autoMiles changes, for the
                                    // comparison in setMilesTextColor.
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

    /**
     * Both time callbacks come from MileageStartStopTimeDialog.
     */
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


    /**
     * Opens a 12-hour picker for one end of the trip. Only from equal to START_LOCATION writes the
     * start time and title; every other tag writes the stop time.
     */
    public void showTimePickerDialog(final int hr, int mnt, final String from) {
        try {
            int hour = hr;
            int minute = mnt;

            // Converts the shown 12-hour value to the 24-hour value the picker expects, using the
            // AM/PM that the caller read from the shown time. For example, 12 AM becomes 0, 12 PM
            // stays 12 and 3 PM becomes 15.
            if (am_pm.equals("AM") && hour == 12) {
                hour -= 12;
            } else if (am_pm.equals("PM") && hour != 12) {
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
                        // The picked time is placed on the entry date, read from txtDate as month,
                        // day, year.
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


                    // AM/PM is taken from the picked hour and overwrites the shared am_pm.
                    if (cal.get(Calendar.AM_PM) == Calendar.AM) {
                        am_pm = "AM";
                    } else {
                        am_pm = "PM";
                    }


                    // The label takes the hour as hh formats it, so 21:05 shows 09:05 PM.
                    SimpleDateFormat sdf = new SimpleDateFormat("MM-dd-yyyy hh:mm a", Locale.getDefault());
                    String time = sdf.format(cal.getTime());
                    String[] strSplitDate = time.split(" ");
                    String sMinute, sHour;

                    sHour = strSplitDate[1].substring(0, strSplitDate[1].indexOf(':'));

                    if (Integer.parseInt(sHour) < 10) {
                        sHour = "" + sHour;
                    }

                    if (selectedMinute < 10) {
                        sMinute = "0" + selectedMinute;
                    } else {
                        sMinute = String.valueOf(selectedMinute);
                    }

                    sHour += ":";
                    String completeTime = sHour + sMinute + " " + am_pm;
                    // The trip stores commonUtils' date-time text, and the duration is refreshed
                    // from both labels.
                    String selectedDate = commonUtils.getDateTime(cal);
                    if (from.equalsIgnoreCase("START_LOCATION")) {
                        txtStartTime.setText(completeTime);
                        mileageTrip.setStartTimeOfTrip(selectedDate);
                    } else {
                        txtStopTime.setText(completeTime);
                        mileageTrip.setStopTimeOfTrip(selectedDate);
                    }

                    showTimeEdit();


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



    /**
     * Paid-to spinner adapter; getItemId returns the vendor id, which getSaveJSON sends as
     * paidToID through getSelectedItemId.
     */
    public class VendorAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private ArrayList<MileageVendorData> vendorInfoArrayList;

        VendorAdapter(ArrayList<MileageVendorData> vendorInfoArrayList, Context context) {
            this.vendorInfoArrayList = vendorInfoArrayList;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return vendorInfoArrayList.size();
        }

        @Override
        public MileageVendorData getItem(int position) {
            return vendorInfoArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return vendorInfoArrayList.get(position).getVendorID();
        }

        /**
         * Rows are reused when the spinner supplies one; BaseAdapter's getDropDownView calls this
         * same method for the dropdown.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.spinner_items, parent, false);
            }
            TextView bandDisplayName = convertView
                    .findViewById(R.id.cust_view);
            try {
                bandDisplayName.setText(vendorInfoArrayList.get(position).getDisplayName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

    }
    /**
     * Program spinner adapter; getItemId returns the therapy id sent as therapyID.
     */
    public class ProgramAdapter extends BaseAdapter {

        private LayoutInflater mInflater;
        private ArrayList<MileageTherapyData> therapyArrayList;

        ProgramAdapter(ArrayList<MileageTherapyData> therapyArrayList, Context context) {
            this.therapyArrayList = therapyArrayList;
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return therapyArrayList.size();
        }

        @Override
        public MileageTherapyData getItem(int position) {
            return therapyArrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return therapyArrayList.get(position).getTherapyID();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.spinner_items, parent, false);
            }
            TextView bandDisplayName = convertView
                    .findViewById(R.id.cust_view);
            try {
                bandDisplayName.setText(therapyArrayList.get(position).getDaTherapyName());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;

        }

    }

    /**
     * Resolves and compresses a picked or captured image off the main thread, then asks for its
     * caption. A camera capture passes its path, a gallery pick its URI. It writes the activity's
     * bitmap and tempImageCompressFile fields, which onPhotoSave reads after the user confirms.
     */
    class GetPathAsync extends AsyncTask<Void, Void, String> {
        ProgressDialog progressDialog;
        private Uri uri;
        private String path;
        public GetPathAsync(Uri uri, String path) {
            this.uri = uri;
            this.path = path;
        }

        @Override
        protected String doInBackground(Void... voids) {
            // Both shared fields are cleared first, so a failed run leaves no earlier image
            // behind.
            bitmap = null;
            tempImageCompressFile = null;
            String realPath = null;
            try{
                realPath = path;
               // Gallery URIs are turned into file paths by RealPathUtils; a null result skips
               // compression, and no dialog opens.
               if(realPath == null){
                   realPath = RealPathUtils.getPath(MileageDetailTripActivity.this, uri);
               }
                if(realPath != null){
                    ImageCompression imageCompression = new ImageCompression(MileageDetailTripActivity.this);
                    String fileName = realPath.substring(realPath.lastIndexOf("/")+1);
                    // Gallery picks get a new timestamped file; a camera capture keeps its own
                    // name in the same directory.
                    tempImageCompressFile = getTempImageCompressFile(fileName, path==null);
                    if(tempImageCompressFile != null){
                        bitmap = imageCompression.convertFileToBitmap(new File(realPath), tempImageCompressFile);
                        // The compressed file's path is what the caption dialog and the later
                        // upload use.
                        realPath = tempImageCompressFile.getPath();

                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

          return realPath;



        }

        /**
         * Runs on the main thread: closes this task's progress dialog and asks for a caption when
         * a path was found.
         */
        @Override
        protected void onPostExecute(String path) {
            super.onPostExecute(path);
            try{
                progressDialog.dismiss();
                if(path != null){
                    showPhotoDescriptionDialog(path);
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        /**
         * A progress dialog that cannot be cancelled covers the work and is closed in
         * onPostExecute.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(MileageDetailTripActivity.this, "", getString(R.string.progressDialog_mgs), false, false);
        }
    }
}
