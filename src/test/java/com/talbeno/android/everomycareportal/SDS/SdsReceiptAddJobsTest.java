/*
 * Runs the SDS receipt-add screen end to end under Robolectric, checking results on screen and in
 * the records held by AppFlow.server. Static helpers open the SDS home on its invoice tab, fill
 * the add form, and open picker screens (payees, services, mileage trips) that were started for a
 * result. They then hand each finished screen's result back to the screen that started it. The
 * static home, set by addTab (directly or through edit), is read by shown, open, save, listShown
 * and photo, so one of those two must run first. Each test calls AppFlow.start() first and changes
 * server records before any screen is built.
 */
package com.talbeno.android.everomycareportal.SDS;

import static com.talbeno.android.everomycareportal.SDS.SdsBudgetJobsTest.client;
import static com.talbeno.android.everomycareportal.SDS.SdsBudgetJobsTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.gson.JsonObject;
import com.talbeno.android.everomycareportal.AppFlow;
import com.talbeno.android.everomycareportal.GlobalData;
import com.talbeno.android.everomycareportal.Mileage.DrawMapPath;
import com.talbeno.android.everomycareportal.Mileage.MileageDetailTripActivity;
import com.talbeno.android.everomycareportal.Mileage.MileageJobsTest;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.viewModel.InvoiceViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Jobs of the SDS receipt add screen and its pickers, through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class SdsReceiptAddJobsTest {

    /** The SDS home on its invoice tab, as the SDS module opens it; its add tab once programs have come. */
    static Sds_HomeScreenActivity home;

    /**
     * Builds the SDS home with the client and the portal referential as extras, switches it to its
     * invoice tab, and polls until the add fragment is shown with its programs loaded. The wait on
     * getPortalReferentialData makes sure the SDS_REFERENTIAL extra is not null when the home is
     * created. The result replaces the static home, so any activity from an earlier call is no
     * longer used by the other helpers.
     */
    static ReceiptAddFragment addTab() throws Exception {
        ClientInfo ann = client();
        GlobalData app = (GlobalData) RuntimeEnvironment.getApplication();
        AppFlow.waitFor(() -> app.getPortalReferentialData() != null);
        Intent i = new Intent().putExtra("INDIVIDUAL_DETAILS", ann).putExtra("SDS_REFERENTIAL", app.getPortalReferentialData());
        home = Robolectric.buildActivity(Sds_HomeScreenActivity.class, i).setup().get();
        AppFlow.tap(home.findViewById(R.id.receiptclick)); // the SDS bar's Invoice item
        // A one-element array lets the lambda below hand back the fragment that shown() found,
        // since a lambda cannot assign a local variable.
        ReceiptAddFragment[] f = new ReceiptAddFragment[1];
        AppFlow.waitFor(() -> (f[0] = shown()) != null);
        return f[0];
    }

    /** The add fragment shown with its programs loaded, or null. */
    static ReceiptAddFragment shown() {
        // The lookup has two levels: the receipt host sits in the home's frame_layout, and the add
        // or list fragment sits in that host's own innerframe_layout. Either level may still be
        // missing or have no view yet, and then the method returns null so the caller keeps
        // polling.
        Fragment receipt = home.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        if (receipt == null || receipt.getView() == null) {
            return null;
        }
        Fragment f = receipt.getChildFragmentManager().findFragmentById(R.id.innerframe_layout);
        if (!(f instanceof ReceiptAddFragment) || f.getView() == null) {
            return null;
        }
        // A program adapter with a single item is still treated as not loaded; only a count above
        // one returns the fragment.
        Spinner programs = f.getView().findViewById(R.id.receipt_program_spinner);
        return programs.getAdapter() != null && programs.getAdapter().getCount() > 1 ? (ReceiptAddFragment) f : null;
    }

    /**
     * Selects the spinner entry whose String.valueOf equals text, waiting until the adapter holds
     * it, so a list filled later by an earlier choice (such as categories after a program) is
     * handled.
     */
    static void pick(ReceiptAddFragment f, int spinner, String text) throws InterruptedException {
        Spinner s = f.getView().findViewById(spinner);
        int[] at = {-1};
        AppFlow.waitFor(() -> {
            // The adapter is read again on every pass, because it may be null or replaced while
            // the wait polls.
            for (int i = 0; s.getAdapter() != null && i < s.getAdapter().getCount(); i++) {
                if (String.valueOf(s.getAdapter().getItem(i)).equals(text)) {
                    at[0] = i;
                    return true;
                }
            }
            return false;
        });
        AppFlow.choose(s, at[0]);
        // Idling the main looper lets the spinner's selection listener run before the caller goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks the view and opens the screen it starts for a result, as started. */
    static <T extends Activity> T open(View click, Class<T> type) {
        // The click only queues the start; idling lets the fragment or activity issue it before
        // the queue is read.
        AppFlow.tap(click);
        shadowOf(Looper.getMainLooper()).idle();
        // Started intents are taken in order from the home and discarded until one targets the
        // requested class. Only screens started through home are seen, and the loop ends only once
        // a matching intent turns up.
        ShadowActivity.IntentForResult r;
        do {
            r = shadowOf(home).getNextStartedActivityForResult();
        } while (!r.intent.getComponent().getClassName().equals(type.getName()));
        // The new screen is built from the very intent the app started, so it sees the same extras
        // the app passed.
        return Robolectric.buildActivity(type, r.intent).setup().get();
    }

    /** The result a finished screen set, handed to the screen that started it (the receipt's host or another screen). */
    static void back(Activity from, Activity to, Intent request) {
        // Guards that the screen really ended itself before its result is delivered.
        assertTrue(from.isFinishing());
        // The request must be the intent the finished screen was started with; the shadow uses it
        // to find the request code that onActivityResult receives alongside the screen's result
        // code and data.
        shadowOf(to).receiveResult(request, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Reads every text in the most recently created dialog, which may be the one just shown or an
     * earlier one if no new dialog opened.
     */
    static String dialogText() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * Taps the row of the list whose texts include text, then idles so the row's click handler
     * finishes.
     */
    static void tapRow(Activity a, int list, String text) throws InterruptedException {
        AppFlow.tap(SdsReceiptJobsTest.row((RecyclerView) a.findViewById(list), text));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the receipt list tab, once it shows the text. */
    static String listShown(String text) throws InterruptedException {
        // The receipt host is looked up once, before the wait, so it must already be in place.
        // Only its child fragment is polled, until it is the list fragment and its rows show text.
        Fragment receipt = home.getSupportFragmentManager().findFragmentById(R.id.frame_layout);
        AppFlow.waitFor(() -> {
            Fragment f = receipt.getChildFragmentManager().findFragmentById(R.id.innerframe_layout);
            return f instanceof ReceiptListFragment && f.getView() != null && SdsReceiptJobsTest.rows(f.getView().findViewById(R.id.listRecipts)).contains(text);
        });
        // The rows are read again after the wait returns, so the texts reflect the list as it
        // stands then.
        return SdsReceiptJobsTest.rows(receipt.getChildFragmentManager().findFragmentById(R.id.innerframe_layout).getView().findViewById(R.id.listRecipts));
    }

    /**
     * A receipt saved with the network off gets the offline toast and appears in the list with its
     * payee. The server has no record of it, since nothing was sent.
     */
    @Test
    public void receiptSavedOfflineIsStoredForSyncAndListed() throws Exception {
        AppFlow.start();
        filledIn(addTab(), "30.00", "Ride home");
        // Going offline after the form is filled means the program, category and payee lists were
        // still loaded online.
        SdsNotesJobsTest.offline();
        AppFlow.tap(save());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Data saved offline", ShadowToast.getTextOfLatestToast());
        String list = listShown("Ride home");
        assertTrue(list, list.contains("Ride home") && list.contains("Clackamas Transit"));
        assertEquals(null, AppFlow.server.first("receipts", "description", "Ride home"));
    }

    /**
     * The save button is looked up inside the sds_home layout, so it is the home's own save and
     * not another view with the same id.
     */
    static TextView save() {
        return home.findViewById(R.id.sds_home).findViewById(R.id.attendance_savebutton);
    }

    static void type(View root, int id, String text) {
        AppFlow.type(root.findViewById(id), text);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300)); // the form scrolls to the caret, as for a person
    }

    /** A receipt of program 12, category Mileage, with the amount and description, paid to Clackamas Transit. */
    static ReceiptAddFragment filledIn(ReceiptAddFragment f, String amount, String description) throws Exception {
        // Each pick waits for its item, so the category is chosen only once its list holds
        // Mileage. The payee is picked on the vendor list screen, and its result goes to home, not
        // to the fragment. Last, the fragment's InvoiceViewModel (ViewModelProvider on the
        // fragment returns the fragment's own instance) must hold the category detail before the
        // form is returned.
        pick(f, R.id.receipt_program_spinner, "Community Transportation");
        pick(f, R.id.receipt_category_spinner, "Mileage");
        type(f.getView(), R.id.receipt_amount_edit, amount);
        type(f.getView(), R.id.receipt_description_edit, description);
        InvoiceVendorListActivity payees = open(f.getView().findViewById(R.id.receipt_payee_text), InvoiceVendorListActivity.class);
        tapRow(payees, R.id.recyclerViewClientVendor, "Clackamas Transit");
        back(payees, home, payees.getIntent());
        InvoiceViewModel category = new ViewModelProvider(f).get(InvoiceViewModel.class);
        AppFlow.waitFor(() -> category.getCategoryDetailLiveData().getValue() != null);
        return f;
    }

    /**
     * With the category marked as needing acknowledgement, saving shows an attestation dialog.
     * Confirming it stores the receipt as SUBMITTED with the amount, the payee's vendor id, the
     * acknowledgement flag and the attestation text, and the list then shows it as Submitted.
     */
    @Test
    public void newReceiptIsSavedAndListedAsSubmitted() throws Exception {
        AppFlow.start();
        // Turning on isAcknowledgementrequired for item type 42 in the server data is what makes
        // the attestation dialog appear on save.
        AppFlow.server.first("invoiceCategories", "sdsItemTypeID", 42).addProperty("isAcknowledgementrequired", 1);
        ReceiptAddFragment f = filledIn(addTab(), "25.00", "Ride to the market");
        assertEquals("Clackamas Transit", ((TextView) f.getView().findViewById(R.id.receipt_payee_text)).getText().toString());
        AppFlow.tap(save());
        Dialog[] attest = new Dialog[1];
        // The dialogs that are showing are scanned for the attestation wording. attest[0] is set
        // to each dialog as it is checked, and anyMatch stops at the first match, so after the
        // wait it holds the matching dialog.
        assertTrue(dialogText(), AppFlow.waitFor(() -> ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing)
                .anyMatch(d -> texts((attest[0] = d).getWindow().getDecorView()).contains("I attest that this invoice is true and correct."))));
        AppFlow.tap(attest[0].findViewById(R.id.yesButton_layout));
        assertTrue(AppFlow.waitFor(() -> AppFlow.server.first("receipts", "description", "Ride to the market") != null));
        JsonObject r = AppFlow.server.first("receipts", "description", "Ride to the market");
        assertEquals("SUBMITTED", r.get("status").getAsString());
        assertEquals("25.00", r.get("amount").getAsString());
        // The vendor id stored is the one the chosen payee row carries in the server data, not its
        // display name.
        assertEquals("66", r.get("vendorID").getAsString());
        assertEquals(1, r.get("isAcknowledged").getAsInt());
        assertEquals("I attest that this invoice is true and correct.", r.get("invoiceAttestation").getAsString());
        String list = listShown("Ride to the market");
        assertTrue(list, list.contains("Ride to the market") && list.contains("Submitted"));
    }

    /**
     * Three checks are shown in turn, and none of them stores a receipt. First, saving with only
     * an amount lists the missing Program, Category and Payee. Next, after the budget is changed,
     * an amount outside the category's range gives the range message. Last, a valid amount gives
     * the remaining-budget message.
     */
    @Test
    public void receiptChecksGiveTheirMessages() throws Exception {
        AppFlow.start();
        ReceiptAddFragment f = addTab();
        type(f.getView(), R.id.receipt_amount_edit, "25.00");
        AppFlow.tap(save());
        String missing = dialogText();
        assertTrue(missing, missing.contains("Program") && missing.contains("Category") && missing.contains("Payee"));
        // The allowed amount of budget 805 is changed before the form is filled, so the
        // remaining-budget check works from that value.
        AppFlow.server.first("budgets", "budgetMasterId", 805).addProperty("amountAllowed", 150.0);
        filledIn(f, "250.00", "Too much");
        AppFlow.tap(save());
        assertTrue(dialogText(), dialogText().contains("The amount for this category must be between 0.00 and 200.00"));
        // Typing again replaces the over-range amount in the same form; the program, category and
        // payee stay chosen.
        type(f.getView(), R.id.receipt_amount_edit, "25.00");
        AppFlow.tap(save());
        // The remaining-budget message is waited for, not read at once, because it appears only
        // after the range check passes.
        AppFlow.waitFor(() -> dialogText().contains("remaining budget"));
        assertTrue(dialogText(), dialogText().contains("The amount exceeds the remaining budget of -10.00."));
        assertEquals(null, AppFlow.server.first("receipts", "description", "Too much"));
    }

    /**
     * The add-payee dialog shows its field hints and buttons. An empty Done lists the missing
     * fields, and a filled Done stores the vendor on the server. The new row then appears on the
     * list screen, and picking it fills the payee field of the form.
     */
    @Test
    public void payeeIsAddedSavedAndPicked() throws Exception {
        AppFlow.start();
        ReceiptAddFragment f = addTab();
        InvoiceVendorListActivity payees = open(f.getView().findViewById(R.id.receipt_payee_text), InvoiceVendorListActivity.class);
        AppFlow.tap(payees.findViewById(R.id.addnew_imagebutton));
        Dialog add = ShadowDialog.getLatestDialog();
        // The hints come out in layout order, each followed by a bar, so the expected string also
        // pins the order of the fields.
        assertEquals("Name|Address line 1|Address line 2|Address line 3|Address line 4|Address line 5|City|Zip|", hints(add.getWindow().getDecorView()));
        assertEquals("Cancel", ((TextView) add.findViewById(R.id.btnCancel)).getText().toString());
        assertEquals("Done", ((TextView) add.findViewById(R.id.btnDone)).getText().toString());
        AppFlow.tap(add.findViewById(R.id.btnDone));
        shadowOf(Looper.getMainLooper()).idle();
        String missing = dialogText();
        assertTrue(missing, missing.contains("Name") && missing.contains("Address") && missing.contains("City") && missing.contains("Zip"));
        type(add.getWindow().getDecorView(), R.id.editTextName, "Main Street Cabs");
        type(add.getWindow().getDecorView(), R.id.editTextAddress1, "5 Main St");
        type(add.getWindow().getDecorView(), R.id.editTextCity, "Oregon City");
        type(add.getWindow().getDecorView(), R.id.editTextZip, "97045");
        AppFlow.tap(add.findViewById(R.id.btnDone));
        // The vendor is stored under client id 1003, as the next assertion checks.
        assertTrue(AppFlow.waitFor(() -> AppFlow.server.first("invoiceVendors", "displayName", "Main Street Cabs") != null));
        assertEquals(1003, AppFlow.server.first("invoiceVendors", "displayName", "Main Street Cabs").get("clientId").getAsInt());
        tapRow(payees, R.id.recyclerViewClientVendor, "Main Street Cabs");
        back(payees, home, payees.getIntent());
        assertEquals("Main Street Cabs", ((TextView) f.getView().findViewById(R.id.receipt_payee_text)).getText().toString());
    }

    /** The hints of the fields under a view, joined by "|". */
    static String hints(View v) {
        // The view tree is walked depth first. A null hint is appended as the word null, because
        // StringBuilder appends null that way.
        StringBuilder b = new StringBuilder();
        if (v instanceof EditText) {
            b.append(((EditText) v).getHint()).append('|');
        }
        // The loop condition checks for ViewGroup on each pass, so a leaf view ends the walk at
        // once.
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            b.append(hints(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    static void time(Activity a, String handler, int hour) {
        // "in" taps the view showing the words Time In; any other handler value taps the time-out
        // button. The picker's hour is set with minute 0, so whole hours are the only times this
        // helper can enter.
        AppFlow.tap(handler.equals("in") ? SdsBudgetJobsTest.word(a, "Time In") : a.findViewById(R.id.imageButtonTimeOut));
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        d.updateTime(hour, 0);
        AppFlow.tap(d.getButton(DialogInterface.BUTTON_POSITIVE));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A service line from the services screen: times in and out (hours of the day) and the rate. */
    static InvoiceServiceAddActivity serviceLine(InvoiceServiceListingActivity services, int in, int out, String rate) throws Exception {
        AppFlow.tap(services.findViewById(R.id.btnAddService));
        ShadowActivity.IntentForResult r = shadowOf(services).getNextStartedActivityForResult();
        InvoiceServiceAddActivity add = Robolectric.buildActivity(InvoiceServiceAddActivity.class, r.intent).setup().get();
        time(add, "in", in);
        time(add, "out", out);
        type(add.getWindow().getDecorView(), R.id.editTextRatePerHour, rate);
        AppFlow.tap(add.findViewById(R.id.attendance_savebutton));
        return add;
    }

    /**
     * Service line checks run in order: a missing rate, a rate under the minimum, an overlap with
     * a stored invoice, and an overlap with a line already on this invoice. After that the one
     * valid line is saved with the receipt, keeping its date, time in and daily total.
     */
    @Test
    public void serviceLinesAreCheckedAndSavedWithTheReceipt() throws Exception {
        AppFlow.start();
        String today = java.time.LocalDate.now().toString();
        // Moving the first service of stored receipt 7001 to today puts it on the same day as the
        // new lines, so the cross-invoice overlap check has something to find.
        AppFlow.server.first("receipts", "sdsReceiptID", 7001).getAsJsonArray("sdsfrrServiceList").get(0).getAsJsonObject().addProperty("pServiceDate", today);
        ReceiptAddFragment f = filledIn(addTab(), "60.00", "Escort to clinic");
        InvoiceServiceListingActivity services = open(f.getView().findViewById(R.id.receipt_services_text), InvoiceServiceListingActivity.class);
        // An empty rate string leaves the rate field blank, which gives the Rate Paid/Hr message.
        InvoiceServiceAddActivity add = serviceLine(services, 13, 16, "");
        assertTrue(dialogText(), dialogText().contains("Rate Paid/Hr"));
        type(add.getWindow().getDecorView(), R.id.editTextRatePerHour, "10");
        AppFlow.tap(add.findViewById(R.id.attendance_savebutton));
        assertTrue(dialogText(), dialogText().contains("Minimum Rate Paid/Hr is 15.00"));
        add = serviceLine(services, 10, 12, "20");  // the stored receipt 7001 has 9-11 today
        AppFlow.waitFor(() -> dialogText().contains("overlaps"));
        assertTrue(dialogText(), dialogText().contains("overlaps a service of invoice 7001"));
        // 13 to 16 is three hours at a rate of 20, so the line's daily total is 3 × 20 = 60, the
        // value asserted after the receipt is saved.
        add = serviceLine(services, 13, 16, "20");
        AppFlow.waitFor(add::isFinishing);
        back(add, services, add.getIntent());
        // Tapping the stored line's row starts the add screen again, for editing that line.
        AppFlow.tap(SdsReceiptJobsTest.row((RecyclerView) services.findViewById(R.id.history_recyclerview), "Hrs").findViewById(R.id.mainLayout));
        assertEquals(0, shadowOf(services).getNextStartedActivityForResult().intent.getIntExtra("EDIT_POSITION", -1)); // the line opens for editing
        // 14 to 15 lies inside the saved 13 to 16 line, so this new line is refused as overlapping
        // entries already on the invoice.
        add = serviceLine(services, 14, 15, "20");
        assertTrue(dialogText(), dialogText().contains("You cannot enter time that overlaps with existing entries"));
        // Add to invoice ends the services screen, and its result reaches the form through home;
        // the form then counts one service.
        AppFlow.tap(services.findViewById(R.id.txtAddtoInvoice));
        back(services, home, services.getIntent());
        assertTrue(texts(f.getView()), texts(f.getView()).contains("Services (1)"));
        AppFlow.tap(save());
        assertTrue(AppFlow.waitFor(() -> AppFlow.server.first("receipts", "description", "Escort to clinic") != null));
        JsonObject line = AppFlow.server.first("receipts", "description", "Escort to clinic").getAsJsonArray("sdsfrrServiceList").get(0).getAsJsonObject();
        assertEquals(today, line.get("pServiceDate").getAsString());
        assertTrue(line.toString(), line.get("pTimeIn").getAsString().endsWith("13:00:00.000"));
        assertEquals(60.0, line.get("totalAmountPaidPerDay").getAsDouble(), 0.001);
    }

    /**
     * A time out of 15:30 after a time in of 13:00 gives 2 Hrs 30 Mins. The duration is shown in
     * the list row and again when the line is reopened for editing.
     */
    @Test
    public void serviceHoursKeepTheirMinutes() throws Exception {
        AppFlow.start();
        ReceiptAddFragment f = filledIn(addTab(), "50.00", "Half past");
        InvoiceServiceListingActivity services = open(f.getView().findViewById(R.id.receipt_services_text), InvoiceServiceListingActivity.class);
        AppFlow.tap(services.findViewById(R.id.btnAddService));
        InvoiceServiceAddActivity add = Robolectric.buildActivity(InvoiceServiceAddActivity.class, shadowOf(services).getNextStartedActivityForResult().intent).setup().get();
        time(add, "in", 13);
        // The time out is set here by hand, because time() always uses minute 0.
        AppFlow.tap(add.findViewById(R.id.imageButtonTimeOut));
        TimePickerDialog d = (TimePickerDialog) ShadowDialog.getLatestDialog();
        d.updateTime(15, 30);
        AppFlow.tap(d.getButton(DialogInterface.BUTTON_POSITIVE));
        type(add.getWindow().getDecorView(), R.id.editTextRatePerHour, "20");
        AppFlow.tap(add.findViewById(R.id.attendance_savebutton));
        AppFlow.waitFor(add::isFinishing);
        back(add, services, add.getIntent());
        View row = SdsReceiptJobsTest.row((RecyclerView) services.findViewById(R.id.history_recyclerview), "Hrs");
        assertEquals("2 Hrs 30 Mins", ((TextView) row.findViewById(R.id.textViewNoOfHours)).getText().toString());
        AppFlow.tap(row.findViewById(R.id.mainLayout));
        add = Robolectric.buildActivity(InvoiceServiceAddActivity.class, shadowOf(services).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("2 Hrs 30 Mins", ((TextView) add.findViewById(R.id.editTextNoOfHours)).getText().toString());
    }

    /**
     * A receipt screen opened from a link shows only the linked receipt. The test checks this with
     * the id given as a list of strings and again as a single int extra.
     */
    @Test
    public void aLinkToAReceiptShowsThatReceipt() throws Exception {
        AppFlow.start();
        Intent rejected = new Intent().putExtra("INDIVIDUAL_DETAILS", client()).putExtra("BUDGETDETAILS_CALL", true);
        ArrayList<String> records = new ArrayList<>();
        records.add("7004"); // last month's
        // new Intent(rejected) copies the base intent, so each screen gets its own RECEIPT_ARRAY
        // extra on top of the client extras.
        BudgetInvoiceActivity screen = Robolectric.buildActivity(BudgetInvoiceActivity.class, new Intent(rejected).putExtra("RECEIPT_ARRAY", records)).setup().get();
        String shown = SdsReceiptJobsTest.listed(screen, "Transit pass");
        assertTrue(shown, !shown.contains("Bus passes") && !shown.contains("Taxi to clinic"));
        screen = Robolectric.buildActivity(BudgetInvoiceActivity.class, new Intent(rejected).putExtra("RECEIPT_ARRAY", 7003)).setup().get();
        shown = SdsReceiptJobsTest.listed(screen, "Taxi to clinic");
        assertTrue(shown, !shown.contains("Bus passes") && !shown.contains("Transit pass"));
    }

    /** The trip's comment typed in the dialog its comment field opens, saved there, then the trip saved. */
    static void commentAndSave(MileageDetailTripActivity m, String comment) {
        MileageJobsTest.comment(m.findViewById(R.id.comment_edittext), comment);
        AppFlow.tap(m.findViewById(R.id.attendance_savebutton));
    }

    /**
     * A trip added from the receipt's trip list runs on the receipt's program. Its miles come from
     * the directions answer, and it returns to the form as one trip. On save it is stored linked
     * to the new receipt's id.
     */
    @Test
    public void mileageTripIsAddedReturnedToTheReceiptAndSavedWithIt() throws Exception {
        AppFlow.start();
        ReceiptAddFragment f = filledIn(addTab(), "9.00", "Trips to clinic");
        InvoiceMileageListingActivity trips = open(f.getView().findViewById(R.id.receipt_mileage_text), InvoiceMileageListingActivity.class);
        ShadowActivity.IntentForResult[] r = new ShadowActivity.IntentForResult[1];
        AppFlow.waitFor(() -> { // the trip screen is opened with the trips' referential once it has come
            AppFlow.tap(SdsBudgetJobsTest.word(trips, "Add Transportation"));
            r[0] = shadowOf(trips).getNextStartedActivityForResult();
            return r[0].intent.getParcelableExtra("REFERENTIALDATA") != null;
        });
        // PARENT_INVOICE marks the trip screen as opened from an invoice, which the next comment
        // notes keeps its program fixed.
        assertTrue(r[0].intent.getBooleanExtra("PARENT_INVOICE", false));
        MileageDetailTripActivity m = Robolectric.buildActivity(MileageDetailTripActivity.class, r[0].intent).setup().get();
        Spinner program = m.findViewById(R.id.spinnerProgram); // inside a receipt: disabled, on the receipt's program
        assertEquals("Community Transportation|", texts(program)); // the words it shows
        // typed by hand in Oregon: not her saved place "Home", which a typed place may not repeat
        MileageJobsTest.save(MileageJobsTest.fill(MileageJobsTest.placeDialog(m.findViewById(R.id.editSource)), "Her home", "720 Main St", "Oregon City", "97045"));
        MileageJobsTest.save(MileageJobsTest.fill(MileageJobsTest.placeDialog(m.findViewById(R.id.editDestination)), "Clinic", "1200 NE Broadway St", "Portland", "97232"));
        TextView miles = m.findViewById(R.id.editTextMiles);
        // the route the screen asks for once the device's map has both markers
        new DrawMapPath(m).new FetchUrl().execute("https://maps.googleapis.com/maps/api/directions/json?"
                + "origin=45.357,-122.606&destination=45.535,-122.653&sensor=false&mode=driving&key=k");
        assertTrue(AppFlow.waitFor(() -> "12.5".equals(miles.getText().toString())));
        commentAndSave(m, "Clinic visit");
        AppFlow.waitFor(m::isFinishing);
        // The request passed is the intent the trip list started, so the trip list receives the
        // trip screen's result.
        back(m, trips, r[0].intent);
        AppFlow.tap(trips.findViewById(R.id.txtAddtoInvoice));
        back(trips, home, trips.getIntent());
        assertTrue(texts(f.getView()), texts(f.getView()).contains("Mileage Trips (1), 12.5 miles"));
        AppFlow.tap(save()); // the new trip is saved first, then the receipt that lists it
        assertTrue(AppFlow.waitFor(() -> AppFlow.server.first("receipts", "description", "Trips to clinic") != null));
        // The trip is looked up by the receipt id the server gave the new receipt, which checks
        // that the trip was linked to that receipt.
        JsonObject trip = AppFlow.server.first("mileageTrips", "receiptID", AppFlow.server.first("receipts", "description", "Trips to clinic").get("sdsReceiptID").getAsInt());
        assertEquals("12.5", trip.getAsJsonArray("mileageTrip_Reslt").get(0).getAsJsonObject().get("miles").getAsString());
        assertEquals(12, trip.get("therapyID").getAsInt()); // under the receipt's program
    }

    /** The stored receipt of the list row, opened for editing once its program is shown. */
    static ReceiptAddFragment edit(String row) throws Exception {
        // addTab builds the home first. The list tab is then opened and the stored receipt's row
        // tapped. The wait requires a program selection above position 0, so the form is returned
        // only once the stored program is on show.
        addTab();
        AppFlow.tap(home.findViewById(R.id.view_receipt_tab));
        AppFlow.tap(SdsReceiptJobsTest.row(home, row).findViewById(R.id.rowMain));
        ReceiptAddFragment[] f = new ReceiptAddFragment[1];
        AppFlow.waitFor(() -> (f[0] = shown()) != null && ((Spinner) f[0].getView().findViewById(R.id.receipt_program_spinner)).getSelectedItemPosition() > 0);
        return f[0];
    }

    /** A JPEG picked from the gallery for the receipt and described. */
    static void photo(ReceiptAddFragment f, String description) throws Exception {
        // Item 1 of the chooser dialog's list is tapped, and the intent it starts from home is
        // answered with a file URI.
        AppFlow.tap(f.getView().findViewById(R.id.receipt_addphoto_button));
        AppFlow.tap(com.talbeno.android.everomycareportal.ShellJobsTest.tile(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView(), 1)); // Gallery
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        // A real 64 by 48 JPEG is written with ImageIO, so the file handed back is a readable
        // image.
        java.io.File picked = java.io.File.createTempFile("picked", ".jpg");
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", picked);
        shadowOf(home).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(picked)));
        shadowOf(Looper.getMainLooper()).idle();
        // The description dialog opened after the pick is the latest one; its text is saved as the
        // photo's description.
        Dialog d = ShadowDialog.getLatestDialog();
        type(d.getWindow().getDecorView(), R.id.comments_EditText, description);
        AppFlow.tap(d.findViewById(R.id.commentsSaveButton));
    }

    /**
     * Editing a stored receipt changes its amount and description and adds a new photo while
     * removing the stored one. The saved record then has one attachment, with the new description,
     * and the list shows the new amount.
     */
    @Test
    public void storedReceiptIsEditedAndSavedWithANewPhotoInsteadOfItsOldOne() throws Exception {
        AppFlow.start();
        // Camera and media permissions are granted before the form opens, so the photo path finds
        // them already granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO);
        ReceiptAddFragment f = edit("Bus passes");
        android.widget.LinearLayout photos = f.getView().findViewById(R.id.receipt_photo_layout);
        // Before the change, the first child of the photo strip is the stored photo, identified by
        // its content description.
        assertEquals("bus_ticket", photos.getChildAt(0).getContentDescription());
        type(f.getView(), R.id.receipt_amount_edit, "48.50");
        type(f.getView(), R.id.receipt_description_edit, "Bus passes, December");
        photo(f, "Pass receipt");
        AppFlow.tap(photos.getChildAt(0)); // the stored photo, removed after the question
        AppFlow.tap(ShadowDialog.getLatestDialog().findViewById(R.id.yesButton_layout));
        // After the new photo is added and the stored one removed, a single photo is left in the
        // strip.
        assertEquals(1, photos.getChildCount());
        AppFlow.tap(save());
        // r is fetched once before the save finishes. The wait reads its description again, so it
        // relies on the server updating this same object.
        JsonObject r = AppFlow.server.first("receipts", "sdsReceiptID", 7001);
        assertTrue(AppFlow.waitFor(() -> "Bus passes, December".equals(r.get("description").getAsString())));
        assertEquals("48.50", r.get("amount").getAsString());
        com.google.gson.JsonArray attached = r.getAsJsonArray("attachments");
        assertEquals(attached.toString(), 1, attached.size());
        assertEquals("Pass receipt", attached.get(0).getAsJsonObject().get("docDesc").getAsString());
        String list = listShown("Bus passes, December");
        assertTrue(list, list.contains("48.50"));
    }

    /**
     * A stored receipt that has a linked trip shows the trip's count and miles and its own
     * category. Saving with a new amount stores the trip's miles on the receipt and keeps the trip
     * linked.
     */
    @Test
    public void storedReceiptShowsItsTripAndSavesItsMiles() throws Exception {
        AppFlow.start();
        // Linking trip 9011 to receipt 7001 in the server data is what makes the form show a trip.
        AppFlow.server.first("mileageTrips", "transportationID", 9011).addProperty("receiptID", 7001);
        ReceiptAddFragment f = edit("Bus passes");
        assertTrue(texts(f.getView()), AppFlow.waitFor(() -> texts(f.getView()).contains("Mileage Trips (1), 12.6 miles")));
        Spinner category = f.getView().findViewById(R.id.receipt_category_spinner); // its category, once its program's have come
        // The category is waited for on its own, because it can be selected only after the
        // program's categories have loaded.
        assertTrue(AppFlow.waitFor(() -> "Mileage".equals(String.valueOf(category.getSelectedItem()))));
        type(f.getView(), R.id.receipt_amount_edit, "46.00");
        AppFlow.tap(save());
        JsonObject r = AppFlow.server.first("receipts", "sdsReceiptID", 7001);
        assertTrue(AppFlow.waitFor(() -> "46.00".equals(r.get("amount").getAsString())));
        assertEquals("12.6", r.get("miles").getAsString());
        assertEquals(7001, AppFlow.server.first("mileageTrips", "transportationID", 9011).get("receiptID").getAsInt());
    }

    /** The row of the invoice's trip list that shows the miles. */
    static View tripRow(InvoiceMileageListingActivity trips, String miles) throws InterruptedException {
        return SdsReceiptJobsTest.row((RecyclerView) trips.findViewById(R.id.history_recyclerview), miles);
    }

    /**
     * Two trips are linked to receipt 7001. One is edited with a new comment, the other is
     * deleted, and only one is then listed on the form. On save, the deleted trip's receiptID is
     * set to 0, while the edited one stays linked with its comment.
     */
    @Test
    public void invoiceTripIsEditedAnotherDeletedAndTheSavedReceiptKeepsOnlyTheEditedOne() throws Exception {
        AppFlow.start();
        for (int id : new int[]{9011, 9012}) {
            AppFlow.server.first("mileageTrips", "transportationID", id).addProperty("receiptID", 7001);
            AppFlow.server.first("mileageTrips", "transportationID", id).addProperty("therapyID", 12); // the receipt's program
        }
        // Setting trip 9012 to 3.5 miles makes the two rows differ, so each can be found by its
        // miles text.
        AppFlow.server.first("mileageTrips", "transportationID", 9012).getAsJsonArray("mileageTrip_Reslt").get(0).getAsJsonObject().addProperty("miles", 3.5);
        ReceiptAddFragment f = edit("Bus passes");
        InvoiceMileageListingActivity trips = open(f.getView().findViewById(R.id.receipt_mileage_text), InvoiceMileageListingActivity.class);
        AppFlow.tap(tripRow(trips, "12.6 mi.").findViewById(R.id.transportationitemlayout));
        ShadowActivity.IntentForResult r = shadowOf(trips).getNextStartedActivityForResult();
        MileageDetailTripActivity m = Robolectric.buildActivity(MileageDetailTripActivity.class, r.intent).setup().get();
        // Idling lets the trip screen load the trip's data before the comment is typed over it.
        shadowOf(Looper.getMainLooper()).idle();
        commentAndSave(m, "Day center and back");
        AppFlow.waitFor(m::isFinishing);
        back(m, trips, r.intent);
        // The delete asks to confirm first; the tap on yes below removes the trip from the list.
        AppFlow.tap(tripRow(trips, "3.5 mi.").findViewById(R.id.imgDelete));
        assertTrue(dialogText(), dialogText().contains("Are you sure to delete the trip?"));
        AppFlow.tap(ShadowDialog.getLatestDialog().findViewById(R.id.yesButton_layout));
        AppFlow.tap(trips.findViewById(R.id.txtAddtoInvoice));
        back(trips, home, trips.getIntent());
        assertTrue(texts(f.getView()), texts(f.getView()).contains("Mileage Trips (1), 12.6 miles"));
        AppFlow.tap(save());
        assertTrue(AppFlow.waitFor(() -> AppFlow.server.first("mileageTrips", "transportationID", 9012).get("receiptID").getAsInt() == 0));
        JsonObject kept = AppFlow.server.first("mileageTrips", "transportationID", 9011);
        assertEquals(7001, kept.get("receiptID").getAsInt());
        assertEquals("Day center and back", kept.get("comment").getAsString());
    }
}
