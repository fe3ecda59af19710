/*
 * A dialog that starts the status-history request for one receipt as soon as it is created.
 * SDSHelper is given the dialog itself and reports back through the CommonViewDelegates callbacks.
 * The loaded list is read from the map that getExtra returns, under the key "mData". A stopped or
 * aborted request shows its message in place of the list, and the logout callback closes the
 * dialog and logs the app out. Each callback posts its view changes to a main-looper Handler, so
 * they run on the UI thread whichever thread calls back.
 */
package com.talbeno.android.everomycareportal.Utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talbeno.android.everomycareportal.Helper.SDSHelper;
import com.talbeno.android.everomycareportal.Model.InvoiceStatusHistoryModel;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.ViewDelegates.CommonViewDelegates;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Status history of one invoice (GET_INVOICE_STATUS_HISTORY): each status with who set it and
 * when, and the reason of a rejection. Loads when shown.
 */
public class InvoiceStatusHistoryDialog extends Dialog implements CommonViewDelegates {
    private final String title, token, agencyCode;
    private final int receiptId;
    /**
     * Bound to the main looper so that callbacks arriving on any thread can update the views.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Handed out through getExtra. activityDone expects the loaded list here under "mData"; the
     * dialog itself never writes to the map.
     */
    private final HashMap<String, Object> extras = new HashMap<>();
    private LinearLayout historyLayout;
    private ProgressBar progressBar;
    private TextView emptyText;

    public InvoiceStatusHistoryDialog(@NonNull Context context, String title, String token, String agencyCode, int receiptId) {
        super(context);
        this.title = title;
        this.token = token;
        this.agencyCode = agencyCode;
        this.receiptId = receiptId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_invoice_status_history);
        ((TextView) findViewById(R.id.status_history_title)).setText(title);
        historyLayout = findViewById(R.id.status_history_layout);
        progressBar = findViewById(R.id.status_history_progress);
        emptyText = findViewById(R.id.status_history_empty);
        findViewById(R.id.status_history_close).setOnClickListener(v -> dismiss());
        // The request is started only after the views are looked up, because every callback uses
        // historyLayout, progressBar or emptyText.
        new SDSHelper(this, getContext()).getInvoiceStatusHistory(token, receiptId, agencyCode);
    }

    /**
     * Replaces the spinner with the given text; used for both stopped and aborted requests.
     */
    private void showMessage(final String message) {
        mHandler.post(() -> {
            progressBar.setVisibility(View.GONE);
            emptyText.setText(message);
            emptyText.setVisibility(View.VISIBLE);
        });
    }

    @Override
    public void activityStarted() {
    }

    @Override
    public void activityDone() {
        mHandler.post(() -> {
            progressBar.setVisibility(View.GONE);
            ArrayList<InvoiceStatusHistoryModel> history = (ArrayList<InvoiceStatusHistoryModel>) extras.get("mData");
            // A missing or empty list shows emptyText with whatever text the layout gives it,
            // since this path sets no message.
            if (history == null || history.isEmpty()) {
                emptyText.setVisibility(View.VISIBLE);
                return;
            }
            LayoutInflater inflater = LayoutInflater.from(getContext());
            for (InvoiceStatusHistoryModel item : history) {
                // Inflating against historyLayout without attaching gives the row the container's
                // layout params; addView below attaches it.
                View row = inflater.inflate(R.layout.row_invoice_status_history, historyLayout, false);
                ((TextView) row.findViewById(R.id.history_status_text)).setText(item.getStatus());
                ((TextView) row.findViewById(R.id.history_user_text)).setText(item.getUserName());
                ((TextView) row.findViewById(R.id.history_date_text)).setText(item.getDateTime());
                TextView reason = row.findViewById(R.id.history_reason_text);
                // A reason that is null, empty or only whitespace hides the reason line entirely,
                // so only entries that carry a reason show it.
                boolean hasReason = item.getRejectedReason() != null && !item.getRejectedReason().trim().isEmpty();
                reason.setText(hasReason ? item.getRejectedReason() : "");
                reason.setVisibility(hasReason ? View.VISIBLE : View.GONE);
                historyLayout.addView(row);
            }
        });
    }

    @Override
    public void activityStopped(String message) {
        showMessage(message);
    }

    @Override
    public void activityAborted(String message) {
        showMessage(message);
    }

    @Override
    public void activityLogout() {
        // The dialog is dismissed before logoutApp runs, and both happen on the main thread.
        mHandler.post(() -> {
            dismiss();
            new CommonUtils(getContext()).logoutApp();
        });
    }

    @Override
    public void activityCompleted() {
    }

    @Override
    public HashMap<String, Object> getExtra() {
        return extras;
    }
}
