package com.talbeno.android.everomycareportal.SDS;

import static com.talbeno.android.everomycareportal.SDS.SdsNotesJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talbeno.android.everomycareportal.AppFlow;
import com.talbeno.android.everomycareportal.GlobalData;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The SDS broker, billing, expenditure and response jobs of issue 13, through their screens. */
@RunWith(RobolectricTestRunner.class)
public class SdsBrokerJobsTest {

    static RecyclerView rows(Activity a, int id, int count) throws Exception {
        RecyclerView r = a.findViewById(id);
        assertTrue(AppFlow.waitFor(() -> r.getAdapter() != null && r.getAdapter().getItemCount() >= count && laidOut(r).getChildCount() >= Math.min(count, 2)));
        settle();
        return r;
    }

    /** The sign dialog shown last, once it shows. */
    static Dialog signDialog() throws Exception {
        return dialogWith(R.id.signature_button);
    }

    @Test
    public void billingSummariesAskForASignatureFirstThenReviewAndPdf() throws Exception {
        ClientInfo ann = ann();
        GlobalData.SIGN_FLAG = 0;
        BillingSummaryListActivity a = open(BillingSummaryListActivity.class, ann);
        RecyclerView list = rows(a, R.id.billing_summary_list, 2);
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        signDialog().findViewById(R.id.signature_button).performClick();
        assertNotNull(dialogWith(R.id.signaturePad));

        list.getChildAt(1).performClick();
        assertPdf("Invoice amount: $168");
        GlobalData.SIGN_FLAG = 1; // a saved signature
        list.getChildAt(0).performClick();
        signDialog().findViewById(R.id.signature_button).performClick();
        String reviewed = pdf();
        assertTrue(reviewed.contains("Invoice amount: $252"));
        assertTrue(reviewed.contains("reviewed by: Ann Solo"));
        assertEquals("asolo", row("billingSummaries", "sdsBrokerSummaryID", 9801).getAsJsonArray("reviewedBy").get(0).getAsString());
    }

    @Test
    public void monthlyExpenditureByPeriodWithItsPdf() throws Exception {
        ClientInfo ann = ann();
        SdsMonthlyExpenditureActivity a = open(SdsMonthlyExpenditureActivity.class, ann);
        RecyclerView[] list = new RecyclerView[1];
        assertTrue(AppFlow.waitFor(() -> (list[0] = field(a, "monthlyExpenditureRecyclerView")) != null && list[0].getAdapter() != null
                && laidOut(list[0]).getChildCount() > 0));
        assertEquals(2, list[0].getAdapter().getItemCount());
        statusOf(list[0], 0).performClick();
        String doc = pdf();
        assertTrue(doc.contains("Taxi rides: $34.50"));
        assertTrue(doc.contains("Total: $94.50"));
    }

    @Test
    public void responsesToServicesPerProgramWithCommentAndSummaryPdfs() throws Exception {
        ClientInfo ann = ann();
        SdsResponseActivity a = open(SdsResponseActivity.class, ann);
        RecyclerView list = rows(a, R.id.response_service_list, 1);
        settle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(": North Care Transit", text(list.getChildAt(0), R.id.textviewFacility));
        list.getChildAt(0).findViewById(R.id.linearLayoutComment).performClick();
        assertPdf("Rides were on time.");
        list.getChildAt(0).findViewById(R.id.linearLayoutSummary).performClick();
        assertPdf("Response: Satisfied");
    }
}
