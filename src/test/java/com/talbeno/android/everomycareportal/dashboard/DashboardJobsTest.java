/*
 * Robolectric tests that drive the dashboard of individual 1003 and the screens behind it, using
 * AppFlow's scripted sign-in and its in-memory server tables. Most tests call dashboard(), which
 * starts from fresh server data, adds this month's records, clears the static dashboard flag and
 * waits for the budget total. They then read list rows bound by rows(), or tap rows found by row()
 * and check the next Intent from started(). started() reads a record of launches kept by the
 * application across the whole test, so tests that check a tap's Intent first empty it of the
 * launches made on the way in. Tests that build a screen directly start from home(), which returns
 * only once the launchpad's last load has landed.
 */
package com.talbeno.android.everomycareportal.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.talbeno.android.everomycareportal.AppFlow;
import com.talbeno.android.everomycareportal.AgencyProtocol.DocumentsJobsTest;
import com.talbeno.android.everomycareportal.DocumentPendingReview.DocumentPendingReviewDetailActivity;
import com.talbeno.android.everomycareportal.GlobalData;
import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.Mileage.MileageListingActivity;
import com.talbeno.android.everomycareportal.Model.SDSInvoice;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.SDS.BudgetInvoiceActivity;
import com.talbeno.android.everomycareportal.SDS.SdsReceiptJobsTest;
import com.talbeno.android.everomycareportal.Utils.PDFViewActivity;
import com.talbeno.android.everomycareportal.ViewDelegates.OnInvoiceBottomSheetClickListener;
import com.talbeno.android.everomycareportal.bottom_sheet.InvoiceMenuBottomSheet;
import com.talbeno.android.everomycareportal.data.pojo.DocumentValidationInput;
import com.talbeno.android.everomycareportal.data.pojo.DocumentValidationResponse;
import com.talbeno.android.everomycareportal.viewModel.DocumentValidationCheckViewModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The dashboard of asolo's individual 1003 and the screens behind it, against the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class DashboardJobsTest {

    /** Signed in as asolo: the launchpad opens the dashboard, as the referential data of 1003 says. */
    private static DashboardActivity dashboard() throws Exception {
        // Fresh server data first, so the records added next and the sums the tests assert start
        // from the seed rows alone.
        AppFlow.start();
        // Added before home() so the dashboard's first loads already include them.
        thisMonthsRecords();
        // The flag is static, so it is reset before the launchpad loads; otherwise a value left by
        // an earlier test could decide where the launchpad goes.
        GlobalData.isDashboardVisibleToUSer = 0;
        AppFlow.home();
        // The launchpad must have started the dashboard; a null here fails the test.
        DashboardActivity d = AppFlow.next();
        assertNotNull(d);
        TextView total = d.findViewById(R.id.textViewBudgetTotal);
        // The budget views are filled by an asynchronous call, so waiting for any total text means
        // every later read of them sees loaded values.
        assertTrue(AppFlow.waitFor(() -> total.getText().length() > 0));
        return d;
    }

    /** 1003's records of this month beside the seed's: staff activity fees 8301 and 8302 paid (exported), 8303 rejected; trip 9301 approved. */
    private static void thisMonthsRecords() {
        // Day 5 of the current month, whatever the run date, so each added record always falls in
        // the month the dashboard counts.
        java.time.LocalDate fifth = java.time.LocalDate.now().withDayOfMonth(5);
        // Three fees, ids 8301 to 8303 inclusive; only 8303 is marked Rejected, so two of them
        // count as paid.
        for (int id = 8301; id <= 8303; id++) {
            // deepCopy leaves seed row 403 unchanged; only the copy gets the new id, individual,
            // date, program and status.
            JsonObject fee = AppFlow.server.first("staffActivities", "staffActivityID", 403).deepCopy();
            fee.addProperty("staffActivityID", id);
            fee.addProperty("clientID", 1003);
            // Staff activity dates are written month first with dashes, while the trip below takes
            // LocalDate's ISO form, year first.
            fee.addProperty("activityDate", fifth.format(java.time.format.DateTimeFormatter.ofPattern("MM-dd-yyyy")));
            fee.addProperty("therapyType", "Home Modification");
            fee.addProperty("status", id == 8303 ? "Rejected" : "Exported");
            AppFlow.server.table("staffActivities").add(fee);
        }
        // Trip 9012 is the template; the copy changes only its id and date, so every other field
        // comes from the seed row.
        JsonObject trip = AppFlow.server.first("mileageTrips", "transportationID", 9012).deepCopy();
        trip.addProperty("transportationID", 9301);
        trip.addProperty("transportationDate", fifth.toString());
        AppFlow.server.table("mileageTrips").add(trip);
    }

    /**
     * Signed in as asolo, once the launchpad shows its favourites: their answer, the last of its loads, sets the
     * static flag that opens the dashboard, so it must not still be on its way when the next test signs in.
     */
    private static HomeActivity home() throws Exception {
        AppFlow.start();
        HomeActivity home = AppFlow.home();
        assertTrue(AppFlow.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.frameContainer) != null));
        return home;
    }

    /** The rows a list shows, each bound as the list binds it. */
    private static List<View> rows(Activity a, int listId) {
        // Builds and binds a fresh holder for every adapter position, so rows that are off screen
        // or not yet laid out count too; a list with no adapter yet gives an empty list.
        RecyclerView list = a.findViewById(listId);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // Views made this way are never attached to the list, so they serve for reading text
            // but not for tapping; taps go through row() instead.
            RecyclerView.ViewHolder h = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(h, i);
            rows.add(h.itemView);
        }
        return rows;
    }

    /**
     * A missing id or a view that is not a TextView fails with NullPointerException or
     * ClassCastException.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The shown row of the list with that tag. */
    private static View row(Activity a, int listId, String tag) {
        // Unlike rows(), looks only at children the list has laid out, because the returned view
        // is tapped; the tag must equal list_text exactly, case included, and a missing row fails
        // the test.
        RecyclerView list = a.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.list_text).equals(tag)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + tag);
    }

    private static Intent started() {
        // Each call takes one Intent off the application's record of started activities and gives
        // null once none are left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void dashboardShowsMonthCountsAndBudget() throws Exception {
        DashboardActivity d = dashboard();
        assertEquals("Ann Solo", ((TextView) d.findViewById(R.id.listscreen_header)).getText().toString());
        assertEquals("1", text(row(d, R.id.rejectionList, "Invoices"), R.id.txtCount));
        assertEquals("0", text(row(d, R.id.rejectionList, "Mileage"), R.id.txtCount));
        assertEquals("1", text(row(d, R.id.reviewPendingList, "Monthly Summary"), R.id.txtCount));
        assertEquals("0", text(row(d, R.id.reviewPendingList, "Service Plan"), R.id.txtCount));
        // The one approved trip, 9301, added by thisMonthsRecords.
        assertEquals("1", text(row(d, R.id.paidList, "Mileage"), R.id.txtCount));
        // 8301 and 8302; 8303 has the same program but was rejected, so it is left out.
        assertEquals("2", text(row(d, R.id.paidList, "Staff Activity Fees"), R.id.txtCount));
        // budgets of 1003: 1500 + 2000; paid this budget year 120 + 50 (transportation) and 500
        assertEquals("$ 3500.00", ((TextView) d.findViewById(R.id.textViewBudgetTotal)).getText().toString());
        assertEquals("$ 670.00", ((TextView) d.findViewById(R.id.textViewSpend)).getText().toString());
        // Remaining is total minus spent: 3500 − 670 = 2830.
        assertEquals("$ 2830.00", ((TextView) d.findViewById(R.id.textViewRemaining)).getText().toString());
        // The centre text is the remaining share of the total: 2830 / 3500 = 0.80857, shown with
        // two decimals as 80.86%.
        assertEquals("80.86%", ((PieChart) d.findViewById(R.id.progressIndicator)).getCenterText().toString());
    }

    @Test
    public void rowsOpenTheirModulesAndZeroCountsNothing() throws Exception {
        DashboardActivity d = dashboard();
        // Empties the launch record, so each started() below sees only the Intent of the tap just
        // before it.
        while (started() != null) {
            // the screens started before the dashboard
        }
        // A row whose count is 0 starts no screen at all.
        AppFlow.tap(row(d, R.id.rejectionList, "Mileage"));
        assertNull(started());

        AppFlow.tap(row(d, R.id.rejectionList, "Invoices"));
        Intent i = started();
        assertEquals(BudgetInvoiceActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("REJECTED", i.getStringExtra("VIEWSTATUS"));
        assertTrue(i.getBooleanExtra("BUDGETDETAILS_CALL", false));

        AppFlow.tap(row(d, R.id.paidList, "Mileage"));
        i = started();
        assertEquals(MileageListingActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(4, i.getIntExtra("FILTERID", 0)); // the Approved trips
        assertTrue(i.getBooleanExtra("ISFROMDASHBOARD", false));

        AppFlow.tap(row(d, R.id.reviewPendingList, "Monthly Summary"));
        i = started();
        assertEquals(DocumentPendingReviewDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("dpr_monthly_summary", i.getStringExtra("INTERNAL_NAME"));
        assertEquals("Monthly Summary", i.getStringExtra("TITLE"));
    }

    @Test
    public void pendingCountOpensTheListThatHoldsIt() throws Exception {
        DashboardActivity d = dashboard();
        while (started() != null) {
            // the screens started before the dashboard
        }
        AppFlow.tap(row(d, R.id.reviewPendingList, "Monthly Summary"));
        DocumentPendingReviewDetailActivity list = AppFlow.next();
        RecyclerView rows = list.findViewById(R.id.recyclerviewDocumentType);
        assertTrue(AppFlow.waitFor(() -> rows.getAdapter() != null));
        // Counted through freshly bound holders, so layout does not matter here.
        assertEquals(1, rows(list, R.id.recyclerviewDocumentType).size()); // 9701, which asolo is to review
        // Then wait for the same row to be laid out as a child, since only a child view can be
        // tapped.
        assertTrue(AppFlow.waitFor(() -> rows.getChildCount() == 1));
        AppFlow.tap(rows.getChildAt(0));
        // The viewer is built by hand from the Intent that DocumentsJobsTest.started finds, rather
        // than taken from AppFlow.next().
        PDFViewActivity viewer = Robolectric.buildActivity(PDFViewActivity.class, DocumentsJobsTest.started("PDFView")).setup().get();
        GlobalData.SIGN_FLAG = 1;
        AppFlow.tap(viewer.findViewById(R.id.textViewReview));
        // Passes only once the server's own record 9701 reads Reviewed, so the review must have
        // reached the server and not just the screen.
        assertTrue(AppFlow.waitFor(() -> "Reviewed".equals(AppFlow.server.first("monthlySummaries", "msC_HPMonthlySummaryID", 9701)
                .get("status").getAsString())));
    }

    @Test
    public void budgetPerProgramWithSearch() throws Exception {
        DashboardActivity d = dashboard();
        AppFlow.tap(d.findViewById(R.id.cardViewBudget));
        DashboardBudgetActivity b = AppFlow.next();
        RecyclerView list = b.findViewById(R.id.recyclerViewBudget);
        assertTrue(AppFlow.waitFor(() -> list.getAdapter() != null));
        // One row per budget of 1003, two in all.
        assertEquals(2, rows(b, R.id.recyclerViewBudget).size());

        AppFlow.tap(b.findViewById(R.id.searchView));
        // Filtering does not finish at once, so each search is followed by a wait on the adapter's
        // count; "home mod" finds Home Modification, so letter case does not have to match.
        AppFlow.type(b.findViewById(R.id.search_src_text), "home mod");
        assertTrue(AppFlow.waitFor(() -> list.getAdapter().getItemCount() == 1));
        View row = rows(b, R.id.recyclerViewBudget).get(0);
        assertEquals("Home Modification", text(row, R.id.textProgram));
        assertEquals("$ 2000.00", text(row, R.id.textviewAmount));
        assertEquals("$ 1500.00", text(row, R.id.textBalance));

        AppFlow.type(b.findViewById(R.id.search_src_text), "payroll");
        // A search with no match leaves no rows and shows the empty-records text in their place.
        assertTrue(AppFlow.waitFor(() -> list.getAdapter().getItemCount() == 0));
        assertEquals(View.VISIBLE, b.findViewById(R.id.EmptyRecordsTextView).getVisibility());
    }

    @Test
    public void countWithoutModuleListsItsRecords() throws Exception {
        DashboardActivity d = dashboard();
        while (started() != null) {
            // the screens started before the dashboard
        }
        // Staff Activity Fees opens the generic count list, titled with the row's tag, rather than
        // a module screen.
        AppFlow.tap(row(d, R.id.paidList, "Staff Activity Fees"));
        DashboardCountListActivity c = AppFlow.next();
        RecyclerView list = c.findViewById(R.id.recyclerViewCountDetails);
        assertTrue(AppFlow.waitFor(() -> list.getAdapter() != null));
        assertEquals("Staff Activity Fees", ((TextView) c.findViewById(R.id.header_text)).getText().toString());
        List<View> rows = rows(c, R.id.recyclerViewCountDetails);
        // the paid ones only: 8303 of the same type was rejected
        assertEquals(2, rows.size());
        // The first row is 8301, the lower of the two paid ids.
        assertEquals("8301", text(rows.get(0), R.id.textviewRecordId));
        assertEquals("Home Modification", text(rows.get(1), R.id.textProgram));
    }

    @Test
    public void reviewDetailListsPendingDocumentsOfOneType() throws Exception {
        HomeActivity home = home();
        GlobalData app = (GlobalData) home.getApplicationContext();
        // Opens the review detail directly, with the individual and the attendance filter list
        // read from the signed-in application's data.
        Intent i = new Intent(home, DashboardReviewDetailActivity.class).putExtra("INDIVIDUAL", app.getClientInfo())
                .putExtra("INTERNAL_NAME", "ProgressNote").putExtra("TITLE", "Progress Note")
                .putExtra("FILTER_LIST", app.getPortalReferentialData().getAttendanceFilterList());
        DashboardReviewDetailActivity r = Robolectric.buildActivity(DashboardReviewDetailActivity.class, i).setup().get();
        RecyclerView list = r.findViewById(R.id.recyclerviewDocumentType);
        assertTrue(AppFlow.waitFor(() -> list.getAdapter() != null));
        assertEquals("Progress Note", ((TextView) r.findViewById(R.id.screen_head_TextView)).getText().toString());
        List<View> rows = rows(r, R.id.recyclerviewDocumentType);
        assertEquals(1, rows.size());
        assertEquals("12/07/2026", text(rows.get(0), R.id.textViewDate));
        // With one row present the empty-records text stays hidden.
        assertEquals(View.GONE, r.findViewById(R.id.EmptyRecordsTextView).getVisibility());
    }

    @Test
    public void documentValidationAnswersForTheUserAsked() throws Exception {
        HomeActivity home = home();
        // The ViewModel is scoped to the launchpad activity, and each documentValidation call
        // replaces the value held in its LiveData.
        DocumentValidationCheckViewModel vm = new ViewModelProvider(home).get(DocumentValidationCheckViewModel.class);
        vm.documentValidation(new DocumentValidationInput("jdoe", 3101));
        assertTrue(AppFlow.waitFor(() -> vm.getDocumentValidationResponseLiveData().getValue() != null));
        DocumentValidationResponse ok = vm.getDocumentValidationResponseLiveData().getValue();
        // The first user gets success with exactly one item.
        assertTrue(ok.getSuccess() && ok.getItems() == 1);

        vm.documentValidation(new DocumentValidationInput("mroe", 3101));
        // The LiveData still holds the first answer until the second arrives, so the wait compares
        // by reference with it instead of checking for null.
        assertTrue(AppFlow.waitFor(() -> vm.getDocumentValidationResponseLiveData().getValue() != ok));
        DocumentValidationResponse no = vm.getDocumentValidationResponseLiveData().getValue();
        assertEquals(0, no.getItems());
        // The second user gets no items and the refusal message.
        assertEquals("You are not authorized to view or review this document.", no.getMessage());
    }

    @Test
    public void invoiceSheetCallsBackTheChosenAction() throws Exception {
        AppFlow.start();
        // The launchpad serves only as the sheet's host; it is built directly rather than reached
        // through AppFlow.home().
        HomeActivity host = Robolectric.buildActivity(HomeActivity.class).setup().get();
        SDSInvoice invoice = new SDSInvoice();
        List<String> chosen = new ArrayList<>();
        OnInvoiceBottomSheetClickListener listener = new OnInvoiceBottomSheetClickListener() {
            // Each callback records its action and whether it got the same invoice object back, so
            // the final list also proves identity.
            public void onViewPaymentItemClickListener(SDSInvoice v) { chosen.add("payment " + (v == invoice)); }
            public void onDeleteInvoiceItemClickListener(SDSInvoice v) { chosen.add("delete " + (v == invoice)); }
            public void onViewHistoryItemClickListener(SDSInvoice v) { chosen.add("history " + (v == invoice)); }
        };
        // With true then false the sheet shows view-payments and hides delete; the second sheet
        // below swaps the two flags and the two buttons.
        InvoiceMenuBottomSheet sheet = new InvoiceMenuBottomSheet(listener, true, false, invoice);
        sheet.show(host.getSupportFragmentManager(), "bottom_sheet_invoice");
        AppFlow.waitFor(() -> sheet.getView() != null);
        assertEquals(View.GONE, sheet.getView().findViewById(R.id.buttonDelete).getVisibility());
        SdsReceiptJobsTest.assertReadable(sheet.getView().findViewById(R.id.buttonViewHistory));
        AppFlow.tap(sheet.getView().findViewById(R.id.buttonViewPayments));
        // Choosing an action dismisses the sheet; waitFor's result is not checked, so assertFalse
        // is what fails if the sheet stays.
        AppFlow.waitFor(() -> !sheet.isAdded());
        assertFalse(sheet.isAdded());

        InvoiceMenuBottomSheet again = new InvoiceMenuBottomSheet(listener, false, true, invoice);
        again.show(host.getSupportFragmentManager(), "bottom_sheet_invoice");
        AppFlow.waitFor(() -> again.getView() != null);
        assertEquals(View.GONE, again.getView().findViewById(R.id.buttonViewPayments).getVisibility());
        AppFlow.tap(again.getView().findViewById(R.id.buttonDelete));
        // View History was never tapped, so exactly two callbacks fired, in tap order.
        assertEquals(List.of("payment true", "delete true"), chosen);
    }

    @Test
    public void dashboardTabOpensTheDashboardOnlyOnline() throws Exception {
        HomeActivity home = home();
        while (started() != null) {
            // the screens started before
        }
        // The first tab is tapped through its custom view, the view a user touches.
        View tab = ((TabLayout) home.findViewById(R.id.sliding_tabs)).getTabAt(0).getCustomView();
        AppFlow.tap(tab);
        assertEquals(DashboardActivity.class.getName(), started().getComponent().getClassName());

        ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app sees itself as offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        AppFlow.tap(tab);
        // Offline, the tab starts nothing and an alert shows the internet error string instead.
        assertNull(started());
        assertEquals(home.getString(R.string.internetError), text(ShadowDialog.getLatestDialog().findViewById(android.R.id.content), R.id.txtMessage));
    }

    @Test
    public void refusedCallShowsTheServersAnswer() throws Exception {
        DashboardActivity d = dashboard();
        AppFlow.start(); // fresh data: the tokens the app holds are no longer known
        AppFlow.tap(d.findViewById(R.id.cardViewBudget));
        DashboardBudgetActivity b = AppFlow.next();
        // Waits for a dialog that has a txtMessage, since the latest dialog may be of another kind
        // before the error alert appears.
        assertTrue(AppFlow.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage) != null));
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals("Error : Unauthorized", ((TextView) alert.findViewById(R.id.txtMessage)).getText().toString());
    }

    @Test
    public void budgetChartsKeepTheirSizeOnADenseScreen() throws Exception {
        DashboardActivity d = dashboard();
        int side = Math.round(d.getResources().getDimension(R.dimen.pichart_width_dashboard)); // 100dp: 300 px here
        View pie = d.findViewById(R.id.progressIndicator);
        // Width stays 0 until layout has run, so the wait for no pending layout comes before the
        // comparison.
        assertTrue(AppFlow.waitFor(() -> !pie.isLayoutRequested()));
        assertEquals(side, pie.getWidth());
        AppFlow.tap(d.findViewById(R.id.cardViewBudget));
        DashboardBudgetActivity b = AppFlow.next();
        RecyclerView list = b.findViewById(R.id.recyclerViewBudget);
        assertTrue(AppFlow.waitFor(() -> list.getAdapter() != null));
        // The chart in the budget list's first row must have the same side as the dashboard's.
        assertEquals(side, AppFlow.row(list, 0).findViewById(R.id.progressIndicator).getWidth());
    }

    @Test
    public void budgetScreenWithoutItsIndividualSaysSoAndItsSettingsIconStaysPut() throws Exception {
        HomeActivity home = home();
        // The cast picks the Parcelable overload of putExtra, so the extra exists but holds null.
        Intent i = new Intent(home, DashboardBudgetActivity.class).putExtra("INDIVIDUAL", (android.os.Parcelable) null);
        DashboardBudgetActivity b = Robolectric.buildActivity(DashboardBudgetActivity.class, i).setup().get();
        assertTrue(AppFlow.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage) != null));
        // A missing individual leads to the unexpected-error alert.
        assertEquals(b.getString(R.string.unexpectederror),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage)).getText().toString());
        while (started() != null) {
            // the screens started before
        }
        ArrayList<View> icon = new ArrayList<>();
        // The settings icon is found by its content description; get(0) fails the test if nothing
        // matches.
        b.getWindow().getDecorView().findViewsWithText(icon, "Settings", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        AppFlow.tap(icon.get(0));
        // Tapping it while the individual is missing starts no screen.
        assertNull(started());
    }
}
