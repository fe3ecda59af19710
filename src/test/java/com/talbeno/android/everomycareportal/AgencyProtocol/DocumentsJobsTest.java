/*
 * Robolectric tests that walk the document screens through AppFlow's simulated taps against the
 * seeded server. They cover agency protocol documents, records filtered by type and status,
 * service plans under therapy headers, pending-review and rejected counts reached from a
 * favourites tile, and a record deleted after its list loaded. Shared static helpers sign in and
 * pick individual 1001, open screens with a ClientInfo extra, wait for lists to settle at an exact
 * row count, and read the next started intent. Each test calls AppFlow.start() first. Several
 * tests change server rows and then check the stored result through row().
 */
package com.talbeno.android.everomycareportal.AgencyProtocol;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talbeno.android.everomycareportal.AppFlow;
import com.talbeno.android.everomycareportal.FavoritesActivity;
import com.talbeno.android.everomycareportal.GlobalData;
import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.Model.FavoriteModuleWeb;
import com.talbeno.android.everomycareportal.DocumentPendingReview.DocumentPendingReviewDetailActivity;
import com.talbeno.android.everomycareportal.DocumentRejectedCount.DocumentRejectedCountDetailActivity;
import com.talbeno.android.everomycareportal.IndividualListActivity;
import com.talbeno.android.everomycareportal.Mileage.MileageJobsTest;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.ShellJobsTest;
import com.talbeno.android.everomycareportal.Documents.MyRecordsActivity;
import com.talbeno.android.everomycareportal.Documents.ServicePlanListActivity;
import com.talbeno.android.everomycareportal.Documents.TypeListActivity;
import com.talbeno.android.everomycareportal.Utils.PDFViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DocumentsJobsTest {

    /** Signed in as jdoe, Sam Rivers (1001) picked on the individual list: the ClientInfo the launchpad passes on. */
    public static ClientInfo sam() throws Exception {
        AppFlow.signIn("jdoe", "Secret#1");
        IndividualListActivity list = AppFlow.next();
        ListView lv = list.findViewById(R.id.individual_list);
        // The list fills asynchronously. If this wait times out, the loop sees no rows and the
        // AssertionError below reports it.
        AppFlow.waitFor(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
        for (int p = 0; p < lv.getAdapter().getCount(); p++) {
            ClientInfo c = (ClientInfo) lv.getAdapter().getItem(p);
            if (c != null && c.getClientId() == 1001) {
                return c;
            }
        }
        throw new AssertionError("1001 not listed");
    }

    /** The launchpad as the individual list opens it, and the favourites tile of that module tapped. */
    public static <T extends Activity> T tile(ClientInfo c, int referenceObjectNo) throws Exception {
        // The launchpad is opened directly with the picked ClientInfo under "INDIVIDUAL", not by
        // tapping the list.
        HomeActivity home = open(HomeActivity.class, c, "INDIVIDUAL");
        // A one-element array lets the lambda keep the view it found, since lambdas can only
        // capture effectively final locals.
        android.widget.GridView[] grid = new android.widget.GridView[1];
        assertTrue(AppFlow.waitFor(() -> (grid[0] = home.findViewById(R.id.gridFavorites)) != null && grid[0].getAdapter() != null
                && grid[0].getAdapter().getCount() > 0));
        for (int p = 0; p < grid[0].getAdapter().getCount(); p++) {
            if (((FavoriteModuleWeb) grid[0].getAdapter().getItem(p)).getReferenceObjectNo() == referenceObjectNo) {
                AppFlow.tap(ShellJobsTest.tile(grid[0], p));
                // Waits for the favourites intent and builds the screen it names. The unchecked
                // cast holds only if the caller's T matches that class.
                Intent i = started("FavoritesActivity");
                return Robolectric.buildActivity((Class<T>) Class.forName(i.getComponent().getClassName()), i).setup().get();
            }
        }
        throw new AssertionError("no tile " + referenceObjectNo);
    }

    public static <T extends Activity> T open(Class<T> type, ClientInfo c, String key) {
        // Drains intents already queued, so started() and next() afterwards see only what this
        // screen starts; the empty body is all the loop needs.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, c)).setup().get();
    }

    public static RecyclerView rows(Activity a, int id, int count) throws Exception {
        RecyclerView[] r = new RecyclerView[1];
        // Waits for the exact item count and a settled layout: children present, no pending layout
        // and no running animation. Only then do getChildAt calls return laid-out rows. A count
        // that never matches keeps waiting the full 30 s.
        boolean ok = AppFlow.waitFor(() -> (r[0] = a.findViewById(id)) != null && r[0].getAdapter() != null
                && r[0].getAdapter().getItemCount() == count && r[0].getChildCount() > 0 && !r[0].isLayoutRequested() && !r[0].isAnimating());
        // On failure the message gives the actual count, or "none", plus the texts of the latest
        // dialog, where an error reply usually shows.
        assertTrue("rows of " + a + ": " + (r[0] == null || r[0].getAdapter() == null ? "none" : r[0].getAdapter().getItemCount()) + shown(), ok);
        return r[0];
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The texts of the latest dialog (for a failure's message). */
    public static String shown() {
        // The latest dialog may be one already dismissed earlier in the test.
        Dialog d = ShadowDialog.getLatestDialog();
        StringBuilder b = new StringBuilder();
        if (d != null && d.getWindow() != null) {
            texts(d.getWindow().getDecorView(), b);
        }
        return b.toString();
    }

    /**
     * Depth-first in child order, so texts come out as drawn top to bottom within each group;
     * views that are neither TextView nor ViewGroup add nothing.
     */
    static void texts(View v, StringBuilder b) {
        if (v instanceof TextView) {
            b.append(" | ").append(((TextView) v).getText());
        } else if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                texts(((android.view.ViewGroup) v).getChildAt(i), b);
            }
        }
    }

    /** The next intent started (the app's or an outside app's). */
    public static Intent started(String what) throws Exception {
        Intent[] i = new Intent[1];
        // Each polled intent is taken off the queue, so ones that don't match are lost for later
        // calls. On timeout the last polled value, null or non-matching, is returned, and the
        // caller's assertion then fails.
        AppFlow.waitFor(() -> (i[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && i[0].toString().contains(what));
        return i[0];
    }

    static JsonObject row(String table, String key, int id) {
        return AppFlow.server.first(table, key, id);
    }

    @Test
    public void agencyProtocolTypesDocumentsOpenAndAcknowledge() throws Exception {
        AppFlow.start();
        // The launchpad's own "INDIVIDUAL" extra is reused, so the test needs no list lookup.
        ClientInfo ann = AppFlow.home().getIntent().getParcelableExtra("INDIVIDUAL");
        // This screen reads its ClientInfo under "INDIVIDUAL_DETAILS", not the launchpad's
        // "INDIVIDUAL" key.
        DocumentTypeActivity types = open(DocumentTypeActivity.class, ann, "INDIVIDUAL_DETAILS");
        RecyclerView list = rows(types, R.id.recyclerviewDocumentType, 2);
        assertEquals("Policies", text(list.getChildAt(0), R.id.textViewDocumentType));
        AppFlow.tap(list.getChildAt(0));
        DocumentTypeDetailActivity detail = AppFlow.next();
        RecyclerView docs = rows(detail, R.id.recyclerviewDocumentTypeDetail, 2);
        assertEquals("Privacy policy", text(docs.getChildAt(0), R.id.textViewDescription));
        assertEquals(View.GONE, docs.getChildAt(0).findViewById(R.id.imageViewAcknowledged).getVisibility()); // not acknowledged by jdoe
        // a PDF opens in the viewer, to be acknowledged there
        AppFlow.tap(docs.getChildAt(0));
        Intent pdf = started("PDFView");
        assertEquals(PDFViewActivity.class.getName(), pdf.getComponent().getClassName());
        // The viewer is opened in review mode and flagged as an agency protocol document, so
        // acknowledging happens there.
        assertTrue(pdf.getBooleanExtra("IS_REVIEW", false));
        assertEquals(1, pdf.getIntExtra("isAgencyProtocol", 0));
        // a Word file goes to an outside app; acknowledging it is stored and the row shows it
        AppFlow.tap(docs.getChildAt(1));
        // An outside app's intent has no component of this app; it is matched by the action text
        // "VIEW" instead.
        assertEquals(Intent.ACTION_VIEW, started("VIEW").getAction());
        AppFlow.tap(docs.getChildAt(1).findViewById(R.id.txtAcknowledge));
        // Acknowledgement is stored on document 2102's row under the signed-in user's name.
        assertTrue(AppFlow.waitFor(() -> row("protocolDocuments", "noteTitleID", 2102).toString().contains("asolo")));
        // The list is fetched again because acknowledging may reload its rows, and the tick is
        // awaited on the new row.
        RecyclerView again = rows(detail, R.id.recyclerviewDocumentTypeDetail, 2);
        AppFlow.waitFor(() -> again.getChildAt(1).findViewById(R.id.imageViewAcknowledged).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, again.getChildAt(1).findViewById(R.id.imageViewAcknowledged).getVisibility());
    }

    @Test
    public void myRecordsTypesMonthStatusFilterAndOpen() throws Exception {
        AppFlow.start();
        ClientInfo sam = sam();
        TypeListActivity types = open(TypeListActivity.class, sam, "INDIVIDUAL_DETAILS");
        ListView typeList = types.findViewById(R.id.typelist);
        assertTrue(AppFlow.waitFor(() -> typeList.getAdapter() != null && typeList.getAdapter().getCount() == 3));
        // ListView children exist only once populated, so getChildAt(1) would otherwise be null.
        shadowOf(typeList).populateItems();
        AppFlow.tap(typeList.getChildAt(1)); // Progress Note
        MyRecordsActivity records = AppFlow.next();
        RecyclerView list = rows(records, R.id.recyclerMyrecords, 2);
        // status filter: Rejected only
        android.widget.Spinner status = records.findViewById(R.id.spinnerStatus);
        // Each position is checked. A status shows either through toString or only through
        // getStatusType; with ||, the cast runs only when toString lacks the word.
        for (int p = 0; p < status.getCount(); p++) {
            if (status.getItemAtPosition(p).toString().contains("Rejected")
                    || String.valueOf(((com.talbeno.android.everomycareportal.domain.RecordStatusModel) status.getItemAtPosition(p)).getStatusType()).equals("Rejected")) {
                AppFlow.choose(status, p);
            }
        }
        // With the Rejected filter only one of the two Progress Note records remains.
        RecyclerView rejected = rows(records, R.id.recyclerMyrecords, 1);
        assertEquals("Outing report", text(rejected.getChildAt(0), R.id.textviewDescription));
        AppFlow.tap(rejected.getChildAt(0));
        assertEquals(PDFViewActivity.class.getName(), started("PDFView").getComponent().getClassName());
        // a scanned record shows enlarged; its Back reads on its button and closes it
        AppFlow.tap(typeList.getChildAt(2)); // Scanned Document
        MyRecordsActivity scans = AppFlow.next();
        AppFlow.tap(rows(scans, R.id.recyclerMyrecords, 1).getChildAt(0));
        assertTrue(AppFlow.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.enlarge_backBtn) != null));
        Dialog photo = ShadowDialog.getLatestDialog();
        TextView back = photo.findViewById(R.id.enlarge_backBtn);
        // The tint colour for the button's current state (0 if the list has none) is the back
        // colour the text is read against; 4.5:1 is the contrast required.
        int shade = back.getBackgroundTintList().getColorForState(back.getDrawableState(), 0);
        assertTrue(androidx.core.graphics.ColorUtils.calculateContrast(back.getCurrentTextColor(), shade) >= 4.5);
        AppFlow.tap(back);
        assertFalse(photo.isShowing());
    }

    @Test
    public void servicePlansStickyListOpenAndReview() throws Exception {
        AppFlow.start();
        ClientInfo sam = sam();
        // Set to 1 before the screen opens, the same value the pending-review test sets with the
        // note that a signature is on file.
        GlobalData.SIGN_FLAG = 1;
        ServicePlanListActivity plans = open(ServicePlanListActivity.class, sam, "INDIVIDUAL_DETAILS");
        RecyclerView list = rows(plans, R.id.recyclerServiceplan, 3); // under sticky therapy headers
        java.util.List<String> read = MileageJobsTest.drawn(list); // each plan under its own therapy's header
        // Order of drawn texts: the Day Habilitation header, then the plan starting 07/01/2025,
        // then the Respite header, so that plan sits under its own therapy.
        assertTrue(read.toString(), read.indexOf("Day Habilitation") < read.indexOf("07/01/2025") && read.indexOf("07/01/2025") < read.indexOf("Respite"));
        View plan = null;
        // The row starting 07/01/2026 is searched among laid-out children; if none is found, plan
        // stays null and the tap fails.
        for (int c = 0; c < list.getChildCount(); c++) {
            if (text(list.getChildAt(c), R.id.textviewStartDate).equals("07/01/2026")) {
                plan = list.getChildAt(c); // 7001, awaiting jdoe's review
            }
        }
        AppFlow.tap(plan);
        // This wait's result is not asserted; the next lines fail instead if no signature dialog
        // appeared.
        AppFlow.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.signature_button) != null);
        Dialog sign = ShadowDialog.getLatestDialog();
        assertEquals("REVIEW", ((TextView) sign.findViewById(R.id.signature_button)).getText().toString());
        AppFlow.tap(sign.findViewById(R.id.signature_button));
        // reviewedBy must hold exactly the one user after the review, and the viewer then opens.
        assertTrue(AppFlow.waitFor(() -> row("servicePlans", "msC_HPInstanceID", 7001).toString().contains("\"reviewedBy\":[\"jdoe\"]")));
        assertEquals(PDFViewActivity.class.getName(), started("PDFView").getComponent().getClassName());
    }

    @Test
    public void pendingReviewCountsOpenReviewAndCountFollows_rejectedCountsOpenTheRecord() throws Exception {
        AppFlow.start();
        // Receipt 5003 is marked REJECTED before signing in, so the rejected list has two entries.
        row("receipts", "sdsReceiptID", 5003).addProperty("status", "REJECTED");
        ClientInfo sam = sam();
        GlobalData.SIGN_FLAG = 1;
        // Opens the favourites tile whose reference number is 1060, the documents module.
        FavoritesActivity documents = tile(sam, 1060);
        RecyclerView counts = rows(documents, R.id.recyclerViewPendingList, 3); // Assessment, Service Plan, Staff Activity Fee
        assertEquals("Assessment", text(counts.getChildAt(0), R.id.textViewDocumentTitle));
        assertEquals("1", text(counts.getChildAt(0), R.id.txtPendingCount));
        AppFlow.tap(counts.getChildAt(0));
        DocumentPendingReviewDetailActivity detail = AppFlow.next();
        RecyclerView docs = rows(detail, R.id.recyclerviewDocumentType, 1);
        AppFlow.tap(docs.getChildAt(0));
        Intent pdf = started("PDFView");
        assertEquals(PDFViewActivity.class.getName(), pdf.getComponent().getClassName());
        // The viewer is built from the very intent started, so its review control can be tapped.
        PDFViewActivity viewer = Robolectric.buildActivity(PDFViewActivity.class, pdf).setup().get();
        GlobalData.SIGN_FLAG = 1; // jdoe's signature is on file
        AppFlow.tap(viewer.findViewById(R.id.textViewReview));
        assertTrue(AppFlow.waitFor(() -> row("documents", "documentNoteID", 5001).toString().contains("\"reviewedBy\":[\"jdoe\"]")));
        // Handing RESULT_OK back to the detail screen, as when the viewer closes, makes it reload.
        // The wait accepts any empty state: no adapter, zero items, or the empty message shown.
        shadowOf(detail).receiveResult(pdf, Activity.RESULT_OK, new Intent());
        assertTrue(AppFlow.waitFor(() -> docs.getAdapter() == null || docs.getAdapter().getItemCount() == 0
                || detail.findViewById(R.id.EmptyRecordsTextView).getVisibility() == View.VISIBLE));

        // the rejected counts beneath: receipt 5003 and trip 9004
        RecyclerView rejected = rows(documents, R.id.recyclerViewRejectedList, 2);
        assertEquals("Invoices", text(rejected.getChildAt(0), R.id.textViewDocumentTitle));
        AppFlow.tap(rejected.getChildAt(0));
        DocumentRejectedCountDetailActivity records = AppFlow.next();
        RecyclerView recs = rows(records, R.id.recyclerviewDocumentType, 1);
        AppFlow.tap(recs.getChildAt(0));
        Intent invoice = started("BudgetInvoice");
        // The invoice screen gets the receipt id as the string "5003" in a list, not as a number.
        assertEquals("5003", ((java.util.ArrayList<?>) invoice.getSerializableExtra("RECEIPT_ARRAY")).get(0));
    }

    @Test
    public void withNoRejectionsTheRejectedListSaysSoBeneathThePendingRows() throws Exception {
        AppFlow.start();
        // Removing trip 9004 leaves no rejected records, so exactly one "No records found" should
        // show.
        AppFlow.server.table("mileageTrips").remove(row("mileageTrips", "transportationID", 9004)); // Sam's one rejection
        FavoritesActivity documents = tile(sam(), 1060);
        RecyclerView pending = rows(documents, R.id.recyclerViewPendingList, 3);
        java.util.ArrayList<View> none = new java.util.ArrayList<>();
        assertTrue(AppFlow.waitFor(() -> {
            none.clear();
            documents.getWindow().getDecorView().findViewsWithText(none, "No records found", View.FIND_VIEWS_WITH_TEXT);
            // Only views actually shown count, so a hidden placeholder with the same text is not
            // mistaken for the message.
            none.removeIf(v -> !v.isShown());
            return none.size() == 1;
        }));
        // Each array receives an x,y screen location; index 1 is the y used below.
        int[] text = new int[2], rejected = new int[2], last = new int[2];
        none.get(0).getLocationOnScreen(text);
        documents.findViewById(R.id.rejectedCountContainer).getLocationOnScreen(rejected);
        View lastRow = pending.getChildAt(pending.getChildCount() - 1);
        lastRow.getLocationOnScreen(last);
        // The message must start at or below the last pending row's bottom and the rejected
        // container's top. For example, a row at y 900 that is 120 high needs the text at 1020 or
        // lower.
        assertTrue(text[1] + " under " + (last[1] + lastRow.getHeight()), text[1] >= last[1] + lastRow.getHeight() && text[1] >= rejected[1]);
    }

    /** A record removed on the server since the list loaded: its reason shows, not the generic error. */
    @Test
    public void myRecordsRecordGoneSaysWhy() throws Exception {
        AppFlow.start();
        TypeListActivity types = open(TypeListActivity.class, sam(), "INDIVIDUAL_DETAILS");
        ListView typeList = types.findViewById(R.id.typelist);
        assertTrue(AppFlow.waitFor(() -> typeList.getAdapter() != null && typeList.getAdapter().getCount() == 3));
        shadowOf(typeList).populateItems();
        AppFlow.tap(typeList.getChildAt(1)); // Progress Note
        MyRecordsActivity records = AppFlow.next();
        View first = rows(records, R.id.recyclerMyrecords, 2).getChildAt(0);
        // Deletes whichever document the first row shows (5004 for Outing report, else 5002), so
        // the deleted record is the one tapped, whatever the sort order.
        AppFlow.server.table("documents").remove(row("documents", "documentNoteID", text(first, R.id.textviewDescription).equals("Outing report") ? 5004 : 5002));
        AppFlow.tap(first);
        // The server's reason must reach the toast; on failure the latest dialog's texts show what
        // appeared instead.
        assertTrue(shown(), AppFlow.waitFor(() -> "No such document".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
    }
}
