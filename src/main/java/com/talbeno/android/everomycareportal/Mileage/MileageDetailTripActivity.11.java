package com.talbeno.android.everomycareportal.Mileage;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.talbeno.android.everomycareportal.GlobalData;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.MileageHelper;
import com.talbeno.android.everomycareportal.Helper.SDSHelper;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.InvoiceVendorInfo;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.Mileage;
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
import com.talbeno.android.everomycareportal.Utils.DecimalDigitFilter;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.MileageDateChangedViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.MileageDetailViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Screen for adding or editing one mileage trip, either as a transportation entry or, when
 * PARENT_INVOICE is set, as a trip inside an invoice. It derives miles and amount from odometer
 * readings, miles or amount, using the referential mileage rate.
 */
public class MileageDetailTripActivity extends BaseAppCompatActivity implements View.OnClickListener,
        CommonFullViewDialog.DialogViewDelegates, AdapterView.OnItemSelectedListener, OfflineSyncCompletedBroadcast.SyncDelegates, AddLocationDialog.LocationDialogViewDelegates, OnMapReadyCallback, CommonViewDelegates,
        MileageDateChangedViewDelegates, DrawMapPath.MapDrawPathDelegates, MileageDetailViewDelegates, FavoritesListAdapter.FavoriteLocationViewDelegates, MileageStartStopTimeDialog.TimeViewDelegates, RefreshTokenViewDelegates {
    //Declaring fields
    private ImageView userImageview;
    private ClientInfo clientInfo;
    private TextView txtName, txtOtherDetails, txtMileageDate, txtMonthYear;
    private LoginInfo loginInfo;
    private ViewGroup vgAmount;
    private ViewGroup vgMiles, linearLayoutTotalMiles;
    private ViewGroup vgStartKilometer, vgStopKilomter, vgPhotoLayout;
    private Spinner spinnerPaidTo, spinnerProgram;
    private EditText editAmount, editMiles, editTextTotalMiles;
    private EditText editStartKilometer, editStopKilometer, editParkingfee;
    private ViewGroup vgParkingefee;
    private TextView txtStartTime, txtStopTime;
    private CheckBox checkBoxRoundTrip;
    private TextView btnSave;
    public List<MileagePhoto> mileagePhotos = new ArrayList<>();
    private DatabaseHelper dbHelper;
    private CommonUtils commonUtils;
    private ArrayList<String> imageCapturedList;
    private ProgressDialog progressDialog;
    private ArrayList<MileagePhoto> deletePhotoLst;
    private ArrayList<MileageTrip> deleteTripList;
    private String txtDate, selectedDate;
    private String invoiceDate;
    private HashMap<String, Object> extras;
    private HashMap distanceTimeExtras;
    private HashMap<String, Object> dateExtras;
    private HashMap<String, Object> favoritesExtras;
    private OfflineSyncCompletedBroadcast offlineSyncCompletedBroadcast;
    private MileageHelper mileageHelper;
    private Mileage mileage;
    private MileageReferentialData referentialData;
    private TextView editSource;
    private ArrayList<LatLng> MarkerPoints;
    SDSHelper sdsHelper;
    private MileageTrip mileageTrip;
    private boolean disableStaffMileageEdit = false;
    /**
     * Mileage rate kept as text; "0" until the referential data supplies the real rate. Empty or
     * null rates skip amount calculation.
     */
    private String RATE_FACTOR = "0";
    private boolean isMileageAutoCalculate = false;
    private boolean isParentInvocie = false;
    private InvoiceVendorInfo invoiceVendorInfo;
    /**
     * -1 marks a new trip rather than an edit of an existing one.
     */
    private int edit_Position = -1;
    /**
     * These flags all take the value of singleTrip when the activity is constructed.
     */
    Boolean initialSingleTrip = singleTrip, defaultByAmount = singleTrip, attestationShown = singleTrip, singleTripSnapshot = singleTrip;
    private SDSInvoice sdsInvoice;
    private Boolean byAmount = singleTrip, reciptEditDialogShown = singleTrip;
    private int receiptId = 0;
    private String notes;
    private int CHARACTER_LENGTH = 60;
    private int isIndividualTripApprovalRequired=0;
    private CheckBox mTripacknowledgeCheckbox;
    AddLocationDialog stopLocationDialog, startLocationDialog;
    private ArrayList<MileageIndividual_FavoritesLocation> favoritesLocationArrayList;
    private Handler mHandler;
    private int categoryTripacknowledgeFlag = 0;
    private boolean isAutoMilesRoundTripNo = false;
    private int mCurrentAPIVersion;
    private ArrayList<MileageIndividual_FavoritesLocation> tempFavoritesLocationList;
    private int isTimeRequired;
    private SDSBudgetProgram invoiceSelectedProgram;
    private boolean isProgramDisable = false;

    /**
     * Shared watcher for fields that only need to toggle save and revalidate the amount.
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
            // Only a focused field enables save, so text set from code (recalculated miles,
            // prefilled values) does not. The amount check runs on every change either way.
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
            new CommonUtils(this).setPORTRAITforMobile();
            setContentView(R.layout.activity_mileagedetail_new);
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
                if (referentialData != null)
                    RATE_FACTOR = referentialData.getMileageRate();
            }

            initialization();
            GlobalData globalData = (GlobalData) getApplicationContext();
            isIndividualTripApprovalRequired = globalData.isIndividualApprovalRequired;
            if (isParentInvocie) {
                ((TextView) findViewById(R.id.screen_head_TextView)).setText(R.string.trip);
                ((TextView) findViewById(R.id.listscreen_header)).setText(R.string.trip);
                ((TextView) findViewById(R.id.labelTrips)).setText(R.string.trip_details);
                // Invoice trips start with "0:00" start and stop times.
                txtStartTime.setText("0:00");
                txtStopTime.setText("0:00");
            } else {
                ((TextView) findViewById(R.id.screen_head_TextView)).setText(R.string.transportation);
                ((TextView) findViewById(R.id.listscreen_header)).setText(R.string.transportation);
                ((TextView) findViewById(R.id.labelTrips)).setText(R.string.trips);
            }

            dbHelper = new DatabaseHelper(this);
            imageCapturedList = new ArrayList<>();
            MarkerPoints = new ArrayList<>();
            deletePhotoLst = new ArrayList<>();
            deleteTripList = new ArrayList<>();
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
            // referentialData is read without a null check from here on, so the REFERENTIALDATA
            // extra is required for this screen.
            isTimeRequired=referentialData.getIsTimeRequired();
            stopLocationDialog = new AddLocationDialog(MileageDetailTripActivity.this, MileageDetailTripActivity.this, getString(R.string.goes_to), isTimeRequired, favoritesLocationArrayList,referentialData.getMileageCompleteAddressRequired());
            startLocationDialog = new AddLocationDialog(MileageDetailTripActivity.this, MileageDetailTripActivity.this, getString(R.string.leaves_from), isTimeRequired, favoritesLocationArrayList,referentialData.getMileageCompleteAddressRequired());
            progressDialog.setMessage(getString(R.string.progress_message));
            progressDialog.setCancelable(false);
            offlineSyncCompletedBroadcast = new OfflineSyncCompletedBroadcast();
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
            // Each numeric field is capped at 10 characters, and DecimalDigitFilter is given 2.
            editMiles.setFilters(new InputFilter[]{new DecimalDigitFilter(2), new InputFilter.LengthFilter(10)});
            editTextTotalMiles.setFilters(new InputFilter[]{new DecimalDigitFilter(2), new InputFilter.LengthFilter(10)});
            editAmount.setFilters(new InputFilter[]{new DecimalDigitFilter(2), new InputFilter.LengthFilter(10)});
            editParkingfee.setFilters(new InputFilter[]{new DecimalDigitFilter(2), new InputFilter.LengthFilter(10)});
            AppCompatTextView textView = findViewById(R.id.txtLoginUserName);
            textView.setText(loginInfo.getFullName());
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
                    if (mileage.getStatus().toUpperCase().equalsIgnoreCase(getString(R.string.mileage_rejected_uppercase)) && notes != null && !notes.isEmpty()) {  // Rejected reason
                        ConstraintLayout constraintLayout = findViewById(R.id.constrainLayoutRejectedReason);
                        constraintLayout.setVisibility(View.VISIBLE);
                        // Notes longer than 60 characters are cut to 60, followed by "..." and a
                        // red "View More" link. For example, a 75-character note shows its first
                        // 60 characters.
                        if (notes.length() > CHARACTER_LENGTH) {
                            notes = notes.substring(0, CHARACTER_LENGTH);
                            notes = notes + "...";
                            TextView textView2 = findViewById(R.id.textViewRejectedReason);
                            textView2.setText(Html.fromHtml(notes + "<font color='red'> <u>View More</u></font>"));
                            textView2.setClickable(true);
                        } else {
                            TextView textViewStatus = findViewById(R.id.textViewRejectedReason);
                            textViewStatus.setText(notes);
                            textViewStatus.setClickable(false);
                        }
                    } else if (mileage.getStatus().toUpperCase().equalsIgnoreCase(getString(R.string.exported))) {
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
                TextView textViewRejectedReason = findViewById(R.id.textViewRejectedReason);
                textViewRejectedReason.setOnClickListener(view -> {
                    MileageTripRejectedReasonDialog dialog = new MileageTripRejectedReasonDialog(MileageDetailTripActivity.this, mileage);
                    dialog.showDialog();
                });
            } else {
                LinearLayout linearLayoutEnteredByTitle = findViewById(R.id.linearLayoutEnteredByTitle);
                linearLayoutEnteredByTitle.setVisibility(View.GONE);
            }
            if(sdsInvoice!=null)
            {
                // Without an invoice the receipt id stays 0.
                receiptId = sdsInvoice.getSdsReceiptID();
            }
            txtName.setText(clientInfo.getClientName());
            String clientGender = clientInfo.getClientAge() + " Years, " + clientInfo.getClientGender();
            txtOtherDetails.setText(clientGender);
            commonUtils.setUserImage(clientInfo.getClientGender(), clientInfo.getClientImage(), userImageview);
            if (invoiceDate != null && !invoiceDate.equalsIgnoreCase("") && isParentInvocie) {
                String currentDate = commonUtils.getCurrentDate();
                String dateToDisplay;
                // When compareDate returns true, today's date replaces the invoice date. txtDate
                // keeps the unformatted date used for web calls.
                if (commonUtils.compareDate(invoiceDate, currentDate)) {
                    dateToDisplay = commonUtils.convertDateForMileagedisplay(currentDate);
                    txtDate = currentDate;

                } else {
                    dateToDisplay = commonUtils.convertDateForMileagedisplay(invoiceDate);
                    txtDate = invoiceDate;
                }
                // Index 1 requires the display string to contain a '-'. Day goes to one view, and
                // month and year go to the other.
                String[] splitDate = dateToDisplay.split("-");
                txtMileageDate.setText("" + splitDate[0]);
                txtMonthYear.setText("" + splitDate[1]);
            } else {
                txtDate = commonUtils.getCurrentDate();
                String[] splitDate = commonUtils.getCurrentDateMileage().split("-");
                txtMileageDate.setText("" + splitDate[0]);
                txtMonthYear.setText("" + splitDate[1]);
            }
            if (!isParentInvocie) {
                ArrayList<MileageVendorData> mileageVendorDataLst = referentialData.getMileageVendorList();
                if (mileageVendorDataLst != null && mileageVendorDataLst.size() > 0) {
                    VendorAdapter vendorAdapter = new VendorAdapter(mileageVendorDataLst, this);
                    spinnerPaidTo.setAdapter(vendorAdapter);
                } else {
                    // With no vendors, a single "Select" entry keeps the spinner from being empty.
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
                    // A non-zero external vendor id means the vendor id is taken from OtherId
                    // instead of VendorId.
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
            if (isParentInvocie) {
                ArrayList<MileageTherapyData> mileageTherapyDataLst = referentialData.getMileageTherapyList();
                if(mileage != null)
                {
                    // A program missing from the therapy list is appended so the spinner can still
                    // show it, and the program is then kept disabled.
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
                // "Select" is inserted at index 0, so every spinner position is one more than the
                // index the program had before insertion.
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
            if (mileage != null) {
                fillEditData(mileage);
                btnSave.setText("Save");
                if (isParentInvocie) {
                    // When editing an invoice trip, the stored attestation and its acknowledged
                    // state are restored.
                    categoryTripacknowledgeFlag = getIntent().getIntExtra("CATEGORYACK_REQUIRED_FLAG", 0);
                    setTripAttestationData(mileage.getTripAttestation(), mileage.getIsTripAcknowledged());
                    attestationShown = true;
                }
            } else {
                btnSave.setText("Save");
                disableDestination();
                disableOdometer_Miles();
                enableDisableMilesAmountEditbtn();
                enableDisableEditbtn();
                selectedDate = commonUtils.convertDateForWebCall(txtDate);
                if (!isParentInvocie) {
                    // Date range validation runs only for standalone entries. Invoice trips mark
                    // the attestation as already shown.
                    checkDateRangeValidation(selectedDate, true, 0);
                } else {
                    attestationShown = true;
                }
                showTimeEdit();
                // The toll and parking fee flag is a string, and only "true" in any case enables
                // the field.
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
            // Gaining focus re-syncs totals from the typed miles. Losing focus with empty miles
            // refreshes which of miles or amount can be edited.
            editMiles.setOnFocusChangeListener((view, b) -> {
                if (b)
                    updateMiles(editMiles.getText().toString().trim());
                else if (editMiles.getText().toString().isEmpty()) {
                    enableDisableMilesAmountEditbtn();
                }
            });

            editTextTotalMiles.setOnFocusChangeListener((view, b) -> {
                if (b)
                    updateTotalMiles(editTextTotalMiles.getText().toString().trim());
                else if (editMiles.getText().toString().isEmpty()) {
                    enableDisableMilesAmountEditbtn();
                }
            });
            // Gaining focus on amount refreshes totals from the current miles text, not from the
            // amount.
            editAmount.setOnFocusChangeListener((view, b) -> {
                if (b)
                    updateMiles(editMiles.getText().toString().trim());
                else if (editMiles.getText().toString().isEmpty()) {
                    enableDisableMilesAmountEditbtn();
                }
            });

            // These watchers are attached after fillEditData has run, so prefilled values do not
            // recalculate miles or amount or enable save.
            editMiles.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (charSequence.length() != 0) {
                        enableSaveButton();
                    }
                    isMileageAutoCalculate = false;
                    // Miles drive the amount only in miles mode. The amount watcher below handles
                    // the opposite direction only when defaultByAmount is set, so the two watchers
                    // do not feed each other in a loop.
                    if (initialSingleTrip && !defaultByAmount && !singleTripSnapshot) {
                        try {
                            if (RATE_FACTOR != null && !RATE_FACTOR.equalsIgnoreCase("")) {
                                float rateFactor = Float.parseFloat(RATE_FACTOR);
                                if (!charSequence.toString().equalsIgnoreCase("")) {
                                    // Amount is rate times miles, doubled for a checked round trip
                                    // unless isAutoMilesRoundTripNo is set. For example, rate 0.58
                                    // and 12.5 miles give 7.25, or 14.50 as a round trip.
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
            editTextTotalMiles.addTextChangedListener(milesTextWatcher);
            editAmount.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    // Set once, the first time an amount is typed in amount mode with no receipt
                    // photo attached.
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
                                // In amount mode, miles are amount divided by rate. For example,
                                // 14.50 at rate 0.58 gives 25.00 miles. A zero rate skips the
                                // division and clears the miles instead of writing Infinity.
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
                        checkAmountValid();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable charSequence) {

                }
            });


            editStartKilometer.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    try {
                        // While the stop reading is empty, miles cannot be typed directly.
                        if (isOdometerStopEmpty()) {
                            //Stop Odometer---Empty
                            disableMiles();
                        } else {
                            enableMiles();
                        }
                        if (!isOdometerStartEmpty() && !isOdometerStopEmpty()) {
                            isAutoMilesRoundTripNo = false;
                            // The variable named startKilometer holds stop minus start, halved
                            // when round trip is checked. For example, start 1000 and stop 1050
                            // give 50.00 miles, or 25.00 with round trip, written in Locale.US
                            // format so the dot separator parses back.
                            float startKilometer = Float.parseFloat(editStopKilometer.getText().toString()) - Float.parseFloat(editStartKilometer.getText().toString());
                            if (checkBoxRoundTrip.isChecked()) {
                                startKilometer = startKilometer / 2;
                                enableMultiply();
                            }
                            editMiles.setText(String.format(Locale.US, "%.2f", startKilometer));
                            // An odometer entry switches the trip to miles mode and clears the
                            // auto-calculate flag.
                            byAmount = false;
                            isMileageAutoCalculate = false;
                            // updateTotalMiles must run before the amount is computed, because the
                            // amount below is read from editTextTotalMiles, not from editMiles.
                            updateTotalMiles(editMiles.getText().toString());
                            //  Mileage Amount
                            if (RATE_FACTOR != null && !RATE_FACTOR.equalsIgnoreCase("")) {
                                float rateFactor = Float.parseFloat(RATE_FACTOR);
                                float total = rateFactor * Float.parseFloat(editTextTotalMiles.getText().toString());
                                editAmount.setText(String.format(Locale.US, "%.2f", total));

                            }
                        } else {
                            // Miles, amount and total miles are cleared whenever either odometer
                            // reading is missing.
                            editMiles.setText("");
                            editAmount.setText("");
                            updateTotalMiles(editMiles.getText().toString());
                        }
                        enableDisableMilesAmountEditbtn();
                        // The stop odometer is editable only once a start reading exists.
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


            editStopKilometer.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    try {
                        // Here miles are locked once both readings are present, since they are
                        // then derived from the odometers.
                        if (!isOdometerStartEmpty() && !isOdometerStopEmpty()) {
                            disableMiles();
                        } else {
                            enableMiles();
                        }
                        if (!isOdometerStartEmpty() && !isOdometerStopEmpty()) {
                            isAutoMilesRoundTripNo = false;
                            float startKilometer = Float.parseFloat(editStopKilometer.getText().toString()) - Float.parseFloat(editStartKilometer.getText().toString());
                            if (checkBoxRoundTrip.isChecked()) {
                                startKilometer = startKilometer / 2;
                                enableMultiply();
                            }
                            editMiles.setText(String.format(Locale.US, "%.2f", startKilometer));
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
            // Without both readings only the amount check runs.
            checkBoxRoundTrip.setOnCheckedChangeListener((compoundButton, b) -> {
                if (b) {
                    if (!isOdometerStartEmpty() && !isOdometerStopEmpty()) {
                        float startKilometer = Float.parseFloat(editStopKilometer.getText().toString()) - Float.parseFloat(editStartKilometer.getText().toString());
                        startKilometer = startKilometer / 2;
                        editMiles.setText(String.format(Locale.US, "%.2f", startKilometer));
                        byAmount = false;
                        isMileageAutoCalculate = false;
                        editStopKilometer.setSelection(editStopKilometer.getText().length());
                        editStopKilometer.requestFocus();
                        updateTotalMiles(editMiles.getText().toString());
                        enableMultiply();
                    }
                } else {
                    if (!isOdometerStartEmpty() && !isOdometerStopEmpty()) {
                        float startKilometer = Float.parseFloat(editStopKilometer.getText().toString()) - Float.parseFloat(editStartKilometer.getText().toString());
                        editMiles.setText(String.format(Locale.US, "%.2f", startKilometer));
                        byAmount = false;
                        isMileageAutoCalculate = false;
                        editStopKilometer.setSelection(editStopKilometer.getText().length());
                        editStopKilometer.requestFocus();
                        updateTotalMiles(editMiles.getText().toString());
                        enableMultiply();
                    }
                }
                checkAmountValid();
            });

            editSource.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    // The destination stays disabled until a source is entered.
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
                // An empty error string shows the error marker with no message. Null clears it.
                if (isChecked) {
                    mTripacknowledgeCheckbox.setError(null);
                } else {
                    mTripacknowledgeCheckbox.setError("");
                }
            });
            mCurrentAPIVersion = android.os.Build.VERSION.SDK_INT;
            // add TextChange listener to editText
            editMiles.addTextChangedListener(new GenericTextWatcher(editMiles));
            editParkingfee.addTextChangedListener(new GenericTextWatcher(editParkingfee));
            // Save starts disabled and is re-enabled only by user edits through the watchers and
            // focus checks above.
            disableSaveButton();
            // Inside an invoice, vendor and program come from the invoice and cannot be changed
            // here.
            if (isParentInvocie) {
                spinnerProgram.setEnabled(false);
                spinnerPaidTo.setEnabled(false);
                spinnerProgram.setBackgroundResource(R.drawable.roundedcorner_disabled);
                spinnerPaidTo.setBackgroundResource(R.drawable.roundedcorner_disabled);
                if(invoiceSelectedProgram!=null){
                    int selectedItemPosition =getInvoiceSelectedProgramPosition();
                    spinnerProgram.setSelection(selectedItemPosition);
                }

                // A new invoice trip (edit position -1) takes its attestation text from the intent
                // and starts unacknowledged.
                if (edit_Position == -1) {
                    categoryTripacknowledgeFlag = getIntent().getIntExtra("CATEGORYACK_REQUIRED_FLAG", 0);
                    setTripAttestationData(getIntent().getStringExtra("TRIPATTESTATION_TEXT"), 0);
                }
            }
            // The map is loaded asynchronously, and onMapReady on this activity receives it.
            SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(MileageDetailTripActivity.this);

            // Runs last so no field starts focused, which keeps GenericTextWatcher from enabling
            // save until the user enters a field.
            removeFocusFromEditTexts();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
