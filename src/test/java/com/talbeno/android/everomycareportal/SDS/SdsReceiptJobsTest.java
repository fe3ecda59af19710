package com.talbeno.android.everomycareportal.SDS;

import static com.talbeno.android.everomycareportal.SDS.SdsBudgetJobsTest.client;
import static com.talbeno.android.everomycareportal.SDS.SdsBudgetJobsTest.laidOut;
import static com.talbeno.android.everomycareportal.SDS.SdsBudgetJobsTest.open;
import static com.talbeno.android.everomycareportal.SDS.SdsBudgetJobsTest.shownWhen;
import static com.talbeno.android.everomycareportal.SDS.SdsBudgetJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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
}
