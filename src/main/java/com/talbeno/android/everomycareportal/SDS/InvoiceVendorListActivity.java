/*
 * Shows a client's payees in a searchable list grouped under sticky section headers, lets the user
 * pick one to hand back to the calling screen, and can add a new external payee through a dialog.
 * onCreate reads the vendor list, the preselected payee, a date, a flag and the client from the
 * intent, then setadapterforrecycler builds the adapter, whose filter rewrites that same list in
 * place from a snapshot. Adding a payee follows a fixed order: the dialog validates input and
 * fills jsonVendor, saveVendor checks the token, refreshTokenDone sends the save, and saveDone
 * appends the new row and rebuilds the adapter. Callbacks post their UI work through mHandler,
 * which onCreate creates.
 */
package com.talbeno.android.everomycareportal.SDS;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeno.android.everomycareportal.CustomSpinnerAdapter;
import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.SDSHelper;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.InvoiceVendorInfo;
import com.talbeno.android.everomycareportal.Model.InvoiceVendorStates;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.SelectedPayeeData;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.SettingsScreen;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.Utils.DividerDecoration;
import com.talbeno.android.everomycareportal.Utils.StickyHeaderDecoration;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.SaveViewDelegates;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements both delegate interfaces so that one object receives the token-check results from
 * CheckTokenExpiry and the save results for the SDSHelper it creates with itself as listener.
 */
public class InvoiceVendorListActivity extends BaseAppCompatActivity implements RefreshTokenViewDelegates, SaveViewDelegates {
    /**
     * Request body built when Done is pressed and kept here, because it is only sent later, once
     * refreshTokenDone reports a valid token; it stays null until the first valid submission.
     */
    private JSONObject jsonVendor;
    private TextView txtUsername;
    private TextView txtOtherinfo;
    ImageView userIconImage = null;
    private ProgressDialog progressDialog;
    private CommonUtils commonUtils;
    private RecyclerView recyclerClientVendor;
    private StickyVendorAdapter clientVendorAdapter;
    /**
     * List passed in under VENDOR_LIST; the adapter aliases this same object, so search filtering
     * clears and refills it in place.
     */
    private ArrayList<InvoiceVendorInfo> ClientVendorArrayList;
    private EditText mSearchEdittext;
    private TextView mNoRecordsTextView;
    private LinearLayout mVisibilityLayout;
    /**
     * Created empty in onCreate and handed out by getsaveExtras; saveDone reads the saved vendor
     * from it under the key mData.
     */
    private HashMap<String, Object> extras;
    private CheckTokenExpiry checkTokenExpiry;
    private SDSHelper sdsHelper;
    private Handler mHandler;
    private ClientInfo clientInfo;
    private String FLAG;
    /**
     * State list taken from the InvoiceVendorStates singleton in onCreate; it may be null, in
     * which case the state spinner is left empty.
     */
    private ArrayList<InvoiceVendorStates> vendorStates;
    private ArrayList<String> stateTextList;
    /**
     * Holds the last state picked in the spinner and is never reset, so a value from an earlier
     * dialog still counts when the dialog is opened again.
     */
    private String selectedState;
    private String selecteddate;
    /**
     * Kept so saveDone can remove the old sticky decoration before setadapterforrecycler adds one
     * for the new adapter.
     */
    private StickyHeaderDecoration decor;
    private SelectedPayeeData selectedvendorData;
    /**
     * Adapter position of the tapped row; -1 means nothing has been tapped yet.
     */
    private int selectedPosition = -1;
    /**
     * Once true, the radio button follows the tapped row instead of the payee preselected by the
     * caller.
     */
    private boolean selectFromList = false;
    private ImageButton addnew_imagebutton;

    /**
     * Looks up the views used by the rest of the class; it must run after setContentView and
     * before anything touches these fields.
     */
    private void initialization() {
        try {
            recyclerClientVendor =  findViewById(R.id.recyclerViewClientVendor);
            txtUsername =  findViewById(R.id.user_name);
            txtOtherinfo =  findViewById(R.id.other_details);
            userIconImage = findViewById(R.id.user_icon_imageView);
            mSearchEdittext =  findViewById(R.id.search_editText);
            mNoRecordsTextView = findViewById(R.id.EmptyRecordsTextView);
            mVisibilityLayout =  findViewById(R.id.visibility_layout);
            addnew_imagebutton = findViewById(R.id.addnew_imagebutton);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the save by checking the token first; the outcome arrives in one of the refreshToken
     * callbacks, and only refreshTokenDone goes on to send jsonVendor.
     */
    private void saveVendor() {
        try {
            checkTokenExpiry = new CheckTokenExpiry(this, this);
            checkTokenExpiry.checkTokenTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a fresh adapter over the current list each time it is called, both from onCreate and
     * again from saveDone after a row has been added; an empty or null list shows the no-records
     * text instead.
     */
    private void setadapterforrecycler() {
        try {
            if (ClientVendorArrayList != null && ClientVendorArrayList.size() > 0) {
                recyclerClientVendor.setVisibility(View.VISIBLE);
                mNoRecordsTextView.setVisibility(View.GONE);
                // The adapter constructor snapshots the list as it is now, so this call must come
                // after any rows are appended for them to survive later filtering.
                clientVendorAdapter = new StickyVendorAdapter(this);
                RecyclerView.ItemDecoration itemDecoration = new
                        DividerDecoration.Builder(this)
                        .setHeight(R.dimen.default_divider_height)
                        .setPadding(R.dimen.default_divider_padding)
                        .setColorResource(R.color.sticky_background)
                        .build();
                recyclerClientVendor.setHasFixedSize(true);
                recyclerClientVendor.setLayoutManager(new LinearLayoutManager(this));
                // The divider decoration is added only the first time, so repeated calls do not
                // stack extra dividers.
                if (recyclerClientVendor.getItemDecorationCount() == 0) {
                    recyclerClientVendor.addItemDecoration(itemDecoration);
                }
                decor = new StickyHeaderDecoration(clientVendorAdapter);
                recyclerClientVendor.setAdapter(clientVendorAdapter);
                // Index 1 places the sticky header decoration after the divider decoration, which
                // is added only once and kept. That index is valid only because that decoration is
                // already in place.
                recyclerClientVendor.addItemDecoration(decor, 1);
            } else {
                recyclerClientVendor.setVisibility(View.GONE);
                mNoRecordsTextView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has the View-parameter signature that layout onClick attributes require; the add dialog
     * opens only when a network is available, otherwise the no-network alert is shown.
     */
    public void onAddVendorClick(View view) {
        if (commonUtils.isConnectingToInternet()) {
            showAddPayeeDialog();
        } else {
            commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
        }
    }

    /**
     * Builds the add-payee dialog, where Done validates the fields and, if all are filled, fills
     * jsonVendor and starts the token check; Cancel only dismisses the dialog.
     */
    private void showAddPayeeDialog() {
        try {
            // Rebuilt on every opening from vendorStates, so the spinner shows state names in the
            // same order as that list.
            stateTextList = new ArrayList<>();
            if (vendorStates != null) {
                for (InvoiceVendorStates invoiceVendorStates : vendorStates) {
                    stateTextList.add(invoiceVendorStates.getStateName());
                }
            }
            final Dialog dialog = new Dialog(this, R.style.Theme_Dialog);
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_vendoraddress);
            Spinner state_spinner = dialog.findViewById(R.id.state_spinner);
            TextView txtCancel = dialog.findViewById(R.id.btnCancel);
            TextView txtDone = dialog.findViewById(R.id.btnDone);
            final EditText nameEditText = dialog.findViewById(R.id.editTextName);
            final EditText address1EditText = dialog.findViewById(R.id.editTextAddress1);
            final EditText address2EditText = dialog.findViewById(R.id.editTextAddress2);
            final EditText address3EditText = dialog.findViewById(R.id.editTextAddress3);
            final EditText address4EditText = dialog.findViewById(R.id.editTextAddress4);
            final EditText address5EditText = dialog.findViewById(R.id.editTextAddress5);
            final EditText cityEditText = dialog.findViewById(R.id.editTextCity);
            final EditText zipEditText = dialog.findViewById(R.id.editTextZip);
            CustomSpinnerAdapter dataAdapter = new CustomSpinnerAdapter(stateTextList, this);
            state_spinner.setAdapter(dataAdapter);
            state_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View arg1, int position, long id) {
                    // Spinner positions index stateTextList directly, since the adapter was built
                    // from that list.
                    selectedState = stateTextList.get(position);
                }

                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });
            txtCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            txtDone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // Posted to the main-thread handler, so validation runs right after the
                        // click event finishes rather than inside it.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    String requiredstring = "";
                                    String name = nameEditText.getText().toString();
                                    String address1 = address1EditText.getText().toString();
                                    String address2 = address2EditText.getText().toString();
                                    String address3 = address3EditText.getText().toString();
                                    String address4 = address4EditText.getText().toString();
                                    String address5 = address5EditText.getText().toString();
                                    String city = cityEditText.getText().toString();
                                    String zip = zipEditText.getText().toString();
                                    // The five address lines are joined only to test that at least
                                    // one is non-empty; each line is still sent separately.
                                    String allAddresses = address1+address2+address3+address4+address5;
                                    if (name == null || name.isEmpty()) {
                                        // Each missing field adds a break tag and its name, so
                                        // with an empty name and zip the alert reads "Please fill
                                        // <br>Name<br>Zip" and is rendered as HTML.
                                        requiredstring = requiredstring + "" + "<br>Name";
                                    }
                                    if (allAddresses == null || allAddresses.isEmpty()) {
                                        requiredstring = requiredstring + "<br>Address";
                                    }
                                    if (selectedState == null || selectedState.isEmpty()) {
                                        requiredstring = requiredstring + "<br>State";
                                    }
                                    if (city == null || city.isEmpty()) {
                                        requiredstring = requiredstring + "<br>City";
                                    }
                                    if (zip == null || zip.isEmpty()) {
                                        requiredstring = requiredstring + "<br>Zip";
                                    }
                                    if (requiredstring != null && requiredstring.length() > 0) {
                                        commonUtils.showHtmlAlertDailog(getString(R.string.alert_title), "Please fill " + requiredstring);
                                    } else {
                                        if (progressDialog != null) {
                                            progressDialog.show();
                                        }
                                        jsonVendor = new JSONObject();
                                        jsonVendor.put("externalVendorID", 0);
                                        DatabaseHelper dataBaseHelper = new DatabaseHelper(InvoiceVendorListActivity.this);
                                        LoginInfo loginInfo = dataBaseHelper.getLoginInfo();
                                        jsonVendor.put("displayName", name);
                                        jsonVendor.put("billAddrLine1", address1);
                                        jsonVendor.put("billAddrLine2", address2);
                                        jsonVendor.put("billAddrLine3", address3);
                                        jsonVendor.put("billAddrLine4", address4);
                                        jsonVendor.put("billAddrLine5", address5);
                                        jsonVendor.put("city", city);
                                        jsonVendor.put("state", selectedState);
                                        jsonVendor.put("zip", zip);
                                        jsonVendor.put("clientID", clientInfo.getClientId());
                                        jsonVendor.put("vendorType", "OTHER");
                                        // Joins the first agency and the user name with a
                                        // backslash, for example agency AG and user bob give
                                        // AG\bob; it assumes the agency list has at least one
                                        // entry.
                                        jsonVendor.put("sysUserID", loginInfo.getAgencyArrayList().get(0) + "\\" + loginInfo.getUserName());
                                        // The date passed in under SELECTEDDATE is converted by
                                        // commonUtils before it becomes the vendor start date.
                                        jsonVendor.put("startDate", commonUtils.convertDateForWebCall(selecteddate));
                                        // The dialog is closed only after the token check has
                                        // started; the progress dialog shown above stays up until
                                        // a save or token callback dismisses it.
                                        saveVendor();
                                        dialog.dismiss();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Token refresh gave up: with a network the user is offered the logout dialog with a generic
     * HTTP error, and without one only the no-network alert is shown.
     */
    @Override
    public void refreshTokenAborted() {
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    if (commonUtils.isConnectingToInternet(InvoiceVendorListActivity.this))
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
     * The token is valid, so the pending jsonVendor is sent using the stored access token and the
     * first agency; if no vendor has been built, nothing is sent.
     */
    @Override
    public void refreshTokenDone() {
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    if (jsonVendor != null) {
                        DatabaseHelper dataBaseHelper = new DatabaseHelper(InvoiceVendorListActivity.this);
                        LoginInfo loginInfo = dataBaseHelper.getLoginInfo();
                        sdsHelper.saveInvoiceVendor(loginInfo.getAccessToken(), jsonVendor, loginInfo.getAgencyArrayList().get(0));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Shows the helper's message in the logout dialog, using a local CommonUtils rather than the
     * field.
     */
    @Override
    public void refreshTokenError(final String message) {
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    CommonUtils commonUtils = new CommonUtils(InvoiceVendorListActivity.this);
                    commonUtils.showRefreshLogoutDialog(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void refreshTokenStarted() {
        mHandler.post(new Runnable() {
            public void run() {

            }
        });
    }

    /**
     * Exposes the same map that saveDone later reads the saved vendor from, so the save helper and
     * this activity share one object.
     */
    @Override
    public HashMap<String, Object> getsaveExtras() {
        return extras;
    }

    /**
     * The save failed without a message, so only a short generic toast is shown after the progress
     * dialog is closed.
     */
    @Override
    public void saveAborted() {
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    Toast.makeText(InvoiceVendorListActivity.this, "Some error occurred", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Appends the saved vendor under header id 2 (External Payees) and rebuilds the list so that
     * the new row is part of the adapter's snapshot.
     */
    @Override
    public void saveDone() {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    InvoiceVendorInfo mData = (InvoiceVendorInfo) extras.get("mData");
                    // Clearing the search text restores the full list before the new vendor is
                    // added.
                    mSearchEdittext.setText(null);
                    if (ClientVendorArrayList != null && ClientVendorArrayList.size() > 0) {
                        int originalListCount = ClientVendorArrayList.size();
                        // The new row opens a section only if the current last row is not already
                        // in section 2, for example a list ending in a Payees row (id 1) makes it
                        // a header.
                        int lastHeaderID = ClientVendorArrayList.get(originalListCount - 1).getHeaderId();
                        mData.setHeaderId(2);
                        if (lastHeaderID == 2)
                            mData.setHeader(false);
                        else
                            mData.setHeader(true);
                        ClientVendorArrayList.add(mData);
                        // The old sticky decoration belongs to the replaced adapter, so it is
                        // removed before setadapterforrecycler adds a new one.
                        recyclerClientVendor.removeItemDecoration(decor);
                    } else {
                        // With no rows, the new vendor is both the first row and the header of its
                        // section.
                        mData.setHeaderId(2);
                        mData.setHeader(true);
                        ClientVendorArrayList.add(mData);
                    }
                    setadapterforrecycler();
                    Toast.makeText(InvoiceVendorListActivity.this, "Data saved successfully", Toast.LENGTH_SHORT).show();

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void saveDoneWithId(final int id) {


    }

    @Override
    public void saveError(String message) {
        // the helper calls back on its worker thread: the alert is shown on the main thread
        mHandler.post(() -> {
            try {
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
                if (commonUtils.isConnectingToInternet(this)) {
                    commonUtils.showCustomAlertDailog(getString(R.string.alert_title), message);
                } else {
                    commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void saveOffline(String message) {

    }

    @Override
    public void saveStarted() {

    }

    /**
     * Clearing the text fires the search watcher with empty text, which refills the list from the
     * adapter's snapshot.
     */
    public void onCancelButton_Click(View view) {
        mSearchEdittext.setText(null);
    }

    /**
     * Closes the screen without calling setResult, so the caller receives no VENDOR_INFO.
     */
    public void onBackButton_Click(View v) {
        finish();
    }

    /**
     * Opens the settings screen, tagging the caller as INVOICEVENDORLIST and passing the current
     * client under INDIVIDUAL.
     */
    public void onNavigationClick(View v) {
        Intent intent = new Intent(InvoiceVendorListActivity.this, SettingsScreen.class);
        intent.putExtra("CLASS", "INVOICEVENDORLIST");
        intent.putExtra("INDIVIDUAL", clientInfo);
        startActivity(intent);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_invoicevendorlist);

            // Every intent value, the save helper and the handler are set only when extras are
            // present; the later steps rely on clientInfo, FLAG and mHandler being set here.
            if (getIntent() != null && getIntent().getExtras() != null) {
                ClientVendorArrayList = getIntent().getExtras().getParcelableArrayList("VENDOR_LIST");
                selectedvendorData = getIntent().getExtras().getParcelable("SELECTEDPAYEE_DATA");
                selecteddate = getIntent().getExtras().getString("SELECTEDDATE");
                FLAG = getIntent().getExtras().getString("FLAG");
                sdsHelper = new SDSHelper(this, this, this);
                // Created on the main thread, so every Runnable posted to it later runs there,
                // which the UI updates in the callbacks rely on.
                mHandler = new Handler();
                clientInfo = getIntent().getExtras().getParcelable("INDIVIDUAL_DETAILS");
            }
            DatabaseHelper dataBaseHelper = new DatabaseHelper(this);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
            vendorStates = InvoiceVendorStates.getInstance().getInvoiceVendorStatesArrayList();
            progressDialog = new ProgressDialog(this);
            commonUtils = new CommonUtils(this);
            progressDialog.setMessage(getString(R.string.progress_message));
            progressDialog.setCancelable(false);
            initialization();
            // Created before any save can start, so getsaveExtras never returns null once onCreate
            // has finished.
            extras = new HashMap<>();
            txtUsername.setText(clientInfo.getClientName());
            txtOtherinfo.setText(clientInfo.getClientAge() + " Years, " + clientInfo.getClientGender());
            commonUtils.setUserImage(clientInfo.getClientGender(), clientInfo.getClientImage(), userIconImage);
            mVisibilityLayout.setVisibility(View.VISIBLE);
            setadapterforrecycler();
            AppCompatTextView txtloginname = findViewById(R.id.txtLoginUserName);
            txtloginname.setText(dataBaseHelper.getLoginInfo().getFullName());
            // The add button is shown only when FLAG equals "true", ignoring case; any other value
            // hides it.
            if(FLAG.equalsIgnoreCase("true")) {
                addnew_imagebutton.setVisibility(View.VISIBLE);
            }else{
                addnew_imagebutton.setVisibility(View.GONE);
            }
            mSearchEdittext.addTextChangedListener(new TextWatcher() {

                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                // Each keystroke re-runs the filter on the full text, lower-cased in the default
                // locale; before the adapter exists, typing has no effect.
                public void onTextChanged(CharSequence s, int start, int before,
                                          int count) {
                    if (clientVendorAdapter != null) {
                        String text = mSearchEdittext.getText().toString()
                                .toLowerCase(Locale.getDefault());
                        clientVendorAdapter.filter(text);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }


            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adapter that shows vendor rows, supplies the section ids used for sticky headers, and
     * filters by name prefix; on a tap it returns the chosen vendor to the caller.
     */
    public class StickyVendorAdapter extends RecyclerView.Adapter<StickyVendorAdapter.ViewHolder> implements StickyHeaderDecoration.StickyHeaderAdapter<StickyVendorAdapter.HeaderHolder> {
        private LayoutInflater mInflater;
        /**
         * Same object as ClientVendorArrayList, not a copy, so filtering here also changes the
         * activity's list.
         */
        List<InvoiceVendorInfo> invoiceInfoList;
        String vendorAddress;
        /**
         * Unfiltered copy taken at construction, from which every filter pass rebuilds the visible
         * list.
         */
        ArrayList<InvoiceVendorInfo> mVendorLists;

        StickyVendorAdapter(Context context) {
            try {
                mInflater = LayoutInflater.from(context);
                invoiceInfoList = ClientVendorArrayList;
                mVendorLists = new ArrayList<InvoiceVendorInfo>();
                mVendorLists.addAll(invoiceInfoList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Matches from the start of the vendor name, so "ab" keeps "Abbott" but drops "Cab"; empty
         * text restores every row of the snapshot.
         */
        public void filter(String charText) {
            try {
                charText = charText.toLowerCase(Locale.getDefault());
                invoiceInfoList.clear();
                if (charText.length() == 0) {
                    invoiceInfoList.addAll(mVendorLists);
                } else {
                    for (InvoiceVendorInfo mDataLists : mVendorLists) {
                        if (mDataLists.getVendorName().toLowerCase(Locale.getDefault()).startsWith(charText)) {
                            invoiceInfoList.add(mDataLists);
                        }
                    }
                }
                // Switches between the list and the no-records text so an empty result never shows
                // a blank list.
                if (invoiceInfoList != null && invoiceInfoList.size() > 0) {
                    recyclerClientVendor.setVisibility(View.VISIBLE);
                    mNoRecordsTextView.setVisibility(View.GONE);
                } else {
                    recyclerClientVendor.setVisibility(View.GONE);
                    mNoRecordsTextView.setVisibility(View.VISIBLE);
                }
                notifyDataSetChanged();
            } catch(Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = mInflater.inflate(R.layout.row_invoicevendor, parent, false);
            return new ViewHolder(itemView);
        }

        /**
         * The sticky decoration groups adjacent rows that share this id; 1 is shown as Payees and
         * 2 as External Payees.
         */
        @Override
        public long getHeaderId(int position) {
            return invoiceInfoList.get(position).getHeaderId();
        }

        @Override
        public HeaderHolder onCreateHeaderViewHolder(ViewGroup parent) {
            View view = mInflater.inflate(R.layout.list_header_row, parent, false);
            return new HeaderHolder(view);
        }

        /**
         * Reads ClientVendorArrayList, which is the same list as invoiceInfoList, so the position
         * matches the filtered rows; ids other than 1 or 2 leave the text unchanged.
         */
        @Override
        public void onBindHeaderViewHolder(HeaderHolder holder, int position) {
            try {
                if (ClientVendorArrayList.get(position).getHeaderId() == 1) {
                    holder.headerTextView.setText("Payees");
                } else if (ClientVendorArrayList.get(position).getHeaderId() == 2) {
                    holder.headerTextView.setText("External Payees");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            try {
                holder.vendorNameView.setText(invoiceInfoList.get(position).getVendorName());
                vendorAddress = invoiceInfoList.get(position).getVendorAddressline1();
                if(vendorAddress != null && vendorAddress.length()>0) {
                    holder.addressView.setVisibility(View.VISIBLE);
                    holder.addressView.setText(invoiceInfoList.get(position).getVendorAddressline1());
                }else{
                    holder.addressView.setVisibility(View.GONE);
                }
                // Hides the divider on the last row and on any row whose next row starts a new
                // section; the first test stops the look-ahead from reading past the end of the
                // list.
                if (position == invoiceInfoList.size() - 1 || invoiceInfoList.get(position + 1).isHeader())
                    holder.dividerView.setVisibility(View.GONE);
                else
                    holder.dividerView.setVisibility(View.VISIBLE);
                // After a tap only the tapped position shows the radio button; before any tap, a
                // row shows it when its name matches the preselected payee name, ignoring case,
                // and the preselected external id equals either its vendor id or its external
                // vendor id.
                if(selectFromList && selectedPosition != -1 && selectedPosition == position){
                    holder.selectButton.setVisibility(View.VISIBLE);
                }else if(selectFromList){
                    holder.selectButton.setVisibility(View.GONE);
                }else if( !selectFromList && selectedvendorData.getSelectedVendorName().equalsIgnoreCase(invoiceInfoList.get(position).getVendorName()) &&
                        (selectedvendorData.getSelectedExternalVendorID() == invoiceInfoList.get(position).getVendorId() ||
                                selectedvendorData.getSelectedExternalVendorID() == invoiceInfoList.get(position).getExternalVendorID())){
                    holder.selectButton.setVisibility(View.VISIBLE);
                }else{
                    holder.selectButton.setVisibility(View.GONE);
                }
                // The listener captures this bind's position, so a row rebound after filtering
                // reports its new position.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedPosition = position;
                        selectFromList = true;
                        notifyDataSetChanged();
                        if(selectedPosition != -1) {
                            Intent intent = new Intent();
                            // Since this list holds the filtered rows, the position taken from the
                            // tapped row selects the same vendor that was shown.
                            intent.putExtra("VENDOR_INFO", (Parcelable) ClientVendorArrayList.get(selectedPosition));
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                });
            } catch(Exception e){
                e.printStackTrace();
            }
        }
        @Override
        public int getItemCount() {
            return invoiceInfoList.size();
        }
        /**
         * Holds the name, first address line, divider and selection radio button of one vendor
         * row.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView vendorNameView, addressView;
            View dividerView;
            RadioButton selectButton;

            public ViewHolder(View itemView) {
                super(itemView);
                try {
                    vendorNameView = itemView.findViewById(R.id.textViewVendorName);
                    addressView = itemView.findViewById(R.id.textViewAddress);
                    selectButton = itemView.findViewById(R.id.radioButtonSelect);
                    dividerView = itemView.findViewById(R.id.viewDivider);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Holds the single text view that shows the section title for the sticky header.
         */
        class HeaderHolder extends RecyclerView.ViewHolder {
            TextView headerTextView;

            HeaderHolder(View itemView) {
                super(itemView);
                try {
                    headerTextView = itemView.findViewById(R.id.list_header_text);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
