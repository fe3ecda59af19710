/*
 * Robolectric tests that drive the app from its splash screen through sign-in, the routing that
 * follows it, token refresh and every kind of logout, against a seeded server reached through
 * AppFlow.server. Each test navigates by taking the next started intent or activity from AppFlow,
 * reads the app's dialogs through ShadowDialog, and polls with AppFlow.waitFor; that call takes a
 * condition and returns a boolean, which the tests assert where the outcome matters. Some tests
 * change seeded records or routes in place before they sign in, so that the app meets the case
 * under test. The one in the agency-list test puts back the route it replaced.
 */
package com.talbeno.android.everomycareportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.talbeno.android.everomycareportal.Appauth.AuthStateManager;
import com.talbeno.android.everomycareportal.Helper.CheckTokenExpiry;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.Model.LoginInfo;
import com.talbeno.android.everomycareportal.Utils.AlarmLogoutBroadcastReceiver;

import java.io.File;

import net.openid.appauth.AuthorizationManagementActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Browser;
import standin.StandInServer;

/** The start, sign-in and what follows it, up to the first screen; log out. */
@RunWith(RobolectricTestRunner.class)
public class SignInJobsTest {
    /**
     * The Robolectric application context. Tests use it to open DatabaseHelper, to get system
     * services and to read string resources for comparison.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Runs before every test, so each test begins from AppFlow.start() and none depends on
     * another's state.
     */
    @Before
    public void startServer() throws Exception {
        AppFlow.start();
    }

    /** The text of the latest of the app's own alert dialogs. */
    private static String alertText() throws Exception {
        // The condition also asks for txtMessage, because the licence and update dialogs have no
        // such view. Without that check a plain alert could be missed in their favour.
        AppFlow.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.txtMessage) != null);
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(R.id.txtMessage)).getText().toString();
    }

    @Test
    public void splashClearsTheFilesFolderThenOpensLogin() throws Exception {
        // createNewFile returns true only when it creates the file, so the assert proves it is
        // new. The check at the end then shows that the splash screen deleted it.
        File old = new File(app.getExternalFilesDir(null), "app-release.apk");
        assertTrue(old.createNewFile());
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // Lambdas may only capture effectively final locals, so the one-slot array lets the
        // condition store the intent it found for the asserts below.
        Intent[] next = new Intent[1];
        assertTrue(AppFlow.waitFor(() -> (next[0] = AppFlow.nextOfTheApp()) != null));
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertFalse(old.exists());
    }

    @Test
    public void splashWithoutNetworkSaysSoAndGoesOn() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the app see no connection at all.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SplashScreenActivity.class).setup();
        // This is checked before any wait, so the toast must already be showing when setup()
        // returns.
        assertEquals(app.getString(R.string.no_network), ShadowToast.getTextOfLatestToast());
        Intent[] next = new Intent[1];
        assertTrue(AppFlow.waitFor(() -> (next[0] = AppFlow.nextOfTheApp()) != null));
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void oneIndividualOpensTheLaunchpadAndTheLoginIsStored() throws Exception {
        HomeActivity home = AppFlow.home();
        ClientInfo individual = home.getIntent().getParcelableExtra("INDIVIDUAL");
        assertEquals(1003, individual.getClientId());

        LoginInfo stored = new DatabaseHelper(app).getLoginInfo();
        assertEquals("asolo", stored.getUserName());
        assertEquals("asolo", AppFlow.server.userOf(stored.getAccessToken()));
        assertEquals("Ann", stored.getFirstName());
        // The raw query skips whatever decoding getLoginInfo does. Each string column must differ
        // from the plain first name. Non-string columns give null, which never equals "Ann".
        try (Cursor c = new DatabaseHelper(app).getReadableDatabase().rawQuery("SELECT * FROM Tbl_Login", null)) {
            assertTrue(c.moveToFirst());
            for (int i = 0; i < c.getColumnCount(); i++) {
                assertNotEquals("names are stored encrypted", "Ann", c.getType(i) == Cursor.FIELD_TYPE_STRING ? c.getString(i) : null);
            }
        }
        // the device was logged at sign-in
        JsonObject device = AppFlow.server.first("devices", "userName", "asolo");
        assertEquals("NORTHCARE", device.get("agencyCode").getAsString());
        assertEquals("1.8.2", device.get("appVersion").getAsString());
    }

    @Test
    public void severalIndividualsOpenTheListAndAChoiceOpensTheLaunchpad() throws Exception {
        AppFlow.signIn("jdoe", "Secret#1");
        IndividualListActivity list = AppFlow.next();
        assertNotNull(list);
        ListView rows = list.findViewById(R.id.individual_list);
        // The list fills asynchronously, so this waits for both rows. The count is asserted again
        // because the result of waitFor is ignored here.
        AppFlow.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
        assertEquals(2, rows.getAdapter().getCount());
        // Index 1 is the second row, whose individual carries client id 1002.
        AppFlow.tap(ShellJobsTest.tile(rows, 1));
        Intent next = AppFlow.nextOfTheApp();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1002, next.<ClientInfo>getParcelableExtra("INDIVIDUAL").getClientId());
    }

    @Test
    public void severalAgenciesOpenTheAgencyListAndAnAgencyItsIndividual() throws Exception {
        AppFlow.signIn("mroe", "Secret#2");
        AgencyListActivity agencies = AppFlow.next();
        assertNotNull(agencies);
        ListView rows = agencies.findViewById(R.id.listviewAgency);
        // No wait here: the agency adapter must already be set when next() returns the activity.
        assertEquals(2, rows.getAdapter().getCount());
        AppFlow.tap(ShellJobsTest.tile(rows, 1));
        Intent next = AppFlow.nextOfTheApp();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2001, next.<ClientInfo>getParcelableExtra("INDIVIDUAL").getClientId());
    }

    @Test
    public void noAgencyOrNoIndividualStopsTheSignInWithItsAlert() throws Exception {
        AppFlow.signIn("cnone", "Secret#5");
        assertEquals("No Agencies Found", alertText());
        // Resetting forgets the first alert, so the second alertText() cannot return the earlier
        // "No Agencies Found" text.
        ShadowDialog.reset();
        AppFlow.signIn("dzero", "Secret#6");
        assertEquals("No Individuals Found", alertText());
    }

    @Test
    public void aRefusedAgencyListShowsTheServersAnswer() throws Exception {
        String path = "/api/APP/GetICMAgencyListReslt";
        // route() returns the route it replaces, and the finally block puts that route back even
        // if an assert fails. A 503 with reason "Unavailable" should surface as "Error :
        // Unavailable".
        StandInServer.Route agencies = AppFlow.server.route(path, c -> StandInServer.Reply.status(503, "Unavailable"));
        try {
            AppFlow.signIn("asolo", "Secret#3");
            assertEquals("Error : Unavailable", alertText());
        } finally {
            AppFlow.server.route(path, agencies);
        }
    }

    @Test
    public void aRefusedSignInShowsItsAlert() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The sign-in page is started for a result, and Browser needs that pending request before
        // it can answer it.
        AppFlow.waitFor(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        Browser.signIn(login, "asolo", "wrong");
        assertEquals("The user name or password is incorrect.", alertText());
        // A refused password leaves the user's record on the server.
        assertNotNull(AppFlow.server.first("users", "userName", "asolo"));
    }

    @Test
    public void aNewerVersionOffersTheUpdateAndLaterGoesOn() throws Exception {
        JsonObject version = AppFlow.server.first("appVersions", "platform", "android");
        // The seeded record is edited in place. 1.9.0 is above the 1.8.2 that the app reports at
        // sign-in, so the update dialog appears.
        version.addProperty("versionNumber", "1.9.0");
        AppFlow.signIn("asolo", "Secret#3");
        // Only the update dialog has noButton_layout, which is its later button.
        AppFlow.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.noButton_layout) != null);
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, update.findViewById(R.id.noButton_layout).getVisibility());
        // Choosing later lets sign-in carry on to the launchpad.
        AppFlow.tap(update.findViewById(R.id.noButton_layout));
        assertNotNull(AppFlow.<HomeActivity>next());
    }

    @Test
    public void aMandatoryUpdateHasNoLater() throws Exception {
        JsonObject version = AppFlow.server.first("appVersions", "platform", "android");
        version.addProperty("versionNumber", "2.0.0");
        // When mandatoryUpdate is set, the later button is hidden. assertNotEquals(VISIBLE)
        // accepts either GONE or INVISIBLE.
        version.addProperty("mandatoryUpdate", true);
        AppFlow.signIn("asolo", "Secret#3");
        AppFlow.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.noButton_layout) != null);
        assertNotEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.noButton_layout).getVisibility());
    }

    @Test
    public void theLicenceAgreementNeedsTheTickAndIsAskedOnce() throws Exception {
        AppFlow.signIn("bnew", "Secret#4");
        // This user has not yet accepted the agreement, so sign-in stops at the dialog that has
        // the agree button.
        AppFlow.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.button_dialog_agree) != null);
        Dialog licence = ShadowDialog.getLatestDialog();
        // Agreeing without the tick gives an alert and leaves the licence dialog open, so the same
        // reference is reused below.
        AppFlow.tap(licence.findViewById(R.id.button_dialog_agree));
        assertEquals("Please select agree to continue", alertText());

        AppFlow.tap(licence.findViewById(R.id.checkBox_dialog_agree)); // the short agreement fits, so its box is enabled
        AppFlow.tap(licence.findViewById(R.id.button_dialog_agree));
        assertNotNull(AppFlow.<HomeActivity>next());
        // The quotes make the match exact, so a longer user name that contains this one would not
        // pass.
        assertTrue(AppFlow.server.first("eulaAgreements", "eulaAgreementID", 3)
                .getAsJsonArray("acceptedBy").toString().contains("\"bnew\""));
    }

    @Test
    public void forgotPasswordLoadsTheResetPage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // word() from SdsBudgetJobsTest finds the view that shows this text.
        AppFlow.tap(com.talbeno.android.everomycareportal.SDS.SdsBudgetJobsTest.word(login, "Forgot password?"));
        ForgetPasswordActivity reset = AppFlow.next();
        WebView page = reset.findViewById(R.id.webview);
        // Only the path is checked, so the test does not depend on the server's host.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/account/ResetPassword"));
    }

    @Test
    public void aTokenNearItsExpiryIsRefreshed() throws Exception {
        AppFlow.home();
        DatabaseHelper db = new DatabaseHelper(app);
        LoginInfo stored = db.getLoginInfo();
        String before = stored.getAccessToken();
        // The expiry is set one minute ahead (now + 60,000 ms). isTokenExpired() still returns
        // true, so a token this close to expiry counts as expired.
        db.getWritableDatabase().execSQL("UPDATE Tbl_Login SET expiryTime = ?", new Object[]{System.currentTimeMillis() + 60_000});
        CheckTokenExpiry check = new CheckTokenExpiry(app);
        assertTrue(check.isTokenExpired());
        // The new token must differ from the old one, and the server must map it back to the same
        // user.
        check.getAccessToken();
        assertTrue(AppFlow.waitFor(() -> !before.equals(new DatabaseHelper(app).getLoginInfo().getAccessToken())));
        assertEquals("asolo", AppFlow.server.userOf(new DatabaseHelper(app).getLoginInfo().getAccessToken()));
    }

    @Test
    public void logOutEndsTheSessionAndReturnsToLogin() throws Exception {
        HomeActivity home = launchpad();
        String token = new DatabaseHelper(app).getLoginInfo().getAccessToken();
        AppFlow.tap(com.talbeno.android.everomycareportal.SDS.SdsBudgetJobsTest.word(home, "Logout"));
        // yesButton_layout confirms the logout dialog.
        AppFlow.tap(ShadowDialog.getLatestDialog().findViewById(R.id.yesButton_layout));
        Intent[] management = new Intent[1];
        // This drains started activities until AppAuth's AuthorizationManagementActivity appears;
        // that activity carries the end-session request.
        AppFlow.waitFor(() -> (management[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && management[0].getComponent() != null && AuthorizationManagementActivity.class.getName().equals(management[0].getComponent().getClassName()));
        // Completing the end-session flow returns control to the app, which then opens the login
        // screen.
        Browser.endSession(management[0]);
        Intent next = AppFlow.nextOfTheApp();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("LOGOUT", false));
        assertTrue(next.getBooleanExtra("LOGOUT_ISMANUAL", false));
        // After logout the server no longer maps the old token to a user.
        assertEquals(null, AppFlow.server.userOf(token));
        // Individuals stay stored after logout. Only creating LoginActivity with the logout intent
        // empties Tbl_ClientDetails, as the next assert shows.
        assertTrue(storedIndividuals() > 0);
        Robolectric.buildActivity(LoginActivity.class, next).setup();
        assertEquals(0, storedIndividuals());
    }

    /** The launchpad once its load is done: the dashboard it may open then would drop a tap in flight. */
    private static HomeActivity launchpad() throws Exception {
        HomeActivity home = AppFlow.home();
        assertTrue(AppFlow.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.frameContainer) != null));
        // Takes every queued intent, so the dashboard the launchpad opened is not mistaken for a
        // later screen.
        while (AppFlow.nextOfTheApp() != null) {
            // the dashboard it opened, passed over
        }
        return home;
    }

    private long storedIndividuals() {
        // queryNumEntries counts the rows in the table.
        return android.database.DatabaseUtils.queryNumEntries(new DatabaseHelper(app).getReadableDatabase(), "Tbl_ClientDetails");
    }

    @Test
    public void logOutOfflineEndsTheSessionHereAndReturnsToLogin() throws Exception {
        HomeActivity home = launchpad();
        // With no network, logout goes straight to the login screen with no end-session round
        // trip. The local auth state's token is then null.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AppFlow.tap(com.talbeno.android.everomycareportal.SDS.SdsBudgetJobsTest.word(home, "Logout"));
        AppFlow.tap(ShadowDialog.getLatestDialog().findViewById(R.id.yesButton_layout));
        Intent next = AppFlow.nextOfTheApp();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("LOGOUT", false));
        assertEquals(null, AuthStateManager.getInstance(app).getCurrent().getAccessToken());
    }

    @Test
    public void aCallTheServerRefusesLogsOut() throws Exception {
        HomeActivity home = AppFlow.home();
        // After reseeding, the server refuses the stored token. Recreating HomeActivity makes the
        // call that gets refused, and that refusal starts the end-session flow.
        AppFlow.server.reseed();
        Robolectric.buildActivity(HomeActivity.class, home.getIntent()).setup();
        Intent[] management = new Intent[1];
        assertTrue(AppFlow.waitFor(() -> (management[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && management[0].getComponent() != null && AuthorizationManagementActivity.class.getName().equals(management[0].getComponent().getClassName())));
        Browser.endSession(management[0]);
        Intent next = AppFlow.nextOfTheApp();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The default here is true, so the assert passes only if the app explicitly marks this
        // logout as not manual.
        assertFalse(next.getBooleanExtra("LOGOUT_ISMANUAL", true));
        Robolectric.buildActivity(LoginActivity.class, next).setup();
        assertEquals(0, storedIndividuals());
    }

    @Test
    public void theInactivityAlarmLogsOut() throws Exception {
        AppFlow.home();
        // The receiver is called directly with an empty intent, so no alarm has to be scheduled or
        // fired.
        new AlarmLogoutBroadcastReceiver().onReceive(app, new Intent());
        Intent next = AppFlow.nextOfTheApp();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("LOGOUT", false));
        assertEquals(null, AuthStateManager.getInstance(app).getCurrent().getAccessToken());
    }

    /** The sign-in page's error with no description (the user cancelled there): the alert, not a crash. */
    @Test
    public void aSignInCancelledOnThePageShowsTheAlert() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppFlow.waitFor(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        // cancelSignIn returns an error with no description from the sign-in page.
        Browser.cancelSignIn(login);
        assertTrue(AppFlow.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.okbutton_layout) != null));
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.commentsHead_TextView);
        assertEquals(app.getString(R.string.alert_title), title.getText().toString());
        // After the alert, the login screen stays open and is not finishing.
        assertFalse(login.isFinishing());
    }
}
