/*
 * Robolectric tests drive the EVV devices, EVV fact sheet, overview, staff activity fee and yearly
 * expenditure screens on the JVM, from the list screen through its detail screens. Each test first
 * calls AppFlow.start and gets the client from sam(). Most tests then open a screen with open(...)
 * under the "INDIVIDUAL_DETAILS" extra. The tests check what the views show and, after an action,
 * the matching record that AppFlow.server returns. Loading is asynchronous, so each later-arriving
 * condition is wrapped in AppFlow.waitFor. Activities started by taps are read back with
 * AppFlow.next(), or as intents through started(...).
 */
package com.talbeno.android.everomycareportal.EVV;

import static com.talbeno.android.everomycareportal.AgencyProtocol.DocumentsJobsTest.*;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.talbeno.android.everomycareportal.AppFlow;
import com.talbeno.android.everomycareportal.EVVFactSheet.EvvFactSheetActivity;
import com.talbeno.android.everomycareportal.FavoritesActivity;
import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.Model.FavoriteModuleWeb;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Overview.OverviewMainActivity;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.StaffActivityFees.StaffActivityFeeDetailScreenActivity;
import com.talbeno.android.everomycareportal.StaffActivityFees.StaffActivityFeeListActivity;
import com.talbeno.android.everomycareportal.Utils.PDFViewActivity;
import com.talbeno.android.everomycareportal.YearlyExpenditure.YearlyExpenditureDetail_Activity;
import com.talbeno.android.everomycareportal.YearlyExpenditure.YearlyExpenditureList_Activity;
import com.talbeno.android.everomycareportal.YearlyExpenditure.YearlyExpenditureSubList_Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Running under Robolectric gives the tests real Android views, the main Looper and shadows for
 * dialogs, toasts and activity results without a device.
 */
@RunWith(RobolectricTestRunner.class)
public class EvvOverviewJobsTest {

    /**
     * Casts the found view to TextView, so the id must name a TextView in the activity's current
     * layout; a missing id or another view type throws instead of returning text.
     */
    static String shownText(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Device list: two active devices at first, three once the status spinner is set to All. The
     * first row opens device 301's detail. Attesting it writes the attesting user to the server
     * record, opens the PDF viewer and hides the attest link. Preview opens the viewer too.
     */
    @Test
    public void evvDevicesByTypeDetailAttestAndPreview() throws Exception {
        AppFlow.start();
        ClientInfo sam = sam();
        DeviceListActivity devices = open(DeviceListActivity.class, sam, "INDIVIDUAL_DETAILS");
        rows(devices, R.id.recyclerviewDevices, 2); // the active ones
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); // the spinner's first selection, which the screen skips, comes first
        AppFlow.choose(devices.findViewById(R.id.status_spinner), 0); // All
        // The first row must be an active device, because the detail checks below expect device
        // 301 with code FOB-1001-A.
        RecyclerView list = rows(devices, R.id.recyclerviewDevices, 3);
        assertEquals("Active", text(list.getChildAt(0), R.id.txtStatus));
        AppFlow.tap(list.getChildAt(0).findViewById(R.id.relativeLayoutParent)); // 301, not attested
        DeviceDetailActivity detail = AppFlow.next();
        // The detail loads its device after it opens, so the code is awaited rather than read at
        // once.
        assertTrue(AppFlow.waitFor(() -> shownText(detail, R.id.txtCode).equals("FOB-1001-A")));
        View attest = detail.findViewById(R.id.textViewAttestation);
        assertEquals(View.VISIBLE, attest.getVisibility());
        AppFlow.tap(attest);
        // Reads record 301 as the server holds it; the attestation counts only once
        // attestedByUserName there is no longer empty.
        assertTrue(AppFlow.waitFor(() -> !AppFlow.server.first("evvDevices", "evvClientDeviceID", 301).get("attestedByUserName").getAsString().isEmpty()));
        // Only the class of the started intent's component is compared, so any extras passed to
        // the viewer are not checked here.
        assertEquals(PDFViewActivity.class.getName(), started("PDFView").getComponent().getClassName());
        // Once attested, the same attest view must become GONE, and it happens asynchronously
        // after the server call.
        assertTrue(AppFlow.waitFor(() -> attest.getVisibility() == View.GONE));
        AppFlow.tap(detail.findViewById(R.id.textViewPreview));
        assertEquals(PDFViewActivity.class.getName(), started("PDFView").getComponent().getClassName());
    }

    /**
     * The fact sheet's review button shows once loaded; tapping it records Jane Doe as the
     * reviewer. The name shows on a dark background, and a fresh HomeActivity with the dashboard
     * on then passes EVV_REVIEW_STATUS 1 to the fragment in its frame container.
     */
    @Test
    public void evvFactSheetReviewedAndTheLaunchpadMarkerFollows() throws Exception {
        AppFlow.start();
        ClientInfo sam = sam();
        EvvFactSheetActivity sheet = open(EvvFactSheetActivity.class, sam, "INDIVIDUAL_DETAILS");
        View review = sheet.findViewById(R.id.textViewReview);
        assertTrue(AppFlow.waitFor(() -> review.getVisibility() == View.VISIBLE));
        AppFlow.tap(review);
        assertTrue(AppFlow.waitFor(() -> shownText(sheet, R.id.textViewReviewedBy).contains("Jane Doe")));
        android.graphics.drawable.Drawable bar = sheet.findViewById(R.id.textViewReviewedBy).getBackground(); // the white name's dark bar
        // Color.luminance yields 0 for black and 1 for white, so a value below 0.5 means the bar
        // behind the white name is dark enough to read.
        assertTrue(bar instanceof android.graphics.drawable.ColorDrawable && android.graphics.Color.luminance(((android.graphics.drawable.ColorDrawable) bar).getColor()) < 0.5f);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class,
                new Intent().putExtra("INDIVIDUAL", sam).putExtra("ENABLE_DASHBOARD", "TRUE")).setup().get();
        // One-element array, because a lambda can only capture an effectively final variable; the
        // condition stores the fragment it found here for the check after the wait.
        Fragment[] fav = new Fragment[1];
        assertTrue(AppFlow.waitFor(() -> (fav[0] = home.getSupportFragmentManager().findFragmentById(R.id.frameContainer)) != null
                && fav[0].getArguments() != null && fav[0].getArguments().containsKey("EVV_REVIEW_STATUS")));
        // 1 is the status after the review made above in the same test, so the dashboard reads the
        // review back rather than a cached value.
        assertEquals(1, fav[0].getArguments().getInt("EVV_REVIEW_STATUS"));
    }

    /**
     * Overview's info tab shows address and allergy; the bottom bar then switches to care team (3
     * members), programs (2, first provider North Care Day Services) and evaluations (2, first
     * case manager Ruth Case).
     */
    @Test
    public void overviewInfoCareTeamProgramsEvaluations() throws Exception {
        AppFlow.start();
        ClientInfo sam = sam();
        OverviewMainActivity overview = open(OverviewMainActivity.class, sam, "INDIVIDUAL_DETAILS");
        // The info part is added after load, so its address view is awaited before its text is
        // read.
        assertTrue(AppFlow.waitFor(() -> overview.findViewById(R.id.address_text) != null));
        assertEquals("12 Elm St, Springfield, IL 62701", shownText(overview, R.id.address_text));
        assertEquals("Penicillin", shownText(overview, R.id.allergy_text));
        BottomNavigationView nav = overview.findViewById(R.id.overview_bottombar);
        // setSelectedItemId runs the bar's selection listener as a tap would, so the care team
        // part replaces the info part.
        nav.setSelectedItemId(R.id.care_team_click);
        RecyclerView team = rows(overview, R.id.careteam_list, 3);
        nav.setSelectedItemId(R.id.programs_click);
        RecyclerView programs = rows(overview, R.id.recyclerProgram, 2);
        assertEquals("North Care Day Services", text(programs.getChildAt(0), R.id.textviewProvider));
        nav.setSelectedItemId(R.id.evaluations_click);
        RecyclerView evaluations = rows(overview, R.id.recyclerEvaluation, 2);
        assertEquals("Ruth Case", text(evaluations.getChildAt(0), R.id.textviewCaseManager));
    }

    /** My info's switch icon opens the individual list to switch; its daily-note row opens the daily notes of that individual. */
    @Test
    public void myInfoSwitchesIndividualAndOpensDailyNote() throws Exception {
        AppFlow.start();
        OverviewMainActivity overview = open(OverviewMainActivity.class, sam(), "INDIVIDUAL_DETAILS");
        assertTrue(AppFlow.waitFor(() -> overview.findViewById(R.id.address_text) != null));
        AppFlow.tap(overview.findViewById(R.id.imageViewSwitchIndividual));
        // The switch icon must start the individual list in switch mode, told by the
        // SWITCH_INDIVIDUAL extra being true.
        assertTrue(started("IndividualListActivity").getBooleanExtra("SWITCH_INDIVIDUAL", false));
        AppFlow.tap(overview.findViewById(R.id.linearLayoutDailyNote));
        Intent note = started("DailyNoteActivity");
        // The daily-note intent carries the individual as a parcel under INDIVIDUAL_DETAILS;
        // client 1001 is the one the overview was opened for.
        assertEquals(1001, ((ClientInfo) note.getParcelableExtra("INDIVIDUAL_DETAILS")).getClientId());
    }

    /** Entry 100 opens the overview itself; 120-180 host the overview's parts in the favourites screen, as a tapped tile opens it. */
    @Test
    public void overviewFavouritesEntries() throws Exception {
        AppFlow.start();
        ClientInfo sam = sam();
        // Each pair is a favourite's reference number and the list it should show; 0 stands for
        // the info part, checked by its address rather than by rows.
        int[][] entries = {{100, 0}, {120, 0}, {140, R.id.careteam_list}, {160, R.id.recyclerProgram}, {180, R.id.recyclerEvaluation}};
        // Row counts, aligned by index with entries; the two zeros are never read, because those
        // entries take the address branch.
        int[] counts = {0, 0, 3, 2, 2};
        // Each entry builds a new FavoritesActivity holding a single module, so the entries don't
        // share state.
        for (int e = 0; e < entries.length; e++) {
            FavoriteModuleWeb m = new FavoriteModuleWeb();
            m.setReferenceObjectNo(entries[e][0]);
            java.util.ArrayList<FavoriteModuleWeb> modules = new java.util.ArrayList<>();
            modules.add(m);
            // SELECTED_POSITION 0 selects the only module in MODULE_LIST, as tapping its tile
            // would.
            FavoritesActivity fav = Robolectric.buildActivity(FavoritesActivity.class, new Intent()
                    .putParcelableArrayListExtra("MODULE_LIST", modules).putExtra("SELECTED_POSITION", 0)
                    .putExtra("INDIVIDUAL_DETAILS", sam)).setup().get();
            // For entry 100 the favourites screen only starts OverviewMainActivity, so the test
            // builds that activity from the started intent and checks it instead of the favourites
            // screen.
            android.app.Activity shown = entries[e][0] != 100 ? fav
                    : Robolectric.buildActivity(OverviewMainActivity.class, started("OverviewMainActivity")).setup().get();
            if (entries[e][1] == 0) {
                assertTrue(AppFlow.waitFor(() -> shown.findViewById(R.id.address_text) != null));
                assertEquals("12 Elm St, Springfield, IL 62701", shownText(shown, R.id.address_text));
            } else {
                // Entries 140 to 180 show their overview part inside the favourites screen itself,
                // so the rows are counted in fav.
                rows(fav, entries[e][1], counts[e]);
            }
        }
    }

    /** A comment saved on a fee's row; the fee's attachments: the image enlarged, the PDF in the viewer. */
    @Test
    public void staffActivityFeeCommentAndAttachments() throws Exception {
        // Saving a comment on fee 401 writes it to the server, shows a toast and reloads the list.
        // Its first attachment opens an enlarged image dialog titled Receipt, and the second opens
        // the PDF viewer.
        AppFlow.start();
        StaffActivityFeeListActivity fees = open(StaffActivityFeeListActivity.class, sam(), "INDIVIDUAL_DETAILS");
        RecyclerView list = rows(fees, R.id.recyclerStaffActivity, 2);
        int at = text(list.getChildAt(0), R.id.textviewStatus).contains("Pending") ? 0 : 1; // 401, with a receipt image and a ticket PDF
        // The adapter is kept so the reload can be detected later as a new adapter instance.
        RecyclerView.Adapter<?> loaded = list.getAdapter();
        AppFlow.tap(list.getChildAt(at).findViewById(R.id.comment_button));
        // The comment button opens a dialog, and the latest dialog is taken as the comment editor.
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        AppFlow.type(dialog.findViewById(R.id.descriptionfullEditText), "Paid by card");
        AppFlow.tap(dialog.findViewById(R.id.description_savebutton));
        // The server record is compared as serialized JSON text, so the key and value must match
        // exactly, quotes included.
        assertTrue(AppFlow.waitFor(() -> AppFlow.server.first("staffActivities", "staffActivityID", 401).toString().contains("\"comment\":\"Paid by card\"")));
        assertTrue(AppFlow.waitFor(() -> "Comment Saved Successfully!".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
                && list.getAdapter() != loaded)); // and the list reloaded
        // The list is fetched again after the reload, because its row views may have been
        // replaced; the same index still points at fee 401.
        AppFlow.tap(rows(fees, R.id.recyclerStaffActivity, 2).getChildAt(at));
        StaffActivityFeeDetailScreenActivity detail = AppFlow.next();
        android.widget.ListView attachments = detail.findViewById(R.id.attachmentList);
        // Attachments fill a ListView adapter asynchronously; two are expected, the receipt image
        // first and the PDF second.
        assertTrue(AppFlow.waitFor(() -> attachments.getAdapter() != null && attachments.getAdapter().getCount() == 2));
        AppFlow.tap(com.talbeno.android.everomycareportal.ShellJobsTest.tile(attachments, 0).findViewById(R.id.attachmentrow_layout));
        // Tapping the image row opens a new dialog, so the latest dialog is now the enlarged view
        // and no longer the comment dialog.
        assertTrue(AppFlow.waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.enlarged_ImageView) != null));
        assertEquals("Receipt", ((TextView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.enlargeimageTextView)).getText().toString());
        assertNotNull(((android.widget.ImageView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.enlarged_ImageView)).getDrawable());
        // The back button closes the enlarged image before the next row is tapped.
        AppFlow.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.enlarge_backBtn));
        AppFlow.tap(com.talbeno.android.everomycareportal.ShellJobsTest.tile(attachments, 1).findViewById(R.id.attachmentrow_layout));
        assertEquals(PDFViewActivity.class.getName(), started("PDFView").getComponent().getClassName());
    }

    /**
     * The pending fee can be reviewed and the rejected one can't. Reviewing the checked pending
     * fee stores jdoe as reviewer and reloads the list. The rejected fee's detail shows its
     * reason, and going back reports RESULT_OK.
     */
    @Test
    public void staffActivityFeesReviewAndDetail() throws Exception {
        AppFlow.start();
        ClientInfo sam = sam();
        StaffActivityFeeListActivity fees = open(StaffActivityFeeListActivity.class, sam, "INDIVIDUAL_DETAILS");
        RecyclerView list = rows(fees, R.id.recyclerStaffActivity, 2); // December: 401 pending, 402 rejected
        View pending = null, rejected = null;
        // The rows are found by their status text, not by position, since the list order is not
        // assumed; if either status is missing, the later calls on that row throw a
        // NullPointerException.
        for (int c = 0; c < list.getChildCount(); c++) {
            String status = text(list.getChildAt(c), R.id.textviewStatus);
            if (status.contains("Pending")) pending = list.getChildAt(c);
            if (status.contains("Rejected")) rejected = list.getChildAt(c);
        }
        assertNotEquals(View.VISIBLE, rejected.findViewById(R.id.review_checkbox).getVisibility()); // not to be reviewed
        ((CheckBox) pending.findViewById(R.id.review_checkbox)).setChecked(true);
        RecyclerView.Adapter<?> loaded = list.getAdapter();
        // The position is saved now, because the reload replaces the row views and the old view
        // would not be tappable afterwards.
        int rejectedRow = list.indexOfChild(rejected);
        // The screen-level Review button sends the rows whose checkbox is checked, here only the
        // pending fee 401.
        AppFlow.tap(fees.findViewById(R.id.textViewReview));
        // reviewedBy is stored as a JSON array of user names; after this review it holds only
        // jdoe.
        assertTrue(AppFlow.waitFor(() -> AppFlow.server.first("staffActivities", "staffActivityID", 401).toString().contains("\"reviewedBy\":[\"jdoe\"]")));
        // Both rows are still listed after the reload, so reviewing does not remove the fee from
        // the list.
        assertTrue(AppFlow.waitFor(() -> "Reviewed Successfully!".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
                && list.getAdapter() != loaded && list.getChildCount() == 2)); // and the list reloaded
        AppFlow.tap(list.getChildAt(rejectedRow));
        StaffActivityFeeDetailScreenActivity detail = AppFlow.next();
        assertTrue(AppFlow.waitFor(() -> shownText(detail, R.id.textViewRejectedReason).contains("does not show the date")));
        fees.onBackPressed(); // back to a pending review, which reloads on RESULT_OK
        // The result code is read through the activity's shadow, because Activity exposes no
        // getter for the result it set.
        assertEquals(android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(fees).getResultCode());
    }

    /**
     * Yearly expenditure starts on monthly bars. Its program tab lists two programs, and the first
     * opens a program screen with four labelled totals. That screen's category tab lists three
     * categories, and the first shows a budget of $4000.00.
     */
    @Test
    public void yearlyExpenditureProgramsCategoriesAndOneCategory() throws Exception {
        AppFlow.start();
        ClientInfo sam = sam();
        YearlyExpenditureList_Activity year = open(YearlyExpenditureList_Activity.class, sam, "INDIVIDUAL_DETAILS");
        // An empty total means the budget reply has not arrived, so it is awaited before the tabs
        // are used.
        assertTrue(AppFlow.waitFor(() -> !shownText(year, R.id.totalbudgetedamnt_text).isEmpty()));
        assertTrue(((android.widget.RadioButton) year.findViewById(R.id.monthly_tab)).isChecked()); // the first tab shows its monthly bars
        com.github.mikephil.charting.charts.BarChart[] bars = new com.github.mikephil.charting.charts.BarChart[1];
        // The chart is looked up inside the lambda, and the wait lasts until its first data set
        // holds at least one bar entry.
        assertTrue(AppFlow.waitFor(() -> (bars[0] = year.findViewById(R.id.barchart)) != null && bars[0].getBarData() != null
                && !bars[0].getBarData().getDataSets().get(0).getValues().isEmpty()));
        AppFlow.tap(year.findViewById(R.id.program_tab));
        RecyclerView programs = rows(year, R.id.annualexpenditure_recyclerview, 2);
        // Programs are named in the row header, so Day Habilitation must come first for the tap
        // below to open it.
        assertEquals("Day Habilitation", text(programs.getChildAt(0), R.id.txtHeaderService));
        AppFlow.tap(programs.getChildAt(0).findViewById(R.id.listitemouter_layout));
        YearlyExpenditureSubList_Activity program = AppFlow.next();
        assertTrue(AppFlow.waitFor(() -> shownText(program, R.id.therapy_textview).contains("Day Habilitation")
                && !shownText(program, R.id.totalbudgetedamnt_text).isEmpty()));
        // Each value is read together with its label, because the label and the amount are
        // separate TextViews in one parent.
        for (int id : new int[] {R.id.textViewAccruedBudget, R.id.textViewOverAllocated, R.id.externallyspent_text, R.id.reimbursed_text}) {
            TextView value = program.findViewById(id); // read with the label beside it, as the main totals are
            android.view.ViewGroup line = (android.view.ViewGroup) value.getParent();
            String read = "";
            for (int k = 0; k < line.getChildCount(); k++) {
                // Views in the line that are not TextViews add nothing, so only label and amount
                // text build the string.
                read += line.getChildAt(k) instanceof TextView ? ((TextView) line.getChildAt(k)).getText() : "";
            }
            // Failing shows the read text as the message. The value must be visible and laid out
            // with a width, and read as "Label: $amount", e.g. "Over Allocated: $-15.00" matches
            // while a missing colon or dollar sign fails.
            assertTrue(read, value.isShown() && value.getWidth() > 0 && read.matches("[A-Z][A-Za-z ]+: \\$[0-9.,-]+"));
        }
        AppFlow.tap(program.findViewById(R.id.category_tab));
        RecyclerView categories = rows(program, R.id.annualexpenditure_recyclerview, 3);
        AppFlow.tap(categories.getChildAt(0).findViewById(R.id.listitemouter_layout));
        YearlyExpenditureDetail_Activity category = AppFlow.next();
        // The category total shows two decimals and no thousands separator.
        assertTrue(AppFlow.waitFor(() -> shownText(category, R.id.totalbudgetedamnt_text).equals("$4000.00")));
    }

    /** The overview made again (a configuration change) shows the tab it showed, alone, and its tabs still switch. */
    @Test
    public void overviewMadeAgainShowsItsTabAlone() throws Exception {
        // A recreated overview that was on the care team tab shows only that tab, with one child
        // in its frame. Switching back to info then replaces it with the address.
        AppFlow.start();
        ClientInfo sam = sam();
        // The controller is kept, because recreate() needs it and get() returns the new activity
        // instance afterwards.
        org.robolectric.android.controller.ActivityController<OverviewMainActivity> screen = Robolectric.buildActivity(OverviewMainActivity.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), OverviewMainActivity.class).putExtra("INDIVIDUAL_DETAILS", sam)).setup();
        assertTrue(AppFlow.waitFor(() -> screen.get().findViewById(R.id.address_text) != null));
        AppFlow.tap(screen.get().findViewById(R.id.care_team_click));
        rows(screen.get(), R.id.careteam_list, 3);
        // recreate() destroys the activity and builds it again with its saved state, as a
        // configuration change does.
        screen.recreate();
        OverviewMainActivity overview = screen.get();
        rows(overview, R.id.careteam_list, 3);
        // One child means the restored tab was not stacked on top of a newly added default tab.
        assertEquals(1, ((android.view.ViewGroup) overview.findViewById(R.id.frame_layout)).getChildCount());
        AppFlow.tap(overview.findViewById(R.id.info_click));
        // The info part must replace the care team part, so the care team list has to disappear
        // from the layout.
        assertTrue(AppFlow.waitFor(() -> overview.findViewById(R.id.address_text) != null && overview.findViewById(R.id.careteam_list) == null));
    }

    /** Each yearly expenditure screen draws its pie at full size; a category's months without a total (nothing spent) leave the bars of the others. */
    @Test
    public void yearlyExpenditurePiesAtFullSizeAndMonthsWithoutTotal() throws Exception {
        // Each of the three expenditure screens (year, program, category) draws its pie at the
        // pichart_width dimension. The category with spending in three months only shows three
        // bars.
        AppFlow.start();
        YearlyExpenditureList_Activity year = open(YearlyExpenditureList_Activity.class, sam(), "INDIVIDUAL_DETAILS");
        // The dimension is converted to pixels with the test's display density, so it compares
        // directly with view widths.
        int side = year.getResources().getDimensionPixelSize(R.dimen.pichart_width);
        assertTrue(AppFlow.waitFor(() -> !shownText(year, R.id.totalbudgetedamnt_text).isEmpty()));
        assertEquals(side, year.findViewById(R.id.piechart).getWidth());
        AppFlow.tap(year.findViewById(R.id.program_tab));
        AppFlow.tap(rows(year, R.id.annualexpenditure_recyclerview, 2).getChildAt(0).findViewById(R.id.listitemouter_layout));
        YearlyExpenditureSubList_Activity program = AppFlow.next();
        assertTrue(AppFlow.waitFor(() -> !shownText(program, R.id.totalbudgetedamnt_text).isEmpty()));
        assertEquals(side, program.findViewById(R.id.piechart).getWidth());
        AppFlow.tap(program.findViewById(R.id.category_tab));
        AppFlow.tap(rows(program, R.id.annualexpenditure_recyclerview, 3).getChildAt(0).findViewById(R.id.listitemouter_layout));
        YearlyExpenditureDetail_Activity category = AppFlow.next(); // Community Activities: spent in Jul, Sep and Dec only
        com.github.mikephil.charting.charts.BarChart[] bars = new com.github.mikephil.charting.charts.BarChart[1];
        // Three entries means the months without a total add no bar, while the months that have
        // one keep theirs.
        assertTrue(AppFlow.waitFor(() -> (bars[0] = category.findViewById(R.id.barchart)) != null && bars[0].getBarData() != null
                && bars[0].getBarData().getDataSets().get(0).getValues().size() == 3));
        assertEquals(side, category.findViewById(R.id.piechart).getWidth());
    }
}
