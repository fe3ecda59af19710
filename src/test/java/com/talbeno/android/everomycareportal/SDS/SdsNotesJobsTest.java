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

/** The SDS notes jobs of issue 13: daily notes and monthly summary notes, through their screens. */
@RunWith(RobolectricTestRunner.class)
public class SdsNotesJobsTest {

    /** Signed in as asolo; her individual 1003 (Ann Solo) as the launchpad hands it on. */
    static ClientInfo ann() throws Exception {
        AppFlow.start();
        return AppFlow.home().getIntent().getParcelableExtra("INDIVIDUAL");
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
        return d == null || !d.isShowing() ? null : text(d.getWindow().getDecorView(), R.id.txtMessage);
    }

    static JsonObject row(String table, String field, Object value) {
        return AppFlow.server.first(table, field, value);
    }

    /** The text of the PDF the app opened next in its viewer. */
    static String pdf() throws Exception {
        Intent[] i = new Intent[1];
        assertTrue(AppFlow.waitFor(() -> (i[0] = AppFlow.nextOfTheApp()) != null));
        assertEquals(PDFViewActivity.class.getName(), i[0].getComponent().getClassName());
        return new String(Files.readAllBytes(((File) i[0].getSerializableExtra("PDF_FILE")).toPath()), StandardCharsets.ISO_8859_1);
    }

    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Writes the description through the note's full-view editor. */
    static EditText describe(DailyNoteActivity a, String text) {
        a.findViewById(R.id.description_textview).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        EditText e = d.findViewById(R.id.descriptionfullEditText);
        e.setText(text);
        return e;
    }

    @Test
    public void dailyNoteIsWrittenAndSavedOnline() throws Exception {
        ClientInfo ann = ann();
        DailyNoteActivity a = open(DailyNoteActivity.class, ann);
        TextView save = a.findViewById(R.id.savebutton);
        assertTrue(AppFlow.waitFor(() -> a.isBudgetAvailableonDate));
        Dialog editor = ShadowDialog.getLatestDialog();
        EditText e = describe(a, "<");
        assertEquals("", e.getText().toString());
        e.getRootView().findViewById(R.id.description_savebutton).performClick();
        save.performClick();
        assertEquals(a.getString(R.string.no_description), ShadowToast.getTextOfLatestToast());
        describe(a, "Took the bus to the market.").getRootView().findViewById(R.id.description_savebutton).performClick();
        save.performClick();
        assertTrue(AppFlow.waitFor(() -> "Data Saved Successfully".equals(ShadowToast.getTextOfLatestToast())));
        JsonObject saved = null;
        for (JsonElement n : AppFlow.server.table("summaryNotes")) {
            if ("Took the bus to the market.".equals(n.getAsJsonObject().get("description").getAsString())) {
                saved = n.getAsJsonObject();
            }
        }
        assertNotNull(saved);
        assertEquals("1003", saved.get("clientID").getAsString());
    }
}
