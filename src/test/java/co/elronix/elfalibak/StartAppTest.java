/*
 * Starts the app with no stored login and checks that it reaches the login screen after asking the
 * server for its settings and sending the FCM key. It also checks that the price, free coins and
 * banner address from that answer are kept in AppPreferences.
 */
package co.elronix.elfalibak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import co.elronix.elfalibak.activities.MainActivity;
import co.elronix.elfalibak.preferences.AppPreferences;

import com.google.firebase.iid.FirebaseInstanceId;

import org.json.JSONObject;
import org.junit.Test;

/**
 * Starts the app as the launcher would on a fresh install and prints what the screen shows
 * (the README's start command runs this test).
 */
public class StartAppTest extends AppTestCase {

    @Test
    public void freshInstallLoadsSettingsAndReachesLogin() throws Exception {
        MainActivity activity = launch();
        waitForView(activity, R.id.fragment_login_btn_google);

        System.out.println("=== The screen shows ===\n" + screenText(activity.getWindow().getDecorView()));

        assertFalse(server.received("application/data").isEmpty());
        JSONObject fcm = server.received("users/fcm").get(0);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), fcm.getString("fcm_key"));
        AppPreferences settings = new AppPreferences(activity);
        // The settings are kept as strings, as application/data gives them.
        assertEquals("10", settings.getFortuneAmount());
        assertEquals("5", settings.getFreeCoins());
        assertEquals("https://fortunes.example:8443/images/banner.png", settings.getBanner());
    }
}
