/*
 * The arguments decide the mode: with REFERENTIAL and SDS_INVOICE an existing receipt is edited,
 * with REFERENTIAL alone a new receipt dated today is started, and without REFERENTIAL the view is
 * hidden. Data loads as a cascade of helper callbacks posted to mHandler: the invoice date loads
 * the programs, the chosen program loads its categories, and the chosen category loads its limits
 * through InvoiceViewModel. Unsaved changes exist only as the save button's enabled state, which
 * enableSave and disableSave set and isDirty reads. Saving runs local checks, then server
 * validation, then a chain of trip uploads each started by the previous success, and last the
 * receipt upload; offline it writes to DatabaseHelper instead.
 */
package com.talbeno.android.everomycareportal.SDS;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.talbeno.android.everomycareportal.CustomSpinnerAdapter;
import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.MileageHelper;
import com.talbeno.android.everomycareportal.Helper.SDSHelper;
import com.talbeno.android.everomycareportal.Helper.WebserviceUrls;
import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.CommonReturnMessage;
import com.talbeno.android.everomycareportal.Model.InvoiceReimburseToModel;
import com.talbeno.android.everomycareportal.Model.InvoiceServiceModel;
import com.talbeno.android.everomycareportal.Model.InvoiceVendorInfo;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.Mileage;
import com.talbeno.android.everomycareportal.Model.MileagePhoto;
import com.talbeno.android.everomycareportal.Model.MileageTrip;
import com.talbeno.android.everomycareportal.Model.OfflineMileageData;
import com.talbeno.android.everomycareportal.Model.SDSBudgetProgram;
import com.talbeno.android.everomycareportal.Model.SDSInvoice;
import com.talbeno.android.everomycareportal.Model.SDSInvoiceDetails;
import com.talbeno.android.everomycareportal.Model.SDSReciptReferential;
import com.talbeno.android.everomycareportal.Model.SelectedPayeeData;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.Utils.CheckPermissions;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.Utils.ImageCompression;
import com.talbeno.android.everomycareportal.Utils.RealPathUtils;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.MileageUploadServiceApi;
import com.talbeno.android.everomycareportal.ViewDelegates.SDSBudgetViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.WebServiceApi;
import com.talbeno.android.everomycareportal.data.pojo.InvoiceCategoryDetailInput;
import com.talbeno.android.everomycareportal.data.pojo.InvoiceCategoryDetailResponse;
import com.talbeno.android.everomycareportal.viewModel.InvoiceViewModel;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

/**
 * Add or edit one receipt (invoice): date, program, category, payee, reimburse-for, amount,
 * description, check memo, photos, service lines and mileage trips. The Save button is the host's
 * attendance_savebutton; it is enabled while there are unsaved changes. Online, the receipt is
 * validated and uploaded with its new photos (mileage trips saved offline are uploaded first);
 * offline, it is stored in the local tables for the sync.
 */
public class ReceiptAddFragment extends Fragment implements SDSBudgetViewDelegates, CommonViewDelegates,
        DescriptionDialog.DialogViewDelegates {

    /**
     * Implemented by the hosting ReceiptFragment, which keeps the last date, budget and categories.
     */
    public interface ReceiptDataUpdateListener {
        /**
         * Called with each new invoice date, before the program request for that date goes out.
         */
        void updateDate(String date);

        /**
         * Called with the parsed program and payee details each time they arrive for a date.
         */
        void updateInvoiceDetails(SDSInvoiceDetails sdsBudgetDetails);

        /**
         * Called with every category list loaded for the selected program.
         */
        void updateCategoryList(ArrayList<SDSInvoiceDetails.SDSBudgetCategory> categoryArrayList);
    }

    /**
     * Request codes handed to CheckPermissions; onRequestPermissionsResult uses them to know
     * whether the camera or the gallery should open once access is granted.
     */
    private static final int CAMERA_PERMISSION_REQUEST = 1003;
    private static final int GALLERY_PERMISSION_REQUEST = 1004;
    /**
     * Created in onViewCreated on the main thread; helper callbacks and the token threads post to
     * it so dialogs and views are only touched there.
     */
    Handler mHandler;
    private Activity activity;
    private ProgressDialog progressDialog;
    private CommonUtils commonUtils;
    private DatabaseHelper databaseHelper;
    private LoginInfo loginInfo;
    /**
     * Both are SDSHelper, built with this fragment as SDSBudgetViewDelegates and as
     * CommonViewDelegates respectively; the casts in onViewCreated pick the constructor overload
     * and so the delegate interface.
     */
    private SDSHelper sdsHelper, commonHelper;
    private ReceiptDataUpdateListener dataUpdateListener;
    private ClientInfo clientInfo;
    private SDSInvoice sdsInvoice;
    private SDSReciptReferential referential;
    /** False for a receipt the server marks as not editable: nothing can be saved. */
    private boolean isEditable = true;
    /**
     * Maps the helpers read through the get...Extras methods; callbacks take each parsed result
     * from the key "mData". extras is shared by the reimburse-for load and the trip load.
     */
    private final HashMap<String, Object> budgetExtras = new HashMap<>(), categoryExtras = new HashMap<>(),
            attachmentExtras = new HashMap<>(), mileageExtras = new HashMap<>(), extras = new HashMap<>();

    private SDSInvoiceDetails invoiceDetails;
    /**
     * Spinner position equals list index here, and position 0 is treated as no program:
     * getSelectedProgram returns null for it.
     */
    private ArrayList<SDSBudgetProgram> programList = new ArrayList<>();
    /**
     * Same convention as programs: category position 0 counts as no category in onSaveClick and in
     * the category listener.
     */
    private ArrayList<SDSInvoiceDetails.SDSBudgetCategory> categoryList = new ArrayList<>();
    /**
     * Holds only what the reimburse spinner shows; that spinner has an extra "Select" at position
     * 0, so position p maps to index p - 1 here.
     */
    private ArrayList<InvoiceReimburseToModel> reimburseList = new ArrayList<>();
    private InvoiceVendorInfo vendorInfo;
    /**
     * Saved photos (localfile false, image fetched later) and new local ones (localfile true);
     * only the local ones are uploaded on save.
     */
    private final ArrayList<SDSInvoice.InvoiceAttachments> attachmentList = new ArrayList<>();
    /**
     * Saved photos the user removed; only their documentNoteID is sent, in
     * receiptsAttachmentDeleteList. New local photos never go here.
     */
    private final ArrayList<SDSInvoice.InvoiceAttachments> deletedAttachmentList = new ArrayList<>();
    private ArrayList<InvoiceServiceModel> serviceList = new ArrayList<>();
    /**
     * Service ids removed in the service screen; replaced as a whole by every serviceLauncher
     * result.
     */
    private ArrayList<Integer> serviceDeleteList = new ArrayList<>();
    private ArrayList<Mileage> mileageList = new ArrayList<>();
    /**
     * Transportation ids of trips removed in the trip screen, sent as
     * mileageTransportationDeleteList; replaced by every mileageLauncher result.
     */
    private ArrayList<Integer> mileageDeleteList = new ArrayList<>();
    /** Invoice date as MM-dd-yyyy. */
    private String invoiceDate;
    /**
     * Start as empty strings, not null, so the equals checks and the JSON values never meet null;
     * text() keeps that for values copied from the server.
     */
    private String checkMemo = "", reimburseFor = "";
    /** Limits and attestations of the chosen category (InvoiceViewModel), null until they come. */
    private InvoiceCategoryDetailResponse.InvoiceCategoryDetailData categoryDetail;
    private InvoiceViewModel invoiceViewModel;
    /**
     * 1 once the category attestation was accepted here, or when the saved receipt already was
     * acknowledged; sent as isAcknowledged and checked before each save.
     */
    private int isAcknowledged;
    private String invoiceAttestation = "";
    /**
     * Ids of the current program and category. Listeners compare new picks with them so
     * reselecting the same item does not count as a change, and the list callbacks use them to
     * preselect after each reload.
     */
    private int selectedTherapyId, selectedItemTypeId, selectedItemTypeSubId;
    /**
     * Target file of the camera; set by openCamera just before launch and read back by
     * cameraLauncher.
     */
    private File photoFile;
    /**
     * Set by onLaunchPadClick and cleared by onBackPressed; decides where savedAndLeave and the
     * unsaved dialog send the user.
     */
    private boolean launchpadClicked = false;
    /** Set when "save the changes?" was answered Yes on back: the screen closes after the save. */
    private boolean finishAfterSave = false;

    /**
     * saveButton sits in the host activity's layout, not in this fragment's view, and doubles as
     * the changed/unchanged flag.
     */
    private TextView saveButton, txtDate, txtPayee, txtCheckMemo, txtServices, txtMileage;
    private Spinner spinnerProgram, spinnerCategory, spinnerReimburse;
    private EditText editAmount, editDescription;
    private LinearLayout photoLayout;

    /**
     * Registered at construction, since the Activity Result API needs registration before the
     * fragment starts. A returned payee replaces vendorInfo and counts as a change.
     */
    private final ActivityResultLauncher<Intent> vendorLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    vendorInfo = result.getData().getParcelableExtra("VENDOR_INFO");
                    showPayee();
                    enableSave();
                }
            });
    /**
     * The service screen returns its whole list and delete ids, which replace both fields; only
     * IS_SAVE true marks the receipt as changed.
     */
    private final ActivityResultLauncher<Intent> serviceLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    Intent data = result.getData();
                    serviceList = data.getParcelableArrayListExtra("SERVICE_LIST");
                    serviceDeleteList = data.getIntegerArrayListExtra("DELETE_ID_LIST");
                    showCounts();
                    if (data.getBooleanExtra("IS_SAVE", false)) {
                        enableSave();
                    }
                }
            });
    /**
     * Same contract as the service result, for trips: the returned list and delete ids replace the
     * current ones, and IS_SAVE true marks a change.
     */
    private final ActivityResultLauncher<Intent> mileageLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                    Intent data = result.getData();
                    mileageList = data.getParcelableArrayListExtra("MILEAGE_LIST");
                    mileageDeleteList = data.getIntegerArrayListExtra("DELETE_ID_LIST");
                    showCounts();
                    if (data.getBooleanExtra("IS_SAVE", false)) {
                        enableSave();
                    }
                }
            });
    /**
     * The picture is read from photoFile, not from the result Intent; the existence check skips a
     * capture that wrote no file.
     */
    private final ActivityResultLauncher<Intent> cameraLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK && photoFile != null && photoFile.exists()) {
                    addPhoto(photoFile.getPath());
                }
            });
    /**
     * RealPathUtils turns the picked content Uri into a file path; addPhoto ignores a null path.
     */
    private final ActivityResultLauncher<Intent> galleryLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null && result.getData().getData() != null) {
                    addPhoto(RealPathUtils.getPath(activity, result.getData().getData()));
                }
            });

    public ReceiptAddFragment() {
        // Required empty public constructor
    }

    /**
     * Without arguments (the placeholder ReceiptFragment shows before the referential arrives)
     * the screen stays empty.
     */
    public static ReceiptAddFragment newInstance() {
        return new ReceiptAddFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_receipt_add, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All setup runs in one try: an exception leaves the screen partly wired and is only
        // logged.
        try {
            activity = getActivity();
            mHandler = new Handler();
            commonUtils = new CommonUtils(activity);
            databaseHelper = new DatabaseHelper(activity);
            loginInfo = databaseHelper.getLoginInfo();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(getString(R.string.progress_message));
            progressDialog.setCancelable(false);
            // Needed before the category listener and the list callbacks can run, since all of
            // them call into these helpers.
            sdsHelper = new SDSHelper((SDSBudgetViewDelegates) this, activity);
            // The observer keeps categoryDetail only for a successful response; a null or failed
            // one clears it, which switches off the range and attestation checks in onSaveClick.
            invoiceViewModel = new ViewModelProvider(this).get(InvoiceViewModel.class);
            invoiceViewModel.getCategoryDetailLiveData().observe(getViewLifecycleOwner(),
                    response -> categoryDetail = response != null && response.getSuccess() ? response.getItems() : null);
            commonHelper = new SDSHelper((CommonViewDelegates) this, activity);
            if (getParentFragment() instanceof ReceiptDataUpdateListener) {
                dataUpdateListener = (ReceiptDataUpdateListener) getParentFragment();
            }
            // Found through the activity's sds_home view; disabled at once so the screen opens
            // with nothing to save.
            saveButton = (TextView) activity.findViewById(R.id.sds_home).findViewById(R.id.attendance_savebutton);
            disableSave();
            // The placeholder from newInstance stops here: clientInfo stays null, so enableSave
            // can never turn the button on for it.
            if (getArguments() == null || getArguments().getParcelable("REFERENTIAL") == null) {
                view.setVisibility(View.GONE);
                return;
            }
            clientInfo = getArguments().getParcelable("INDIVIDUAL_DETAILS");
            sdsInvoice = getArguments().getParcelable("SDS_INVOICE");
            referential = getArguments().getParcelable("REFERENTIAL");
            selectedTherapyId = getArguments().getInt("THERAPY_ID");
            initialization(view);
            // fillInvoice sets invoiceDate and the selected ids before any list loads, so the
            // program, category and payee callbacks can preselect them.
            if (sdsInvoice != null) {
                fillInvoice();
            } else {
                // New receipts default to today in the MM-dd-yyyy pattern that showCalenderDialog
                // splits and the server calls receive.
                invoiceDate = new SimpleDateFormat("MM-dd-yyyy", Locale.US).format(Calendar.getInstance().getTime());
            }
            txtDate.setText(invoiceDate);
            addTextWatchers();
            showCounts();
            showPhotos();
            saveButton.setOnClickListener(v -> onSaveClick());
            // Starts the program, category and limits cascade; the reimburse-for list and the
            // first saved photo image are requested alongside, each answered by its own callback.
            loadInvoiceDetails();
            // The first agency in the login's list is the agency for every request this fragment
            // makes.
            commonHelper.getReimburseToList(loginInfo.getAccessToken(), clientInfo.getClientId(), loginInfo.getAgencyArrayList().get(0));
            fetchNextAttachment();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initialization(View view) {
        txtDate = view.findViewById(R.id.receipt_date_text);
        spinnerProgram = view.findViewById(R.id.receipt_program_spinner);
        spinnerCategory = view.findViewById(R.id.receipt_category_spinner);
        txtPayee = view.findViewById(R.id.receipt_payee_text);
        spinnerReimburse = view.findViewById(R.id.receipt_reimburse_spinner);
        editAmount = view.findViewById(R.id.receipt_amount_edit);
        editDescription = view.findViewById(R.id.receipt_description_edit);
        txtCheckMemo = view.findViewById(R.id.receipt_checkmemo_text);
        txtServices = view.findViewById(R.id.receipt_services_text);
        txtMileage = view.findViewById(R.id.receipt_mileage_text);
        photoLayout = view.findViewById(R.id.receipt_photo_layout);

        txtDate.setOnClickListener(v -> showCalenderDialog());
        txtPayee.setOnClickListener(v -> openVendorList());
        txtCheckMemo.setOnClickListener(v -> new DescriptionDialog(activity, this, checkMemo, "CHECK_MEMO").show());
        txtServices.setOnClickListener(v -> openServiceList());
        txtMileage.setOnClickListener(v -> openMileageList());
        view.findViewById(R.id.receipt_addphoto_button).setOnClickListener(v -> showCaptureDialog());
        spinnerProgram.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // programList index equals spinner position, because sdsBudgetParseDone builds the
                // adapter from the list in the same order.
                int therapyId = programList.get(position).getPgmTherapyId();
                if (therapyId != selectedTherapyId) {
                    selectedTherapyId = therapyId;
                    enableSave();
                }
                // Therapy id 0 requests no categories, so the category spinner keeps whatever list
                // it had.
                if (therapyId != 0) {
                    sdsHelper.getSDSCategoryList(loginInfo.getAccessToken(), clientInfo.getClientId(), therapyId, invoiceDate, loginInfo.getAgencyArrayList().get(0));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinnerCategory.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                SDSInvoiceDetails.SDSBudgetCategory category = categoryList.get(position);
                if (category.getItemTypeId() != selectedItemTypeId || category.getItemTypeSubId() != selectedItemTypeSubId) {
                    selectedItemTypeId = category.getItemTypeId();
                    selectedItemTypeSubId = category.getItemTypeSubId();
                    enableSave();
                }
                // Cleared at once so a save before the new limits arrive does not check against
                // the previous category's range.
                categoryDetail = null;
                // Position 0 is the no-category entry and requests nothing. The last argument is 1
                // when an existing receipt's date now differs from its saved one, else 0.
                if (position > 0 && getSelectedProgram() != null) {
                    invoiceViewModel.getInvoiceCategoryDetail(new InvoiceCategoryDetailInput(getSelectedProgram().getPgmDaTherapyName(),
                            clientInfo.getClientId(), sdsInvoice != null ? sdsInvoice.getSdsReceiptID() : 0, selectedTherapyId, invoiceDate,
                            category.getItemTypeId(), sdsInvoice != null && !invoiceDate.equals(sdsInvoice.getReceiptDate()) ? 1 : 0));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinnerReimburse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Position 0 ("Select") stores an empty string; position p stores reimburseList[p
                // - 1]. Only a different value marks a change, so activityDone's own setSelection
                // does not.
                String value = position == 0 ? "" : reimburseList.get(position - 1).getReimburseFor();
                if (!value.equals(reimburseFor)) {
                    reimburseFor = value;
                    enableSave();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /** Added after an existing receipt is shown, so that filling it in is not a change. */
    private void addTextWatchers() {
        // Any edit, even one that restores the original text, enables Save; nothing disables it
        // again until a save or leaving the screen.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                enableSave();
            }
        };
        editAmount.addTextChangedListener(watcher);
        editDescription.addTextChangedListener(watcher);
    }

    /**
     * Shows an existing receipt. Its photos are fetched one after another by fetchNextAttachment,
     * its mileage trips come to activityCompleted.
     */
    private void fillInvoice() {
        // The saved receipt date is kept as-is and must follow the MM-dd-yyyy pattern
        // showCalenderDialog splits.
        invoiceDate = sdsInvoice.getReceiptDate();
        selectedTherapyId = sdsInvoice.getTherapyID();
        selectedItemTypeId = sdsInvoice.getSdsItemTypeId();
        selectedItemTypeSubId = sdsInvoice.getSdsItemTypeSubId();
        checkMemo = text(sdsInvoice.getCheckMemo());
        reimburseFor = text(sdsInvoice.getReimburseFor());
        editAmount.setText(sdsInvoice.getAmount());
        editDescription.setText(sdsInvoice.getDescription());
        txtCheckMemo.setText(checkMemo);
        // Copied into a new list, so the list held here is separate from the one inside the
        // invoice argument.
        if (sdsInvoice.getArrayListInvoiceServices() != null) {
            serviceList = new ArrayList<>(sdsInvoice.getArrayListInvoiceServices());
        }
        if (sdsInvoice.getInvoiceAttachmentList() != null) {
            attachmentList.addAll(sdsInvoice.getInvoiceAttachmentList());
        }
        // getIsEdit 0 makes the receipt read-only: enableSave, the payee picker, adding photos and
        // removing photos all return early.
        isEditable = sdsInvoice.getIsEdit() != 0;
        isAcknowledged = sdsInvoice.getIsAcknowledged();
        invoiceAttestation = text(sdsInvoice.getInvoiceAttestation());
        // Trips are loaded through their own helper with this fragment as delegate; the list they
        // return is taken from extras.
        new MileageHelper(this, activity).getInvoiceMileageList(loginInfo.getAccessToken(), sdsInvoice.getSdsReceiptID(),
                loginInfo.getAgencyArrayList().get(0), clientInfo.getClientId());
    }

    private void loadInvoiceDetails() {
        // Tells the host the date before the program request goes out.
        if (dataUpdateListener != null) {
            dataUpdateListener.updateDate(invoiceDate);
        }
        sdsHelper.getSDSProgramList(loginInfo.getAccessToken(), clientInfo.getClientId(), invoiceDate, loginInfo.getAgencyArrayList().get(0));
    }

    /** Requests the image of the first saved photo that has none yet. */
    private void fetchNextAttachment() {
        // One request at a time: it returns after the first photo still lacking an image, and
        // sdsInvoiceAttachmentParseDone calls this again, so saved photos load in list order.
        // Local photos and those with documentNoteId 0 are skipped.
        for (SDSInvoice.InvoiceAttachments attachment : attachmentList) {
            if (!attachment.localfile && attachment.getImgBitmap() == null && attachment.getDocumentNoteId() != 0) {
                sdsHelper.getReceiptFile(loginInfo.getAccessToken(), attachment, loginInfo.getAgencyArrayList().get(0));
                return;
            }
        }
    }

    private void showCalenderDialog() {
        try {
            // invoiceDate splits into month, day and year; DatePickerDialog takes a 0-based month,
            // so month "03" opens at index 2. A malformed date throws and is only logged.
            String[] parts = invoiceDate.split("-");
            DatePickerDialog datePickerDialog = new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(year, monthOfYear, dayOfMonth);
                    String date = new SimpleDateFormat("MM-dd-yyyy", Locale.US).format(calendar.getTime());
                    // calendar keeps the current time of day from getInstance, so today with that
                    // time is not after now and passes, while any later day is refused.
                    if (calendar.after(Calendar.getInstance())) {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), "Can't select future date");
                    } else if (!date.equals(invoiceDate)) {
                        invoiceDate = date;
                        txtDate.setText(invoiceDate);
                        enableSave();
                        loadInvoiceDetails();
                    }
                }
            }, Integer.parseInt(parts[2]), Integer.parseInt(parts[0]) - 1, Integer.parseInt(parts[1]));
            datePickerDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Position 0 and any position past the list both give null, which callers treat as no program.
     */
    private SDSBudgetProgram getSelectedProgram() {
        int position = spinnerProgram.getSelectedItemPosition();
        return position > 0 && position < programList.size() ? programList.get(position) : null;
    }

    private void openVendorList() {
        // Needs the vendor list from sdsBudgetParseDone, so it does nothing until the programs for
        // the date have loaded.
        if (!isEditable || invoiceDetails == null) {
            return;
        }
        SelectedPayeeData payee = new SelectedPayeeData();
        if (vendorInfo != null) {
            payee.setSelectedVendorID(vendorInfo.getVendorId());
            payee.setSelectedExternalVendorID(vendorInfo.getExternalVendorID());
            payee.setSelectedVendorName(vendorInfo.getVendorName());
        } else {
            payee.setSelectedVendorName("");
        }
        // The vendor screen gets the current payee (an empty name when none), the date and the
        // other-vendor flag, and answers through vendorLauncher.
        vendorLauncher.launch(new Intent(activity, InvoiceVendorListActivity.class)
                .putExtra("VENDOR_LIST", invoiceDetails.getInvoiceVendorInfoList())
                .putExtra("SELECTEDPAYEE_DATA", payee)
                .putExtra("SELECTEDDATE", invoiceDate)
                .putExtra("FLAG", text(referential.getInvoiceAllowOtherVendor()))
                .putExtra("INDIVIDUAL_DETAILS", clientInfo));
    }

    private void openServiceList() {
        // Both list screens need a program; the service screen also receives the typed amount and
        // the referential minimum rate.
        if (getSelectedProgram() == null) {
            commonUtils.showCustomAlertDailog(getString(R.string.alert_title), "Please select program");
            return;
        }
        serviceLauncher.launch(new Intent(activity, InvoiceServiceListingActivity.class)
                .putExtra("SELECTED_PROGRAM", getSelectedProgram())
                .putExtra("INDIVIDUAL_DETAILS", clientInfo)
                .putExtra("INVOICE_DETAILS", sdsInvoice)
                .putExtra("SERVICE LIST", serviceList)
                .putIntegerArrayListExtra("DELETE_ID_LIST", serviceDeleteList)
                .putExtra("INVOICE_DATE", invoiceDate)
                .putExtra("VENDOR DETAILS", vendorInfo)
                .putExtra("INVOICE_AMOUNT", editAmount.getText().toString())
                .putExtra("SERVICE_MINIMUM_AMOUNT", text(referential.getFrrInvoiceMinimumRate())));
    }

    private void openMileageList() {
        if (getSelectedProgram() == null) {
            commonUtils.showCustomAlertDailog(getString(R.string.alert_title), "Please select program");
            return;
        }
        // The acknowledgment flag and attestation text come from categoryDetail once loaded;
        // otherwise the flag is 0 and the text falls back to the saved receipt's latest trip
        // attestation, or null for a new receipt.
        mileageLauncher.launch(new Intent(activity, InvoiceMileageListingActivity.class)
                .putExtra("SELECTED_PROGRAM", getSelectedProgram())
                .putExtra("INDIVIDUAL_DETAILS", clientInfo)
                .putExtra("INVOICE_DETAILS", sdsInvoice)
                .putExtra("MILEAGE LIST", mileageList)
                .putIntegerArrayListExtra("DELETE_ID_LIST", mileageDeleteList)
                .putExtra("INVOICE_DATE", invoiceDate)
                .putExtra("VENDOR DETAILS", vendorInfo)
                .putExtra("CATEGORYACK_REQUIRED_FLAG", categoryDetail != null ? categoryDetail.isTripAcknowledgmentRequired() : 0)
                .putExtra("TRIPATTESTATION_TEXT", categoryDetail != null ? categoryDetail.getTripAttestation()
                        : sdsInvoice != null ? sdsInvoice.getLatestTripAttestation() : null));
    }

    private void showPayee() {
        txtPayee.setText(vendorInfo != null ? vendorInfo.getVendorName() : getString(R.string.receipt_select_payee));
    }

    private void showCounts() {
        // getParcelableArrayListExtra returns null when a result lacks the extra, so a null list
        // shows as 0.
        txtServices.setText(getString(R.string.receipt_services, serviceList == null ? 0 : serviceList.size()));
        txtMileage.setText(getString(R.string.receipt_mileage, mileageList == null ? 0 : mileageList.size(), getTotalMiles()));
    }

    /**
     * Sums each trip's total miles, e.g. trips of 12.5 and 3 give 15.5; shown in the mileage text
     * and sent as "miles".
     */
    private float getTotalMiles() {
        float miles = 0;
        if (mileageList != null) {
            for (Mileage mileage : mileageList) {
                miles += mileage.getTotalMiles();
            }
        }
        return miles;
    }

    /*region photos*/
    private void showCaptureDialog() {
        if (!isEditable) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setItems(new String[]{"Camera", "Gallery"}, (dialog, which) -> {
                    if (which == 0) {
                        // When access is not yet granted, the answer arrives in
                        // onRequestPermissionsResult under this same request code, which then
                        // opens the camera or the gallery.
                        if (new CheckPermissions(activity).hasCameraStoragePermission(CAMERA_PERMISSION_REQUEST)) {
                            openCamera();
                        }
                    } else if (new CheckPermissions(activity).hasCameraStoragePermission(GALLERY_PERMISSION_REQUEST)) {
                        openGallery();
                    }
                }).show();
    }

    private void openCamera() {
        try {
            // App-specific external storage; null when it is unavailable, in which case nothing is
            // launched.
            File path = activity.getExternalFilesDir(null);
            if (path != null) {
                path.mkdirs();
                // The millisecond prefix gives each capture a new file.
                photoFile = new File(path, System.currentTimeMillis() + "_image.jpg");
                // The ".provider" authority must match a FileProvider declared for this package,
                // or getUriForFile throws and the error alert shows.
                Uri imageUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", photoFile);
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                        .putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                cameraLauncher.launch(captureIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.unexpectederror));
        }
    }

    private void openGallery() {
        galleryLauncher.launch(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"));
    }

    /** Compresses the picked image into a file of its own and adds it as a new photo. */
    private void addPhoto(String realPath) {
        try {
            if (realPath == null) {
                return;
            }
            // Takes the name after the last "/", e.g. "dir/photo.jpg" gives "photo.jpg".
            String fileName = realPath.substring(realPath.lastIndexOf("/") + 1);
            // Compressed copy in the cache dir; the timestamp prefix keeps two picks of the same
            // file apart.
            File compressed = new File(activity.getCacheDir(), "receipt_" + System.currentTimeMillis() + "_" + fileName);
            Bitmap bitmap = new ImageCompression(activity).convertFileToBitmap(new File(realPath), compressed);
            SDSInvoice.InvoiceAttachments attachment = new SDSInvoice().new InvoiceAttachments();
            attachment.localfile = true;
            // Falls back to the original file when compression wrote nothing.
            attachment.setLocalImagepath(compressed.exists() ? compressed.getPath() : realPath);
            attachment.setFileName(fileName);
            // The default description is the name without its last extension, e.g. "photo.jpg"
            // gives "photo"; the upload later names the file description + ".JPEG".
            attachment.setImgDescription(fileName.contains(".") ? fileName.substring(0, fileName.lastIndexOf(".")) : fileName);
            attachment.setImgBitmap(bitmap);
            attachmentList.add(attachment);
            showPhotos();
            enableSave();
            describePhoto(attachment);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Asks for the new photo's description (sent as its file name); Cancel keeps the picked file's name. */
    private void describePhoto(final SDSInvoice.InvoiceAttachments attachment) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_photocomments);
        dialog.setCancelable(false);
        final EditText description = dialog.findViewById(R.id.comments_EditText);
        // The default description appears only as a hint; empty or blank input keeps it.
        description.setHint(attachment.getImgDescription());
        dialog.findViewById(R.id.commentsCancelButton).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.commentsSaveButton).setOnClickListener(v -> {
            if (!description.getText().toString().trim().isEmpty()) {
                attachment.setImgDescription(description.getText().toString().trim());
                showPhotos();
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    private void showPhotos() {
        // Rebuilt from attachmentList after every change; saved photos whose image has not arrived
        // show the placeholder.
        photoLayout.removeAllViews();
        int size = getResources().getDimensionPixelSize(R.dimen.receipt_photo_size);
        for (final SDSInvoice.InvoiceAttachments attachment : attachmentList) {
            ImageView imageView = new ImageView(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // Right margin of an eighth of the thumbnail size, e.g. 8 px for a 64 px thumbnail.
            params.setMargins(0, 0, size / 8, 0);
            imageView.setLayoutParams(params);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            if (attachment.getImgBitmap() != null) {
                imageView.setImageBitmap(attachment.getImgBitmap());
            } else {
                imageView.setImageResource(R.drawable.receipt_photo_placeholder);
            }
            imageView.setContentDescription(attachment.getImgDescription());
            // Tapping a thumbnail offers to remove that photo.
            imageView.setOnClickListener(v -> removePhotoDialog(attachment));
            photoLayout.addView(imageView);
        }
    }

    private void removePhotoDialog(final SDSInvoice.InvoiceAttachments attachment) {
        if (!isEditable) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialog_yes_no);
        ((TextView) dialog.findViewById(R.id.txtMessage)).setText("Do you want to remove this photo?");
        dialog.findViewById(R.id.yesButton_layout).setOnClickListener(v -> {
            // Only saved photos go to the delete list; a new local photo is just dropped, since
            // the server never had it.
            attachmentList.remove(attachment);
            if (!attachment.localfile) {
                deletedAttachmentList.add(attachment);
            }
            showPhotos();
            enableSave();
            dialog.dismiss();
        });
        dialog.findViewById(R.id.noButton_layout).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Results of the camera (1003) and gallery (1004) permission requests, forwarded by the host
     * activity. All three permissions must be granted; otherwise the denied one is named.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // Other request codes belong to other screens and are left alone.
            if (requestCode != CAMERA_PERMISSION_REQUEST && requestCode != GALLERY_PERMISSION_REQUEST) {
                return;
            }
            // An empty result counts as denied; otherwise every entry must be PERMISSION_GRANTED.
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted = granted && result == PackageManager.PERMISSION_GRANTED;
            }
            if (!granted) {
                CheckPermissions checkPermissions = new CheckPermissions(activity);
                checkPermissions.permissionDenyDialog(activity, checkPermissions.getPermissionName(permissions, grantResults));
            } else if (requestCode == CAMERA_PERMISSION_REQUEST) {
                openCamera();
            } else {
                openGallery();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /*endregion*/

    /*region save*/
    private void enableSave() {
        // Does nothing for a read-only receipt or the placeholder (no clientInfo), so isDirty
        // stays false for both.
        if (saveButton != null && isEditable && clientInfo != null) {
            saveButton.setTextColor(Color.parseColor("#ffffff"));
            saveButton.setBackgroundResource(R.drawable.save_cusbtn_selector);
            saveButton.setClickable(true);
            saveButton.setEnabled(true);
        }
    }

    private void disableSave() {
        if (saveButton != null) {
            saveButton.setTextColor(Color.parseColor("#C0C0C0"));
            saveButton.setBackgroundResource(R.drawable.savebtn_pressed);
            saveButton.setClickable(false);
            saveButton.setEnabled(false);
        }
    }

    private boolean isDirty() {
        // Unsaved changes are read from the button, so anything that enables it marks the receipt
        // as changed.
        return saveButton != null && saveButton.isEnabled() && saveButton.isClickable();
    }

    private void onSaveClick() {
        try {
            // A disabled button means nothing to save, so a click or the unsaved dialog's Yes then
            // does nothing.
            if (!isDirty()) {
                return;
            }
            // Collects every missing field into one HTML alert, each on its own line through
            // "<br>".
            StringBuilder missing = new StringBuilder();
            if (getSelectedProgram() == null) {
                missing.append("<br>Program");
            }
            if (spinnerCategory.getSelectedItemPosition() <= 0) {
                missing.append("<br>Category");
            }
            if (vendorInfo == null) {
                missing.append("<br>Payee");
            }
            if (editAmount.getText().toString().trim().isEmpty()) {
                missing.append("<br>Amount");
            }
            if (missing.length() > 0) {
                commonUtils.showHtmlAlertDailog(getString(R.string.alert_title), "Please fill " + missing);
                return;
            }
            // A non-numeric amount such as "12,50" fails parseDouble and stops the save with its
            // own alert.
            double amount;
            try {
                amount = Double.parseDouble(editAmount.getText().toString().trim());
            } catch (NumberFormatException e) {
                commonUtils.showCustomAlertDailog(getString(R.string.alert_title), "Please enter a valid amount");
                return;
            }
            // Inclusive at both ends, e.g. limits 10 and 500 accept 10 and 500 but refuse 500.01.
            // Without categoryDetail no range is checked.
            if (categoryDetail != null && (amount < categoryDetail.getRangeStart() || amount > categoryDetail.getRangeEnd())) {
                commonUtils.showCustomAlertDailog(getString(R.string.alert_title), String.format(Locale.US,
                        "The amount for this category must be between %.2f and %.2f", categoryDetail.getRangeStart(), categoryDetail.getRangeEnd()));
                return;
            }
            // Stops and asks; Yes sets isAcknowledged and calls onSaveClick again, which then
            // passes this check.
            if (categoryDetail != null && categoryDetail.isAcknowledgementrequired() == 1 && isAcknowledged == 0) {
                showAttestationDialog(categoryDetail.getInvoiceAttestation());
                return;
            }
            // Online, the server's answer comes to sdsInvoiceSaveValidationDone, which uploads;
            // offline goes straight to the local tables.
            if (commonUtils.isConnectingToInternet(activity)) {
                // mappingID 0 marks an online save; offline saves carry a local row number
                // instead.
                sdsHelper.getInvoiceSaveValidation(loginInfo.getAccessToken(), getSaveJson(0), loginInfo.getAgencyArrayList().get(0));
            } else {
                saveOffline();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The category asks the person to attest the receipt: Yes records the attestation and saves. */
    private void showAttestationDialog(final String attestation) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialog_yes_no);
        ((TextView) dialog.findViewById(R.id.txtMessage)).setText(attestation);
        dialog.findViewById(R.id.yesButton_layout).setOnClickListener(v -> {
            dialog.dismiss();
            isAcknowledged = 1;
            invoiceAttestation = text(attestation);
            onSaveClick();
        });
        dialog.findViewById(R.id.noButton_layout).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * The save body, {"receiptInputMode":{...}}, with the keys the offline sync sends for a stored
     * receipt.
     */
    private JSONObject getSaveJson(int mappingId) throws JSONException {
        // Relies on onSaveClick's checks: a program, a category, a payee and the loaded
        // invoiceDetails must be present, or this throws.
        SDSBudgetProgram program = getSelectedProgram();
        SDSInvoiceDetails.SDSBudgetCategory category = categoryList.get(spinnerCategory.getSelectedItemPosition());
        JSONObject input = new JSONObject();
        input.put("mappingID", mappingId);
        input.put("sdsReceiptID", sdsInvoice != null ? sdsInvoice.getSdsReceiptID() : 0);
        input.put("isAcknowledged", isAcknowledged);
        input.put("invoiceAttestation", invoiceAttestation);
        input.put("sdsBudgetID", invoiceDetails.getSdsBudgetId());
        input.put("clientID", clientInfo.getClientId());
        input.put("therapyID", program.getPgmTherapyId());
        input.put("receiptDate", invoiceDate);
        input.put("sdsItemTypeID", category.getItemTypeId());
        input.put("sdsItemTypesSubID", category.getItemTypeSubId());
        // Ids of 0 are sent as empty strings, so the body carries a value for whichever of the two
        // ids the payee has.
        input.put("vendorID", vendorInfo.getVendorId() == 0 ? "" : String.valueOf(vendorInfo.getVendorId()));
        input.put("externalVendorID", vendorInfo.getExternalVendorID() != 0 ? vendorInfo.getExternalVendorID() : "");
        input.put("description", editDescription.getText().toString().trim());
        input.put("amount", editAmount.getText().toString().trim());
        input.put("miles", String.valueOf(getTotalMiles()));
        input.put("checkMemo", checkMemo);
        input.put("SDSStatusID", sdsInvoice != null ? sdsInvoice.getSdsStatusId() : 0);
        input.put("ReimburseFor", reimburseFor);
        input.put("subscriptionEndDate", sdsInvoice != null ? text(sdsInvoice.getMembershipEndDate()) : "");
        input.put("username", loginInfo.getUserName());
        input.put("Required1099", vendorInfo.getRequired1099() ? 1 : 0);
        input.put("SysUserID", loginInfo.getAgencyArrayList().get(0) + "\\" + loginInfo.getUserName());
        input.put("fullName", loginInfo.getFullName());
        JSONArray deletedAttachments = new JSONArray();
        for (SDSInvoice.InvoiceAttachments attachment : deletedAttachmentList) {
            deletedAttachments.put(new JSONObject().put("documentNoteID", attachment.getDocumentNoteId()));
        }
        input.put("receiptsAttachmentDeleteList", deletedAttachments);
        JSONArray trips = new JSONArray();
        for (Mileage mileage : mileageList) {
            // Only trips with a server transportation id are linked; unsaved trips are uploaded
            // first by saveOnline, and this JSON is rebuilt after they get their ids.
            if (mileage.getTransportationID() != 0) {
                trips.put(new JSONObject().put("transportationID", mileage.getTransportationID()));
            }
        }
        input.put("mileageClientReceiptList", trips);
        JSONArray deletedTrips = new JSONArray();
        for (Integer transportationId : mileageDeleteList) {
            deletedTrips.put(new JSONObject().put("transportationID", transportationId));
        }
        input.put("mileageTransportationDeleteList", deletedTrips);
        JSONArray services = new JSONArray();
        for (InvoiceServiceModel service : serviceList) {
            services.put(new JSONObject().put("frrServiceID", service.getServiceId())
                    .put("pServiceDate", service.getDate())
                    .put("pNoOfHours", service.getNoOFHours())
                    .put("ratePaidPerHour", service.getRatePerHour())
                    .put("pTimeIn", service.getTimeIn())
                    .put("pTimeOut", service.getTimeOut())
                    .put("totalAmountPaidPerDay", service.getTotalAmountPerDay())
                    .put("sdsReceiptID", sdsInvoice != null ? sdsInvoice.getSdsReceiptID() : 0));
        }
        input.put("sdsfrrServiceList", services);
        JSONArray deletedServices = new JSONArray();
        for (Integer serviceId : serviceDeleteList) {
            deletedServices.put(new JSONObject().put("serviceId", serviceId));
        }
        input.put("delFRRServiceID", deletedServices);
        input.put("billingDate", text(program.getBillingDate()));
        // 1 when an existing receipt's date was changed here; matches the flag sent with the
        // category detail request.
        input.put("DateChanged", sdsInvoice != null && !invoiceDate.equals(sdsInvoice.getReceiptDate()) ? 1 : 0);
        return new JSONObject().put("receiptInputMode", input);
    }

    /**
     * Trips of this receipt that were saved offline (no transportation id yet), as stored for the
     * mileage sync.
     */
    private ArrayList<OfflineMileageData> getPendingMileages() {
        ArrayList<OfflineMileageData> pending = new ArrayList<>();
        for (OfflineMileageData data : databaseHelper.getMileageSavedData(loginInfo.getUserId(), loginInfo.getAgencyArrayList().get(0))) {
            for (Mileage mileage : mileageList) {
                // Matched on mapping id; a stored row is added once for every matching trip in
                // mileageList.
                if (mileage.getTransportationID() == 0 && mileage.getMappingId() == data.getMileageMappingId()) {
                    pending.add(data);
                }
            }
        }
        return pending;
    }

    private void saveOnline() {
        try {
            // Offline-stored trips first, then trips edited here (mapping id -1). The list mixes
            // OfflineMileageData and Mileage, and requestUpload_MileageImages tells them apart by
            // type.
            ArrayList<Object> pending = new ArrayList<>(getPendingMileages());
            for (Mileage mileage : mileageList) {
                if (mileage.getMappingId() == -1) {
                    pending.add(mileage);
                }
            }
            if (!pending.isEmpty()) {
                uploadMileage(pending, 0);
            } else {
                // No trip to upload, so the receipt goes up at once.
                uploadInvoice(getSaveJson(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadInvoice(final JSONObject object) {
        // The token lookup runs on a new thread; the upload is posted back to mHandler so its
        // progress dialog and callbacks start on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Obtain a valid access token, then run the upload through the fragment's handler
                String accessToken = (new CheckTokenExpiry(getActivity())).getAccessToken();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        requestUploadImages(object, accessToken);
                    }
                });
            }
        }).start();
    }

    /**
     * Same pattern as uploadInvoice, for the trip at position in data; each finished trip starts
     * the next one through this method.
     */
    private void uploadMileage(final ArrayList data, final int position) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Obtain a valid access token, then run the upload through the fragment's handler
                String accessToken = (new CheckTokenExpiry(getActivity())).getAccessToken();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        requestUpload_MileageImages(data, position, accessToken);
                    }
                });
            }
        }).start();
    }

    /**
     * Each call builds a client whose interceptor adds the bearer token and the X-Agency header to
     * every request, with 60-second connect and read timeouts.
     */
    private OkHttpClient getClient(final String token) {
        return new OkHttpClient.Builder()
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request newRequest = chain.request().newBuilder()
                                .addHeader("Authorization", "Bearer " + token)
                                .addHeader("X-Agency", loginInfo.getAgencyArrayList().get(0))
                                .build();
                        return chain.proceed(newRequest);
                    }
                }).build();
    }

    /**
     * Uploads the receipt JSON with its new photos as one multipart call to SavSDSInvoice.
     */
    void requestUploadImages(final JSONObject object, String token) {
        try {
            progressDialog.show();
            ArrayList<MultipartBody.Part> parts = new ArrayList<>();
            // Only new local photos are sent; saved ones are already on the server, and removed
            // ones go as ids inside the JSON.
            for (SDSInvoice.InvoiceAttachments attachment : attachmentList) {
                if (attachment.localfile && attachment.getLocalImagepath() != null) {
                    RequestBody body = RequestBody.create(MediaType.parse("image"), new File(attachment.getLocalImagepath()));
                    // Each photo is a part named "file" whose file name is its description plus
                    // ".JPEG".
                    parts.add(MultipartBody.Part.createFormData("file", attachment.getImgDescription() + ".JPEG", body));
                }
            }
            // The receipt JSON travels as a text/plain part next to the file parts.
            RequestBody requestBodyjson = RequestBody.create(MediaType.parse("text/plain"), object.toString());
            Call<ResponseBody> call = new retrofit2.Retrofit.Builder().baseUrl(WebserviceUrls.SAVE_SDS_INVOICE).client(getClient(token)).build()
                    .create(WebServiceApi.class).uploadFiles(parts.toArray(new MultipartBody.Part[0]), requestBodyjson);
            call.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                    try {
                        dismissProgress();
                        // 200 with success false shows the server's message and keeps the changes;
                        // 401 logs the user out; any other code shows the HTTP message.
                        if (response.code() == 200) {
                            JSONObject jsonResult = new JSONObject(response.body().string());
                            if (jsonResult.getBoolean("success")) {
                                Toast.makeText(activity, "Data Saved Successfully", Toast.LENGTH_SHORT).show();
                                savedAndLeave();
                            } else {
                                commonUtils.showCustomAlertDailog(getString(R.string.alert_title), jsonResult.getString("message"));
                            }
                        } else if (response.code() == 401) {
                            Toast.makeText(activity, getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
                            commonUtils.logoutApp();
                        } else {
                            commonUtils.showCustomAlertDailog(getString(R.string.alert_title), response.message());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    dismissProgress();
                    // With no connection the receipt falls back to the offline store; with one,
                    // only the error is shown.
                    if (!commonUtils.isConnectingToInternet(activity)) {
                        saveOffline();
                    } else {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.http_error));
                    }
                }
            });
        } catch (Exception e) {
            dismissProgress();
            e.printStackTrace();
        }
    }

    /**
     * The save request (SavSDSMileage) of a trip added or changed on this receipt: the trip screen
     * returns it unsaved (mapping id -1; transportation id 0 when new), with the fields and the leg
     * that its own save sends.
     */
    private JSONObject getNewTripJson(Mileage mileage) throws JSONException {
        // One leg per MileageTrip; each carries the trip-level transportation id and comment,
        // times converted for the web call (empty when unset) and odometer readings as strings.
        JSONArray legs = new JSONArray();
        for (MileageTrip trip : mileage.getMileageTripList()) {
            legs.put(new JSONObject().put("mileageTripID", trip.getMileageTripID()).put("transportationID", mileage.getTransportationID()).put("tripComment", mileage.getComment())
                    .put("miles", trip.getMiles()).put("amount", trip.getAmount()).put("byAmount", trip.getByAmount())
                    .put("startIsManual", trip.getStartIsManual() ? 1 : 0).put("startTrip", trip.getStartTrip())
                    .put("startTimeOfTrip", TextUtils.isEmpty(trip.getStartTimeOfTrip()) ? "" : commonUtils.convertDateTimeForWebCall(trip.getStartTimeOfTrip()))
                    .put("startLatitude", trip.getStartLatitude()).put("startLongitude", trip.getStartLongitude())
                    .put("startStreet", trip.getStartStreet()).put("startCity", trip.getStartCity())
                    .put("startState", trip.getStartState()).put("startPostalCode", trip.getStartPostalCode())
                    .put("stopIsManual", trip.getStopIsManual() ? 1 : 0).put("stopTrip", trip.getStopTrip())
                    .put("stopTimeOfTrip", TextUtils.isEmpty(trip.getStopTimeOfTrip()) ? "" : commonUtils.convertDateTimeForWebCall(trip.getStopTimeOfTrip()))
                    .put("stopLatitude", trip.getStopLatitude()).put("stopLongitude", trip.getStopLongitude())
                    .put("stopStreet", trip.getStopStreet()).put("stopCity", trip.getStopCity())
                    .put("stopState", trip.getStopState()).put("stopPostalCode", trip.getStopPostalCode())
                    .put("roundtrip", trip.getRoundTrip()).put("tripSequence", 0).put("tollAndParkingFee", trip.getTollAndParkingFee())
                    .put("startMiles", String.valueOf(trip.getStartOdometer())).put("stopMiles", String.valueOf(trip.getStopOdometer()))
                    .put("automatic", trip.getAutomatic()).put("autoMiles", trip.getAutoMiles()).put("adjustmentReason", trip.getAdjustmentReason()));
        }
        String userName = loginInfo.getAgencyArrayList().get(0) + "\\" + loginInfo.getUserName();
        // mappingID and receiptID are 0 here; the trip is tied to the receipt afterwards through
        // mileageClientReceiptList in the receipt JSON.
        JSONObject input = new JSONObject().put("mappingID", 0).put("transportationID", mileage.getTransportationID()).put("receiptID", 0)
                .put("clientID", mileage.getMileageClientID()).put("userID", Integer.parseInt(loginInfo.getUserId()))
                .put("transportationDate", commonUtils.convertDateForWebCall(mileage.getTransportationDate()))
                .put("miles", mileage.getTotalMiles()).put("comment", mileage.getComment()).put("mileageSource", "INDIVIDUAL")
                .put("therapyID", mileage.getTherapyID()).put("paidToID", mileage.getVendorId()).put("sysUserID", userName)
                .put("enterdBy", loginInfo.getLastName() + ", " + loginInfo.getFirstName()).put("siteId", 0)
                .put("tripAttestation", mileage.getTripAttestation()).put("isTripAcknowledged", mileage.getIsTripAcknowledged())
                .put("mileageTripList", legs).put("mileageAttachmentList", new JSONArray()).put("mileageAttachmentDeleteList", new JSONArray())
                .put("mileageTripDeleteList", new JSONArray()).put("mileageFavouriteAddressSaveList", new JSONArray());
        return new JSONObject().put("inputMode", input);
    }

    /**
     * Uploads the trip at position with its photos (SavSDSMileage): a trip added or changed on this receipt, or
     * one saved offline with its stored photos. On success the trip gets its transportation id (and
     * an offline one's local rows are removed); then the next trip, and after the last one the
     * receipt itself, is uploaded.
     */
    void requestUpload_MileageImages(final ArrayList data, final int position, String token) {
        try {
            progressDialog.show();
            // A Mileage entry is a trip edited here; anything else is cast to OfflineMileageData.
            final Mileage newTrip = data.get(position) instanceof Mileage ? (Mileage) data.get(position) : null;
            final OfflineMileageData mileageData = newTrip == null ? (OfflineMileageData) data.get(position) : null;
            final String userId = loginInfo.getUserId(), agency = loginInfo.getAgencyArrayList().get(0);
            ArrayList<MultipartBody.Part> parts = new ArrayList<>();
            if (newTrip != null) {
                // An edited trip sends only its new local photos.
                for (MileagePhoto photo : newTrip.getAttachmentList()) {
                    if (photo.localfile) {
                        parts.add(MultipartBody.Part.createFormData("file", photo.ImageDescription + ".JPEG", RequestBody.create(MediaType.parse("image"), new File(photo.ImgUrl))));
                    }
                }
            } else for (String image : databaseHelper.getMileageImages(userId, agency, mileageData.getSaveJsonId())) {
                // An offline trip sends every stored, non-empty image path under its own file
                // name.
                if (image != null && !image.isEmpty()) {
                    File file = new File(image);
                    parts.add(MultipartBody.Part.createFormData("file", file.getName(), RequestBody.create(MediaType.parse("image"), file)));
                }
            }
            // An offline trip sends the JSON stored when it was saved, unchanged.
            RequestBody requestBodyjson = RequestBody.create(MediaType.parse("text/plain"), newTrip != null ? getNewTripJson(newTrip).toString() : mileageData.getSavedJson());
            Call<ResponseBody> call = new retrofit2.Retrofit.Builder().baseUrl(WebserviceUrls.SAVE_MILEAGE).client(getClient(token)).build()
                    .create(MileageUploadServiceApi.class).uploadFiles(parts.toArray(new MultipartBody.Part[0]), requestBodyjson);
            call.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                    try {
                        dismissProgress();
                        if (response.code() == 200) {
                            JSONObject jsonResult = new JSONObject(response.body().string());
                            if (jsonResult.getBoolean("success")) {
                                // The new transportation id is read from the first item of the
                                // response.
                                JSONObject item = jsonResult.getJSONArray("items").getJSONObject(0);
                                if (newTrip != null) {
                                    newTrip.setTransportationID(item.getInt("transportationID"));
                                } else for (Mileage mileage : mileageList) {
                                    // The id goes to every trip here with that mapping id and no
                                    // id yet, so the receipt JSON can link it.
                                    if (mileage.getTransportationID() == 0 && mileage.getMappingId() == mileageData.getMileageMappingId()) {
                                        mileage.setTransportationID(item.getInt("transportationID"));
                                    }
                                }
                                // Removes the uploaded offline trip's image, leg, trip and
                                // saved-JSON rows for its mapping id.
                                if (newTrip == null) {
                                    int mappingId = mileageData.getMileageMappingId();
                                    databaseHelper.deleteSavedMileageImageTable(mappingId, userId, agency);
                                    databaseHelper.deleteSavedMileageTripTable(mappingId, userId, agency);
                                    databaseHelper.deleteMileageDataTable(mappingId, userId, agency);
                                    databaseHelper.deleteSavedJSONMileageDataTable(mappingId, userId, agency);
                                }
                                // Each success starts the next trip; after the last, the receipt
                                // JSON is rebuilt with the new transportation ids and uploaded. A
                                // failed trip ends the chain, so later trips and the receipt are
                                // not sent.
                                if (position + 1 < data.size()) {
                                    uploadMileage(data, position + 1);
                                } else {
                                    uploadInvoice(getSaveJson(0));
                                }
                            } else {
                                commonUtils.showCustomAlertDailog(getString(R.string.alert_title), jsonResult.getString("message"));
                            }
                        } else if (response.code() == 401) {
                            Toast.makeText(activity, getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
                            commonUtils.logoutApp();
                        } else {
                            commonUtils.showCustomAlertDailog(getString(R.string.alert_title), response.message());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    dismissProgress();
                    // Trips already uploaded keep their new ids in mileageList, so the offline
                    // save records them as linked.
                    if (!commonUtils.isConnectingToInternet(activity)) {
                        saveOffline();
                    } else {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.http_error));
                    }
                }
            });
        } catch (Exception e) {
            dismissProgress();
            e.printStackTrace();
        }
    }

    /**
     * Stores the receipt, its photos, services and trips (and what was removed from them) for the
     * offline sync. If the receipt or a photo row fails, the rows written so far are removed.
     */
    private void saveOffline() {
        try {
            String userId = loginInfo.getUserId(), agency = loginInfo.getAgencyArrayList().get(0);
            // insertReciptSaveJSONData numbers the row MAX(ID)+1, taken before its insert
            int mappingId = databaseHelper.getJsonId() + 1;
            JSONObject json = getSaveJson(mappingId);
            long rowId = databaseHelper.insertReciptSaveJSONData(json.toString(), userId, agency);
            // -1 means the first insert failed; nothing else has been written, so there is nothing
            // to remove.
            if (rowId == -1) {
                Toast.makeText(activity, "Offline insertion error", Toast.LENGTH_SHORT).show();
                return;
            }
            // The saved JSON's row id ties the receipt, photo, service and trip rows back to it.
            int saveDataId = (int) rowId;
            SDSInvoiceDetails.SDSBudgetCategory category = categoryList.get(spinnerCategory.getSelectedItemPosition());
            long reciptId = databaseHelper.insertReciptData(json, userId, agency, rowId, mappingId,
                    getSelectedProgram().getPgmDaTherapyName(), category.getItemType(), vendorInfo.getVendorName(),
                    mileageList.isEmpty() ? 0 : 1);
            // Only the receipt row and the photo rows decide success; the service and trip inserts
            // are not checked.
            boolean inserted = reciptId != -1;
            for (Long imageRow : databaseHelper.insertReciptImages(attachmentList, userId, agency, saveDataId, reciptId, mappingId)) {
                inserted = inserted && imageRow != -1;
            }
            databaseHelper.insertReciptDeleteImages(deletedAttachmentList, saveDataId, reciptId, mappingId, userId, agency);
            databaseHelper.insertReceiptServiceData(serviceList, userId, agency, saveDataId, reciptId, mappingId);
            databaseHelper.insertReceiptDeleteServices(serviceDeleteList, saveDataId, reciptId, mappingId, userId, agency);
            databaseHelper.insertInvocieMileages(mileageList, saveDataId, reciptId, userId, agency);
            databaseHelper.insertInvocieMileagesDeleteList(mileageDeleteList, saveDataId, reciptId, mappingId, userId, agency);
            if (!inserted) {
                databaseHelper.deleteReciptErrorCase(mappingId, reciptId, userId, agency);
                Toast.makeText(activity, "Offline insertion error", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, "Data saved offline", Toast.LENGTH_SHORT).show();
                savedAndLeave();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** After a save: to the launch screen if that was asked for, else to the receipt list. */
    private void savedAndLeave() {
        // Clears the changed state first, so a later back press or launchpad tap finds nothing
        // unsaved.
        disableSave();
        if (launchpadClicked) {
            gotoLaunchScreen();
        } else if (finishAfterSave) {
            // Set by the unsaved dialog's Yes after a back press.
            activity.finish();
        } else if (getParentFragment() instanceof ReceiptFragment) {
            ((ReceiptFragment) getParentFragment()).showReciptList();
        }
    }
    /*endregion*/

    /*region host navigation*/
    public void onLaunchPadClick() {
        // Kept so that a save started from the unsaved dialog ends on the launch screen.
        launchpadClicked = true;
        if (isDirty()) {
            showUnsavedDialog();
        } else {
            gotoLaunchScreen();
        }
    }

    public void onBackPressed() {
        launchpadClicked = false;
        if (isDirty()) {
            showUnsavedDialog();
        } else {
            activity.finish();
        }
    }

    /**
     * "Yes" saves and then leaves, "No" leaves without saving; the dialog cannot be cancelled.
     */
    private void showUnsavedDialog() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialog_yes_no);
        dialog.setCancelable(false);
        ((TextView) dialog.findViewById(R.id.txtMessage)).setText("Do you want to save the changes?");
        dialog.findViewById(R.id.yesButton_layout).setOnClickListener(v -> {
            dialog.dismiss();
            // After back, the screen closes once saved; after the launchpad, launchpadClicked
            // already routes savedAndLeave there.
            finishAfterSave = !launchpadClicked;
            onSaveClick();
        });
        dialog.findViewById(R.id.noButton_layout).setOnClickListener(v -> {
            dialog.dismiss();
            // Cleared so nothing asks again while leaving.
            disableSave();
            if (launchpadClicked) {
                gotoLaunchScreen();
            } else {
                activity.finish();
            }
        });
        dialog.show();
    }

    private void gotoLaunchScreen() {
        // CLEAR_TOP returns to an existing HomeActivity instead of stacking a new one, and this
        // activity finishes.
        startActivity(new Intent(activity, HomeActivity.class)
                .putExtra("INDIVIDUAL", clientInfo)
                .putExtra("ENABLE_DASHBOARD", "TRUE")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        activity.finish();
    }
    /*endregion*/

    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Maps null to an empty string so comparisons and JSON values never carry null.
     */
    private static String text(String value) {
        return value == null ? "" : value;
    }

    /*region SDSBudgetViewDelegates*/
    @Override
    public void sdsBudgetParseStarted() {
        // Posted to the main-thread handler; a dialog already showing is left as is.
        mHandler.post(() -> {
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.show();
            }
        });
    }

    /**
     * Programs and payees of the invoice date arrive: fills the program spinner and preselects the
     * receipt's program (or THERAPY_ID) and payee.
     */
    @Override
    public void sdsBudgetParseDone() {
        mHandler.post(() -> {
            try {
                dismissProgress();
                // The helper leaves the parsed details in budgetExtras under "mData".
                invoiceDetails = (SDSInvoiceDetails) budgetExtras.get("mData");
                if (dataUpdateListener != null) {
                    dataUpdateListener.updateInvoiceDetails(invoiceDetails);
                }
                programList = invoiceDetails.getSdsBudgetProgramArrayList() != null ? invoiceDetails.getSdsBudgetProgramArrayList() : new ArrayList<>();
                if (programList.isEmpty()) {
                    commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.receipt_no_program));
                }
                ArrayList<String> names = new ArrayList<>();
                int selection = 0;
                // Preselects the program whose therapy id matches; with no match, position 0 stays
                // selected.
                for (int i = 0; i < programList.size(); i++) {
                    names.add(programList.get(i).getPgmDaTherapyName());
                    if (programList.get(i).getPgmTherapyId() == selectedTherapyId) {
                        selection = i;
                    }
                }
                // Index 0 is the placeholder, so no match (or a match at 0) clears the id, e.g.
                // when the receipt's program does not exist on a newly chosen date.
                if (selection == 0) {
                    selectedTherapyId = 0;
                }
                spinnerProgram.setAdapter(new CustomSpinnerAdapter(names, activity));
                // This selection fires the program listener, which requests the categories for it.
                spinnerProgram.setSelection(selection);
                // An existing receipt's payee is matched only while vendorInfo is null: by
                // external vendor id when the receipt has one, otherwise by a non-zero vendor id.
                // The last match wins.
                if (sdsInvoice != null && vendorInfo == null && invoiceDetails.getInvoiceVendorInfoList() != null) {
                    for (InvoiceVendorInfo vendor : invoiceDetails.getInvoiceVendorInfoList()) {
                        if ((sdsInvoice.getExternalVendorId() != 0 && vendor.getExternalVendorID() == sdsInvoice.getExternalVendorId())
                                || (sdsInvoice.getExternalVendorId() == 0 && vendor.getVendorId() != 0 && vendor.getVendorId() == sdsInvoice.getVendorId())) {
                            vendorInfo = vendor;
                        }
                    }
                }
                showPayee();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void sdsBudgetParseError(final String message) {
        mHandler.post(() -> {
            dismissProgress();
            commonUtils.showCustomAlertDailog(getString(R.string.alert_title), message);
        });
    }

    @Override
    public void sdsBudgetPraseAborted() {
        activityLogout();
    }

    @Override
    public HashMap<String, Object> getBudgetExtras() {
        return budgetExtras;
    }

    @Override
    public void sdsReferentialParseStarted() {
    }

    @Override
    public void sdsReferentialParseDone() {
    }

    @Override
    public void sdsReferentialParseError(String message) {
    }

    @Override
    public void sdsReferentialPraseAborted() {
    }

    @Override
    public HashMap<String, Object> getReferentialExtras() {
        // No referential is loaded here; it arrives in the arguments.
        return null;
    }

    @Override
    public void sdsCategoryParseStarted() {
        sdsBudgetParseStarted();
    }

    @Override
    public void sdsCategoryParseDone() {
        mHandler.post(() -> {
            try {
                dismissProgress();
                // The helper leaves the category list in categoryExtras under "mData"; entry 0 is
                // the placeholder.
                categoryList = (ArrayList<SDSInvoiceDetails.SDSBudgetCategory>) categoryExtras.get("mData");
                if (dataUpdateListener != null) {
                    dataUpdateListener.updateCategoryList(categoryList);
                }
                ArrayList<String> names = new ArrayList<>();
                int selection = 0;
                for (int i = 0; i < categoryList.size(); i++) {
                    SDSInvoiceDetails.SDSBudgetCategory category = categoryList.get(i);
                    // Entry 0 shows its item type alone; others append " - " and the sub-type when
                    // one is set, e.g. type "X" with sub "Y" shows "X - Y".
                    names.add(i == 0 || text(category.getItemTypeSub()).isEmpty() ? category.getItemType()
                            : category.getItemType() + " - " + category.getItemTypeSub());
                    // Matched on both ids; no match keeps position 0 and clears both ids, as for
                    // programs.
                    if (category.getItemTypeId() == selectedItemTypeId && category.getItemTypeSubId() == selectedItemTypeSubId) {
                        selection = i;
                    }
                }
                if (selection == 0) {
                    selectedItemTypeId = 0;
                    selectedItemTypeSubId = 0;
                }
                spinnerCategory.setAdapter(new CustomSpinnerAdapter(names, activity));
                // The selection fires the category listener, which requests the limits for any
                // non-zero position.
                spinnerCategory.setSelection(selection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void sdsCategoryParseError(String message) {
        sdsBudgetParseError(message);
    }

    @Override
    public void sdsCategoryPraseAborted() {
        activityLogout();
    }

    @Override
    public HashMap<String, Object> getCategoryExtras() {
        return categoryExtras;
    }

    @Override
    public void sdsInvoiceAttachmentParseStarted() {
    }

    /** One saved photo's image arrived (set on the attachment); shows it and asks for the next. */
    @Override
    public void sdsInvoiceAttachmentParseDone(String documentNoteId) {
        // Redraws with the new image, then requests the next saved photo still without one.
        mHandler.post(() -> {
            showPhotos();
            fetchNextAttachment();
        });
    }

    @Override
    public void sdsinvoiceAttachmentparseError(String message) {
    }

    @Override
    public void sdsInvoiceAttachmnentParseAborted() {
        activityLogout();
    }

    @Override
    public HashMap<String, Object> getAttachmentFileExtras() {
        return attachmentExtras;
    }

    @Override
    public HashMap<String, Object> getInvoiceMileageExtras() {
        return mileageExtras;
    }

    /**
     * A returnMsg of "false" stops the save and shows the validation message; otherwise the
     * receipt is uploaded.
     */
    @Override
    public void sdsInvoiceSaveValidationDone(final CommonReturnMessage message) {
        mHandler.post(() -> {
            dismissProgress();
            // Only a returnMsg of "false" (any case) blocks the save; a null message lets the
            // upload go ahead.
            if (message != null && "false".equalsIgnoreCase(message.getReturnMsg())) {
                commonUtils.showHtmlAlertDailog(getString(R.string.alert_title), message.getValidationMsg());
            } else {
                saveOnline();
            }
        });
    }

    @Override
    public void saveInvoiceMilegaeDone() {
    }
    /*endregion*/

    /*region CommonViewDelegates: the reimburse-for list (activityDone) and the receipt's trips (activityCompleted)*/
    @Override
    public void activityStarted() {
    }

    /** Both loads put their list under the same "mData" key: each callback takes its own at once. */
    @Override
    public void activityDone() {
        // Read at once, before posting, because the trip load writes the same "mData" key.
        final ArrayList<InvoiceReimburseToModel> items = (ArrayList<InvoiceReimburseToModel>) extras.get("mData");
        mHandler.post(() -> {
            try {
                reimburseList = new ArrayList<>();
                ArrayList<String> names = new ArrayList<>();
                names.add("Select");
                int selection = 0;
                for (InvoiceReimburseToModel item : items) {
                    // Inactive entries are kept only when they are the receipt's current value, so
                    // an earlier choice still shows.
                    if (item.isActive() || item.getReimburseFor().equals(reimburseFor)) {
                        reimburseList.add(item);
                        names.add(item.getReimburseFor());
                        if (item.getReimburseFor().equals(reimburseFor)) {
                            // Positions count the "Select" entry, so the item at reimburseList
                            // index i sits at position i + 1.
                            selection = names.size() - 1;
                        }
                    }
                }
                spinnerReimburse.setAdapter(new CustomSpinnerAdapter(names, activity));
                spinnerReimburse.setSelection(selection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void activityStopped(String message) {
    }

    @Override
    public void activityAborted(String message) {
    }

    @Override
    public void activityLogout() {
        mHandler.post(() -> {
            dismissProgress();
            Toast.makeText(activity, getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
            commonUtils.logoutApp();
        });
    }

    @Override
    public void activityCompleted() {
        // Replaces the trip list as a whole; a null from the map becomes a null list, which
        // showCounts and getTotalMiles accept.
        final ArrayList<Mileage> trips = (ArrayList<Mileage>) extras.get("mData");
        mHandler.post(() -> {
            mileageList = trips;
            showCounts();
        });
    }

    @Override
    public HashMap<String, Object> getExtra() {
        return extras;
    }
    /*endregion*/

    /*region DescriptionDialog.DialogViewDelegates*/
    @Override
    public void onDialogDismiss() {
    }

    @Override
    public void onCheckMemoSave(String message) {
        // Only a different memo counts as a change.
        if (!message.equals(checkMemo)) {
            checkMemo = message;
            txtCheckMemo.setText(checkMemo);
            enableSave();
        }
    }

    @Override
    public void onPurposeSave(String message) {
    }
    /*endregion*/
}
