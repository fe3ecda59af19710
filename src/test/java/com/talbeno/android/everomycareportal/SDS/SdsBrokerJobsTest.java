/*
 * Robolectric tests that drive the SDS broker agreement, billing summary, broker documentation,
 * monthly expenditure and response screens against the fake tables in AppFlow.server. Each test
 * first seeds extra rows by deep-copying a seeded row under new ids, then opens the screen for the
 * client from ann(). It waits for the list, taps rows, dialogs and pickers, and checks the PDF
 * text, toasts and the changed server rows. GlobalData.SIGN_FLAG is static state shared with the
 * screens, so each test that signs sets it before opening the screen.
 */
package com.talbeno.android.everomycareportal.SDS;

import static com.talbeno.android.everomycareportal.SDS.SdsNotesJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

/** The SDS broker, billing, expenditure and response jobs, through their screens. */
@RunWith(RobolectricTestRunner.class)
public class SdsBrokerJobsTest {

    /**
     * Polls until the adapter is attached, holds at least count items and no layout is pending. It
     * also needs min(count, 2) attached children: for count 15 that is 2, for count 1 it is 1. A
     * short screen that shows only a few of many rows therefore still passes. It settles before
     * returning.
     */
    static RecyclerView rows(Activity a, int id, int count) throws Exception {
        RecyclerView r = a.findViewById(id);
        assertTrue(AppFlow.waitFor(() -> r.getAdapter() != null && r.getAdapter().getItemCount() >= count
                && !r.getRootView().isLayoutRequested() && r.getChildCount() >= Math.min(count, 2)));
        settle();
        return r;
    }

    /** The sign dialog shown last, once it shows. */
    static Dialog signDialog() throws Exception {
        return dialogWith(R.id.signature_button);
    }

    /** Fifteen more broker agreements like 9412, so that the list has a second page. */
    private static void fifteenMoreAgreements() {
        for (int k = 0; k < 15; k++) {
            JsonObject copy = row("brokerAgreements", "sdsAgreementInstanceID", 9412).deepCopy();
            copy.addProperty("sdsAgreementInstanceID", 9500 + k);
            copy.addProperty("documentNoteID", 9300 + k);
            AppFlow.server.table("brokerAgreements").add(copy);
        }
    }

    @Test
    public void brokerAgreementsPagesOfFifteenPdfAndSign() throws Exception {
        ClientInfo ann = ann();
        fifteenMoreAgreements();
        // Set before opening the screen: 1 stands for a saved signature, so pressing sign reviews
        // at once, while 0 asks for one to be drawn, as the billing test shows.
        GlobalData.SIGN_FLAG = 1;
        BrokerAgreementActivity a = open(BrokerAgreementActivity.class, ann);
        RecyclerView list = rows(a, R.id.brokeragreementlist, 15);
        assertEquals(15, list.getAdapter().getItemCount());
        // A small scroll followed by a hard fling reaches the list's end, which is what asks for
        // the second page.
        list.scrollBy(0, 300);
        list.fling(0, 8000);
        assertTrue(AppFlow.waitFor(() -> list.getAdapter().getItemCount() == 17));

        assertNull(((ImageView) AppFlow.row(list, 0).findViewById(R.id.status_image)).getDrawable()); // Pending Review: no icon, not the Reviewed one its view held
        AppFlow.tap(AppFlow.row(list, 1));
        assertPdf("Broker: Pat Broker, $40.00/hr");
        // Row 0 is the pending agreement 9411; tapping it brings the sign dialog rather than a
        // PDF.
        AppFlow.tap(AppFlow.row(list, 0));
        AppFlow.tap(signDialog().findViewById(R.id.signature_button));
        assertPdf("reviewed by: Ann Solo");
        assertEquals("Reviewed", row("brokerAgreements", "sdsAgreementInstanceID", 9411).get("status").getAsString());
        // After a review the list reloads from the first page, so the two second-page rows drop
        // out.
        assertTrue(AppFlow.waitFor(() -> list.getAdapter().getItemCount() == 15)); // page 1 again
    }

    @Test
    public void billingSummariesAskForASignatureFirstThenReviewAndPdf() throws Exception {
        ClientInfo ann = ann();
        for (int k = 0; k < 6; k++) { // reviewed summaries after the pending one, more than the screen holds
            JsonObject copy = row("billingSummaries", "sdsBrokerSummaryID", 9802).deepCopy();
            copy.addProperty("sdsBrokerSummaryID", 9810 + k);
            AppFlow.server.table("billingSummaries").add(copy);
        }
        // With no saved signature, the sign button must lead to a signature pad instead of a
        // review.
        GlobalData.SIGN_FLAG = 0;
        BillingSummaryListActivity a = open(BillingSummaryListActivity.class, ann);
        // Eight rows: the two seeded summaries plus the six copies with ids 9810 to 9815.
        RecyclerView list = rows(a, R.id.billing_summary_list, 8);
        assertEquals(8, list.getAdapter().getItemCount());
        AppFlow.row(list, 7);
        assertNull(((ImageView) AppFlow.row(list, 0).findViewById(R.id.status_image)).getDrawable()); // Pending Review: no icon
        AppFlow.tap(AppFlow.row(list, 0));
        AppFlow.tap(signDialog().findViewById(R.id.signature_button));
        // The pad dialog proves no review happened yet, so pending row 0 can still be reviewed
        // below.
        assertNotNull(dialogWith(R.id.signaturePad));

        AppFlow.tap(AppFlow.row(list, 1));
        assertPdf("Invoice amount: $168");
        GlobalData.SIGN_FLAG = 1; // a saved signature
        AppFlow.tap(AppFlow.row(list, 0));
        AppFlow.tap(signDialog().findViewById(R.id.signature_button));
        String reviewed = pdf();
        assertTrue(reviewed.contains("Invoice amount: $252"));
        assertTrue(reviewed.contains("reviewed by: Ann Solo"));
        // The reviewer's login is stored as the first entry of the row's reviewedBy array.
        assertEquals("asolo", row("billingSummaries", "sdsBrokerSummaryID", 9801).getAsJsonArray("reviewedBy").get(0).getAsString());
    }

    @Test
    public void brokerDocumentationOfTheMonthAndItsReviewWithParentComment() throws Exception {
        ClientInfo ann = ann();
        for (int k = 0; k < 14; k++) { // 17 logs this month: a page of 15, then 2
            JsonObject copy = row("brokerServiceLogs", "brokerServiceLogID", 9902).deepCopy();
            copy.addProperty("brokerServiceLogID", 9910 + k);
            AppFlow.server.table("brokerServiceLogs").add(copy);
        }
        GlobalData.SIGN_FLAG = 1;
        BrokerDocumentationActivity a = open(BrokerDocumentationActivity.class, ann);
        RecyclerView list = rows(a, R.id.servicedoclist_recyclerview, 15);
        // The activity's backing list holds only the first page of 15 until the fling asks for
        // more.
        assertEquals(15, ((java.util.List<?>) field(a, "mBrokerDocList")).size());
        list.scrollBy(0, 300);
        list.fling(0, 8000);
        assertTrue(AppFlow.waitFor(() -> ((java.util.List<?>) field(a, "mBrokerDocList")).size() == 17));
        AppFlow.row(list, 0);
        java.util.Map<?, RecyclerView.ViewHolder> headers = field(field(a, "decor"), "headerCache"); // the date headers drawn over the rows
        assertFalse(headers.isEmpty());
        for (RecyclerView.ViewHolder h : headers.values()) {
            android.graphics.drawable.Drawable under = h.itemView.getBackground();
            // Each cached header needs an opaque background, or rows scrolling under it would show
            // through.
            assertTrue(under != null && under.getOpacity() == android.graphics.PixelFormat.OPAQUE);
        }
        // Takes the first attached child that accepts taps, skipping any that do not.
        View first = null;
        for (int k = 0; k < list.getChildCount() && first == null; k++) {
            if (list.getChildAt(k).hasOnClickListeners()) {
                first = list.getChildAt(k);
            }
        }
        AppFlow.tap(first);
        // Robolectric only records the started intent, so the detail screen is built from it by
        // hand.
        Intent started = shadowOf(a).getNextStartedActivity();
        BrokerDocumentationDetailActivity d = Robolectric.buildActivity(BrokerDocumentationDetailActivity.class, started).setup().get();
        // The detail data arrives asynchronously; the services list is only checked once it is
        // set.
        assertTrue(AppFlow.waitFor(() -> field(d, "documentDetalData") != null));
        RecyclerView services = d.findViewById(R.id.services_recycler);
        assertTrue(AppFlow.waitFor(() -> services.getAdapter() != null && services.getAdapter().getItemCount() > 0));
        // In a service row, the first child of the inner layout holds the sub-service name.
        TextView sub = (TextView) ((android.view.ViewGroup) AppFlow.row(services, 0).findViewById(R.id.innerLayout)).getChildAt(0);
        assertEquals("Budget review", sub.getText().toString()); // Planning's sub-service
        SdsBudgetJobsTest.assertOnScreen(sub);
        AppFlow.tap(d.findViewById(R.id.review_button));
        Dialog comment = dialogWith(R.id.commentrequired_checkbox);
        EditText text = comment.findViewById(R.id.descriptionfullEditText);
        // Saving with an empty comment is refused with a toast, since a parent comment is
        // required.
        AppFlow.tap(comment.findViewById(R.id.description_savebutton));
        assertEquals("Please add parent comment", ShadowToast.getTextOfLatestToast());
        // new String(new char[8100]) is 8100 NUL chars, so the replace yields 8100 'a's; the field
        // keeps only the first 8000.
        AppFlow.type(text, new String(new char[8100]).replace('\0', 'a'));
        assertEquals(8000, text.getText().length());
        // The saved comment equals only this phrase, so typing here replaces the 8000 'a's rather
        // than appending.
        AppFlow.type(text, "Thanks for the planning help.");
        AppFlow.tap(comment.findViewById(R.id.description_savebutton));
        assertTrue(AppFlow.waitFor(() -> "Document reviewed successfully".equals(ShadowToast.getTextOfLatestToast())));
        // The detail screen reports RESULT_OK to its caller once the review is saved.
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        JsonObject log = row("brokerServiceLogs", "brokerServiceLogID", 9901);
        assertEquals("Reviewed", log.get("status").getAsString());
        assertEquals("Thanks for the planning help.", log.get("parentComment").getAsString());
    }

    @Test
    public void brokerDocumentationOfAMonthTheAppWritesUnpadded() throws Exception {
        ClientInfo ann = ann();
        JsonObject log = row("brokerServiceLogs", "brokerServiceLogID", 9904).deepCopy();
        log.addProperty("brokerServiceLogID", 9920);
        java.util.Calendar now = java.util.Calendar.getInstance();
        // The copy goes to the tenth of January of this year, or of February when run in January,
        // so it never falls in the current month. For month 0 the date reads 01-10 followed by the
        // year.
        int month = now.get(java.util.Calendar.MONTH) == 0 ? 1 : 0; // January (February in January) of this year
        log.addProperty("brokerServiceLogDate", String.format("%02d-10-%d", month + 1, now.get(java.util.Calendar.YEAR)));
        AppFlow.server.table("brokerServiceLogs").add(log);
        BrokerDocumentationActivity a = open(BrokerDocumentationActivity.class, ann);
        // Only the three seeded logs of the current month show, not the copied one.
        rows(a, R.id.servicedoclist_recyclerview, 3); // this month's
        SdsBudgetJobsTest.assertOnScreen(a.findViewById(R.id.datechosen_textview));
        AppFlow.tap(a.findViewById(R.id.datechosen_textview));
        android.widget.GridView months = dialogWith(R.id.monthgrid).findViewById(R.id.monthgrid);
        AppFlow.tap(com.talbeno.android.everomycareportal.ShellJobsTest.tile(months, month)); // the app asks for yyyy-1-15
        // Picking that month leaves the list with just the copied log, so the padded stored date
        // must match the app's unpadded query.
        assertTrue(AppFlow.waitFor(() -> ((java.util.List<?>) field(a, "mBrokerDocList")).size() == 1));
    }

    @Test
    public void monthlyExpenditureByPeriodWithItsPdf() throws Exception {
        ClientInfo ann = ann();
        SdsMonthlyExpenditureActivity a = open(SdsMonthlyExpenditureActivity.class, ann);
        // A one-element array lets the lambda store the view it finds, since a captured local must
        // be effectively final.
        RecyclerView[] list = new RecyclerView[1];
        // The field is read again on each poll because the activity may set it only after loading.
        assertTrue(AppFlow.waitFor(() -> (list[0] = field(a, "monthlyExpenditureRecyclerView")) != null && list[0].getAdapter() != null
                && !list[0].getRootView().isLayoutRequested() && list[0].getChildCount() > 0));
        assertEquals(2, list[0].getAdapter().getItemCount());
        SdsBudgetJobsTest.assertOnScreen(a.findViewById(R.id.month_rangetext)); // the period, under the pager
        // Tapping the status of the first period opens that period's expenditure PDF.
        AppFlow.tap(statusOf(list[0], 0));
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
        // The facility name is shown after a leading colon and space.
        assertEquals(": North Care Transit", text(AppFlow.row(list, 0), R.id.textviewFacility));
        TextView none = a.findViewById(R.id.EmptyRecordsTextView);
        assertFalse(none.isShown()); // not beside the response
        // The comment panel and the summary panel each open their own PDF.
        AppFlow.tap(AppFlow.row(list, 0).findViewById(R.id.linearLayoutComment));
        assertPdf("Rides were on time.");
        AppFlow.tap(AppFlow.row(list, 0).findViewById(R.id.linearLayoutSummary));
        assertPdf("Response: Satisfied");
        AppFlow.tap(SdsBudgetJobsTest.word(a, "Select Year"));
        android.widget.GridView years = dialogWith(R.id.yeargrid).findViewById(R.id.yeargrid);
        int first = Integer.parseInt(text(com.talbeno.android.everomycareportal.ShellJobsTest.tile(years, 0), R.id.grid_item_label));
        int noResponses = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 3; // the seed's are of the last 13 months
        // The tile index is the target year minus the year on tile 0, so if tile 0 shows F, year
        // F+7 is tile 7. This relies on the grid listing consecutive years upward from its first
        // tile.
        AppFlow.tap(com.talbeno.android.everomycareportal.ShellJobsTest.tile(years, noResponses - first));
        // For a year with no responses, the list hides and the empty text shows in its place.
        assertTrue(AppFlow.waitFor(() -> none.isShown() && !list.isShown()));
        assertEquals("No records found", none.getText().toString());
        SdsBudgetJobsTest.assertOnScreen(none);
    }

    /** A next page that failed offline loads on the next fling; after the last page and a review, paging goes on again. */
    @Test
    public void brokerAgreementsPageAgainAfterAFailedPageAndAfterAReview() throws Exception {
        ClientInfo ann = ann();
        fifteenMoreAgreements();
        GlobalData.SIGN_FLAG = 1;
        BrokerAgreementActivity a = open(BrokerAgreementActivity.class, ann);
        RecyclerView list = rows(a, R.id.brokeragreementlist, 15);
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) a.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // Kept so the network can be restored after the offline attempt.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        offline();
        list.scrollBy(0, 300);
        list.fling(0, 8000);
        // The spinner row is appended at once, before the page request fails.
        assertEquals(16, list.getAdapter().getItemCount()); // the spinner row
        assertTrue(AppFlow.waitFor(() -> list.getAdapter().getItemCount() == 15)); // gone with the failure
        shadowOf(cm).setActiveNetworkInfo(online);
        // Scrolling up then down again lets the scroll handling ask for the next page anew.
        list.scrollBy(0, -300);
        list.scrollBy(0, 300);
        list.fling(0, 8000);
        assertTrue(AppFlow.waitFor(() -> list.getAdapter().getItemCount() == 17));
        // A further fling gets an empty page, which sets finishedLoading and adds no rows.
        list.fling(0, 8000); // an empty page: the end
        assertTrue(AppFlow.waitFor(() -> (boolean) field(a, "finishedLoading") && list.getAdapter().getItemCount() == 17));

        AppFlow.tap(AppFlow.row(list, 0));
        AppFlow.tap(signDialog().findViewById(R.id.signature_button));
        assertPdf("reviewed by: Ann Solo");
        // The review reloads page 1, dropping the two later rows.
        assertTrue(AppFlow.waitFor(() -> list.getAdapter().getItemCount() == 15)); // page 1 again
        list.scrollBy(0, 300);
        list.fling(0, 8000);
        // Paging after the reload reaches the second page, so the earlier end of the list no
        // longer stops it.
        assertTrue(AppFlow.waitFor(() -> list.getAdapter().getItemCount() == 17)); // and the rows after it
    }

    /** A next page of broker documentation that failed offline loads on the next fling. */
    @Test
    public void brokerDocumentationPagesAgainAfterAFailedPage() throws Exception {
        ClientInfo ann = ann();
        // Fourteen copies of log 9902, ids 9910 to 9923, make 17 logs this month: a page of 15,
        // then 2.
        for (int k = 0; k < 14; k++) {
            JsonObject copy = row("brokerServiceLogs", "brokerServiceLogID", 9902).deepCopy();
            copy.addProperty("brokerServiceLogID", 9910 + k);
            AppFlow.server.table("brokerServiceLogs").add(copy);
        }
        BrokerDocumentationActivity a = open(BrokerDocumentationActivity.class, ann);
        RecyclerView list = rows(a, R.id.servicedoclist_recyclerview, 15);
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) a.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        offline();
        list.scrollBy(0, 300);
        list.fling(0, 8000);
        // The backing list also carries the spinner entry while the next page is loading.
        assertEquals(16, ((java.util.List<?>) field(a, "mBrokerDocList")).size()); // the spinner row
        assertTrue(AppFlow.waitFor(() -> ((java.util.List<?>) field(a, "mBrokerDocList")).size() == 15)); // gone with the failure
        shadowOf(cm).setActiveNetworkInfo(online);
        // As in the agreement test, scrolling back and forth re-arms the next-page request before
        // the fling.
        list.scrollBy(0, -300);
        list.scrollBy(0, 300);
        list.fling(0, 8000);
        assertTrue(AppFlow.waitFor(() -> ((java.util.List<?>) field(a, "mBrokerDocList")).size() == 17));
    }
}
