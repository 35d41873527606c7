/*
 * Checks the home screen against the server: the header coins and banner, a first-start dialog
 * that shows once, one interstitial load, screen tracking and the free-coins countdown. The
 * free-coins test moves two clocks separately. idleFor moves the app's looper time, while
 * server.advanceClock moves the server's, so the app can show coins ready while the server still
 * says not yet.
 */
package co.elronix.elfalibak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.os.Looper;
import android.widget.ImageView;

import co.elronix.elfalibak.activities.MainActivity;
import co.elronix.elfalibak.preferences.UserPreferences;

import com.google.android.gms.ads.InterstitialAd;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

public class HomeTest extends AppTestCase {

    private static int coinsShown(MainActivity activity) {
        return Integer.parseInt(text(activity, R.id.header_coins_text));
    }

    @Test
    public void homeShowsCoinsFirstStartDialogOnceAdsAndTracking() {
        // The counter is static and AppTestCase does not reset it, so it is zeroed here before
        // counting this test's loads.
        InterstitialAd.loadRequests = 0;
        MainActivity activity = launchSignedIn();
        String token = new UserPreferences(activity).getTokenId();
        waitFor("coins", () -> coinsShown(activity) == server.coins(token));
        ImageView banner = activity.findViewById(R.id.header_background_image);
        // Waits until the header holds the loaded PicassoDrawable, not merely any drawable.
        waitFor("banner from the server", () -> banner.getDrawable() != null
                && banner.getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));
        waitForDialog(activity, R.string.first_show_message);
        closeDialog();

        click(activity, R.id.fragment_home_btn_analysis_list);
        waitForView(activity, R.id.fragment_fortune_analysis_list_listview);
        activity.onBackPressed();
        waitForView(activity, R.id.fragment_home_btn_look_fortune);
        assertNotEquals(activity.getString(R.string.first_show_message), dialogMessage());
        // One load in all, across the first visit to home and the return from the list.
        assertEquals(1, InterstitialAd.loadRequests);

        boolean tracked = false;
        for (Map<String, String> hit : BaseApplication.getInstance().getTracker().hits) {
            // Any recorded hit whose "&cd" field, the screen name, equals the dashboard's name is
            // enough.
            tracked |= "Dashboard Screen - Ana Giriş Ekranı".equals(hit.get("&cd"));
        }
        assertTrue(tracked);
    }

    @Test
    public void freeCoinsCountDownThenClaim() {
        MainActivity activity = launchSignedIn();
        String token = new UserPreferences(activity).getTokenId();
        // "00:59:" means the countdown began at one hour and less than a minute has passed.
        waitFor("countdown", () -> text(activity, R.id.fragment_home_text_time).startsWith("00:59:"));

        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        assertEquals("free_coins", shadowOf(alarm.operation).getSavedIntent().getStringExtra("process"));

        // too early: the button only says to wait
        click(activity, R.id.fragment_home_btn_free_coins);
        waitForDialog(activity, R.string.error_fortune_countdown);
        closeDialog();

        // 3601 seconds of looper time end the app's hour, but the server's clock is real time plus
        // its offset and has hardly moved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3601));
        assertEquals("5 " + activity.getString(R.string.free_coins_completed),
                text(activity, R.id.fragment_home_btn_free_coins_body_text));
        // the server's clock is still behind: its "not yet" closes the loading dialog
        click(activity, R.id.fragment_home_btn_free_coins);
        waitFor("answer", () -> server.received("users/coins/free/complete").size() == 1);
        waitFor("loading closed", () -> !dialogShown(R.string.loading));

        // Moves the server an hour forward so its due time passes too; the claim then adds the 5
        // free coins on both sides.
        server.advanceClock(3600);
        int before = server.coins(token);
        click(activity, R.id.fragment_home_btn_free_coins);
        waitFor("claimed coins", () -> coinsShown(activity) == before + 5);
        assertEquals(before + 5, server.coins(token));
        waitFor("new countdown", () -> text(activity, R.id.fragment_home_text_time).startsWith("00:59:"));

        // the countdown ends while another screen is open: home shows the coins ready on return
        click(activity, R.id.fragment_home_btn_analysis_list);
        waitForView(activity, R.id.fragment_fortune_analysis_list_listview);
        server.advanceClock(3600);
        // Both clocks pass the hour while the list is open, so home must work out on return that
        // the coins are ready.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3601));
        activity.onBackPressed();
        waitForView(activity, R.id.fragment_home_btn_look_fortune);
        assertEquals("5 " + activity.getString(R.string.free_coins_completed),
                text(activity, R.id.fragment_home_btn_free_coins_body_text));

        // a claim the server fails on says so
        server.setSetting("free_coins", "none");
        // With "none" the server cannot parse free_coins as a number and answers 500; the app
        // shows the user error and closes the loading dialog.
        click(activity, R.id.fragment_home_btn_free_coins);
        waitForDialog(activity, R.string.error_user);
        assertFalse(dialogShown(R.string.loading));
    }
}
