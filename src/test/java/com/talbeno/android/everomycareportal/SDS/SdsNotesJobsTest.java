/*
 * Tests the SDS notes screens under Robolectric: daily notes, monthly summary notes and monthly
 * summaries. Each test reads and edits AppFlow.server's JSON tables directly. ann() must run first
 * in each test, because it starts the flow and waits for the referential data in GlobalData that
 * the SDS home intents carry. Results are read back from the UI: dialogWith finds the newest
 * showing dialog with a given view, alert reads its message, and pdf reads the file handed to the
 * PDF viewer. Month values are relative strings such as "@-1/01", which SdsNotesApi_day turns into
 * MM-dd-yyyy dates for the current month. Private screen state is read by reflection through
 * field().
 */
package com.talbeno.android.everomycareportal.SDS;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.talbeno.android.everomycareportal.AppFlow;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.R;
import com.talbeno.android.everomycareportal.Utils.PDFViewActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The SDS notes jobs: daily notes and monthly summary notes, through their screens. */
@RunWith(RobolectricTestRunner.class)
public class SdsNotesJobsTest {

    /**
     * Signed in as asolo; her individual 1003 (Ann Solo) as the launchpad hands it on, once the launchpad's referential
     * load has set her flags (discharge buffer) and the user's signature flag.
     */
    static ClientInfo ann() throws Exception {
        // The wait on getPortalReferentialData matters: monthlyNotes and the dashboard test put
        // that object into their intents, and it is null until the home screen's load finishes.
        AppFlow.start();
        com.talbeno.android.everomycareportal.HomeActivity home = AppFlow.home();
        assertTrue(AppFlow.waitFor(() -> ((com.talbeno.android.everomycareportal.GlobalData) home.getApplication()).getPortalReferentialData() != null));
        return home.getIntent().getParcelableExtra("INDIVIDUAL");
    }

    static <T extends Activity> T open(Class<T> type, ClientInfo client) {
        return Robolectric.buildActivity(type, new Intent().putExtra("INDIVIDUAL_DETAILS", client)).setup().get();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** The message of the alert dialog shown last. */
    static String alert() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Gives null when there is no dialog, when the last one is closed or when it has no
        // txtMessage view; the waitFor checks compare with equals on the expected string, so a
        // null result keeps them polling instead of throwing.
        View m = d == null || !d.isShowing() ? null : d.findViewById(R.id.txtMessage);
        return m == null ? null : ((TextView) m).getText().toString();
    }

    /**
     * Gives the first row of the table whose field equals the value; the delete tests use a null
     * result to mean the row is gone.
     */
    static JsonObject row(String table, String field, Object value) {
        return AppFlow.server.first(table, field, value);
    }

    /** The text of the PDF the app opened next in its viewer. */
    static String pdf() throws Exception {
        // A one-element array lets the lambda keep the intent it matched. The poll holds only when
        // that intent targets PDFViewActivity.
        Intent[] i = new Intent[1];
        assertTrue(AppFlow.waitFor(() -> (i[0] = AppFlow.nextOfTheApp()) != null && i[0].getComponent().getClassName().equals(PDFViewActivity.class.getName())));
        // ISO_8859_1 maps each byte to one char, so the raw bytes of the file can be searched for
        // plain text without decoding errors.
        return new String(Files.readAllBytes(((File) i[0].getSerializableExtra("PDF_FILE")).toPath()), StandardCharsets.ISO_8859_1);
    }

    /** The dialog shown last that holds the view (waits for it). */
    static Dialog dialogWith(int id) throws Exception {
        Dialog[] d = new Dialog[1];
        assertTrue(AppFlow.waitFor(() -> {
            java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
            // Scans from the newest shown dialog back to the oldest and stops at the first one
            // that is showing and holds the view, so an older dialog with the same layout is never
            // returned over a newer one.
            for (int k = shown.size() - 1; k >= 0 && d[0] == null; k--) {
                if (shown.get(k).isShowing() && shown.get(k).findViewById(id) != null) {
                    d[0] = shown.get(k);
                }
            }
            return d[0] != null;
        }));
        return d[0];
    }

    static void assertPdf(String expected) throws Exception {
        String text = pdf();
        assertTrue(text, text.contains(expected));
    }

    /** Lets the screen's follow-up loads (e.g. a spinner's first selection) finish. */
    static void settle() throws Exception {
        // A fixed 1.5 second wall-clock pause; the result of waitFor is ignored, because the
        // condition only becomes true once the time has passed.
        long end = System.currentTimeMillis() + 1500;
        AppFlow.waitFor(() -> System.currentTimeMillis() > end);
    }


    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the daily note screen treats as offline, sending its save
        // to the local database.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Writes the description through the note's full-view editor. */
    static EditText describe(DailyNoteActivity a, String text) throws Exception {
        // Tapping the description opens a full-view editor dialog; the text is typed there and is
        // only copied back when a caller taps description_savebutton.
        AppFlow.tap(a.findViewById(R.id.description_textview));
        Dialog d = dialogWith(R.id.descriptionfullEditText);
        EditText e = d.findViewById(R.id.descriptionfullEditText);
        AppFlow.type(e, text);
        return e;
    }

    @Test
    public void dailyNoteIsWrittenAndSavedOnline() throws Exception {
        ClientInfo ann = ann();
        DailyNoteActivity a = open(DailyNoteActivity.class, ann);
        TextView save = a.findViewById(R.id.savebutton);
        // Editing waits on the activity's own budget flag, because Save is refused until the
        // budget check for the date has completed.
        assertTrue(AppFlow.waitFor(() -> a.isBudgetAvailableonDate));
        Dialog editor = ShadowDialog.getLatestDialog();
        EditText e = describe(a, "<");
        // The typed "<" is not kept, so the description stays empty and the following Save must
        // show the no_description toast.
        assertEquals("", e.getText().toString());
        AppFlow.tap(e.getRootView().findViewById(R.id.description_savebutton));
        AppFlow.tap(save);
        assertEquals(a.getString(R.string.no_description), ShadowToast.getTextOfLatestToast());
        AppFlow.tap(describe(a, "Took the bus to the market.").getRootView().findViewById(R.id.description_savebutton));
        AppFlow.tap(save);
        assertTrue(AppFlow.waitFor(() -> "Data Saved Successfully".equals(ShadowToast.getTextOfLatestToast())));
        JsonObject saved = null;
        // Scans every saved note and keeps the last one with the text, then checks that the note
        // was filed under individual 1003.
        for (JsonElement n : AppFlow.server.table("summaryNotes")) {
            if ("Took the bus to the market.".equals(n.getAsJsonObject().get("description").getAsString())) {
                saved = n.getAsJsonObject();
            }
        }
        assertNotNull(saved);
        assertEquals("1003", saved.get("clientID").getAsString());
    }

    @Test
    public void dailyNoteIsKeptOfflineAndRefusedWithoutBudget() throws Exception {
        ClientInfo ann = ann();
        DailyNoteActivity a = open(DailyNoteActivity.class, ann);
        assertTrue(AppFlow.waitFor(() -> a.isBudgetAvailableonDate));
        offline();
        AppFlow.tap(describe(a, "Stayed home, no ride.").getRootView().findViewById(R.id.description_savebutton));
        AppFlow.tap(a.findViewById(R.id.savebutton));
        assertTrue(AppFlow.waitFor(() -> "Data saved offline".equals(ShadowToast.getTextOfLatestToast())));
        DatabaseHelper db = new DatabaseHelper(a);
        // The offline save is read back from the local database for the logged-in user, with the
        // second argument used exactly as written.
        assertEquals("Stayed home, no ride.", db.getSaveNoteList(db.getLoginInfo().getUserId(), "NORTHCARE").get(0).getDescription());

        // no active budget on the date: the alert, and Save stays off
        for (JsonObject budget : AppFlow.server.where("budgets", "clientID", "1003")) {
            AppFlow.server.table("budgets").remove(budget);
        }
        // Puts the network back to a connected Wi-Fi state so that the second screen loads online
        // and finds no budget rather than working offline.
        shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(true);
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        // A fresh activity is needed because the budget check runs on load; the first screen would
        // keep its earlier result.
        DailyNoteActivity b = open(DailyNoteActivity.class, ann);
        assertTrue(AppFlow.waitFor(() -> b.getString(R.string.noactive_budget).equals(alert())));
        describe(b, "A note");
        assertFalse(b.findViewById(R.id.savebutton).isEnabled());
    }

    @Test
    public void notesOfTheMonthListAndOpenForEditing() throws Exception {
        ClientInfo ann = ann();
        DailyNoteActivity a = open(DailyNoteActivity.class, ann);
        AppFlow.tap(a.findViewById(R.id.view_note_tab));
        // Idling the main looper runs the fragment transaction of the tab before the list is
        // looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        RecyclerView list = a.findViewById(R.id.billing_summary_list);
        assertTrue(AppFlow.waitFor(() -> list.getChildCount() > 0));
        assertEquals(1, list.getChildCount());
        assertEquals("Rode the bus to the library with a support worker.", text(list.getChildAt(0), R.id.descriprionTextview));
        AppFlow.tap(list.getChildAt(0));
        settle();
        assertEquals("Rode the bus to the library with a support worker.", text(a.findViewById(R.id.innerframe_layout), R.id.description_textview));
        // Saving the unchanged text must answer "Nothing to save" without calling the server; only
        // the changed text below is written to note 9501.
        AppFlow.tap(describe(a, "Rode the bus to the library with a support worker.").getRootView().findViewById(R.id.description_savebutton));
        AppFlow.tap(a.findViewById(R.id.savebutton));
        assertEquals("Nothing to save", ShadowToast.getTextOfLatestToast());
        AppFlow.tap(describe(a, "Rode the bus to the library alone.").getRootView().findViewById(R.id.description_savebutton));
        AppFlow.tap(a.findViewById(R.id.savebutton));
        assertTrue(AppFlow.waitFor(() -> "Rode the bus to the library alone.".equals(row("summaryNotes", "summaryNoteID", 9501).get("description").getAsString())));
    }

    /** The SDS home on its monthly summary tab, as the SDS module opens it. */
    static MonthlySummarryNoteFragment monthlyNotes(ClientInfo ann) throws Exception {
        Intent i = new Intent().putExtra("INDIVIDUAL_DETAILS", ann)
                .putExtra("SDS_REFERENTIAL", ((com.talbeno.android.everomycareportal.GlobalData) RuntimeEnvironment.getApplication()).getPortalReferentialData());
        Sds_HomeScreenActivity home = Robolectric.buildActivity(Sds_HomeScreenActivity.class, i).setup().get();
        // The bottom bar's billing summary button switches the SDS home to its monthly summary
        // fragment, which is then found by polling the fragments until it has a view.
        AppFlow.tap(home.findViewById(R.id.sds_bottombar).findViewById(R.id.billingsummaryclick));
        MonthlySummarryNoteFragment[] f = new MonthlySummarryNoteFragment[1];
        assertTrue(AppFlow.waitFor(() -> {
            for (androidx.fragment.app.Fragment x : home.getSupportFragmentManager().getFragments()) {
                if (x instanceof MonthlySummarryNoteFragment && x.getView() != null) {
                    f[0] = (MonthlySummarryNoteFragment) x;
                }
            }
            return f[0] != null;
        }));
        return f[0];
    }

    @Test
    public void monthlySummaryNotesListNewMonthAndDeleteDraft() throws Exception {
        ClientInfo ann = ann();
        MonthlySummarryNoteFragment f = monthlyNotes(ann);
        RecyclerView list = f.getView().findViewById(R.id.summary_recyclerview);
        assertTrue(AppFlow.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        settle();
        Activity home = f.getActivity();
        AppFlow.tap(home.findViewById(R.id.addnew_imagebutton));
        Dialog months = dialogWith(R.id.listviewMonth);
        // OK before any month is picked must raise the "Please select month" alert and keep the
        // dialog open for the next step.
        AppFlow.tap(months.findViewById(R.id.btnOk));
        assertEquals("Please select month", alert());
        android.widget.ListView monthList = months.findViewById(R.id.listviewMonth);
        assertEquals(4, monthList.getAdapter().getCount());
        // ShellJobsTest.tile gives the row of the list as it is shown, so the tap lands on a real
        // row and checks its radio button.
        View month = com.talbeno.android.everomycareportal.ShellJobsTest.tile(monthList, 0);   // a row touched where it shows
        AppFlow.tap(month);
        assertTrue(((android.widget.RadioButton) month.findViewById(R.id.radioMonth)).isChecked());
        AppFlow.tap(months.findViewById(R.id.btnOk));
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(MonthlySummaryDetailsActivity.class.getName(), started.getComponent().getClassName());
        // A SUMMARY_NOTE_ID of 0 marks a new note; the default of -1 makes a missing extra fail.
        assertEquals(0, started.getIntExtra("SUMMARY_NOTE_ID", -1));
        assertEquals(SdsNotesApi_day("@-5/01"), started.getStringExtra("SUMMARY_MONTH")); // the budgets' first month

        // the Draft (second row) goes; the signed one has no delete
        View draft = null;
        // Exactly one of the two rows may show a visible delete icon; assertNull fails if a second
        // one does.
        for (int k = 0; k < 2; k++) {
            View delete = AppFlow.row(list, k).findViewById(R.id.imageViewDelete);
            if (delete.getVisibility() == View.VISIBLE) {
                assertNull(draft);
                draft = delete;
            }
        }
        AppFlow.tap(draft);
        AppFlow.tap(dialogWith(R.id.yesButton_layout).findViewById(R.id.yesButton_layout));
        assertTrue(AppFlow.waitFor(() -> "Monthly Note deleted successfully".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(row("monthlySummaryNotes", "monthlySummaryNoteID", 9602));
        assertEquals(1, list.getAdapter().getItemCount());

        // without budgets no month can be started
        for (JsonObject budget : AppFlow.server.where("budgets", "clientID", "1003")) {
            AppFlow.server.table("budgets").remove(budget);
        }
        MonthlySummarryNoteFragment g = monthlyNotes(ann);
        RecyclerView rows = g.getView().findViewById(R.id.summary_recyclerview);
        assertTrue(AppFlow.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1));
        AppFlow.tap(g.getActivity().findViewById(R.id.addnew_imagebutton));
        assertEquals("No new month details available", alert());
    }

    @Test
    public void monthlySummaryIsFilledSavedPreviewedAndSigned() throws Exception {
        ClientInfo ann = ann();
        JsonObject draft = row("monthlySummaryNotes", "monthlySummaryNoteID", 9602);
        String month = SdsNotesApi_day(draft.get("summaryMonth").getAsString());
        // A review flag of 0 opens the draft for editing; the next sign date given is later than
        // now, so the review tap below is refused with that date in its message.
        Intent i = new Intent().putExtra("SUMMARY_NOTE_ID", 9602).putExtra("SUMMARY_MONTH", month).putExtra("SUMMARY_REVIEW_FLAG", 0)
                .putExtra("SUMMARY_NEXT_SIGN_DATE", "12-01-2026").putExtra("INDIVIDUAL_DETAILS", ann);
        MonthlySummaryDetailsActivity a = Robolectric.buildActivity(MonthlySummaryDetailsActivity.class, i).setup().get();
        TextView summary = a.findViewById(R.id.brief_summary_text);
        assertTrue(AppFlow.waitFor(() -> "Started the travel training.".equals(summary.getText().toString())));
        java.util.List<com.talbeno.android.everomycareportal.Model.MonthlySummaryFollowUp> followUps = field(a, "mMonthlyFollowupList");
        // Follow-up answers are held as the strings "true" or "false", and not as booleans.
        assertEquals("true", followUps.get(1).getFollowUpStatus()); // answered yes, as the screen reads and writes it
        AppFlow.tap(a.findViewById(R.id.brief_summary_text));
        Dialog d = dialogWith(R.id.descriptionfullEditText);
        AppFlow.type(d.findViewById(R.id.descriptionfullEditText), "Travel training, week two.");
        AppFlow.tap(d.findViewById(R.id.description_savebutton));
        AppFlow.tap(a.findViewById(R.id.savebutton));
        // Matching on the whole row's JSON text checks that the save wrote implementationSummary
        // and left the note a Draft.
        assertTrue(AppFlow.waitFor(() -> String.valueOf(row("monthlySummaryNotes", "monthlySummaryNoteID", 9602)).contains("\"implementationSummary\":\"Travel training, week two.\"")));
        assertEquals("Draft", row("monthlySummaryNotes", "monthlySummaryNoteID", 9602).get("approvalStatus").getAsString());
        // The result of the wait is ignored; it only lets the screen reload after the save, which
        // turns Save off, before the next taps.
        AppFlow.waitFor(() -> !a.findViewById(R.id.savebutton).isEnabled());

        AppFlow.tap(a.findViewById(R.id.review_button));
        assertEquals("Cannot sign prior to the end of the month or 12-01-2026", alert());
        AppFlow.tap(a.findViewById(R.id.preview_button));
        assertPdf("Travel training, week two.");

        // putExtra changes the same intent, so b opens note 9602 with review flag 1, and its
        // review button signs the note and shows the signed PDF.
        MonthlySummaryDetailsActivity b = Robolectric.buildActivity(MonthlySummaryDetailsActivity.class, i.putExtra("SUMMARY_REVIEW_FLAG", 1)).setup().get();
        assertTrue(AppFlow.waitFor(() -> "Travel training, week two.".equals(text(b.getWindow().getDecorView(), R.id.brief_summary_text)))); // loaded
        AppFlow.tap(b.findViewById(R.id.review_button));
        assertPdf("signed by Ann Solo");
        assertEquals("Approved", row("monthlySummaryNotes", "monthlySummaryNoteID", 9602).get("approvalStatus").getAsString());
    }

    @Test
    public void monthlySummaryFollowUpIsAnsweredAndSaved() throws Exception {
        ClientInfo ann = ann();
        Intent i = new Intent().putExtra("SUMMARY_NOTE_ID", 9602).putExtra("SUMMARY_MONTH", SdsNotesApi_day("@-1/01")).putExtra("SUMMARY_REVIEW_FLAG", 0)
                .putExtra("SUMMARY_NEXT_SIGN_DATE", "12-01-2026").putExtra("INDIVIDUAL_DETAILS", ann);
        MonthlySummaryDetailsActivity a = Robolectric.buildActivity(MonthlySummaryDetailsActivity.class, i).setup().get();
        RecyclerView followUps = a.findViewById(R.id.followup_list);
        // Waits until both follow-up rows are bound, because the Yes tap and the typing below act
        // on the first row's views.
        assertTrue(AppFlow.waitFor(() -> followUps.getAdapter() != null && followUps.getChildCount() == 2));
        View health = followUps.getChildAt(0);
        assertEquals("Health concerns", text(health, R.id.follow_up_abel));
        AppFlow.tap(health.findViewById(R.id.follow_up_yes));
        EditText description = health.findViewById(R.id.follow_up_text);
        assertTrue(description.isShown());
        AppFlow.type(description, "A fall at home");
        android.widget.ListView services = a.findViewById(R.id.service_list); // its rows hold no follow-up answers
        // getView with a null convertView inflates a fresh service row, so the check looks at its
        // layout and not at a reused view.
        assertNull(services.getAdapter().getView(0, null, services).findViewById(R.id.follow_up_yes));
        AppFlow.tap(a.findViewById(R.id.savebutton));
        // The check is an exact JSON substring, so both the key order and the "true" string are
        // part of what the save must send.
        assertTrue(AppFlow.waitFor(() -> String.valueOf(row("monthlySummaryNotes", "monthlySummaryNoteID", 9602)).contains(
                "{\"monthlySummaryFollowUpTypeID\":1,\"followUpStatus\":\"true\",\"followUpDescription\":\"A fall at home\"}")));
    }

    @Test
    public void newMonthlySummaryIsSavedUnderItsOwnId() throws Exception {
        ClientInfo ann = ann();
        String month = SdsNotesApi_day("@-5/01"); // the budgets' first month, which has no note
        Intent i = new Intent().putExtra("SUMMARY_NOTE_ID", 0).putExtra("SUMMARY_MONTH", month).putExtra("SUMMARY_REVIEW_FLAG", 0)
                .putExtra("SUMMARY_NEXT_SIGN_DATE", month).putExtra("INDIVIDUAL_DETAILS", ann);
        MonthlySummaryDetailsActivity a = Robolectric.buildActivity(MonthlySummaryDetailsActivity.class, i).setup().get();
        View progress = a.findViewById(R.id.progress_imageView);
        // the icon shows from the start: the note's lists (its services among them) have come before it is tapped
        assertTrue(AppFlow.waitFor(() -> progress.getVisibility() == View.VISIBLE && ((android.widget.ListView) a.findViewById(R.id.service_list)).getAdapter() != null));
        AppFlow.tap(progress);
        Dialog kinds = dialogWith(R.id.done_action_text);
        android.widget.ListView list = kinds.findViewById(R.id.service_list);
        AppFlow.tap(com.talbeno.android.everomycareportal.ShellJobsTest.tile(list, 0));
        AppFlow.tap(kinds.findViewById(R.id.done_action_text));
        AppFlow.tap(a.findViewById(R.id.brief_summary_text));
        Dialog d = dialogWith(R.id.descriptionfullEditText);
        AppFlow.type(d.findViewById(R.id.descriptionfullEditText), "First month on the bus.");
        AppFlow.tap(d.findViewById(R.id.description_savebutton));
        AppFlow.tap(a.findViewById(R.id.savebutton));
        JsonObject[] saved = new JsonObject[1];
        assertTrue(AppFlow.waitFor(() -> (saved[0] = row("monthlySummaryNotes", "implementationSummary", "First month on the bus.")) != null));
        // The new note must come back from the server with an id other than the 0 it was opened
        // with; the preview below then uses that saved note.
        assertNotEquals(0, saved[0].get("monthlySummaryNoteID").getAsInt());
        AppFlow.waitFor(() -> !a.findViewById(R.id.savebutton).isEnabled());
        AppFlow.tap(a.findViewById(R.id.preview_button));
        assertPdf("First month on the bus.");
    }

    static String SdsNotesApi_day(String seedDate) {
        // "@-5/01" splits into "-5" and "01": the first of the current month moves back five
        // months and is then set to day 1, and the result is formatted MM-dd-yyyy.
        String[] p = seedDate.substring(1).split("/");
        return java.time.LocalDate.now().withDayOfMonth(1).plusMonths(Integer.parseInt(p[0])).withDayOfMonth(Integer.parseInt(p[1]))
                .format(java.time.format.DateTimeFormatter.ofPattern("MM-dd-yyyy"));
    }

    @Test
    public void monthlySummariesByPeriodSignPdfAndNotAuthorized() throws Exception {
        ClientInfo ann = ann();
        // The static flag is set before the list opens, so the signing dialog is offered; row 2 is
        // still refused as not authorized.
        com.talbeno.android.everomycareportal.GlobalData.SIGN_FLAG = 1;
        SdsMonthlySummaryListActivity a = open(SdsMonthlySummaryListActivity.class, ann);
        RecyclerView[] list = new RecyclerView[1];
        // The RecyclerView field is read again on each poll, because it is null until the screen
        // has made it.
        assertTrue(AppFlow.waitFor(() -> (list[0] = field(a, "recyclerViewMonthlySummaryList")) != null && list[0].getAdapter() != null
                && list[0].getAdapter().getItemCount() >= 3));
        assertEquals(3, list[0].getAdapter().getItemCount());
        // rows: sorted as the server lists them; 9701 (pending, asolo), 9702 (reviewed), 9703 (pending, jdoe's)
        AppFlow.tap(statusOf(list[0], 2));
        AppFlow.tap(dialogWith(R.id.signature_button).findViewById(R.id.signature_button));
        assertTrue(AppFlow.waitFor(() -> a.getString(R.string.not_authorized_msg).equals(alert())));
        // A reviewed row opens its PDF straight away, while the pending row 0 first needs the
        // signature button and then is stored as Reviewed.
        AppFlow.tap(statusOf(list[0], 1));
        assertPdf("reviewed by: Ann Solo");
        AppFlow.tap(statusOf(list[0], 0));
        AppFlow.tap(dialogWith(R.id.signature_button).findViewById(R.id.signature_button));
        assertPdf("reviewed by: Ann Solo");
        assertEquals("Reviewed", row("monthlySummaries", "msC_HPMonthlySummaryID", 9701).get("status").getAsString());
        AppFlow.tap(SdsBudgetJobsTest.word(a, "Previous")); // the period before: 9704 only
        assertTrue(AppFlow.waitFor(() -> ((java.util.List<?>) field(a, "monthlyExpList")).size() == 1));
    }

    /** The status image of the row that shows item n (its tag). */
    static View statusOf(RecyclerView list, int n) throws Exception {
        // The status image carries its row's position as its tag; asserting it equals n checks
        // that the view bound at position n really shows item n.
        View v = AppFlow.row(list, n).findViewById(R.id.status_image);
        assertEquals(n, v.getTag());
        return v;
    }

    @SuppressWarnings("unchecked")
    static <T> T field(Object o, String name) {
        // getDeclaredField looks only at the object's own class, not at its superclasses; any
        // lookup or access failure becomes an IllegalStateException.
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(o);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void dashboardDraftsListDeletesTheDraftItShows() throws Exception {
        ClientInfo ann = ann();
        // ISFROMDASHBOARD with VIEWSTATUS "Draft" makes the SDS home list only Draft notes, so the
        // single row is 9602.
        Intent i = new Intent().putExtra("INDIVIDUAL_DETAILS", ann).putExtra("ISFROMDASHBOARD", true).putExtra("VIEWSTATUS", "Draft")
                .putExtra("SDS_REFERENTIAL", ((com.talbeno.android.everomycareportal.GlobalData) RuntimeEnvironment.getApplication()).getPortalReferentialData());
        Sds_HomeScreenActivity home = Robolectric.buildActivity(Sds_HomeScreenActivity.class, i).setup().get();
        RecyclerView list = home.findViewById(R.id.summary_recyclerview);
        assertTrue(AppFlow.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1)); // 9602; 9601 is Approved
        AppFlow.tap(AppFlow.row(list, 0).findViewById(R.id.imageViewDelete));
        AppFlow.tap(dialogWith(R.id.yesButton_layout).findViewById(R.id.yesButton_layout));
        assertTrue(AppFlow.waitFor(() -> "Monthly Note deleted successfully".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(row("monthlySummaryNotes", "monthlySummaryNoteID", 9602));
        assertNotNull(row("monthlySummaryNotes", "monthlySummaryNoteID", 9601));
        assertEquals(0, list.getAdapter().getItemCount());
        // Once the last row is deleted, the list's parent must show its empty-records text.
        assertTrue(((View) list.getParent()).findViewById(R.id.EmptyRecordsTextView).isShown());
    }

    /** The Draft 9602 (progress: Progressing) opened from its list, loaded. */
    static MonthlySummaryDetailsActivity draft(ClientInfo ann) throws Exception {
        Intent i = new Intent().putExtra("SUMMARY_NOTE_ID", 9602).putExtra("SUMMARY_MONTH", SdsNotesApi_day("@-1/01")).putExtra("SUMMARY_REVIEW_FLAG", 0)
                .putExtra("SUMMARY_NEXT_SIGN_DATE", "12-01-2026").putExtra("INDIVIDUAL_DETAILS", ann);
        MonthlySummaryDetailsActivity a = Robolectric.buildActivity(MonthlySummaryDetailsActivity.class, i).setup().get();
        // Returns only after the note's summary text has loaded, so the edits that follow change
        // loaded data.
        assertTrue(AppFlow.waitFor(() -> "Started the travel training.".equals(text(a.getWindow().getDecorView(), R.id.brief_summary_text))));
        return a;
    }

    static void summarize(MonthlySummaryDetailsActivity a, String text) throws Exception {
        AppFlow.tap(a.findViewById(R.id.brief_summary_text));
        Dialog d = dialogWith(R.id.descriptionfullEditText);
        AppFlow.type(d.findViewById(R.id.descriptionfullEditText), text);
        AppFlow.tap(d.findViewById(R.id.description_savebutton));
    }

    @Test
    public void monthlySummaryProgressDropsCancelledTicksAndKeepsARetickedOne() throws Exception {
        MonthlySummaryDetailsActivity a = draft(ann());
        AppFlow.tap(a.findViewById(R.id.progress_imageView));
        Dialog kinds = dialogWith(R.id.done_action_text);
        // The tick on the first row is dropped by Cancel, so the save must send only the draft's
        // existing progress type 2.
        AppFlow.tap(com.talbeno.android.everomycareportal.ShellJobsTest.tile(kinds.findViewById(R.id.service_list), 0)); // Goals met
        AppFlow.tap(kinds.findViewById(R.id.cancel_action_text));
        summarize(a, "Travel training, week three.");
        AppFlow.tap(a.findViewById(R.id.savebutton));
        assertTrue(AppFlow.waitFor(() -> String.valueOf(row("monthlySummaryNotes", "monthlySummaryNoteID", 9602)).contains("week three")));
        String saved = String.valueOf(row("monthlySummaryNotes", "monthlySummaryNoteID", 9602));
        assertTrue(saved, saved.contains("\"monthlySummaryProgressList\":[{\"monthlySummaryProgressTypeID\":2}]"));

        // Save turning off means the note has reloaded; untick and tick again on row 1 must then
        // leave one selection.
        AppFlow.waitFor(() -> !a.findViewById(R.id.savebutton).isEnabled()); // loaded again
        AppFlow.tap(a.findViewById(R.id.progress_imageView));
        kinds = dialogWith(R.id.done_action_text);
        View progressing = com.talbeno.android.everomycareportal.ShellJobsTest.tile(kinds.findViewById(R.id.service_list), 1);
        AppFlow.tap(progressing); // unticked
        AppFlow.tap(progressing); // and ticked again
        AppFlow.tap(kinds.findViewById(R.id.done_action_text));
        assertEquals("1 Selected ", text(a.getWindow().getDecorView(), R.id.progress_text));
    }

    @Test
    public void monthlySummaryEditsStayUnsavedWhenTheSaveIsRefused() throws Exception {
        MonthlySummaryDetailsActivity a = draft(ann());
        // The server row is changed behind the open screen, so the save is refused while the
        // screen still holds the edit.
        row("monthlySummaryNotes", "monthlySummaryNoteID", 9602).addProperty("approvalStatus", "Approved"); // signed meanwhile
        summarize(a, "Travel training, week two.");
        AppFlow.tap(a.findViewById(R.id.savebutton));
        assertTrue(AppFlow.waitFor(() -> "A signed note cannot be changed".equals(ShadowToast.getTextOfLatestToast())));
        AppFlow.tap(SdsBudgetJobsTest.word(a, "Back"));
        // After the refused save, the edit is still unsaved, so Back asks to save instead of
        // closing the screen.
        assertFalse(a.isFinishing());
        assertEquals("Do you want to save the changes?", alert());
    }
}
