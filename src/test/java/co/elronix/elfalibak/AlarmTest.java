/*
 * Robolectric tests for alarm scheduling, alarm-driven services, the boot receiver and push
 * messages. The fire helper schedules a real alarm, takes its saved intent from the shadow
 * AlarmManager, feeds it straight to AlarmReceiver and returns the service intent that receiver
 * started. All tests share one application and its NotificationManager. The analysis test signs in
 * against the test server, then checks that a notification appears only once the reading is done.
 */
package co.elronix.elfalibak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import co.elronix.elfalibak.activities.MainActivity;
import co.elronix.elfalibak.api.AccountApi;
import co.elronix.elfalibak.preferences.NotificationPreferences;
import co.elronix.elfalibak.preferences.UserPreferences;
import co.elronix.elfalibak.receivers.AlarmReceiver;
import co.elronix.elfalibak.receivers.BootReceiver;
import co.elronix.elfalibak.services.AlarmScheduler;
import co.elronix.elfalibak.services.BaseFortuneAnalysisService;
import co.elronix.elfalibak.services.BaseFreeFortuneCoinsService;
import co.elronix.elfalibak.services.BaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class AlarmTest extends AppTestCase {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Fires the alarm AlarmScheduler set and runs the service AlarmReceiver started. */
    private Intent fire(int requestCode, String process) {
        AlarmScheduler scheduler = AlarmScheduler.getInstance();
        // The alarm is scheduled through the real scheduler so the test covers the pending intent
        // it builds.
        scheduler.scheduleAlarm(app, scheduler.createPendingIntent(app, requestCode, process), 60);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        PendingIntent operation = shadowOf(alarms).getNextScheduledAlarm().operation;
        // The receiver is called directly with the stored intent instead of waiting for the alarm
        // to go off.
        new AlarmReceiver().onReceive(app, shadowOf(operation).getSavedIntent());
        return shadowOf(app).getNextStartedService();
    }

    private void signedInWithReading() throws Exception {
        // The login answer arrives through the listener, so the token is stored there, and the
        // test waits for it to be non-empty before sending a reading with it.
        new AccountApi(response -> {
            new UserPreferences(app).setTokenId(response.optString("token_id"));
        }).login("Ayse", "ayse@example.com", "abc", "google", "en");
        waitFor("token", () -> !new UserPreferences(app).getTokenId().isEmpty());
        sendReading(new UserPreferences(app).getTokenId(), "Elif");
    }

    private void runAnalysisService(Intent start) {
        // Counting first lets the wait detect exactly one new complete request from this run.
        int asked = server.received("fortune/analysis/complete").size();
        Robolectric.buildService(BaseFortuneAnalysisService.class, start).create().startCommand(0, 1);
        waitFor("complete request", () -> server.received("fortune/analysis/complete").size() == asked + 1);
    }

    @Test
    public void schedulerEnablesBootReceiverWhileAlarmPending() {
        AlarmScheduler scheduler = AlarmScheduler.getInstance();
        ComponentName boot = new ComponentName(app, BootReceiver.class);
        PendingIntent alarm = scheduler.createPendingIntent(app, 1881, "fortune_analysis");
        scheduler.scheduleAlarm(app, alarm, 90);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // The alarm uses elapsed time and wakes the device.
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, shadowOf(alarms).getNextScheduledAlarm().type);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager().getComponentEnabledSetting(boot));

        // Cancelling both removes the alarm and disables the boot receiver again.
        scheduler.cancelAlarm(app, alarm);
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, app.getPackageManager().getComponentEnabledSetting(boot));
    }

    @Test
    public void analysisAlarmNotifiesOnlyWhenReadingIsDone_andTheNotificationOpensTheList() throws Exception {
        signedInWithReading();
        Intent start = fire(1881, "fortune_analysis");
        assertEquals(BaseFortuneAnalysisService.class.getName(), start.getComponent().getClassName());

        runAnalysisService(start);
        // The reading is not done yet, so the service posts nothing.
        assertEquals(0, shadowOf(notifications).size());

        // Moving the test server's clock by 1800 is enough for the reading to count as done, as in
        // AnalysisTest.
        server.advanceClock(1800);
        // the free-coins notification, with its own way into the app, is still there
        Robolectric.buildService(BaseFreeFortuneCoinsService.class).create().startCommand(0, 1);
        runAnalysisService(start);
        waitFor("notification", () -> shadowOf(notifications).getNotification(0) != null);
        Notification ready = shadowOf(notifications).getNotification(0);
        assertEquals(app.getString(R.string.successfull_fortune_analysis), shadowOf(ready).getContentText());

        Intent open = shadowOf(ready.contentIntent).getSavedIntent();
        // The notification's intent asks MainActivity to open the analysis list for reading id 1,
        // the first one sent.
        assertTrue(open.getBooleanExtra("is_read_analysis", false));
        assertEquals(1, open.getIntExtra("fortune_id", 0));
        // The stored login lets MainActivity open signed in, so the intent can land on the
        // analysis list.
        storeLogin("Ayse", "ayse@example.com", "abc", "google");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        waitForView(activity, R.id.fragment_fortune_analysis_list_listview);
    }

    @Test
    public void freeCoinsAlarmNotifies() {
        Intent start = fire(1938, "free_coins");
        assertEquals(BaseFreeFortuneCoinsService.class.getName(), start.getComponent().getClassName());
        Robolectric.buildService(BaseFreeFortuneCoinsService.class, start).create().startCommand(0, 1);
        waitFor("notification", () -> shadowOf(notifications).size() == 1);
        // The free-coins notification is posted with id 1881, and its intent opens MainActivity.
        Notification coins = shadowOf(notifications).getNotification(1881);
        assertEquals(MainActivity.class.getName(),
                shadowOf(coins.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void bootAsksTheServerAgain() {
        // Called directly with the boot action; the only effect checked is the started analysis
        // service.
        new BootReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(BaseFortuneAnalysisService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void pushMessageShownOnlyWithSettingOnAndDeviceLanguage() {
        Intent english = new Intent().putExtra("message", "New readings today").putExtra("language", "en");
        // A copy of the English message marked German, which is expected to be dropped because it
        // does not match the device language.
        Robolectric.buildService(BaseMessagingService.class, new Intent(english).putExtra("language", "de"))
                .create().startCommand(0, 1);
        assertEquals(0, shadowOf(notifications).size());

        // With the important-notification setting at 0, even a message in the matching language
        // shows nothing.
        new NotificationPreferences(app).setImportantNotification(0);
        Robolectric.buildService(BaseMessagingService.class, english).create().startCommand(0, 2);
        assertEquals(0, shadowOf(notifications).size());

        // Setting 1 lets the same message through, with its text as the notification content.
        new NotificationPreferences(app).setImportantNotification(1);
        Robolectric.buildService(BaseMessagingService.class, english).create().startCommand(0, 3);
        assertEquals("New readings today", shadowOf(shadowOf(notifications).getNotification(0)).getContentText());
    }
}

