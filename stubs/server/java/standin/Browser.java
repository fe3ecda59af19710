/*
 * Stand-in for the device's web browser in the tests and the start (not part of the app): it registers a browser
 * package with Robolectric's package manager, takes the sign-in intent AppAuth starts, fills in the stand-in
 * sign-in form, and delivers the redirect to AppAuth's RedirectUriReceiverActivity, as a browser would.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;

import net.openid.appauth.AuthorizationManagementActivity;
import net.openid.appauth.RedirectUriReceiverActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

public final class Browser {
    static final String PACKAGE = "org.standin.browser";

    private Browser() {
    }

    /** Makes a browser app known to the package manager, as a device has one. */
    public static void install(Context context) {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3})};
        shadowOf(context.getPackageManager()).installPackage(info);
        ComponentName browser = new ComponentName(PACKAGE, PACKAGE + ".BrowserActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(browser, filter);
    }

    /**
     * Plays the browser for the sign-in that the asking activity started: the user types the name and password into
     * the sign-in page, and the page's redirect goes back to the app. Returns the redirect address.
     */
    public static String signIn(Activity asker, String user, String password) throws Exception {
        return answer(asker, "username=" + SignIn.enc(user) + "&password=" + SignIn.enc(password));
    }

    /** Plays the browser for a sign-in that the user cancels on the sign-in page. Returns the redirect address. */
    public static String cancelSignIn(Activity asker) throws Exception {
        return answer(asker, "cancel=1");
    }

    private static String answer(Activity asker, String form) throws Exception {
        ShadowActivity.IntentForResult request = shadowOf(asker).getNextStartedActivityForResult();
        ActivityController<AuthorizationManagementActivity> management =
                Robolectric.buildActivity(AuthorizationManagementActivity.class, request.intent).setup();
        Intent page = shadowOf(management.get()).getNextStartedActivity();
        String redirect = post(page.getData().toString(), form);
        ActivityController<RedirectUriReceiverActivity> receiver = Robolectric.buildActivity(
                RedirectUriReceiverActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(redirect))).create();
        management.newIntent(shadowOf(receiver.get()).getNextStartedActivity()).pause().resume();
        ShadowActivity done = shadowOf(management.get());
        shadowOf(asker).receiveResult(request.intent, done.getResultCode(), done.getResultIntent());
        return redirect;
    }

    /**
     * Plays the browser for an end session that the app started: opens the sign-in service's end-session page, and
     * the page's redirect goes back to the app, which then runs the intent it gave for a completed end session.
     */
    public static void endSession(Intent management) throws Exception {
        ActivityController<AuthorizationManagementActivity> controller =
                Robolectric.buildActivity(AuthorizationManagementActivity.class, management).setup();
        Intent page;
        do { // the page, past what the app may have started after it (another logout of a refused call)
            page = shadowOf(controller.get()).getNextStartedActivity();
        } while (page.getData() == null);
        HttpURLConnection c = (HttpURLConnection) new URL(page.getData().toString()).openConnection();
        c.setInstanceFollowRedirects(false);
        String redirect = c.getHeaderField("Location");
        ActivityController<RedirectUriReceiverActivity> receiver = Robolectric.buildActivity(
                RedirectUriReceiverActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(redirect))).create();
        controller.newIntent(shadowOf(receiver.get()).getNextStartedActivity()).pause().resume();
    }

    /** Sends the sign-in form and gives back where the page sends the browser. */
    static String post(String address, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(address).openConnection();
        c.setInstanceFollowRedirects(false);
        c.setRequestMethod("POST");
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        if (c.getResponseCode() != 302) {
            throw new IllegalStateException("sign-in page answered " + c.getResponseCode());
        }
        return c.getHeaderField("Location");
    }
}
