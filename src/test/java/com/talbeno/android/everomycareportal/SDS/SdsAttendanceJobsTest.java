/*
 * Robolectric tests for the SDS area of the portal. Each test starts the app with AppFlow.start,
 * reaches the SDS home through the launchpad and the main menu, then taps views, picks spinner
 * entries and ticks rows, and checks both the screens and the records held by AppFlow.server. The
 * private helpers are layered: openSds reaches the SDS home, openAttendance switches to the
 * attendance tab and waits for its five rows, and row, text and tick go through rows, so a view is
 * read only once the list is shown with its expected count. Some tests change server records
 * before opening SDS so the screens load the changed data. settle and AppFlow.waitFor give the
 * main looper and the requests it starts time to run between steps.
 */
package com.talbeno.android.everomycareportal.SDS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talbeno.android.everomycareportal.AppFlow;
import com.talbeno.android.everomycareportal.Documents.ServicePlanListActivity;
import com.talbeno.android.everomycareportal.GlobalData;
import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.MainActivity;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.SettingsScreen;
import com.talbeno.android.everomycareportal.ShellJobsTest;
import com.talbeno.android.everomycareportal.YearlyExpenditure.YearlyExpenditureList_Activity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SdsAttendanceJobsTest {

    /** Signed in as asolo, SDS opened from the launchpad's menu ("more" tile, then the SDS entry). */
    private static Sds_HomeScreenActivity openSds() throws Exception {
        // The favorites grid is filled asynchronously, so the test waits for an adapter with at
        // least one tile before it reads getCount, which the next tap needs for the last index.
        HomeActivity home = AppFlow.home();
        assertTrue(AppFlow.waitFor(() -> {
            GridView g = home.findViewById(R.id.gridFavorites);
            return g != null && g.getAdapter() != null && g.getCount() > 0;
        }));
        GridView grid = home.findViewById(R.id.gridFavorites);
        // The last tile is picked by index getCount() - 1, so the position of that tile does not
        // depend on how many favorites come before it; the MainActivity it starts is taken with
        // AppFlow.next.
        AppFlow.tap(ShellJobsTest.tile(grid, grid.getCount() - 1));
        MainActivity main = AppFlow.next();
        ListView menu = main.findViewById(R.id.home_menu);
        String sds = main.getString(R.string.main_sds);
        // the menu is built again once the referential data has come
        assertTrue(AppFlow.waitFor(() -> menu.getAdapter().getCount() > 0 && menu.getAdapter().getItem(3).equals(main.getString(R.string.main_mileage))));
        // The SDS entry is located by its label rather than by a fixed index. The earlier wait
        // means the full menu is in place, and the loop stops at the first matching item.
        int at = 0;
        while (!menu.getAdapter().getItem(at).equals(sds)) {
            at++;
        }
        AppFlow.tap(ShellJobsTest.tile(menu, at));
        return AppFlow.next();
    }

    /**
     * The attendance tab is chosen through the bottom navigation, just as a tap would do. Five is
     * the number of attendance rows the test data gives for the month, and the layout test adds
     * one more to reach six.
     */
    private static Sds_HomeScreenActivity openAttendance() throws Exception {
        Sds_HomeScreenActivity sds = openSds();
        sds.mBottomNavigationView.setSelectedItemId(R.id.attendanceclick);
        // The returned list is not needed here. The call serves only to block until the five rows
        // are shown.
        rows(sds, 5);
        return sds;
    }

    /** The attendance (or indirect hours) rows shown, once there are n of them. */
    private static RecyclerView rows(Activity a, int n) throws Exception {
        // The list must hold exactly n items and be shown, not just exist, so a count left from an
        // earlier filter or tab fails the wait. The message names the count that was expected.
        assertTrue("rows: " + n, AppFlow.waitFor(() -> {
            RecyclerView rv = a.findViewById(R.id.attendance_list);
            return rv != null && rv.getAdapter() != null && rv.getAdapter().getItemCount() == n && rv.isShown();
        }));
        // The list is looked up again after the wait because the adapter and its contents are
        // settled only at this point.
        return a.findViewById(R.id.attendance_list);
    }

    /** A view of the row at that position, the list scrolled to it as a person does. */
    private static View row(Activity a, int position, int id) throws Exception {
        // The expected count is the list's current item count, so this wait only checks that the
        // list is shown. A list and an adapter must already exist when row is called.
        RecyclerView rv = rows(a, ((RecyclerView) a.findViewById(R.id.attendance_list)).getAdapter().getItemCount());
        return AppFlow.row(rv, position).findViewById(id);
    }

    /**
     * The id must name a TextView in the row layout, because the view is cast without a check.
     */
    private static String text(Activity a, int position, int id) throws Exception {
        return ((TextView) row(a, position, id)).getText().toString();
    }

    private static void tick(Activity a, int position) throws Exception {
        // A tick is a tap on the row's checkbox after the list has scrolled to it, so recycled
        // rows get the same events a person would send.
        AppFlow.tap(row(a, position, R.id.selection_checkbox));
    }

    private static void select(Activity a, int spinnerId, int position) throws Exception {
        Spinner spinner = a.findViewById(spinnerId);
        // After the choice, settle gives the reload started by the selection time to run, so the
        // next rows call sees the filtered data.
        AppFlow.choose(spinner, position);
        settle();
    }

    /** Lets the main looper and the requests it starts run for a moment. */
    private static void settle() throws Exception {
        // Waits 400 ms of wall-clock time, polling through AppFlow.waitFor so the looper keeps
        // running. The result of waitFor is not checked because the condition is only a deadline.
        long end = System.currentTimeMillis() + 400;
        AppFlow.waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The message of a shown alert of the app (dialog_custom_alertdialog) that contains the text. */
    private static boolean alert(String text) {
        // Every dialog shown so far is searched. The match uses contains, so a part of the message
        // is enough, for example "Program is disabled". With no match, or with no dialogs at all,
        // the result is false.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView m = d.findViewById(R.id.txtMessage);
            if (m != null && m.getText().toString().contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject record(String table, String field, int id) {
        // This returns the first row of the named server table whose field equals id. The tests
        // change the returned object in place and expect the screens to load that change, as in
        // notAnSdsClientGetsTheDaOnlyBar.
        return AppFlow.server.first(table, field, id);
    }

    private static String day(int d) {
        // Only the day is set, so the result keeps the current month and year. For example, day(9)
        // yields the current month, then 09, then the current year, in MM-dd-yyyy form with US
        // digits.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, d);
        return new SimpleDateFormat("MM-dd-yyyy", Locale.US).format(c.getTime());
    }

    @Test
    public void homeTabsAndSummaryRowsOpenTheirScreens() throws Exception {
        AppFlow.start();
        Sds_HomeScreenActivity sds = openSds();
        Fragment shown = sds.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        // The summary fragment is what SDS shows before any tab is chosen.
        assertTrue(shown instanceof SdsSummaryFragment);
        assertEquals(sds.getString(R.string.bdget_summary), ((TextView) sds.findViewById(R.id.screen_head_TextView)).getText().toString());
        int[] rowIds = {R.id.monthly_exp_layout, R.id.broker_agreement_layout, R.id.budget_details_layout, R.id.budget_layout,
                R.id.broker_documentationt_layout, R.id.serviceplan_layout, R.id.summary_note, R.id.billing_summary_layout,
                R.id.response_layout, R.id.yearly_layout, R.id.monthly_summary_layout};
        Class<?>[] screens = {SdsMonthlyExpenditureActivity.class, BrokerAgreementActivity.class, SdsBudgetDetailActivity.class,
                SdsBudgetListActivity.class, BrokerDocumentationActivity.class, ServicePlanListActivity.class, DailyNoteActivity.class,
                BillingSummaryListActivity.class, SdsResponseActivity.class, YearlyExpenditureList_Activity.class, SdsMonthlySummaryListActivity.class};
        int[] labels = {R.string.sds_monthly_expenditure, R.string.sds_broker_agreement, R.string.sds_budget_details, R.string.sds_budget_list_title,
                R.string.broker_documentation, R.string.sds_service_plan, R.string.daily_notelist, R.string.sds_billing_summary,
                R.string.sds_response_to_service, R.string.yearly_expenditure, R.string.title_monthly_summary_mobile};
        for (int i = 0; i < rowIds.length; i++) {
            View rowView = sds.findViewById(rowIds[i]);
            assertEquals(View.VISIBLE, rowView.getVisibility());
            // Each summary row is a layout whose first child holds the label, so a row whose label
            // moved to another child would fail this check.
            assertEquals(sds.getString(labels[i]), ((TextView) ((android.view.ViewGroup) rowView).getChildAt(0)).getText().toString());
            AppFlow.tap(rowView);
            // Each tap must start the screen paired with that row and pass the signed-in
            // individual. 1003 is that individual's client id, the same id the budget test filters
            // on.
            Intent started = AppFlow.nextOfTheApp();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            assertEquals(1003, ((com.talbeno.android.everomycareportal.Model.ClientInfo) started.getParcelableExtra("INDIVIDUAL_DETAILS")).getClientId());
        }
        // Each tab is paired with the fragment that must fill frame_layout. settle lets the
        // fragment transaction commit before the check.
        int[] tabs = {R.id.attendanceclick, R.id.receiptclick, R.id.billingsummaryclick, R.id.sds_summary};
        Class<?>[] fragments = {AttendanceFragment.class, ReceiptFragment.class, MonthlySummarryNoteFragment.class, SdsSummaryFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            sds.mBottomNavigationView.setSelectedItemId(tabs[i]);
            settle();
            assertEquals(fragments[i], sds.getSupportFragmentManager().findFragmentById(R.id.frame_layout).getClass());
        }
        // Unlike the other tabs, "more" starts the settings activity instead of swapping a
        // fragment, so the check reads the next started intent.
        sds.mBottomNavigationView.setSelectedItemId(R.id.more);
        assertEquals(SettingsScreen.class.getName(), AppFlow.nextOfTheApp().getComponent().getClassName());
    }

    @Test
    public void noActiveBudgetShowsTheAlert() throws Exception {
        AppFlow.start();
        for (JsonObject budget : AppFlow.server.where("budgets", "clientID", "1003")) {
            AppFlow.server.table("budgets").remove(budget);
        }
        Sds_HomeScreenActivity sds = openSds();
        assertTrue(alert(sds.getString(R.string.no_budget)));
    }

    @Test
    public void notAnSdsClientGetsTheDaOnlyBar() throws Exception {
        AppFlow.start();
        // With sdsClient set to 0, the individual is not an SDS client. The bar then has four
        // items with no receipt tab, the budget row is hidden, and no budget alert appears.
        AppFlow.server.first("individualSettings", "clientID", "1003").addProperty("sdsClient", 0);
        Sds_HomeScreenActivity sds = openSds();
        assertEquals(4, sds.mBottomNavigationView.getMenu().size());
        assertEquals(null, sds.mBottomNavigationView.getMenu().findItem(R.id.receiptclick));
        assertEquals(View.GONE, sds.findViewById(R.id.budget_layout).getVisibility());
        assertTrue(!alert(sds.getString(R.string.no_budget)));
    }

    @Test
    public void attendanceOfTheMonthWithFilterDayRangeAndProgram() throws Exception {
        AppFlow.start();
        Sds_HomeScreenActivity sds = openAttendance();
        assertEquals(day(2), text(sds, 0, R.id.textviewDate));
        assertEquals("Tom Reed", text(sds, 0, R.id.textviewstaff));
        assertEquals("1/2", text(sds, 0, R.id.attendance_viewService));
        assertEquals("Respite", ((TextView) sds.findViewById(R.id.summary_text)).getText().toString());
        select(sds, R.id.filter_spinner, 1);   // Reviewed
        rows(sds, 1);
        assertEquals(day(9), text(sds, 0, R.id.textviewDate));
        select(sds, R.id.filter_spinner, 2);   // Not Reviewed
        rows(sds, 4);
        select(sds, R.id.filter_spinner, 0);   // All, days 5 to 9
        // Start and end spinner positions are one less than the day, so 4 and 8 give days 5 to 9.
        // Two of the five rows fall in that range, and the earlier of them is day 5.
        select(sds, R.id.start_spinner, 4);
        select(sds, R.id.end_spinner, 8);
        rows(sds, 2);
        assertEquals(day(5), text(sds, 0, R.id.textviewDate));
        // The program filter applies on top of the day range and leaves one row. Choosing a
        // program that is not enabled for the portal shows an alert instead of a list.
        select(sds, R.id.program_spinner, 1);  // Community Living
        rows(sds, 1);
        assertEquals("Lisa Park", text(sds, 0, R.id.textviewstaff));
        select(sds, R.id.program_spinner, 2);  // Day Support, not enabled for the portal
        assertTrue(alert("Program is disabled"));
    }

    @Test
    public void withSixRowsTheProgramMonthFilterTabsAndBottomBarStayOnAPhoneScreen() throws Exception {
        AppFlow.start();
        JsonObject sixth = record("attendanceRows", "busClientLogID", 9005).deepCopy();
        sixth.addProperty("busClientLogID", 9006);
        AppFlow.server.table("attendanceRows").add(sixth);
        Sds_HomeScreenActivity sds = openSds();
        sds.mBottomNavigationView.setSelectedItemId(R.id.attendanceclick);
        rows(sds, 6);
        RecyclerView list = sds.findViewById(R.id.attendance_list);
        // requestLayout marks the list so that the measure below places the six rows and does not
        // keep an earlier layout.
        list.requestLayout();
        View screen = sds.getWindow().getDecorView();
        // The window is measured and laid out at an exact 1080 by 1920 phone size. This gives
        // every control a real position and height to compare against the bottom edge.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        assertTrue("rows shown: " + list.getChildCount(), list.getChildCount() > 0);
        for (int id : new int[]{R.id.attendance_list, R.id.program_spinner, R.id.monthchosen_textview, R.id.imageBtn,
                R.id.filter_spinner, R.id.btnSelectAll, R.id.indirect_hours_tab, R.id.sds_bottombar}) {
            View control = sds.findViewById(id);
            int[] at = new int[2];
            control.getLocationInWindow(at);
            // A control passes only if it has a height and its bottom is on screen. For example, a
            // control at y 1800 that is 100 high ends at 1900, which is within 1920.
            assertTrue(sds.getResources().getResourceEntryName(id) + " at " + at[1] + ", " + control.getHeight() + " high",
                    control.getHeight() > 0 && at[1] + control.getHeight() <= screen.getHeight());
        }
    }

    @Test
    public void indirectHoursOfTheMonth() throws Exception {
        AppFlow.start();
        Sds_HomeScreenActivity sds = openAttendance();
        assertEquals("Attendees", ((TextView) sds.findViewById(R.id.attendees_tab)).getText().toString());
        assertEquals("Indirect Hours", ((TextView) sds.findViewById(R.id.indirect_hours_tab)).getText().toString());
        AppFlow.tap(sds.findViewById(R.id.indirect_hours_tab));
        rows(sds, 2);
        assertEquals(day(3), text(sds, 0, R.id.textviewDate));
        assertEquals("Lisa Park", text(sds, 0, R.id.textviewstaff));
        assertEquals("Care plan meeting", text(sds, 0, R.id.textviewReason));
        assertEquals("Reviewed", text(sds, 1, R.id.status_txt));
    }

    @Test
    public void reviewRowsSavesTheApprovalAndReloads() throws Exception {
        AppFlow.start();
        Sds_HomeScreenActivity sds = openAttendance();
        TextView save = sds.findViewById(R.id.attendance_savebutton);
        tick(sds, 1);   // 9002 has a warning: shown, and the row is blocked
        assertTrue(AppFlow.waitFor(() -> alert("Overlaps another session on this day")));
        assertTrue(!save.isEnabled());
        tick(sds, 0);   // 9001 has none
        assertTrue(AppFlow.waitFor(save::isEnabled));
        AppFlow.tap(save);
        assertTrue(AppFlow.waitFor(() -> "Data Saved Successfully".equals(ShadowToast.getTextOfLatestToast())));
        // The row stores the reviewer's display name, while the approval record stores the sign-in
        // name "asolo".
        assertEquals("Ann Solo", record("attendanceRows", "busClientLogID", 9001).get("reviewedBy").getAsString());
        assertTrue(!record("attendanceRows", "busClientLogID", 9002).has("reviewedBy"));
        JsonObject approval = AppFlow.server.first("attendanceApprovals", "recordID", 9001);
        assertEquals("asolo", approval.get("reviewer").getAsString());
        // The status label changes only once the list is loaded again from the server. An
        // exception while the list is being replaced counts as not yet, so polling continues.
        assertTrue(AppFlow.waitFor(() -> {
            try {
                return text(sds, 0, R.id.status_txt).equals(sds.getString(R.string.sds_budget_reviewed));
            } catch (Exception e) {
                return false;
            }
        }));
    }

    @Test
    public void commentNeedsTextAndAnOpenSessionIsNotSent() throws Exception {
        AppFlow.start();
        Sds_HomeScreenActivity sds = openAttendance();
        AppFlow.tap(row(sds, 3, R.id.linearComments));
        Dialog comments = ShadowDialog.getLatestDialog();
        RecyclerView rv = sds.findViewById(R.id.attendance_list);
        // The list object is kept so that the reload can be detected by identity: a fresh load
        // gives the adapter a new list, even when the contents match.
        List<?> before = ((AttendanceListFragment.AttendanceAdapter) rv.getAdapter()).getList();
        AppFlow.tap(comments.findViewById(R.id.btnOk));
        assertEquals("Please enter comments", ShadowToast.getTextOfLatestToast());
        AppFlow.type(comments.findViewById(R.id.descriptionEditText), "Session ran late");
        AppFlow.tap(comments.findViewById(R.id.btnOk));
        assertTrue(AppFlow.waitFor(() -> "Data Saved Successfully".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("Session ran late", record("attendanceRows", "busClientLogID", 9004).get("parentComment").getAsString());
        assertEquals("Session ran late", AppFlow.server.first("attendanceApprovals", "recordID", 9004).get("comment").getAsString());
        assertTrue(AppFlow.waitFor(() -> ((AttendanceListFragment.AttendanceAdapter) rv.getAdapter()).getList() != before));   // reloaded
        // 9004's session is still open. Save becomes enabled, but tapping it shows an alert and
        // nothing is written, which is why reviewedBy stays absent.
        tick(sds, 3);   // 9004: the individual's session is still open
        TextView save = sds.findViewById(R.id.attendance_savebutton);
        assertTrue(AppFlow.waitFor(save::isEnabled));
        AppFlow.tap(save);
        assertTrue(alert("Individual session is still open."));
        assertTrue(!record("attendanceRows", "busClientLogID", 9004).has("reviewedBy"));
    }

    @Test
    public void reviewIndirectHoursThenReload() throws Exception {
        AppFlow.start();
        Sds_HomeScreenActivity sds = openAttendance();
        AppFlow.tap(sds.findViewById(R.id.indirect_hours_tab));
        rows(sds, 2);
        tick(sds, 0);
        TextView save = sds.findViewById(R.id.attendance_savebutton);
        assertTrue(save.isEnabled());
        AppFlow.tap(save);
        assertTrue(AppFlow.waitFor(() -> "Data Saved Successfully".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("Ann Solo", record("indirectHours", "timeCaptureDetailID", 9501).get("parentReviewed").getAsString());
        assertTrue(AppFlow.waitFor(() -> {
            try {
                return text(sds, 0, R.id.status_txt).equals(sds.getString(R.string.sds_budget_reviewed));
            } catch (Exception e) {
                return false;
            }
        }));
    }

    @Test
    public void servicesOfARow() throws Exception {
        AppFlow.start();
        Sds_HomeScreenActivity sds = openAttendance();
        AppFlow.tap(row(sds, 0, R.id.linearService));
        AttendanceViewServiceActivity services = AppFlow.next();
        RecyclerView list = services.findViewById(R.id.recycler_servicelist);
        assertTrue(AppFlow.waitFor(() -> list.getAdapter() != null));
        assertEquals(1, list.getAdapter().getItemCount());
        AppFlow.tap(row(sds, 2, R.id.linearService));   // a SEMP row
        AttendanceSempServiceActivity semp = AppFlow.next();
        TextView performed = semp.findViewById(R.id.description_textview);
        assertTrue(AppFlow.waitFor(() -> "Job coaching at the till".equals(performed.getText().toString())));
        assertTrue(((TextView) semp.findViewById(R.id.addresstextview)).getText().toString().startsWith("100 Main St, Oregon City"));
        // Under Community Living the single row has nothing billable, so a tap on its service
        // shows the no_service toast and starts no screen.
        select(sds, R.id.program_spinner, 1);            // Community Living: nothing billable
        rows(sds, 1);
        AppFlow.tap(row(sds, 0, R.id.linearService));
        assertEquals(sds.getString(R.string.no_service), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void selfHiredServiceDetails() throws Exception {
        AppFlow.start();
        JsonObject hired = record("attendanceRows", "busClientLogID", 9005).getAsJsonObject("selfHired");
        for (String type : new String[]{"Physical", "Gestural", "Modeling"}) {   // four staff supports: a page taller than the screen
            JsonObject support = hired.getAsJsonArray("staffSupport").get(0).getAsJsonObject().deepCopy();
            support.addProperty("staffSupportName", type);
            hired.getAsJsonArray("staffSupport").add(support);
        }
        String[] more = {"Meals", "Outing", "Bathing", "Medication"};   // six allowable activities in all
        for (int k = 0; k < more.length; k++) {
            JsonObject activity = new JsonObject();
            activity.addProperty("rtS_ActivityTypeID", 3 + k);
            activity.addProperty("activityType", more[k]);
            activity.addProperty("isExists", 0);
            hired.getAsJsonArray("allowableActivities").add(activity);
        }
        Sds_HomeScreenActivity sds = openAttendance();
        AppFlow.tap(row(sds, 4, R.id.linearService));
        AttendanceServiceDetailsActivity details = AppFlow.next();
        assertNotNull(details);
        TextView service = details.findViewById(R.id.service_text);
        assertTrue(AppFlow.waitFor(() -> "Respite care at home".equals(service.getText().toString())));
        // the staff support's title bar reads whole, and its type and prompt count show in the list
        ListView support = details.findViewById(R.id.staff_support_list);
        android.view.ViewGroup title = ShellJobsTest.tile(support, 0).findViewById(R.id.linearTitlebar);
        // The first two texts of the title bar must be at least as wide as their measured text, so
        // neither is cut off.
        for (int k = 0; k < 2; k++) {
            TextView words = (TextView) title.getChildAt(k);
            assertTrue(words.getText() + " " + words.getWidth() + " px wide", words.getWidth() >= words.getPaint().measureText(words.getText().toString()));
        }
        assertEquals("Verbal", ((TextView) support.getChildAt(0).findViewById(R.id.textViewStaffSupportType)).getText().toString());
        View prompts = support.getChildAt(0).findViewById(R.id.textviewPrompt);
        assertEquals("1", ((TextView) prompts).getText().toString());
        // The prompt count's bottom, taken relative to the list's top, must fall within the list's
        // height to count as visible.
        assertTrue(support.getChildAt(0).getTop() + prompts.getBottom() <= support.getHeight());
        // a finger's drag on the allowable activities brings the sixth on the screen
        ListView allowable = details.findViewById(R.id.allowable_list);
        assertEquals(6, allowable.getAdapter().getCount());
        // The drag covers the list's full height. Afterwards the last visible position must be 5,
        // the index of the sixth activity.
        drag(allowable, allowable.getHeight());
        assertEquals(5, allowable.getLastVisiblePosition());
        // ListView children hold only the rows on screen, so an adapter position becomes a child
        // index by subtracting the first visible position.
        View sixth = allowable.getChildAt(5 - allowable.getFirstVisiblePosition());
        assertEquals("Medication", ((TextView) sixth.findViewById(R.id.textViewAllowable)).getText().toString());
        android.graphics.Rect shown = new android.graphics.Rect();
        // getGlobalVisibleRect must report the whole row. A row only partly scrolled into view
        // gives a shorter rect and fails.
        assertTrue(sixth.getGlobalVisibleRect(shown) && shown.height() == sixth.getHeight());
    }

    /** A finger's drag upward in the middle of a view, through its window. */
    private static void drag(View view, int by) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        int x = at[0] + view.getWidth() / 2;
        int y = at[1] + view.getHeight() / 2;
        // The start point must be inside the display height, or the events would fall outside the
        // screen a person could touch.
        assertTrue("off the screen at " + y, y < view.getResources().getDisplayMetrics().heightPixels);
        long down = android.os.SystemClock.uptimeMillis();
        for (int k = 0; k <= 20; k++) {
            int action = k == 0 ? android.view.MotionEvent.ACTION_DOWN : k == 20 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
            android.view.MotionEvent e = android.view.MotionEvent.obtain(down, down + 50 * k, action, x, y - by * Math.min(k, 19) / 19, 0);
            e.setSource(android.view.InputDevice.SOURCE_TOUCHSCREEN);
            // Events go to the root view so they pass through the window's view tree the same way
            // real touches do. The looper is idled 50 ms after each event, and 2 s at the end so
            // the scroll can finish.
            view.getRootView().dispatchTouchEvent(e);
            e.recycle();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
    }

    @Test
    public void telehealthSessionAttendees() throws Exception {
        AppFlow.start();
        Sds_HomeScreenActivity sds = openAttendance();
        AppFlow.tap(row(sds, 0, R.id.linearTelehealthInfo));
        AttendanceSessionInfoActivity session = AppFlow.next();
        assertEquals(7001, session.getIntent().getIntExtra("clientServiceGroupID", 0));
        RecyclerView attendees = session.findViewById(R.id.attendees_list);
        assertTrue(AppFlow.waitFor(() -> attendees.getAdapter() != null));
        assertEquals(2, attendees.getAdapter().getItemCount());
        assertEquals("Tom Reed", ((TextView) session.findViewById(R.id.txtEmployee)).getText().toString());
    }

    @Test
    public void pendingReviewOpensOnItsDayAndReturnsOkAfterReview() throws Exception {
        AppFlow.start();
        AppFlow.home();
        GlobalData app = (GlobalData) RuntimeEnvironment.getApplication();
        // The client info is filled in after the home screen loads. It must be ready before it
        // goes into the intent.
        assertTrue(AppFlow.waitFor(() -> app.getClientInfo() != null));
        Intent intent = new Intent(app, AttendanceActivity.class)
                .putExtra("INDIVIDUAL_DETAILS", app.getClientInfo())
                .putExtra("FILTER_LIST", new ArrayList<>(Arrays.asList("All", "Reviewed", "Not Reviewed")))
                .putExtra("IS_PENDING_REVIEW", true).putExtra("FILTER_DATE", day(2))
                .putExtra("THERAPY", "Respite").putExtra("THERAPY_ID", 11).putExtra("ISFROMDASHBOARD", true);
        AttendanceActivity attendance = Robolectric.buildActivity(AttendanceActivity.class, intent).setup().get();
        rows(attendance, 1);
        settle(); // the spinners' first selections may load the list again: the row is ticked in the list that stays
        rows(attendance, 1);
        assertEquals(day(2), text(attendance, 0, R.id.textviewDate));
        tick(attendance, 0);
        TextView save = attendance.findViewById(R.id.attendance_savebutton);
        assertTrue(AppFlow.waitFor(save::isEnabled));
        AppFlow.tap(save);
        // When opened from a pending review, a successful save closes the screen with RESULT_OK,
        // so the test waits for finishing and does not wait for a toast.
        assertTrue(AppFlow.waitFor(attendance::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(attendance).getResultCode());
        assertEquals("Ann Solo", record("attendanceRows", "busClientLogID", 9001).get("reviewedBy").getAsString());
    }

    /** Ten more indirect-hours rows like 9501 (ids 9511-9520): twelve rows, more than the screen shows. */
    private static void tenMoreIndirectHours() {
        for (int k = 0; k < 10; k++) {
            JsonObject more = record("indirectHours", "timeCaptureDetailID", 9501).deepCopy();
            more.addProperty("timeCaptureDetailID", 9511 + k);
            more.addProperty("date", "@0/" + (10 + k));
            AppFlow.server.table("indirectHours").add(more);
        }
    }

    @Test
    public void selectAllOnALongIndirectHoursListReviewsEveryRow() throws Exception {
        AppFlow.start();
        tenMoreIndirectHours();
        Sds_HomeScreenActivity sds = openAttendance();
        AppFlow.tap(sds.findViewById(R.id.indirect_hours_tab));
        rows(sds, 12);
        AppFlow.tap(sds.findViewById(R.id.btnSelectAll));
        TextView save = sds.findViewById(R.id.attendance_savebutton);
        assertTrue(save.isEnabled());
        AppFlow.tap(save);
        assertTrue(AppFlow.waitFor(() -> "Data Saved Successfully".equals(ShadowToast.getTextOfLatestToast())));
        for (int id : new int[]{9501, 9511, 9520}) {
            assertEquals("Ann Solo", record("indirectHours", "timeCaptureDetailID", id).get("parentReviewed").getAsString());
        }
    }

    @Test
    public void aTickedIndirectHoursRowStaysTickedAfterScrollingAwayAndBack() throws Exception {
        AppFlow.start();
        tenMoreIndirectHours();
        Sds_HomeScreenActivity sds = openAttendance();
        AppFlow.tap(sds.findViewById(R.id.indirect_hours_tab));
        rows(sds, 12);
        tick(sds, 0);
        for (int position : new int[]{3, 6, 9, 11}) {   // the list scrolled down to its end, then back to the top
            // The view returned is not used. Each call is made for its scroll to that position.
            row(sds, position, R.id.selection_checkbox);
        }
        assertTrue(((android.widget.CheckBox) row(sds, 0, R.id.selection_checkbox)).isChecked());
        TextView save = sds.findViewById(R.id.attendance_savebutton);
        AppFlow.tap(save);
        assertTrue(AppFlow.waitFor(() -> "Data Saved Successfully".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("Ann Solo", record("indirectHours", "timeCaptureDetailID", 9501).get("parentReviewed").getAsString());
        assertEquals("", record("indirectHours", "timeCaptureDetailID", 9511).get("parentReviewed").getAsString());
    }

    @Test
    public void selectAllTappedAgainLeavesNothingToSave() throws Exception {
        AppFlow.start();
        Sds_HomeScreenActivity sds = openAttendance();
        TextView save = sds.findViewById(R.id.attendance_savebutton);
        AppFlow.tap(sds.findViewById(R.id.btnSelectAll));
        assertTrue(AppFlow.waitFor(save::isEnabled));
        assertTrue(AppFlow.waitFor(() -> alert("Can't review some dates")));
        AppFlow.tap(ShadowDialog.getLatestDialog().findViewById(R.id.okbutton_layout));
        AppFlow.tap(sds.findViewById(R.id.btnSelectAll));
        assertTrue(!save.isEnabled());
    }
}
