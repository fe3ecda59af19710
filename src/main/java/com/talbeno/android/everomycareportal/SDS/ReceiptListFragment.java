/*
 * Shows a client's SDS receipts for one month or for all months as a list, with a five-stage
 * status track on each row, and lets the user filter, sort, open, delete and inspect them. On
 * start the fragment reads its arguments and fixes the month. Online, it has CheckTokenExpiry
 * check the token, and a successful refresh leads to callInvoiceList and SDSHelper. Offline, it
 * reads receipts from DatabaseHelper. Fetch results arrive in activityDone through the shared
 * extraData map. Filter choices are held in the temp* fields while the filter dialog is open, and
 * applyFilterAction commits them into appliedFilters. They are then applied to invoiceList
 * locally, or by a new fetch when a template is chosen. Every displayed list passes through
 * sortSelectedDateWise, which orders rows by the spinner's date column and hands them to
 * ReciptListAdapter.
 */
package com.talbeno.android.everomycareportal.SDS;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeno.android.everomycareportal.GlobalData;
import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.SDSHelper;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.InvoiceAppliedFilterFields;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.SDSInvoice;
import com.talbeno.android.everomycareportal.Model.SDSReciptReferential;
import com.talbeno.android.everomycareportal.Offline.OfflineMapping;
import com.talbeno.android.everomycareportal.Offline.OfflineSyncCompletedBroadcast;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.Utils.InvoiceStatusHistoryDialog;
import com.talbeno.android.everomycareportal.Utils.MonthYearPicker;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.DeleteViewDelegetes;
import com.talbeno.android.everomycareportal.ViewDelegates.OnInvoiceBottomSheetClickListener;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;
import com.talbeno.android.everomycareportal.bottom_sheet.InvoiceMenuBottomSheet;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 */
public class ReceiptListFragment extends Fragment implements RefreshTokenViewDelegates, CommonViewDelegates,
        MonthYearPicker.MonthYearSelectionInterface, DeleteViewDelegetes, OfflineSyncCompletedBroadcast.SyncDelegates, OnInvoiceBottomSheetClickListener {

    /**
     * Search-type keys stored in tempSelectedSearchType and appliedFilters and compared
     * case-insensitively. PAIDTO searches vendor names and CHEQUENUMBER searches cheque numbers.
     */
    private static final String PAIDTO = "PAID TO";
    private static final String CHEQUENUMBER = "CHEQUE NUMBER";
    /**
     * Inflated in onCreateView. Every lookup in the fragment's own layout goes through it, so
     * onCreateView must have run before onActivityCreated or any callback touches views.
     */
    View rootView;
    /**
     * Shown by activityStarted and refreshTokenStarted. It is dismissed by the callback that ends
     * the request: done, aborted, stopped, logout or error.
     */
    ProgressDialog progressDialog;
    SDSHelper sdsHelper;
    DatabaseHelper databaseHelper;
    private Spinner mSortSpinner;
    private TextView noProgramTextview;
    /**
     * Kept so viewFilterDialog can refuse to open a second dialog while one is showing, and so
     * applyFilterAction can dismiss it after applying.
     */
    Dialog filterDialog;
    private Animation animOpen, animHide;

    /**
     * Programs from the last fetch. activityDone clears and refills this same list object, so a
     * ProgramAdapter built over it sees new contents. Program positions in the filter state index
     * into it.
     */
    private ArrayList<SDSInvoice.SDSInvoiceProgram> sdsInvoiceProgramList;
    /**
     * Referential data from the REFERENTIAL argument: statuses, sort options and templates. Dialog
     * positions index its lists, and the adapters set selection flags on its items in place.
     * Without it, no fetch is made and a missing-data dialog is shown instead.
     */
    private SDSReciptReferential sdsReciptReferential;
    /**
     * selectedDate is the SELECTED_DATE argument, split on "-" as year-month-day. It restores the
     * month label and mSelectedDate when the list spans all months, or when compareDate says it
     * differs from today.
     */
    private String daTherapyName, selectedDate;
    /**
     * True when opened for one budget (BUDGETDETAILS_CALL). The program filter is then fixed to
     * therapyId, hidden in the dialog, and left out of the filter count.
     */
    private Boolean isFromBudget = false;
    private RecyclerView recyclerViewTemplates, statusRecyclerview, programRecyclerview, filterCategoryRecyclerview;
    private MonthYearPicker monthpicker;
    private LinearLayout linearLayoutHeader, linearLayoutProgramLabel;
    private ClientInfo clientInfo;
    private RecyclerView listRecipts;
    private TextView txtMonthYear;
    private ViewGroup vgInvoiceLayout;
    private RadioButton paidto_radiobutton, checkNumber_radiobutton;
    private TextView resetFilterButton, applyFilterButton;
    private TextView txtNoRecords;
    private ImageButton mBackbutton, imgBtnMonth;
    private RelativeLayout clearFilterButton, mFilterLayout;
    private LinearLayout listmainLayout;
    private ArrayList<SDSInvoice> invoiceList, mFilterList;
    private SDSInvoice itemDeletedInvoice;
    private Integer itemDeletedReceiptId = 0;
    private EditText mChequeNumberEditText, mPaidtoEditText;
    /**
     * therapyId and budgetId come from the arguments and go with every fetch and edit call.
     * isAllMonthData is 1 when all months are requested and 0 for the single month in
     * mSelectedDate.
     */
    private int therapyId, budgetId, isAllMonthData = 0;
    /** Receipts a dashboard or rejected-document link asks to show (of any month); empty shows all. */
    private ArrayList<Integer> receiptIds;
    /**
     * Status display name from the dashboard. On load, sortInvoiceListOnLoadFromDashboard matches
     * it against each status's statusName.
     */
    private String viewStatus = "";
    /**
     * The filter set in force. activityDone replaces it unless a template fetch is pending. Each
     * time the dialog opens, the temp fields are reloaded from it, so unapplied dialog choices are
     * dropped.
     */
    private InvoiceAppliedFilterFields appliedFilters;
    /**
     * Dialog-time selections, with -1 meaning none. Adapters check their radio buttons against
     * these while binding, and applyFilterAction copies them into appliedFilters. The category
     * position indexes the category list of the selected program, so it only means something while
     * a program is selected.
     */
    private int tempSelectedTemplatePosition = -1, tempSelectedStatusPosition = -1, tempSelectedProgramPosition = -1, tempSelectedCategoryPosition = -1;
    private boolean tempPaidToSelected = false, tempCheckNumberSelected = false;
    private String tempSelectedSearchType = null, tempSearchValue = null;
    /**
     * Created in onActivityCreated on the main thread, so callbacks from SDSHelper and
     * CheckTokenExpiry post their view work back to that thread through it.
     */
    Handler uiHandler;
    private ProgramAdapter programAdapater = null;
    private StatusAdapter statusAdapter = null;
    private TemplateAdapter templateAdapter = null;
    /**
     * Registered in onResume and unregistered in onPause. While registered, it reports
     * connectivity changes and finished offline syncs to this fragment.
     */
    private OfflineSyncCompletedBroadcast offlineSyncCompletedBroadcast;
    CheckTokenExpiry tokenChecker;
    private FilterCategoryAdapter filterCategoryAdapter;
    private Activity activity;
    /**
     * Returned by both getExtra and getdeleteExtras. activityDone reads the fetch result from it
     * under "mData", and deleteAborted reads the deleted invoice under "POSITION".
     */
    HashMap<String, Object> extraData;
    CommonUtils commonUtils;
    /**
     * Start of the requested month, built as year-month-01. callInvoiceList sends nothing while
     * this is empty.
     */
    private String mSelectedDate = "";
    /**
     * From ISFROMDASHBOARD. It hides the header and filter badge, sends dashBoard = 1 with the
     * fetch, and filters the loaded list by viewStatus.
     */
    private boolean isFromDashboard = false;
    /**
     * Set when applying a template starts a server fetch. While it is true, filterInvoiceList
     * refetches instead of filtering locally, and activityDone keeps appliedFilters.
     * setInvoiceList clears it once the template is deselected and reapplies the remaining filters
     * to the new list.
     */
    private boolean templateFilterCalled = false;

    public ReceiptListFragment() {
        // Required empty public constructor
    }

    /**
     * Commits the dialog's temp selections into appliedFilters, then takes one of three paths. A
     * paid-to or cheque search is filtered locally; a chosen template triggers a server fetch;
     * otherwise program, status and category are filtered locally. It then recounts active filters
     * for the badge. The EditTexts are read only for a text search, so callers that pass null rely
     * on no search type being set.
     */
    private void applyFilterAction(EditText paidto_edittext, EditText checknumber_edittext, boolean hasToShow) {
        appliedFilters.setCheckNumberSelected(tempCheckNumberSelected);
        appliedFilters.setPaidToSelected(tempPaidToSelected);
        appliedFilters.setSelectedProgramPosition(tempSelectedProgramPosition);
        appliedFilters.setSelectedStatusPosition(tempSelectedStatusPosition);
        appliedFilters.setSelectedTemplatePosition(tempSelectedTemplatePosition);
        appliedFilters.setSelectedCategoryPosition(tempSelectedCategoryPosition);
        appliedFilters.setSelectedSearchType(tempSelectedSearchType);
        if (tempSelectedSearchType != null && tempSelectedSearchType.equalsIgnoreCase(PAIDTO)) {
            tempSearchValue = paidto_edittext.getText().toString().trim();
            appliedFilters.setSearchValue(tempSearchValue);
            // An empty search text stops here with an alert. appliedFilters already holds the
            // empty value, but the list, badge and dialog stay as they were.
            if (tempSearchValue == null || tempSearchValue.isEmpty()) {
                commonUtils.showCustomAlertDailog("Alert", "Please enter search text");
                return;
            }
            filterInvoiceList(tempSearchValue);
        } else if (tempSelectedSearchType != null && tempSelectedSearchType.equalsIgnoreCase(CHEQUENUMBER)) {
            tempSearchValue = checknumber_edittext.getText().toString().trim();
            appliedFilters.setSearchValue(tempSearchValue);
            if (tempSearchValue == null || tempSearchValue.isEmpty()) {
                commonUtils.showCustomAlertDailog("Alert", "Please enter search text");
                return;
            }
            filterInvoiceList(tempSearchValue);
        } else {
            // A template is filtered by the server through templateId in callInvoiceList, so the
            // list arrives later through activityDone rather than from this call.
            if (tempSelectedTemplatePosition >= 0) {
                templateFilterCalled = true;
                callInvoiceList();
            } else {
                filterInvoiceList(null);
            }
        }
        // Each active kind counts once. For example, paid-to text plus a status gives 2. In budget
        // mode the fixed program is not counted, so the same choice still gives 2.
        int filterCount = 0;
        if (tempSearchValue != null && !tempSearchValue.isEmpty())
            filterCount++;
        if (tempSelectedProgramPosition >= 0 && !isFromBudget)
            filterCount++;
        if (tempSelectedStatusPosition >= 0)
            filterCount++;
        if (tempSelectedTemplatePosition >= 0)
            filterCount++;
        if (tempSelectedCategoryPosition >= 0)
            filterCount++;
        if (filterCount > 0) {
            ((RelativeLayout) rootView.findViewById(R.id.filtercount_layout)).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.point_textview)).setText(String.valueOf(filterCount));
            clearFilterButton.setVisibility(View.VISIBLE);
        } else {
            ((RelativeLayout) rootView.findViewById(R.id.filtercount_layout)).setVisibility(View.GONE);
            ((TextView) rootView.findViewById(R.id.point_textview)).setText(String.valueOf(filterCount));
            clearFilterButton.setVisibility(View.GONE);
        }
        // Passing hasToShow as true leaves the dialog open after applying.
        if (!hasToShow && filterDialog != null)
            filterDialog.dismiss();
    }

    /**
     * Starts a receipt fetch for mSelectedDate through SDSHelper, sending isAllMonthData,
     * therapyId, budgetId, the template id and the dashboard flag. The result comes back through
     * activityStarted and activityDone, or through activityAborted or activityStopped.
     */
    private void callInvoiceList() {
        if (!mSelectedDate.equalsIgnoreCase("")) {
            LoginInfo loginInfo = databaseHelper.getLoginInfo();
            if (sdsReciptReferential != null) {
                int templateId = 0;
                if (tempSelectedTemplatePosition >= 0) {
                    // The template id is read from the temp position. After applyFilterAction that
                    // equals the applied one. With no template it stays 0.
                    templateId = sdsReciptReferential.getArrayListTemplate().get(tempSelectedTemplatePosition).getTemplateID();
                }
                int dashBoard = 0;
                if (isFromDashboard) {
                    dashBoard = 1;
                }
                // The first agency of the login is used for every request in this fragment.
                String agencyId = loginInfo.getAgencyArrayList().get(0);
                sdsHelper.getSdsInvoice(loginInfo.getAccessToken(), clientInfo.getClientId(), loginInfo.getUserName(), mSelectedDate, agencyId,
                        sdsReciptReferential.getSdsReciptSortList(), isAllMonthData, therapyId, budgetId, templateId, dashBoard);
            } else {
                new CommonUtils(activity).showReferentialMissingDailog(getString(R.string.alert_title), getString(R.string.refdata_missing));
            }

        }
    }

    /**
     * Runs after each choice in the dialog. Apply and reset are enabled when a search type,
     * program, status or template is chosen. It then re-applies the rule that a template excludes
     * every other filter, and the reverse.
     */
    private void checkFilterExists(TextView applyFilterButton, TextView resetFilterButton) {
        try {
            if (!tempCheckNumberSelected && !tempPaidToSelected && tempSelectedProgramPosition < 0 && tempSelectedStatusPosition < 0 && tempSelectedTemplatePosition < 0) {
                disableFilterButton(applyFilterButton);
                disableFilterButton(resetFilterButton);
            } else {
                enableFilterButton(applyFilterButton);
                enableFilterButton(resetFilterButton);
            }
            disableEnableTemplateRecyclerView();
            disableEnableAllOtherFilterData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also clears the text, so switching search type or unchecking one drops what was typed.
     */
    private void disableEditText(EditText editTextView) {
        try {
            editTextView.setText("");
            editTextView.setFocusable(false);
            editTextView.setFocusableInTouchMode(false);
            editTextView.setEnabled(false);
            editTextView.setClickable(false);
            editTextView.setBackgroundResource(R.drawable.roundedcorner_disabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * While a template is selected, status, program and category rows and both search radios are
     * disabled. The adapters read enableField during the next bind, which is why each one is
     * notified.
     */
    private void disableEnableAllOtherFilterData() {
        try {
            if (statusAdapter != null) {
                statusAdapter.enableField = tempSelectedTemplatePosition < 0;
                statusAdapter.notifyDataSetChanged();
            }
            if (programAdapater != null) {
                programAdapater.enableField = tempSelectedTemplatePosition < 0;
                programAdapater.notifyDataSetChanged();
            }
            if (filterCategoryAdapter != null) {
                filterCategoryAdapter.enableField = tempSelectedTemplatePosition < 0;
                filterCategoryAdapter.notifyDataSetChanged();
            }
            checkNumber_radiobutton.setEnabled(tempSelectedTemplatePosition < 0);
            paidto_radiobutton.setEnabled(tempSelectedTemplatePosition < 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Template rows are enabled only when no status, program, category or search type is set.
     * Together with disableEnableAllOtherFilterData, this makes a template and the other filters
     * mutually exclusive.
     */
    private void disableEnableTemplateRecyclerView() {
        if (templateAdapter != null) {
            boolean enableField = tempSelectedStatusPosition == -1 && tempSelectedProgramPosition == -1
                    && tempSelectedCategoryPosition == -1 && (tempSelectedSearchType == null || tempSelectedSearchType.isEmpty());
            templateAdapter.enableField = enableField;
            templateAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Greys the button out and makes it unclickable. enableFilterButton undoes exactly these four
     * settings.
     */
    private void disableFilterButton(TextView applyFilterButton) {
        try {
            applyFilterButton.setClickable(false);
            applyFilterButton.setEnabled(false);
            applyFilterButton.setTextColor(Color.parseColor("#AEB0B3"));
            applyFilterButton.setBackgroundResource(R.drawable.savebtn_pressed);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void enableEditText(EditText editTextView) {
        try {
            editTextView.setBackgroundResource(R.drawable.roundedcorner);
            editTextView.setFocusable(true);
            editTextView.setFocusableInTouchMode(true);
            editTextView.setEnabled(true);
            editTextView.setClickable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void enableFilterButton(TextView applyFilterButton) {

        try {
            applyFilterButton.setClickable(true);
            applyFilterButton.setEnabled(true);
            applyFilterButton.setTextColor(Color.WHITE);
            applyFilterButton.setBackgroundResource(R.drawable.save_cusbtn_selector);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Filters invoiceList in order: by program (and category), by status, then by search text. A
     * non-empty result goes to sortSelectedDateWise and an empty one shows the no-records text.
     * Program, status and search type come from appliedFilters. The category is read from
     * tempSelectedCategoryPosition inside getFiltereInvoiceByProgram.
     */
    private void filterInvoiceList(String searchValue) {
        try {
            // While a template fetch is pending, the month label and mSelectedDate are restored
            // and the list is fetched again instead of filtered here. The result returns through
            // activityDone.
            if (templateFilterCalled) {
                setDateValue();
                callInvoiceList();
                return;
            }
            if (invoiceList != null && !invoiceList.isEmpty()) {
                mFilterList = new ArrayList<>();
                // At first mFilterList is invoiceList itself. Each filter step returns a new list,
                // so invoiceList keeps all fetched rows for later filters.
                mFilterList = invoiceList;
                if (sdsInvoiceProgramList != null && !sdsInvoiceProgramList.isEmpty()) {
                    if (appliedFilters.getSelectedProgramPosition() >= 0) {
                        // The program position indexes sdsInvoiceProgramList, which activityDone
                        // refills on every fetch.
                        mFilterList = getFiltereInvoiceByProgram(invoiceList, sdsInvoiceProgramList.get(appliedFilters.getSelectedProgramPosition()));
                    }
                }
                if (sdsReciptReferential != null && sdsReciptReferential.getSdsReciptStatusList() != null) {
                    if (sdsReciptReferential.getSdsReciptStatusList().size() > 0) {
                        if (mFilterList != null && !mFilterList.isEmpty()) {
                            if (appliedFilters.getSelectedStatusPosition() >= 0) {
                                mFilterList = getFilterInvoiceByStatus(mFilterList, sdsReciptReferential.getSdsReciptStatusList().get(appliedFilters.getSelectedStatusPosition()));
                            }
                        }
                    }
                }

                if (mFilterList != null && !mFilterList.isEmpty() && searchValue != null && !searchValue.isEmpty()) {
                    // Both sides are upper-cased, so "ab" matches a vendor named "XABY". A null
                    // cheque number never matches. A null vendor name throws here, and the catch
                    // below then leaves the previous list on screen.
                    String charText = searchValue.toUpperCase();
                    ArrayList<SDSInvoice> mFilterListSearched = new ArrayList<>();
                    if (appliedFilters.getSelectedSearchType().equalsIgnoreCase(CHEQUENUMBER)) {
                        for (SDSInvoice invoice_detail : mFilterList) {
                            if (invoice_detail.getChequeNo() != null && invoice_detail.getChequeNo().toUpperCase().contains(charText)) {
                                mFilterListSearched.add(invoice_detail);
                            }
                        }
                    } else if (appliedFilters.getSelectedSearchType().equalsIgnoreCase(PAIDTO)) {
                        for (SDSInvoice invoice_detail : mFilterList) {
                            if (invoice_detail.getVendorName().toUpperCase().contains(charText)) {
                                mFilterListSearched.add(invoice_detail);
                            }
                        }
                    }
                    // A search with no matches hides the list rather than falling back to the
                    // unsearched rows.
                    if (mFilterListSearched.size() > 0) {
                        mFilterList = new ArrayList<>();
                        mFilterList.addAll(mFilterListSearched);
                        sortSelectedDateWise(mFilterList);
                        return;
                    } else {
                        listRecipts.setVisibility(View.GONE);
                        txtNoRecords.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mFilterList != null && mFilterList.size() > 0) {
                        sortSelectedDateWise(mFilterList);
                        return;
                    } else {
                        listRecipts.setVisibility(View.GONE);
                        txtNoRecords.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                listRecipts.setVisibility(View.GONE);
                txtNoRecords.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps invoices whose internal status name equals the selected status's, ignoring case. The
     * result list exists before the loop, so a failure midway returns the matches found so far.
     */
    private ArrayList<SDSInvoice> getFilterInvoiceByStatus(ArrayList<SDSInvoice> invoice_details, SDSReciptReferential.ReciptStatus selectedItem) {
        ArrayList<SDSInvoice> filterList = null;
        try {
            filterList = new ArrayList<>();
            for (SDSInvoice invoice_detail : invoice_details) {
                if (invoice_detail.getInternalName().equalsIgnoreCase(selectedItem.getInternalName())) {
                    filterList.add(invoice_detail);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return filterList;
    }

    private ArrayList<SDSInvoice> getFilterInvoiceByTemplates(ArrayList<SDSInvoice> invoice_details, SDSReciptReferential.TemplateResult templateResult) {
        ArrayList<SDSInvoice> filterList = null;
        try {
            filterList = new ArrayList<>();
            for (SDSInvoice invoice_detail : invoice_details) {
                if (invoice_detail.getTemplateId() == templateResult.getTemplateID()) {
                    filterList.add(invoice_detail);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filterList;
    }

    /**
     * Keeps invoices whose isEdit flag is 1. It is used on the REJECTED dashboard view.
     */
    private ArrayList<SDSInvoice> getFilterInvoiceEdit(ArrayList<SDSInvoice> invoiceList) {
        ArrayList<SDSInvoice> filterList = null;
        try {
            filterList = new ArrayList<>();
            for (SDSInvoice invoice_detail : invoiceList) {
                if (invoice_detail.getIsEdit() == 1) {
                    filterList.add(invoice_detail);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filterList;
    }

    /**
     * Keeps invoices whose therapy id equals the program's. When a category is selected, the item
     * type id must also equal that category's. For example, therapy 7 with category position 1
     * keeps only therapy-7 rows whose item type matches categoryList[1].
     */
    private ArrayList<SDSInvoice> getFiltereInvoiceByProgram(ArrayList<SDSInvoice> invoice_details, SDSInvoice.SDSInvoiceProgram selectedItem) {
        ArrayList<SDSInvoice> filterList = null;
        try {
            filterList = new ArrayList<>();
            for (SDSInvoice invoiceDetail : invoice_details) {
                if (tempSelectedCategoryPosition >= 0) {
                    if (invoiceDetail.getTherapyID() == selectedItem.getPgmTherapyId() && invoiceDetail.getSdsItemTypeId() == selectedItem.categoryList.get(tempSelectedCategoryPosition).getSdsItemTypeID()) {
                        filterList.add(invoiceDetail);
                    }
                } else {
                    if (invoiceDetail.getTherapyID() == selectedItem.getPgmTherapyId()) {
                        filterList.add(invoiceDetail);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filterList;
    }

    /**
     * Maps an internal status name to its display name, ignoring case, or returns "" when none
     * matches. The loop does not stop at a match, so with duplicate internal names the last one
     * wins.
     */
    private String getInvoiceStatus(String internalName, ArrayList<SDSReciptReferential.ReciptStatus> statusList) {
        String statusName = "";
        for (int i = 0; i < statusList.size(); i++) {
            if (statusList.get(i).getInternalName().equalsIgnoreCase(internalName))
                statusName = statusList.get(i).getStatusName();
        }
        return statusName;
    }

    /**
     * Looks up the list views in rootView. The back button is in the host activity's sds_home
     * layout instead.
     */
    private void initialization() {
        try {
            View mRlayout = activity.findViewById(R.id.sds_home);
            mSortSpinner = (Spinner) rootView.findViewById(R.id.invoice_sort_spinner);
            listRecipts = (RecyclerView) rootView.findViewById(R.id.listRecipts);
            txtMonthYear = (TextView) rootView.findViewById(R.id.monthchosen_textview);
            imgBtnMonth = (ImageButton) rootView.findViewById(R.id.imageBtn);
            vgInvoiceLayout = (ViewGroup) rootView.findViewById(R.id.invoiceLayout);
            txtNoRecords = (TextView) rootView.findViewById(R.id.EmptyRecordsTextView);
            mBackbutton = (ImageButton) mRlayout.findViewById(R.id.back_imagebutton);
            listmainLayout = (LinearLayout) rootView.findViewById(R.id.invoicelistlayout);
            clearFilterButton = (RelativeLayout) rootView.findViewById(R.id.clearfilter_layout);
            mFilterLayout = (RelativeLayout) rootView.findViewById(R.id.fliter_layout);
            linearLayoutHeader = (LinearLayout) rootView.findViewById(R.id.linearLayoutHeader);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets every temp selection back to none. Callers that clear filters also replace
     * appliedFilters themselves.
     */
    private void initializeFilters() {
        tempSelectedTemplatePosition = -1;
        tempSelectedStatusPosition = -1;
        tempSelectedProgramPosition = -1;
        tempSelectedCategoryPosition = -1;
        tempPaidToSelected = false;
        tempCheckNumberSelected = false;
        tempSelectedSearchType = null;
        tempSearchValue = null;
    }

    /**
     * Returns a fragment with no arguments. Everything the list needs comes from getArguments in
     * onActivityCreated, so callers must set those separately.
     */
    public static ReceiptListFragment newInstance() {
        ReceiptListFragment receiptListFragment = new ReceiptListFragment();
        return receiptListFragment;
    }

    /**
     * Confirms, then deletes the receipt. One with a non-zero receipt id is deleted through
     * SDSHelper, and the answer comes through deleteDone, deleteAborted or deleteError. A receipt
     * id of 0 is deleted from the local database by its mapping id and removed from invoiceList at
     * once.
     */
    private void onDeleteClick(final SDSInvoice invoice) {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialog_yes_no);
        dialog.setCancelable(false);

        LinearLayout yesLayout = (LinearLayout) dialog.findViewById(R.id.yesButton_layout);
        LinearLayout noLayout = (LinearLayout) dialog.findViewById(R.id.noButton_layout);

        TextView lblInfo = (TextView) dialog.findViewById(R.id.txtMessage);

        yesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (invoiceList != null && invoice.getSdsReceiptID() != 0) {
                        itemDeletedReceiptId = invoice.getSdsReceiptID();
                        itemDeletedInvoice = invoice;
                        LoginInfo loginInfo = databaseHelper.getLoginInfo();
                        String agencyId = loginInfo.getAgencyArrayList().get(0);
                        sdsHelper.deleteInvoice(loginInfo.getAccessToken(), invoice.getSdsReceiptID(), invoice, agencyId);
                    } else {
                        long rowAffected;
                        LoginInfo loginInfo = databaseHelper.getLoginInfo();
                        String agencyId = loginInfo.getAgencyArrayList().get(0);
                        rowAffected = databaseHelper.deleteReciptDetails(invoice.getMappingId(), loginInfo.getUserId(), agencyId);
                        // A result of -1 marks a failed local delete, and nothing else changes.
                        if (rowAffected != -1) {
                            invoiceList.remove(invoice);
                            listRecipts.getAdapter().notifyDataSetChanged();
                            Toast.makeText(getActivity(), "Item deleted successfully", Toast.LENGTH_SHORT).show();
                            if (listRecipts.getAdapter().getItemCount() == 0) {
                                txtNoRecords.setVisibility(View.VISIBLE);
                                listRecipts.setVisibility(View.GONE);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Dismissed in finally so the dialog closes even when the delete throws.
                    dialog.dismiss();
                }
            }

        });

        noLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });

        lblInfo.setText("Are you sure you want to delete invoice?");
        dialog.show();
    }

    /**
     * Opens MonthYearPicker at the month shown in the label. "All Month" opens at the current year
     * with no month. Otherwise the label is split on "/" into month text and year; for example
     * "JUL/" plus a year gives month "JUL" and that year. The choice returns through
     * SetMonthAndYear.
     */
    private void pickMonthAndyear() {
        try {

            CommonUtils commonUtils = new CommonUtils(getActivity());
            if (txtMonthYear.getText().toString().equalsIgnoreCase("All Month"))
                monthpicker = new MonthYearPicker(activity,
                        Integer.parseInt(commonUtils.getCurrentYear()), null, ReceiptListFragment.this, isFromBudget);
            else {
                String selectMonth = txtMonthYear.getText().toString().trim();
                String[] monthyear = selectMonth.split("/");
                monthpicker = new MonthYearPicker(activity,
                        Integer.parseInt(monthyear[1].trim()), monthyear[0].trim(), ReceiptListFragment.this, isFromBudget);
            }
            monthpicker.picMonthAndYear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used when a fetch fails, so the label and mSelectedDate go back to the current month. The
     * label joins parts 0 and 2 of getCurrentDateInMonth split on "/". The date is part 2, part 0
     * and "01" of getCurrentDate split on "-". So a month-day-year value 07-15-YYYY gives
     * YYYY-07-01.
     */
    private void resetMonthtoCurrent() {
        try {
            String strCurrentDate;
            String[] month_year;
            String[] splitDate;
            String strDate;
            strCurrentDate = commonUtils.getCurrentDateInMonth();
            month_year = strCurrentDate.split("/");
            txtMonthYear.setText(month_year[0].toUpperCase(Locale.getDefault()) + "/" + month_year[2]);
            strCurrentDate = commonUtils.getCurrentDate();
            splitDate = strCurrentDate.split("-");
            strDate = splitDate[2] + "-" + splitDate[0] + "-" + "01";
            mSelectedDate = strDate;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the month label and mSelectedDate. All months use selectedDate with the label "All
     * Month". Otherwise selectedDate is used if set and compareDate reports false against today.
     * Failing that, the existing mSelectedDate is kept, or the current month is used when it is
     * empty.
     */
    private void setDateValue() {
        if (isAllMonthData == 1) {
            mSelectedDate = selectedDate;
            txtMonthYear.setText("All Month");
        } else {
            Calendar c = Calendar.getInstance();
            String convertedCalender;
            String mDate;
            String[] MonthSplit;
            if (selectedDate != null && !commonUtils.compareDate(commonUtils.convertDateForInvoiceServiceCalender(selectedDate), commonUtils.convertDatetoString(c))) {
                String[] setTime = selectedDate.split("-");
                // Year-month-day is reordered to month-day-year for convertDate. The label takes
                // the first and third "/" parts of its result.
                mDate = setTime[1] + "-" + setTime[2] + "-" + setTime[0];
                mSelectedDate = selectedDate;
                convertedCalender = commonUtils.convertDate(mDate);
                MonthSplit = convertedCalender.split("/");
                txtMonthYear.setText(MonthSplit[0].toUpperCase(Locale.getDefault()) + "/" + MonthSplit[2]);
            } else {
                if (mSelectedDate == null || mSelectedDate.isEmpty()) {
                    String strCurrentDate;
                    String[] month_year;
                    String[] splitDate;
                    String strDate;
                    strCurrentDate = commonUtils.getCurrentDateInMonth();
                    month_year = strCurrentDate.split("/");
                    txtMonthYear.setText(month_year[0].toUpperCase(Locale.getDefault()) + "/" + month_year[2]);
                    strCurrentDate = commonUtils.getCurrentDate();
                    splitDate = strCurrentDate.split("-");
                    strDate = splitDate[2] + "-" + splitDate[0] + "-" + "01";
                    mSelectedDate = strDate;
                    return;
                }
                String[] setTime = mSelectedDate.split("-");
                mDate = setTime[1] + "-" + setTime[2] + "-" + setTime[0];
                convertedCalender = commonUtils.convertDate(mDate);
                MonthSplit = convertedCalender.split("/");
                txtMonthYear.setText(MonthSplit[0].toUpperCase(Locale.getDefault()) + "/" + MonthSplit[2]);
            }
        }
    }

    /**
     * Installs a new ReciptListAdapter over the given rows and shows the list. A fresh adapter
     * each time means the rows always reflect the list passed in.
     */
    private void setInvoiceList(final ArrayList<SDSInvoice> invoice_details) {

        try {
            LinearLayoutManager llm = new LinearLayoutManager(activity);
            listRecipts.setLayoutManager(llm);
            ReciptListAdapter reciptListAdapter = new ReciptListAdapter(activity, sdsReciptReferential.getSdsReciptStatusList(), invoice_details);
            listRecipts.setAdapter(reciptListAdapter);
            listRecipts.setVisibility(View.VISIBLE);
            txtNoRecords.setVisibility(View.GONE);

            // Once a template fetch has returned and the template is no longer selected, the
            // remaining filters are applied to the new list. templateFilterCalled is cleared first
            // so applyFilterAction filters locally; otherwise filterInvoiceList would fetch again
            // and return here.
            if (tempSelectedTemplatePosition < 0 && templateFilterCalled) {
                templateFilterCalled = false;
                applyFilterAction(mPaidtoEditText, mChequeNumberEditText, false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The bottom sheet reports the user's choice back through this fragment's
     * onViewPaymentItemClickListener, onViewHistoryItemClickListener and
     * onDeleteInvoiceItemClickListener.
     */
    private void showBottomSheetDialog(SDSInvoice selectedInvoice, boolean canViewPayment, boolean canDelete) {
        InvoiceMenuBottomSheet invoiceMenuBottomSheet = new InvoiceMenuBottomSheet(ReceiptListFragment.this, canViewPayment, canDelete, selectedInvoice);
        invoiceMenuBottomSheet.show(getActivity().getSupportFragmentManager(), "bottom_sheet_invoice");
    }

    /**
     * The status history is loaded from the server, so without a connection only a no-network
     * alert is shown.
     */
    private void showInvoiceStatusHistoryPopUp(SDSInvoice invoice) {
        try {
            CommonUtils commonUtils = new CommonUtils(activity);
            if (commonUtils.isConnectingToInternet(activity)) {
                LoginInfo loginInfo = databaseHelper.getLoginInfo();
                new InvoiceStatusHistoryDialog(getActivity(), "Status History", loginInfo.getAccessToken(), loginInfo.getAgencyArrayList().get(0), invoice.getSdsReceiptID()).show();
            } else {
                commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Yes (labelled View when isViewNotEdit is true) hands the invoice to the parent
     * ReceiptFragment with the current month, all-month flag, therapy and budget. The parent must
     * be a ReceiptFragment, or the cast fails inside the try and the dialog just closes.
     */
    private void showRejectionDialog(final SDSInvoice invoice, String msg, boolean isViewNotEdit) {

        try {
            Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.alertdialog_yes_no);
            dialog.setCancelable(false);

            LinearLayout yesLayout = (LinearLayout) dialog.findViewById(R.id.yesButton_layout);
            LinearLayout noLayout = (LinearLayout) dialog.findViewById(R.id.noButton_layout);

            TextView lblInfo = (TextView) dialog.findViewById(R.id.txtMessage);
            TextView txtNoButton = (TextView) dialog.findViewById(R.id.noButton);
            TextView txtYesButton = (TextView) dialog.findViewById(R.id.yesButton);

            if (isViewNotEdit) {
                txtYesButton.setText("View");
                txtNoButton.setText("Cancel");
            }

            yesLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        ((ReceiptFragment) ReceiptListFragment.this.getParentFragment()).callEditInvoice(invoice, mSelectedDate, isAllMonthData, therapyId, budgetId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        dialog.dismiss();
                    }
                }

            });

            noLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            lblInfo.setText(msg);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the dashboard's view of one status. The status whose display name equals the argument,
     * ignoring case, sets the filter; position 0 or no match leaves rows unfiltered by status. For
     * REJECTED, only rows with isEdit 1 are kept. A missing or empty status list returns without
     * touching the views.
     */
    private void sortInvoiceListOnLoadFromDashboard(String status) {
        if (invoiceList != null && !invoiceList.isEmpty()) {
            mFilterList = new ArrayList<>();
            mFilterList = invoiceList;

            int statusSelectedPosition = 0;
            if (sdsReciptReferential != null && sdsReciptReferential.getSdsReciptStatusList() != null) {
                if (sdsReciptReferential.getSdsReciptStatusList().size() > 0) {
                    for (int j = 0; j < sdsReciptReferential.getSdsReciptStatusList().size(); j++) {
                        if (status.equalsIgnoreCase(sdsReciptReferential.getSdsReciptStatusList().get(j).statusName)) {
                            statusSelectedPosition = j;
                            break;
                        }
                    }
                } else {
                    return;
                }
            } else {
                return;
            }

            if (mFilterList != null && !mFilterList.isEmpty()) {
                if (statusSelectedPosition > 0) {
                    mFilterList = getFilterInvoiceByStatus(mFilterList, sdsReciptReferential.getSdsReciptStatusList().get(statusSelectedPosition));
                }
            }
            if (status.equalsIgnoreCase("REJECTED")) {
                mFilterList = getFilterInvoiceEdit(mFilterList);
            }
            if (mFilterList != null && mFilterList.size() > 0) {
                sortSelectedDateWise(mFilterList);
                return;
            }
        }
        listRecipts.setVisibility(View.GONE);
        txtNoRecords.setVisibility(View.VISIBLE);
    }

    /**
     * Orders rows for display by the date column chosen in the sort spinner. Rows with a value in
     * that column come first, newest first. Rows with a null or empty value follow in their
     * original order. For example, days 2, 9 and an empty value show as 9, 2, then the empty one.
     */
    private void sortSelectedDateWise(ArrayList<SDSInvoice> invoice_detailsFiltered) {
        try {
            ArrayList<SDSInvoice> invoice_detailsSorted = new ArrayList<>();
            ArrayList<SDSInvoice> sortNullOutList = new ArrayList<>();
            ArrayList<SDSInvoice> sortNullList = new ArrayList<>();
            int selectedPosition = mSortSpinner.getSelectedItemPosition();
            for (int i = 0; i < invoice_detailsFiltered.size(); i++) {
                // getInternalNameDataToSort is indexed by spinner position, so each invoice needs
                // an entry for every sort option.
                if (invoice_detailsFiltered.get(i).getInternalNameDataToSort().get(selectedPosition) != null && !invoice_detailsFiltered.get(i).getInternalNameDataToSort().get(selectedPosition).isEmpty()) {
                    sortNullOutList.add(invoice_detailsFiltered.get(i));
                } else {
                    sortNullList.add(invoice_detailsFiltered.get(i));
                }
            }
            if (sortNullOutList.size() > 0) {
                invoice_detailsSorted.addAll(sortNullOutList);
            }
            Collections.sort(invoice_detailsSorted, new Comparator<SDSInvoice>() {
                String sortBy = sdsReciptReferential.getSdsReciptSortList().get(mSortSpinner.getSelectedItemPosition()).getSortBy();
                final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                int position = mSortSpinner.getSelectedItemPosition();

                @Override
                public int compare(SDSInvoice s1, SDSInvoice s2) {
                    try {
                        // Comparing s2 to s1 gives descending order. A value not in yyyy-MM-dd
                        // form throws IllegalArgumentException, which the outer catch takes,
                        // leaving the list on screen unchanged.
                        return dateFormat.parse(s2.getInternalNameDataToSort().get(position)).compareTo(dateFormat.parse(s1.getInternalNameDataToSort().get(position)));
                    } catch (ParseException e) {
                        throw new IllegalArgumentException(e);
                    }
                }
            });

            // Without referential data nothing is shown, because the row adapter needs its status
            // list.
            if (sdsReciptReferential != null) {
                listRecipts.setHasFixedSize(true);
                if (sortNullList.size() > 0) {
                    for (SDSInvoice invoice_detail : sortNullList) {
                        invoice_detailsSorted.add(invoice_detail);
                    }
                }
                if (invoice_detailsSorted.size() > 0) {
                    setInvoiceList(invoice_detailsSorted);
                } else {
                    listRecipts.setVisibility(View.GONE);
                    txtNoRecords.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void SetMonthAndYear(String DAWeekRange, int selectedPosition) {
        try {
            String firstDate;
            String[] extractMonth;
            String SelectedMonthString, SelectedMonth;

            if (DAWeekRange == null) {
                isAllMonthData = 1;
                txtMonthYear.setText("All Month");
            } else {
                isAllMonthData = 0;
                txtMonthYear.setText(DAWeekRange);
                extractMonth = DAWeekRange.trim().split("/");
                SelectedMonthString = extractMonth[0].trim();
                int SelectedYr = Integer.parseInt(extractMonth[1].trim());
                SelectedMonth = monthpicker.getMonthNumber(SelectedMonthString);
                firstDate = SelectedYr + "-" + SelectedMonth + "-" + "01";
                mSelectedDate = firstDate;
            }
            callInvoiceList();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void activityAborted(final String errorMsg) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    resetMonthtoCurrent();
                    if (commonUtils.isConnectingToInternet(activity)) {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), errorMsg);
                    } else {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void activityCompleted() {

    }

    @Override
    public void activityDone() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    listmainLayout.setVisibility(View.VISIBLE);
                    vgInvoiceLayout.setVisibility(View.VISIBLE);
                    HashMap<String, Object> hasMapData = (HashMap<String, Object>) extraData.get("mData");
                    invoiceList = (ArrayList<SDSInvoice>) hasMapData.get("INVOICE_LIST");
                    if (receiptIds != null && !receiptIds.isEmpty()) {
                        // Narrowing happens before any filter or sort, so those only ever see the
                        // linked receipts.
                        invoiceList.removeIf(invoice -> !receiptIds.contains(invoice.getSdsReceiptID()));
                    }
                    ArrayList<SDSInvoice.SDSInvoiceProgram> _sdsInvoiceProgramList = (ArrayList<SDSInvoice.SDSInvoiceProgram>) hasMapData.get("PROGRAM_LIST");
                    // Cleared and refilled rather than replaced, so a ProgramAdapter holding this
                    // list object sees the new programs.
                    sdsInvoiceProgramList.clear();
                    sdsInvoiceProgramList.addAll(_sdsInvoiceProgramList);
                    // With a template applied, the server returns rows across months. The month
                    // label reads "All Months" and the picker stays disabled until the template is
                    // cleared.
                    if (tempSelectedTemplatePosition > -1) {
                        txtMonthYear.setEnabled(false);
                        imgBtnMonth.setEnabled(false);
                        txtMonthYear.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.roundedcorner_disabled));
                        txtMonthYear.setText("All Months");
                        loadInvoiceList();
                    } else {
                        txtMonthYear.setEnabled(true);
                        imgBtnMonth.setEnabled(true);
                        txtMonthYear.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.roundedcorner));
                        // A refetch caused by a template keeps the applied filters so they can be
                        // reapplied; any other fetch starts with none.
                        if (!templateFilterCalled) {
                            appliedFilters = new InvoiceAppliedFilterFields();
                            initializeFilters();
                        }
                        if (isFromDashboard) {
                            rootView.findViewById(R.id.linearLayoutHeader).setVisibility(View.GONE);
                            rootView.findViewById(R.id.filtercount_layout).setVisibility(View.GONE);
                            ((TextView) rootView.findViewById(R.id.point_textview)).setText("");
                            clearFilterButton.setVisibility(View.GONE);
                            sortInvoiceListOnLoadFromDashboard(viewStatus);
                        } else if (isFromBudget) {
                            templateFilterCalled = false;
                            // The last program whose therapy id equals therapyId becomes the
                            // selection. With no match, the earlier position is kept.
                            for (int i = 0; i < sdsInvoiceProgramList.size(); i++) {
                                if (therapyId == sdsInvoiceProgramList.get(i).getPgmTherapyId()) {
                                    tempSelectedProgramPosition = i;
                                }
                            }
                            // Null EditTexts are passed, so this call relies on no text search
                            // being selected.
                            applyFilterAction(null, null, false);
                            mFilterLayout.setClickable(true);
                            ((ImageView) rootView.findViewById(R.id.filtericon)).setImageResource(R.drawable.ic_filter_purple_32dp);
                            ((TextView) rootView.findViewById(R.id.filtericontext)).setTextColor(Color.parseColor("#52108e"));
                        } else {
                            if (!templateFilterCalled) {
                                rootView.findViewById(R.id.filtercount_layout).setVisibility(View.GONE);
                                ((TextView) rootView.findViewById(R.id.point_textview)).setText("");
                                clearFilterButton.setVisibility(View.GONE);
                            }
                            loadInvoiceList();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void activityLogout() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    Toast.makeText(activity, getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
                    commonUtils.logoutApp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void activityStarted() {
        uiHandler.post(new Runnable() {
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

    @Override
    public void activityStopped(final String errorMsg) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    resetMonthtoCurrent();
                    commonUtils.showCustomAlertDailog(getString(R.string.alert_title), errorMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void clearOfflineTables() {

    }

    @Override
    public void connectionEstablished() {
        imgBtnMonth.setEnabled(true);
        txtMonthYear.setEnabled(true);
    }

    @Override
    public void connectionLost() {
        imgBtnMonth.setEnabled(false);
        txtMonthYear.setEnabled(false);
        Toast.makeText(getActivity(), getString(R.string.connection_lost), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void deleteAborted(int receiptId) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();

                    SDSInvoice invoiceToDelete = (SDSInvoice) extraData.get("POSITION");
                    if (!commonUtils.isConnectingToInternet(getActivity())) {
                        LoginInfo loginInfo = databaseHelper.getLoginInfo();
                        String agencyId = loginInfo.getAgencyArrayList().get(0);
                        long rowAffected = databaseHelper.deleteReciptSaveOffline(receiptId, agencyId, loginInfo.getUserId());
                        if (rowAffected != -1) {
                            invoiceList.remove(invoiceToDelete);
                            loadInvoiceList();
                            Toast.makeText(getActivity(), "Deleted item saved offline", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.http_error));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void deleteDone() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    Toast.makeText(activity, "Invoice data deleted successfully", Toast.LENGTH_SHORT).show();
                    callInvoiceList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void deleteError(final String errorMsg) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public HashMap<String, Object> getExtra() {
        return extraData;
    }

    @Override
    public HashMap<String, Object> getdeleteExtras() {
        return extraData;
    }

    /**
     * Shows invoiceList unfiltered, sorted by the spinner's column, and enables the filter button.
     * mFilterList is pointed at invoiceList so later spinner changes re-sort the same rows. An
     * empty or null list shows the no-records text.
     */
    public void loadInvoiceList() {
        try {
            listRecipts.setHasFixedSize(true);
            if (invoiceList != null && invoiceList.size() > 0) {
                mFilterList = new ArrayList<>();
                mFilterList = invoiceList;
                sortSelectedDateWise(mFilterList);
                mFilterLayout.setClickable(true);
                ((ImageView) rootView.findViewById(R.id.filtericon)).setImageResource(R.drawable.ic_filter_purple_32dp);
                ((TextView) rootView.findViewById(R.id.filtericontext)).setTextColor(Color.parseColor("#52108e"));
            } else {
                mFilterList = new ArrayList<>();
                if (isFromBudget) {
                    mFilterLayout.setClickable(true);
                    ((ImageView) rootView.findViewById(R.id.filtericon)).setImageResource(R.drawable.ic_filter_purple_32dp);
                    ((TextView) rootView.findViewById(R.id.filtericontext)).setTextColor(Color.parseColor("#52108e"));
                } else {
                    mFilterLayout.setClickable(true);
                    ((ImageView) rootView.findViewById(R.id.filtericon)).setImageResource(R.drawable.ic_filter_purple_32dp);
                    ((TextView) rootView.findViewById(R.id.filtericontext)).setTextColor(Color.parseColor("#52108e"));
                }
                listRecipts.setVisibility(View.GONE);
                txtNoRecords.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void offlineSyncDone(ArrayList<OfflineMapping> syncList) {
        try {
            if (syncList != null && !syncList.isEmpty()) {
                OfflineMapping offlineMapping = syncList.get(0);
                if (offlineMapping != null && offlineMapping.getSync_module() != null && offlineMapping.getSync_module().equalsIgnoreCase(getString(R.string.sync_invoice))) {
                    callInvoiceList();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            activity = getActivity();
            tokenChecker = new CheckTokenExpiry(this, getActivity());
            uiHandler = new Handler();
            // Views are looked up first because the argument handling below already changes their
            // visibility.
            initialization();
            animOpen = AnimationUtils.loadAnimation(activity, R.anim.grid_show);
            animHide = AnimationUtils.loadAnimation(activity, R.anim.grid_hide);
            databaseHelper = new DatabaseHelper(activity);
            progressDialog = new ProgressDialog(activity);
            sdsHelper = new SDSHelper(this, this, activity);
            extraData = new HashMap<>();
            commonUtils = new CommonUtils(getActivity());
            sdsInvoiceProgramList = new ArrayList<>();
            offlineSyncCompletedBroadcast = new OfflineSyncCompletedBroadcast();
            progressDialog.setMessage(getString(R.string.progress_message));
            // Missing arguments take Bundle defaults: false, 0 or null. So a bare newInstance
            // gives a single-month, non-budget, non-dashboard list.
            if (getArguments() != null) {
                clientInfo = getArguments().getParcelable("INDIVIDUAL_DETAILS");
                sdsReciptReferential = getArguments().getParcelable("REFERENTIAL");
                isFromBudget = getArguments().getBoolean("BUDGETDETAILS_CALL");
                daTherapyName = getArguments().getString("DA_THERAPY_NAME");
                therapyId = getArguments().getInt("THERAPY_ID");
                selectedDate = getArguments().getString("SELECTED_DATE");
                budgetId = getArguments().getInt("BUDGET_ID");
                isAllMonthData = getArguments().getInt("IS_ALL_MONTH_DATA");
                viewStatus = getArguments().getString("VIEWSTATUS");
                isFromDashboard = getArguments().getBoolean("ISFROMDASHBOARD");
                receiptIds = getArguments().getIntegerArrayList("RECEIPT_ARRAY");
                if (isFromDashboard) {
                    rootView.findViewById(R.id.linearLayoutHeader).setVisibility(View.GONE);
                    ((RelativeLayout) rootView.findViewById(R.id.filtercount_layout)).setVisibility(View.GONE);
                    ((TextView) rootView.findViewById(R.id.point_textview)).setText("");
                    clearFilterButton.setVisibility(View.GONE);
                }
            }
            if (sdsReciptReferential != null) {
                SortAdapter sortAdapter = new SortAdapter(sdsReciptReferential.getSdsReciptSortList(), activity);
                mSortSpinner.setAdapter(sortAdapter);
                // Same month choice as setDateValue. Here mSelectedDate falls back to the current
                // month without checking an earlier value, since this is the first setting.
                if (isAllMonthData == 1) {
                    mSelectedDate = selectedDate;
                    txtMonthYear.setText("All Month");
                } else {
                    Calendar c = Calendar.getInstance();
                    String convertedCalender, mDate;
                    String[] setTime, dateSplit;
                    if (selectedDate != null && !commonUtils.compareDate(commonUtils.convertDateForInvoiceServiceCalender(selectedDate), commonUtils.convertDatetoString(c))) {
                        setTime = selectedDate.split("-");
                        mDate = setTime[1] + "-" + setTime[2] + "-" + setTime[0];
                        mSelectedDate = selectedDate;
                        convertedCalender = commonUtils.convertDate(mDate);
                        dateSplit = convertedCalender.split("/");
                        txtMonthYear.setText(dateSplit[0].toUpperCase(Locale.getDefault()) + "/" + dateSplit[2]);
                    } else {
                        String strCurrentDate;
                        String[] month_year;
                        String[] splitDate;
                        String strDate;
                        strCurrentDate = commonUtils.getCurrentDateInMonth();
                        month_year = strCurrentDate.split("/");
                        txtMonthYear.setText(month_year[0].toUpperCase(Locale.getDefault()) + "/" + month_year[2]);
                        strCurrentDate = commonUtils.getCurrentDate();
                        splitDate = strCurrentDate.split("-");
                        strDate = splitDate[2] + "-" + splitDate[0] + "-" + "01";
                        mSelectedDate = strDate;
                    }
                }
                // Linked receipts may lie in any month, so all months are requested. mSelectedDate
                // keeps its month value and stays non-empty, so callInvoiceList still sends the
                // request.
                if (receiptIds != null && !receiptIds.isEmpty()) {
                    isAllMonthData = 1;
                    txtMonthYear.setText("All Month");
                }
                imgBtnMonth.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickMonthAndyear();
                    }
                });
                txtMonthYear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pickMonthAndyear();
                    }
                });
            }
            // Online, the token check leads to refreshTokenDone and then a fetch. Without
            // referential data no check and no fetch happen.
            if (commonUtils.isConnectingToInternet()) {
                if (sdsReciptReferential != null) {
                    tokenChecker.checkTokenTime();
                }
                listRecipts.setEnabled(true);
            } else {
                LoginInfo loginInfo = databaseHelper.getLoginInfo();
                String agencyId = loginInfo.getAgencyArrayList().get(0);
                invoiceList = databaseHelper.getOfflineInvoiceList(agencyId, loginInfo.getUserId());
                // Offline rows go straight to setInvoiceList, so they are shown in database order
                // without sorting or filters.
                if (sdsReciptReferential != null && sdsReciptReferential.getSdsReciptStatusList() != null && !sdsReciptReferential.getSdsReciptStatusList().isEmpty() && invoiceList != null) {
                    listmainLayout.setVisibility(View.VISIBLE);
                    vgInvoiceLayout.setVisibility(View.VISIBLE);
                    listRecipts.setHasFixedSize(true);
                    setInvoiceList(invoiceList);

                } else {
                    listRecipts.setVisibility(View.GONE);
                    txtNoRecords.setVisibility(View.VISIBLE);
                }
            }
            mBackbutton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
            // Clears every filter. A template's rows came from the server, so that case restores
            // the month and fetches again. Budget mode reselects its fixed program and reapplies
            // it. Otherwise the already-loaded rows are shown unfiltered.
            clearFilterButton.setOnClickListener(v -> {
                if (tempSelectedTemplatePosition >= 0) {
                    appliedFilters = new InvoiceAppliedFilterFields();
                    initializeFilters();
                    rootView.findViewById(R.id.filtercount_layout).setVisibility(View.GONE);
                    ((TextView) rootView.findViewById(R.id.point_textview)).setText("0");
                    clearFilterButton.setVisibility(View.GONE);
                    if (isAllMonthData == 1) {
                        mSelectedDate = selectedDate;
                        txtMonthYear.setText("All Month");
                    } else {
                        setDateValue();
                    }
                    callInvoiceList();
                } else if (isFromBudget) {
                    appliedFilters = new InvoiceAppliedFilterFields();
                    initializeFilters();
                    for (int i = 0; i < sdsInvoiceProgramList.size(); i++) {
                        if (therapyId == sdsInvoiceProgramList.get(i).getPgmTherapyId()) {
                            tempSelectedProgramPosition = i;
                        }
                    }
                    applyFilterAction(null, null, false);
                    mFilterLayout.setClickable(true);
                    ((ImageView) rootView.findViewById(R.id.filtericon)).setImageResource(R.drawable.ic_filter_purple_32dp);
                    ((TextView) rootView.findViewById(R.id.filtericontext)).setTextColor(Color.parseColor("#52108e"));
                    clearFilterButton.setVisibility(View.GONE);
                } else {
                    appliedFilters = new InvoiceAppliedFilterFields();
                    initializeFilters();
                    rootView.findViewById(R.id.filtercount_layout).setVisibility(View.GONE);
                    ((TextView) rootView.findViewById(R.id.point_textview)).setText("0");
                    clearFilterButton.setVisibility(View.GONE);
                    loadInvoiceList();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

        rootView.findViewById(R.id.fliter_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (isFromBudget)
                        viewFilterDialog(activity);
                    else
                        viewFilterDialog(activity);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Re-sorts the current filtered rows whenever the sort option changes. The spinner also
        // reports its first selection, which only sorts if rows are already loaded.
        mSortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    if (mFilterList != null && mFilterList.size() > 0) {
                        sortSelectedDateWise(mFilterList);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.sds_view_receiptfragment, container, false);
        return rootView;
    }

    @Override
    public void onDeleteInvoiceItemClickListener(SDSInvoice invoice) {
        if (invoice.getInternalName().equalsIgnoreCase(ReceiptFragment.STATUS_SUBMITTED)) {
            onDeleteClick(invoice);
        } else {
            commonUtils.showCustomAlertDailog(getString(R.string.alert_title), "Can't able to delete this item");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // onPause has unregistered the receiver already.
            if (!isFromBudget) {
                // Drops the delegate so the receiver no longer calls back into this fragment.
                offlineSyncCompletedBroadcast.setSyncDelegates(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            activity.unregisterReceiver(offlineSyncCompletedBroadcast);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(GlobalData.SYNC_COMPLETED);
        activity.registerReceiver(offlineSyncCompletedBroadcast, filter);
        offlineSyncCompletedBroadcast.setSyncDelegates(this);
    }

    @Override
    public void onViewHistoryItemClickListener(SDSInvoice invoice) {
        showInvoiceStatusHistoryPopUp(invoice);
    }

    @Override
    public void onViewPaymentItemClickListener(SDSInvoice invoice) {
        Intent paymentIntent = new Intent(getActivity(), SdsInvoicePaymentHistoryActivity.class);
        paymentIntent.putExtra("INDIVIDUAL_DETAILS", clientInfo);
        paymentIntent.putExtra("SDS_INVOICE_ID", String.valueOf(invoice.getSdsReceiptID()));
        startActivity(paymentIntent);
    }

    @Override
    public void refreshTokenAborted() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    if (commonUtils.isConnectingToInternet(activity)) {
                        commonUtils.showRefreshLogoutDialog(getString(R.string.http_error));
                    } else {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void refreshTokenDone() {
        uiHandler.post(() -> {
            try {
                callInvoiceList();
            } catch (Exception e) {
                e.printStackTrace();
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }
        });
    }

    @Override
    public void refreshTokenError(final String errorMsg) {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    CommonUtils commonUtils = new CommonUtils(getActivity());
                    commonUtils.showRefreshLogoutDialog(errorMsg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void refreshTokenStarted() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null)
                        progressDialog.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds the filter dialog afresh on each opening. It restores the search radio and text from
     * appliedFilters and copies the applied positions into the temp fields. It puts adapters on
     * the program, status and template lists and sets the enabling rules. Apply starts disabled
     * until a choice changes, and reset starts disabled when the badge counts no filters.
     */
    public void viewFilterDialog(final Activity activity) {
        try {
            if (filterDialog != null && filterDialog.isShowing()) {
                return;
            }
            final float scale = getResources().getDisplayMetrics().density;
            float marginPadding = getResources().getDimension(R.dimen.mileagemonthpadding);
            // marginPadding is multiplied by density and rounded by adding 0.5 before truncation.
            // For example, 8 at density 2.0 gives 16.5, which becomes 16 pixels.
            int padding = (int) (marginPadding * scale + 0.5f);
            filterDialog = new Dialog(activity, R.style.CustomDialog);
            filterDialog.setCancelable(true);
            filterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            filterDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            filterDialog.setContentView(R.layout.invoice_filterdialog);
            linearLayoutProgramLabel = (LinearLayout) filterDialog.findViewById(R.id.linearLayoutProgramLabel);
            programRecyclerview = (RecyclerView) filterDialog.findViewById(R.id.program_recyclerview);
            statusRecyclerview = (RecyclerView) filterDialog.findViewById(R.id.status_recyclerview);
            recyclerViewTemplates = (RecyclerView) filterDialog.findViewById(R.id.recyclerViewTemplates);
            paidto_radiobutton = (RadioButton) filterDialog.findViewById(R.id.paidto_radiobutton);
            checkNumber_radiobutton = (RadioButton) filterDialog.findViewById(R.id.checkno_radiobutton);
            mChequeNumberEditText = (EditText) filterDialog.findViewById(R.id.checknumber_edittext);
            mPaidtoEditText = (EditText) filterDialog.findViewById(R.id.paidto_edittext);
            resetFilterButton = (TextView) filterDialog.findViewById(R.id.clearfilter_button);
            applyFilterButton = (TextView) filterDialog.findViewById(R.id.applyfilter_button);
            noProgramTextview = (TextView) filterDialog.findViewById(R.id.noprogram_textview);
            filterCategoryRecyclerview = (RecyclerView) filterDialog.findViewById(R.id.category_recyclerview);
            mPaidtoEditText.setPadding(padding, padding, padding, padding);
            mChequeNumberEditText.setPadding(padding, padding, padding, padding);
            if (appliedFilters.getSelectedSearchType() != null && appliedFilters.getSelectedSearchType().equalsIgnoreCase(PAIDTO) && appliedFilters.getSearchValue() != null && !appliedFilters.getSearchValue().isEmpty()) {
                paidto_radiobutton.setChecked(true);
                enableEditText(mPaidtoEditText);
                mPaidtoEditText.setText(appliedFilters.getSearchValue());
                mPaidtoEditText.setSelection(appliedFilters.getSearchValue().length());
            } else if (appliedFilters.getSelectedSearchType() != null && appliedFilters.getSelectedSearchType().equalsIgnoreCase(CHEQUENUMBER) && appliedFilters.getSearchValue() != null && !appliedFilters.getSearchValue().isEmpty()) {
                checkNumber_radiobutton.setChecked(true);
                enableEditText(mChequeNumberEditText);
                mChequeNumberEditText.setText(appliedFilters.getSearchValue());
                mChequeNumberEditText.setSelection(appliedFilters.getSearchValue().length());
            } else {
                // No applied text search: both radios start unchecked. The search type is then
                // taken again from appliedFilters a few lines below.
                tempCheckNumberSelected = false;
                tempPaidToSelected = false;
                paidto_radiobutton.setChecked(false);
                checkNumber_radiobutton.setChecked(false);
                tempSelectedSearchType = null;

            }
            // Copying from appliedFilters discards choices made in an earlier dialog that was
            // closed without applying.
            tempSearchValue = appliedFilters.getSearchValue();
            tempSelectedProgramPosition = appliedFilters.getSelectedProgramPosition();
            tempSelectedStatusPosition = appliedFilters.getSelectedStatusPosition();
            tempSelectedTemplatePosition = appliedFilters.getSelectedTemplatePosition();
            tempSelectedSearchType = appliedFilters.getSelectedSearchType();
            tempSelectedCategoryPosition = appliedFilters.getSelectedCategoryPosition();
            // Tapping the checked search radio again unchecks it and clears the search type and
            // value. Choosing it disables and clears the other search field, so only one text
            // search can be active.
            checkNumber_radiobutton.setOnClickListener(view -> {
                paidto_radiobutton.setChecked(false);
                disableEditText(mPaidtoEditText);
                if (tempCheckNumberSelected) {
                    disableEditText(mChequeNumberEditText);
                    checkNumber_radiobutton.setChecked(false);
                    tempCheckNumberSelected = false;
                    tempSelectedSearchType = null;
                    tempSearchValue = null;
                } else {
                    enableEditText(mChequeNumberEditText);
                    disableEditText(mPaidtoEditText);
                    tempCheckNumberSelected = true;
                    tempPaidToSelected = false;
                    tempSelectedSearchType = CHEQUENUMBER;
                }
                checkFilterExists(applyFilterButton, resetFilterButton);
                mPaidtoEditText.setPadding(padding, padding, padding, padding);
                mChequeNumberEditText.setPadding(padding, padding, padding, padding);
            });
            paidto_radiobutton.setOnClickListener(view -> {
                checkNumber_radiobutton.setChecked(false);
                disableEditText(mChequeNumberEditText);
                if (tempPaidToSelected) {
                    disableEditText(mPaidtoEditText);
                    paidto_radiobutton.setChecked(false);
                    tempPaidToSelected = false;
                    tempSelectedSearchType = null;
                    tempSearchValue = null;
                } else {
                    enableEditText(mPaidtoEditText);
                    disableEditText(mChequeNumberEditText);
                    tempPaidToSelected = true;
                    tempCheckNumberSelected = false;
                    tempSelectedSearchType = PAIDTO;
                }
                checkFilterExists(applyFilterButton, resetFilterButton);
                mPaidtoEditText.setPadding(padding, padding, padding, padding);
                mChequeNumberEditText.setPadding(padding, padding, padding, padding);
            });
            // Clears the dialog's choices and the selection flags on the lists, but not
            // appliedFilters. The change takes effect only when Apply is pressed. In budget mode
            // the program is not reset, so its categories are shown again.
            resetFilterButton.setOnClickListener(view -> {
                if (tempSelectedProgramPosition >= 0 && sdsInvoiceProgramList != null && sdsInvoiceProgramList.size() > 0 && !isFromBudget) {
                    sdsInvoiceProgramList.get(tempSelectedProgramPosition).setSelected(false);
                    if (programAdapater != null)
                        programAdapater.notifyProgramDataSetChanged(sdsInvoiceProgramList);
                    tempSelectedProgramPosition = -1;


                }

                if (tempSelectedStatusPosition >= 0) {
                    if (sdsReciptReferential.getSdsReciptStatusList() != null && sdsReciptReferential.getSdsReciptStatusList().size() > 0) {
                        sdsReciptReferential.getSdsReciptStatusList().get(tempSelectedStatusPosition).setSelected(false);

                        if (statusAdapter != null)
                            statusAdapter.notifyStatusDataSetChanged(sdsReciptReferential.getSdsReciptStatusList());
                        tempSelectedStatusPosition = -1;
                        tempSelectedCategoryPosition = -1;
                    }
                }
                if (tempSelectedTemplatePosition >= 0) {
                    if (sdsReciptReferential.getArrayListTemplate() != null && sdsReciptReferential.getArrayListTemplate().size() > 0) {
                        sdsReciptReferential.getArrayListTemplate().get(tempSelectedTemplatePosition).setSelected(false);
                        // The first template's selected flag is set while the position becomes -1.
                        // The radio buttons bind from the position, so none shows as checked.
                        sdsReciptReferential.getArrayListTemplate().get(0).setSelected(true);
                        if (templateAdapter != null)
                            templateAdapter.notifyStatusDataSetChanged(sdsReciptReferential.getArrayListTemplate());
                        tempSelectedTemplatePosition = -1;
                    }
                }

                if (tempSelectedSearchType != null && !tempSelectedSearchType.isEmpty()) {

                    paidto_radiobutton.setChecked(false);
                    checkNumber_radiobutton.setChecked(false);
                    disableEditText(mPaidtoEditText);
                    disableEditText(mChequeNumberEditText);
                    mPaidtoEditText.setPadding(padding, padding, padding, padding);
                    mChequeNumberEditText.setPadding(padding, padding, padding, padding);
                    tempSelectedSearchType = null;
                    tempSearchValue = null;
                    tempPaidToSelected = false;
                    tempCheckNumberSelected = false;
                }

                tempSelectedCategoryPosition = -1;
                if (!isFromBudget) {
                    noProgramTextview.setVisibility(View.VISIBLE);
                    filterCategoryRecyclerview.setVisibility(View.GONE);
                } else {
                    if (tempSelectedProgramPosition >= 0) {
                        noProgramTextview.setVisibility(View.GONE);
                        filterCategoryRecyclerview.setVisibility(View.VISIBLE);
                        filterCategoryAdapter = new FilterCategoryAdapter(activity, sdsInvoiceProgramList.get(tempSelectedProgramPosition).categoryList);
                        filterCategoryRecyclerview.setAdapter(filterCategoryAdapter);
                    }
                }

                // Apply stays enabled after a reset. Pressing it with nothing chosen shows the
                // select-filter alert.
                enableFilterButton(applyFilterButton);
                disableFilterButton(resetFilterButton);
                disableEnableTemplateRecyclerView();
                disableEnableAllOtherFilterData();
            });
            applyFilterButton.setOnClickListener(view -> {
                // A category alone does not qualify, because it only exists under a selected
                // program.
                if ((tempSelectedSearchType != null && !tempSelectedSearchType.isEmpty())
                        || tempSelectedStatusPosition != -1 || tempSelectedProgramPosition != -1 || tempSelectedTemplatePosition != -1) {
                    applyFilterAction(mPaidtoEditText, mChequeNumberEditText, false);
                } else {
                    commonUtils.showCustomAlertDailog("Alert", "Please select filter values");
                }
            });

            programRecyclerview.setLayoutManager(new LinearLayoutManager(activity));
            programRecyclerview.setHasFixedSize(true);

            statusRecyclerview.setLayoutManager(new LinearLayoutManager(activity));
            statusRecyclerview.setHasFixedSize(true);

            recyclerViewTemplates.setLayoutManager(new LinearLayoutManager(activity));
            recyclerViewTemplates.setHasFixedSize(true);

            filterCategoryRecyclerview.setLayoutManager(new LinearLayoutManager(activity));
            filterCategoryRecyclerview.setHasFixedSize(true);

            if (sdsInvoiceProgramList != null && sdsInvoiceProgramList.size() > 0) {
                programAdapater = new ProgramAdapter(activity, sdsInvoiceProgramList);
                programRecyclerview.setAdapter(programAdapater);
            }
            if (isFromBudget) {
                linearLayoutProgramLabel.setVisibility(View.GONE);
                programRecyclerview.setVisibility(View.GONE);
            } else {
                linearLayoutProgramLabel.setVisibility(View.VISIBLE);
                programRecyclerview.setVisibility(View.VISIBLE);
            }
            // Shows the categories of the remembered program, or the no-program text when none is
            // selected.
            if (tempSelectedProgramPosition >= 0) {
                noProgramTextview.setVisibility(View.GONE);
                filterCategoryRecyclerview.setVisibility(View.VISIBLE);
                filterCategoryAdapter = new FilterCategoryAdapter(activity, sdsInvoiceProgramList.get(tempSelectedProgramPosition).categoryList);
                filterCategoryRecyclerview.setAdapter(filterCategoryAdapter);
            } else {
                noProgramTextview.setVisibility(View.VISIBLE);
                filterCategoryRecyclerview.setVisibility(View.GONE);
            }

            if (sdsReciptReferential.getSdsReciptStatusList() != null && sdsReciptReferential.getSdsReciptStatusList().size() > 0) {
                statusAdapter = new StatusAdapter(activity, sdsReciptReferential.getSdsReciptStatusList());
                statusRecyclerview.setAdapter(statusAdapter);
            }

            if (sdsReciptReferential.getArrayListTemplate() != null && sdsReciptReferential.getArrayListTemplate().size() > 0) {
                templateAdapter = new TemplateAdapter(activity, sdsReciptReferential.getArrayListTemplate());
                recyclerViewTemplates.setAdapter(templateAdapter);
            }
            filterDialog.findViewById(R.id.cancelbutton).setOnClickListener(view -> filterDialog.dismiss());
            // The swipe handlers are empty. onTouch returns the detector's result, which is true
            // for a down event, so these layouts take the touches that reach them.
            filterDialog.findViewById(R.id.screenlayout).setOnTouchListener(new OnSwipeTouchListener(activity.getApplicationContext()) {
            });
            filterDialog.findViewById(R.id.innerwhitescreen).setOnTouchListener(new OnSwipeTouchListener(activity.getApplicationContext()) {
            });
            // The badge text was last set by applyFilterAction, activityDone or a clear. An empty
            // value or "0" means no filter is applied, so reset starts disabled.
            String filterCount = ((TextView) rootView.findViewById(R.id.point_textview)).getText().toString();
            if (filterCount == null || filterCount.isEmpty() || Integer.parseInt(filterCount) <= 0)
                disableFilterButton(resetFilterButton);
            disableEnableTemplateRecyclerView();
            disableEnableAllOtherFilterData();
            // Apply starts disabled and is enabled by the first choice through checkFilterExists.
            disableFilterButton(applyFilterButton);
            filterDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Radio list of one program's categories. The checked row follows
     * tempSelectedCategoryPosition, and taps update that field directly.
     */
    private class FilterCategoryAdapter extends RecyclerView.Adapter<FilterCategoryAdapter.MyViewHolder> {
        private ArrayList<SDSInvoice.SDSInvoiceProgram.CategoryData> mcategoryList = null;
        private LayoutInflater mInflater = null;
        private boolean enableField = true;
        Context context;

        public FilterCategoryAdapter(Context context, ArrayList<SDSInvoice.SDSInvoiceProgram.CategoryData> mcategoryList) {
            this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.mcategoryList = mcategoryList;
            this.context = context;
        }

        private void notifyCategorySetChanged(ArrayList<SDSInvoice.SDSInvoiceProgram.CategoryData> categoryList) {
            this.mcategoryList = categoryList;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return mcategoryList.size();
        }

        @Override
        public void onBindViewHolder(final FilterCategoryAdapter.MyViewHolder holder, final int position) {
            try {
                holder.radioButton.setEnabled(enableField);
                if (tempSelectedCategoryPosition == position) {
                    holder.radioButton.setChecked(true);
                } else {
                    holder.radioButton.setChecked(false);
                }
                holder.radioButton.setText(mcategoryList.get(position).getSdsItemType());
                holder.radioButton.setTag(position);
                holder.radioButton.setOnClickListener(view -> {
                    // Tapping the checked category clears it; its selected flag is reset and the
                    // list redrawn.
                    if (tempSelectedCategoryPosition == (Integer) view.getTag()) {
                        sdsInvoiceProgramList.get(tempSelectedProgramPosition).categoryList.get(tempSelectedCategoryPosition).setSelected(false);
                        notifyCategorySetChanged(sdsInvoiceProgramList.get(tempSelectedProgramPosition).categoryList);
                        tempSelectedCategoryPosition = -1;
                    } else {
                        tempSelectedCategoryPosition = (Integer) view.getTag();
                        ArrayList<SDSInvoice.SDSInvoiceProgram.CategoryData> selectedCategories = new ArrayList<>();
                        for (SDSInvoice.SDSInvoiceProgram.CategoryData programList : sdsInvoiceProgramList.get(tempSelectedProgramPosition).categoryList) {
                            // Choosing position 0 sets the selected flag on every category, and
                            // any other position clears all flags. The checked radio itself still
                            // comes from tempSelectedCategoryPosition.
                            if (tempSelectedCategoryPosition == 0) {
                                programList.setSelected(true);
                            } else {
                                programList.setSelected(false);
                            }
                            selectedCategories.add(programList);
                        }
                        notifyCategorySetChanged(selectedCategories);
                    }
                    checkFilterExists(applyFilterButton, resetFilterButton);
                });
                // The divider is hidden under the last row only.
                if (position == mcategoryList.size() - 1) {
                    holder.dividerView.setVisibility(View.GONE);
                } else {
                    holder.dividerView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public FilterCategoryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = null;
            try {
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.invoicefilter_listitem, parent, false);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return new MyViewHolder(itemView);
        }

        // ViewHolder class
        class MyViewHolder extends RecyclerView.ViewHolder {
            RadioButton radioButton;

            View dividerView;

            MyViewHolder(View view) {
                super(view);
                try {
                    radioButton = (RadioButton) view.findViewById(R.id.listitem_radiobutton);
                    dividerView = (View) view.findViewById(R.id.dividerview);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }
    }

    /**
     * Radio list of programs. Selecting one shows its categories in the dialog.
     */
    private class ProgramAdapter extends RecyclerView.Adapter<ProgramAdapter.MyViewHolder> {
        private ArrayList<SDSInvoice.SDSInvoiceProgram> mProgramList = null;
        private LayoutInflater mInflater = null;
        private boolean enableField = true;
        Context context;

        public ProgramAdapter(Context context, ArrayList<SDSInvoice.SDSInvoiceProgram> mProgramList) {
            this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.mProgramList = mProgramList;
            this.context = context;
        }

        private void notifyProgramDataSetChanged(ArrayList<SDSInvoice.SDSInvoiceProgram> programList) {
            this.mProgramList = programList;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return mProgramList.size();
        }

        @Override
        public void onBindViewHolder(final ProgramAdapter.MyViewHolder holder, final int position) {
            try {
                holder.radioButton.setEnabled(enableField);
                if (tempSelectedProgramPosition == position) {
                    holder.radioButton.setChecked(true);
                } else {
                    holder.radioButton.setChecked(false);
                }
                holder.radioButton.setText(mProgramList.get(position).getPgmTherapyType());
                holder.radioButton.setTag(position);
                holder.radioButton.setOnClickListener(view -> {
                    // Any program tap clears the category, because categories belong to a single
                    // program.
                    tempSelectedCategoryPosition = -1;
                    if (tempSelectedProgramPosition == (Integer) view.getTag()) {
                        sdsInvoiceProgramList.get(tempSelectedProgramPosition).setSelected(false);
                        notifyProgramDataSetChanged(sdsInvoiceProgramList);
                        tempSelectedProgramPosition = -1;
                        filterCategoryRecyclerview.setVisibility(View.GONE);
                        noProgramTextview.setVisibility(View.VISIBLE);
                    } else {
                        tempSelectedProgramPosition = (Integer) view.getTag();
                        ArrayList<SDSInvoice.SDSInvoiceProgram> programDetails = new ArrayList<>();
                        int i = 0;
                        for (SDSInvoice.SDSInvoiceProgram programList : sdsInvoiceProgramList) {
                            if (tempSelectedProgramPosition == i) {
                                programList.setSelected(true);
                            } else {
                                programList.setSelected(false);
                            }
                            programDetails.add(programList);
                            i++;
                        }
                        filterCategoryRecyclerview.setVisibility(View.VISIBLE);
                        noProgramTextview.setVisibility(View.GONE);
                        notifyProgramDataSetChanged(programDetails);
                        // A new category adapter is made for the newly selected program's list.
                        filterCategoryAdapter = new FilterCategoryAdapter(activity, programDetails.get(tempSelectedProgramPosition).categoryList);
                        filterCategoryRecyclerview.setAdapter(filterCategoryAdapter);
                    }
                    checkFilterExists(applyFilterButton, resetFilterButton);
                });
                if (position == mProgramList.size() - 1) {
                    holder.dividerView.setVisibility(View.GONE);
                } else {
                    holder.dividerView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        public ProgramAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = null;
            try {
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.invoicefilter_listitem, parent, false);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return new MyViewHolder(itemView);
        }

        // ViewHolder class
        class MyViewHolder extends RecyclerView.ViewHolder {
            RadioButton radioButton;

            View dividerView;

            MyViewHolder(View view) {
                super(view);
                try {
                    radioButton = (RadioButton) view.findViewById(R.id.listitem_radiobutton);
                    dividerView = (View) view.findViewById(R.id.dividerview);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }
    }

    /**
     * Radio list of receipt statuses. The checked row follows tempSelectedStatusPosition.
     */
    private class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.MyViewHolder> {

        private ArrayList<SDSReciptReferential.ReciptStatus> st = null;
        private LayoutInflater mInflater = null;
        private boolean enableField = true;
        ArrayList<SDSReciptReferential.ReciptStatus> statusList;
        Context context;

        public StatusAdapter(Context context, ArrayList<SDSReciptReferential.ReciptStatus> statusList) {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.statusList = statusList;
            this.context = context;
        }

        private void notifyStatusDataSetChanged(ArrayList<SDSReciptReferential.ReciptStatus> statusList) {
            this.statusList = statusList;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return statusList.size();
        }

        @Override
        public void onBindViewHolder(final StatusAdapter.MyViewHolder holder, final int position) {
            try {
                holder.radioButton.setEnabled(enableField);
                if (tempSelectedStatusPosition == position) {
                    holder.radioButton.setChecked(true);
                } else {
                    holder.radioButton.setChecked(false);
                }
                holder.radioButton.setText(statusList.get(position).getStatusName());
                holder.radioButton.setTag(position);
                holder.radioButton.setOnClickListener(view -> {
                    ArrayList<SDSReciptReferential.ReciptStatus> statusDetails = new ArrayList<>();
                    // Tapping the checked status clears it. Another tap marks only that status
                    // selected in the referential's list, and the adapter is given a new list
                    // holding the same items.
                    if (tempSelectedStatusPosition == (Integer) view.getTag()) {
                        statusList.get(tempSelectedStatusPosition).setSelected(false);
                        notifyStatusDataSetChanged(statusList);
                        tempSelectedStatusPosition = -1;
                    } else {
                        tempSelectedStatusPosition = (Integer) view.getTag();

                        int i = 0;
                        for (SDSReciptReferential.ReciptStatus statusList : sdsReciptReferential.getSdsReciptStatusList()) {
                            if (tempSelectedStatusPosition == i) {
                                statusList.setSelected(true);
                            } else {
                                statusList.setSelected(false);
                            }
                            statusDetails.add(statusList);
                            i++;
                        }
                        notifyStatusDataSetChanged(statusDetails);
                    }
                    checkFilterExists(applyFilterButton, resetFilterButton);
                });
                if (position == statusList.size() - 1) {
                    holder.dividerView.setVisibility(View.GONE);
                } else {
                    holder.dividerView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public StatusAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = null;
            try {
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.invoicefilter_listitem, parent, false);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return new MyViewHolder(itemView);
        }

        // ViewHolder class
        class MyViewHolder extends RecyclerView.ViewHolder {
            RadioButton radioButton;

            View dividerView;

            MyViewHolder(View view) {
                super(view);
                try {
                    radioButton = (RadioButton) view.findViewById(R.id.listitem_radiobutton);
                    dividerView = (View) view.findViewById(R.id.dividerview);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }
    }

    /**
     * Radio list of templates. Choosing one disables the other filters through checkFilterExists.
     */
    private class TemplateAdapter extends RecyclerView.Adapter<TemplateAdapter.MyViewHolder> {

        private ArrayList<SDSReciptReferential.ReciptStatus> st = null;
        private LayoutInflater mInflater = null;
        private boolean enableField = true;
        private ArrayList<SDSReciptReferential.TemplateResult> arrayListTemplates, arrayListTemp;
        private Context context;

        public TemplateAdapter(Context context, ArrayList<SDSReciptReferential.TemplateResult> arrayListTemplates) {
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.arrayListTemplates = arrayListTemplates;
            this.context = context;
        }

        private void notifyStatusDataSetChanged(ArrayList<SDSReciptReferential.TemplateResult> arrayListTemplates) {
            this.arrayListTemplates = arrayListTemplates;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return arrayListTemplates.size();
        }

        @Override
        public void onBindViewHolder(final TemplateAdapter.MyViewHolder holder, final int position) {
            try {
                holder.radioButton.setEnabled(enableField);
                if (tempSelectedTemplatePosition == position) {
                    holder.radioButton.setChecked(true);
                } else {
                    holder.radioButton.setChecked(false);
                }
                holder.radioButton.setText(arrayListTemplates.get(position).getTemplate());
                holder.radioButton.setTag(position);
                holder.radioButton.setOnClickListener(view -> {
                    arrayListTemp = new ArrayList<>();
                    // Tapping the checked template clears it. Another tap marks only that template
                    // selected in the referential's list.
                    if (tempSelectedTemplatePosition == (Integer) view.getTag()) {
                        arrayListTemplates.get(tempSelectedTemplatePosition).setSelected(false);
                        notifyStatusDataSetChanged(arrayListTemplates);
                        tempSelectedTemplatePosition = -1;
                    } else {
                        tempSelectedTemplatePosition = (Integer) view.getTag();
                        int i = 0;
                        for (SDSReciptReferential.TemplateResult templateResult : sdsReciptReferential.getArrayListTemplate()) {
                            if (tempSelectedTemplatePosition == i) {
                                templateResult.setSelected(true);
                            } else {
                                templateResult.setSelected(false);
                            }
                            arrayListTemp.add(templateResult);
                            i++;
                        }
                        notifyStatusDataSetChanged(arrayListTemp);
                    }
                    checkFilterExists(applyFilterButton, resetFilterButton);
                });
                if (position == arrayListTemplates.size() - 1) {
                    holder.dividerView.setVisibility(View.GONE);
                } else {
                    holder.dividerView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public TemplateAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = null;
            try {
                itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.invoicefilter_listitem, parent, false);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return new MyViewHolder(itemView);
        }

        // ViewHolder class
        class MyViewHolder extends RecyclerView.ViewHolder {
            RadioButton radioButton;

            View dividerView;

            MyViewHolder(View view) {
                super(view);
                try {
                    radioButton = (RadioButton) view.findViewById(R.id.listitem_radiobutton);
                    dividerView = (View) view.findViewById(R.id.dividerview);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }
    }

    /*                                                      Sort Adapter
     * */
    public class SortAdapter extends BaseAdapter {
        private ArrayList<SDSReciptReferential.SortResult> sortResultArrayList = new ArrayList<>();
        private LayoutInflater mInflater = null;

        SortAdapter(ArrayList<SDSReciptReferential.SortResult> sortResultList, Context context) {
            try {
                this.sortResultArrayList = sortResultList == null ? new ArrayList<>() : sortResultList;
                this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getCount() {
            return sortResultArrayList.size();
        }

        @Override
        public Object getItem(int i) {
            return sortResultArrayList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int pos, View view, ViewGroup viewGroup) {
            // A recycled view is reused and only its text is replaced.
            if (view == null) {
                view = this.mInflater.inflate(R.layout.spinneritems_smallsize, viewGroup, false);
            }
            TextView txtName = (TextView) view
                    .findViewById(R.id.cust_view);
            try {
                txtName.setText(sortResultArrayList.get(pos).getSortBy());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }

    /**
     * Touch listener that sends horizontal flings to onSwipeRight or onSwipeLeft, which do nothing
     * here.
     */
    public class OnSwipeTouchListener implements View.OnTouchListener {

        private final GestureDetector gestureDetector;

        public OnSwipeTouchListener(Context context) {
            gestureDetector = new GestureDetector(context, new GestureListener());
        }

        public void onSwipeRight() {
        }

        public void onSwipeLeft() {
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return gestureDetector.onTouchEvent(event);
        }

        private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

            private static final int SWIPE_DISTANCE_THRESHOLD = 100;
            private static final int SWIPE_VELOCITY_THRESHOLD = 100;

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                try {
                    float distanceX = e2.getX() - e1.getX();
                    float distanceY = e2.getY() - e1.getY();
                    // A fling counts only when it is more horizontal than vertical and beyond 100
                    // in both distance and speed. For example, dx 150, dy 40 and velocityX 300
                    // call onSwipeRight; dx -150 calls onSwipeLeft.
                    if (Math.abs(distanceX) > Math.abs(distanceY) && Math.abs(distanceX) > SWIPE_DISTANCE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                        if (distanceX > 0)
                            onSwipeRight();
                        else
                            onSwipeLeft();
                        return true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        }
    }

    /**
     * Binds each invoice to a row with a five-stage status track, cheque details, amount and tap
     * actions. Taps go to the bottom sheet or to the parent ReceiptFragment.
     */
    public class ReciptListAdapter extends RecyclerView.Adapter<ReciptListAdapter.ViewHolder> {
        ArrayList<SDSInvoice> invoices;
        ArrayList<SDSReciptReferential.ReciptStatus> statusList;
        LayoutInflater inflater;
        Context context;

        ReciptListAdapter(Context context, ArrayList<SDSReciptReferential.ReciptStatus> statusList,
                          ArrayList<SDSInvoice> invoice_details) {
            try {
                this.context = context;
                this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                this.statusList = statusList;
                this.invoices = invoice_details;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return invoices.size();
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getItemViewType(int i) {
            // Each position has its own view type, so rows are not shared between positions.
            return i;
        }

        public void notifyAdapterList(int index) {
            invoices.remove(index);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            try {
                // Stage labels 1, 3 and 4 are always the submitted, check-requested and processed
                // names. Labels 2 and 5 are filled in only for the statuses that end there.
                if (statusList != null && !statusList.isEmpty()) {
                    holder.statusText1.setText(getInvoiceStatus(ReceiptFragment.STATUS_SUBMITTED, statusList));
                    holder.statusText3.setText(getInvoiceStatus(ReceiptFragment.STATUS_CHECK_REQUESTED, statusList));
                    holder.statusText4.setText(getInvoiceStatus(ReceiptFragment.STATUS_PROCESSED, statusList));
                    // Offline, a status id of 1 also colours the first stage green.
                    if (!commonUtils.isConnectingToInternet() && invoices.get(position).getSdsStatusId() == 1) {
                        holder.circle1Image.setImageResource(R.drawable.ic_progresscircle_green);
                    }
                    // Each status colours the track up to its stage. Submitted colours stage 1;
                    // verified colours 1 to 2, with partially verified yellow at 2. Check
                    // requested colours 1 to 3, processed 1 to 4 and paid 1 to 5. Voided is green
                    // to 4 and red at 5. Rejected is green at 1 with a red mark, or a lock when
                    // locked, at 2.
                    if (invoices.get(position).getInternalName().equalsIgnoreCase(ReceiptFragment.STATUS_SUBMITTED)) {
                        holder.circle1Image.setImageResource(R.drawable.ic_progresscircle_green);
                    }
                    if (invoices.get(position).getInternalName().equalsIgnoreCase(ReceiptFragment.STATUS_VERIFIED)) {
                        holder.circle1Image.setImageResource(R.drawable.ic_progresscircle_green);
                        holder.circle2Image.setImageResource(R.drawable.ic_progresscircle_green);
                        holder.line11.setBackgroundResource(R.drawable.green_line);
                        holder.line12.setBackgroundResource(R.drawable.green_line);
                        holder.statusText2.setText(getInvoiceStatus(ReceiptFragment.STATUS_VERIFIED, statusList));
                    }
                    if (invoices.get(position).getInternalName().equalsIgnoreCase(ReceiptFragment.STATUS_PARTIALLY_VERIFIED)) {
                        holder.circle1Image.setImageResource(R.drawable.ic_progresscircle_green);
                        holder.circle2Image.setImageResource(R.drawable.ic_progress_circle_yellow);
                        holder.line11.setBackgroundResource(R.drawable.green_line);
                        holder.line12.setBackgroundResource(R.drawable.green_line);
                        holder.statusText2.setText(getInvoiceStatus(ReceiptFragment.STATUS_PARTIALLY_VERIFIED, statusList));
                    }
                    if (invoices.get(position).getInternalName().equalsIgnoreCase(ReceiptFragment.STATUS_CHECK_REQUESTED)) {
                        holder.circle1Image.setImageResource(R.drawable.ic_progresscircle_green);
                        holder.circle2Image.setImageResource(R.drawable.ic_progresscircle_green);
                        holder.line11.setBackgroundResource(R.drawable.green_line);
                        holder.line12.setBackgroundResource(R.drawable.green_line);
                        holder.circle3Image.setImageResource(R.drawable.ic_progresscircle_green);
                        holder.line21.setBackgroundResource(R.drawable.green_line);
                        holder.line22.setBackgroundResource(R.drawable.green_line);
                    }
                    if (invoices.get(position).getInternalName().equalsIgnoreCase(ReceiptFragment.STATUS_PROCESSED)) {
                        holder.circle1Image.setImageResource(R.drawable.ic_progresscircle_green);
                        holder.circle2Image.setImageResource(R.drawable.ic_progresscircle_green);
                        holder.line11.setBackgroundResource(R.drawable.green_line);
                        holder.line12.setBackgroundResource(R.drawable.green_line);
                        holder.circle3Image.setImageResource(R.drawable.ic_progresscircle_green);
                        holder.line21.setBackgroundResource(R.drawable.green_line);
                        holder.line22.setBackgroundResource(R.drawable.green_line);
                        holder.circle4Image.setImageResource(R.drawable.ic_progresscircle_green);
                        holder.line31.setBackgroundResource(R.drawable.green_line);
                        holder.line32.setBackgroundResource(R.drawable.green_line);
                    }
                    if (invoices.get(position).getInternalName().equalsIgnoreCase(ReceiptFragment.STATUS_PAID)) {
                        holder.circle1Image.setImageResource(R.drawable.ic_progresscircle_green);
                        holder.circle2Image.setImageResource(R.drawable.ic_progresscircle_green);
                        holder.line11.setBackgroundResource(R.drawable.green_line);
                        holder.line12.setBackgroundResource(R.drawable.green_line);
                        holder.circle3Image.setImageResource(R.drawable.ic_progresscircle_green);
                        holder.line21.setBackgroundResource(R.drawable.green_line);
                        holder.line22.setBackgroundResource(R.drawable.green_line);
                        holder.circle4Image.setImageResource(R.drawable.ic_progresscircle_green);
                        holder.line31.setBackgroundResource(R.drawable.green_line);
                        holder.line32.setBackgroundResource(R.drawable.green_line);
                        holder.circle5Image.setImageResource(R.drawable.ic_progresscircle_green);
                        holder.line41.setBackgroundResource(R.drawable.green_line);
                        holder.line42.setBackgroundResource(R.drawable.green_line);
                        holder.statusText5.setText(getInvoiceStatus(ReceiptFragment.STATUS_PAID, statusList));
                    }
                    if (invoices.get(position).getInternalName().equalsIgnoreCase(ReceiptFragment.STATUS_REJECTED)) {
                        if (invoices.get(position).getStatus().equalsIgnoreCase("locked")) {
                            holder.circle1Image.setImageResource(R.drawable.ic_progresscircle_green);
                            holder.circle2Image.setImageResource(R.drawable.ic_rejected_lock_24);
                            holder.line11.setBackgroundResource(R.drawable.green_line);
                            holder.line12.setBackgroundResource(R.drawable.green_line);

                        } else {
                            holder.circle1Image.setImageResource(R.drawable.ic_progresscircle_green);
                            holder.circle2Image.setImageResource(R.drawable.ic_progresscircle_red);
                            holder.line11.setBackgroundResource(R.drawable.green_line);
                            holder.line12.setBackgroundResource(R.drawable.green_line);
                        }
                        holder.statusText2.setText(getInvoiceStatus(ReceiptFragment.STATUS_REJECTED, statusList));
                    }
                    if (invoices.get(position).getInternalName().equalsIgnoreCase(ReceiptFragment.STATUS_VOIDED)) {
                        holder.circle1Image.setImageResource(R.drawable.ic_progresscircle_green);
                        holder.circle2Image.setImageResource(R.drawable.ic_progresscircle_green);
                        holder.line11.setBackgroundResource(R.drawable.green_line);
                        holder.line12.setBackgroundResource(R.drawable.green_line);
                        holder.circle3Image.setImageResource(R.drawable.ic_progresscircle_green);
                        holder.line21.setBackgroundResource(R.drawable.green_line);
                        holder.line22.setBackgroundResource(R.drawable.green_line);
                        holder.circle4Image.setImageResource(R.drawable.ic_progresscircle_green);
                        holder.line31.setBackgroundResource(R.drawable.green_line);
                        holder.line32.setBackgroundResource(R.drawable.green_line);
                        holder.circle5Image.setImageResource(R.drawable.ic_progresscircle_red);
                        holder.line41.setBackgroundResource(R.drawable.green_line);
                        holder.line42.setBackgroundResource(R.drawable.green_line);
                        holder.statusText5.setText(getInvoiceStatus(ReceiptFragment.STATUS_VOIDED, statusList));
                    }
                }
                // Cheque number and date are shown only when both are non-null and non-empty.
                if (invoices.get(position).getChequeNo() != null && invoices.get(position).getChequeDate() != null &&
                        !invoices.get(position).getChequeNo().equalsIgnoreCase("") && !invoices.get(position).getChequeDate().equalsIgnoreCase("")) {
                    holder.chequeNoLabel.setVisibility(View.VISIBLE);
                    holder.chequeDateLabel.setVisibility(View.VISIBLE);
                    holder.chequeDateText.setText(invoices.get(position).getChequeDate());
                    holder.chequeNoText.setText(invoices.get(position).getChequeNo());
                } else {
                    holder.chequeNoLabel.setVisibility(View.GONE);
                    holder.chequeDateLabel.setVisibility(View.GONE);
                }
                holder.programText.setText(invoices.get(position).getTherapyType());
                holder.vendorText.setText(invoices.get(position).getVendorName());
                holder.categoryText.setText(invoices.get(position).getSdsType());
                holder.descriptionText.setText(invoices.get(position).getDescription());
                holder.dateText.setText(invoices.get(position).getReceiptDate());
                // The amount is parsed as a float and shown with two decimals, for example "12.5"
                // as "$12.50". String.format uses the device locale for the decimal separator.
                if (invoices.get(position).getAmount() != null && !invoices.get(position).getAmount().equalsIgnoreCase("")) {
                    float value = Float.parseFloat(invoices.get(position).getAmount());
                    holder.amountText.setText("$" + String.format("%.2f", value));
                }
                holder.deleteImage.setTag(position);
                // Payment is offered when showPayment is 1. Delete is offered only for a submitted
                // invoice with canDelete 1 and isDischargeBufferDaysEditable 1.
                holder.optionLayout.setOnClickListener(v -> {
                    showBottomSheetDialog(invoices.get(position), invoices.get(position).getShowPayment() == 1,
                            invoices.get(position).getInternalName().equalsIgnoreCase(ReceiptFragment.STATUS_SUBMITTED) && invoices.get(position).getCanDelete() == 1 && invoices.get(position).getIsDischargeBufferDaysEditable() == 1);
                });
                holder.optionImage.setOnClickListener(v -> {
                    showBottomSheetDialog(invoices.get(position), invoices.get(position).getShowPayment() == 1,
                            invoices.get(position).getInternalName().equalsIgnoreCase(ReceiptFragment.STATUS_SUBMITTED) && invoices.get(position).getCanDelete() == 1 && invoices.get(position).getIsDischargeBufferDaysEditable() == 1);
                });
                // A tap opens a non-rejected invoice for editing straight away. A rejected one
                // asks first: a locked invoice is told edits are not allowed, and an unlocked one
                // is warned it will return to submitted.
                holder.rowLayout.setOnClickListener(v -> {
                    if (!invoices.get(position).getInternalName().equalsIgnoreCase(ReceiptFragment.STATUS_REJECTED)) {
                        ((ReceiptFragment) getParentFragment()).callEditInvoice(invoices.get(position), mSelectedDate, isAllMonthData, therapyId, budgetId);
                    } else {
                        String msg;
                        boolean isViewNotEdit;
                        if (invoices.get(position).getStatus().equalsIgnoreCase("locked")) {
                            msg = "This Invoice is locked. Edits are Not Allowed.";
                            isViewNotEdit = true;
                        } else {
                            msg = "Invoice is in rejected status. Making changes will change the invoice status to Submitted. Do you want to continue?";
                            isViewNotEdit = false;
                        }
                        showRejectionDialog(invoices.get(position), msg, isViewNotEdit);
                    }

                });
                // The divider is hidden under the last row only.
                if (position == invoices.size() - 1) {
                    holder.dividerView.setVisibility(View.GONE);
                } else {
                    holder.dividerView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.sds_receipt_listrow, parent, false);
            ViewHolder viewHolder = new ViewHolder(view);
            // Binding never resets the stage images, so a row view is not reused for another
            // invoice; a rebind after a change gets a freshly inflated row.
            viewHolder.setIsRecyclable(false);
            return viewHolder;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView statusText1, statusText2, statusText3, statusText4, statusText5, programText, categoryText, descriptionText,
                    vendorText, amountText, dateText, chequeNoText, chequeDateText, chequeNoLabel, chequeDateLabel;
            View line11, line12, line21, line22, line31, line32, line41, line42, dividerView;
            ImageView circle1Image, circle2Image, circle3Image, circle4Image, circle5Image, deleteImage, optionImage;
            ViewGroup rowLayout;
            LinearLayout optionLayout;


            /**
             * Looks up the five stage circles, the connecting line pairs between them, the five
             * stage labels and the row's text and action views. Each line pair sits between two
             * neighbouring circles.
             */
            public ViewHolder(View itemView) {
                super(itemView);

                try {
                    circle1Image = (ImageView) itemView.findViewById(R.id.circle_1);
                    line11 = (View) itemView.findViewById(R.id.line_1_1);
                    line12 = (View) itemView.findViewById(R.id.line_1_2);
                    circle2Image = (ImageView) itemView.findViewById(R.id.circle_2);
                    line21 = (View) itemView.findViewById(R.id.line_2_1);
                    line22 = (View) itemView.findViewById(R.id.line_2_2);
                    circle3Image = (ImageView) itemView.findViewById(R.id.circle_3);
                    line31 = (View) itemView.findViewById(R.id.line_3_1);
                    line32 = (View) itemView.findViewById(R.id.line_3_2);
                    circle4Image = (ImageView) itemView.findViewById(R.id.circle_4);
                    line41 = (View) itemView.findViewById(R.id.line_4_1);
                    line42 = (View) itemView.findViewById(R.id.line_4_2);
                    circle5Image = (ImageView) itemView.findViewById(R.id.circle_5);
                    statusText1 = (TextView) itemView.findViewById(R.id.text1);
                    statusText2 = (TextView) itemView.findViewById(R.id.text2);
                    statusText3 = (TextView) itemView.findViewById(R.id.text3);
                    statusText4 = (TextView) itemView.findViewById(R.id.text4);
                    statusText5 = (TextView) itemView.findViewById(R.id.text5);
                    programText = (TextView) itemView.findViewById(R.id.programTextView);
                    categoryText = (TextView) itemView.findViewById(R.id.categoryTextView);
                    descriptionText = (TextView) itemView.findViewById(R.id.descriptionTextView);
                    vendorText = (TextView) itemView.findViewById(R.id.vendorTextView);
                    amountText = (TextView) itemView.findViewById(R.id.amountTextView);
                    rowLayout = (ViewGroup) itemView.findViewById(R.id.rowMain);
                    dateText = (TextView) itemView.findViewById(R.id.txtDate);
                    deleteImage = (ImageView) itemView.findViewById(R.id.imgDelete);
                    dividerView = (View) itemView.findViewById(R.id.viewDivider);
                    chequeNoText = (TextView) itemView.findViewById(R.id.textChequeNo);
                    chequeDateText = (TextView) itemView.findViewById(R.id.textChequeDate);
                    chequeNoLabel = (TextView) itemView.findViewById(R.id.labelChequeNo);
                    chequeDateLabel = (TextView) itemView.findViewById(R.id.labelChequeDate);
                    optionImage = (ImageView) itemView.findViewById(R.id.imageViewOption);
                    optionLayout = (LinearLayout) itemView.findViewById(R.id.linearLayoutOption);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
