package com.talbeno.android.everomycareportal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.Browser;
import standin.StandInServer;

/** Test helper: drives the app from its start as a person would, against the stand-in server. */
public final class AppFlow {
    public static StandInServer server;

    private AppFlow() {
    }

    /** The stand-in server with its seed data, and a browser on the device. */
    public static StandInServer start() throws Exception {
        server = StandInServer.start();
        Browser.install(RuntimeEnvironment.getApplication());
        retrofitAsOnDevice();
        // FileProvider keeps the folders of the first test that used it; each test's device has folders of its own.
        java.lang.reflect.Field roots = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        return server;
    }

    /**
     * Retrofit picks its platform once, by the VM's name: on Dalvik its replies come on the main looper, on a JVM on
     * OkHttp's thread. The device's choice is made here, before the app's first call.
     */
    private static void retrofitAsOnDevice() throws ClassNotFoundException {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, AppFlow.class.getClassLoader());
        } finally {
            System.setProperty("java.vm.name", vm);
        }
    }

    /**
     * Taps a control as a finger does: the control is scrolled into view as a person would, then touched at its middle
     * through its window. It fails when the control is hidden, blank, 0 px, off the screen or covered, for then the
     * touch doesn't click it.
     */
    public static void tap(android.view.View control) {
        if (control instanceof android.widget.TextView && !(control instanceof android.widget.CompoundButton)
                && ((android.widget.TextView) control).getText().toString().trim().isEmpty()
                && (((android.widget.TextView) control).getHint() == null
                        || ((android.widget.TextView) control).getHint().toString().trim().isEmpty())) {
            throw new AssertionError("a control that says nothing: " + control);
        }
        int[] at = reachable(control);
        boolean[] clicked = new boolean[1];
        android.view.View.AccessibilityDelegate before = control.getAccessibilityDelegate();
        control.setAccessibilityDelegate(new android.view.View.AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEvent(android.view.View host, int eventType) {
                clicked[0] |= eventType == android.view.accessibility.AccessibilityEvent.TYPE_VIEW_CLICKED;
                super.sendAccessibilityEvent(host, eventType);
            }
        });
        try {
            press(control.getRootView(), at);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        } finally {
            control.setAccessibilityDelegate(before);
        }
        if (!clicked[0]) {
            throw new AssertionError("a touch at the middle of " + control + " doesn't click it; there stands "
                    + under(control.getRootView(), at[0], at[1]));
        }
    }

    /** Types into a field that a person sees, after touching it. */
    public static void type(android.widget.TextView field, CharSequence text) {
        int[] at = reachable(field);
        press(field.getRootView(), at);
        shadowOf(Looper.getMainLooper()).idle();
        field.setText(text);
    }

    /** Picks an entry of a spinner as a finger does: a touch on the spinner, then on the entry in the list it opens. */
    public static void choose(android.widget.Spinner spinner, int position) {
        int[] at = reachable(spinner);
        press(spinner.getRootView(), at);
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.ListView entries = null;
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            android.widget.ListView list = entries(windows.getRootView(name), spinner.getCount());
            entries = list == null ? entries : list;
        }
        if (entries == null) {
            throw new AssertionError("a touch on " + spinner + " opens no list; there stands "
                    + under(spinner.getRootView(), at[0], at[1]));
        }
        android.widget.ListView list = entries;
        list.setSelection(position);
        try {
            waitFor(() -> !list.isLayoutRequested() && list.getChildAt(position - list.getFirstVisiblePosition()) != null);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        tap(list.getChildAt(position - list.getFirstVisiblePosition()));
    }

    /** The shown list of that many entries in a window (a spinner's drop-down or dialog). */
    private static android.widget.ListView entries(android.view.View view, int count) {
        if (view instanceof android.widget.ListView && view.isShown()
                && ((android.widget.ListView) view).getCount() == count) {
            return (android.widget.ListView) view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            android.widget.ListView list = entries(((android.view.ViewGroup) view).getChildAt(i), count);
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /** The middle of a shown control in its window, scrolled into view; it fails when that point isn't on the screen. */
    private static int[] reachable(android.view.View control) {
        if (!control.isShown()) {
            throw new AssertionError("not shown: " + control);
        }
        shadowOf(Looper.getMainLooper()).idle();
        control.requestRectangleOnScreen(new android.graphics.Rect(0, 0, control.getWidth(), control.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        int[] window = new int[2];
        int[] screen = new int[2];
        control.getLocationInWindow(window);
        control.getLocationOnScreen(screen);
        android.util.DisplayMetrics display = control.getResources().getDisplayMetrics();
        int x = screen[0] + control.getWidth() / 2;
        int y = screen[1] + control.getHeight() / 2;
        if (control.getWidth() == 0 || control.getHeight() == 0 || x < 0 || y < 0 || x >= display.widthPixels
                || y >= display.heightPixels) {
            throw new AssertionError("not on the screen: " + control + " " + control.getWidth() + "x"
                    + control.getHeight() + " at " + screen[0] + "," + screen[1]);
        }
        return new int[] {window[0] + control.getWidth() / 2, window[1] + control.getHeight() / 2};
    }

    /** The topmost shown view at that point of a window. */
    private static android.view.View under(android.view.View view, int x, int y) {
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                android.view.View child = group.getChildAt(i);
                int cx = x + group.getScrollX() - child.getLeft();
                int cy = y + group.getScrollY() - child.getTop();
                if (child.getVisibility() == android.view.View.VISIBLE && cx >= 0 && cy >= 0 && cx < child.getWidth()
                        && cy < child.getHeight()) {
                    return under(child, cx, cy);
                }
            }
        }
        return view;
    }

    /** A finger's touch, down and up, at that point of a window. */
    static void press(android.view.View root, int[] at) {
        long down = android.os.SystemClock.uptimeMillis();
        touch(root, down, android.view.MotionEvent.ACTION_DOWN, at);
        touch(root, down, android.view.MotionEvent.ACTION_UP, at);
    }

    private static void touch(android.view.View root, long down, int action, int[] at) {
        android.view.MotionEvent e = android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), action,
                at[0], at[1], 0);
        e.setSource(android.view.InputDevice.SOURCE_TOUCHSCREEN);
        root.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Runs the main looper until the condition holds, while background work goes on (30 s at most). */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** A list's row at that position as a person sees it: the list scrolled to it and laid out by its window. */
    public static android.view.View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        try {
            if (!waitFor(() -> {
                if (list.findViewHolderForAdapterPosition(position) == null) {
                    list.scrollToPosition(position); // again when a reload of the list has put it back at the top
                }
                return !list.isLayoutRequested() && list.findViewHolderForAdapterPosition(position) != null;
            })) {
                throw new AssertionError("no row " + position + " in " + list);
            }
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The next screen of the app that it starts, created and shown; null when none starts within the wait. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next() throws Exception {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = nextOfTheApp()) != null);
        if (started[0] == null) {
            return null;
        }
        Class<T> type = (Class<T>) Class.forName(started[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, started[0]).setup().get();
    }

    /** The next intent the app started for one of its own screens (the sign-in's browser steps passed over). */
    public static Intent nextOfTheApp() {
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (i.getComponent() != null && i.getComponent().getClassName().startsWith(BuildConfig.APPLICATION_ID)) {
                return i;
            }
        }
        return null;
    }

    /** Signed in as asolo, whose one individual (1003, Ann Solo) the launchpad opens on. */
    public static HomeActivity home() throws Exception {
        signIn("asolo", "Secret#3");
        return next();
    }

    /** Signs in on the login screen, which starts the sign-in by itself, and plays the browser. */
    public static LoginActivity signIn(String user, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        waitFor(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        Browser.signIn(login, user, password);
        return login;
    }
}
