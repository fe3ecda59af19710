/*
 * Robolectric tests of PaymentHistoryActivity for individual 1003, each starting from a fresh
 * AppFlow sign-in and waiting until the launchpad has finished loading. paymentHistory() builds
 * the screen straight from an Intent and waits for its list adapter. The tests then read rows
 * bound by rows(), search and open a payment, pick an earlier month, or check that a login close
 * to expiry gets a new token on the next call. The static home field is shared with
 * LAUNCHPAD_DONE, so each test assigns it before that condition is polled.
 */
package com.talbeno.android.everomycareportal.paymentHistory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talbeno.android.everomycareportal.AppFlow;
import com.talbeno.android.everomycareportal.GlobalData;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.ShellJobsTest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Payment history of asolo's individual 1003, opened as MainActivity's menu opens it. */
@RunWith(RobolectricTestRunner.class)
public class PaymentHistoryJobsTest {
    /**
     * Static because LAUNCHPAD_DONE is a static lambda that reads it; it is null until a test
     * assigns it.
     */
    private static HomeActivity home;
    /** The launchpad shows its favourites: no answer of its own is left on the way into the next test. */
    private static final BooleanSupplier LAUNCHPAD_DONE =
            () -> home.getSupportFragmentManager().findFragmentById(R.id.frameContainer) != null;

    private static PaymentHistoryActivity paymentHistory() throws Exception {
        AppFlow.start();
        home = AppFlow.home();
        assertTrue(AppFlow.waitFor(LAUNCHPAD_DONE));
        // The individual passed is whatever GlobalData holds after sign-in.
        Intent i = new Intent(home, PaymentHistoryActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .putExtra("INDIVIDUAL_DETAILS", ((GlobalData) home.getApplicationContext()).getClientInfo());
        PaymentHistoryActivity p = Robolectric.buildActivity(PaymentHistoryActivity.class, i).setup().get();
        RecyclerView list = p.findViewById(R.id.recyclerViewPayments);
        // Waits for the adapter, which rows() reads without a check.
        assertTrue(AppFlow.waitFor(() -> list.getAdapter() != null));
        return p;
    }

    private static List<View> rows(PaymentHistoryActivity p) {
        RecyclerView list = p.findViewById(R.id.recyclerViewPayments);
        RecyclerView.Adapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        // Binds every position into a fresh holder, so rows off screen count too; these views are
        // never attached to the list.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder h = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(h, i);
            rows.add(h.itemView);
        }
        return rows;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    @Test
    public void paymentsOfTheMonthSearchedAndOpened() throws Exception {
        PaymentHistoryActivity p = paymentHistory();
        List<View> rows = rows(p);
        // This month's two payments, the Transportation one first.
        assertEquals(2, rows.size());
        assertEquals("Transportation", text(rows.get(0), R.id.textProgram));
        assertEquals("$ 120.00", text(rows.get(0), R.id.paid_amount_text));

        AppFlow.tap(p.findViewById(R.id.searchView));
        // Matches a single payment; the wait needs it in the adapter and laid out as a child,
        // because only a laid-out child can be tapped.
        AppFlow.type(p.findViewById(R.id.search_src_text), "equip");
        RecyclerView list = p.findViewById(R.id.recyclerViewPayments);
        assertTrue(AppFlow.waitFor(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1));
        AppFlow.tap(list.getChildAt(0));
        // The detail screen shows the tapped payment's payee, bill reference, amount and invoice
        // id.
        PaymentHistoryDetailActivity d = AppFlow.next();
        assertEquals("Ramp Builders Inc", text(d.getWindow().getDecorView(), R.id.payee_text));
        assertEquals("B-9302", text(d.getWindow().getDecorView(), R.id.bill_ref_text));
        assertEquals("$ 500.00", text(d.getWindow().getDecorView(), R.id.paid_amount));
        assertEquals("8301", text(d.getWindow().getDecorView(), R.id.invoice_text));
    }

    @Test
    public void monthPickerShowsThatMonthsPayments() throws Exception {
        PaymentHistoryActivity p = paymentHistory();
        AppFlow.tap(p.findViewById(R.id.cardViewDate));
        Dialog picker = ShadowDialog.getLatestDialog();
        // Calendar.MONTH is 0-based, January being 0.
        int month = Calendar.getInstance().get(Calendar.MONTH);
        // In January the previous month is December of last year, so the picker first steps back
        // one year.
        if (month == 0) {
            AppFlow.tap(picker.findViewById(R.id.datemonthpicker_leftarrow));
        }
        GridView months = picker.findViewById(R.id.monthgrid);
        // The previous month with wraparound: month 0 gives (0 + 11) % 12 = 11, month 5 gives 4.
        int previous = (month + 11) % 12;
        AppFlow.tap(ShellJobsTest.tile(months, previous));
        RecyclerView list = p.findViewById(R.id.recyclerViewPayments);
        assertTrue(AppFlow.waitFor(() -> list.getAdapter().getItemCount() == 1));
        // Only that month's single payment remains, known by its check number.
        assertEquals("CHK-39990", text(rows(p).get(0), R.id.check_number_text));
        // The year label follows the picked month: one less than now only when the step back
        // crossed into last year.
        assertEquals(String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - (month == 0 ? 1 : 0)),
                ((TextView) p.findViewById(R.id.textViewYear)).getText().toString());
    }

    @Test
    public void tokenNearExpiryIsRefreshedOnTheNextCall() throws Exception {
        AppFlow.start();
        home = AppFlow.home();
        assertTrue(AppFlow.waitFor(LAUNCHPAD_DONE));
        DatabaseHelper db = new DatabaseHelper(home);
        // The stored login is read, its refresh time moved to one minute from now and written
        // back, so the next call finds it close to expiry.
        LoginInfo login = db.getLoginInfo();
        String oldToken = login.getAccessToken();
        login.setRefreshTime(System.currentTimeMillis() + 60_000);
        db.insertLogin(login);

        Intent i = new Intent(home, PaymentHistoryActivity.class)
                .putExtra("INDIVIDUAL_DETAILS", ((GlobalData) home.getApplicationContext()).getClientInfo());
        PaymentHistoryActivity p = Robolectric.buildActivity(PaymentHistoryActivity.class, i).setup().get();
        RecyclerView list = p.findViewById(R.id.recyclerViewPayments);
        // the stored login gets a new token that expires later than the five-minute margin
        assertTrue(AppFlow.waitFor(() -> list.getAdapter() != null && !oldToken.equals(db.getLoginInfo().getAccessToken())
                && db.getLoginInfo().getRefreshTime() > System.currentTimeMillis() + 5 * 60_000));
        // The refresh does not get in the way of the call itself: the list still loads both
        // payments.
        assertEquals(2, list.getAdapter().getItemCount());
    }
}
