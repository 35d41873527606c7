/*
 * Works the fortune form end to end. fillForm sets the name, birthday, gender, relationship and a
 * gallery picture through the app's own dialogs, and sending uploads the picture before posting
 * the reading. The first test checks the posted fields, the coins spent, the reminder alarm and
 * the refusal of a second reading while one is pending. The second test walks through the refusals
 * (empty form, missing permissions, failed upload, no network, too few coins) and checks where
 * each one leads.
 */
package co.elronix.elfalibak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import co.elronix.elfalibak.activities.MainActivity;
import co.elronix.elfalibak.preferences.UserPreferences;
import co.elronix.elfalibak.util.AppHelper;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;

public class SendFortuneTest extends AppTestCase {

    private static MainActivity openForm() {
        MainActivity activity = launchSignedIn();
        waitForDialog(activity, R.string.first_show_message);
        closeDialog();
        click(activity, R.id.fragment_home_btn_look_fortune);
        waitForView(activity, R.id.fragment_look_fortune_btn_send);
        return activity;
    }

    private static void choose(MainActivity activity, int button, int item) {
        // Clicks the button, waits for its list dialog to show and picks the item by its position.
        click(activity, button);
        waitFor("choices", () -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void fillForm(MainActivity activity) {
        ((EditText) activity.findViewById(R.id.fragment_look_fortune_person_name)).setText("Elif");

        click(activity, R.id.fragment_look_fortune_birthday);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so 4 is May and the field reads 7/05/1990.
        picker.updateDate(1990, 4, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("7/05/1990", text(activity, R.id.fragment_look_fortune_person_birthday_text));

        choose(activity, R.id.fragment_look_fortune_person_gender, 0);
        assertEquals("Female", text(activity, R.id.fragment_look_fortune_person_gender_text));
        // Item 3 is sent as "married", as the first test checks.
        choose(activity, R.id.fragment_look_fortune_person_relationship, 3);

        // With the permissions already granted, choosing item 1 starts the gallery pick directly;
        // refusalsKeepTheForm covers the case where the app must ask for them.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        choose(activity, R.id.fragment_look_fortune_picture_container, 1);
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        Uri picture = Uri.fromFile(new File("stubs/apiserver/banner.png").getAbsoluteFile());
        // Answers the pick with banner.png as the chosen picture.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picture));
        waitForView(activity, R.id.fragment_look_fortune_picture_select_container);
    }

    @Test
    public void sendUploadsPictureSpendsCoinsSetsReminder_thenRefusesWhilePending() throws Exception {
        MainActivity activity = openForm();
        // The button shows the reading price from the settings, 10 coins.
        assertEquals("10", text(activity, R.id.fragment_look_fortune_btn_send_text));
        fillForm(activity);
        String token = new UserPreferences(activity).getTokenId();

        click(activity, R.id.fragment_look_fortune_btn_send);
        // Before this dialog the app uploads the picture and sends the reading; the server refuses
        // a picture name it never stored, so success means both steps worked.
        waitForDialog(activity, R.string.successfull_send_fortune);

        JSONObject sent = server.received("fortune/analysis/send").get(0);
        assertEquals(token, sent.getString("token_id"));
        assertEquals("Elif", sent.getString("person_name"));
        assertEquals("7/05/1990", sent.getString("person_birthday"));
        assertEquals("female", sent.getString("person_gender"));
        assertEquals("married", sent.getString("person_relationship"));
        assertTrue(server.received("application/upload").get(0).getInt("size") > 0);
        // 20 starting coins minus the price of 10.
        assertEquals(10, server.coins(token));

        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        boolean reminder = false;
        for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // Only an alarm whose intent names the fortune analysis process counts; free-coins
            // alarms are passed over.
            reminder |= "fortune_analysis".equals(shadowOf(alarm.operation).getSavedIntent().getStringExtra("process"));
        }
        assertTrue(reminder);

        closeDialog();
        waitForView(activity, R.id.fragment_home_btn_look_fortune);

        click(activity, R.id.fragment_home_btn_look_fortune);
        waitForView(activity, R.id.fragment_look_fortune_btn_send);
        fillForm(activity);
        click(activity, R.id.fragment_look_fortune_btn_send);
        // The first reading is still pending on the server, which answers
        // TRANSACTION_ANALYSIS_RESUME and takes no coins.
        waitForDialog(activity, R.string.error_fortune_analysis_resume);
        assertEquals(10, server.coins(token));
    }

    @Test
    public void refusalsKeepTheForm() {
        MainActivity activity = openForm();
        click(activity, R.id.fragment_look_fortune_btn_send);
        // An empty form is refused before any request is sent.
        waitForDialog(activity, R.string.error_empty);
        closeDialog();

        // without the permissions the app asks for them, and opens the gallery once they are granted
        choose(activity, R.id.fragment_look_fortune_picture_container, 1);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1881, request.requestCode);
        // Robolectric records the permission request as a started activity with this action;
        // reading it takes it off the list, so the next read finds the gallery pick.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = new int[request.requestedPermissions.length]; // all PERMISSION_GRANTED (0)
        // Calling the callback plays the user's answer; given the same request code, the app then
        // starts the gallery pick.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        assertEquals(Intent.ACTION_PICK, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        fillForm(activity);

        // The picture is larger than 10 bytes, so the server answers ERROR_UPLOAD and no reading
        // is sent.
        server.setSetting("max_upload_bytes", 10);
        click(activity, R.id.fragment_look_fortune_btn_send);
        waitForDialog(activity, R.string.error_upload);
        closeDialog();
        assertFalse(dialogShown(R.string.fortune_send_message));
        // Overrides last until the next reset, so the limit is raised again before the later
        // sends.
        server.setSetting("max_upload_bytes", 2000000);

        // a picture that can no longer be read is not saved (decoding fails as on a device)
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // Decoding a missing file now gives no bitmap, so saveImage returns null.
        assertNull(AppHelper.getInstance().saveImage(new File("no-such-picture.jpg").getAbsolutePath()));

        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // Sending with no network is refused in the app; the saved network info is put back
        // afterwards.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(activity, R.id.fragment_look_fortune_btn_send);
        waitForDialog(activity, R.string.error_network);
        closeDialog();
        shadowOf(connectivity).setActiveNetworkInfo(network);

        // At 1000 per reading the 20 coins fall short, so the server answers
        // ERROR_TRANSACTION_ANALYSIS_INSUFFICIENT_BALANCE and the app offers to buy coins.
        server.setSetting("fortune_amount", "1000");
        click(activity, R.id.fragment_look_fortune_btn_send);
        waitFor("buy coins dialog", () -> ShadowDialog.getLatestDialog().findViewById(R.id.dialog_buy_coins_no) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_buy_coins_no).performClick();
        assertTrue(activity.findViewById(R.id.fragment_look_fortune_btn_send).isShown());

        click(activity, R.id.fragment_look_fortune_btn_send);
        waitFor("buy coins dialog", () -> ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_buy_coins_yes) != null);
        // Accepting this time opens the coin shop.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_buy_coins_yes).performClick();
        waitForView(activity, R.id.fragment_buy_listview);
        // The server records every send body, refused or not, so a count of two means only the two
        // sends at price 1000 reached it.
        assertTrue(server.received("fortune/analysis/send").size() == 2);
    }
}
