/*
 * Runs the two-tab receipt screen for one client: the add tab hosts a ReceiptAddFragment and the
 * list tab a ReceiptListFragment, both swapped into the inner frame through the child fragment
 * manager. onActivityCreated reads the arguments, shows a first child and then calls
 * checkTokenExpiry.checkTokenTime(). When the token callback reports done, the fragment asks
 * SDSHelper for the receipt referential. When the referential has parsed, the fragment builds the
 * real child and registers the tab listener. Every delegate callback posts its UI work through
 * mHandler. The client, referential, selected date, ids and the invoice being edited are kept in
 * fields and copied into each new child's arguments. The save button belongs to the parent
 * activity's layout, and its clickable and enabled state decides whether a tab switch is allowed.
 */
package com.talbeno.android.everomycareportal.SDS;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.SDSHelper;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.CommonReturnMessage;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.SDSInvoice;
import com.talbeno.android.everomycareportal.Model.SDSInvoiceDetails;
import com.talbeno.android.everomycareportal.Model.SDSReciptReferential;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.SDSBudgetViewDelegates;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Acts as the token-refresh delegate, as the SDSHelper delegate and as the listener that
 * ReceiptAddFragment reports its entered data to.
 */
public class ReceiptFragment extends Fragment implements RefreshTokenViewDelegates,
        SDSBudgetViewDelegates, ReceiptAddFragment.ReceiptDataUpdateListener {

    RadioButton addReceiptTab, viewReceiptTab;
    RadioGroup statusRadioGroup;
    private Activity activity;
    private ProgressDialog progressDialog;
    private View view;
    private Fragment mChildFragment;
    /**
     * Invoice status values in upper case with no spaces, so partially verified is
     * "PARTIALLYVERIFIED" and check requested is "CHECKREQUESTED".
     */
    public static String STATUS_PROCESSED = "PROCESSED", STATUS_PAID = "PAID", STATUS_VERIFIED = "VERIFIED",
            STATUS_PARTIALLY_VERIFIED = "PARTIALLYVERIFIED", STATUS_CHECK_REQUESTED = "CHECKREQUESTED",
            STATUS_REJECTED = "REJECTED", STATUS_VOIDED = "VOIDED", STATUS_SUBMITTED = "SUBMITTED";
    /**
     * The checked tab's label gets TEXT_WHITE and the other tab's label gets TEXT_GREY, whose
     * value is black.
     */
    private static String TEXT_WHITE = "#ffffff";
    private static String TEXT_GREY = "#000000";
    private CheckTokenExpiry checkTokenExpiry;
    /**
     * Handed out through getReferentialExtras; sdsReferentialParseDone reads the parsed
     * referential back from it under the key "mData".
     */
    private HashMap<String, Object> referentialExtras;
    SDSReciptReferential sdsReferential;
    ClientInfo clientInfo;
    private SDSHelper sdsHelper;
    /**
     * Invoice passed to the add tab as "SDS_INVOICE"; callEditInvoice sets it and every switch to
     * the list tab clears it to null.
     */
    SDSInvoice sdsInvoice;

    /**
     * Read from the arguments, overwritten by setSelectedDataFromList and callEditInvoice, and
     * forwarded to whichever child is created next.
     */
    private int budgetId;
    private int therapyId;
    private Handler mHandler;
    private String daTherapyName;
    /**
     * Found in the parent activity's sds_home view, not in this fragment's own layout.
     */
    TextView saveButton;
    /**
     * This field and the next two are filled only by the ReceiptDataUpdateListener callbacks near
     * the end of the class.
     */
    public String sdsBudgetDate;
    public SDSInvoiceDetails sdsBudgetDetails;
    public ArrayList<SDSInvoiceDetails.SDSBudgetCategory> categoryArrayList;
    private View parentView;
    /**
     * Stays 0 until setSelectedDataFromList or callEditInvoice sets it; it is sent as
     * "IS_ALL_MONTH_DATA" only on tab switches.
     */
    private int isAllMonthData = 0;
    /**
     * Picks the starting tab: false starts on the add tab with the tab bar shown, true starts on
     * the list tab with the tab bar hidden.
     */
    Boolean budgetDetailsCall = false;
    private String selectedDateFromList;
    /**
     * Starts as "" but is replaced by whatever "VIEWSTATUS" holds in the arguments, which can be
     * null.
     */
    private String viewStatus="";
    private boolean isFromDashboard=false;
    private static final int REQUEST_CAMERA = 2;

    public ReceiptFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_recipt, container, false);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // One try covers the whole setup, so any exception is printed and every later step,
        // including the token check, is skipped.
        try {
            activity = getActivity();
            // The same non-cancellable dialog is shown while a token refresh or a parse runs and
            // is dismissed by the matching callbacks.
            progressDialog = new ProgressDialog(activity);
            // The helper receives this fragment as its delegate, so its parse callbacks arrive in
            // the sds… methods below.
            sdsHelper = new SDSHelper(this, activity);
            // Created during a lifecycle call, so it is bound to the main looper, and the
            // runnables the callbacks post run on the UI thread.
            mHandler = new Handler();
            progressDialog.setMessage(getString(R.string.progress_message));
            progressDialog.setCancelable(false);
            checkTokenExpiry = new CheckTokenExpiry(this, activity);
            referentialExtras = new HashMap<String, Object>();
            // Must come after activity is assigned, because initialization looks up the parent
            // view through activity.findViewById.
            initialization();
            // Without arguments every field keeps its default and clientInfo stays null, so
            // refreshTokenDone later fails at getClientId and only prints the exception.
            if (getArguments() != null) {
                clientInfo = getArguments().getParcelable("INDIVIDUAL_DETAILS");

                budgetDetailsCall = getArguments().getBoolean("BUDGETDETAILS_CALL");
                daTherapyName = getArguments().getString("DA_THERAPY_NAME");
                therapyId = getArguments().getInt("THERAPY_ID");
                budgetId = getArguments().getInt("BUDGET_ID");
                viewStatus=getArguments().getString("VIEWSTATUS");
                isFromDashboard = getArguments().getBoolean("ISFROMDASHBOARD");
                // The header shows the status followed by " Invoice", so "PAID" gives "PAID
                // Invoice".
                if(isFromDashboard){
                    TextView txtTitle = view.findViewById(R.id.listscreen_header);
                    txtTitle.setText(viewStatus+" Invoice");
                }
                // The date is converted only when present; otherwise selectedDateFromList stays
                // null and is passed on as null.
                if (getArguments().getString("BUDGET_DATE") != null) {
                    selectedDateFromList = new CommonUtils(getActivity()).convertDateFormat(getArguments().getString("BUDGET_DATE"));
                }
            }
            FragmentTransaction childFragmentTransaction = getChildFragmentManager().beginTransaction();
            // Before the referential exists, the add tab gets a ReceiptAddFragment with no
            // arguments; sdsReferentialParseDone replaces it with one that carries the client and
            // the referential.
            if (!budgetDetailsCall) {
                mChildFragment = ReceiptAddFragment.newInstance();
                childFragmentTransaction.replace(R.id.innerframe_layout, mChildFragment);
                childFragmentTransaction.commit();
                saveButton.setText("Save");
                // Checked before the tab listener is registered, so no fragment swap is triggered.
                addReceiptTab.setChecked(true);
                statusRadioGroup.setVisibility(View.VISIBLE);
            } else {
                // On the budget-details path no child is created here; the list child first
                // appears in sdsReferentialParseDone.
                statusRadioGroup.setVisibility(View.GONE);

            }

            // Runs last because the refresh callbacks it leads to start the referential request,
            // which needs clientInfo already read.
            checkTokenExpiry.checkTokenTime();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a fragment with no arguments, so callers must attach any "INDIVIDUAL_DETAILS" and
     * related extras themselves.
     */
    public static ReceiptFragment newInstance() {
        ReceiptFragment receiptFragment = new ReceiptFragment();
        return receiptFragment;
    }

    /**
     * Finds the two tabs and the radio group in this fragment's view, and the save button in the
     * activity's sds_home view. If sds_home is absent, the exception is printed and saveButton
     * stays null.
     */
    private void initialization() {
        try {
            addReceiptTab = (RadioButton) view.findViewById(R.id.add_receipt_tab);
            viewReceiptTab = (RadioButton) view.findViewById(R.id.view_receipt_tab);
            statusRadioGroup = (RadioGroup) view.findViewById(R.id.status_radio_group);
            parentView = activity.findViewById(R.id.sds_home);

            saveButton = (TextView) parentView.findViewById(R.id.attendance_savebutton);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refreshTokenStarted() {
        try {
            // Shows the progress dialog on the main thread while the token refreshes.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null) {
                        progressDialog.show();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refreshTokenDone() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // Reads the stored login and uses its access token and the first agency. An
                    // empty agency list throws here, and the referential request is then never
                    // made.
                    DatabaseHelper db = new DatabaseHelper(activity);
                    LoginInfo loginInfo = db.getLoginInfo();
                    sdsHelper.getSDSReciptReferntial(loginInfo.getAccessToken(), clientInfo.getClientId(), loginInfo.getAgencyArrayList().get(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void refreshTokenAborted() {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // When online, the failure is treated as an HTTP error with a logout prompt;
                    // when offline, only a no-network alert is shown.
                    CommonUtils commonUtils = new CommonUtils(activity);
                    if (commonUtils.isConnectingToInternet(activity)) {
                        commonUtils.showRefreshLogoutDialog(getString(R.string.http_error));
                    } else {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void refreshTokenError(final String error) {
        try {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        // Shows the refresh error text in the logout dialog.
                        new CommonUtils(activity).showRefreshLogoutDialog(error);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void sdsInvoiceSaveValidationDone(CommonReturnMessage commonReturnMessage) {

    }

    @Override
    public void sdsReferentialParseStarted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The isShowing check keeps a dialog that is already visible from being shown
                    // again.
                    if (progressDialog != null && !progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the screen from the parsed referential. If none with data was stored under "mData",
     * the missing-data dialog is shown and the tab listener is never registered.
     */
    @Override
    public void sdsReferentialParseDone() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    sdsReferential = (SDSReciptReferential) referentialExtras.get("mData");
                    // the parser always gives an object; without data its lists stay null
                    if (sdsReferential != null && sdsReferential.getSdsReciptSortList() != null) {
                        FragmentManager innerFragmentManager = ReceiptFragment.this.getChildFragmentManager();
                        FragmentTransaction childFragmentTransaction = innerFragmentManager.beginTransaction();
                        // Runs from a posted runnable that may execute after the state has been
                        // saved, which is why commitAllowingStateLoss is used rather than commit.
                        if (!budgetDetailsCall) {
                            mChildFragment = ReceiptAddFragment.newInstance();
                            Bundle extra = new Bundle();
                            extra.putParcelable("INDIVIDUAL_DETAILS", clientInfo);
                            extra.putParcelable("REFERENTIAL", sdsReferential);
                            mChildFragment.setArguments(extra);
                            childFragmentTransaction.replace(R.id.innerframe_layout, mChildFragment);
                            childFragmentTransaction.commitAllowingStateLoss();
                            saveButton.setVisibility(View.VISIBLE);
                            saveButton.setText("Save");
                        } else {
                            // getArguments() cannot be null here, because budgetDetailsCall can
                            // only be true when it was read from the arguments; "RECEIPT_ARRAY" is
                            // forwarded from them unchanged.
                            setSdsInvoice(null);
                            Bundle extra = new Bundle();
                            addReceiptTab.setTextColor(Color.parseColor(TEXT_GREY));
                            viewReceiptTab.setTextColor(Color.parseColor(TEXT_WHITE));
                            mChildFragment = new ReceiptListFragment();
                            extra.putParcelable("INDIVIDUAL_DETAILS", clientInfo);
                            extra.putParcelable("REFERENTIAL", sdsReferential);
                            extra.putBoolean("BUDGETDETAILS_CALL", budgetDetailsCall);
                            extra.putString("DA_THERAPY_NAME", daTherapyName);
                            extra.putString("SELECTED_DATE", selectedDateFromList);
                            extra.putInt("THERAPY_ID", therapyId);
                            extra.putInt("BUDGET_ID", budgetId);
                            extra.putString("VIEWSTATUS",viewStatus);
                            extra.putBoolean("ISFROMDASHBOARD",isFromDashboard);
                            extra.putIntegerArrayList("RECEIPT_ARRAY", getArguments().getIntegerArrayList("RECEIPT_ARRAY"));
                            mChildFragment.setArguments(extra);
                            // Hiding and disabling the save button keeps the tab guard from
                            // treating the list view as holding unsaved changes.
                            parentView.findViewById(R.id.attendance_savebutton).setVisibility(View.GONE);
                            childFragmentTransaction.replace(R.id.innerframe_layout, mChildFragment);
                            childFragmentTransaction.commitAllowingStateLoss();
                            saveButton.setClickable(false);
                            saveButton.setEnabled(false);
                            // The listener is registered only further down, so checking this tab
                            // does not build a second list child.
                            viewReceiptTab.setChecked(true);
                        }

                        // The parent screen becomes visible only once a referential with data has
                        // arrived.
                        parentView.setVisibility(View.VISIBLE);
                        //sds receipt screen tabs start
                        statusRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                // An active save button means unsaved changes: ask before leaving the add tab
                                if (saveButton.isClickable() && saveButton.isEnabled()) {
                                    // Choosing the list tab with an active save button opens the
                                    // discard prompt and checks the add tab again; that second
                                    // change event carries the add tab's id, hits this guard and
                                    // returns without a swap.
                                    if (checkedId != R.id.add_receipt_tab) {
                                        dataClearAlertonViewTabClick();
                                        addReceiptTab.setChecked(true);
                                    }
                                    return;
                                }

                                // Each case fills a fresh Bundle for a new child fragment, so
                                // nothing from the previous child's arguments carries over.
                                Bundle extra = new Bundle();
                                FragmentTransaction childfragmentTransaction;
                                switch (checkedId) {
                                    case R.id.add_receipt_tab:
                                        addReceiptTab.setTextColor(Color.parseColor(TEXT_WHITE));
                                        viewReceiptTab.setTextColor(Color.parseColor(TEXT_GREY));
                                        // The add tab gets the current invoice, which is null for
                                        // a new receipt and set when callEditInvoice led here,
                                        // along with the stored date and ids.
                                        mChildFragment = new ReceiptAddFragment();
                                        extra.putParcelable("INDIVIDUAL_DETAILS", clientInfo);
                                        extra.putParcelable("SDS_INVOICE", getSdsInvoice());
                                        extra.putParcelable("REFERENTIAL", sdsReferential);
                                        extra.putString("SELECTED_DATE", selectedDateFromList);
                                        extra.putInt("THERAPY_ID", therapyId);
                                        extra.putInt("BUDGET_ID", budgetId);
                                        extra.putInt("IS_ALL_MONTH_DATA", isAllMonthData);
                                        mChildFragment.setArguments(extra);
                                        parentView.findViewById(R.id.attendance_savebutton).setVisibility(View.VISIBLE);
                                        childfragmentTransaction = getChildFragmentManager().beginTransaction();
                                        childfragmentTransaction.replace(R.id.innerframe_layout, mChildFragment);
                                        // The save button is looked up again in the parent view
                                        // before its text is reset.
                                        saveButton = (TextView) parentView.findViewById(R.id.attendance_savebutton);
                                        saveButton.setText("Save");
                                        break;
                                    case R.id.view_receipt_tab:
                                        // Showing the list drops any invoice being edited, so the
                                        // next add tab opens empty unless callEditInvoice sets
                                        // one.
                                        setSdsInvoice(null);
                                        addReceiptTab.setTextColor(Color.parseColor(TEXT_GREY));
                                        viewReceiptTab.setTextColor(Color.parseColor(TEXT_WHITE));
                                        mChildFragment = new ReceiptListFragment();
                                        extra.putParcelable("INDIVIDUAL_DETAILS", clientInfo);
                                        extra.putParcelable("REFERENTIAL", sdsReferential);
                                        extra.putBoolean("BUDGETDETAILS_CALL", budgetDetailsCall);
                                        extra.putString("DA_THERAPY_NAME", daTherapyName);
                                        extra.putInt("THERAPY_ID", therapyId);
                                        extra.putInt("BUDGET_ID", budgetId);
                                        extra.putString("SELECTED_DATE", selectedDateFromList);
                                        extra.putInt("IS_ALL_MONTH_DATA", isAllMonthData);
                                        extra.putString("VIEWSTATUS",viewStatus);
                                        extra.putBoolean("ISFROMDASHBOARD",isFromDashboard);
                                        mChildFragment.setArguments(extra);
                                        parentView.findViewById(R.id.attendance_savebutton).setVisibility(View.GONE);
                                        childfragmentTransaction = getChildFragmentManager().beginTransaction();
                                        childfragmentTransaction.replace(R.id.innerframe_layout, mChildFragment);
                                        break;
                                    default:
                                        // Any other id returns before commit, so no transaction is
                                        // left pending.
                                        return;
                                }

                                // A plain commit is enough here because this runs from a user's
                                // tab change while the fragment is active.
                                childfragmentTransaction.commit();

                            }
                        });
                        //sds receipt screen tabs end
                    }
                    else
                        {
                        CommonUtils commonUtils = new CommonUtils(activity);
                        commonUtils.showReferentialMissingDailog(getString(R.string.alert_title),getString(R.string.refdata_missing));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public HashMap<String, Object> getReferentialExtras() {
        // Returns the same map instance every time, so whatever the helper stores in it can be
        // read later in sdsReferentialParseDone.
        return referentialExtras;
    }


    @Override
    public void sdsBudgetParseStarted() {

    }

    @Override
    public void sdsBudgetParseDone() {

    }

    @Override
    public void sdsBudgetParseError(String error) {

    }

    @Override
    public void sdsBudgetPraseAborted() {

    }

    @Override
    public HashMap<String, Object> getBudgetExtras() {
        return null;
    }

    @Override
    public void sdsCategoryParseStarted() {
        // Shows the shared progress dialog only if it is not already visible.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && !progressDialog.isShowing()) {
                        progressDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void sdsCategoryParseDone() {

    }

    @Override
    public void sdsCategoryParseError(String error) {

    }

    @Override
    public void sdsCategoryPraseAborted() {

    }

    @Override
    public HashMap<String, Object> getCategoryExtras() {
        return null;
    }

    @Override
    public void updateDate(String date) {
        // Receives the date chosen in ReceiptAddFragment.
        sdsBudgetDate = date;
    }

    @Override
    public void updateInvoiceDetails(SDSInvoiceDetails sdsBudgetDetails) {
        this.sdsBudgetDetails = sdsBudgetDetails;

    }

    @Override
    public void updateCategoryList(ArrayList<SDSInvoiceDetails.SDSBudgetCategory> categoryArrayList) {
        this.categoryArrayList = categoryArrayList;
    }

    /**
     * Removes the current child through the child fragment manager. Any failure, such as no
     * child ever having been created, is only printed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        try {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.remove(mChildFragment);
            ft.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Only stores the values; the current child is not rebuilt, and the next tab switch passes
     * them on. moduleId goes to budgetId and serviceId goes to therapyId.
     */
    public void setSelectedDataFromList(String date, int moduleId, int serviceId, int isAllmonthdata) {
        selectedDateFromList = date;
        budgetId = moduleId;
        therapyId = serviceId;
        isAllMonthData = isAllmonthdata;
    }

    private void dataClearAlertonViewTabClick() {
        try {
            final Dialog dialog = new Dialog(activity);
            // The dialog has no title and cannot be cancelled, so the user must answer with Yes or
            // No.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alertdialog_yes_no);
            dialog.setCancelable(false);
            LinearLayout yes_button = (LinearLayout) dialog.findViewById(R.id.yesButton_layout);
            LinearLayout no_button = (LinearLayout) dialog.findViewById(R.id.noButton_layout);
            TextView txtMessage = (TextView) dialog.findViewById(R.id.txtMessage);
            // "Yes" discards the changes and switches to the list tab
            yes_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The save button must be disabled before the list tab is checked, or the tab
                    // guard would intercept the change and reopen this prompt.
                    saveButton.setClickable(false);
                    saveButton.setEnabled(false);
                    viewReceiptTab.setChecked(true);
                    dialog.dismiss();
                }
            });

            no_button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // "No" only closes the dialog; the tab guard has already checked the add tab
                    // again.
                    dialog.dismiss();
                }
            });
            txtMessage.setText("Do you want to clear the unsaved changes?");
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Goes through the tab listener, so an active save button brings up the discard prompt instead
     * of the list.
     */
    public void showReciptList() {
        viewReceiptTab.setChecked(true);
    }

    @Override
    public HashMap<String, Object> getInvoiceMileageExtras() {
        return null;
    }

    @Override
    public HashMap<String, Object> getAttachmentFileExtras() {
        return null;
    }

    @Override
    public void sdsInvoiceAttachmentParseStarted() {

    }

    @Override
    public void sdsInvoiceAttachmentParseDone(String strInvoiceGuid) {

    }

    @Override
    public void sdsinvoiceAttachmentparseError(String error) {

    }

    @Override
    public void sdsInvoiceAttachmnentParseAborted() {

    }

    public SDSInvoice getSdsInvoice() {
        return sdsInvoice;
    }

    public void setSdsInvoice(SDSInvoice sdsInvoice) {
        this.sdsInvoice = sdsInvoice;
    }

    @Override
    public void saveInvoiceMilegaeDone() {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void sdsReferentialParseError(final String error) {
        // Shows the parse error text in an alert after hiding the progress dialog.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    new CommonUtils(getActivity()).showCustomAlertDailog(getString(R.string.alert_title), error);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void sdsReferentialPraseAborted() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    // An aborted referential parse shows an HTTP error toast and logs the user
                    // out.
                    Toast.makeText(activity, getString(R.string.http_error), Toast.LENGTH_SHORT).show();
                    new CommonUtils(activity).logoutApp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Stores the date, month flag and ids even when offline; the invoice is stored only when
     * online. Checking the add tab then builds a ReceiptAddFragment that receives the invoice. If
     * the add tab is already checked, setChecked causes no change event and the current child
     * stays.
     */
    public void callEditInvoice(SDSInvoice sdsInvoice, String selectedDateFromList, int isAllMonthData, int therapyId, int budgetId) {
        try {
            this.selectedDateFromList = selectedDateFromList;
            this.isAllMonthData = isAllMonthData;
            this.therapyId = therapyId;
            this.budgetId = budgetId;

            CommonUtils commonUtils = new CommonUtils(activity);
            if (commonUtils.isConnectingToInternet(activity)) {
                setSdsInvoice(sdsInvoice);
                addReceiptTab.setChecked(true);

            } else {
                commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
