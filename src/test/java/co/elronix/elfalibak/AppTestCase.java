/*
 * Gives each test a cleared ApiServer and a fresh app state, then lets it drive MainActivity:
 * launch it, press views and wait. waitFor moves the main looper's clock forward in rounds while
 * the server answers on its own threads, and the other waits are built on it. The dialog helpers
 * read either the newest dialog's message or the visible texts of every dialog still showing.
 */
package co.elronix.elfalibak;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apiserver.ApiServer;
import co.elronix.elfalibak.activities.MainActivity;
import co.elronix.elfalibak.api.ApplicationApi;
import co.elronix.elfalibak.api.FortuneApi;
import co.elronix.elfalibak.preferences.UserPreferences;
import co.elronix.elfalibak.services.AnalyticsTrackers;

import java.io.File;
import java.time.Duration;
import java.util.Locale;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Starts the API server for each test and drives MainActivity as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * ApiServer.start makes the server only on its first call, so every test in the JVM shares one
     * instance.
     */
    protected ApiServer server;

    @Before
    public void startServer() {
        server = ApiServer.start();
        // Clears the users, coins, recorded requests and setting overrides left by the previous
        // test, so counts such as received(...).size() start at zero.
        server.reset();
    }

    @After
    public void resetProcessState() {
        // each test is a new process for the app: its one-time analytics setup runs again
        ReflectionHelpers.setStaticField(AnalyticsTrackers.class, "instance", null);
        // Puts the locale back so a test that changes it leaves nothing for the next one; logins
        // are expected to send the language "en".
        Locale.setDefault(Locale.ENGLISH);
    }

    /** Idles the main looper (animations, answers posted from the network threads) until the condition holds. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The 15-second limit is wall-clock time, but each round moves the looper 400 ms, so one
        // wait can cover far more app time than 15 seconds.
        long deadline = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            try {
                // The short real sleep lets the network threads deliver their answers, which the
                // next round then runs on the main thread.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Sends a request through the app's own api classes, as the form does. */
    protected void sendReading(String token, String name) throws Exception {
        final String[] stored = new String[1];
        new ApplicationApi(null).uploadFile(new File("stubs/apiserver/banner.png").getAbsoluteFile(),
                response -> stored[0] = response.optString("data"));
        // optString gives "" rather than null, so any answer ends the wait, an upload error
        // included.
        waitFor("upload", () -> stored[0] != null);
        // Counted first, so the wait looks for exactly one more recorded send; it does not check
        // that the send was accepted.
        int sent = server.received("fortune/analysis/send").size();
        new FortuneApi(null).sendFortuneAnalysis(token, name, "7/05/1990", "female", "single", stored[0], null);
        waitFor("send", () -> server.received("fortune/analysis/send").size() == sent + 1);
    }

    protected static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A stored login, as an earlier sign-in leaves it. */
    protected static void storeLogin(String name, String email, String id, String type) {
        // These are the preferences the app reads at start, so the next launch signs in with them
        // on its own.
        UserPreferences session = new UserPreferences(org.robolectric.RuntimeEnvironment.getApplication());
        session.setName(name);
        session.setEmail(email);
        session.setPassword(id);
        session.setLoginType(type);
    }

    protected static MainActivity launchSignedIn() {
        storeLogin("Ayse", "ayse@example.com", "5f4dcc3b5aa765d61d8327deb882cf99", "google");
        MainActivity activity = launch();
        waitForView(activity, R.id.fragment_home_btn_look_fortune);
        return activity;
    }

    protected static void waitForView(Activity activity, int id) {
        // isShown needs the view and all its parents to be visible and attached, so a view left in
        // a hidden screen does not count.
        waitFor("view " + activity.getResources().getResourceEntryName(id),
                () -> activity.findViewById(id) != null && activity.findViewById(id).isShown());
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the newest shown dialog built from dialog_information. */
    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the newest dialog counts: the result is null when that dialog is closed or, below,
        // when it has no dialog_information message, as with a date picker.
        if (dialog == null || !dialog.isShowing()) {
            return null;
        }
        TextView message = dialog.findViewById(R.id.dialog_information_text_message);
        return message == null ? null : message.getText().toString();
    }

    protected static void waitForDialog(Activity activity, int messageId) {
        String expected = activity.getString(messageId);
        waitFor("dialog \"" + expected + "\"", () -> expected.equals(dialogMessage()));
    }

    /** Whether a shown dialog still says this text (the loading or the sending one, say). */
    protected static boolean dialogShown(int textId) {
        String expected = org.robolectric.RuntimeEnvironment.getApplication().getString(textId);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Matches the text as a substring of all the visible texts of any dialog still
            // showing, not only the newest one.
            if (dialog.isShowing() && screenText(dialog.getWindow().getDecorView()).contains(expected)) {
                return true;
            }
        }
        return false;
    }

    protected static void closeDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_information_btn_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts a person sees on the screen, top to bottom. */
    protected static String screenText(View view) {
        StringBuilder text = new StringBuilder();
        // Depth-first with the parent before its children, so texts come out in layout order;
        // hidden views and empty texts add nothing.
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(screenText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString();
    }
}
