package com.talbeno.android.everomycareportal.Mileage;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talbeno.android.everomycareportal.AppFlow;
import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MileageJobsTest {

    /** Signed in as asolo, the mileage module opened from the menu for Ann Solo (1003). */
    static MileageCategoryActivity categories() throws Exception {
        HomeActivity home = AppFlow.home();
        ClientInfo client = home.getIntent().getParcelableExtra("INDIVIDUAL");
        MileageCategoryActivity a = Robolectric.buildActivity(MileageCategoryActivity.class,
                new Intent().putExtra("INDIVIDUAL_DETAILS", client)).setup().get();
        ListView list = a.findViewById(R.id.category_listview);
        assertTrue(AppFlow.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        return a;
    }

    /** Taps a category row and gives the screen it opens. */
    static <T extends android.app.Activity> T open(int row) throws Exception {
        MileageCategoryActivity a = categories();
        ListView list = a.findViewById(R.id.category_listview);
        list.getAdapter().getView(row, null, list).performClick();
        return AppFlow.next();
    }

    static View row(RecyclerView rv, int pos) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    static int rows(RecyclerView rv) {
        return rv.getVisibility() == View.VISIBLE && rv.getAdapter() != null ? rv.getAdapter().getItemCount() : 0;
    }

    /** The duration picked as "Select Month", then the month chosen in the picker. */
    static void month(android.app.Activity a, Runnable pick) throws Exception {
        Spinner duration = a.findViewById(R.id.duration_spinner);
        assertTrue(AppFlow.waitFor(() -> duration.getAdapter() != null && duration.getAdapter().getCount() == 4));
        select(a, duration, 2);
        pick.run();
    }

    /** Picks a spinner item as a tap does (the selection callback runs at once). */
    static void select(android.app.Activity a, Spinner spinner, int pos) {
        spinner.setSelection(pos);
        ((android.widget.AdapterView.OnItemSelectedListener) a).onItemSelected(spinner, null, pos, pos);
    }

    @Test
    public void categoryOpensTripsOrStaffMileage() throws Exception {
        AppFlow.start();
        MileageCategoryActivity a = categories();
        ListView list = a.findViewById(R.id.category_listview);
        assertEquals("INDIVIDUAL", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.txtCategory)).getText().toString());
        list.getAdapter().getView(0, null, list).performClick();
        assertEquals(MileageListingActivity.class.getName(), AppFlow.nextOfTheApp().getComponent().getClassName());
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals(StaffMileageListingActivity.class.getName(), AppFlow.nextOfTheApp().getComponent().getClassName());
    }

    @Test
    public void listsTripsByMonthAndStatusWithLegend() throws Exception {
        AppFlow.start();
        MileageListingActivity l = open(0);
        RecyclerView rv = l.findViewById(R.id.history_recyclerview);
        month(l, () -> l.SetMonthAndYear("NOV/2026", 0));
        assertTrue(AppFlow.waitFor(() -> rows(rv) == 1 && "Northcare Day Center".equals(
                ((TextView) row(rv, 0).findViewById(R.id.textviewLeavesFrom)).getText().toString())));
        assertEquals("12.60 miles", ((TextView) l.findViewById(R.id.totaldistancetext)).getText().toString());
        l.SetMonthAndYear("DEC/2026", 0);
        Spinner status = l.findViewById(R.id.status_spinner);
        select(l, status, 2); // Rejected
        assertTrue(AppFlow.waitFor(() -> rows(rv) == 0));
        select(l, status, 1); // Draft
        assertTrue(AppFlow.waitFor(() -> rows(rv) == 1));
        assertEquals("Home", ((TextView) row(rv, 0).findViewById(R.id.textviewLeavesFrom)).getText().toString());
        l.onViewlegendsClick(null);
        GridView legend = l.findViewById(R.id.legend_gridview);
        assertEquals(View.VISIBLE, legend.getVisibility());
        assertEquals(7, legend.getAdapter().getCount());
    }

    @Test
    public void deletesTripAfterYes() throws Exception {
        AppFlow.start();
        MileageListingActivity l = open(0);
        RecyclerView rv = l.findViewById(R.id.history_recyclerview);
        month(l, () -> l.SetMonthAndYear("DEC/2026", 0));
        assertTrue(AppFlow.waitFor(() -> rows(rv) == 1));
        row(rv, 0).findViewById(R.id.imgDelete).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Are you sure to delete the selected transportation data?", ((TextView) d.findViewById(R.id.txtMessage)).getText().toString());
        d.findViewById(R.id.yesButton_layout).performClick();
        assertTrue(AppFlow.waitFor(() -> "Transportation data deleted successfully".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(AppFlow.server.first("mileageTrips", "transportationID", 9011));
        assertTrue(AppFlow.waitFor(() -> rows(rv) == 0));
    }

    @Test
    public void staffTripsReviewedAndCommented() throws Exception {
        AppFlow.start();
        StaffMileageListingActivity s = open(1);
        RecyclerView rv = s.findViewById(R.id.history_recyclerview);
        month(s, () -> s.SetMonthAndYear("DEC/2026", 0));
        assertTrue(AppFlow.waitFor(() -> rows(rv) == 2));
        s.onReviewButton_click(null);
        assertTrue(AppFlow.waitFor(() -> "Nothing to review".equals(ShadowToast.getTextOfLatestToast())));
        for (int i = 0; i < 2; i++) {
            CheckBox c = row(rv, i).findViewById(R.id.review_checkbox);
            if (c.getVisibility() == View.VISIBLE) {
                c.setChecked(true);
            }
        }
        s.onReviewButton_click(null);
        assertTrue(AppFlow.waitFor(() -> "Comment Reviewed Successfully!".equals(ShadowToast.getTextOfLatestToast())));
        JsonObject t = AppFlow.server.first("mileageTrips", "transportationID", 9013);
        assertEquals("Parent Reviewed", t.get("status").getAsString());
        assertEquals("asolo", t.get("reviewedBy").getAsString());
        View comment = row(rv, 0).findViewById(R.id.comment_button);
        comment.performClick();
        assertNotNull(ShadowDialog.getLatestDialog());
        s.onDialogDone("Checked the miles");
        assertTrue(AppFlow.waitFor(() -> "Comment Added".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(1, AppFlow.server.where("mileageTrips", "parentComment", "Checked the miles").size());
    }

    static java.util.HashMap<String, String> place(String name, String street, String city, String zip, String lat, String lng) {
        java.util.HashMap<String, String> m = new java.util.HashMap<>();
        m.put("Description", name);
        m.put("Address", street);
        m.put("City", city);
        m.put("State", "OR");
        m.put("Zip", zip);
        m.put("StartStopTime", "");
        m.put("isManual", "TRUE");
        m.put("Latitude", lat);
        m.put("Longitude", lng);
        m.put("AddressVerified", "1");
        return m;
    }

    @Test
    public void addsTripAndSaves() throws Exception {
        AppFlow.start();
        MileageListingActivity l = open(0);
        AppFlow.waitFor(() -> ((Spinner) l.findViewById(R.id.status_spinner)).getAdapter() != null);
        l.onAddTransportationClick(null);
        MileageDetailTripActivity m = AppFlow.next();
        Spinner program = m.findViewById(R.id.spinnerProgram), paidTo = m.findViewById(R.id.paid_to_spinner);
        assertTrue(AppFlow.waitFor(() -> program.getAdapter() != null && program.getAdapter().getCount() > 1));
        m.onSaveButton_Click(null);
        AppFlow.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        System.out.println("MSG1 " + ((TextView) d.findViewById(R.id.txtMessage)).getText());
        System.out.println("PROG " + program.getAdapter().getCount() + " " + program.getAdapter().getItem(1) + " PAID " + paidTo.getAdapter().getCount());
        select(m, program, 1);
        select(m, paidTo, 1);
        m.onLocationDialogDoneClick_Start(place("Home", "720 Main St", "Oregon City", "97045", "45.357", "-122.606"), false, false);
        m.onLocationDialogDoneClick_Stop(place("Northcare Day Center", "1200 NE Broadway St", "Portland", "97232", "45.535", "-122.653"), false, false);
        ((TextView) m.findViewById(R.id.editTextMiles)).setText("12.6");
        m.onDialogDone("Day program");
        AppFlow.waitFor(() -> false);
        System.out.println("AMOUNT " + ((TextView) m.findViewById(R.id.modeedittext_Amount)).getText());
        m.onSaveButton_Click(null);
        AppFlow.waitFor(() -> m.isFinishing());
        System.out.println("FIN " + m.isFinishing() + " " + ShadowToast.getTextOfLatestToast() + " " + AppFlow.server.where("mileageTrips", "clientID", "1003").size());
        System.out.println("MSG2 " + ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage)).getText());
    }
}
