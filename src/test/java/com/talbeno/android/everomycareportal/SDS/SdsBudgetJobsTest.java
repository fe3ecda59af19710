/*
 * Tests the SDS budget screens by driving real activities under Robolectric. Each test first calls
 * AppFlow.start. It then opens a budget activity with the individual from the home screen's launch
 * intent, passed under "INDIVIDUAL_DETAILS". It checks the rows shown, the chooser dialog and the
 * intent the app starts next. shownWhen polls a RecyclerView until the joined texts of its rows
 * contain a marker, so taps only happen after the list has loaded. fromSummaryRow chains the
 * summary screen to the screen a row opens, and the other tests start from there.
 */
package com.talbeno.android.everomycareportal.SDS;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talbeno.android.everomycareportal.AppFlow;
import com.talbeno.android.everomycareportal.HomeActivity;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Jobs of the SDS budget screens, through the real screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SdsBudgetJobsTest {

    /**
     * Reads the individual from the home activity's launch intent under "INDIVIDUAL", so
     * AppFlow.start must have run first.
     */
    static ClientInfo client() throws Exception {
        return AppFlow.home().getIntent().getParcelableExtra("INDIVIDUAL");
    }

    /**
     * setup() runs the activity through create, start and resume, so the screen has already read
     * the intent's extras when it is returned.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** All texts under a view, joined by "|". */
    static String texts(View v) {
        // Walks depth first, appending a TextView's text and a '|' before recursing into a
        // ViewGroup's children; a row holding "Balance" and ": $840.00" yields "Balance|:
        // $840.00|", which is why the asserts search for the joined form.
        StringBuilder b = new StringBuilder();
        if (v instanceof TextView) {
            b.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                b.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return b.toString();
    }

    @Test
    public void budgetSummaryShowsLinesByTypeAndOpensTheirScreens() throws Exception {
        AppFlow.start();
        ClientInfo client = client();
        // The budget screens read the individual under "INDIVIDUAL_DETAILS", not under the home
        // intent's "INDIVIDUAL" key.
        SdsBudgetDetailActivity summary = open(SdsBudgetDetailActivity.class,
                new Intent().putExtra("INDIVIDUAL_DETAILS", client));
        String shown = shownWhen(summary, R.id.budget_details_list, "Transportation");
        RecyclerView rows = summary.findViewById(R.id.budget_details_list);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertTrue(shown, shown.contains("Balance|: $840.00")); // DETAIL line: 1000 less the stored receipts (45 + 60 + 55), not the rejected one
        assertTrue(shown, shown.contains("Budget Amount|: $1,000.00"));
        // Only the first row is measured, to check that the list gives a row its full height
        // rather than clipping it.
        View line = AppFlow.row(rows, 0);
        assertTrue(line.getTop() >= 0 && line.getBottom() <= rows.getHeight()); // a whole line in the list's room
        AppFlow.tap(line);
        // Only this first row opens a chooser dialog; the taps on rows 1 and 2 below go straight
        // to a started intent.
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertEquals("Invoice | Cancel | Details", ((TextView) chooser.findViewById(R.id.buttonInvoice)).getText() + " | "
                + ((TextView) chooser.findViewById(R.id.cancel_button)).getText() + " | " + ((TextView) chooser.findViewById(R.id.buttonDetail)).getText());
        AppFlow.tap(chooser.findViewById(R.id.buttonInvoice));
        Intent invoice = AppFlow.nextOfTheApp();
        assertEquals(BudgetInvoiceActivity.class.getName(), invoice.getComponent().getClassName());
        // The default of 0 makes a missing extra fail rather than pass.
        assertEquals(12, invoice.getIntExtra("THERAPY_ID", 0));
        AppFlow.tap(AppFlow.row(rows, 1));
        assertEquals(SdsBudgetPaidToActivity.class.getName(), AppFlow.nextOfTheApp().getComponent().getClassName());
        AppFlow.tap(AppFlow.row(rows, 2));
        assertEquals(SdsBudgetMonthlyExpenseActivity.class.getName(), AppFlow.nextOfTheApp().getComponent().getClassName());
        assertOnScreen(word(summary, "Launchpad")); // under the three lines
        assertOnScreen(summary.findViewById(R.id.spinnerDate)); // the period picker (AppFlow.tap can't see an AppCompatSpinner's click)
        // Picks the spinner's second entry, so the list reloads for another period and the empty
        // text must appear.
        AppFlow.choose(summary.findViewById(R.id.spinnerDate), 1); // budget 806, which has no lines
        assertTrue(AppFlow.waitFor(() -> summary.findViewById(R.id.EmptyRecordsTextView).isShown()));
        // Launchpad is still tapped after Back; the test only checks the intent it starts, not
        // that the finishing screen stays.
        AppFlow.tap(word(summary, "Back"));
        assertTrue(summary.isFinishing());
        AppFlow.tap(word(summary, "Launchpad"));
        assertEquals(HomeActivity.class.getName(), AppFlow.nextOfTheApp().getComponent().getClassName());
    }

    /** The view that reads the word (the screens' bottom buttons have no id). */
    public static View word(Activity a, String text) {
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the word, ignoring case, and
        // only the first match is returned; with no match, get(0) throws.
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /** The view scrolled into the screen as a person scrolls, and wholly on it, in the window as the phone lays it out. */
    static void assertOnScreen(View v) throws InterruptedException {
        // Waits for a pending layout to finish, so that the sizes passed to
        // requestRectangleOnScreen are real.
        assertTrue(AppFlow.waitFor(() -> !v.getRootView().isLayoutRequested()));
        // With immediate set to true, the scrolling parents jump straight to the rectangle; the
        // second wait lets the layout that the scroll requests finish before positions are read.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        assertTrue(AppFlow.waitFor(() -> !v.getRootView().isLayoutRequested()));
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        // The view must be shown, have height, start at or below the top and end by 1920 pixels in
        // screen coordinates; the message carries the view and its top when this fails.
        assertTrue(v + " at " + at[1], v.isShown() && v.getHeight() > 0 && at[1] >= 0 && at[1] + v.getHeight() <= 1920);
    }

    /** The budget summary of asolo's individual (1003), loaded, and the screen its row at the position starts. */
    static Intent fromSummaryRow(int position, boolean details) throws Exception {
        // The returned intent is not launched here; callers pass it to open() themselves, so the
        // target screen runs with exactly the extras the summary row put in.
        SdsBudgetDetailActivity summary = open(SdsBudgetDetailActivity.class, new Intent().putExtra("INDIVIDUAL_DETAILS", client()));
        shownWhen(summary, R.id.budget_details_list, "Transportation");
        AppFlow.tap(AppFlow.row(summary.findViewById(R.id.budget_details_list), position));
        // Only a row that shows the chooser can take details=true, because the Detail button is
        // looked up in the latest dialog.
        if (details) {
            AppFlow.tap(ShadowDialog.getLatestDialog().findViewById(R.id.buttonDetail));
        }
        return AppFlow.nextOfTheApp();
    }

    /** The texts of the list's rows once they read the text, each row scrolled into view in the window as the phone lays it out. */
    static String shownWhen(Activity a, int list, String text) throws InterruptedException {
        StringBuilder shown = new StringBuilder();
        AppFlow.waitFor(() -> {
            RecyclerView r = a.findViewById(list);
            // The buffer is cleared on each poll, so texts from earlier, partly loaded passes do
            // not pile up.
            shown.setLength(0);
            // The null checks let polling start before the list or its adapter exists.
            for (int k = 0; r != null && r.getAdapter() != null && k < r.getAdapter().getItemCount(); k++) {
                shown.append(texts(AppFlow.row(r, k)));
            }
            return shown.indexOf(text) >= 0;
        });
        // The result of waitFor is not used; this assert repeats its check so that a failure
        // prints the texts last seen.
        assertTrue(shown.toString(), shown.indexOf(text) >= 0);
        return shown.toString();
    }

    @Test
    public void lineDetailsShowItsCategoriesWithSpentAndBalance() throws Exception {
        AppFlow.start();
        SdsBudgetAdditionalDetailsActivity details = open(SdsBudgetAdditionalDetailsActivity.class, fromSummaryRow(0, true));
        String shown = shownWhen(details, R.id.budget_details_list, "Mileage");
        assertTrue(shown, shown.contains("160.00") && shown.contains("1,040.00"));
    }

    @Test
    public void monthlyExpenseOfAnAssdLineListsItsExpenses() throws Exception {
        AppFlow.start();
        SdsBudgetMonthlyExpenseActivity expense = open(SdsBudgetMonthlyExpenseActivity.class, fromSummaryRow(2, false));
        String shown = shownWhen(expense, R.id.budget_details_list, "Northcare Support Brokers");
        assertTrue(shown, shown.contains("50.00") && shown.contains("25.00"));
    }

    @Test
    public void paidToShowsPaymentsAndThePendingPayrollTab() throws Exception {
        AppFlow.start();
        // Six deep copies of the same payment make separate JSON objects, enough to push the total
        // below the list so that assertOnScreen has to scroll to it.
        for (int k = 0; k < 6; k++) { // more payments than the screen holds
            AppFlow.server.table("payments").add(AppFlow.server.first("payments", "billId", "B-9301").deepCopy());
        }
        SdsBudgetPaidToActivity paidTo = open(SdsBudgetPaidToActivity.class, fromSummaryRow(1, false));
        TextView total = paidTo.findViewById(R.id.textViewTotalSpent);
        assertTrue(AppFlow.waitFor(() -> total.getText().toString().startsWith("Total Amount Spent")));
        assertOnScreen(total);
        assertEquals(View.VISIBLE, paidTo.findViewById(R.id.status_radio_group).getVisibility());
        // The pending payroll tab fills payroll_list, and the payment details tab then puts a
        // BudgetPaymentFragment into innerframe_layout.
        AppFlow.tap(paidTo.findViewById(R.id.payroll_pending_tab));
        String shown = shownWhen(paidTo, R.id.payroll_list, "Pending Approval");
        assertTrue(shown, shown.contains("Ann Solo") && shown.contains("120.00"));
        assertOnScreen(paidTo.findViewById(R.id.payment_details_tab));
        AppFlow.tap(paidTo.findViewById(R.id.payment_details_tab));
        assertTrue(paidTo.getSupportFragmentManager().findFragmentById(R.id.innerframe_layout) instanceof BudgetPaymentFragment);
    }

    @Test
    public void budgetListShowsTheIndividualsBudgets() throws Exception {
        AppFlow.start();
        SdsBudgetListActivity budgets = open(SdsBudgetListActivity.class, new Intent().putExtra("INDIVIDUAL_DETAILS", client()));
        String shown = shownWhen(budgets, R.id.budget_list, "Transportation");
        assertTrue(shown, shown.contains("1,500.00") && shown.contains("Active"));
    }
}
