/*
 * Shows the services attached to one invoice, lets the user add, edit and remove them, and hands
 * the edited list back to the calling activity. onCreate reads the services, program, invoice,
 * client and vendor from intent extras, starts with saving disabled, and draws the list through
 * getServiceList: online via the refreshTokenDone callback of a token check, offline directly.
 * serviceList is the shared state that the adapter, the totals and the returned intent all read.
 * Rows and the add button open InvoiceServiceAddActivity through activityResultLauncher, whose
 * result replaces or appends a service. Deletions remove rows and queue their service ids, and any
 * change enables the save button, which returns both lists.
 */
package com.talbeno.android.everomycareportal.SDS;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeno.android.everomycareportal.GlobalData;
import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Helper.InvoiceServiceHelper;
import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.InvoiceServiceModel;
import com.talbeno.android.everomycareportal.Model.InvoiceVendorInfo;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Model.SDSBudgetProgram;
import com.talbeno.android.everomycareportal.Model.SDSInvoice;
import com.talbeno.android.everomycareportal.Offline.OfflineMapping;
import com.talbeno.android.everomycareportal.Offline.OfflineSyncCompletedBroadcast;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.SettingsScreen;
import com.talbeno.android.everomycareportal.Utils.BaseAppCompatActivity;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.Utils.DividerDecoration;
import com.talbeno.android.everomycareportal.Utils.MonthYearPicker;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;
import com.talbeno.android.everomycareportal.ViewDelegates.DeleteViewDelegetes;
import com.talbeno.android.everomycareportal.ViewDelegates.RefreshTokenViewDelegates;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The helper callbacks that change views, except connectionLost and offlineSyncDone, post their
 * work through handler, so they run on the thread that created it in onCreate.
 */
public class InvoiceServiceListingActivity extends BaseAppCompatActivity implements
        RefreshTokenViewDelegates,
        CommonViewDelegates,
        DeleteViewDelegetes,
        OfflineSyncCompletedBroadcast.SyncDelegates {
    /**
     * Created in onCreate, before the token check starts, because every posting callback needs it
     * to exist.
     */
    Handler handler;
    ProgressDialog progressDialog;
    CommonUtils commonUtils;
    CheckTokenExpiry tokenExpiryChecker;
    LoginInfo loginInfo;
    /**
     * One map serves as both getExtra and getdeleteExtras. activityCompleted reads "mData" from it
     * and deleteAborted reads "POSITION", but nothing in this class writes either key.
     */
    HashMap<String, Object> extraData;
    private MonthYearPicker monthPicker = null;
    private SDSBudgetProgram invoiceSelectedProgram;
    private String invoiceDate;
    private int invoiceId = 0;
    private ServiceAdapter adapter;
    private SDSInvoice sdsInvoice;
    /**
     * Taken as text from the INVOICE_AMOUNT extra and parsed in getServiceList to compare with the
     * recomputed total.
     */
    private String invoiceAmount;
    /**
     * The list that is drawn, edited and returned. It is null when the intent has no "SERVICE
     * LIST" extra, which is why most readers check it for null first.
     */
    ArrayList<InvoiceServiceModel> serviceList;
    /**
     * Starts as the DELETE_ID_LIST passed in, so removals made on an earlier visit carry over into
     * the list returned.
     */
    private ArrayList<Integer> serviceDeleteList;
    private InvoiceVendorInfo vendorInfo;
    /**
     * Not read here, only passed on unchanged to InvoiceServiceAddActivity.
     */
    private String minimumAmountToValidate;
    ClientInfo clientInfo;
    DatabaseHelper databaseHelper;
    OfflineSyncCompletedBroadcast offlineSyncReceiver;
    InvoiceServiceHelper invoiceServiceHelper;
    private static String SOURCE = "INVOICE";
    private static String CATEGORY_SELECTED = "INDIVIDUAL";
    RecyclerView historyRecyclerView;
    TextView totalAmountText;
    TextView addToInvoiceButton;
    TextView userNameText;
    TextView otherDetailsText;
    ImageView userIconImageView;
    ImageButton addServiceButton;

    /**
     * The button's enabled and clickable flags double as the unsaved-changes marker that
     * onBackButton_Click checks, so this also means "nothing to save".
     */
    private void disableSaveButton() {
        addToInvoiceButton.setClickable(false);
        addToInvoiceButton.setEnabled(false);
        addToInvoiceButton.setTextColor(Color.parseColor("#AEB0B3"));
        addToInvoiceButton.setBackgroundResource(R.drawable.savebtn_pressed);
    }

    /**
     * Called after each add, edit or delete, and by getServiceList when the total no longer
     * matches the invoice amount.
     */
    private void enableSaveButton() {
        addToInvoiceButton.setClickable(true);
        addToInvoiceButton.setEnabled(true);
        addToInvoiceButton.setTextColor(Color.WHITE);
        addToInvoiceButton.setBackgroundResource(R.drawable.save_cusbtn_selector);
    }

    /**
     * Registered as a field initializer, so the launcher exists before the activity is started, as
     * registerForActivityResult requires. Only a RESULT_OK result whose "IS SAVE" extra is true
     * changes anything.
     */
    ActivityResultLauncher<Intent> activityResultLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),

            (ActivityResult result) -> {
                if (result.getResultCode() == RESULT_OK) {
                    try {
                        Intent data = result.getData();
                        if (data != null) {
                            if (data.getExtras() != null) {
                                boolean isSave = data.getExtras().getBoolean("IS SAVE", false);
                                boolean isNewService = data.getExtras().getBoolean("NEW SERVICE", false);
                                // -1 is the default when the editor sends no position. updateList
                                // treats it as "no match" and appends.
                                int editPosition = data.getExtras().getInt("EDIT_POSITION", -1);
                                if (isSave) {
                                    enableSaveButton();
                                    InvoiceServiceModel service = data.getExtras().getParcelable("SERVICE");
                                    service.setMappingId(-1);
                                    // An edit replaces the service at editPosition. A new service
                                    // is appended only when serviceList exists.
                                    if (!isNewService) {
                                        updateList(service, editPosition);
                                    } else {
                                        if (serviceList != null) {
                                            serviceList.add(service);
                                        }
                                    }
                                    if (serviceList != null && !serviceList.isEmpty()) {
                                        findViewById(R.id.EmptyRecordsTextView).setVisibility(View.GONE);
                                        historyRecyclerView.setVisibility(View.VISIBLE);

                                        // A new adapter is built instead of notifying the old one,
                                        // and the total is summed again. For example, services of
                                        // 45.5 and 30 show "$ 75.50".
                                        setAdapter();
                                        float totalAmount = 0;
                                        for (InvoiceServiceModel model : serviceList) {
                                            totalAmount += model.getTotalAmountPerDay();
                                        }
                                        totalAmountText.setText("$ " + String.format("%.2f", totalAmount));
                                    } else {
                                        findViewById(R.id.EmptyRecordsTextView).setVisibility(View.VISIBLE);
                                        historyRecyclerView.setVisibility(View.GONE);
                                        // The empty case writes "$ 0.0", a different text form
                                        // from the two-decimal format used above.
                                        totalAmountText.setText("$ 0.0");
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception is printed and otherwise ignored, so the screen keeps
                        // whatever state it had reached.
                        e.printStackTrace();
                    }
                }
            }
    );

    /**
     * Copies only the date and the converted time-in and time-out of every service except the one
     * at pos, for the ADDED_ARRAY_LIST extra. With three services and pos 1, items 0 and 2 are
     * copied. With -1 all are copied, and a null or empty list gives an empty result.
     */
    private ArrayList<InvoiceServiceModel> getAddedArrayList(int pos) {
        ArrayList<InvoiceServiceModel> list = new ArrayList<>();
        if (serviceList != null && serviceList.size() > 0) {
            for (int i = 0; i < serviceList.size(); i++) {
                if (i != pos) {
                    InvoiceServiceModel model = new InvoiceServiceModel();
                    model.setDate(serviceList.get(i).getDate());
                    model.setTimeIn(commonUtils.convertInvoiceServiceDateWithDefaultDate(serviceList.get(i).getTimeIn()));
                    model.setTimeOut(commonUtils.convertInvoiceServiceDateWithDefaultDate(serviceList.get(i).getTimeOut()));
                    list.add(model);
                }
            }
        }
        return list;
    }

    /**
     * Must run after setContentView and before any code that touches these views. onCreate calls
     * it after reading the extras.
     */
    private void initialization() {
        try {
            userNameText = findViewById(R.id.user_name);
            otherDetailsText = findViewById(R.id.other_details);
            userIconImageView = findViewById(R.id.user_icon_imageView);
            historyRecyclerView = findViewById(R.id.history_recyclerview);
            totalAmountText = findViewById(R.id.totalAmount);
            addToInvoiceButton = findViewById(R.id.txtAddtoInvoice);
            addServiceButton = findViewById(R.id.btnAddService);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The adapter holds no data of its own and reads serviceList at bind time. The divider is
     * added only when none exists, because the RecyclerView keeps decorations across setAdapter
     * calls and repeated calls would stack dividers.
     */
    private void setAdapter() {
        try {
            adapter = new ServiceAdapter(this);
            DividerDecoration dividerDecoration = new DividerDecoration.Builder(this)
                    .setHeight(R.dimen.default_divider_height)
                    .setPadding(R.dimen.default_divider_padding)
                    .setColorResource(R.color.sticky_background)
                    .build();
            historyRecyclerView.setHasFixedSize(true);
            historyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            if (historyRecyclerView.getItemDecorationCount() == 0) {
                historyRecyclerView.addItemDecoration(dividerDecoration);
            }
            historyRecyclerView.setAdapter(adapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sums getTotalAmountPerDay over the list into the total label. Amounts 20 and 15.25 give "$
     * 35.25", and an empty or null list gives "$ 0.0". Used after a delete, where no new adapter
     * is built.
     */
    private void setTotalDuration() {
        if (serviceList != null && !serviceList.isEmpty()) {
            float totalAmount = 0;
            for (InvoiceServiceModel model : serviceList) {
                totalAmount += model.getTotalAmountPerDay();
            }
            totalAmountText.setText("$ " + String.format("%.2f", totalAmount));
        } else {
            totalAmountText.setText("$ 0.0");
        }
    }

    /**
     * Yes saves through OnAddtoInvoiceClick. No finishes without calling setResult, so the caller
     * gets any earlier result, or RESULT_CANCELED if none was set. Cancel only closes the dialog.
     * setCancelable(false) stops back presses and outside taps from closing it.
     */
    private void showBackButtonAlerts() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialog_threebuttons);
        dialog.setCancelable(false);

        final LinearLayout yesButtonLayout = dialog.findViewById(R.id.yesButton_layout);
        final LinearLayout noButtonLayout = dialog.findViewById(R.id.noButton_layout);
        final LinearLayout cancelButtonLayout = dialog.findViewById(R.id.cancelButton_layout);
        final TextView message = dialog.findViewById(R.id.txtMessage);

        yesButtonLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                OnAddtoInvoiceClick(null);
            }
        });
        noButtonLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        cancelButtonLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        message.setText("Do you want to save the changes?");
        dialog.show();

    }

    /**
     * Replaces the item at edit_position when it is a valid index. With three items and position
     * 1, item 1 is swapped in place. A position of -1, an out-of-range position or an empty list
     * appends the model instead. A null list or a null model changes nothing.
     */
    private void updateList(InvoiceServiceModel updatedModel, int edit_position) {
        try {
            boolean isUpdated = false;
            if (serviceList != null && !serviceList.isEmpty()) {
                if (updatedModel != null) {
                    if (edit_position != -1) {
                        for (int i = 0; i < serviceList.size(); i++) {
                            if (edit_position == i) {
                                serviceList.remove(i);
                                serviceList.add(i, updatedModel);
                                isUpdated = true;
                            }
                        }
                    }
                }
            }
            if (serviceList != null && updatedModel != null) {
                if (!isUpdated) {
                    serviceList.add(updatedModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The view is not read, so showBackButtonAlerts can call this with null. ArrayList has no
     * parcelable-list overload of putExtra, so the list goes in through the Serializable one.
     */
    public void OnAddtoInvoiceClick(View view) {
        Intent i = new Intent();
        i.putExtra("SERVICE_LIST", serviceList);
        i.putIntegerArrayListExtra("DELETE_ID_LIST", serviceDeleteList);
        i.putExtra("IS_SAVE", true);
        setResult(RESULT_OK, i);
        finish();
    }

    /**
     * getServiceList only redraws the in-memory serviceList. No data is fetched again.
     */
    @Override
    public void deleteDone() {
        handler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(InvoiceServiceListingActivity.this, "Service deleted successfully", Toast.LENGTH_SHORT).show();
                    getServiceList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Only hides the progress dialog. The error text is not shown.
     */
    @Override
    public void deleteError(String error) {
        handler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Offline, the delete is recorded through deleteMileageSaveOffline with the first agency and
     * the user id. Any status other than -1 then removes the row at the "POSITION" index from
     * extraData. Online, a generic HTTP error alert is shown. A missing or non-Integer "POSITION"
     * value throws, and the catch ends the step.
     */
    @Override
    public void deleteAborted(int reqCode) {
        handler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    int pos = (int) extraData.get("POSITION");
                    CommonUtils cu = new CommonUtils(InvoiceServiceListingActivity.this);
                    if (!cu.isConnectingToInternet(InvoiceServiceListingActivity.this)) {
                        long status = databaseHelper.deleteMileageSaveOffline(reqCode, loginInfo.getAgencyArrayList().get(0), loginInfo.getUserId());
                        if (status != -1) {
                            serviceList.remove(pos);
                            adapter.notifyDataSetChanged();
                            if (serviceList.isEmpty()) {
                                findViewById(R.id.EmptyRecordsTextView).setVisibility(View.VISIBLE);
                                historyRecyclerView.setVisibility(View.GONE);
                            }
                            Toast.makeText(InvoiceServiceListingActivity.this, "Deleted item saved offline", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        cu.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.http_error));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The alert text depends on connectivity at the moment the callback runs: HTTP error when
     * online, no network otherwise.
     */
    @Override
    public void activityAborted(final String error) {
        handler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CommonUtils commonUtils = new CommonUtils(InvoiceServiceListingActivity.this);
                    if (commonUtils.isConnectingToInternet(InvoiceServiceListingActivity.this)) {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.http_error));
                    } else {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Replaces serviceList with whatever list a helper left under "mData" in extraData, then
     * redraws as getServiceList does, but without the invoice-amount check on the save button.
     */
    @Override
    public void activityCompleted() {
        handler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    serviceList = (ArrayList<InvoiceServiceModel>) extraData.get("mData");
                    findViewById(R.id.visibility_layout).setVisibility(View.VISIBLE);
                    float totalAmount = 0;
                    if (serviceList != null && serviceList.size() > 0) {
                        historyRecyclerView.setVisibility(View.VISIBLE);
                        setAdapter();
                        findViewById(R.id.EmptyRecordsTextView).setVisibility(View.GONE);
                        for (InvoiceServiceModel model : serviceList) {
                            totalAmount += model.getTotalAmountPerDay();
                        }
                        totalAmountText.setText("$ " + String.format("%.2f", totalAmount));
                    } else {
                        findViewById(R.id.EmptyRecordsTextView).setVisibility(View.VISIBLE);
                        historyRecyclerView.setVisibility(View.GONE);
                        totalAmountText.setText("$ 0.0");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void activityDone() {
        handler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the session-expired toast before logoutApp leaves the screen.
     */
    @Override
    public void activityLogout() {
        handler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(getApplicationContext(), getString(R.string.session_expired), Toast.LENGTH_SHORT).show();
                    CommonUtils cu = new CommonUtils(InvoiceServiceListingActivity.this);
                    cu.logoutApp();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the spinner only if it is not already up. Paired with the dismiss calls in the
     * completion callbacks.
     */
    @Override
    public void activityStarted() {
        handler.post(new Runnable() {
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

    /**
     * Uses the field commonUtils, unlike the other callbacks, which build their own instance.
     */
    @Override
    public void activityStopped(final String error) {
        handler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    commonUtils.showReferentialMissingDailog(getString(R.string.alert_title), error);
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

    }

    /**
     * Runs on the caller's thread, since it does not go through handler.
     */
    @Override
    public void connectionLost() {
        try {
            Toast.makeText(this, getString(R.string.connection_lost), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Online, the refresh failure leads to the logout dialog. Offline, only a no-network alert is
     * shown and the session is kept.
     */
    @Override
    public void refreshTokenAborted() {
        handler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CommonUtils commonUtils = new CommonUtils(InvoiceServiceListingActivity.this);
                    if (commonUtils.isConnectingToInternet(InvoiceServiceListingActivity.this)) {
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

    /**
     * On the online path this is the first point at which the list passed in is drawn.
     */
    @Override
    public void refreshTokenDone() {
        handler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    getServiceList();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void refreshTokenError(final String error) {
        handler.post(new Runnable() {
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    CommonUtils commonUtils = new CommonUtils(InvoiceServiceListingActivity.this);
                    commonUtils.showRefreshLogoutDialog(error);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the dialog without an isShowing check, unlike activityStarted.
     */
    @Override
    public void refreshTokenStarted() {
        handler.post(new Runnable() {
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

    @Override
    public HashMap<String, Object> getExtra() {
        return extraData;
    }

    /**
     * Fetches nothing. It redraws serviceList and recomputes the total. When the list is non-empty
     * and the parsed invoice amount differs from the total, saving is enabled; for example,
     * "120.00" against 95.5 enables it. An equal total leaves the button as it was. When
     * serviceList is null, isEmpty throws after the empty state is drawn, and the catch ends the
     * method.
     */
    public void getServiceList() {
        try {
            findViewById(R.id.visibility_layout).setVisibility(View.VISIBLE);
            float totalAmount = 0;
            if (serviceList != null && serviceList.size() > 0) {
                historyRecyclerView.setVisibility(View.VISIBLE);
                setAdapter();
                findViewById(R.id.EmptyRecordsTextView).setVisibility(View.GONE);
                for (InvoiceServiceModel model : serviceList) {
                    totalAmount += model.getTotalAmountPerDay();
                }
                totalAmountText.setText("$ " + String.format("%.2f", totalAmount));
            } else {
                findViewById(R.id.EmptyRecordsTextView).setVisibility(View.VISIBLE);
                historyRecyclerView.setVisibility(View.GONE);
                totalAmountText.setText("$ 0.0");
            }
            if (!serviceList.isEmpty()) {
                // The comparison is exact float equality between the parsed text and the summed
                // amounts.
                if (Float.parseFloat(invoiceAmount) != totalAmount) {
                    enableSaveButton();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public HashMap<String, Object> getdeleteExtras() {
        return extraData;
    }

    /**
     * Only the first mapping's module is examined, and only for logging. Any non-empty list
     * redraws the screen, while a null or empty list does nothing.
     */
    @Override
    public void offlineSyncDone(ArrayList<OfflineMapping> args) {
        try {
            if (args != null && !args.isEmpty()) {
                OfflineMapping offlineMapping = args.get(0);
                if (offlineMapping != null) {
                    if (offlineMapping.getSync_module() != null) {
                        if (offlineMapping.getSync_module().equalsIgnoreCase(getString(R.string.sync_mileage))) {
                            Log.i("TAG", "Sync Done");
                        }
                    }
                }
                getServiceList();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the outer serviceList on every call, so list changes appear after notifyDataSetChanged
     * or after setAdapter builds a new adapter.
     */
    public class ServiceAdapter extends RecyclerView.Adapter<ServiceAdapter.ViewHolder> {

        private LayoutInflater mInflater;

        // data is passed into the constructor
        ServiceAdapter(Context context) {
            // Only the inflater is kept. Rows take their data from the activity's serviceList.
            this.mInflater = LayoutInflater.from(context);
        }

        // inflates the row layout from xml when needed
        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the row itself.
            View view = mInflater.inflate(R.layout.row_invoice_service_list, parent, false);
            return new ViewHolder(view);
        }

        // binds the data to the TextView in each row
        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
            // Read before the try, so a failure here is not covered by the catch below.
            final InvoiceServiceModel model = serviceList.get(position);
            try {
                holder.dateText.setText(commonUtils.convertDateForInvoiceServiceDisplay(model.getDate()));
                holder.timeInText.setText(commonUtils.convertInvoiceServiceDateTimetoLocal(model.getTimeIn()));
                holder.timeOutText.setText(commonUtils.convertInvoiceServiceDateTimetoLocal(model.getTimeOut()));
                // getNoOFHours() is shown as hours and minutes by splitting its text on the dot,
                // the minutes in two digits, so a value of 2.3 (2.30) shows "2 Hrs 30 Mins" and
                // 2.05 shows "2 Hrs 5 Mins". Text with no dot makes parts[1] throw, and the catch
                // then leaves the rest of this row unbound.
                String noOfHoutResult = model.getNoOFHours().toString();
                String[] parts = noOfHoutResult.split("\\.");
                String hours = parts[0];
                String mins = String.valueOf(Integer.parseInt((parts[1] + "0").substring(0, 2)));
                holder.noOfHoursText.setText(hours + " Hrs " + mins + " Mins");
                holder.rateText.setText("$ " + model.getRatePerHour());
                holder.amountText.setText("$ " + model.getTotalAmountPerDay());

                // The delete icon uses INVISIBLE, so it keeps its space. It is hidden when the
                // program or the invoice is not editable (a value of 0), matching the add-button
                // check in onCreate.
                if ((invoiceSelectedProgram != null && invoiceSelectedProgram.getIsEditable() == 0) || (sdsInvoice != null && sdsInvoice.getIsEdit() == 0)) {
                    holder.deleteImageView.setVisibility(View.INVISIBLE);
                } else {
                    holder.deleteImageView.setVisibility(View.VISIBLE);
                }


                // Editing needs a connection. The lambda captures the bind-time position, which
                // becomes both EDIT_POSITION and the index left out of ADDED_ARRAY_LIST.
                holder.mainLayout.setOnClickListener(v -> {
                    if (commonUtils.isConnectingToInternet()) {
                        Intent intent = new Intent(InvoiceServiceListingActivity.this, InvoiceServiceAddActivity.class)
                                .putExtra("ADDED_ARRAY_LIST", getAddedArrayList(position))
                                .putExtra("SERVICE", model)
                                .putExtra("SELECTED_PROGRAM", invoiceSelectedProgram)
                                .putExtra("INDIVIDUAL_DETAILS", clientInfo)
                                .putExtra("INVOICE_DETAILS", sdsInvoice)
                                .putExtra("INVOICE_DATE", commonUtils.convertDateForInvoiceService(invoiceDate))
                                .putExtra("SERVICE_DATE", model.getDate())
                                .putExtra("EDIT_POSITION", position)
                                .putExtra("SERVICE_MINIMUM_AMOUNT", minimumAmountToValidate)
                                .putExtra("VENDOR DETAILS", vendorInfo);
                        activityResultLauncher.launch(intent);
                    } else {
                        commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
                    }
                });

                // onServiceDelete reads the clicked view's tag as the row index.
                // notifyDataSetChanged rebinds the rows after a removal, so the tags follow the
                // new indices.
                holder.deleteImageView.setTag(position);

                // The last row hides its own divider view.
                if (position == serviceList.size() - 1) {
                    holder.dividerView.setVisibility(View.GONE);
                } else {
                    holder.dividerView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // total number of rows
        @Override
        public int getItemCount() {
            // Dereferences serviceList without a check. setAdapter is reached only after a
            // non-empty check on the list.
            return serviceList.size();
        }

        // stores and recycles views as they are scrolled off screen
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView dateText, timeInText, timeOutText, noOfHoursText, rateText, amountText;

            ImageView deleteImageView;
            ViewGroup mainLayout;
            View dividerView;

            /**
             * Views are looked up once per holder and reused when RecyclerView recycles the row.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                try {
                    dateText = itemView.findViewById(R.id.textViewDate);
                    timeInText = itemView.findViewById(R.id.textViewTimeIn);
                    timeOutText = itemView.findViewById(R.id.textViewTimeOut);
                    noOfHoursText = itemView.findViewById(R.id.textViewNoOfHours);
                    rateText = itemView.findViewById(R.id.textViewTotalRate);
                    amountText = itemView.findViewById(R.id.textViewServiceAmount);
                    deleteImageView = itemView.findViewById(R.id.imgDelete);
                    mainLayout = itemView.findViewById(R.id.mainLayout);
                    dividerView = itemView.findViewById(R.id.viewDivider);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * An enabled, clickable and visible save button means unsaved changes, so the user is asked
     * first. Otherwise both lists go back with RESULT_OK and IS_SAVE false, so the caller still
     * receives any earlier changes.
     */
    public void onBackButton_Click(View v) {
        try {
            if (addToInvoiceButton.isEnabled() && addToInvoiceButton.isClickable() && addToInvoiceButton.isShown()) {
                showBackButtonAlerts();
            } else {
                Intent i = new Intent();
                i.putExtra("SERVICE_LIST", serviceList);
                i.putIntegerArrayListExtra("DELETE_ID_LIST", serviceDeleteList);
                i.putExtra("IS_SAVE", false);
                setResult(RESULT_OK, i);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes the system back press through the same save check as the on-screen back button.
     */
    @Override
    public void onBackPressed() {
        onBackButton_Click(null);
    }

    /**
     * The order matters: commonUtils comes before setContentView, the extras before
     * initialization, and the views before any visibility calls. The handler and progress dialog
     * are created before the token check, whose callbacks use them. A null clientInfo or loginInfo
     * throws at the name lines, and the catch then skips the rest of setup.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            commonUtils = new CommonUtils(this);
            commonUtils.setPORTRAITforMobile();
            setContentView(R.layout.activity_invoice_service_listing);
            // This empty default is kept only when the intent carries no extras.
            serviceDeleteList = new ArrayList<>();

            if (getIntent() != null && getIntent().getExtras() != null) {
                invoiceSelectedProgram = getIntent().getParcelableExtra("SELECTED_PROGRAM");
                clientInfo = getIntent().getParcelableExtra("INDIVIDUAL_DETAILS");
                sdsInvoice = getIntent().getParcelableExtra("INVOICE_DETAILS");
                // The incoming list is read under "SERVICE LIST" (with a space), while the
                // returned intent uses "SERVICE_LIST".
                serviceList = getIntent().getParcelableArrayListExtra("SERVICE LIST");
                serviceDeleteList = getIntent().getIntegerArrayListExtra("DELETE_ID_LIST");
                invoiceDate = getIntent().getExtras().getString("INVOICE_DATE");
                vendorInfo = getIntent().getExtras().getParcelable("VENDOR DETAILS");
                invoiceAmount = getIntent().getExtras().getString("INVOICE_AMOUNT");
                minimumAmountToValidate = getIntent().getExtras().getString("SERVICE_MINIMUM_AMOUNT");
            }

            initialization();

            // The add button is hidden when the invoice or the selected program is not editable (a
            // value of 0). Without an invoice, only the program decides.
            if (sdsInvoice != null) {
                invoiceId = sdsInvoice.getSdsReceiptID();
                if ((invoiceSelectedProgram != null && invoiceSelectedProgram.getIsEditable() == 0) || sdsInvoice.getIsEdit() == 0) {
                    addServiceButton.setVisibility(View.INVISIBLE);
                } else {
                    addServiceButton.setVisibility(View.VISIBLE);
                }
            } else {
                if (invoiceSelectedProgram != null && invoiceSelectedProgram.getIsEditable() == 0) {
                    addServiceButton.setVisibility(View.INVISIBLE);
                } else {
                    addServiceButton.setVisibility(View.VISIBLE);
                }
            }

            // The checker and the helper receive this activity as their callback delegate.
            tokenExpiryChecker = new CheckTokenExpiry(this, this);
            handler = new Handler();
            progressDialog = new ProgressDialog(this);
            invoiceServiceHelper = new InvoiceServiceHelper(this, this, this);
            databaseHelper = new DatabaseHelper(this);
            extraData = new HashMap<>();
            loginInfo = databaseHelper.getLoginInfo();
            // Registered in onResume, which runs after onCreate, and unregistered in onPause.
            offlineSyncReceiver = new OfflineSyncCompletedBroadcast();

            progressDialog.setMessage(getString(R.string.progress_message));
            progressDialog.setCancelable(false);

            AppCompatTextView uName = findViewById(R.id.txtLoginUserName);
            uName.setText(loginInfo.getFullName());
            userNameText.setText(clientInfo.getClientName());
            otherDetailsText.setText(clientInfo.getClientAge() + " Years, " + clientInfo.getClientGender());
            commonUtils.setUserImage(clientInfo.getClientGender(), clientInfo.getClientImage(), userIconImageView);

            // The list starts hidden. It is drawn only by getServiceList (after a token refresh,
            // delete or sync, or at once when offline), by activityCompleted, or by a returned edit.
            findViewById(R.id.EmptyRecordsTextView).setVisibility(View.VISIBLE);
            historyRecyclerView.setVisibility(View.GONE);

            disableSaveButton();

            // The token check runs only while online. Its refreshTokenDone callback is what first
            // draws the list passed in; offline, the list is drawn here directly.
            if (commonUtils.isConnectingToInternet())
                tokenExpiryChecker.checkTokenTime();
            else
                getServiceList();


        } catch (
                Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // onPause has unregistered the receiver already.
            if (offlineSyncReceiver != null) {
                offlineSyncReceiver.setSyncDelegates(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP returns to an existing HomeActivity in the task and clears the
     * activities above it. This activity also finishes without setting a result.
     */
    public void onLaunchpadClick(View v) {
        Intent intent = new Intent(InvoiceServiceListingActivity.this, HomeActivity.class)
                .putExtra("INDIVIDUAL", clientInfo)
                .putExtra("ENABLE_DASHBOARD", "TRUE")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Opens settings on top of this screen, which stays in the back stack.
     */
    public void onNavigationClick(View view) {
        startActivity(new Intent(InvoiceServiceListingActivity.this, SettingsScreen.class)
                .putExtra("CLASS", "MYRECORDS")
                .putExtra("INDIVIDUAL", clientInfo));
    }

    /**
     * Each onResume registers the receiver again, so this unregister keeps the two calls balanced.
     * Clearing the delegate stops callbacks into this screen while it is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (offlineSyncReceiver != null) {
                unregisterReceiver(offlineSyncReceiver);
                offlineSyncReceiver.setSyncDelegates(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Listens for connectivity changes and the app's sync-completed action. The delegate is set
     * after registering, so offlineSyncDone can call back into this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            final IntentFilter offlineIntentFilter = new IntentFilter();
            offlineIntentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            offlineIntentFilter.addAction(GlobalData.SYNC_COMPLETED);
            registerReceiver(offlineSyncReceiver, offlineIntentFilter);
            offlineSyncReceiver.setSyncDelegates(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * A new service needs a connection. Passing -1 sends every existing service in
     * ADDED_ARRAY_LIST. The service date defaults to the invoice date, and no SERVICE or
     * EDIT_POSITION extra is sent.
     */
    public void onAddService(View view) {
        try {
            if (commonUtils.isConnectingToInternet()) {
                Intent intent = new Intent(InvoiceServiceListingActivity.this, InvoiceServiceAddActivity.class)
                        .putExtra("ADDED_ARRAY_LIST", getAddedArrayList(-1))
                        .putExtra("SELECTED_PROGRAM", invoiceSelectedProgram)
                        .putExtra("INDIVIDUAL_DETAILS", clientInfo)
                        .putExtra("INVOICE_DETAILS", sdsInvoice)
                        .putExtra("SERVICE_MINIMUM_AMOUNT", minimumAmountToValidate)
                        .putExtra("INVOICE_DATE", commonUtils.convertDateForInvoiceService(invoiceDate))
                        .putExtra("SERVICE_DATE", commonUtils.convertDateForInvoiceService(invoiceDate))
                        .putExtra("VENDOR DETAILS", vendorInfo);
                activityResultLauncher.launch(intent);
            } else {
                commonUtils.showCustomAlertDailog(getString(R.string.alert_title), getString(R.string.no_network));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The row index comes from the delete icon's tag set in onBindViewHolder. After confirmation
     * the service is removed, and only a nonzero service id is queued for deletion. The total,
     * rows, empty state and save button are then updated. The finally block closes the dialog even
     * when a step throws.
     */
    public void onServiceDelete(View view) {
        final int position = (int) view.getTag();
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alertdialog_yes_no);
        dialog.setCancelable(false);

        final LinearLayout yesButtonLayout = dialog.findViewById(R.id.yesButton_layout);
        final LinearLayout noButtonLayout = dialog.findViewById(R.id.noButton_layout);
        final TextView message = dialog.findViewById(R.id.txtMessage);

        yesButtonLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    // delete functionality
                    if (serviceList != null && serviceList.get(position).getServiceId() != 0) {
                        serviceDeleteList.add(serviceList.get(position).getServiceId());
                    }
                    serviceList.remove(position);
                    setTotalDuration();
                    adapter.notifyDataSetChanged();
                    Toast.makeText(InvoiceServiceListingActivity.this, "Item deleted successfully", Toast.LENGTH_SHORT).show();

                    if (adapter.getItemCount() == 0) {
                        findViewById(R.id.EmptyRecordsTextView).setVisibility(View.VISIBLE);
                        historyRecyclerView.setVisibility(View.GONE);
                    }

                    // Scrolls to the row before the removed one. Deleting index 2 scrolls to index
                    // 1, and index 0 has no earlier row.
                    if (position != 0) {
                        historyRecyclerView.getLayoutManager().scrollToPosition(position - 1);
                    }

                    enableSaveButton();

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    dialog.dismiss();
                }

            }
        });
        noButtonLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        message.setText("Are you sure to delete the service?");
        dialog.show();
    }
}
