/*
 * Lets the user add or edit one time-in and time-out service entry for an invoice on a chosen
 * date, derive its hours and daily total from a rate per hour, and hand the entry back to the
 * calling screen as an activity result. Intent extras seed the fields, and fillData prefills them
 * when an existing entry is passed in. Each accepted time pick updates the timeInDate and
 * timeOutDate calendars and calls getDifferenceInTime, which must run before
 * calculateTotalAmountPerDay because it sets the shared totalDuration that the total is built
 * from. Saving runs local checks, then a server validation through SDSHelper whose outcome reaches
 * activityDone; only on success is the entry built by getInvoiceData and returned through
 * gotoListScreen.
 */
package com.talbeno.android.everomycareportal.SDS;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.talbeno.android.everomycareportal.GlobalData;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.InvoiceServiceHelper;
import com.talbeno.android.everomycareportal.Helper.SDSHelper;
import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.InvoiceServiceModel;
import com.talbeno.android.everomycareportal.Model.InvoiceVendorInfo;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.SDSBudgetProgram;
import com.talbeno.android.everomycareportal.Model.SDSInvoice;
import com.talbeno.android.everomycareportal.Model.SDSReceiptServiceOverlapValidation;
import com.talbeno.android.everomycareportal.Offline.OfflineMapping;
import com.talbeno.android.everomycareportal.Offline.OfflineSyncCompletedBroadcast;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonFullViewDialog;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class InvoiceServiceAddActivity extends BaseAppCompatActivity implements View.OnClickListener, CommonFullViewDialog.DialogViewDelegates, OfflineSyncCompletedBroadcast.SyncDelegates, CommonViewDelegates {

    /**
     * Supplies the logged-in user's details, read once for the header and again at save time for
     * the access token and agency.
     */
    private DatabaseHelper dbHelper;
    private TextView txtOtherDetails, btnSave, txtName;
    private ClientInfo clientInfo;
    private int mCurrentAPIVersion;
    private ProgressDialog progressDialog;
    private Handler mHandler;
    private HashMap<String, Object> extras;
    private LoginInfo loginInfo;
    private ImageView userImageView;
    /**
     * selectedDate holds the service date in the form that validateSameDataAdded parses as
     * yyyy-MM-dd; invoiceDate is split on "-" as year, month and day to bound the date picker;
     * am_pm carries the AM or PM of the time last read or picked between showTimePicker and
     * showTimePickerDialog.
     */
    private String selectedDate,invoiceDate, am_pm = "";
    private CommonUtils commonUtils;
    private EditText textViewDate,editTextTimeIn,editTextTimeOut, editTextNoOfHours, editTextRatePerHour, editTextTotalAmount;
    private OfflineSyncCompletedBroadcast offlineSyncCompletedBroadcast;
    private boolean launchpadClicked = false;
    /**
     * Stays -1 when the caller passes no EDIT_POSITION, and is handed back unchanged in the save
     * result.
     */
    private int edit_Position = -1;
    private ImageButton imageTimeIn,imageTimeOut;
    private LinearLayout linearDate;
    /**
     * Compared as a float with the entered rate at save time; a lower rate blocks the save.
     */
    private String minimumAmountToValidate ="";
    private SDSBudgetProgram invoiceSelectedProgram;
    private InvoiceVendorInfo invoiceVendorInfo;
    private CheckBox checkBoxOverNight;
    private SDSInvoice sdsInvoice;
    /**
     * id is the service id put into the returned entry; offlineSyncDone replaces it with the
     * synced data id when a sync mapping matches mappingId.
     */
    private int id = 0,mappingId = 0;
    /**
     * Non-null when an existing entry is being edited; its absence is what marks the result as a
     * new service.
     */
    private InvoiceServiceModel invoiceServiceModel;
    /**
     * Entries already on the invoice, replaced by the caller's list in onCreate and scanned for
     * time overlaps before each save.
     */
    private ArrayList<InvoiceServiceModel> arrayListAdded = new ArrayList<>();
    private InvoiceServiceHelper invoiceServiceHelper;
    SDSHelper sdsHelper;
    /**
     * Both hold today's date with the picked hour and minute; time in has 0 seconds and time out
     * 15 seconds, which the whole-minute division in getDifferenceInTime drops, so the shown
     * duration is unaffected.
     */
    private Calendar timeInDate,timeOutDate;
    /**
     * Minutes between time in and time out, written by getDifferenceInTime and read by
     * calculateTotalAmountPerDay.
     */
    private Integer totalDuration = 0;
    /**
     * Hours in the "H.MM" form sent with the entry, written by getDifferenceInTime.
     */
    private Float totalDurationToWeb = 0f;

    /**
     * Reads the caller's extras, binds views and helpers, fills the header, decides which fields
     * are editable, wires the rate and overnight listeners, and leaves the save button disabled
     * until the user changes something.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        try {
            new CommonUtils(this).setPORTRAITforMobile();

            setContentView(R.layout.activity_add_service_invoice);

            // Every value below comes from the launching intent; any key it omits leaves that
            // field null, or -1 for EDIT_POSITION.
            if (getIntent() != null && getIntent().getExtras() != null) {
                clientInfo = getIntent().getParcelableExtra("INDIVIDUAL_DETAILS");
                sdsInvoice = getIntent().getParcelableExtra("INVOICE_DETAILS");
                edit_Position = getIntent().getIntExtra("EDIT_POSITION",-1);
                invoiceDate = getIntent().getExtras().getString("INVOICE_DATE");
                invoiceSelectedProgram = getIntent().getExtras().getParcelable("SELECTED_PROGRAM");
                invoiceServiceModel = getIntent().getParcelableExtra("SERVICE");
                invoiceVendorInfo = getIntent().getExtras().getParcelable("VENDOR DETAILS");
                selectedDate = getIntent().getExtras().getString("SERVICE_DATE");
                minimumAmountToValidate = getIntent().getExtras().getString("SERVICE_MINIMUM_AMOUNT");
                arrayListAdded = getIntent().getExtras().getParcelableArrayList("ADDED_ARRAY_LIST");

            }
            // Views are bound right after setContentView and before anything below reads or writes
            // them.
            initialization();


            dbHelper = new DatabaseHelper(this);
            loginInfo = dbHelper.getLoginInfo();
            commonUtils = new CommonUtils(this);
            mHandler = new Handler();
            extras = new HashMap<>();
            sdsHelper = new SDSHelper(this, this);
            invoiceServiceHelper = new InvoiceServiceHelper(this,this,this);
            progressDialog = new ProgressDialog(this);
            offlineSyncCompletedBroadcast = new OfflineSyncCompletedBroadcast();
            mCurrentAPIVersion = Build.VERSION.SDK_INT;





            AppCompatTextView txtUserName = findViewById(R.id.txtLoginUserName);
            txtUserName.setText(loginInfo.getFullName());
            txtName.setText(clientInfo.getClientName());
            txtOtherDetails.setText(clientInfo.getClientAge() + " Years" + ", " + clientInfo.getClientGender());
            commonUtils.setUserImage(clientInfo.getClientGender(), clientInfo.getClientImage(), userImageView);

            // A supplied service date is shown in the calendar display form; otherwise today is
            // used for both the service and invoice date, so the date picker then opens on today's
            // month.
            if (selectedDate != null && !selectedDate.equalsIgnoreCase("")) {
                String csDate = commonUtils.convertDateForInvoiceServiceCalender(selectedDate);
                csDate.split("-");
                textViewDate.setText(""+csDate);
            } else {
                selectedDate = commonUtils.getCurrentDateInvoiceService();
                invoiceDate = commonUtils.getCurrentDateInvoiceService();
                String currentDate = commonUtils.getCurrentDate();
                currentDate.split("-");
                textViewDate.setText("" + currentDate);
            }

            // When an existing invoice is passed, its fields stay editable only if both the
            // program and the invoice are marked editable; a program with 1 and an invoice with 0,
            // for example, locks every time and rate control.
            if(sdsInvoice!= null){
                boolean enableFields = false;
                if(invoiceSelectedProgram!= null && invoiceSelectedProgram.getIsEditable() == 1 && sdsInvoice.getIsEdit() == 1){
                    enableFields = true;
                }

                linearDate.setEnabled(enableFields);
                editTextTimeIn.setEnabled(enableFields);
                editTextTimeOut.setEnabled(enableFields);
                editTextRatePerHour.setEnabled(enableFields);
                imageTimeIn.setEnabled(enableFields);
                imageTimeOut.setEnabled(enableFields);
                checkBoxOverNight.setEnabled(enableFields);
            }

            // Save is only offered for an editable program; a hidden button also keeps the back
            // and launchpad handlers from prompting to save.
            if (invoiceSelectedProgram!= null && invoiceSelectedProgram.getIsEditable() == 1 ){
                btnSave.setVisibility(View.VISIBLE);
            }else {
                btnSave.setVisibility(View.GONE);
            }

            // Each rate edit marks the form changed and recomputes the total from the current
            // totalDuration; a rate typed starting with "." is cleared instead, which fires this
            // watcher again with empty text and sets the total to "0".
            editTextRatePerHour.addTextChangedListener(new TextWatcher() {
                public void afterTextChanged(Editable s) {
                    // Text view has been modified

                    if(!s.toString().startsWith(".")){
                        enableSaveButton();
                        calculateTotalAmountPerDay(s.toString());
                    }else{
                        editTextRatePerHour.setText("");
                    }
                }

                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Nothing to do.
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Nothing to do.
                }
            });

            // Ticking overnight only changes the result when Out is 11:59 PM. Hours are recomputed
            // on every click once both times are set, and the total only when a rate is present.
            checkBoxOverNight.setOnClickListener(view -> {

                // The save button is enabled on every tick, even before both times are set.
                enableSaveButton();

                if (timeInDate == null || timeOutDate == null) {
                    return;
                }
                editTextNoOfHours.setText(getDifferenceInTime(timeInDate.getTime(), timeOutDate.getTime(),checkBoxOverNight.isChecked(),false));
                if(!editTextRatePerHour.getText().toString().isEmpty()){
                    calculateTotalAmountPerDay(editTextRatePerHour.getText().toString());
                }

            });

            // Prefilling runs before the save button is disabled, because setting the rate text
            // inside fillData fires the rate watcher, which enables the button.
            if(invoiceServiceModel!= null){
                fillData(invoiceServiceModel);
            }

            // Disabling last leaves an untouched form with no unsaved changes, so back and
            // launchpad leave without prompting.
            disableSaveButton();



        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The grey, disabled state doubles as the "no unsaved changes" flag that onBackButton_Click
     * and onLaunchpadClick read.
     */
    private void disableSaveButton(){
        try{
            btnSave.setClickable(false);
            btnSave.setEnabled(false);
            btnSave.setTextColor(Color.parseColor("#AEB0B3"));
            btnSave.setBackgroundResource(R.drawable.savebtn_pressed);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Called from every edit path (rate, overnight, date, time picks, dialog completion) to mark
     * the form as changed and allow saving.
     */
    private void enableSaveButton(){
        try{
            btnSave.setClickable(true);
            btnSave.setEnabled(true);
            btnSave.setTextColor(Color.WHITE);
            btnSave.setBackgroundResource(R.drawable.save_cusbtn_selector);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Loads a stored entry into the form and rebuilds the time calendars and shared duration state
     * so later edits and an unchanged save work from it.
     */
    @SuppressLint("SetTextI18n")
    private void fillData(InvoiceServiceModel invoiceServiceModel){
        id = invoiceServiceModel.getServiceId();
        mappingId = invoiceServiceModel.getMappingId();
        // Times are shown in the "hh:mm a" form that the parsing below and showTimePicker expect.
        editTextTimeIn.setText(commonUtils.convertInvoiceServiceDateTimetoLocal(invoiceServiceModel.getTimeIn()));
        editTextTimeOut.setText(commonUtils.convertInvoiceServiceDateTimetoLocal(invoiceServiceModel.getTimeOut()));

        // The stored hours value uses the "H.MM" form built in getDifferenceInTime. The part before
        // the point is hours and the part after is minutes, in two digits once the float's dropped
        // trailing zero is put back (2.3 is 2 Hrs 30 Mins).
        String hoursVal = invoiceServiceModel.getNoOFHours().toString();

        String []arr = hoursVal.split("\\.");
        String hr = arr[0];
        // Worked through: "2.3" gives arr[1] "3", padded to "30", so 30 minutes; "2.05" gives
        // "050", cut to "05", so 5; "2.0" gives "00", so 0.
        String min = String.valueOf(Integer.parseInt((arr[1] + "0").substring(0, 2)));
        editTextNoOfHours.setText(hr+" "+"Hrs"+" "+min+" "+"Mins");


        // Setting the rate fires the rate watcher, which writes a recomputed total; the stored
        // total is set afterwards so it is the value left on screen.
        editTextRatePerHour.setText(invoiceServiceModel.getRatePerHour().toString());
        editTextTotalAmount.setText(invoiceServiceModel.getTotalAmountPerDay().toString());

        // Parsing "hh:mm a" yields times on the epoch day, so only their hour and minute are
        // copied onto today's calendars, matching how the time pickers build them.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        try {
            Date timeInDate = sdf.parse(editTextTimeIn.getText().toString());
            Date timeOutDate = sdf.parse(editTextTimeOut.getText().toString());

            Calendar calendar1 = Calendar.getInstance();
            Calendar calendar2 = Calendar.getInstance();
            calendar1.set(Calendar.HOUR_OF_DAY, timeInDate.getHours());
            calendar1.set(Calendar.MINUTE, timeInDate.getMinutes());
            calendar1.set(Calendar.SECOND, 0);
            int time1 = calendar1.get(Calendar.AM_PM);

            calendar2.set(Calendar.HOUR_OF_DAY, timeOutDate.getHours());
            calendar2.set(Calendar.MINUTE, timeOutDate.getMinutes());
            // Time out gets 15 seconds as the picker gives it, keeping both ways of filling the
            // calendars alike.
            calendar2.set(Calendar.SECOND, 15);

            am_pm = time1 == 0 ? "AM" : "PM";

            this.timeInDate = calendar1;
            this.timeOutDate = calendar2;

            checkBoxOverNight.setChecked(invoiceServiceModel.getIsOverNight() == 1);


            // The returned text is discarded because the hours field was already filled above; the
            // call is made so totalDuration and totalDurationToWeb match the stored times before
            // any further edit or save.
            getDifferenceInTime(timeInDate,timeOutDate,checkBoxOverNight.isChecked(),true);

        }catch (ParseException e){
            e.printStackTrace();
        }
    }

    @Override
    public HashMap<String, Object> getExtra() {
        return extras;
    }

    /**
     * Scans the sync results and, for each invoice service mapping whose mapping id equals this
     * entry's mappingId, takes the server data id as the entry's id; a later match in the list
     * overwrites an earlier one.
     */
    @Override
    public void offlineSyncDone(ArrayList<OfflineMapping> arrayList) {
        try{
            if(arrayList != null && !arrayList.isEmpty()){
                for (int i = 0; i< arrayList.size();i++){
                    OfflineMapping mapping = arrayList.get(i);

                    if(mapping != null &&  mapping.getSync_module()!= null && mapping.getSync_module().equalsIgnoreCase(getString(R.string.sync_invoice_service)) && mappingId == mapping.getMappingId()){
                        id = mapping.getDataId();
                    }
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the entry to return from the current form state; the hours come from
     * totalDurationToWeb, so getDifferenceInTime must have run for the current times, and the rate
     * and total are parsed from their text fields.
     */
    private InvoiceServiceModel getInvoiceData(){
        InvoiceServiceModel invoiceServiceModel = new InvoiceServiceModel();

        invoiceServiceModel.setSaveEditDone(true);
        invoiceServiceModel.setMappingId(0);
        invoiceServiceModel.setServiceId(id);
        invoiceServiceModel.setIsOverNight(checkBoxOverNight.isChecked()?1:0);
        invoiceServiceModel.setDate(selectedDate);
        // Times are sent as "1900-01-01 " plus the converted time, the same prefix used in the
        // server validation call; validateSameDataAdded reads such entries back by taking the part
        // after the space.
        invoiceServiceModel.setTimeIn("1900-01-01 "+commonUtils.convertInvoiceServiceDateTimetoWebCall(editTextTimeIn.getText().toString()));
        invoiceServiceModel.setTimeOut("1900-01-01 "+commonUtils.convertInvoiceServiceDateTimetoWebCall(editTextTimeOut.getText().toString()));
        invoiceServiceModel.setNoOFHours(totalDurationToWeb);
        invoiceServiceModel.setRatePerHour(Float.parseFloat(editTextRatePerHour.getText().toString()));
        invoiceServiceModel.setTotalAmountPerDay(Float.parseFloat(editTextTotalAmount.getText().toString()));

        return invoiceServiceModel;
    }

    /**
     * Helper callbacks below are posted through mHandler, created on the main thread in onCreate,
     * so dialogs and toasts run on the UI thread; each one closes the progress dialog first.
     */
    @Override
    public void activityAborted(String message) {
        mHandler.post(() -> {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                CommonUtils utils = new CommonUtils(InvoiceServiceAddActivity.this);
                // With a connection the helper's message is shown; without one a generic
                // no-network message replaces it.
                if (utils.isConnectingToInternet(InvoiceServiceAddActivity.this)) {
                    utils.showCustomAlertDailog(getString(R.string.alert_title), message);
                } else {
                    utils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void activityCompleted() {
        mHandler.post(() -> {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Finishes the save flow started in onSaveButtonClick by reading the validation result stored
     * under "mData" in the map that getExtra exposes.
     */
    @Override
    public void activityDone() {
        mHandler.post(() -> {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                SDSReceiptServiceOverlapValidation validation = (SDSReceiptServiceOverlapValidation) extras.get("mData");
                if (validation != null) {
                    // A return message of "false" means the entry was rejected; its validation
                    // text is shown and the screen stays open for correction, while any other
                    // value returns the entry and closes the screen.
                    if (validation.getReturnMsg().equalsIgnoreCase("false")) {
                        new CommonUtils(InvoiceServiceAddActivity.this).showCustomAlertDailog(getString(R.string.alert_title), validation.getValidationMsg());
                    } else {
                        ArrayList<InvoiceServiceModel> arrInvoices = new ArrayList<>();
                        arrInvoices.add(getInvoiceData());
                        gotoListScreen(arrInvoices);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void activityLogout() {
        mHandler.post(() -> {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // A logout response from a helper ends the session after a short notice.
                Toast.makeText(InvoiceServiceAddActivity.this, "Some error occurred", Toast.LENGTH_SHORT).show();
                new CommonUtils(InvoiceServiceAddActivity.this).logoutApp();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Shows the progress dialog only if it is not already visible, so repeated starts do not stack
     * dialogs.
     */
    @Override
    public void activityStarted() {
        mHandler.post(() -> {
            try {
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void activityStopped(String message) {
        mHandler.post(() -> {
            try {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void clearOfflineTables() {

    }

    @Override
    public void connectionEstablished() {

    }

    @Override
    public void connectionLost() {
        // Only a toast is shown; the form stays as it is.
        Toast.makeText(this, getString(R.string.connection_lost), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onDialogDismiss() {

    }

    @Override
    public void onCheckMemoDone(String result) {

    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onOfflineSave(String result) {

    }

    /**
     * Registers for connectivity changes and sync completion each time the screen resumes, and
     * sets this activity as the delegate so offlineSyncDone can update id.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            filter.addAction(GlobalData.SYNC_COMPLETED);
            registerReceiver(offlineSyncCompletedBroadcast, filter);
            offlineSyncCompletedBroadcast.setSyncDelegates(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        onBackButton_Click(null);
    }

    /**
     * An enabled, clickable and visible save button means unsaved changes, so the three-button
     * prompt is shown; otherwise the caller gets a result with IS SAVE false and the screen
     * closes.
     */
    public void onBackButton_Click(View view) {
        try {

            if ((btnSave.isEnabled() && btnSave.isClickable() && btnSave.isShown())) {
                showBackButtonAlerts("LISTING");
            } else {

                boolean isNewService = false;

                if(invoiceServiceModel == null){
                    isNewService = true;
                }

                Intent intent = new Intent();
                intent.putExtra("NEW SERVICE",isNewService);
                intent.putExtra("IS SAVE",false);
                setResult(RESULT_OK, intent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offline taps on the date row do nothing.
     */
    public void onDatePickerClick(View view) {
        if (commonUtils.isConnectingToInternet()) {
            showCalenderDialog();
        }
    }

    /**
     * Same unsaved-changes check as the back button, but leaving goes to the home screen with
     * CLEAR_TOP instead of returning a result.
     */
    public void onLaunchpadClick(View view) {

        try {
            launchpadClicked = true;
            if ((btnSave.isEnabled() && btnSave.isClickable() && btnSave.isShown())) {
                showBackButtonAlerts(getString(R.string.go_to_launchpad));
            } else {
                startActivity(new Intent(this, HomeActivity.class)
                        .putExtra("INDIVIDUAL", clientInfo)
                        .putExtra("ENABLE_DASHBOARD", "TRUE")
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDialogDone(String result) {

        try {
            // Completion of a shared dialog counts as an edit, so saving becomes available.
            enableSaveButton();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks run in order: connection, required fields, overlap with already added entries,
     * minimum rate, then the server validation whose answer arrives in activityDone; each failing
     * check shows its alert and stops there.
     */
    public void onSaveButtonClick(View view) {

        if (commonUtils.isConnectingToInternet()) {
            if (!validateFields()) {
                return;
            }

            if(!validateSameDataAdded(editTextTimeIn.getText().toString(),editTextTimeOut.getText().toString())){
                commonUtils.showCustomAlertDailog(getString(R.string.alert_title),"You cannot enter time that overlaps with existing entries");
                return;
            }

            // minimumAmountToValidate is parsed on each save; a rate of 9.5 against a minimum of
            // "10", for example, is refused.
            if(Float.parseFloat(editTextRatePerHour.getText().toString())<Float.parseFloat(minimumAmountToValidate)){
                commonUtils.showCustomAlertDailog(getString(R.string.alert_title),"Minimum Rate Paid/Hr is "+minimumAmountToValidate);
                return;
            }

            // The receipt id of the invoice being edited, or 0 when no invoice was passed in.
            int id = 0;
            if(sdsInvoice!= null){
                id = sdsInvoice.getSdsReceiptID();
            }

            LoginInfo loginInfo = dbHelper.getLoginInfo();
            // Only the first agency of the logged-in user is sent; the result is handled in
            // activityDone, not here.
            sdsHelper.getInvoiceServiceAddErrorValidation(loginInfo.getAccessToken(), loginInfo.getAgencyArrayList().get(0), clientInfo.getClientId(), id, selectedDate, "1900-01-01 "+commonUtils.convertInvoiceServiceDateTimetoWebCall(editTextTimeIn.getText().toString()), "1900-01-01 "+commonUtils.convertInvoiceServiceDateTimetoWebCall(editTextTimeOut.getText().toString()));


        } else {
            commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
        }
    }

    /**
     * Collects every missing field into one HTML message, each on its own line, so the user sees
     * all problems at once; returns false exactly when something was listed.
     */
    private Boolean validateFields(){

        String message = "";
        boolean isValid = true;

        if(editTextTimeIn.getText().toString().isEmpty()){
            message = message + "In Time.<br>";
            isValid = false;
        }
        if(editTextTimeOut.getText().toString().isEmpty()){
            message = message + "Out Time.<br>";
            isValid = false;
        }
        // A rate that parses to zero, such as "0" or "0.00", is reported as missing just like an
        // empty one.
        if(editTextRatePerHour.getText().toString().isEmpty() || (Double.parseDouble(editTextRatePerHour.getText().toString()) == 0)){
            message = message + "Rate Paid/Hr.<br>";
            isValid = false;
        }

        if(!message.isEmpty()){
            message = "Please fill "+"<br>"+message;
            commonUtils.showHtmlAlertDailog(getString(R.string.alert_title),message);
            return false;
        }

        return isValid;
    }

    private void showSaveAlertDialog(String message) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_LIGHT);
            TextView titleView = new TextView(this);
            titleView.setGravity(Gravity.CENTER_HORIZONTAL);
            titleView.setPadding(8, 8, 8, 8);
            titleView.setText(getString(R.string.alert_title));
            titleView.setTextSize(20);
            builder.setCustomTitle(titleView);
            builder.setMessage(message);
            builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the first given entry as SERVICE together with the edit position and flags; finish
     * sits outside the try so the screen closes even if building the result fails.
     */
    private void gotoListScreen(ArrayList<InvoiceServiceModel> arrInvoices) {

        try {

            boolean isNewService = false;

            if(invoiceServiceModel == null){
                isNewService = true;
            }

            Intent intent = new Intent();
            intent.putExtra("NEW SERVICE",isNewService);
            intent.putExtra("EDIT_POSITION",edit_Position);
            if(arrInvoices != null && !arrInvoices.isEmpty()){
                intent.putExtra("SERVICE", arrInvoices.get(0));
            }

            intent.putExtra("IS SAVE",true);
            setResult(RESULT_OK, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * Opens a date picker on invoiceDate, limited to the days from the first of that month up to
     * invoiceDate itself.
     */
    public void showCalenderDialog() {
        try {
            int year;
            int month;
            int day;
            String currentDate = invoiceDate;
            String[] arr;
            // An empty date falls back to today; otherwise the value is split as year-month-day
            // and the month lowered by one because Calendar months start at 0.
            currentDate = currentDate.trim();
            if (currentDate.equals("")) {
                final Calendar c = Calendar.getInstance();
                year = c.get(Calendar.YEAR);
                month = c.get(Calendar.MONTH);
                day = c.get(Calendar.DAY_OF_MONTH);
            } else {
                arr = currentDate.split("-");
                year = Integer.parseInt(arr[0]);
                month = Integer.parseInt(arr[1]) - 1;
                day = Integer.parseInt(arr[2]);
            }
            // Launch Date Picker Dialog

            final DatePickerDialog dpd = new DatePickerDialog(this,
                    new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            try {
                                Calendar selCal = Calendar.getInstance();
                                selCal.set(year, monthOfYear, dayOfMonth);
                                // The picked day is kept in the web-call form in selectedDate and
                                // shown in the calendar display form.
                                selectedDate = commonUtils.convertDateInvoiceServiceWebCall(selCal.getTime());
                                CommonUtils commonUtils = new CommonUtils(InvoiceServiceAddActivity.this);
                                String csDate = commonUtils.convertDateForInvoiceServiceCalender(selectedDate);
                                csDate.split("-");
                                String displayformat = csDate;
                                textViewDate.setText("" + displayformat);

                                enableSaveButton();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, year, month, day);

            // On Jelly Bean and earlier the calendar view beside the spinners is hidden.
            if (mCurrentAPIVersion <= Build.VERSION_CODES.JELLY_BEAN) {
                dpd.getDatePicker().setCalendarViewShown(false);
            }

            // With invoice day 20, for example, c1 is day 1 and c2 is day 20 of the same month and
            // year, so only days 1 to 20 can be picked.
            final Calendar c1 = Calendar.getInstance();
            final Calendar c2 = Calendar.getInstance();
            c1.set(Calendar.YEAR, year);
            c1.set(Calendar.MONTH, month);
            c1.set(Calendar.DAY_OF_MONTH, 1);
            c2.set(Calendar.YEAR, year);
            c2.set(Calendar.MONTH, month);
            c2.set(Calendar.DAY_OF_MONTH, day);
            dpd.getDatePicker().setMinDate(c1.getTimeInMillis());
            dpd.getDatePicker().setMaxDate(c2.getTimeInMillis());
            dpd.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds every view field used by this screen; it must run after setContentView and before any
     * of these fields are read.
     */
    private void initialization() {
        btnSave = findViewById(R.id.attendance_savebutton);
        linearDate = findViewById(R.id.linearDate);
        textViewDate = findViewById(R.id.textViewDate);
        editTextTimeIn = findViewById(R.id.editTextTimeIn);
        editTextTimeOut = findViewById(R.id.editTextTimeOut);
        imageTimeIn = findViewById(R.id.imgbtnStartStopTime);
        imageTimeOut = findViewById(R.id.imageButtonTimeOut);
        editTextNoOfHours = findViewById(R.id.editTextNoOfHours);
        editTextRatePerHour = findViewById(R.id.editTextRatePerHour);
        editTextTotalAmount = findViewById(R.id.editTextTotalAmount);
        txtName = findViewById(R.id.user_name);
        txtOtherDetails = findViewById(R.id.other_details);
        userImageView = findViewById(R.id.user_icon_imageView);
        checkBoxOverNight = findViewById(R.id.checkBoxOverNight);
    }

    /**
     * Tapping OK both closes the dialog and finishes the activity.
     */
    public void showCustomAlertDialog(String title, String message) {
        try {
            final Dialog alertDialog = new Dialog(this);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.dialog_custom_alertdialog);
            TextView commenthead_text = alertDialog.findViewById(R.id.commentsHead_TextView);
            LinearLayout ok_button_layout = alertDialog.findViewById(R.id.okbutton_layout);
            TextView txtMessage = alertDialog.findViewById(R.id.txtMessage);
            commenthead_text.setText(title);

            ok_button_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    finish();
                }
            });
            txtMessage.setText(message);
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tapping OK only closes the dialog, leaving the form open; the time pickers use it for order
     * errors.
     */
    public void showCustomAlertDialogValidation(String title, String message) {
        try {
            final Dialog alertDialog = new Dialog(this);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.dialog_custom_alertdialog);
            TextView commenthead_text = alertDialog.findViewById(R.id.commentsHead_TextView);
            LinearLayout ok_button_layout = alertDialog.findViewById(R.id.okbutton_layout);
            TextView txtMessage = alertDialog.findViewById(R.id.txtMessage);
            commenthead_text.setText(title);

            ok_button_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            txtMessage.setText(message);
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onTimeInClick(View view) {
        showTimePicker("timeIn");
    }

    /**
     * The out picker is only opened once a time in exists, because its handler compares the pick
     * with timeInDate.
     */
    public void onTimeOutClick(View view) {

        String timeIn = editTextTimeIn.getText().toString();

        if(!timeIn.isEmpty()){
            showTimePicker("timeOut");
        }

    }

    /**
     * Shows Time picker using system Time picker.
     */
    public void showTimePicker(String action) {
        // Prefills the picker from the field's "hh:mm a" text: "02:30 PM" gives hour 2, minute 30
        // and am_pm "PM"; an empty field gives the current 24-hour time with am_pm cleared.
        String time;
        int hour = 0;
        int minute = 0;
        try {
            if (action.equalsIgnoreCase("timein")) {
                time = editTextTimeIn.getText().toString().trim();
            } else {
                time = editTextTimeOut.getText().toString().trim();
            }

            if (time.length() > 0) {
                String time1 = time.split(" ")[0];
                String[] arr;
                arr = time1.split(":");
                hour = Integer.parseInt(arr[0]);
                minute = Integer.parseInt(arr[1]);
                am_pm = time.contains(" ") ? time.substring(time.lastIndexOf(' ') + 1) : "";
            } else {
                am_pm = "";
                Calendar c = Calendar.getInstance();
                hour = c.get(Calendar.HOUR_OF_DAY);
                minute = c.get(Calendar.MINUTE);
            }
           showTimePickerDialog(hour, minute, action);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param hh           hours
     * @param mm           minutes
     * @param action       "timeIn" or "timeOut"
     */
    public void showTimePickerDialog(int hh, int mm, final String action) {
        // Turns a 12-hour value plus am_pm into the 24-hour hour the picker expects: 12 with "AM"
        // becomes 0, 2 with "PM" becomes 14, 12 with "PM" stays 12, and with am_pm empty the hour
        // is already 24-hour and is kept.
        int ampm2sett = hh;
        try {
            if((am_pm.equals("AM")) && (hh==12)){
                ampm2sett = hh - 12;
            }
            else if((am_pm.equals("PM")) && (hh!=12)){
                ampm2sett = hh + 12;
            }

            TimePickerDialog.OnTimeSetListener selTime = (view, hour, minute) -> {

                // The pick is placed on today's date, the same day used for the other time, so the
                // two can be compared directly.
                Calendar calendar1 = Calendar.getInstance();
                calendar1.set(Calendar.HOUR_OF_DAY, hour);
                calendar1.set(Calendar.MINUTE, minute);
                int time = calendar1.get(Calendar.AM_PM);
                if (time == 0) {
                    am_pm = "AM";
                } else {
                    am_pm = "PM";
                }

                SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.getDefault());
                Date date = calendar1.getTime();
                // Only the two-digit 12-hour part before the colon is kept; for 14:05 that is
                // "02", and with the padded minute the field text becomes "02:05 PM".
                String reformattedStr = sdf.format(date);
                reformattedStr = reformattedStr.substring(0, reformattedStr.indexOf(':') - 0);
                String min = String.valueOf(minute);

                int hh1 = Integer.parseInt(reformattedStr);
                if (hh1 < 10) {
                    reformattedStr = "" + reformattedStr;
                }
                if (minute < 10) {
                    min = "0" + min;
                }

                String time1 = reformattedStr + ":" + min + " " + am_pm;
                if (action.equalsIgnoreCase("timeIn")) {

                    calendar1.set(Calendar.SECOND, 0);

                    // With no time out yet, any time in is accepted; otherwise it must fall before
                    // the current time out, and on success hours and total are recomputed.
                    if (editTextTimeOut.getText().toString().isEmpty()) {
                        editTextTimeIn.setText(time1);
                        timeInDate = calendar1;

                        enableSaveButton();
                    }else {

                        Date date1 = calendar1.getTime();
                        Date date2 = timeOutDate.getTime();

                        if(checkTime(date1,date2)){
                            editTextTimeIn.setText(time1);

                            timeInDate = calendar1;

                           editTextNoOfHours.setText(getDifferenceInTime(timeInDate.getTime(),timeOutDate.getTime(),checkBoxOverNight.isChecked(),false));

                            if(!editTextRatePerHour.getText().toString().isEmpty()){
                                calculateTotalAmountPerDay(editTextRatePerHour.getText().toString());
                            }

                            enableSaveButton();
                        }else {
                            showCustomAlertDialogValidation("Alert","Out Time should be greater than In Time");

                        }
                    }

                } else {

                    // Seconds and milliseconds are cleared before the check so an out time in the
                    // same minute as time in is rejected; the 15 seconds are added only after the
                    // pick is accepted.
                    Date date1 = timeInDate.getTime();
                    calendar1.set(Calendar.SECOND, 0);
                    calendar1.set(Calendar.MILLISECOND, 0);
                    Date date2 = calendar1.getTime();

                    // An out time earlier than time in is refused even when overnight is ticked;
                    // the box only changes the 11:59 PM case in getDifferenceInTime.
                    if(checkTime(date1,date2)){
                        calendar1.set(Calendar.SECOND, 15);
                        timeOutDate = calendar1;

                        editTextTimeOut.setText(time1);

                        editTextNoOfHours.setText(getDifferenceInTime(timeInDate.getTime(),timeOutDate.getTime(),checkBoxOverNight.isChecked(),false));

                        if(!editTextRatePerHour.getText().toString().isEmpty()){
                            calculateTotalAmountPerDay(editTextRatePerHour.getText().toString());
                        }
                        enableSaveButton();
                    }else {
                        showCustomAlertDialogValidation("Alert","Out Time should be greater than In Time");

                    }

                }
            };
            TimePickerDialog timePickerDialog = null;
            //Create the new TimePickerDialog instance
            timePickerDialog = new TimePickerDialog(this, selTime, ampm2sett, mm, false);
            //Set dialog title
            timePickerDialog.setTitle("Select Time");
            //Make the dialog visible
            timePickerDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Strictly earlier, so equal instants fail.
     */
    private boolean checkTime(Date date1,Date date2) {

        return date1.before(date2);
    }

    /**
     * Total equals minutes times rate per minute, rounded to two decimals with a point separator:
     * 150 minutes at 20 per hour is 150 × 0.3333… = 50.00; an empty or non-positive rate gives
     * "0".
     */
    private void calculateTotalAmountPerDay(String rate) {

        if(rate.isEmpty() || (Float.parseFloat(rate) <= 0)){
            editTextTotalAmount.setText("0");
        }else {
            Double totalPerDayAmount = 0.0;
            Double inputRate = Double.parseDouble(rate);
            Double ratePerMinute = inputRate/60;
            totalPerDayAmount = totalDuration * ratePerMinute;

            editTextTotalAmount.setText(String.format(Locale.US, "%.2f", totalPerDayAmount));
        }

    }
    /**
     * Shows each string of arrayListPrograms in a spinner_items row, reusing a recycled row when
     * one is given; every item reports id 0.
     */
    public class ProgramAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private ArrayList<String> arrayListPrograms;

        public int getCount() {
            return arrayListPrograms.size();
        }

        public String getItem(int position) {
            return arrayListPrograms.get(position);
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.spinner_items, parent, false);
            }
            TextView userTextView = (TextView) convertView.findViewById(R.id.cust_view);
            try {
                userTextView.setText(arrayListPrograms.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }
    }
    /**
     * Same row behaviour as ProgramAdapter, over arrayListVendor.
     */
    public class VendorAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private ArrayList<String> arrayListVendor;

        public int getCount() {
            return arrayListVendor.size();
        }

        public String getItem(int position) {
            return arrayListVendor.get(position);
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.spinner_items, parent, false);
            }
            TextView userTextView = (TextView) convertView.findViewById(R.id.cust_view);
            try {
                userTextView.setText(arrayListVendor.get(position));
            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }
    }

    /**
     * Returns the duration as "H Hrs M Mins" and, as a side effect, sets totalDuration in minutes
     * and totalDurationToWeb in the "H.MM" form, which the total, the fill and the saved entry
     * rely on.
     */
    public String getDifferenceInTime(Date strStartTime, Date strEndTime,boolean isOverNight, boolean isEditFromAPI) {

        String diffMinVal = "0";
        String diffHourVal = "0";

        long diffMillis = 0;

        // The end time's period, 12-hour hour and minute are formatted separately only to detect
        // an end of exactly 11:59 PM.
        SimpleDateFormat ampmFormat = new SimpleDateFormat("aa");
        String ampm = ampmFormat.format(strEndTime);
        SimpleDateFormat amPmFormat = new SimpleDateFormat("hh");
        String hh = amPmFormat.format(strEndTime);
        SimpleDateFormat minFormat = new SimpleDateFormat("mm");
        String mm = minFormat.format(strEndTime);

        // 11:59 PM counts up to midnight for an overnight entry
        if (ampm.equalsIgnoreCase("pm") && hh.equals("11") && mm.equals("59")) {
            // With in 10:00 PM and out 11:59 PM, unticked gives 119 minutes ("1 Hrs 59 Mins") and
            // ticked adds one minute for 120 ("2 Hrs 0 Mins").
            if(!isOverNight){
                Date date = new Date(strEndTime.getTime());
                diffMillis = date.getTime() - strStartTime.getTime();
            }else {
                Date d = new Date(strEndTime.getTime() + 60000);
                diffMillis = d.getTime() - strStartTime.getTime();
            }
        } else {
            diffMillis = strEndTime.getTime() - strStartTime.getTime();
        }

        // Both times share today's date, so the difference stays under a day and diffDay is 0; the
        // whole-hour and whole-minute divisions then drop the 15 seconds on time out.
        Integer diffDay = (int) (diffMillis / (24 * 60 * 60 * 1000));

        Integer diffHour = (int) ((diffMillis - diffDay * 24 * 60 * 60 * 1000) / (60 * 60 * 1000));

        Integer diffMin = (int) (diffMillis - diffDay * 24 * 60 * 60 * 1000 - diffHour * 60 * 60 * 1000) / (60 * 1000);

        diffHourVal = String.valueOf(diffHour);
        diffMinVal = String.valueOf(diffMin);

        if(diffHour>0){
            // Both branches give hours times 60 plus minutes, since diffHour is 0 in the second; 2
            // Hrs 30 Mins gives 150.
            totalDuration = diffHour*60 + diffMin;

        }else {
            totalDuration = diffMin;
        }

        // Hours and minutes are joined with a point, not written as a fraction of an hour, the
        // minutes always in two digits: 2 Hrs 30 Mins becomes 2.30 and 2 Hrs 3 Mins 2.03. fillData
        // splits the stored value back on the point.
        totalDurationToWeb = Float.valueOf(diffHour+"."+String.format(Locale.US, "%02d", diffMin));

        // Minutes are not padded here, so 2 Hrs 3 Mins displays as "2 Hrs 3 Mins".
        String hoursString = diffHourVal +" "+"Hrs"+" "+diffMinVal+" "+"Mins";

        return hoursString;
    }

    /**
     * Asks whether to save before leaving: yes runs the full save flow, which closes the screen
     * only after server validation succeeds; no leaves without saving; cancel stays. The message
     * argument only picks where "no" goes, as the shown text is fixed.
     */
    private void showBackButtonAlerts(String message) {
        final Dialog alertDialog = new Dialog(this);
        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        alertDialog.setContentView(R.layout.alertdialog_threebuttons);
        // Not cancelable, so back or an outside tap cannot dismiss it without a choice.
        alertDialog.setCancelable(false);
        LinearLayout yesbutton_layout = alertDialog.findViewById(R.id.yesButton_layout);
        LinearLayout nobutton_layout = alertDialog.findViewById(R.id.noButton_layout);
        LinearLayout cancelbutton_layout = alertDialog.findViewById(R.id.cancelButton_layout);
        TextView txtMessage = alertDialog.findViewById(R.id.txtMessage);

        yesbutton_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                onSaveButtonClick(null);
            }
        });

        nobutton_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try
                {
                    // Only the launchpad text leads to the home screen; any other message, such as
                    // "LISTING", just closes this screen.
                    if (message.equalsIgnoreCase(getString(R.string.go_to_launchpad)))
                    {
                        alertDialog.dismiss();
                        startActivity(new Intent(InvoiceServiceAddActivity.this, HomeActivity.class)
                                .putExtra("INDIVIDUAL", clientInfo)
                                .putExtra("ENABLE_DASHBOARD", "TRUE")
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        finish();
                    }
                    else
                    {
                        alertDialog.dismiss();
                        finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        cancelbutton_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });
        txtMessage.setText("Do you want to save the changes?");
        alertDialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Pairs with the registration in onResume; a failure, such as the receiver not being
            // registered, is caught and printed.
            unregisterReceiver(offlineSyncCompletedBroadcast);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when the new in and out times overlap an already added entry on the same
     * service date; entries on other dates are ignored.
     */
    public boolean validateSameDataAdded(String startDateTime, String endDateTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        boolean isValid = true;
        try {
            // Both the "hh:mm a" parses here and the "HH:mm:ss.SSS" parses below fall on the epoch
            // day, so only clock times are compared; a stored "1900-01-01 14:00:00.000" yields
            // 14:00.
            Date date1 = sdf.parse(startDateTime);
            Date date2 = sdf.parse(endDateTime);

            for (InvoiceServiceModel calendarModel : arrayListAdded) {
                // calculate date.
                Date calSelectedDate = formatter.parse(calendarModel.getDate());
                Date portalSelectedDate = formatter.parse(selectedDate);

                int comp1 = calSelectedDate.compareTo(portalSelectedDate);

                if (comp1 == 0) {

                    Date date3 = sdf2.parse(calendarModel.getTimeIn().split(" ")[1]);
                    Date date4 = sdf2.parse(calendarModel.getTimeOut().split(" ")[1]);

                    // start and end time overlapping
                    if ((date1.compareTo(date3) > 0 && date1.compareTo(date4) < 0)
                            ||
                            (date2.compareTo(date3) > 0 && date2.compareTo(date4) < 0)
                            ||
                            (date3.compareTo(date1) > 0 && date3.compareTo(date2) < 0)
                            || (date4.compareTo(date1) > 0 && date4.compareTo(date2) < 0)
                            || (date1.compareTo(date3) == 0 && date2.compareTo(date4) == 0)) {

                        // Touching ranges pass: against an existing 10:00 to 12:00, a new 12:00 to
                        // 13:00 matches no condition, while 11:00 to 13:00 starts inside it and is
                        // refused, as is an identical 10:00 to 12:00.
                        isValid = false;
                    }
                }

            }
        } catch (ParseException e) {
            // A parse failure stops the scan and returns whatever was found before it, true if no
            // overlap had been seen yet.
            e.printStackTrace();
        }

        return isValid;
    }

}
