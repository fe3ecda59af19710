/*
 * Robolectric tests that drive the mileage screens as a user would, tapping views and dialogs, and
 * check both what the screens show and what the app's test server, AppFlow.server, has stored.
 * Every test begins with AppFlow.start() and reaches its screen through the helpers: categories()
 * and open() walk from the signed-in home to a category, month() picks a month, add(), newTrip(),
 * home(), placeDialog(), fill() and save() build a trip, and message(), shown() and drawn() read
 * dialogs and drawn text. Several tests edit server records before a screen opens, or swap a
 * server route and put the old one back in a finally block. Offline tests switch the connectivity
 * the app reads, then run the sync by hand.
 */
package com.talbeno.android.everomycareportal.Mileage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talbeno.android.everomycareportal.AppFlow;
import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Offline.SyncAdapter;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Robolectric runs the Android framework inside the JVM, so the activities, dialogs, toasts and
 * main looper used here are framework classes backed by its shadows.
 */
@RunWith(RobolectricTestRunner.class)
public class MileageJobsTest {

    /** Signed in as asolo, the mileage module opened from the menu for Ann Solo (1003). */
    static MileageCategoryActivity categories() throws Exception {
        // The home screen carries the signed-in individual as a ClientInfo extra named
        // "INDIVIDUAL"; it is handed to the category screen under "INDIVIDUAL_DETAILS".
        HomeActivity home = AppFlow.home();
        ClientInfo client = home.getIntent().getParcelableExtra("INDIVIDUAL");
        MileageCategoryActivity a = Robolectric.buildActivity(MileageCategoryActivity.class,
                new Intent().putExtra("INDIVIDUAL_DETAILS", client)).setup().get();
        ListView list = a.findViewById(R.id.category_listview);
        // The category list fills after setup, so this waits for its two rows before any caller
        // taps one: the individual's trips at row 0 and staff mileage at row 1, as
        // categoryOpensTripsOrStaffMileage shows.
        assertTrue(AppFlow.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        return a;
    }

    /** Taps a category row and gives the screen it opens. */
    static <T extends android.app.Activity> T open(int row) throws Exception {
        // A fresh category screen is built on each call; AppFlow.next() hands back the activity
        // the tap started, cast to whatever type the caller assigns, so asking for the wrong
        // screen type fails at the call site.
        MileageCategoryActivity a = categories();
        ListView list = a.findViewById(R.id.category_listview);
        AppFlow.tap(com.talbeno.android.everomycareportal.ShellJobsTest.tile(list, row));
        return AppFlow.next();
    }


    /**
     * A list the screen has hidden counts as empty even if its adapter still holds the last load's
     * items, and a list with no adapter yet counts as zero.
     */
    static int rows(RecyclerView rv) {
        return rv.getVisibility() == View.VISIBLE && rv.getAdapter() != null ? rv.getAdapter().getItemCount() : 0;
    }

    /** The duration picked as "Select Month" (unless it is), then the month (0 = JAN) tapped in the picker its text opens. */
    static void month(android.app.Activity a, int month) throws Exception {
        // The duration spinner is filled asynchronously, so its four entries are awaited first;
        // position 2 is the month choice.
        Spinner duration = a.findViewById(R.id.duration_spinner);
        assertTrue(AppFlow.waitFor(() -> duration.getAdapter() != null && duration.getAdapter().getCount() == 4));
        // The spinner is switched only when it is elsewhere, so a second call for another month
        // goes straight to the month text and its picker.
        if (duration.getSelectedItemPosition() != 2) {
            AppFlow.choose(duration, 2);
            settle(); // the current month's list arrives first
        }
        AppFlow.tap(a.findViewById(R.id.monthchosen_textview));
        // The month picker is the newest dialog and its grid cell index is the month, so 10 picks
        // the eleventh month and 11 the twelfth; the settle after it lets that month's list load
        // before callers count rows.
        AppFlow.tap(com.talbeno.android.everomycareportal.ShellJobsTest.tile(ShadowDialog.getLatestDialog().findViewById(R.id.monthgrid), month));
        settle();
    }

    /**
     * Waits a fixed two seconds of wall time through AppFlow.waitFor, whose condition turns true
     * only once the deadline passes; its result is ignored, so settle never fails. It is used
     * where a late load may still arrive and no visible change marks its end.
     */
    static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 2000;
        AppFlow.waitFor(() -> System.currentTimeMillis() > end);
    }

    /** The last shown dialog of a kind that is still up, or null. */
    static <T extends Dialog> T shown(Class<T> type) {
        // Scans from the newest shown dialog back and skips dismissed ones, so a dialog closed on
        // top of an older one still showing does not hide it; type.cast gives the caller the
        // concrete dialog class.
        java.util.List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (type.isInstance(all.get(i)) && all.get(i).isShowing()) {
                return type.cast(all.get(i));
            }
        }
        return null;
    }

    /** The message of the dialog shown last, or null. */
    static String message() {
        // Unlike shown(), this does not check isShowing: the newest dialog with a txtMessage view
        // wins even after it was dismissed, so callers read it right after the action that shows
        // the message, or wait for it to become non-null.
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            TextView t = shown.get(i).findViewById(R.id.txtMessage);
            if (t != null) {
                return t.getText().toString();
            }
        }
        return null;
    }

    /** Taps what opens the comment dialog, types the comment and taps its Save. */
    public static void comment(View opener, String text) {
        // The comment dialog is taken as the latest dialog, so tapping the opener must show it at
        // once with no other dialog appearing in between.
        AppFlow.tap(opener);
        Dialog d = ShadowDialog.getLatestDialog();
        AppFlow.type(d.findViewById(R.id.descriptionfullEditText), text);
        AppFlow.tap(d.findViewById(R.id.description_savebutton));
    }

    @Test
    public void categoryOpensTripsOrStaffMileage() throws Exception {
        AppFlow.start();
        MileageCategoryActivity a = categories();
        ListView list = a.findViewById(R.id.category_listview);
        // The row view is built straight from the adapter to read its label, without relying on
        // what the list has laid out.
        assertEquals("INDIVIDUAL", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txtCategory)).getText().toString());
        AppFlow.tap(com.talbeno.android.everomycareportal.ShellJobsTest.tile(list, 0));
        // AppFlow.nextOfTheApp() gives the started intent, not a built activity, so the category
        // screen stays in front and its second row can be tapped on the same list.
        assertEquals(MileageListingActivity.class.getName(), AppFlow.nextOfTheApp().getComponent().getClassName());
        AppFlow.tap(com.talbeno.android.everomycareportal.ShellJobsTest.tile(list, 1));
        assertEquals(StaffMileageListingActivity.class.getName(), AppFlow.nextOfTheApp().getComponent().getClassName());
    }

    @Test
    public void listsTripsByMonthAndStatusWithLegend() throws Exception {
        AppFlow.start();
        MileageListingActivity l = open(0);
        RecyclerView rv = l.findViewById(R.id.history_recyclerview);
        // In the eleventh month there is one trip; its start place is checked, and the list's
        // total distance is printed with two decimals.
        month(l, 10);
        assertTrue(AppFlow.waitFor(() -> rows(rv) == 1 && "Northcare Day Center".equals(
                ((TextView) AppFlow.row(rv, 0).findViewById(R.id.textviewLeavesFrom)).getText().toString())));
        assertEquals("12.60 miles", ((TextView) l.findViewById(R.id.totaldistancetext)).getText().toString());
        month(l, 11);
        // In the twelfth month the status filter narrows the list: no rejected trip, and one draft
        // that starts from Home.
        Spinner status = l.findViewById(R.id.status_spinner);
        AppFlow.choose(status, 2); // Rejected
        assertTrue(AppFlow.waitFor(() -> rows(rv) == 0));
        AppFlow.choose(status, 1); // Draft
        assertTrue(AppFlow.waitFor(() -> rows(rv) == 1));
        assertEquals("Home", ((TextView) AppFlow.row(rv, 0).findViewById(R.id.textviewLeavesFrom)).getText().toString());
        // The legend opens from the icon's parent layout, so the tap goes there; its grid then
        // shows seven entries.
        AppFlow.tap((View) l.findViewById(R.id.imageBtnLegends).getParent());
        GridView legend = l.findViewById(R.id.legend_gridview);
        assertEquals(View.VISIBLE, legend.getVisibility());
        assertEquals(7, legend.getAdapter().getCount());
    }

    @Test
    public void deletesTripAfterYes() throws Exception {
        AppFlow.start();
        MileageListingActivity l = open(0);
        RecyclerView rv = l.findViewById(R.id.history_recyclerview);
        month(l, 11);
        assertTrue(AppFlow.waitFor(() -> rows(rv) == 1));
        // Deleting asks first; the Yes layout sends the delete, after which trip 9011 is gone from
        // the server and the reloaded list is empty.
        AppFlow.tap(AppFlow.row(rv, 0).findViewById(R.id.imgDelete));
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure to delete the selected transportation data?", ((TextView) d.findViewById(R.id.txtMessage)).getText().toString());
        AppFlow.tap(d.findViewById(R.id.yesButton_layout));
        assertTrue(AppFlow.waitFor(() -> "Transportation data deleted successfully".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(AppFlow.server.first("mileageTrips", "transportationID", 9011));
        assertTrue(AppFlow.waitFor(() -> rows(rv) == 0));
    }

    @Test
    public void staffTripsReviewedAndCommented() throws Exception {
        AppFlow.start();
        StaffMileageListingActivity s = open(1);
        RecyclerView rv = s.findViewById(R.id.history_recyclerview);
        // The staff list shows two trips in the twelfth month, which the review and comment steps
        // below work on.
        month(s, 11);
        assertTrue(AppFlow.waitFor(() -> rows(rv) == 2));
        CheckBox c = AppFlow.row(rv, 1).findViewById(R.id.review_checkbox); // 9013 (12-07), a draft, under the reviewed 9014
        AppFlow.tap(c);
        AppFlow.tap(c); // ticked and unticked: Review is on, with nothing to review
        AppFlow.tap(s.findViewById(R.id.mileage_reviewbutton));
        assertTrue(AppFlow.waitFor(() -> "Nothing to review".equals(ShadowToast.getTextOfLatestToast())));
        // Ticking the draft again and pressing Review marks it on the server as reviewed by the
        // signed-in user; the list then reloads and hides the checkbox on that row.
        AppFlow.tap(c);
        AppFlow.tap(s.findViewById(R.id.mileage_reviewbutton));
        assertTrue(AppFlow.waitFor(() -> "Comment Reviewed Successfully!".equals(ShadowToast.getTextOfLatestToast())));
        JsonObject t = AppFlow.server.first("mileageTrips", "transportationID", 9013);
        assertEquals("Parent Reviewed", t.get("status").getAsString());
        assertEquals("asolo", t.get("reviewedBy").getAsString());
        assertTrue(AppFlow.waitFor(() -> AppFlow.row(rv, 1).findViewById(R.id.review_checkbox).getVisibility() != View.VISIBLE)); // reloaded reviewed
        // The comment on row 0 is stored as parentComment on exactly one server record.
        comment(AppFlow.row(rv, 0).findViewById(R.id.comment_button), "Checked the miles");
        assertTrue(AppFlow.waitFor(() -> "Comment Added".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, AppFlow.server.where("mileageTrips", "parentComment", "Checked the miles").size());
        // Trip 9014 is moved on the server to a day of the eleventh month; opening that month then
        // gives one row. The checks below make sure the sticky header decoration was added once
        // across all the reloads, and that it draws the moved trip's own date with no
        // twelfth-month day left over.
        AppFlow.server.first("mileageTrips", "transportationID", 9014).addProperty("transportationDate", "2026-11-12");
        settle(); // the list's reload after the comment
        month(s, 10); // another month chosen: its rows under its own date
        assertTrue(AppFlow.waitFor(() -> rows(rv) == 1));
        int headers = 0;
        // Counts StickyHeaderDecoration instances among every decoration on the list; a second one
        // would draw headers twice.
        for (int i = 0; i < rv.getItemDecorationCount(); i++) {
            headers += rv.getItemDecorationAt(i) instanceof com.talbeno.android.everomycareportal.Utils.StickyHeaderDecoration ? 1 : 0;
        }
        assertEquals(1, headers);
        java.util.List<String> drawn = drawn(rv);
        // The drawn texts are the failure message, so a failing run shows every text the list
        // drew, top to bottom.
        assertTrue(drawn.toString(), drawn.contains("11-12-2026") && drawn.stream().noneMatch(x -> x.matches("12-\\d\\d-2026")));
    }

    @Test
    public void staffTripsReloadOncePerSyncAfterTheScreenWasLeft() throws Exception {
        AppFlow.start();
        // Built through its controller rather than open(), so the test can drive the screen's
        // lifecycle by hand.
        org.robolectric.android.controller.ActivityController<StaffMileageListingActivity> s = Robolectric.buildActivity(StaffMileageListingActivity.class,
                new Intent().putExtra("INDIVIDUAL_DETAILS", (ClientInfo) AppFlow.home().getIntent().getParcelableExtra("INDIVIDUAL"))).setup();
        RecyclerView rv = s.get().findViewById(R.id.history_recyclerview);
        month(s.get(), 11);
        assertTrue(AppFlow.waitFor(() -> rows(rv) == 2));
        s.pause().stop().restart().start().resume(); // a trip opened and closed again
        settle();
        // The list route is wrapped: the new route counts each call and passes it to the route it
        // replaced, which route() returns; the one-element array lets the lambda reach that old
        // route, assigned only after the lambda exists.
        java.util.concurrent.atomic.AtomicInteger loads = new java.util.concurrent.atomic.AtomicInteger();
        String list = "/api/Mileage/GetSDSMileageList";
        StandInServer.Route[] old = new StandInServer.Route[1];
        old[0] = AppFlow.server.route(list, call -> {
            loads.incrementAndGet();
            return old[0].handle(call);
        });
        try {
            // One SYNC_COMPLETED broadcast after the stop and restart must cause exactly one list
            // request; the count is checked after the finally has put the original route back for
            // later tests.
            s.get().sendBroadcast(new Intent(com.talbeno.android.everomycareportal.GlobalData.SYNC_COMPLETED));
            settle();
        } finally {
            AppFlow.server.route(list, old[0]);
        }
        assertEquals(1, loads.get());
    }

    /** The texts a view draws on the screen, what its decorations draw over it included, read from top to bottom. */
    public static java.util.List<String> drawn(View v) {
        java.util.TreeMap<Float, java.util.List<String>> lines = new java.util.TreeMap<>(); // by the height each is drawn at
        // The view draws into a bitmap-backed Canvas subclass that records each text run at its
        // baseline y plus the vertical translation in force. Bitmap.createBitmap rejects a zero
        // width or height, so the view must already be laid out.
        v.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(v.getWidth(), v.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)) {
            float down; // how far down the canvas is moved now
            // Holds the translation in force at each save(), so restore() returns to it as the
            // real canvas does.
            final java.util.ArrayDeque<Float> saved = new java.util.ArrayDeque<>();

            @Override
            public int save() {
                // save() returns the stack size after the push, which restoreToCount() pops down
                // to: from down 0, save returns 1, a translate by 40 and another save return 2, a
                // translate by 10 gives 50, and restoreToCount(1) pops both entries and leaves
                // down at 0.
                saved.push(down);
                super.save();
                return saved.size();
            }

            @Override
            public void restore() {
                down = saved.pop();
                super.restore();
            }

            @Override
            public void restoreToCount(int count) {
                while (saved.size() >= count) {
                    down = saved.pop();
                }
                super.restoreToCount(count);
            }

            @Override
            public void translate(float dx, float dy) {
                down += dy;
                super.translate(dx, dy);
            }

            void add(String text, float y) {
                // Texts drawn at the same height share one entry in draw order; only vertical
                // translation is followed, so x and the Paint play no part.
                lines.computeIfAbsent(down + y, k -> new java.util.ArrayList<>()).add(text);
            }

            @Override
            public void drawText(CharSequence text, int start, int end, float x, float y, android.graphics.Paint paint) {
                add(text.subSequence(start, end).toString(), y);
            }

            @Override
            public void drawText(String text, int start, int end, float x, float y, android.graphics.Paint paint) {
                add(text.substring(start, end), y);
            }

            @Override
            public void drawText(char[] text, int index, int count, float x, float y, android.graphics.Paint paint) {
                add(new String(text, index, count), y);
            }
        });
        java.util.List<String> texts = new java.util.ArrayList<>();
        // The TreeMap iterates by ascending height, which yields the top-to-bottom order.
        lines.values().forEach(texts::addAll);
        return texts;
    }

    @Test
    public void addsTripWithFavouritesAndSaves() throws Exception {
        AppFlow.start();
        MileageListingActivity l = open(0);
        MileageDetailTripActivity m = add(l);
        comment(m.findViewById(R.id.comment_edittext), "Day program"); // a change: Save is on
        // With the comment typed the form counts as changed, so Save validates and lists every
        // missing field in one message.
        AppFlow.tap(m.findViewById(R.id.attendance_savebutton));
        assertTrue(AppFlow.waitFor(() -> message() != null));
        String msg = message();
        assertTrue(msg, msg.startsWith("Please complete the following fields") && msg.contains("Program.") && msg.contains("Stop Location."));
        // Picking a place before a program is refused with its own message.
        AppFlow.tap(m.findViewById(R.id.editSource));
        assertEquals("Please select Program", message());
        // The program spinner holds two entries, and position 1 is the program picked.
        AppFlow.choose(m.findViewById(R.id.spinnerProgram), 1);

        AppFlow.tap(m.findViewById(R.id.editSource));
        assertTrue(AppFlow.waitFor(() -> shown(MileageFavoritesLocationDialog.class) != null));
        // The start's favourites list two places; deleting the second asks through an AlertDialog,
        // and its positive button removes favourite 6008 on the server.
        RecyclerView favourites = shown(MileageFavoritesLocationDialog.class).findViewById(R.id.recyclerFavoritesLocation);
        assertEquals(2, favourites.getAdapter().getItemCount());
        AppFlow.tap(AppFlow.row(favourites, 1).findViewById(R.id.other_delete));
        android.app.AlertDialog ask = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        AppFlow.tap(ask.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertTrue(AppFlow.waitFor(() -> "Location removed from favorite list".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(AppFlow.server.first("mileageFavourites", "mileageFavouriteID", 6008));

        // The favourites dialog is still up, so home() picks its first row without reopening it;
        // the destination is then entered by hand in the place dialog.
        home(m);
        save(fill(placeDialog(m.findViewById(R.id.editDestination)), "Northcare Day Center", "1200 NE Broadway St", "Portland", "97232"));
        TextView miles = m.findViewById(R.id.editTextMiles), amount = m.findViewById(R.id.modeedittext_Amount);
        // The four number fields are identified by their hint texts.
        assertEquals("Start Odometer | Miles | Amount | Toll/Parking Fee", ((TextView) m.findViewById(R.id.edittext_startOdometer)).getHint() + " | "
                + miles.getHint() + " | " + amount.getHint() + " | " + ((TextView) m.findViewById(R.id.editParkingfee)).getHint());
        CheckBox roundTrip = m.findViewById(R.id.checkBoxRoundTrip);
        // the route the screen asks for once the device's map has both markers
        new DrawMapPath(m).new FetchUrl().execute("https://maps.googleapis.com/maps/api/directions/json?"
                + "origin=45.357,-122.606&destination=45.535,-122.653&sensor=false&mode=driving&key=k");
        // The route's distance text fills Miles, and Amount is the rate times the miles: 12.5 ×
        // 0.725 is 9.0625, shown as 9.06. The expected values are computed in float, which the
        // assertions need to match the shown rounding.
        assertTrue(AppFlow.waitFor(() -> "12.5".equals(miles.getText().toString())));
        assertEquals(String.format("%.2f", 0.725f * 12.5f), amount.getText().toString());
        AppFlow.tap(roundTrip); // ticked after the route: asked, then the route's miles count twice
        AppFlow.tap(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        TextView total = m.findViewById(R.id.editTextTotalMiles);
        // The round trip doubles the route's miles, 2 × 12.5 giving 25.00 in Total Miles, and the
        // amount follows the total, 25 × 0.725 shown as 18.13.
        assertTrue(AppFlow.waitFor(() -> "25.00".equals(total.getText().toString())));
        assertEquals(String.format("%.2f", 25.0 * 0.725f), amount.getText().toString());
        // Unticking and typing 12.6 recomputes the amount from the typed miles alone, 12.6 ×
        // 0.725, shown to two decimals.
        AppFlow.tap(roundTrip);
        AppFlow.type(miles, "12.6");
        assertEquals(String.format("%.2f", 0.725f * 12.6f), amount.getText().toString());
        AppFlow.tap(m.findViewById(R.id.attendance_savebutton));
        assertTrue(AppFlow.waitFor(m::isFinishing));
        // The saved trip makes five server trips for the client; the result is fed back to the
        // list, which reloads with two rows, the new Home trip first.
        assertEquals(5, AppFlow.server.where("mileageTrips", "clientID", "1003").size());
        shadowOf(l).receiveResult(m.getIntent(), shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
        RecyclerView rv = l.findViewById(R.id.history_recyclerview);
        assertTrue(AppFlow.waitFor(() -> rows(rv) == 2 && "Home".equals(((TextView) AppFlow.row(rv, 0).findViewById(R.id.textviewLeavesFrom)).getText().toString())));
        // The stored record carries therapyID 306, the program picked at position 1; its first leg
        // starts at Home with the favourite's coordinates and the typed 12.6 miles, and its amount
        // matches the screen's two-decimal text.
        JsonObject t = AppFlow.server.where("mileageTrips", "comment", "Day program").get(0);
        assertEquals(306, t.get("therapyID").getAsInt());
        JsonObject leg = t.getAsJsonArray("mileageTrip_Reslt").get(0).getAsJsonObject();
        assertEquals("Home", leg.get("startTrip").getAsString());
        assertEquals("45.357,-122.606", leg.get("startLatitude").getAsFloat() + "," + leg.get("startLongitude").getAsFloat());
        assertEquals(12.6, leg.get("miles").getAsDouble(), 0.001);
        assertEquals(amount.getText().toString(), String.format("%.2f", leg.get("amount").getAsDouble()));
    }

    @Test
    public void dateChecks() throws Exception {
        AppFlow.start();
        MileageDetailTripActivity m = newTrip(open(0));
        AppFlow.tap(m.findViewById(R.id.linearDate));
        android.app.DatePickerDialog picker = shown(android.app.DatePickerDialog.class);
        // The first day of month 0 of next year is in the future whatever today is, so the
        // future-date check fires on any run.
        picker.updateDate(java.time.LocalDate.now().getYear() + 1, 0, 1);
        AppFlow.tap(picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertTrue(AppFlow.waitFor(() -> "Can't select future date".equals(message())));
        TextView day = m.findViewById(R.id.txtMileageDate);
        String today = day.getText().toString();
        AppFlow.tap(m.findViewById(R.id.linearDate));
        picker = shown(android.app.DatePickerDialog.class);
        // DatePicker months count from 0, so 11 is the twelfth month; on that past date the picked
        // program is inactive and the date is refused.
        picker.updateDate(2024, 11, 2);
        AppFlow.tap(picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertTrue(AppFlow.waitFor(() -> "The program Community Access is not active on 12-02-2024.".equals(message())));
        // refused: the date stays, the programs are those of the refused date, so the trip can't be saved
        assertEquals(today, day.getText().toString());
        AppFlow.tap(m.findViewById(R.id.attendance_savebutton));
        assertTrue(message(), message().startsWith("Please complete the following fields") && message().contains("Program."));
    }

    /** Offline: the connectivity the app checks says so, and the backend can't be reached. */
    static void offline(boolean off) {
        // A null active network is what ConnectivityManager.getActiveNetworkInfo() reports with no
        // connection; otherwise a connected Wi-Fi network is set.
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) org.robolectric.RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(off ? null : org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED));
    }

    @Test
    public void offlineDeleteAndCommentAreKeptThenSynced() throws Exception {
        AppFlow.start();
        MileageListingActivity l = open(0);
        RecyclerView rv = l.findViewById(R.id.history_recyclerview);
        month(l, 11);
        assertTrue(AppFlow.waitFor(() -> rows(rv) == 1));
        // The staff list for the same individual is opened alongside the trip list, so a comment
        // can be queued from it while offline.
        StaffMileageListingActivity s = Robolectric.buildActivity(StaffMileageListingActivity.class,
                new Intent().putExtra("INDIVIDUAL_DETAILS", (ClientInfo) l.getIntent().getParcelableExtra("INDIVIDUAL_DETAILS"))).setup().get();
        RecyclerView srv = s.findViewById(R.id.history_recyclerview);
        month(s, 11);
        assertTrue(AppFlow.waitFor(() -> rows(srv) == 2));

        offline(true);
        String del = "/api/Mileage/DelSDSTransportaion", com = "/api/Mileage/SavSDSMileageComment";
        // Both routes answer 200 with an empty body while offline, so any request that still goes
        // out gets nothing usable; route() returns the replaced routes, which the finally block
        // puts back.
        StandInServer.Route unreachable = c -> new StandInServer.Reply(200, "application/json", new byte[0]);
        StandInServer.Route delRoute = AppFlow.server.route(del, unreachable), comRoute = AppFlow.server.route(com, unreachable);
        DatabaseHelper db = new DatabaseHelper(l);
        try {
            AppFlow.tap(AppFlow.row(rv, 0).findViewById(R.id.imgDelete));
            AppFlow.tap(ShadowDialog.getLatestDialog().findViewById(R.id.yesButton_layout));
            // The row disappears at once, before any sync takes place.
            assertTrue(AppFlow.waitFor(() -> "Deleted item saved offline".equals(ShadowToast.getTextOfLatestToast())));
            assertEquals(0, rows(rv));
            comment(AppFlow.row(srv, 0).findViewById(R.id.comment_button), "Seen offline");
            // The delete and the comment each leave one pending sync table, hence two; the wait
            // gives the comment's local write time to finish.
            assertTrue(AppFlow.waitFor(() -> db.getSyncTables(db.getLoginInfo()).size() == 2));
            // a monthly summary kept offline as its screen keeps one (SDS kind, synced first)
            db.insertMonthlySummaryNote("{\"clientID\":1003,\"monthlySummaryNote\":\"A good month\",\"mappingID\":1}",
                    db.getLoginInfo().getUserId(), db.getLoginInfo().getAgencyArrayList().get(0));
        } finally {
            AppFlow.server.route(del, delRoute);
            AppFlow.server.route(com, comRoute);
        }
        // Back online, the sync dialog's Yes and a direct onPerformSync push everything kept;
        // AppFlow.next() then consumes the activity started meanwhile.
        offline(false);
        new com.talbeno.android.everomycareportal.Utils.CommonUtils(l).showSyncAlertDialog();
        AppFlow.tap(ShadowDialog.getLatestDialog().findViewById(R.id.yesButton_layout));
        new SyncAdapter(l.getApplicationContext(), true).onPerformSync(null, null, null, null, null);
        AppFlow.next();
        // After the sync every table is empty, and the server holds the delete, the comment and
        // the monthly summary; the locally kept staff comment under key 7013 is gone.
        assertTrue(AppFlow.waitFor(() -> db.getSyncTables(db.getLoginInfo()).isEmpty()));
        assertNull(AppFlow.server.first("mileageTrips", "transportationID", 9011));
        assertEquals(1, AppFlow.server.where("mileageTrips", "parentComment", "Seen offline").size());
        assertEquals(1, AppFlow.server.where("monthlySummaryNotes", "monthlySummaryNote", "A good month").size());
        assertNull(db.getStaffComment(String.valueOf(7013)));
        settle(); // the list reloads when the sync completes
        // Once the list has reloaded, the comment dialog opens prefilled with the synced comment.
        AppFlow.tap(AppFlow.row(srv, 0).findViewById(R.id.comment_button));
        assertEquals("Seen offline", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.descriptionfullEditText)).getText().toString());
    }

    @Test
    public void offlineTripIsStoredShownUnsyncedThenSynced() throws Exception {
        AppFlow.start();
        MileageListingActivity l = open(0);
        MileageDetailTripActivity m = newTrip(l);
        home(m);
        save(fill(placeDialog(m.findViewById(R.id.editDestination)), "Northcare Day Center", "1200 NE Broadway St", "Portland", "97232"));
        AppFlow.type(m.findViewById(R.id.editTextMiles), "7.5");
        comment(m.findViewById(R.id.comment_edittext), "Stored offline");
        // The trip is filled while online; then connectivity goes off and the save route answers
        // 503, so the save cannot reach the server.
        offline(true);
        String save = "/api/Mileage/SavSDSMileage";
        StandInServer.Route saveRoute = AppFlow.server.route(save, c -> StandInServer.Reply.status(503, "Unreachable"));
        DatabaseHelper db = new DatabaseHelper(l);
        RecyclerView rv = l.findViewById(R.id.history_recyclerview);
        try {
            AppFlow.tap(m.findViewById(R.id.attendance_savebutton));
            assertTrue(AppFlow.waitFor(m::isFinishing));
            // Saving offline still closes the trip screen, with a toast saying the data was kept
            // locally.
            assertEquals("Data saved offline", ShadowToast.getTextOfLatestToast());
            shadowOf(l).receiveResult(m.getIntent(), shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(l); // the list is back on top
            // Offline, the list shows just the locally stored trip starting at Home, and a sync
            // table waits for it.
            assertTrue(AppFlow.waitFor(() -> rows(rv) == 1));
            assertEquals("Home", ((TextView) AppFlow.row(rv, 0).findViewById(R.id.textviewLeavesFrom)).getText().toString());
            assertFalse(db.getSyncTables(db.getLoginInfo()).isEmpty()); // the stored trip waits for the sync
        } finally {
            AppFlow.server.route(save, saveRoute);
        }
        // Nothing reached the server before the sync ran.
        assertTrue(AppFlow.server.where("mileageTrips", "comment", "Stored offline").isEmpty());
        offline(false);
        new com.talbeno.android.everomycareportal.Utils.CommonUtils(l).showSyncAlertDialog();
        AppFlow.tap(ShadowDialog.getLatestDialog().findViewById(R.id.yesButton_layout));
        new SyncAdapter(l.getApplicationContext(), true).onPerformSync(null, null, null, null, null);
        AppFlow.next();
        assertTrue(AppFlow.waitFor(() -> db.getSyncTables(db.getLoginInfo()).isEmpty()));
        // The synced record keeps the typed 7.5 miles, and the local copy is removed afterwards,
        // so the stored mileage list is empty.
        JsonObject t = AppFlow.server.where("mileageTrips", "comment", "Stored offline").get(0);
        assertEquals(7.5, t.getAsJsonArray("mileageTrip_Reslt").get(0).getAsJsonObject().get("miles").getAsDouble(), 0.001);
        assertTrue(AppFlow.waitFor(() -> rows(rv) == 2)); // the list reloaded: the server's trips of the month
        assertTrue(db.getMileageList(db.getLoginInfo().getUserId(), db.getLoginInfo().getAgencyArrayList().get(0)).isEmpty());
    }

    @Test
    public void editedTripWithFourPhotosTakesNoMore() throws Exception {
        AppFlow.start();
        // Four attachments are added to trip 9011 on the server before its screen opens, each with
        // a description, a document ID and a JPEG file name.
        com.google.gson.JsonArray photos = AppFlow.server.first("mileageTrips", "transportationID", 9011).getAsJsonArray("mileageAttachment_Reslt");
        for (int i = 1; i <= 4; i++) {
            JsonObject a = new JsonObject();
            a.addProperty("docDesc", "Receipt " + i);
            a.addProperty("documentNoteID", 8900 + i);
            a.addProperty("fileName", "receipt" + i + ".JPEG");
            photos.add(a);
        }
        MileageDetailTripActivity m = decemberTrip();
        LinearLayout shown = m.findViewById(R.id.mileagePhotosLinearLayout);
        // The screen lays out one view per photo; with four shown, the add button answers with the
        // limit message instead of opening the chooser.
        assertTrue(AppFlow.waitFor(() -> shown.getChildCount() == 4));
        AppFlow.tap(m.findViewById(R.id.imgBtnAddAttachments));
        assertEquals("You have reached the maximum photo limit", message());
    }

    /** Opens December's one trip from the individual's trip list. */
    private static MileageDetailTripActivity decemberTrip() throws Exception {
        // Month index 11 holds exactly one trip for the individual, opened by tapping its row
        // layout.
        MileageListingActivity l = open(0);
        RecyclerView rv = l.findViewById(R.id.history_recyclerview);
        month(l, 11);
        assertTrue(AppFlow.waitFor(() -> rows(rv) == 1));
        AppFlow.tap(AppFlow.row(rv, 0).findViewById(R.id.transportationitemlayout));
        return AppFlow.next();
    }

    @Test
    public void rejectedReasonCutShowsWholeOnTap() throws Exception {
        AppFlow.start();
        String reason = "Odometer readings missing: add the start and stop readings and a photo of the odometer";
        // Trip 9011 is made rejected, with a long note, before its screen opens.
        JsonObject trip = AppFlow.server.first("mileageTrips", "transportationID", 9011);
        trip.addProperty("status", "Rejected");
        trip.addProperty("notes", reason);
        MileageDetailTripActivity m = decemberTrip();
        TextView cut = m.findViewById(R.id.textViewRejectedReason);
        // The reason is cut to its first 60 characters followed by a View More suffix; tapping it
        // shows the full text in a dialog.
        assertEquals(reason.substring(0, 60) + "... View More", cut.getText().toString());
        AppFlow.tap(cut);
        assertTrue(m.findViewById(R.id.textViewRejectedReasonTitle).getBottom() <= cut.getTop()); // the reason reads below its title
        assertEquals(reason, ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.descriptionfullEditText)).getText().toString());
    }

    /** Adds a photo as the chooser does: the camera or the gallery answers with a JPEG, then it is described. */
    static void photo(MileageDetailTripActivity m, String choice, String description) throws Exception {
        AppFlow.tap(m.findViewById(R.id.imgBtnAddAttachments));
        ListView chooser = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().getListView();
        // The chooser entry is picked by its label, so the order of the entries does not matter.
        for (int i = 0; i < chooser.getAdapter().getCount(); i++) {
            if (choice.equals(String.valueOf(chooser.getAdapter().getItem(i)))) {
                AppFlow.tap(com.talbeno.android.everomycareportal.ShellJobsTest.tile(chooser, i));
                break;
            }
        }
        // The intent the chooser started for a result is answered by hand with a small 64 by 48
        // JPEG.
        Intent asked = shadowOf(m).getNextStartedActivityForResult().intent;
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        Intent answer = new Intent();
        if (asked.hasExtra(android.provider.MediaStore.EXTRA_OUTPUT)) { // the camera writes where it is told (res/xml/file_paths)
            android.net.Uri to = asked.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
            javax.imageio.ImageIO.write(image, "jpg", new java.io.File(m.getExternalFilesDir(null), to.getLastPathSegment()));
        } else { // the gallery gives the picked picture
            java.io.File picked = java.io.File.createTempFile("picked", ".jpg");
            javax.imageio.ImageIO.write(image, "jpg", picked);
            answer.setData(android.net.Uri.fromFile(picked));
        }
        // The answer goes back as RESULT_OK against the same intent that was asked.
        shadowOf(m).receiveResult(asked, android.app.Activity.RESULT_OK, answer);
        Dialog[] shown = new Dialog[1]; // the description dialog, though a load's progress dialog may come after it
        // The filter makes the stream walk every dialog, so peek records the last matching one
        // into shown[0] before count() is compared.
        assertTrue(AppFlow.waitFor(() -> ShadowDialog.getShownDialogs().stream().filter(x -> x.isShowing()
                && x.findViewById(R.id.comments_EditText) != null).peek(x -> shown[0] = x).count() > 0));
        Dialog d = shown[0];
        AppFlow.type(d.findViewById(R.id.comments_EditText), description);
        AppFlow.tap(d.findViewById(R.id.commentsSaveButton));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // the screen scrolls to the new photo
    }

    @Test
    public void photosChosenTakenShownDeletedAndSent() throws Exception {
        AppFlow.start();
        MileageDetailTripActivity m = decemberTrip();
        // Camera and media-read permissions are granted before any photo is added.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO);
        LinearLayout shown = m.findViewById(R.id.mileagePhotosLinearLayout);
        photo(m, "Choose from Gallery", "Parking receipt");
        photo(m, "Take photo", "Toll receipt");
        // Photos appear in the order added; tapping the first enlarges it, and deleting the second
        // after confirming leaves one.
        assertEquals(2, shown.getChildCount());
        assertEquals("Toll receipt", ((TextView) shown.getChildAt(1).findViewById(R.id.textViewImage)).getText().toString());
        AppFlow.tap(shown.getChildAt(0).findViewById(R.id.textViewImage));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.enlarged_ImageView));
        AppFlow.tap(shown.getChildAt(1).findViewById(R.id.imageViewDelete));
        AppFlow.tap(ShadowDialog.getLatestDialog().findViewById(R.id.yesButton_layout));
        assertEquals(1, shown.getChildCount());
        AppFlow.tap(m.findViewById(R.id.attendance_savebutton));
        assertTrue(AppFlow.waitFor(m::isFinishing));
        // Saving sends only the kept photo, with its description, as trip 9011's attachments.
        com.google.gson.JsonArray sent = AppFlow.server.first("mileageTrips", "transportationID", 9011).getAsJsonArray("mileageAttachment_Reslt");
        assertEquals(1, sent.size());
        assertEquals("Parking receipt", sent.get(0).getAsJsonObject().get("docDesc").getAsString());
    }

    @Test
    public void clearsOfflineData() throws Exception {
        AppFlow.start();
        MileageListingActivity l = open(0);
        RecyclerView rv = l.findViewById(R.id.history_recyclerview);
        month(l, 11);
        assertTrue(AppFlow.waitFor(() -> rows(rv) == 1));
        offline(true);
        // An empty 200 reply while offline leaves the delete queued as one pending sync table.
        StandInServer.Route del = AppFlow.server.route("/api/Mileage/DelSDSTransportaion", c -> new StandInServer.Reply(200, "application/json", new byte[0]));
        DatabaseHelper db = new DatabaseHelper(l);
        try {
            AppFlow.tap(AppFlow.row(rv, 0).findViewById(R.id.imgDelete));
            AppFlow.tap(ShadowDialog.getLatestDialog().findViewById(R.id.yesButton_layout));
            assertTrue(AppFlow.waitFor(() -> db.getSyncTables(db.getLoginInfo()).size() == 1));
        } finally {
            AppFlow.server.route("/api/Mileage/DelSDSTransportaion", del);
        }
        new com.talbeno.android.everomycareportal.Utils.CommonUtils(l).showSyncAlertDialog();
        // The sync dialog's No discards the queued data instead of sending it, so trip 9011 is
        // still on the server.
        AppFlow.tap(ShadowDialog.getLatestDialog().findViewById(R.id.noButton_layout));
        assertEquals("Offline data cleared", ShadowToast.getTextOfLatestToast());
        assertTrue(db.getSyncTables(db.getLoginInfo()).isEmpty());
        assertNotNull(AppFlow.server.first("mileageTrips", "transportationID", 9011));
    }

    /** The trip screen the list's Add opens, its programs loaded. */
    static MileageDetailTripActivity add(MileageListingActivity l) throws Exception {
        // The status spinner having an adapter shows the list screen has loaded before Add is
        // tapped; the trip screen's program spinner is then awaited at two entries.
        AppFlow.waitFor(() -> ((Spinner) l.findViewById(R.id.status_spinner)).getAdapter() != null);
        AppFlow.tap(l.findViewById(R.id.addnew_imagebutton));
        MileageDetailTripActivity m = AppFlow.next();
        Spinner program = m.findViewById(R.id.spinnerProgram);
        assertTrue(AppFlow.waitFor(() -> program.getAdapter() != null && program.getAdapter().getCount() == 2));
        return m;
    }

    /** A new trip with its program picked. */
    static MileageDetailTripActivity newTrip(MileageListingActivity l) throws Exception {
        MileageDetailTripActivity m = add(l);
        AppFlow.choose(m.findViewById(R.id.spinnerProgram), 1);
        return m;
    }

    /** Home picked from the start's favourites (opened unless they are up), no start time added. */
    static void home(MileageDetailTripActivity m) throws Exception {
        // The favourites are opened only when none is showing, so a test that already has them up,
        // as addsTripWithFavouritesAndSaves does, reuses that dialog.
        if (shown(MileageFavoritesLocationDialog.class) == null) {
            AppFlow.tap(m.findViewById(R.id.editSource));
            assertTrue(AppFlow.waitFor(() -> shown(MileageFavoritesLocationDialog.class) != null));
        }
        // Row 0 is Home; picking it asks whether to add a start time, which is answered No.
        AppFlow.tap(AppFlow.row(shown(MileageFavoritesLocationDialog.class).findViewById(R.id.recyclerFavoritesLocation), 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1)); // placed by the device's geocoder after a second
        assertTrue(AppFlow.waitFor(() -> "Would you like to add a Start Time?".equals(message())));
        AppFlow.tap(ShadowDialog.getLatestDialog().findViewById(R.id.noButton_layout));
    }

    /** Fills the place dialog by hand: Oregon picked, then the name, street, city and zip typed. */
    public static AddLocationDialog fill(AddLocationDialog d, String... nameStreetCityZip) {
        Spinner state = d.findViewById(R.id.spinnerState);
        // The state is picked by its code rather than by a position, scanning every entry of the
        // spinner.
        for (int i = 0; i < state.getAdapter().getCount(); i++) {
            if ("OR".equals(((com.talbeno.android.everomycareportal.Model.InvoiceVendorStates) state.getAdapter().getItem(i)).getStateCode())) {
                AppFlow.choose(state, i);
            }
        }
        // Fields are typed in order for as many values as are given, so fill(d) with no values
        // only picks the state.
        int[] ids = {R.id.editTextDescription, R.id.autoCompleteStreet, R.id.editTextCity, R.id.editTextZip};
        for (int i = 0; i < nameStreetCityZip.length; i++) {
            AppFlow.type(d.findViewById(ids[i]), nameStreetCityZip[i]);
        }
        return d;
    }

    /** Saves the place dialog, which looks the address up after a second and closes. */
    public static void save(AddLocationDialog d) throws Exception {
        AppFlow.tap(d.findViewById(R.id.addnewSubmitButton));
        // One second of looper time lets the delayed address lookup run before the dialog is
        // expected to close.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(AppFlow.waitFor(() -> !d.isShowing()));
    }

    /** The place dialog that a trip's place opens, from the favourites' Other. */
    public static AddLocationDialog placeDialog(View place) throws Exception {
        AppFlow.tap(place);
        assertTrue(AppFlow.waitFor(() -> shown(MileageFavoritesLocationDialog.class) != null));
        // Other in the favourites opens the place dialog, which is returned once it is showing.
        AppFlow.tap(shown(MileageFavoritesLocationDialog.class).findViewById(R.id.btnOther));
        assertTrue(AppFlow.waitFor(() -> shown(AddLocationDialog.class) != null));
        return shown(AddLocationDialog.class);
    }

    @Test
    public void entersPlaceByHandWithStreetSearch() throws Exception {
        AppFlow.start();
        MileageDetailTripActivity m = newTrip(open(0));
        AddLocationDialog d = placeDialog(m.findViewById(R.id.editSource));
        // An empty submit asks for the state first; with only the state picked, a dialog opened
        // from the start place asks for the Start Location.
        AppFlow.tap(d.findViewById(R.id.addnewSubmitButton));
        assertEquals("Please select State code", message());
        AppFlow.tap(fill(d).findViewById(R.id.addnewSubmitButton));
        assertEquals("Please add Start Location", message());

        android.widget.AutoCompleteTextView street = d.findViewById(R.id.autoCompleteStreet);
        TextView city = d.findViewById(R.id.editTextCity), zip = d.findViewById(R.id.editTextZip);
        fill(d, "Day Center", "1200 NE Broadway St", "Portland", "97232"); // as the favourite 6008
        // Details matching an existing favourite are refused as a duplicate.
        AppFlow.tap(d.findViewById(R.id.addnewSubmitButton));
        assertEquals("Already added to favorite list", message());
        com.talbeno.android.everomycareportal.Utils.MileagePlaceFillAdapter places =
                (com.talbeno.android.everomycareportal.Utils.MileagePlaceFillAdapter) street.getAdapter();
        // The street field's adapter filter is run directly to get one suggestion, which is then
        // picked from the popup list.
        android.widget.Filter filter = places.getFilter();
        new Thread(() -> filter.filter("Vancouver")).start(); // as typing does, off the main thread (Robolectric filters on the caller's)
        assertTrue(AppFlow.waitFor(() -> places.getCount() == 1));
        assertEquals("Vancouver Medical Plaza, 2800 E Fourth Plain Blvd, Vancouver, WA 98661", places.getItem(0).toString());
        street.showDropDown(); // as the focused field does with suggestions (the dialog's window has no focus here)
        AppFlow.tap(com.talbeno.android.everomycareportal.ShellJobsTest.tile(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView(), 0));
        // Picking the suggestion splits it into street, city, state and zip; the street must
        // survive the late state-spinner reports.
        assertTrue(AppFlow.waitFor(() -> "Vancouver".equals(city.getText().toString())));
        settle(); // the state spinner's late reports of the same state keep the picked street
        assertEquals("WA", ((com.talbeno.android.everomycareportal.Model.InvoiceVendorStates) ((Spinner) d.findViewById(R.id.spinnerState)).getSelectedItem()).getStateCode());
        assertEquals("2800 E Fourth Plain Blvd", street.getText().toString());
        assertEquals("98661", zip.getText().toString());
        // Saving writes the looked-up address, with its country appended, into the trip's start
        // place.
        save(d);
        assertEquals("2800 E Fourth Plain Blvd, Vancouver, WA 98661, USA", ((TextView) m.findViewById(R.id.editSource)).getText().toString());
    }

    @Test
    public void currentLocationFillsThePlace() throws Exception {
        AppFlow.start();
        // the device: location on, allowed to the app, and at Ann Solo's home
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        android.location.LocationManager device = org.robolectric.RuntimeEnvironment.getApplication().getSystemService(android.location.LocationManager.class);
        // The network provider is enabled and a fix is simulated, so the current-location button
        // has a position to look up.
        shadowOf(device).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, true);
        android.location.Location here = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        here.setLatitude(45.357);
        here.setLongitude(-122.606);
        here.setTime(System.currentTimeMillis());
        shadowOf(device).simulateLocation(here);
        AddLocationDialog d = placeDialog(newTrip(open(0)).findViewById(R.id.editSource));
        // Tapping it fills street, city and zip once the lookup returns; a non-empty city is taken
        // as the sign the fill is done.
        AppFlow.tap(d.findViewById(R.id.imgBtnCurrentLocation));
        TextView city = d.findViewById(R.id.editTextCity);
        assertTrue(AppFlow.waitFor(() -> !city.getText().toString().isEmpty()));
        // the city field takes the device geocoder's sub-admin area, which a device fills with the county
        assertEquals("720 Main St | Clackamas County | 97045", ((TextView) d.findViewById(R.id.autoCompleteStreet)).getText() + " | "
                + city.getText() + " | " + ((TextView) d.findViewById(R.id.editTextZip)).getText());
    }

    @Test
    public void twoPlaceScreenReturnsItsPlaces() throws Exception {
        AppFlow.start();
        MileageDetailTripActivity m = add(open(0));
        // The trips label starts AddLocationActivity; the test builds that screen from the same
        // intent, so its result can be returned against it.
        AppFlow.tap(m.findViewById(R.id.labelTrips));
        Intent asked = AppFlow.nextOfTheApp();
        AddLocationActivity a = Robolectric.buildActivity(AddLocationActivity.class, asked).setup().get();
        AppFlow.tap(a.findViewById(R.id.addnewSubmitButton));
        assertTrue(message().startsWith("Please fill"));
        String[][] fields = {{"Leaves", "Home", "720 Main St", "Oregon City", "OR", "97045"},
                {"Goes", "Day Center", "1200 NE Broadway St", "Portland", "OR", "97232"}};
        // Field IDs are looked up by name from the prefixes Leaves and Goes, giving each place a
        // description, address, city, state and zip.
        for (String[] f : fields) {
            int[] ids = {id("editText" + f[0] + "Description"), id("autoComplete" + f[0] + "Address"),
                    id("editText" + f[0] + "City"), id("editText" + f[0] + "State"), id("editText" + f[0] + "Zip")};
            for (int i = 0; i < ids.length; i++) {
                AppFlow.type(a.findViewById(ids[i]), f[i + 1]);
            }
        }
        // The start time is set on the first place and the stop time on the second, 9:00 and
        // 10:30.
        AppFlow.tap(a.findViewById(R.id.textviewLeavesStarttime));
        android.app.TimePickerDialog time = shown(android.app.TimePickerDialog.class);
        time.updateTime(9, 0);
        AppFlow.tap(time.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        AppFlow.tap(a.findViewById(R.id.textviewGoesStoptime));
        time = shown(android.app.TimePickerDialog.class);
        time.updateTime(10, 30);
        AppFlow.tap(time.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        AppFlow.tap(a.findViewById(R.id.addnewSubmitButton));
        assertTrue(a.isFinishing());
        // The result carries the legs as a list under LOCATION DETAILS; fed back as RESULT_OK, the
        // trip screen shows both places and the duration from 9:00 to 10:30, one hour thirty.
        Intent back = shadowOf(a).getResultIntent();
        java.util.ArrayList<com.talbeno.android.everomycareportal.Model.MileageTrip> legs =
                (java.util.ArrayList<com.talbeno.android.everomycareportal.Model.MileageTrip>) back.getExtras().get("LOCATION DETAILS");
        assertEquals("Home - Day Center", legs.get(0).getStartTrip() + " - " + legs.get(0).getStopTrip());
        shadowOf(m).receiveResult(asked, android.app.Activity.RESULT_OK, back);
        assertEquals(View.GONE, m.findViewById(R.id.textviewNoTrips).getVisibility());
        assertEquals("Home", ((TextView) m.findViewById(R.id.editSource)).getText().toString());
        assertEquals("Day Center", ((TextView) m.findViewById(R.id.editDestination)).getText().toString());
        assertEquals("09:00 AM - 10:30 AM: 1 hrs 30 min", ((TextView) m.findViewById(R.id.txtStartTime)).getText() + " - "
                + ((TextView) m.findViewById(R.id.txtStopTime)).getText() + ": " + ((TextView) m.findViewById(R.id.txtDuration)).getText());
        View times = (View) m.findViewById(R.id.txtStartTime).getParent(); // as a trip's places picked on this screen show it
        // drawn() needs a laid-out view, so this waits until the times row has no layout pending.
        assertTrue(AppFlow.waitFor(() -> !times.isLayoutRequested()));
        assertEquals("[09:00 AM,  - , 10:30 AM, 1 hrs 30 min]", drawn(times).toString()); // with its separator
        for (int icon : new int[]{R.id.imgTimeEdit, R.id.imgTimeindicator}) { // the edit and clock icons show
            assertTrue(m.findViewById(icon).isShown() && ((ImageView) m.findViewById(icon)).getDrawable() != null);
        }
        // The trip list shows the leg as its start and stop joined by a dash.
        assertEquals("Home - Day Center", ((ListView) m.findViewById(R.id.listviewTrips)).getAdapter().getItem(0));
        AppFlow.choose(m.findViewById(R.id.spinnerProgram), 1);
        AppFlow.type(m.findViewById(R.id.editTextMiles), "10");
        comment(m.findViewById(R.id.comment_edittext), "Two places");
        AppFlow.tap(m.findViewById(R.id.attendance_savebutton));
        assertTrue(AppFlow.waitFor(m::isFinishing));
        // Ten miles at 0.725 gives 7.25; substring(11) drops the yyyy-MM-dd date and its space in
        // front of the stored start time, leaving only the time.
        JsonObject leg = AppFlow.server.where("mileageTrips", "comment", "Two places").get(0).getAsJsonArray("mileageTrip_Reslt").get(0).getAsJsonObject();
        assertEquals("Home 09:00 AM - Day Center: 10.0 miles, 7.25", leg.get("startTrip").getAsString() + " "
                + leg.get("startTimeOfTrip").getAsString().substring(11) + " - " + leg.get("stopTrip").getAsString() + ": " + leg.get("miles").getAsFloat() + " miles, "
                + String.format("%.2f", leg.get("amount").getAsDouble()));
    }

    /**
     * getIdentifier gives 0 when no view ID has that name.
     */
    static int id(String name) {
        return org.robolectric.RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id",
                org.robolectric.RuntimeEnvironment.getApplication().getPackageName());
    }

    @Test
    public void startStopTimesKeepTheirHalfOfDayAndTheOtherTabsEdit() throws Exception {
        AppFlow.start();
        // The first leg of trip 9011 is given afternoon times on the server before its screen
        // opens.
        JsonObject leg = AppFlow.server.first("mileageTrips", "transportationID", 9011).getAsJsonArray("mileageTrip_Reslt").get(0).getAsJsonObject();
        leg.addProperty("startTimeOfTrip", "2026-12-05 03:00 PM");
        leg.addProperty("stopTimeOfTrip", "2026-12-05 04:15 PM");
        MileageDetailTripActivity m = decemberTrip();
        TextView start = m.findViewById(R.id.txtStartTime), stop = m.findViewById(R.id.txtStopTime);
        AppFlow.tap(start);
        MileageStartStopTimeDialog d = shown(MileageStartStopTimeDialog.class);
        android.view.ViewGroup tabs = (android.view.ViewGroup) ((android.view.ViewGroup) d.findViewById(R.id.tabLayoutTime)).getChildAt(0);
        android.widget.TimePicker picker = d.findViewById(R.id.timepicker);
        assertEquals(15, (int) picker.getHour()); // the stored 03:00 PM
        AppFlow.tap(tabs.getChildAt(1)); // Stop Time, set to 05:30 PM
        picker.setHour(17);
        picker.setMinute(30);
        AppFlow.tap(tabs.getChildAt(0)); // back to Start Time, then Done
        // Editing the Stop tab and switching back keeps both values, and Done writes them with
        // their half of day intact.
        AppFlow.tap(d.findViewById(R.id.addnewSubmitButton));
        assertEquals("03:00 PM - 05:30 PM", start.getText() + " - " + stop.getText());
    }

    @Test
    public void placeTimeAtNoonOpensAgainAtNoon() throws Exception {
        AppFlow.start();
        AddLocationDialog d = placeDialog(newTrip(open(0)).findViewById(R.id.editSource));
        AppFlow.tap(d.findViewById(R.id.imgbtnStartStopTime));
        android.app.TimePickerDialog picker = shown(android.app.TimePickerDialog.class);
        // 12:30 is picked, then the picker is reopened and confirmed untouched; the text must
        // still read PM, so the hour 12 must survive the round trip through the picker.
        picker.updateTime(12, 30);
        AppFlow.tap(picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        AppFlow.tap(d.findViewById(R.id.imgbtnStartStopTime)); // opened again and kept
        AppFlow.tap(shown(android.app.TimePickerDialog.class).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertEquals("12:30 PM", ((TextView) d.findViewById(R.id.textviewStartStoptime)).getText().toString());
    }

    @Test
    public void tripTimeAtNoonOpensAgainAtNoon() throws Exception {
        AppFlow.start();
        MileageDetailTripActivity m = newTrip(open(0));
        AppFlow.tap(m.findViewById(R.id.editSource));
        assertTrue(AppFlow.waitFor(() -> shown(MileageFavoritesLocationDialog.class) != null));
        AppFlow.tap(AppFlow.row(shown(MileageFavoritesLocationDialog.class).findViewById(R.id.recyclerFavoritesLocation), 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertTrue(AppFlow.waitFor(() -> "Would you like to add a Start Time?".equals(message())));
        AppFlow.tap(ShadowDialog.getLatestDialog().findViewById(R.id.yesButton_layout));
        android.app.TimePickerDialog picker = shown(android.app.TimePickerDialog.class);
        // The same round trip on the trip's own start time, reached by answering Yes to the
        // start-time question after picking Home.
        picker.updateTime(12, 30);
        AppFlow.tap(picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        TextView start = m.findViewById(R.id.txtStartTime);
        AppFlow.tap(start); // opened again and kept
        AppFlow.tap(shown(android.app.TimePickerDialog.class).getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        assertEquals("12:30 PM", start.getText().toString());
    }
}
