/*
 * Exercises the portal shell (launchpad, search, favourites, module menu, settings, telehealth,
 * banners, password change, SMS consent, PDF viewer, signature) for one seeded user on individual
 * 1003, through real screens under Robolectric. Each test calls AppFlow.start(), then seeds rows
 * into AppFlow.server tables with add() or favourite() before the screen that reads them is
 * opened. Robolectric records started activities instead of showing them, so started() drains the
 * recorded intents until one names the wanted class, and the test builds that activity itself.
 * Assertions then read both the views and the server tables the screens wrote.
 */
package com.talbeno.android.everomycareportal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.gesture.Gesture;
import android.os.Looper;
import android.gesture.GestureOverlayView;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.talbeno.android.everomycareportal.AgencyProtocol.DocumentTypeActivity;
import com.talbeno.android.everomycareportal.Helper.DatabaseHelper;
import com.talbeno.android.everomycareportal.Model.ClientInfo;
import com.talbeno.android.everomycareportal.SDS.ReceiptAddFragment;
import com.talbeno.android.everomycareportal.SDS.ReceiptListFragment;
import com.talbeno.android.everomycareportal.SMSConsent.SMSConsentActivity;
import com.talbeno.android.everomycareportal.Utils.CommonUtils;
import com.talbeno.android.everomycareportal.Utils.PDFViewActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Browser;
import standin.StandInServer;

/** The shell's jobs through the real screens, signed in as asolo on individual 1003. */
@RunWith(RobolectricTestRunner.class)
public class ShellJobsTest {

    // ---- 1. launchpad ----

    @Test
    public void launchpadShowsFavouritesWithPendingCountAndEvvMarkerAndWelcomeUntilOk() throws Exception {
        // The favourites are added after start and before the launchpad opens, so its first load
        // finds them.
        AppFlow.start();
        favourite(901, 1060);
        favourite(902, 1080);
        HomeActivity home = AppFlow.home();
        Dialog welcome = null;
        // Keeps the last shown dialog that has the welcome text. If none has it, welcome stays
        // null, text() returns null and the assertion fails instead of throwing.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            welcome = d.findViewById(R.id.txtMessage1) != null ? d : welcome;
        }
        assertEquals(home.getString(R.string.favorites_welcome_message1), text(welcome, R.id.txtMessage1));
        GridView grid = grid(home);
        // Two favourites plus the More tile that ends the grid, which is why tile 2 shows the
        // all-links marker.
        assertEquals(3, grid.getAdapter().getCount());
        View review = tile(grid, 0);
        assertEquals("Pending Review", text(review, R.id.txtFavoriteItem));
        // the rows of the pending review list it opens: progress note 5008, monthly summary 9701, attendance 9001
        assertEquals("3", text(review, R.id.txtPendingCount));
        assertEquals(View.VISIBLE, tile(grid, 1).findViewById(R.id.imageViewEvvFactSheet).getVisibility());
        assertEquals(View.VISIBLE, tile(grid, 2).findViewById(R.id.relativeAllLinks).getVisibility());
        assertEquals("TRUE", ((GlobalData) home.getApplication()).getPortalReferentialData().getShowTransportationModule());
        assertEquals("Ann Solo", text(home.getWindow().getDecorView(), R.id.user_name));

        AppFlow.tap(welcome.findViewById(R.id.okbutton_layout));
        // The preference defaults to true, so a missing key fails too. Only an explicit false
        // written by OK passes.
        assertFalse(home.getSharedPreferences("SHOW_FAVORITE_MESSAGE", Activity.MODE_PRIVATE).getBoolean("INITIAL_LOAD", true));
    }

    // ---- 2. search ----

    @Test
    public void searchFiltersTheModuleTreeAndClearedShowsMoreAgain() throws Exception {
        AppFlow.start();
        favourite(901, 140);
        HomeActivity home = AppFlow.home();
        GridView grid = grid(home);
        AppFlow.tap(home.findViewById(R.id.search_button)); // the magnifier opens the field
        TextView search = home.findViewById(R.id.search_src_text);
        AppFlow.type(search, "summary");
        // Filtering runs after the text changes, so the tile count is polled rather than read at
        // once.
        assertTrue(AppFlow.waitFor(() -> grid.getAdapter().getCount() == 4));
        assertEquals("Summary", text(tile(grid, 0), R.id.txtFavoriteItem));
        assertEquals("Monthly Summary List", text(tile(grid, 3), R.id.txtFavoriteItem));
        AppFlow.type(search, "care");
        assertTrue(AppFlow.waitFor(() -> grid.getAdapter().getCount() == 1));
        assertEquals("Care Team", text(tile(grid, 0), R.id.txtFavoriteItem));
        AppFlow.type(search, "");
        // An empty query restores the one favourite plus the More tile, giving 2.
        assertTrue(AppFlow.waitFor(() -> grid.getAdapter().getCount() == 2));
        View more = tile(grid, 1);
        assertTrue(more.findViewById(R.id.relativeAllLinks).isShown());
        assertFalse(more.findViewById(R.id.imageDelete).isShown());
        AppFlow.tap(more);
        assertEquals(1003, started("MainActivity").<ClientInfo>getParcelableExtra("INDIVIDUAL").getClientId());
    }

    // ---- 3. remove a tile ----

    @Test
    public void removeFavouriteAfterYes() throws Exception {
        AppFlow.start();
        favourite(901, 1060);
        favourite(902, 1100);
        HomeActivity home = AppFlow.home();
        GridView grid = grid(home);
        // The favourites count sits in the custom view of the second tab of the sliding tabs.
        TextView count = home.<com.google.android.material.tabs.TabLayout>findViewById(R.id.sliding_tabs).getTabAt(1)
                .getCustomView().findViewById(R.id.txtFavCount);
        assertEquals("2", count.getText().toString());
        AppFlow.tap(tile(grid, 1).findViewById(R.id.imageDelete));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Do you want to delete PAYMENT_HISTORY from favorites list?", text(ask, R.id.txtMessage));
        AppFlow.tap(ask.findViewById(R.id.yesButton_layout));
        assertTrue(AppFlow.waitFor(() -> "Deleted successfully".equals(ShadowToast.getTextOfLatestToast())));
        // One of the user's two favourite rows remains, and the deleted one, favouriteID 902, is
        // gone.
        assertEquals(1, AppFlow.server.where("favourites", "userName", "asolo").size());
        assertNull(AppFlow.server.first("favourites", "favouriteID", 902));
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("1", count.getText().toString());
    }

    @Test
    public void removeWithAnExpiredSessionEndsTheSession() throws Exception {
        AppFlow.start();
        favourite(901, 1060);
        HomeActivity home = AppFlow.home();
        GridView grid = grid(home);
        AppFlow.server.reseed(); // the server forgets the session: the delete gets 401
        AppFlow.tap(tile(grid, 0).findViewById(R.id.imageDelete));
        AppFlow.tap(ShadowDialog.getLatestDialog().findViewById(R.id.yesButton_layout));
        assertTrue(AppFlow.waitFor(() -> home.getString(R.string.session_expired).equals(ShadowToast.getTextOfLatestToast())));
        // The failed delete leaves the favourite and the More tile, so the count is still 2.
        assertEquals(2, grid.getAdapter().getCount());
    }

    // ---- 4. open a module from a tile ----

    @Test
    public void tilesOpenTheirModuleAndMoreOpensTheMenu() throws Exception {
        AppFlow.start();
        favourite(901, 900);
        HomeActivity home = AppFlow.home();
        GridView grid = grid(home);
        AppFlow.tap(tile(grid, 0));
        // The tile only records a FavoritesActivity intent. Building it runs the screen, which
        // starts the module with the client and finishes itself.
        FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class, started("FavoritesActivity")).setup().get();
        Intent module = started("YearlyExpenditureList_Activity");
        assertEquals(1003, module.<ClientInfo>getParcelableExtra("INDIVIDUAL_DETAILS").getClientId());
        assertTrue(favorites.isFinishing());
        AppFlow.tap(tile(grid, 1));
        assertEquals(1003, started("MainActivity").<ClientInfo>getParcelableExtra("INDIVIDUAL").getClientId());
    }

    @Test
    public void invoiceTileOpensTheInvoiceScreenWhoseTabsWork() throws Exception {
        AppFlow.start();
        favourite(901, 400);
        HomeActivity home = AppFlow.home();
        GridView grid = grid(home);
        AppFlow.tap(tile(grid, 0));
        FavoritesActivity invoice = Robolectric.buildActivity(FavoritesActivity.class, started("FavoritesActivity")).setup().get();
        // The receipt fragment hosts its tabs' fragments in an inner container, read through
        // inner(). The add fragment counts as ready only once it has its arguments.
        Fragment receipt = invoice.getSupportFragmentManager().findFragmentById(R.id.frame_container);
        TextView save = invoice.findViewById(R.id.sds_home).findViewById(R.id.attendance_savebutton);
        assertTrue(AppFlow.waitFor(() -> inner(receipt) instanceof ReceiptAddFragment && inner(receipt).getArguments() != null));
        assertTrue(save.isShown());
        assertEquals("Save", save.getText().toString());
        AppFlow.tap(invoice.findViewById(R.id.view_receipt_tab));
        assertTrue(AppFlow.waitFor(() -> inner(receipt) instanceof ReceiptListFragment));
        // The shared Save button belongs to the add tab and hides when the list tab is chosen.
        assertFalse(save.isShown());
    }

    @Test
    public void careTeamTileWithNoTeamSaysSoAndBackClosesIt() throws Exception {
        AppFlow.start();
        favourite(901, 140); // Ann Solo has no care team
        HomeActivity home = AppFlow.home();
        GridView grid = grid(home);
        AppFlow.tap(tile(grid, 0));
        FavoritesActivity team = Robolectric.buildActivity(FavoritesActivity.class, started("FavoritesActivity")).setup().get();
        View empty = team.findViewById(R.id.EmptyRecordsTextView);
        assertTrue(AppFlow.waitFor(() -> empty.isShown()));
        assertEquals("No records found", ((TextView) empty).getText().toString());
        AppFlow.tap(team.findViewById(R.id.back_imagebutton));
        assertTrue(team.isFinishing());
    }

    // ---- 5. manage favourites ----

    @Test
    public void markedModulesAreSavedAndShownOnTheLaunchpad() throws Exception {
        AppFlow.start();
        HomeActivity home = AppFlow.home();
        // The grid is awaited but unused, so the launchpad has finished loading before settings
        // are opened.
        grid(home);
        SettingsScreen settings = settings(home);
        AppFlow.tap(settings.findViewById(R.id.linearManageFavorites));
        FavoriteModuleListActivity list = Robolectric.buildActivity(FavoriteModuleListActivity.class,
                started("FavoriteModuleListActivity")).setup().get();
        View txtSave = list.findViewById(R.id.txtSave);
        // Save stays disabled until a module is marked.
        assertFalse(txtSave.isEnabled());
        assertTrue(AppFlow.waitFor(() -> find(list.findViewById(R.id.linearModules), "My Info") != null));
        View row = find(list.findViewById(R.id.linearModules), "My Info");
        // The label itself has no click listener, so the loop climbs to the nearest ancestor that
        // handles the tap.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        AppFlow.tap(row);
        assertTrue(txtSave.isEnabled());
        AppFlow.tap(txtSave);
        Intent back = started("HomeActivity");
        assertEquals("Favorite List updated successfully", ShadowToast.getTextOfLatestToast());
        assertNotNull(AppFlow.server.first("favourites", "referenceObjectNo", 120));
        // Saving starts the launchpad again. Building it from that intent reloads favourites from
        // the server, where the new one is tile 0.
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class, back).setup().get();
        assertEquals("My Info", text(tile(grid(again), 0), R.id.txtFavoriteItem));
    }

    // ---- 6. module menu ----

    @Test
    public void menuListsMileageOnlyWhenTheReferentialDataAllowsIt() throws Exception {
        AppFlow.start();
        HomeActivity home = AppFlow.home();
        GridView grid = grid(home);
        AppFlow.tap(tile(grid, 0));
        Intent more = started("MainActivity");
        MainActivity menu = Robolectric.buildActivity(MainActivity.class, more).setup().get();
        ListView list = menu.findViewById(R.id.home_menu);
        // With mileage allowed the menu has 10 entries, and mileage is the fourth.
        assertTrue(AppFlow.waitFor(() -> menu.referentialData != null && list.getAdapter().getCount() == 10));
        assertEquals(menu.getString(R.string.main_mileage), list.getAdapter().getItem(3));

        AppFlow.server.first("individualSettings", "clientID", "1003").addProperty("showTransportation", "FALSE");
        // The setting is changed on the server, and a second menu is built from the same intent so
        // its referential data load reads the new value. It then lists 9 entries without mileage.
        MainActivity without = Robolectric.buildActivity(MainActivity.class, more).setup().get();
        ListView list2 = without.findViewById(R.id.home_menu);
        assertTrue(AppFlow.waitFor(() -> without.referentialData != null && list2.getAdapter().getCount() == 9));
        assertFalse(Arrays.asList(items(list2)).contains(menu.getString(R.string.main_mileage)));
    }

    // ---- 7. settings ----

    @Test
    public void settingsRowsOpenWhatTheyName() throws Exception {
        AppFlow.start();
        HomeActivity home = AppFlow.home();
        grid(home);
        SettingsScreen settings = settings(home);
        // from the launchpad the settings show no dashboard row, launchpad or switch icons (asolo has one individual)
        Object[][] rows = {{R.id.linearDashboard_Sign, "ManageSignatureDialogActivity"},
                {R.id.linearManageFavorites, "FavoriteModuleListActivity"}, {R.id.linearLayoutAgencyProtocol, "DocumentTypeActivity"}};
        // Each pair holds a settings row's id and the simple class name of the screen it must
        // start. started() skips any other intents recorded in between.
        for (Object[] r : rows) {
            AppFlow.tap(settings.findViewById((Integer) r[0]));
            assertNotNull(r[1].toString(), started(r[1].toString()));
        }
        AppFlow.tap(row(settings, "Reset Password"));
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.editTextCurrentPassword));
        AppFlow.tap(row(settings, "Logout"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Logout opens a dialog without the password fields, which separates it from the Reset
        // Password dialog above.
        assertFalse(ShadowDialog.getLatestDialog().findViewById(R.id.editTextCurrentPassword) != null);
    }

    // ---- 8. telehealth ----

    @Test
    public void telehealthOpensTheAppWithTheConferenceOrAsksToInstallIt() throws Exception {
        AppFlow.start();
        favourite(901, 1000);
        HomeActivity home = AppFlow.home();
        GridView grid = grid(home);
        // The media and storage permissions are granted on the application before the tile opens
        // the telehealth screen.
        shadowOf(home.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppFlow.tap(tile(grid, 0));
        Intent open = started("FavoritesActivity");
        // The first build runs with no telehealth package installed, so the screen shows the
        // install message.
        Robolectric.buildActivity(FavoritesActivity.class, open).setup();
        assertTrue(AppFlow.waitFor(() -> "Install the telehealth app to join the conference.".equals(text(ShadowDialog.getLatestDialog(), R.id.txtMessage))));

        PackageInfo app = new PackageInfo();
        app.packageName = home.getString(R.string.telehealth_package_name);
        // Registering a package under the telehealth package name lets the second build find it
        // and start that app instead.
        shadowOf(home.getPackageManager()).installPackage(app);
        Robolectric.buildActivity(FavoritesActivity.class, open).setup();
        Intent[] sent = new Intent[1];
        // Each poll takes the next recorded intent into sent[0]. The wait ends only on one whose
        // component is in the telehealth package, and its extras carry the conference number and
        // client name.
        assertTrue(AppFlow.waitFor(() -> (sent[0] = shadowOf(home.getApplication()).getNextStartedActivity()) != null
                && sent[0].getComponent() != null && app.packageName.equals(sent[0].getComponent().getPackageName())));
        assertEquals("7712-1003", sent[0].getStringExtra("CONFERENCE_NUMBER"));
        assertEquals("Ann Solo", sent[0].getStringExtra("CLIENT_NAME"));
    }

    // ---- 9 and 14. banner, its agreement, a PDF link in it ----

    @Test
    public void bannerAgreementIsAccepted() throws Exception {
        AppFlow.start();
        // The banner is seeded before the launchpad loads banners. The agreement row is added
        // later, still before the banner is tapped.
        add("banners", "{daBannerID:1,daBannerText:'Please read the new agreement.',agreementText:'I agree to the portal terms.',"
                + "daBannerTitle:'Notice',bannerType:'AGREEMENT',agreementID:9,eulaAcceptID:0}");
        HomeActivity home = AppFlow.home();
        grid(home);
        add("eulaAgreements", "{eulaAgreementID:9,agreementText:'I agree to the portal terms.',agreementDate:'01/02/2026',acceptedBy:[]}");
        assertEquals(View.VISIBLE, home.findViewById(R.id.include_banner).getVisibility());
        assertEquals("Please read the new agreement.", text(home.getWindow().getDecorView(), R.id.txtBanner));
        AppFlow.tap(home.findViewById(R.id.vgBanner));
        Dialog d = ShadowDialog.getLatestDialog();
        // When the first dialog offers a separate agreement button, it is tapped to reach the
        // dialog that holds the agreement text and checkbox.
        if (d.findViewById(R.id.btnAgreement) != null) {
            AppFlow.tap(d.findViewById(R.id.btnAgreement));
            d = ShadowDialog.getLatestDialog();
        }
        assertEquals("I agree to the portal terms.", text(d, R.id.textView_dialog_agreement));
        AppFlow.tap(d.findViewById(R.id.checkBox_dialog_agree));
        AppFlow.tap(d.findViewById(R.id.button_dialog_agree));
        assertTrue(AppFlow.waitFor(() -> home.findViewById(R.id.include_banner).getVisibility() == View.GONE));
        // Accepting adds the username to the agreement's acceptedBy array on the server, and the
        // banner hides.
        assertTrue(AppFlow.server.first("eulaAgreements", "eulaAgreementID", 9).getAsJsonArray("acceptedBy").contains(new JsonPrimitive("asolo")));
    }

    @Test
    public void pdfLinkInBannerTextOpensThatPdf() throws Exception {
        AppFlow.start();
        // the banner's text is the link: the tests' text layout (legacy graphics) places no touch inside a link mid-text
        add("banners", "{daBannerID:2,daBannerText:'<a href=\"https://api.sample-service.example/files/portal-notice.pdf\">See the portal notice</a>',"
                + "agreementText:'',daBannerTitle:'Notice',bannerType:'INFO',agreementID:0,eulaAcceptID:0}");
        HomeActivity home = AppFlow.home();
        grid(home);
        TextView banner = home.findViewById(R.id.txtBanner);
        Spanned text = (Spanned) banner.getText();
        // The banner's only link is its first ClickableSpan, which touch() presses where it is
        // drawn.
        touch(banner, text.getSpans(0, text.length(), ClickableSpan.class)[0]);
        Intent viewer = started("PDFViewActivity");
        // ISO-8859-1 maps each byte to one char, so the binary file becomes a string whose header
        // and embedded text can be checked.
        String pdf = new String(Files.readAllBytes(((File) viewer.getSerializableExtra("PDF_FILE")).toPath()), "ISO-8859-1");
        assertTrue(pdf.startsWith("%PDF") && pdf.contains("Portal notice"));
    }

    // ---- 10. change password ----

    @Test
    public void goodPasswordChangeIsStoredEncryptedAndLogsOut() throws Exception {
        AppFlow.start();
        HomeActivity home = AppFlow.home();
        grid(home);
        SettingsScreen settings = settings(home);
        AppFlow.tap(row(settings, "Reset Password"));
        Dialog change = ShadowDialog.getLatestDialog();
        enter(change, "Secret#3", "Better#Pass9", "Better#Pass9");
        assertTrue(AppFlow.waitFor(() -> "Your password has been changed. Please sign in again.".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("Better#Pass9", AppFlow.server.first("users", "userName", "asolo").get("password").getAsString());
        assertFalse(change.isShowing());
        // The token is read before logout, so it can be shown to map to no user on the server
        // afterwards.
        String token = new DatabaseHelper(home).getLoginInfo().getAccessToken();
        Intent[] endSession = new Intent[1];
        // Recorded intents are consumed until one for the authorization management screen appears.
        // That intent is passed to Browser.endSession, after which the app's next screen must be
        // the login one.
        assertTrue(AppFlow.waitFor(() -> (endSession[0] = shadowOf(home.getApplication()).getNextStartedActivity()) != null
                && endSession[0].getComponent().getClassName().endsWith("AuthorizationManagementActivity")));
        Browser.endSession(endSession[0]);
        Intent login = AppFlow.nextOfTheApp();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("LOGOUT", false));
        assertFalse(login.getBooleanExtra("LOGOUT_ISMANUAL", true));
        assertNull(AppFlow.server.userOf(token));
    }

    @Test
    public void passwordRulesEachGiveTheirMessage() throws Exception {
        AppFlow.start();
        HomeActivity home = AppFlow.home();
        grid(home);
        SettingsScreen settings = settings(home);
        AppFlow.tap(row(settings, "Reset Password"));
        Dialog change = ShadowDialog.getLatestDialog();
        // Each case holds the current, new and confirm values and the exact message. Every rule's
        // line ends with a newline, and the empty case joins three of them.
        String[][] cases = {
                {"", "", "", "Please enter current password\nPlease enter new password\nPlease enter confirm password\n"},
                {"Secret#3", "Sh0rt#a", "Sh0rt#a", "New password should contain at least 8 characters\n"},
                {"Secret#3", "Secret#3", "Secret#3", "New password should not be identical to current password \n"},
                {"Secret#3", "lowercase#12", "lowercase#12", "New password should contain at least one capital letter and one lower case letter\n"},
                {"Secret#3", "Myasolo#12", "Myasolo#12", "New passwords must not contain your username\n"},
                {"Secret#3", "Better#Pass9", "Better#Pass8", "Confirm password does not match new password\n"}};
        for (String[] c : cases) {
            enter(change, c[0], c[1], c[2]);
            assertEquals(c[3], text(ShadowDialog.getLatestDialog(), R.id.txtMessage));
        }
        // None of the rule failures reached the server, so the stored password is unchanged.
        assertEquals("Secret#3", AppFlow.server.first("users", "userName", "asolo").get("password").getAsString());
        // Valid new passwords with a wrong current one pass the local rules, so the server's
        // refusal is what shows.
        enter(change, "Wrong#Pass1", "Better#Pass9", "Better#Pass9");
        assertTrue(AppFlow.waitFor(() -> "The current password is incorrect".equals(text(ShadowDialog.getLatestDialog(), R.id.txtMessage))));
        assertEquals("Secret#3", AppFlow.server.first("users", "userName", "asolo").get("password").getAsString());
    }

    // ---- 11. SMS consent ----

    @Test
    public void smsConsentShowsTheStateAndOptsIn() throws Exception {
        AppFlow.start();
        // The consent flag and the consent row are seeded before home opens, so settings show the
        // SMS consent row.
        AppFlow.server.first("users", "userName", "asolo").addProperty("showSMSConsent", 1);
        add("smsConsents", "{phoneNumber:'5035550103',userName:'asolo',isConsented:0}");
        HomeActivity home = AppFlow.home();
        grid(home);
        SettingsScreen settings = settings(home);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.linearLayoutSmsConsent).getVisibility());
        AppFlow.tap(settings.findViewById(R.id.linearLayoutSmsConsent));
        SMSConsentActivity sms = Robolectric.buildActivity(SMSConsentActivity.class, started("SMSConsentActivity")).setup().get();
        TextView opt = sms.findViewById(R.id.opt_btn);
        assertTrue(AppFlow.waitFor(() -> "Opt in".equals(opt.getText().toString())));
        assertEquals("You do not receive text messages at this number.", text(sms.getWindow().getDecorView(), R.id.txtopted));
        assertEquals("Mobile phone: (503) 555-0103", text(sms.getWindow().getDecorView(), R.id.labelphone));
        assertEquals("Read the text message terms at https://api.sample-service.example/files/sms-terms.pdf.",
                text(sms.getWindow().getDecorView(), R.id.terms_text)); // plain text: the screen shows no markup
        AppFlow.tap(opt);
        assertTrue(AppFlow.waitFor(() -> "Opt out".equals(opt.getText().toString())));
        // Opting in writes 1 to the consent row and flips the button and state text.
        assertEquals(1, AppFlow.server.first("smsConsents", "userName", "asolo").get("isConsented").getAsInt());
        assertEquals("You receive text messages at this number.", text(sms.getWindow().getDecorView(), R.id.txtopted));
    }

    // ---- 12. view a PDF and review it ----

    @Test
    public void downloadedPdfIsShownAndAcknowledgedInTheViewer() throws Exception {
        AppFlow.start();
        HomeActivity home = AppFlow.home();
        grid(home);
        AppFlow.tap(settings(home).findViewById(R.id.linearLayoutAgencyProtocol));
        Activity types = Robolectric.buildActivity(DocumentTypeActivity.class, started("DocumentTypeActivity")).setup().get();
        RecyclerView list = types.findViewById(R.id.recyclerviewDocumentType);
        // The document types arrive asynchronously, so the list's child count is polled until both
        // are laid out.
        assertTrue(AppFlow.waitFor(() -> list.getChildCount() == 2));
        AppFlow.tap(list.getChildAt(0)); // Policies
        Activity detail = AppFlow.next();
        RecyclerView docs = detail.findViewById(R.id.recyclerviewDocumentTypeDetail);
        assertTrue(AppFlow.waitFor(() -> docs.getChildCount() == 2));
        AppFlow.tap(docs.getChildAt(0)); // Privacy policy, a PDF
        Intent open = started("PDFViewActivity");
        String pdf = new String(Files.readAllBytes(((File) open.getSerializableExtra("PDF_FILE")).toPath()), "ISO-8859-1");
        assertTrue(pdf.startsWith("%PDF") && pdf.contains("Privacy policy"));
        PDFViewActivity viewer = Robolectric.buildActivity(PDFViewActivity.class, open).setup().get();
        TextView acknowledge = viewer.findViewById(R.id.textViewReview);
        assertEquals("Acknowledge", acknowledge.getText().toString());
        AppFlow.tap(acknowledge);
        assertTrue(AppFlow.waitFor(() -> acknowledge.getVisibility() == View.GONE));
        assertTrue(AppFlow.server.first("protocolDocuments", "noteTitleID", 2101).getAsJsonArray("acknowledgedBy").contains(new JsonPrimitive("asolo")));
        viewer.onBackPressed();
        // Back after acknowledging closes the viewer with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
    }

    // ---- 13. signature ----

    @Test
    public void signatureIsDrawnSavedShownAndDeleted() throws Exception {
        AppFlow.start();
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device: an empty reply is no image
        HomeActivity home = AppFlow.home();
        grid(home);
        SettingsScreen settings = settings(home);
        AppFlow.tap(settings.findViewById(R.id.linearDashboard_Sign));
        ManageSignatureDialogActivity screen = Robolectric.buildActivity(ManageSignatureDialogActivity.class,
                started("ManageSignatureDialogActivity")).setup().get();
        assertTrue(AppFlow.waitFor(() -> screen.findViewById(R.id.txtNoSignature).getVisibility() == View.VISIBLE));
        AppFlow.tap(find(screen.getWindow().getDecorView(), screen.getString(R.string.signature_add)));
        Dialog pad = ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // Saving an empty pad keeps it open and stores no signature.
        AppFlow.tap(pad.findViewById(R.id.save_signbutton));
        assertTrue(pad.isShowing());
        assertNull(AppFlow.server.first("signatures", "userName", "asolo"));

        ArrayList<GesturePoint> points = new ArrayList<>();
        // Twenty points step x by 5 from 10 to 105, and y cycles through 20, 24, 28, 32, 36. For
        // example i = 7 gives (45, 28) at time 7.
        for (int i = 0; i < 20; i++) {
            points.add(new GesturePoint(10 + 5 * i, 20 + (i % 5) * 4, i));
        }
        Gesture gesture = new Gesture();
        gesture.addStroke(new GestureStroke(points));
        ((GestureOverlayView) pad.findViewById(R.id.signaturePad)).setGesture(gesture);
        AppFlow.tap(pad.findViewById(R.id.save_signbutton));
        assertTrue(AppFlow.waitFor(() -> screen.findViewById(R.id.imageSignature).getVisibility() == View.VISIBLE));
        assertNotNull(AppFlow.server.first("signatures", "userName", "asolo"));
        // GlobalData.SIGN_FLAG is 1 after saving and 0 after deleting.
        assertEquals(1, (int) GlobalData.SIGN_FLAG);

        AppFlow.tap(screen.findViewById(R.id.btnDeleteSignature));
        assertTrue(AppFlow.waitFor(() -> screen.findViewById(R.id.txtNoSignature).getVisibility() == View.VISIBLE));
        assertNull(AppFlow.server.first("signatures", "userName", "asolo"));
        assertEquals(0, (int) GlobalData.SIGN_FLAG);
    }

    // ---- helpers ----

    private static void add(String table, String json) {
        // Gson's parser accepts the unquoted keys and single-quoted strings used by the seeds.
        AppFlow.server.table(table).add(JsonParser.parseString(json).getAsJsonObject());
    }

    private static void favourite(int id, int ref) {
        // clientID is seeded as the string '1003', while the two ids are numbers.
        add("favourites", "{favouriteID:" + id + ",userName:'asolo',clientID:'1003',referenceObjectNo:" + ref + "}");
    }

    /** The launchpad's grid once the favourites are shown. */
    private static GridView grid(HomeActivity home) throws Exception {
        // The launchpad fragment, the grid view and the grid's adapter must all exist before the
        // grid is returned.
        assertTrue(AppFlow.waitFor(() -> home.getSupportFragmentManager().findFragmentById(R.id.frameContainer) != null
                && home.findViewById(R.id.gridFavorites) != null
                && ((GridView) home.findViewById(R.id.gridFavorites)).getAdapter() != null));
        return home.findViewById(R.id.gridFavorites);
    }

    /** The grid's cell at that position as a person sees it, scrolled to and laid out; a hidden tile fails here. */
    public static View tile(android.widget.AbsListView grid, int position) throws Exception {
        // setSelection scrolls the position into view. Child indexes count from the first visible
        // position, so position 5 with position 3 first visible is child 2.
        grid.setSelection(position);
        assertTrue(AppFlow.waitFor(() -> !grid.isLayoutRequested() && grid.getChildAt(position - grid.getFirstVisiblePosition()) != null));
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        assertTrue(cell.isShown());
        return cell;
    }

    /** Touches a link's words where the text view shows them, through its window as a finger does. */
    private static void touch(TextView view, ClickableSpan link) {
        assertTrue(view.isShown());
        Spanned text = (Spanned) view.getText();
        // The touch aims at the link's middle character. A span from offset 0 to 20 is hit at
        // offset 10, on the line that holds it.
        int middle = (text.getSpanStart(link) + text.getSpanEnd(link)) / 2;
        android.text.Layout layout = view.getLayout();
        int line = layout.getLineForOffset(middle);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The point adds the view's window position, its padding and the character's horizontal
        // offset, and its y is the middle of that line.
        AppFlow.press(view.getRootView(), new int[] {at[0] + view.getTotalPaddingLeft() + (int) layout.getPrimaryHorizontal(middle),
                at[1] + view.getTotalPaddingTop() + (layout.getLineTop(line) + layout.getLineBottom(line)) / 2});
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Fragment inner(Fragment receipt) {
        return receipt.getChildFragmentManager().findFragmentById(R.id.innerframe_layout);
    }

    private static SettingsScreen settings(HomeActivity home) throws Exception {
        ArrayList<View> icon = new ArrayList<>();
        // The settings icon is found by its content description. The first match is tapped.
        home.getWindow().getDecorView().findViewsWithText(icon, "ic_settings", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        AppFlow.tap(icon.get(0));
        return Robolectric.buildActivity(SettingsScreen.class, started("SettingsScreen")).setup().get();
    }

    /** The next screen of the app of that class that was started (others started before it passed over). */
    private static Intent started(String simpleName) throws Exception {
        Intent[] found = new Intent[1];
        AppFlow.waitFor(() -> {
            // Every recorded intent up to the match is consumed and dropped. If none matches
            // before the wait ends, null is returned.
            for (Intent i; (i = AppFlow.nextOfTheApp()) != null; ) {
                if (i.getComponent().getClassName().endsWith("." + simpleName)) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    private static void enter(Dialog change, String current, String next, String confirm) {
        AppFlow.type(change.findViewById(R.id.editTextCurrentPassword), current);
        AppFlow.type(change.findViewById(R.id.editTextNewPassword), next);
        AppFlow.type(change.findViewById(R.id.editTextConfirm), confirm);
        AppFlow.tap(change.findViewById(R.id.doneButton));
    }

    private static String text(Dialog d, int id) {
        // Returns null when there is no dialog or it lacks the view, so a caller's assertEquals
        // fails cleanly.
        return d == null || d.findViewById(id) == null ? null : ((TextView) d.findViewById(id)).getText().toString();
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String[] items(ListView list) {
        String[] out = new String[list.getAdapter().getCount()];
        for (int i = 0; i < out.length; i++) {
            out[i] = (String) list.getAdapter().getItem(i);
        }
        return out;
    }

    /** The row of a screen that says this. */
    private static View row(Activity screen, String label) {
        // The label's parent is taken as the row, since the row is what handles taps in settings.
        return (View) find(screen.getWindow().getDecorView(), label).getParent();
    }

    /** The text view showing exactly this text under the view, or null. */
    private static View find(View v, String text) {
        // Depth-first in child order with exact text equality, so the first matching view wins and
        // partial matches are ignored.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
