/*
 * The start (not part of the app): launches SplashScreenActivity under Robolectric as the launcher would, with the
 * stand-in server up, plays the browser for the sign-in, and follows the app's own flow to the first screen after
 * sign-in. It prints each screen it reaches with the texts it shows and saves a PNG of the last one to
 * target/start.png. Run it with the README's start command; -Dstart.user / -Dstart.password choose the user.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talbeno.android.everomycareportal.BuildConfig;
import com.talbeno.android.everomycareportal.LoginActivity;
import com.talbeno.android.everomycareportal.SplashScreenActivity;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        StandInServer.start();
        Browser.install(RuntimeEnvironment.getApplication());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(BuildConfig.APPLICATION_ID, SplashScreenActivity.class.getName());
        Activity screen = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        show(screen);
        boolean signedIn = false;
        for (Intent next; (next = nextScreen(screen, signedIn)) != null; ) {
            if (next.getComponent() == null) {
                Browser.signIn(screen, System.getProperty("start.user", "jdoe"), System.getProperty("start.password", "Secret#1"));
                signedIn = true;
                continue;
            }
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            show(screen);
            if (signedIn && !(screen instanceof LoginActivity)) {
                break;
            }
        }
        // The first screen after sign-in loads its data in the background: what it shows once loaded.
        for (long end = System.currentTimeMillis() + 5_000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
        }
        show(screen);
        save(screen);
    }

    /** The app's next screen, or the sign-in the login screen asks for (an intent without component); null after 15 s. */
    private static Intent nextScreen(Activity from, boolean signedIn) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!signedIn && from instanceof LoginActivity && shadowOf(from).peekNextStartedActivityForResult() != null) {
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return new Intent();
            }
            Intent i;
            while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().startsWith(BuildConfig.APPLICATION_ID)) {
                    return i;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    private static void show(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("== " + screen.getClass().getSimpleName() + ": " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static void save(Activity screen) throws Exception {
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved target/start.png (" + screen.getClass().getSimpleName() + ")");
    }
}
