package com.talbeno.android.everomycareportal.SDS;

import static com.talbeno.android.everomycareportal.SDS.SdsBudgetJobsTest.client;
import static com.talbeno.android.everomycareportal.SDS.SdsBudgetJobsTest.laidOut;
import static com.talbeno.android.everomycareportal.SDS.SdsBudgetJobsTest.open;
import static com.talbeno.android.everomycareportal.SDS.SdsBudgetJobsTest.shownWhen;
import static com.talbeno.android.everomycareportal.SDS.SdsBudgetJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeno.android.everomycareportal.AppFlow;
import com.talbeno.android.everomycareportal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs of the SDS invoice screens (issue 12, jobs 6-12), through the real screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SdsReceiptJobsTest {

    /** The invoices screen as the budget summary's Invoice choice opens it for asolo's transportation line. */
    static BudgetInvoiceActivity invoices() throws Exception {
        SdsBudgetDetailActivity summary = open(SdsBudgetDetailActivity.class, new Intent().putExtra("INDIVIDUAL_DETAILS", client()));
        SdsBudgetJobsTest.list(summary, R.id.budget_details_list).getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonInvoice).performClick();
        return open(BudgetInvoiceActivity.class, AppFlow.nextOfTheApp());
    }

    @Test
    public void invoicesOfTheMonthListTheStoredReceipts() throws Exception {
        AppFlow.start();
        BudgetInvoiceActivity screen = invoices();
        String shown = shownWhen(screen, "Bus passes");
        assertTrue(shown, shown.contains("Monthly transit pass"));
    }

    /** The row of the month's invoice list that shows the text, after the list is laid out. */
    static View row(BudgetInvoiceActivity screen, String text) throws InterruptedException {
        shownWhen(screen, text);
        RecyclerView list = screen.findViewById(R.id.listRecipts);
        laidOut(screen.getWindow().getDecorView());
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Opens a row's action sheet and presses one of its buttons. */
    static void action(BudgetInvoiceActivity screen, String rowText, int button) throws InterruptedException {
        row(screen, rowText).findViewById(R.id.imageViewOption).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("bottom_sheet_invoice");
        sheet.getDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void actionSheetShowsStatusHistoryAndDeletesASubmittedInvoice() throws Exception {
        AppFlow.start();
        BudgetInvoiceActivity screen = invoices();
        action(screen, "Taxi to clinic", R.id.buttonViewHistory);
        Dialog history = ShadowDialog.getLatestDialog();
        AppFlow.waitFor(() -> texts(history.getWindow().getDecorView()).contains("Rejected"));
        String shown = texts(history.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Submitted") && shown.contains("Receipt photo is missing"));
        history.dismiss();
        action(screen, "Bus passes", R.id.buttonDelete);
        ShadowDialog.getLatestDialog().findViewById(R.id.yesButton_layout).performClick();
        AppFlow.waitFor(() -> AppFlow.server.first("receipts", "sdsReceiptID", 7001) == null);
        assertEquals(null, AppFlow.server.first("receipts", "sdsReceiptID", 7001));
        AppFlow.waitFor(() -> !texts(laidOut(screen.getWindow().getDecorView())).contains("Bus passes"));
        assertTrue(texts(screen.getWindow().getDecorView()).contains("Monthly transit pass"));
        assertTrue(!texts(screen.getWindow().getDecorView()).contains("Bus passes"));
    }

    @Test
    public void invoicesScreenWithoutReferentialDataSaysItIsMissing() throws Exception {
        AppFlow.start();
        AppFlow.server.table("receiptSettings").remove(AppFlow.server.first("receiptSettings", "clientID", "1003"));
        BudgetInvoiceActivity screen = invoices();
        String missing = screen.getString(R.string.refdata_missing);
        AppFlow.waitFor(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(missing));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(missing));
    }
}
