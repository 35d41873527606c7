/*
 * Covers sign-in with Facebook and Google and what follows it. The button starts a sign-in
 * activity, the test answers it with a prepared result, and then the users/login bodies the server
 * recorded and the saved UserPreferences are compared with what the app should send and keep.
 * Other tests cover a stored login reused on restart, server refusals, a start with no network,
 * and the back key once signed in.
 */
package co.elronix.elfalibak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import co.elronix.elfalibak.activities.MainActivity;
import co.elronix.elfalibak.api.AccountApi;
import co.elronix.elfalibak.api.ApiFactory;
import co.elronix.elfalibak.preferences.UserPreferences;
import co.elronix.elfalibak.util.AppHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class LoginTest extends AppTestCase {

    private static Intent user(String id, String name, String email) {
        // The extras a sign-in result carries here: the account id, the name and the email.
        return new Intent().putExtra("id", id).putExtra("name", name).putExtra("email", email);
    }

    /** Clicks a sign-in button and answers the sign-in activity it starts. */
    private static void signIn(MainActivity activity, int button, int resultCode, Intent result) {
        waitForView(activity, button);
        click(activity, button);
        // Robolectric only records the start; the test answers it with receiveResult, as the
        // sign-in screen would.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("a sign-in activity is started", request);
        shadowOf(activity).receiveResult(request.intent, resultCode, result);
    }

    @Test
    public void facebookSignInStoresLoginAndOpensHome_thenRestartSignsInAlone() throws Exception {
        MainActivity activity = launch();
        signIn(activity, R.id.fragment_login_btn_facebook, Activity.RESULT_OK, user("1001", "Ali", "ali@example.com"));
        waitForView(activity, R.id.fragment_home_btn_look_fortune);

        JSONObject login = server.received("users/login").get(0);
        // The password sent and stored is the md5 of the account id, not the id itself.
        String md5Id = AppHelper.getInstance().md5("1001");
        assertEquals(md5Id, login.getString("password"));
        assertEquals("facebook", login.getString("login_type"));
        assertEquals("en", login.getString("language_name"));
        UserPreferences session = new UserPreferences(activity);
        assertEquals("Ali", session.getName());
        assertEquals("ali@example.com", session.getEmail());
        assertEquals(md5Id, session.getPassword());
        assertEquals("facebook", session.getLoginType());
        // A first login creates the user with the 20 starting coins.
        assertEquals(20, server.coins(session.getTokenId()));

        MainActivity again = launch();
        waitForView(again, R.id.fragment_home_btn_look_fortune);
        // The second start found the stored login and sent users/login again with no button
        // pressed.
        assertEquals(2, server.received("users/login").size());
    }

    @Test
    public void googleSignInOpensHome() throws Exception {
        MainActivity activity = launch();
        signIn(activity, R.id.fragment_login_btn_google, Activity.RESULT_OK, user("g-77", "Zeynep", "zeynep@example.com"));
        waitForView(activity, R.id.fragment_home_btn_look_fortune);

        UserPreferences session = new UserPreferences(activity);
        assertEquals("google", session.getLoginType());
        assertEquals(AppHelper.getInstance().md5("g-77"), session.getPassword());
        assertFalse(session.getTokenId().isEmpty());
    }

    @Test
    public void cancelledSignInStaysOnLogin() {
        MainActivity activity = launch();
        signIn(activity, R.id.fragment_login_btn_facebook, Activity.RESULT_CANCELED, null);
        // Lets the cancelled result be handled before checking that nothing was sent.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.received("users/login").isEmpty());
        assertTrue(activity.findViewById(R.id.fragment_login_btn_facebook).isShown());
    }

    @Test
    public void serverRefusalsAreShown() throws Exception {
        MainActivity activity = launch();
        signIn(activity, R.id.fragment_login_btn_google, Activity.RESULT_OK, user("9", "Bad", "banned@example.com"));
        // The address is in the server's banned list, which the server checks before anything
        // else.
        waitForDialog(activity, R.string.error_account_banned);
        closeDialog();

        // the address is bound to Facebook by an earlier login
        new AccountApi(null).login("Ali", "ali@example.com", "x", "facebook", "en");
        // Two logins are recorded now: the banned attempt and the facebook one just sent.
        waitFor("facebook user", () -> server.received("users/login").size() == 2);
        signIn(activity, R.id.fragment_login_btn_google, Activity.RESULT_OK, user("10", "Ali", "ali@example.com"));
        // The server finds the address under another login type and answers ERROR_LOGIN_TYPE with
        // login_type facebook.
        waitForDialog(activity, R.string.error_facebook_login);
        // A refused login leaves no token stored.
        assertTrue(new UserPreferences(activity).getTokenId().isEmpty());
    }

    @Test
    public void storedLoginThatServerRefusesGoesToLogin() {
        storeLogin("Bad", "banned@example.com", "abc", "google");
        MainActivity activity = launch();
        // The server refuses the banned stored login at start, so the app shows the login screen
        // rather than home.
        waitForView(activity, R.id.fragment_login_btn_google);
    }

    @Test
    public void offlineStartShowsNetworkErrorAndClosingEndsApp() {
        storeLogin("Ayse", "ayse@example.com", "abc", "google");
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the app reports the error before sending any login.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        MainActivity activity = launch();
        waitForDialog(activity, R.string.error_network);
        closeDialog();
        assertTrue(activity.isFinishing());
        assertTrue(server.received("users/login").isEmpty());
    }

    @Test
    public void backPopsScreensAndLogoutAsksFirst() {
        MainActivity activity = launchSignedIn();
        click(activity, R.id.fragment_home_btn_buy);
        waitForView(activity, R.id.fragment_buy_listview);

        activity.onBackPressed();
        waitForView(activity, R.id.fragment_home_btn_look_fortune);

        // Back on home opens the logout dialog instead of leaving; "no" only closes it, and "yes"
        // finishes the activity.
        activity.onBackPressed();
        Dialog logout = ShadowDialog.getLatestDialog();
        logout.findViewById(R.id.dialog_logout_no).performClick();
        assertFalse(logout.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_logout_yes).performClick();
        assertTrue(activity.isFinishing());
    }
}
