/*
 * Robolectric tests for the analysis list and single readings, run against the test server.
 * openListWithDoneReading signs in, closes the first-show dialog and sends one reading, then moves
 * the server clock so that reading is done. It then raises reading_time so an optional second
 * reading stays pending, and opens the list until the expected rows appear. The tests check row
 * text, taps on each kind of row, the share and advertising buttons, the Turkish sponsor path, and
 * the error dialogs that lead back to the previous screen.
 */
package co.elronix.elfalibak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import co.elronix.elfalibak.activities.MainActivity;
import co.elronix.elfalibak.preferences.UserPreferences;

import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;

public class AnalysisTest extends AppTestCase {

    /** Signs in, sends a request that is then done, and opens the list. */
    private MainActivity openListWithDoneReading(String secondName) throws Exception {
        MainActivity activity = launchSignedIn();
        waitForDialog(activity, R.string.first_show_message);
        closeDialog();
        // The token is read from preferences because the signed-in launch stored it there.
        String token = new UserPreferences(activity).getTokenId();
        sendReading(token, "Gulsen Yildirimoglu");
        server.advanceClock(1800);
        server.setSetting("reading_time", 3750); // the second one takes over an hour
        if (secondName != null) {
            sendReading(token, secondName);
        }
        click(activity, R.id.fragment_home_btn_analysis_list);
        ViewGroup list = activity.findViewById(R.id.fragment_fortune_analysis_list_listview);
        // One done row, plus one pending row when a second name is given.
        int rows = secondName == null ? 1 : 2;
        waitFor("rows", () -> list.getChildCount() == rows);
        return activity;
    }

    private static View row(MainActivity activity, int contentId) {
        return activity.findViewById(R.id.fragment_fortune_analysis_list_listview).findViewById(contentId);
    }

    @Test
    public void listShowsBothKindsAndOpensTheDoneReading() throws Exception {
        MainActivity activity = openListWithDoneReading("Mehmet");

        // The 19-character name is cut to its first 14 characters followed by "...".
        assertEquals("Gulsen Yildiri...", text(activity, R.id.item_fortunes_analysis_complete_text_username));
        assertEquals(activity.getString(R.string.fortunes_analysis_adapter_status_complete),
                text(activity, R.id.item_fortunes_analysis_complete_status_title));
        // The date is two digits, two digits and a four-digit year, separated by slashes.
        assertTrue(text(activity, R.id.item_fortunes_analysis_complete_text_date).matches("\\d\\d/\\d\\d/\\d{4}"));
        assertTrue(text(activity, R.id.item_fortunes_analysis_complete_text_fortune).startsWith("Gulsen Yildirimoglu"));
        assertEquals("Mehmet", text(activity, R.id.item_fortune_analysis_resume_user_name));
        // A reading_time of 3750 shows as about 62 minutes: 3750 / 60 is 62.5, and the fraction is
        // dropped.
        assertEquals(activity.getString(R.string.remaining_time_about) + " 62 " + activity.getString(R.string.remaining_time_minute),
                text(activity, R.id.item_fortune_analysis_resume_fortune_content));

        // A pending reading cannot be opened; tapping it shows the
        // error_fortune_analysis_completed dialog instead.
        row(activity, R.id.item_fortune_analysis_resume_content).performClick();
        waitForDialog(activity, R.string.error_fortune_analysis_completed);
        closeDialog();

        // A done reading opens the analysis screen, whose content starts with the reading's name.
        row(activity, R.id.item_fortunes_analysis_complete_content).performClick();
        waitFor("reading", () -> activity.findViewById(R.id.fragment_fortune_analysis_content) != null
                && text(activity, R.id.fragment_fortune_analysis_content).startsWith("Gulsen Yildirimoglu"));

        click(activity, R.id.fragment_fortune_analysis_btn_share);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(activity.getString(R.string.share_message), share.getStringExtra(Intent.EXTRA_TEXT));

        click(activity, R.id.fragment_fortune_analysis_btn_advertising);
        Intent store = shadowOf(activity).getNextStartedActivity();
        // Outside the Turkish locale, the advertising button opens a Play Store page and reports
        // no sponsor click.
        assertTrue(store.getDataString().startsWith("https://play.google.com/store/apps/details"));
        assertEquals(0, server.sponsorClicks());
    }

    @Test
    public void turkishReaderSeesSponsorWhoseClickIsReported() throws Exception {
        // The Turkish default locale is what makes the reading show a sponsor.
        Locale.setDefault(new Locale("tr"));
        MainActivity activity = openListWithDoneReading(null);
        row(activity, R.id.item_fortunes_analysis_complete_content).performClick();
        waitFor("sponsor and reading", () -> activity.findViewById(R.id.fragment_fortune_analysis_content) != null
                && !text(activity, R.id.fragment_fortune_analysis_content).isEmpty());
        assertEquals("Star Tea House", text(activity, R.id.fragment_fortune_analysis_btn_advertising));

        click(activity, R.id.fragment_fortune_analysis_btn_advertising);
        waitFor("sponsor link", () -> shadowOf(activity).peekNextStartedActivity() != null);
        // The click is reported to the server once, and then the sponsor's link is opened.
        assertEquals(1, server.sponsorClicks());
        assertEquals("https://sponsor.example/star-tea", shadowOf(activity).getNextStartedActivity().getDataString());

        // a sponsor answer without its link counts as a failed lookup
        server.setSetting("sponsor", new JSONObject().put("ad_id", "7").put("ad_name", "Star Tea House"));
        // Reopens reading 1 directly through the activity, as a tap in the list would.
        activity.onItemToggledAt("FORTUNE_ANALYSIS_FRAGMENT", true, 1);
        waitForDialog(activity, R.string.error_sponsor_ad);
        // The loading dialog must be gone once the error appears, and closing the error returns to
        // the list.
        assertFalse(dialogShown(R.string.loading));
        closeDialog();
        waitForView(activity, R.id.fragment_fortune_analysis_list_listview);
    }

    @Test
    public void failedListAndReadingOfferTheWayBack() {
        MainActivity activity = launchSignedIn();
        waitForDialog(activity, R.string.first_show_message);
        closeDialog();
        // An unknown token makes the server refuse the list request.
        new UserPreferences(activity).setTokenId("no-such-token");

        click(activity, R.id.fragment_home_btn_analysis_list);
        waitForDialog(activity, R.string.error_fortune_list);
        closeDialog();
        // Closing the list error returns to the home screen.
        waitForView(activity, R.id.fragment_home_btn_look_fortune);

        // Reading 999 does not exist, so its error leads back to the list screen.
        activity.onItemToggledAt("FORTUNE_ANALYSIS_FRAGMENT", true, 999);
        waitForDialog(activity, R.string.error_fortune);
        closeDialog();
        waitForView(activity, R.id.fragment_fortune_analysis_list_listview);
    }
}
