/*
 * Drives the SDS invoice screens under Robolectric the way a person would, then checks what they
 * show and what AppFlow.server holds afterwards. invoices() reaches the month's invoice list from
 * a budget line's dialog, and invoicesTab() reaches the same list through the SDS home's add and
 * view tabs. Each test calls AppFlow.start() first and may edit server tables before a screen
 * loads them. The readers and row finders poll through AppFlow.waitFor because the lists fill
 * asynchronously. action() idles the main looper so the bottom sheet fragment exists before its
 * buttons are looked up.
 */
package com.talbeno.android.everomycareportal.SDS;

import static com.talbeno.android.everomycareportal.SDS.SdsBudgetJobsTest.client;
import static com.talbeno.android.everomycareportal.SDS.SdsBudgetJobsTest.open;
import static com.talbeno.android.everomycareportal.SDS.SdsBudgetJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talbeno.android.everomycareportal.AppFlow;
import com.talbeno.android.everomycareportal.GlobalData;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.ShellJobsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs of the SDS invoice screens, through the real screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SdsReceiptJobsTest {

    /** The invoices screen as the budget summary's Invoice choice opens it for asolo's transportation line. */
    static BudgetInvoiceActivity invoices() throws Exception {
        // The summary loads its lines asynchronously, so the first row is only tapped once the
        // adapter reports at least one item. The dialog that tap opens carries the Invoice button,
        // and the intent that button starts is then built into the invoices screen.
        SdsBudgetDetailActivity summary = open(SdsBudgetDetailActivity.class, new Intent().putExtra("INDIVIDUAL_DETAILS", client()));
        RecyclerView lines = summary.findViewById(R.id.budget_details_list);
        AppFlow.waitFor(() -> lines.getAdapter() != null && lines.getAdapter().getItemCount() > 0);
        AppFlow.tap(AppFlow.row(lines, 0));
        AppFlow.tap(ShadowDialog.getLatestDialog().findViewById(R.id.buttonInvoice));
        return open(BudgetInvoiceActivity.class, AppFlow.nextOfTheApp());
    }

    @Test
    public void invoicesOfTheMonthListTheStoredReceipts() throws Exception {
        AppFlow.start();
        BudgetInvoiceActivity screen = invoices();
        String shown = listed(screen, "Bus passes");
        assertTrue(shown, shown.contains("Monthly transit pass"));
    }

    /** The texts of the list's rows, read as a person scrolls through it. */
    static String rows(RecyclerView list) {
        StringBuilder b = new StringBuilder();
        // The condition is checked on every pass, so a hidden list or one without an adapter
        // yields an empty string instead of throwing.
        for (int p = 0; list.isShown() && list.getAdapter() != null && p < list.getAdapter().getItemCount(); p++) {
            b.append(texts(AppFlow.row(list, p)));
        }
        return b.toString();
    }

    /** The shown row of the list that shows the text, once the list has it. */
    static View row(RecyclerView list, String text) throws InterruptedException {
        View[] found = new View[1];
        // The loop writes the match into the one-element array because a lambda cannot assign a
        // local variable.
        AppFlow.waitFor(() -> {
            for (int p = 0; list.isShown() && list.getAdapter() != null && p < list.getAdapter().getItemCount(); p++) {
                View row = AppFlow.row(list, p);
                if (texts(row).contains(text)) {
                    found[0] = row;
                    return true;
                }
            }
            return false;
        });
        // If the wait ends without a match, found[0] stays null, and the error lists every row's
        // text so a failing run shows what was there.
        if (found[0] == null) {
            throw new AssertionError("no row shows " + text + ": " + rows(list));
        }
        return found[0];
    }

    /** The row of the month's invoice list that shows the text. */
    static View row(Activity screen, String text) throws InterruptedException {
        // The list view only exists once the screen has inflated it, so its presence is awaited
        // before the cast.
        AppFlow.waitFor(() -> screen.findViewById(R.id.listRecipts) != null);
        return row((RecyclerView) screen.findViewById(R.id.listRecipts), text);
    }

    /** The screen's texts, once they show the text. */
    static String shownWhen(Activity a, String text) throws InterruptedException {
        // The decor view covers the whole window, so the wait matches the text wherever it appears
        // on the screen.
        View root = a.getWindow().getDecorView();
        AppFlow.waitFor(() -> texts(root).contains(text));
        return texts(root);
    }

    /** Opens a row's action sheet and presses one of its buttons. */
    static void action(BudgetInvoiceActivity screen, String rowText, int button) throws InterruptedException {
        AppFlow.tap(row(screen, rowText).findViewById(R.id.imageViewOption));
        // Showing a DialogFragment commits its transaction later, so the looper is idled before
        // the sheet is looked up by its tag. The second idle lets the button's effect run before
        // the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("bottom_sheet_invoice");
        AppFlow.tap(sheet.getDialog().findViewById(button));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void actionSheetShowsStatusHistoryAndDeletesASubmittedInvoice() throws Exception {
        AppFlow.start();
        BudgetInvoiceActivity screen = invoices();
        action(screen, "Taxi to clinic", R.id.buttonViewHistory);
        Dialog history = ShadowDialog.getLatestDialog();
        // The history dialog fills after it opens, so its texts are polled until the Rejected
        // entry shows.
        AppFlow.waitFor(() -> texts(history.getWindow().getDecorView()).contains("Rejected"));
        String shown = texts(history.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Submitted") && shown.contains("Receipt photo is missing"));
        AppFlow.tap(history.findViewById(R.id.status_history_close));
        action(screen, "Bus passes", R.id.buttonDelete);
        RecyclerView list = screen.findViewById(R.id.listRecipts);
        // The count is taken before Yes is tapped, so the wait below can look for exactly one row
        // fewer after the reload.
        int listed = list.getAdapter().getItemCount();
        AppFlow.tap(ShadowDialog.getLatestDialog().findViewById(R.id.yesButton_layout));
        // The row must first leave the server's receipts table. Only then is the list expected to
        // reload.
        AppFlow.waitFor(() -> AppFlow.server.first("receipts", "sdsReceiptID", 7001) == null);
        assertEquals(null, AppFlow.server.first("receipts", "sdsReceiptID", 7001));
        AppFlow.waitFor(() -> list.getAdapter().getItemCount() == listed - 1); // the list is loaded again without it
        assertTrue(rows(list).contains("Monthly transit pass"));
        assertTrue(!rows(list).contains("Bus passes"));
    }

    @Test
    public void invoicesScreenWithoutReferentialDataSaysItIsMissing() throws Exception {
        AppFlow.start();
        // The settings row for client 1003 is removed before the screen opens, so its referential
        // data load finds nothing and the screen reports the missing-data message.
        AppFlow.server.table("receiptSettings").remove(AppFlow.server.first("receiptSettings", "clientID", "1003"));
        BudgetInvoiceActivity screen = invoices();
        String missing = screen.getString(R.string.refdata_missing);
        AppFlow.waitFor(() -> ShadowDialog.getLatestDialog() != null && texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(missing));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(missing));
    }

    /** The SDS home on its invoices tab, as the bottom bar opens it, once the add tab has its referential data. */
    static Sds_HomeScreenActivity invoicesTab() throws Exception {
        Intent i = new Intent().putExtra("INDIVIDUAL_DETAILS", client());
        GlobalData app = (GlobalData) RuntimeEnvironment.getApplication();
        // The home screen gets the referential data as an intent extra, so the app's copy must
        // have arrived before the intent is built.
        AppFlow.waitFor(() -> app.getPortalReferentialData() != null);
        i.putExtra("SDS_REFERENTIAL", app.getPortalReferentialData());
        Sds_HomeScreenActivity home = open(Sds_HomeScreenActivity.class, i);
        assertTrue(!home.findViewById(R.id.addnew_imagebutton).isShown()); // the Summary tab adds nothing
        AppFlow.tap(home.findViewById(R.id.receiptclick));
        // The add tab is ready once its description field is shown.
        AppFlow.waitFor(() -> home.findViewById(R.id.receipt_description_edit) != null && home.findViewById(R.id.receipt_description_edit).isShown());
        return home;
    }

    /** The rows of the screen's invoice list, once one shows the text. */
    static String listed(Activity screen, String text) throws InterruptedException {
        // With an empty text the wait needs only the list view, because every string contains the
        // empty string.
        AppFlow.waitFor(() -> screen.findViewById(R.id.listRecipts) != null && rows(screen.findViewById(R.id.listRecipts)).contains(text));
        return rows(screen.findViewById(R.id.listRecipts));
    }

    /** The words read against the first opaque colour behind them (their own view's or an enclosing one's). */
    public static void assertReadable(TextView words) {
        // Walks from the text view up through its parents and stops at the first fully opaque
        // ColorDrawable background. Any other kind of background is passed over.
        for (View v = words; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getBackground() instanceof ColorDrawable && ((ColorDrawable) v.getBackground()).getAlpha() == 255) {
                float text = Color.luminance(words.getCurrentTextColor()), behind = Color.luminance(((ColorDrawable) v.getBackground()).getColor());
                // This is the relative-luminance contrast ratio, which must reach 3. White text
                // (luminance 1) on black (0) gives 1.05 / 0.05 = 21. Text of luminance 0.2 on
                // white gives 1.05 / 0.25 = 4.2 and passes, while 0.4 on white gives 1.05 / 0.45 ≈
                // 2.33 and fails.
                assertTrue(words.getText() + " hardly stands out", (Math.max(text, behind) + 0.05f) / (Math.min(text, behind) + 0.05f) >= 3);
                return;
            }
        }
        // Reached only when no view from the text up to the root has an opaque colour background.
        throw new AssertionError("nothing opaque behind " + words.getText());
    }

    static String latestDialog() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    @Test
    public void leavingTheAddTabWithUnsavedChangesAsksFirst() throws Exception {
        AppFlow.start();
        Sds_HomeScreenActivity home = invoicesTab();
        assertTrue(((RadioButton) home.findViewById(R.id.add_receipt_tab)).isChecked()); // shown as the selected tab
        EditText description = home.findViewById(R.id.receipt_description_edit);
        AppFlow.type(description, "Bus to the clinic");
        AppFlow.tap(home.findViewById(R.id.view_receipt_tab));
        // Tapping the view tab with typed text raises a confirmation instead of switching. No
        // keeps both the tab and the typed description.
        assertTrue(latestDialog(), latestDialog().contains("clear the unsaved changes"));
        AppFlow.tap(ShadowDialog.getLatestDialog().findViewById(R.id.noButton_layout));
        assertTrue(((RadioButton) home.findViewById(R.id.add_receipt_tab)).isChecked());
        assertEquals("Bus to the clinic", description.getText().toString());
        AppFlow.tap(home.findViewById(R.id.view_receipt_tab));
        // Yes discards the typed text, so the switch goes through and the view tab's list loads.
        AppFlow.tap(ShadowDialog.getLatestDialog().findViewById(R.id.yesButton_layout));
        assertTrue(listed(home, "Bus passes").contains("Bus passes"));
    }

    @Test
    public void monthsInvoicesAreFilteredSearchedAndSorted() throws Exception {
        AppFlow.start();
        Sds_HomeScreenActivity home = invoicesTab();
        AppFlow.tap(home.findViewById(R.id.view_receipt_tab));
        listed(home, "Taxi to clinic");
        RecyclerView receipts = home.findViewById(R.id.listRecipts); // the first row's program is on the list's first screen
        // The program label of row 0 must lie fully inside the list's visible rectangle. A visible
        // height equal to the view's height shows that no part of it is clipped.
        TextView program = AppFlow.row(receipts, 0).findViewById(R.id.programTextView);
        Rect seen = new Rect(), screenful = new Rect();
        receipts.getGlobalVisibleRect(screenful);
        assertTrue(program.length() > 0 && program.isShown() && program.getGlobalVisibleRect(seen));
        assertTrue(program.getText() + " at " + seen + " in " + screenful, screenful.contains(seen) && seen.height() == program.getHeight());
        AppFlow.tap(home.findViewById(R.id.fliter_layout));
        Dialog filter = ShadowDialog.getLatestDialog();
        RecyclerView statuses = filter.findViewById(R.id.status_recyclerview);
        // Row 1 of the filter's status list is the status the comment names. Applying it leaves
        // only the row with that status.
        AppFlow.tap(AppFlow.row(statuses, 1).findViewById(R.id.listitem_radiobutton)); // Verified
        AppFlow.tap(filter.findViewById(R.id.applyfilter_button));
        String shown = listed(home, "");
        assertTrue(shown, shown.contains("Monthly transit pass") && !shown.contains("Bus passes") && !shown.contains("Taxi to clinic"));

        AppFlow.tap(home.findViewById(R.id.fliter_layout));
        Dialog again = ShadowDialog.getLatestDialog();
        // Clearing and then applying with nothing chosen raises a prompt instead of filtering.
        AppFlow.tap(again.findViewById(R.id.clearfilter_button));
        AppFlow.tap(again.findViewById(R.id.applyfilter_button));
        assertTrue(latestDialog(), latestDialog().contains("Please select filter values"));
        // Choosing paid-to without typing search text raises a different prompt. The filter is
        // applied only after text is entered.
        AppFlow.tap(again.findViewById(R.id.paidto_radiobutton));
        AppFlow.tap(again.findViewById(R.id.applyfilter_button));
        assertTrue(latestDialog(), latestDialog().contains("Please enter search text"));
        AppFlow.type(again.findViewById(R.id.paidto_edittext), "corner");
        AppFlow.tap(again.findViewById(R.id.applyfilter_button));
        shown = listed(home, "");
        assertTrue(shown, shown.contains("Taxi to clinic") && !shown.contains("Bus passes") && !shown.contains("Monthly transit pass"));
        AppFlow.tap(home.findViewById(R.id.fliter_layout));
        TextView cancel = ShadowDialog.getLatestDialog().findViewById(R.id.cancelbutton);
        assertReadable(cancel);
        // A view shorter than its text layout would cut the line off.
        assertTrue(cancel.getHeight() + " px", cancel.getHeight() >= cancel.getLayout().getHeight()); // its line shows whole
        AppFlow.tap(cancel);
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());

        // Clearing the filter restores the full list, and the list's first row becomes the Bus
        // passes row.
        AppFlow.tap(home.findViewById(R.id.clearfilter_layout));
        RecyclerView list = home.findViewById(R.id.listRecipts);
        assertTrue(texts(AppFlow.row(list, 0)).contains("Bus passes"));
        // Spinner index 2 sorts by paid date. The idle lets the re-sorted list lay out before row
        // 0 is read.
        AppFlow.choose(home.findViewById(R.id.invoice_sort_spinner), 2); // Paid Date: the paid one first
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(AppFlow.row(list, 0)), texts(AppFlow.row(list, 0)).contains("Monthly transit pass"));
    }

    @Test
    public void aMonthWithoutInvoicesShowsNoRecordsInsteadOfTheLastList() throws Exception {
        AppFlow.start();
        Sds_HomeScreenActivity home = invoicesTab();
        AppFlow.tap(home.findViewById(R.id.view_receipt_tab));
        listed(home, "Taxi to clinic");
        AppFlow.tap(home.findViewById(R.id.imageBtn));
        android.widget.GridView months = ShadowDialog.getLatestDialog().findViewById(R.id.monthgrid);
        // getMonthValue is 1 to 12, so the index is 0 to 11. In March, 3 gives tile 8, six
        // positions after March's tile 2 if tile 0 holds January. In November, 11 gives tile 4.
        int empty = (java.time.LocalDate.now().getMonthValue() + 5) % 12; // half a year from the seed's invoices
        AppFlow.tap(ShellJobsTest.tile(months, empty));
        TextView none = home.findViewById(R.id.EmptyRecordsTextView);
        assertTrue(AppFlow.waitFor(none::isShown));
        assertEquals("No records found", none.getText().toString());
        assertTrue(!home.findViewById(R.id.listRecipts).isShown());
    }

    @Test
    public void aRowOpensItsInvoiceForEditingButARejectedOneAsksFirst() throws Exception {
        AppFlow.start();
        BudgetInvoiceActivity screen = invoices();
        AppFlow.tap(row(screen, "Taxi to clinic").findViewById(R.id.rowMain));
        // Tapping a rejected row asks before opening it. No leaves the list so the next row can be
        // tapped.
        assertTrue(latestDialog(), latestDialog().contains("rejected status"));
        AppFlow.tap(ShadowDialog.getLatestDialog().findViewById(R.id.noButton_layout));
        AppFlow.tap(row(screen, "Bus passes").findViewById(R.id.rowMain));
        // The edit form replaces the list in the same screen, so its amount field is awaited
        // before the fields are read.
        AppFlow.waitFor(() -> screen.findViewById(R.id.receipt_amount_edit) != null && screen.findViewById(R.id.receipt_amount_edit).isShown());
        assertEquals("Bus passes", ((EditText) screen.findViewById(R.id.receipt_description_edit)).getText().toString());
        assertEquals("45.00", ((EditText) screen.findViewById(R.id.receipt_amount_edit)).getText().toString());
        Spinner category = screen.findViewById(R.id.receipt_category_spinner); // its category, once its program's have come
        // The category spinner is filled only after the invoice's program categories arrive, so
        // its selection is polled.
        assertTrue(AppFlow.waitFor(() -> "Mileage".equals(String.valueOf(category.getSelectedItem()))));
    }

    @Test
    public void actionSheetClosesWhenTheScreenIsRecreated() throws Exception {
        AppFlow.start();
        // A controller from Robolectric is needed to call recreate(), so a second screen is built
        // from the same intent the first one got.
        org.robolectric.android.controller.ActivityController<BudgetInvoiceActivity> screen =
                org.robolectric.Robolectric.buildActivity(BudgetInvoiceActivity.class, invoices().getIntent()).setup();
        AppFlow.tap(row(screen.get(), "Bus passes").findViewById(R.id.imageViewOption));
        shadowOf(Looper.getMainLooper()).idle();
        screen.recreate(); // as a rotation does
        shadowOf(Looper.getMainLooper()).idle();
        // After recreation the new fragment manager holds no sheet under the tag. Tapping the
        // option again must still open a working sheet.
        assertEquals(null, screen.get().getSupportFragmentManager().findFragmentByTag("bottom_sheet_invoice"));
        AppFlow.tap(row(screen.get(), "Bus passes").findViewById(R.id.imageViewOption));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(((DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("bottom_sheet_invoice")).getDialog().isShowing());
    }

    @Test
    public void actionSheetOpensThePaymentsOfAnInvoiceAndOffersNoDeleteUnlessSubmitted() throws Exception {
        AppFlow.start();
        BudgetInvoiceActivity screen = invoices();
        assertTrue(!row(screen, "Monthly transit pass").findViewById(R.id.imgDelete).isShown()); // deleting is the sheet's
        AppFlow.tap(row(screen, "Monthly transit pass").findViewById(R.id.imageViewOption));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("bottom_sheet_invoice")).getDialog();
        assertReadable(sheet.findViewById(R.id.buttonViewPayments));
        assertReadable(sheet.findViewById(R.id.buttonViewHistory));
        // Only a submitted invoice offers Delete, so for this row the button is gone while View
        // Payments stays visible.
        assertEquals(View.GONE, sheet.findViewById(R.id.buttonDelete).getVisibility());
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.buttonViewPayments).getVisibility());
        AppFlow.tap(sheet.findViewById(R.id.buttonViewPayments));
        SdsInvoicePaymentHistoryActivity payments = open(SdsInvoicePaymentHistoryActivity.class, AppFlow.nextOfTheApp());
        String shown = shownWhen(payments, "CHK-40301");
        assertTrue(shown, shown.contains("120.0") && shown.contains("Partially Paid"));
        AppFlow.tap(payments.findViewById(R.id.payroll_pending_tab));
        // The pending tab's rows appear after the switch, so the screen text is polled for Billed
        // before the amount is checked.
        shown = shownWhen(payments, "Billed");
        assertTrue(shown, shown.contains("130.0"));
    }
}
